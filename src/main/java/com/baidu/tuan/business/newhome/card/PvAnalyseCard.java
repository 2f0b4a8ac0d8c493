/*
 * Card showing free and paid visitor flow counts, each with an optional help icon. Views are
 * inflated once in the constructor, and bindData passes the card info to the base class.
 * updateContent parses the stored card data, fills the counts and help icons, then puts the
 * container into the base content layout.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;
import com.nuomi.merchant.R;

/**
 * 客流分析卡片：展示免费客流与付费客流
 */
public class PvAnalyseCard extends HomeCardBaseView {

    private Context context;
    private View container;
    private TextView freeFlowText;
    private TextView payFlowText;
    private ImageView freeHelpIcon;
    private ImageView payHelpIcon;

    public PvAnalyseCard(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        container = View.inflate(context, R.layout.newhome_passenger_flow_layout, null);
        freeFlowText = (TextView) container.findViewById(R.id.pac_free_pv_tv);
        payFlowText = (TextView) container.findViewById(R.id.pac_pay_pv_tv);
        freeHelpIcon = (ImageView) container.findViewById(R.id.card_info_icon_free);
        payHelpIcon = (ImageView) container.findViewById(R.id.card_info_icon_pay);
    }

    /**
     * Returns null for null info; otherwise it stores the info and returns this card.
     */
    public View bindData(CardListResponse.CardInfo cardInfo) {
        if (cardInfo == null) {
            return null;
        }
        setHomeCardDataBean(cardInfo);
        return this;
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        // The parsed object is cast, so data of another card type throws a ClassCastException.
        CardListResponse.FlowCard d = (CardListResponse.FlowCard) HomeCardView.parseCardData(cardData);
        if (d == null) {
            // The container is hidden but still attached below, so the card frame remains with no
            // content.
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            freeFlowText.setText(String.valueOf(d.freeFlow));
            payFlowText.setText(String.valueOf(d.payFlow));

            String help = d.freeHelp;
            // An empty help text hides its icon. Otherwise the click listener is replaced with one
            // that carries the current text.
            if (CommonUtils.isEmpty(d.freeHelp)) {
                freeHelpIcon.setVisibility(View.GONE);
            } else {
                freeHelpIcon.setVisibility(View.VISIBLE);
                freeHelpIcon.setOnClickListener(new PvFreeHelpClickListener(this, help));
            }

            help = d.payHelp;
            if (CommonUtils.isEmpty(d.payHelp)) {
                payHelpIcon.setVisibility(View.GONE);
            } else {
                payHelpIcon.setVisibility(View.VISIBLE);
                payHelpIcon.setOnClickListener(new PvPayHelpClickListener(this, help));
            }
        }
        // The layout must be cleared first because the same container is re-added on every update,
        // and a view that still has a parent cannot be added again.
        contentLayout.removeAllViews();
        contentLayout.addView(container);
    }

}
