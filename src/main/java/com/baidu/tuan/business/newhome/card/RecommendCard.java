/*
 * Card that shows recommendations through one reused recommendation view. Each update parses the
 * card data as an element card and hands its data to that view.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;

import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;
import com.baidu.tuan.business.view.HomeRecommendView;

/**
 * 推荐卡片
 */
public class RecommendCard extends HomeCardBaseView {

    private CardListResponse.ElementCard recommendData;

    private Context context;
    private HomeRecommendView recommendView;

    public RecommendCard(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        recommendView = new HomeRecommendView(context);
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        recommendData = (CardListResponse.ElementCard) HomeCardView.parseCardData(cardData);
        // If there is no parsed data, or no data inside it, the layout is left untouched, so
        // whatever it showed before stays.
        if (recommendData != null && recommendData.data != null) {
            contentLayout.removeAllViews();
            recommendView.setData(recommendData.data);
            contentLayout.addView(recommendView);
        }
    }
}
