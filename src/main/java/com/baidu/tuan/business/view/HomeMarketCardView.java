/*
 * Shows a sales summary card. `initViews` inflates the header layout into this view and keeps its
 * five text views. `setData` fills them from a `ConsumeCard`, or hides the card when given null.
 * `setChartViewClickListener` makes the whole card clickable, but only when the URL parses into a
 * Uri.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.nuomi.merchant.R;

public class HomeMarketCardView extends LinearLayout {
    Context context;

    /**
     * Assigned once in `initViews`. `setData` uses them without null checks, so both constructors
     * must call `initViews`.
     */
    private TextView consumeMoneyView, consumeLabel, soldMoneyView, soldLabel, pvCountView;

    public HomeMarketCardView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomeMarketCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // With a non-null root, this `inflate` overload attaches the layout to this view, so `v`
        // is this view and the lookups search its new children.
        View v = LayoutInflater.from(context).inflate(R.layout.home_market_data_header, this);
        consumeMoneyView = (TextView) v.findViewById(R.id.consume_money);
        consumeLabel = (TextView) v.findViewById(R.id.consume_label);
        soldMoneyView = (TextView) v.findViewById(R.id.sold_money);
        soldLabel = (TextView) v.findViewById(R.id.sold_label);
        pvCountView = (TextView) v.findViewById(R.id.pv_count);

    }

    public void setChartViewClickListener(String url) {
        Uri uri = CommonUtils.parseUri(url);
        // When parsing gives null, no listener is set and any listener set earlier stays in place.
        if (uri != null) this.setOnClickListener(new MarketCardClickListener(this, uri));
    }

    public void setData(CardListResponse.ConsumeCard cd) {
        if (cd == null) {
            // GONE removes the card from layout as well as hiding it, so a card with no data takes
            // no space.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            consumeMoneyView.setText(CommonUtils.formatTwoDecimals(cd.consumeMoney));
            // The count is passed as the format argument of the string resource.
            consumeLabel.setText(getResources().getString(R.string.home_market_data_consume_count,
                    cd.consumeCount));
            soldMoneyView.setText(CommonUtils.formatTwoDecimals(cd.soldMoney));
            soldLabel.setText(getResources().getString(R.string.home_market_data_sale_count,
                                            cd.soldCount));
            // An empty `pv`, as judged by `CommonUtils.isEmpty`, shows the placeholder "--"
            // instead.
            pvCountView.setText(CommonUtils.isEmpty(cd.pv) ? "--" : cd.pv);
        }

    }
}
