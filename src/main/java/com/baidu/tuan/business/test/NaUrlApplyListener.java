/*
 * Applies the address typed in the fragment's mUrlNa field. If isValidUrl accepts it, it is stored
 * through NetworkConfigManager.setNetworkHost under key 7, naAdapter is refilled from
 * testConfig.na, and a success toast appears. Otherwise only a failure toast is shown.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.common.util.NetworkConfigManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class NaUrlApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    NaUrlApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.mUrlNa.getText().toString();
        if (fragment.isValidUrl(url)) {
            NetworkConfigManager
                .setNetworkHost(7, url);

            // Clearing before addStrings keeps repeated applies from duplicating suggestions. The
            // adapter must then be notified so the dropdown redraws.
            fragment.naAdapter.clear();
            fragment.naAdapter
                .addStrings(fragment.extractUrls(fragment.testConfig.na));
            fragment.naAdapter.notifyDataSetChanged();

            ToastUtils
                .showCenterToastContextRes(fragment.getActivity(), R.string.test_seturl_success);
        } else {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.test_seturl_fail);
        }
    }
}
