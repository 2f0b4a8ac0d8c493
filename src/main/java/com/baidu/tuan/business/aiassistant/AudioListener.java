/*
 * Connects speech events from the audio widget to the fragment: a start shows a speaking card, a
 * result fills it and asks the presenter, and an error removes it.
 */
package com.baidu.tuan.business.aiassistant;

import com.baidu.tuan.business.aiassistant.view.AIAudioTextCard;
import com.baidu.tuan.business.aiassistant.view.AIAudioWidgetView;
import com.baidu.tuan.business.aiassistant.view.AITextCard;
import com.nuomi.merchant.R;

class AudioListener implements AIAudioWidgetView.Listener {

    final AIAssistantFragment fragment;

    AudioListener(AIAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) {
        if (fragment.audioTextCard != null) {
            fragment.cardView.removeView(fragment.audioTextCard);
            fragment.audioTextCard = null;
        }
        // Only codes 6 and 7 add a tip text card; other errors just remove the speaking card.
        if (errorCode == 7 || errorCode == 6) {
            fragment.cardView.addCardItemFromBean(
                    AITextCard.createData(fragment.getString(R.string.ai_assistant_no_match_result_tip)));
        }
    }

    @Override
    public void onResult(String result) {
        if (fragment.audioTextCard != null) {
            fragment.audioTextCard.setTextForRecognizedResult(result);
            // The card is released, not removed, so it stays on screen with the recognized text;
            // the text is asked even when no card exists.
            fragment.audioTextCard = null;
        }
        fragment.presenter.ask(result);
    }

    @Override
    public void onStart() {
        if (fragment.audioTextCard == null) {
            fragment.audioTextCard = AIAudioTextCard.createCard(fragment);
            fragment.audioTextCard.setStatusForSpeaking();
            fragment.cardView.addCardView(fragment.audioTextCard);
        }
        // Any speech start turns guiding off, and nothing in this code turns it back on.
        fragment.stopGuide();
    }
}
