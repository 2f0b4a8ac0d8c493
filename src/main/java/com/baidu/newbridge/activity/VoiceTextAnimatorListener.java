/*
 * Typewriter effect. On each animation frame, the animated integer is used as a character count,
 * and that prefix of the text is shown in the content view.
 */
package com.baidu.newbridge.activity;

import com.nineoldandroids.animation.ValueAnimator;

class VoiceTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceTransferredActicity activity;
    final String text;

    VoiceTextAnimatorListener(VoiceTransferredActicity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int length = (Integer) animation.getAnimatedValue();
        // The animated value must stay between 0 and text.length(); for example, 3 on "hello"
        // shows "hel".
        String content = text.substring(0, length);
        activity.contentText.setText(content);
    }
}
