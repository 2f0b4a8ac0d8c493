/*
 * A home card that shows either a promotion histogram or a not-yet-opened prompt, depending on
 * whether the parsed activity card has an activity. bindData stores the card data through
 * setHomeCardDataBean. updateContent parses the data and replaces the content layout's views each
 * time it runs.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.nuomi.merchant.R;

public class PromotionCard extends HomeCardBaseView {
    private Context cardContext;
    private View contentView;
    private PromotionHistogramView histogramView;
    private TextView titleText;
    private TextView secondTitleText;
    private TextView buttonText;

    public PromotionCard(Context context) {
        super(context);
        cardContext = context;
    }

    /**
     * Null data returns null without touching the view; otherwise the card returns itself for
     * adding to a layout.
     */
    public View bindData(CardListResponse.CardInfo cardData) {
        if(cardData == null)
            return null;
        setHomeCardDataBean(cardData);
        return this;
    }


    @Override
    protected void updateContent() {
        super.updateContent();


        // A null parse result leaves the current content as it is.
        CardListResponse.ActivityCard activityCard =
                (CardListResponse.ActivityCard) HomeCardView.parseCardData(cardData);
        if(activityCard != null){
            if(activityCard.hasActivity()){//有活动
                contentView = View.inflate(cardContext, R.layout.newhome_promotion_layout, null);
                histogramView = (PromotionHistogramView) contentView.findViewById(R.id.histogram_view);
                // Passes the sold amount and the cost amount, with a false flag.
                histogramView.setValues(activityCard.discountSoldMoney, activityCard.costMoney, false);
            } else {
                contentView = View.inflate(cardContext, R.layout.newhome_promotion_no_open_layout, null);
                titleText = (TextView) contentView.findViewById(R.id.home_promotion_title);
                secondTitleText = (TextView) contentView.findViewById(R.id.home_promotion_second_title);
                buttonText = (TextView) contentView.findViewById(R.id.home_promotion_btn);
                // Empty fields become blank text rather than null.
                titleText.setText(!CommonUtils.isEmpty(activityCard.title) ? activityCard.title : "");
                secondTitleText.setText(!CommonUtils.isEmpty(activityCard.secondTitle) ? activityCard.secondTitle : "");
                buttonText.setText(!CommonUtils.isEmpty(activityCard.butName) ? activityCard.butName : "");
            }
            // The old views are cleared first so only the newly inflated content remains.
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
    }




}
