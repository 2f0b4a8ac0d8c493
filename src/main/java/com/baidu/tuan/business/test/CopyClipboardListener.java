/*
 * Puts the value of NetworkUtil2.getCuid() on the system clipboard as plain text with no label,
 * then shows a centered toast.
 */
package com.baidu.tuan.business.test;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.common.util.ToastUtils;

class CopyClipboardListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    CopyClipboardListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both the service lookup and the toast use the fragment's activity, so the fragment must
        // be attached when the click arrives.
        ClipboardManager cm = (ClipboardManager) fragment.getActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, NetworkUtil2.getCuid()));
        ToastUtils.showCenterToastContext(fragment.getActivity(), "复制成功");
    }
}
