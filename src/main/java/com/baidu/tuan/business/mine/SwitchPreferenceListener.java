/*
 * Shared listener for a SwitchButtonX: each change stores the new value as the Mtj accept
 * preference and marks that preference as checked.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.SwitchButtonX;

final class SwitchPreferenceListener implements SwitchButtonX.OnChangedListener {
    /**
     * One instance is enough because onChanged keeps no state of its own.
     */
    public static final SwitchPreferenceListener INSTANCE = new SwitchPreferenceListener();

    @Override // com.baidu.tuan.business.view.SwitchButtonX.OnChangedListener
    public final void onChanged(boolean value) {
        BUApplication.getPreference().setMtjAccept(value);
        BUApplication.getPreference().setMtjAcceptChecked(true);
    }
}
