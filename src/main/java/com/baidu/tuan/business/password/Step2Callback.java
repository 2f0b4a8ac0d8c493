/*
 * Handles the request that verifies the SMS code in step two. While it runs, a loading dialog is
 * shown, and cancelling that dialog hands control back to the fragment. On success the step-two
 * layout animates away and Step2AnimationListener reveals step three. An error only dismisses the
 * dialog and clears the stored request.
 */
package com.baidu.tuan.business.password;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

class Step2Callback extends BaseResponseCallback<BaseResponse2> {

    final PasswordFragment fragment;

    Step2Callback(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // The listener holds this callback, so cancelling the dialog reaches
        // fragment.cancelVerifyCode.
        fragment.showCancelableLoading(false, new Step2CancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 data) {
        fragment.verifyCodeRequest = null;
        fragment.dismissLoading();
        // Slides the layout left by its own width over 300 ms after a 100 ms delay while fading it
        // out. The actual step switch waits for the end of the animation.
        ViewPropertyAnimator.animate(fragment.stepTwoLayout).setStartDelay(100L).setDuration(300L)
                .translationX(-fragment.stepTwoLayout.getWidth()).alphaBy(1f).alpha(0f).setListener(new Step2AnimationListener(this));
        // Focus moves to the new-password field right away, before the animation has finished.
        fragment.passwordInput.requestFocus();
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_step2_succ_name));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        super.onError(request, response, error);
        fragment.dismissLoading();
        fragment.verifyCodeRequest = null;
    }
}
