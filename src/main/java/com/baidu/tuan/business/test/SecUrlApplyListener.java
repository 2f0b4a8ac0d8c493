/*
 * Applies the address typed in the fragment's mUrlNaSec field. A value accepted by isValidUrl is
 * stored through NetworkConfigManager.setNetworkHost under key 8, nasecAdapter is refilled from
 * testConfig.nasec, and a success toast appears. A rejected value only triggers a failure toast.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.common.util.NetworkConfigManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class SecUrlApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    SecUrlApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.mUrlNaSec.getText().toString();
        if (fragment.isValidUrl(url)) {
            NetworkConfigManager
                .setNetworkHost(8, url);

            // The order is clear, add, then notify. Skipping clear would duplicate suggestions on
            // each apply, and skipping notify would leave the dropdown stale.
            fragment.nasecAdapter.clear();
            fragment.nasecAdapter
                .addStrings(fragment.extractUrls(fragment.testConfig.nasec));
            fragment.nasecAdapter.notifyDataSetChanged();

            ToastUtils
                .showCenterToastContextRes(fragment.getActivity(), R.string.test_seturl_success);
        } else {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.test_seturl_fail);
        }
    }
}
