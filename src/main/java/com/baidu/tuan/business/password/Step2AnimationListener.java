/*
 * Completes the switch from step two to step three once the exit animation of the step-two layout
 * ends.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class Step2AnimationListener extends AnimatorListenerAdapter {

    final Step2Callback step2Callback;

    Step2AnimationListener(Step2Callback step2Callback) {
        this.step2Callback = step2Callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Copies the typed account into the step-three label, hides step two, shows step three and
        // checks the three step-three indicator views.
        step2Callback.fragment.accountVerifyText.setText(step2Callback.fragment.accountInput.getText().toString());
        step2Callback.fragment.stepTwoLayout.setVisibility(View.GONE);
        step2Callback.fragment.stepThreeLayout.setVisibility(View.VISIBLE);
        step2Callback.fragment.rovalStep3.setChecked(true);
        step2Callback.fragment.lineStep3.setChecked(true);
        step2Callback.fragment.textStep3.setChecked(true);
    }
}
