/*
 * Switches between the online environment and a custom one based on the radio button checked in
 * the fragment. The online choice sets the online flag and hides the custom layout. The custom
 * choice clears the flag and shows that layout.
 */
package com.baidu.tuan.business.test;

import android.view.View;
import android.widget.RadioGroup;

import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

class ConfigRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TestConfigFragment fragment;

    ConfigRadioListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.online_https_radio:
                BUApplication.getPreference().setDebugUseOnline(true);
                fragment.mCustomLayout.setVisibility(View.GONE);
                break;
            case R.id.custom_radio:
                BUApplication.getPreference().setDebugUseOnline(false);
                fragment.mCustomLayout.setVisibility(View.VISIBLE);
                break;
            // Any other id changes nothing. This includes -1, which RadioGroup passes when the
            // check is cleared.
            default:
                break;
        }
    }
}
