/*
 * Home card that shows the day's consumption and sales figures through one HomeMarketCardView
 * built in the constructor; updateContent hands it the parsed ConsumeCard and re-adds it as the
 * card's only content.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;

import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;
import com.baidu.tuan.business.view.HomeMarketCardView;

/**
 * 经营数据卡片：当日消费与售出
 */
public class MarketDataCard extends HomeCardBaseView {

    private final HomeMarketCardView marketView;

    public MarketDataCard(Context context) {
        super(context);
        marketView = new HomeMarketCardView(context);
    }

    /**
     * A tap on the figures opens the card's data page.
     */
    public void setChartViewClick(String url) {
        marketView.setChartViewClickListener(url);
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        // The parsed value, possibly null, is passed on unchecked.
        marketView.setData((CardListResponse.ConsumeCard) HomeCardView.parseCardData(cardData));
        // Clearing first detaches the view from an earlier add so it can be added again.
        contentLayout.removeAllViews();
        contentLayout.addView(marketView);
    }
}
