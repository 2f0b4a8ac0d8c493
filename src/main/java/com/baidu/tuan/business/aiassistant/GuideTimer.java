/*
 * A one-shot 3-second delay that the fragment starts after a successful answer; when it ends, it
 * may add a guide text card.
 */
package com.baidu.tuan.business.aiassistant;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.baidu.tuan.business.aiassistant.view.AITextCard;
import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

class GuideTimer extends CountDownTimer {

    final AIAssistantFragment fragment;

    GuideTimer(AIAssistantFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // guideEnabled is checked again here, so speech started during the wait suppresses the
        // card; an empty stored question adds nothing either.
        if (fragment.guideEnabled) {
            String guideName = BUApplication.getPreference().getAiAssistantRecommendQuestion();
            if (!TextUtils.isEmpty(guideName)) {
                String guide = fragment.getSafeResources().getString(R.string.ai_assistant_guide, guideName);
                fragment.cardView.addCardItemFromBean(AITextCard.createData(guide));
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
