/*
 * A placeholder card that takes no data and shows an animated loading indicator. createLoadingCard
 * builds it with a null data bean, initView colors the indicator, and getCardConfig sizes the card
 * to full width with no vertical margins.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.CardConfig;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.nuomi.merchant.R;

public class AILoadingIndicatorCard extends AICardBaseView {

    private AVLoadingIndicatorView mLoadingIndicatorView;

    public AILoadingIndicatorCard(BUFragment fragment) {
        super(fragment);
    }

    public static AILoadingIndicatorCard createLoadingCard(BUFragment fragment) {
        AILoadingIndicatorCard card = new AILoadingIndicatorCard(fragment);
        // The card is created without data, and setContentView ignores whatever it is given.
        card.setAICardDataBean(null);
        return card;
    }

    @Override
    public int getContentView() {
        return R.layout.ai_analyze_loading_layout;
    }

    @Override
    public void initView(View contentView) {
        mLoadingIndicatorView = (AVLoadingIndicatorView) contentView.findViewById(R.id.avi);
        mLoadingIndicatorView.setIndicatorColor(getResources().getColor(R.color.all_tools_line_color));
        mLoadingIndicatorView.setIndicatorId(0);
    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {

    }

    @Override
    public CardConfig getCardConfig() {
        // Full width and content height, animation type 3, and no top or bottom margin, replacing
        // the base card's config.
        CardConfig.CardConfigBuilder configBuilder = new CardConfig.CardConfigBuilder();
        configBuilder.width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .animationType(3)
                .marginTop(0).marginBottom(0);
        return configBuilder.build();
    }
}
