/*
 * Handles step one's picture-code verification. It shows a cancelable loading dialog while the
 * request runs. On success it slides step one away, requests the SMS code at once and focuses the
 * SMS field. On error it shows the message, clears the typed code and fetches a new picture.
 */
package com.baidu.tuan.business.password;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

class StepOneRequestCallback extends BaseResponseCallback<BaseResponse2> {
    final PasswordFragment fragment;

    StepOneRequestCallback(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // Cancelling this dialog reaches PasswordFragment.cancelVerifyPicture through
        // DialogCancelListener.
        fragment.showCancelableLoading(false, new DialogCancelListener(this));
    }

    @Override
    public void onRequestProgress(MapiRequest request, int cur, int count) {

    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        fragment.verifyPicRequest = null;
        // After the dialog closes, step one slides left by its own width and fades out over 300 ms
        // after a 100 ms delay. StepTransitionAnimatorListener then shows step two.
        fragment.dismissLoading();
        // animation
        ViewPropertyAnimator.animate(fragment.stepOneLayout).setStartDelay(100)
                .setDuration(300).translationX(-fragment.stepOneLayout.getWidth()).alphaBy(1)
                .alpha(0).setListener(new StepTransitionAnimatorListener(this));
        // The SMS request starts right away, without waiting for the animation to end.
        fragment.requestSmsCode();
        fragment.smsCodeInput.requestFocus();

        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_step1_succ_name));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        fragment.dismissLoading();
        fragment.verifyPicRequest = null;
        ToastUtils.showCenterToastContext(fragment.getActivity(), errMsg);
        fragment.verifyCodeImgInput.setText("");
        fragment.verifyCodeImgInput.setFocusable(true);
        // The user retries against a fresh picture, and PasswordFragment logs another image stat.
        fragment.requestPictureCode();
    }
}
