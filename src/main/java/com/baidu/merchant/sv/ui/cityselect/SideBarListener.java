/*
 * Scrolls the city list when the user touches a letter on the side bar. It stores the first row
 * for that letter in the activity's selectedPosition. It then jumps to the top for '#', to row 0
 * through scrollToItem for 'A', and otherwise to the stored row when the letter exists in the
 * list.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.text.TextUtils;

import com.baidu.merchant.sv.ui.view.SideBar;

class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final CityListActivity activity;

    SideBarListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        if (activity.adapter != null) {
            char letter = s.charAt(0);
            activity.selectedPosition = activity.adapter.positionOfLetter(letter);
            if (TextUtils.equals(s, "#")) {
                // 滚动至最热城市位置
                activity.mRecyclerView.getLayoutManager().scrollToPosition(0);
            } else if (TextUtils.equals(s, "A")) {
                activity.scrollToItem(0);
            } else {
                if (activity.selectedPosition != -1) {
                    activity.scrollToItem(activity.selectedPosition);
                }
            }
        }
    }
}
