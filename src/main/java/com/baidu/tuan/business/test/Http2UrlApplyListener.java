/*
 * Applies the address typed in the fragment's mUrlNaHttp2 field. A value that passes the
 * fragment's isValidUrl check is stored through NetworkConfigManager.setNetworkHost under key 9,
 * the field's suggestion list is rebuilt, and a success toast appears. A rejected value changes
 * nothing and shows a failure toast.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.common.util.NetworkConfigManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class Http2UrlApplyListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    Http2UrlApplyListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.mUrlNaHttp2.getText().toString();
        if (fragment.isValidUrl(url)) {
            NetworkConfigManager
                .setNetworkHost(9, url);

            // The suggestions come from testConfig.nahttp2, not from the typed text. Clearing
            // first stops repeated applies from stacking duplicate entries, and
            // notifyDataSetChanged redraws the dropdown.
            fragment.nahttp2Adapter.clear();
            fragment.nahttp2Adapter
                .addStrings(fragment.extractUrls(fragment.testConfig.nahttp2));
            fragment.nahttp2Adapter.notifyDataSetChanged();

            ToastUtils
                .showCenterToastContextRes(fragment.getActivity(), R.string.test_seturl_success);
        } else {
            ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.test_seturl_fail);
        }
    }
}
