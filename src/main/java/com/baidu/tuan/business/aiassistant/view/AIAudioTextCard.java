/*
 * Shows the user's spoken question as a bubble that grows to fit the recognized text. A second,
 * puppet text view gets the text first so its laid-out width can be read. The real text view then
 * animates its width from the old value to the new one over 300 ms, fading in from 0.6 alpha, and
 * it gets the text itself only when the animation ends. setContentView is empty, and createCard
 * passes a null bean.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.CardConfig;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.app.BUFragment;
import com.nuomi.merchant.R;

public class AIAudioTextCard extends AICardBaseView {
    TextView mRealTextView;
    TextView mPuppetTextView;

    public AIAudioTextCard(BUFragment fragment) {
        super(fragment);
    }

    /**
     * The height is read from the puppet once and kept the same on every frame, so only the width
     * changes. This relies on initView having set both text views.
     */
    final void animateWidth(final int start, int end, final String text) {
        final int height = mPuppetTextView.getHeight();
        final ViewGroup.LayoutParams layoutParams = mRealTextView.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRealTextView.setText(text);
                // setTextForRecognizedResult set the text colour alpha to 0, and restoring it to
                // 255 here makes the text appear only once the bubble has reached its full width.
                mRealTextView.setTextColor(mRealTextView.getTextColors().withAlpha(255));
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer width = (Integer) animation.getAnimatedValue();
                // The same params object is updated and set again on each frame so the view lays
                // itself out again at the new width.
                layoutParams.width = width;
                layoutParams.height = height;
                mRealTextView.setLayoutParams(layoutParams);

                float percent = animation.getAnimatedFraction();
                // Alpha goes from 0.6 at fraction 0 to about 1.0 at fraction 1; at fraction 0.5 it
                // is 0.6 + 0.2 = 0.8.
                mRealTextView.setAlpha(0.6f + 0.39999998f * percent);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public static AIAudioTextCard createCard(BUFragment fragment) {
        AIAudioTextCard card = new AIAudioTextCard(fragment);
        // The card builds itself with no server bean; its text comes only from
        // setStatusForSpeaking and setTextForRecognizedResult.
        card.setAICardDataBean(null);
        return card;
    }

    @Override
    public CardConfig getCardConfig() {
        CardConfig.CardConfigBuilder builder = new CardConfig.CardConfigBuilder();
        // The card sizes itself to its content, with a top margin of 5 and a bottom margin of 3.
        builder.width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .marginTop(5).marginBottom(3);
        return builder.build();
    }

    @Override
    public int getContentView() {
        return R.layout.ai_audio_text_card_layout;
    }

    @Override
    public void initView(View contentView) {
        mRealTextView = (TextView) contentView.findViewById(R.id.real_text);
        mPuppetTextView = (TextView) contentView.findViewById(R.id.puppet_text);
    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {

    }

    /**
     * Shows the empty purple bubble while the user speaks. The run of spaces gives it a width, and
     * that width later becomes the starting point of the grow animation.
     */
    public void setStatusForSpeaking() {
        mRealTextView.setText("                 ");
        mRealTextView.setBackgroundResource(R.drawable.ai_assistant_bubble_purple_empty);
    }

    public void setTextForRecognizedResult(final String text) {
        // The old width is read now, from the real view's current layout, before anything changes.
        final int oldWidth = mRealTextView.getWidth();
        mPuppetTextView.setText(text);
        // The puppet's width is read inside post rather than at once, because right after setText
        // it still reflects the previous layout.
        mPuppetTextView.post(new Runnable() {
            @Override
            public void run() {
                int newWidth = mPuppetTextView.getWidth();
                animateWidth(oldWidth, newWidth, text);
                mRealTextView.setBackgroundResource(R.drawable.ai_assistant_bubble_purple);
                // The text is made transparent so the bubble grows without visible text, and
                // onAnimationEnd sets full alpha again.
                mRealTextView.setTextColor(mRealTextView.getTextColors().withAlpha(0));
            }
        });
    }
}
