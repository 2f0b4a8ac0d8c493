/*
 * Stand-in for the interface of the same name in BottomBar 1.x (com.roughike:bottom-bar, served
 * only by the retired JCenter, so Maven cannot fetch it). Same names and contract.
 */
package com.roughike.bottombar;

public interface OnMenuTabClickListener {
    /** A tab became the selected one (also for the first tab when the items are set). */
    void onMenuTabSelected(int menuItemId);

    /** The selected tab was tapped again. */
    void onMenuTabReSelected(int menuItemId);
}
