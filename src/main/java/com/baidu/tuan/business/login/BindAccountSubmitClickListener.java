/*
 * Handles the confirm-bind button on the bind-account page. It copies the image code input into
 * the fragment, then either rejects the tap with a toast or submits the login and logs a
 * statistics event.
 */
package com.baidu.tuan.business.login;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

/**
 * 点击"确认绑定"按钮时的监听器.
 */
class BindAccountSubmitClickListener implements View.OnClickListener {

    final BindAccountFragment owner;

    BindAccountSubmitClickListener(final BindAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Copied on every tap, so the fragment holds the latest input even when the tap is
        // rejected.
        owner.imageCode = owner.imageCodeView.getInputImageView();

        // An empty image code blocks submission only while the image code view is shown; when the
        // view is hidden, the input is not checked.
        if (owner.imageCodeView.isShown() && CommonUtils.isEmpty(owner.imageCode)) {
            ToastUtils.showCenterToastContextRes(owner.getActivity(), R.string.login_image_code_empty);
        } else {
            owner.submitLogin();

            StatHelper2.onEvent(BUApplication.getInstance2(),
                    owner.getString(R.string.bind_account_fragment_stat_all_id),
                    owner.getString(R.string.bind_account_fragment_submit_click_name));
        }
    }

}
