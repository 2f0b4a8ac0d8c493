/*
 * Turns presenter outcomes into changes to the fragment's card list, using the fragment's
 * loadingCard field so at most one loading card is on screen.
 */
package com.baidu.tuan.business.aiassistant;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.presenter.AssistantPresenter;
import com.baidu.tuan.business.aiassistant.view.AILoadingIndicatorCard;
import com.baidu.tuan.business.aiassistant.view.AITextCard;

import java.util.List;

class AIAssistantViewCallback implements AssistantPresenter.AssistantListener {

    final AIAssistantFragment fragment;

    AIAssistantViewCallback(AIAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        // A failure only adds the loading card when none is showing; a repeated failure adds
        // nothing.
        if (fragment.loadingCard == null) {
            fragment.loadingCard = AILoadingIndicatorCard.createLoadingCard(fragment);
            fragment.cardView.addCardView(fragment.loadingCard);
        }
    }


    @Override
    public void onError(String msg) {
        // Error and success both remove the loading card first, then add their own cards.
        if (fragment.loadingCard != null) {
            fragment.cardView.removeView(fragment.loadingCard);
            fragment.loadingCard = null;
        }
        fragment.cardView.addCardItemFromBean(AITextCard.createData(msg));
    }

    @Override
    public void onSuccess(List<AssistantResponse.CardItem> items) {
        if (fragment.loadingCard != null) {
            fragment.cardView.removeView(fragment.loadingCard);
            fragment.loadingCard = null;
        }
        fragment.cardView.addCardItemFromList(items);
        // Starts a guide timer after every success while guiding is on, so several answers before
        // any speech can each schedule a guide card.
        if (fragment.guideEnabled) {
            fragment.startGuideTimer();
        }
    }
}
