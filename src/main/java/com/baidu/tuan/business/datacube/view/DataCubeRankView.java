/*
 * Home-screen block that shows the top five merchants and top five deals from a
 * RankResponse.RankData. init inflates the frame, creates a RankClickListener and builds the
 * content. bindRankData clears both lists, stores dealTypeId, and refills each section with a row
 * and divider per item. The merchant section depends on the master-login preference, while the
 * deal section depends only on data. The "all" buttons carry tags set during binding;
 * RankClickListener reads those tags together with this view's context and dealTypeId to open the
 * full ranking pages.
 */
package com.baidu.tuan.business.datacube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.DataRankingFragment;
import com.baidu.tuan.business.datacube.model.BizRankResponse.BizRankItem;
import com.baidu.tuan.business.datacube.model.DealRankResponse.DealRankItem;
import com.baidu.tuan.business.datacube.model.RankResponse.RankData;
import com.nuomi.merchant.R;

public class DataCubeRankView extends LinearLayout {

    /**
     * Package-private so RankClickListener can start activities from it. It is set in init, before
     * any click can arrive.
     */
    Context context;

    private TextView allBizRankButton;

    private TextView allDealRankButton;

    private LinearLayout container;

    private View bizRankLayout;

    private View dealRankLayout;

    private LinearLayout bizRankContent;

    private LinearLayout dealRankContent;

    private OnClickListener clickListener;

    /**
     * Holds the value last passed to bindRankData and is 0 before that. bind reuses it,
     * bindDealItem reads it to choose how sold figures show, and RankClickListener puts it in the
     * URL.
     */
    long dealTypeId;

    public DataCubeRankView(Context context) {
        this(context, null);
    }

    public DataCubeRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates and wires every child view. The other methods assume the fields filled here are
        // non-null.
        init(context);
    }

    /**
     * Builds a new row for the merchant at zero-based position i. The holder only groups the view
     * lookups for this call and is not kept. The row has no parent yet, and the caller adds it.
     */
    private View bindBizItem(BizRankItem item, int i) {
        RankItemHolder holder;
        holder = new RankItemHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_cube_biz, null);
        holder.indexView = (TextView) itemView.findViewById(R.id.index);
        holder.indexImage = (ImageView) itemView.findViewById(R.id.index_img);
        holder.titleView = (TextView) itemView.findViewById(R.id.title);
        holder.consumeMoneyView = (TextView) itemView.findViewById(R.id.consume_money);
        holder.consumeCountView = (TextView) itemView.findViewById(R.id.consume_count);
        holder.soldMoneyView = (TextView) itemView.findViewById(R.id.sold_money);
        holder.soldCountView = (TextView) itemView.findViewById(R.id.sold_count);
        holder.consumeLayout = itemView.findViewById(R.id.consume_layout);
        holder.soldLayout = itemView.findViewById(R.id.sold_layout);

        // A placeholder. It is replaced by i + 1 below when no medal image is used, and hidden
        // otherwise.
        holder.indexView.setText(String.valueOf(i));
        holder.titleView.setText(item.merchantName);
        // Money is passed through CommonUtils.formatTwoDecimals before the string resource formats
        // it. Counts go in as raw ints.
        holder.consumeMoneyView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_consume_money,
                CommonUtils.formatTwoDecimals(item.consumeMoney)));
        holder.consumeCountView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_consume_count,
                item.consumeCount));
        holder.soldMoneyView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_sold_money,
                CommonUtils.formatTwoDecimals(item.soldMoney)));
        holder.soldCountView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_sold_count,
                item.soldCount));

        // 如果售出金额为负数(小于0)，则不显示数据
        if (item.soldMoney < 0)
        {
            holder.soldLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.soldLayout.setVisibility(View.VISIBLE);
        }

        // Positions 0 to 2 look up drawables by name, so i = 1 asks for gold_2. getIdentifier
        // returns 0 when no such drawable exists, which leaves img at 0.
        int img = 0;
        if (i < 3) {
            img = getResources().getIdentifier("gold_" + (i + 1), "drawable", context.getPackageName());
            holder.consumeMoneyView.setTextColor(getResources().getColor(R.color.main));
        }
        else {
            holder.consumeMoneyView.setTextColor(getResources().getColor(R.color.text_black_b1));
        }
        // img is 0 for i ≥ 3 or for a missing medal drawable, so the numeric rank shows instead.
        // For example, i = 3 shows "4".
        if (img == 0) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexImage.setVisibility(View.GONE);
            holder.indexView.setText(String.valueOf(i + 1));
        }
        else {
            holder.indexView.setVisibility(View.GONE);
            holder.indexImage.setVisibility(View.VISIBLE);
            holder.indexImage.setImageResource(img);
        }
        return itemView;
    }

    /**
     * Builds a deal row from the same layout as merchant rows. It differs only in how sold figures
     * are shown, which depends on the dealTypeId field being set before this call.
     */
    private View bindDealItem(DealRankItem item, int i) {
        RankItemHolder holder;
        holder = new RankItemHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_cube_biz, null);
        holder.indexView = (TextView) itemView.findViewById(R.id.index);
        holder.indexImage = (ImageView) itemView.findViewById(R.id.index_img);
        holder.titleView = (TextView) itemView.findViewById(R.id.title);
        holder.consumeMoneyView = (TextView) itemView.findViewById(R.id.consume_money);
        holder.consumeCountView = (TextView) itemView.findViewById(R.id.consume_count);
        holder.soldMoneyView = (TextView) itemView.findViewById(R.id.sold_money);
        holder.soldCountView = (TextView) itemView.findViewById(R.id.sold_count);
        holder.consumeLayout = itemView.findViewById(R.id.consume_layout);
        holder.soldLayout = itemView.findViewById(R.id.sold_layout);
        holder.indexView.setText(String.valueOf(i));
        holder.titleView.setText(item.dealTitle);
        // Overwritten below by the position-based color.
        holder.consumeMoneyView.setTextColor(getResources().getColor(R.color.main));

        holder.consumeMoneyView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_consume_money,
                CommonUtils.formatTwoDecimals(item.consumeMoney)));
        holder.consumeCountView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_consume_count,
                item.consumeCount));
        holder.soldMoneyView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_sold_money,
                CommonUtils.formatTwoDecimals(item.soldMoney)));
        holder.soldCountView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_sold_count,
                item.soldCount));

        // FREE_PAY 类型不显示售出数据，其余类型负值按 0 显示
        if (dealTypeId == DataRankingFragment.RankingType.FREE_PAY.getId())
        {
            holder.soldLayout.setVisibility(View.GONE);
        }
        else
        {
            // Replaces the sold texts set just above. A soldMoney of -3.5 is shown as
            // formatTwoDecimals(0), and a soldCount of -2 as 0. The row stays visible, unlike the
            // merchant case.
            double moneyValue = item.soldMoney < 0 ? 0 : item.soldMoney;
            int countValue = item.soldCount < 0 ? 0 : item.soldCount;
            holder.soldMoneyView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_sold_money,
                                                                                CommonUtils.formatTwoDecimals(moneyValue)));
            holder.soldCountView.setText(BUApplication.getInstance2().getString(R.string.data_manage_item_sold_count,
                                                                                countValue));
        }

        int img = 0;
        if (i < 3) {
            img = getResources().getIdentifier("gold_" + (i + 1), "drawable", context.getPackageName());
            holder.consumeMoneyView.setTextColor(getResources().getColor(R.color.main));
        }
        else {
            holder.consumeMoneyView.setTextColor(getResources().getColor(R.color.text_black_b1));
        }
        if (img == 0) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexImage.setVisibility(View.GONE);
            holder.indexView.setText(String.valueOf(i + 1));
        }
        else {
            holder.indexView.setVisibility(View.GONE);
            holder.indexImage.setVisibility(View.VISIBLE);
            holder.indexImage.setImageResource(img);
        }

        return itemView;
    }

    private class RankItemHolder {
        TextView indexView;

        ImageView indexImage;

        TextView titleView;

        TextView consumeMoneyView;

        TextView consumeCountView;

        TextView soldMoneyView;

        TextView soldCountView;

        View consumeLayout;

        View soldLayout;
    }

    /**
     * The order matters: clickListener must exist before createRankContentView attaches it to the
     * buttons, or they get a null listener.
     */
    private void init(Context ctx) {
        context = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.data_cube_ranking_view, this);
        container = (LinearLayout) view.findViewById(R.id.data_cube_ranking_view_container);

        clickListener = new RankClickListener(this);

        // Inflated without a parent and then added to the container from data_cube_ranking_view.
        View content = createRankContentView();
        container.addView(content);
    }

    /**
     * Stores the section layouts, the row containers and the "all" buttons in fields that
     * bindRankData uses. The buttons get the listener now, but their tags are set only when
     * matching data arrives. Until then a click matches neither tag and does nothing.
     */
    private View createRankContentView() {

        View rankingContentView = LayoutInflater.from(getContext()).inflate(R.layout.data_ranking_content_view, null);

        bizRankContent = (LinearLayout) rankingContentView.findViewById(R.id.biz_rank_content_layout);

        dealRankContent = (LinearLayout) rankingContentView.findViewById(R.id.deal_rank_content_layout);

        allBizRankButton = (TextView) rankingContentView.findViewById(R.id.all_biz_rank_data);
        allDealRankButton = (TextView) rankingContentView.findViewById(R.id.all_deal_rank_data);

        allBizRankButton.setOnClickListener(clickListener); // 所有商户
        allDealRankButton.setOnClickListener(clickListener); // 所有商品

        bizRankLayout = rankingContentView.findViewById(R.id.biz_rank_layout);
        dealRankLayout = rankingContentView.findViewById(R.id.deal_rank_layout);

        return rankingContentView;
    }

    /**
     * Returns a full-width line whose height is the divider_line dimension, inset on the left by
     * view_margin_xxx. A new view is created for each call because a view can have only one
     * parent.
     */
    private View createDivider() {
        View view = new View(context);
        view.setBackgroundColor(getResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.divider_line));
        param.setMargins(getResources().getDimensionPixelOffset(R.dimen.view_margin_xxx), 0, 0, 0);
        view.setLayoutParams(param);
        return view;
    }

    /**
     * Binding an empty RankData clears both lists and keeps the current dealTypeId. The deal
     * section is hidden. The merchant section is hidden when the login flag is 0 or 1 and left as
     * it was for any other value.
     */
    public void clear() {
        bind(new RankData());
    }

    public void bind(RankData model) {
        bindRankData(model, dealTypeId);
    }

    /**
     * Rows are removed before the null check. A null payload therefore leaves empty lists while
     * section visibility and button tags keep their previous state.
     */
    public void bindRankData(RankData data, long dealTypeId) {
        this.dealTypeId = dealTypeId;
        View view = null;
        bizRankContent.removeAllViews();
        dealRankContent.removeAllViews();

        if (data == null) {
            return;
        }

        // A flag of 1 allows the merchant section and 0 hides it. Any other value skips both
        // branches and leaves the section as it was.
        if (BUApplication.getPreference().getLoginIsMaster() == 1)
        {
            if (data.merchantData != null && data.merchantData.length != 0) {

                // Set only when rows exist, so the "all merchants" button stays inert until real
                // data has been bound once.
                allBizRankButton.setTag(RankClickListener.TAG_ALL_BIZ_RANK);

                bizRankLayout.setVisibility(View.VISIBLE);

                // Shows at most five rows. The divider test uses the full array size, so 3 items
                // get dividers after rows 0 and 1, but 8 items get one after each of the five
                // rows. A null entry is skipped along with its divider, while later rows still
                // number by array position.
                for (int i = 0, size = data.merchantData.length; i < size && i < 5; i++) {
                    BizRankItem item = data.merchantData[i];
                    if (item != null) {
                        view = bindBizItem(item, i);
                        bizRankContent.addView(view);
                        if (i < size - 1) {
                            view = createDivider();
                            bizRankContent.addView(view);
                        }
                    }
                }
            }
            else {
                bizRankLayout.setVisibility(View.GONE);
            }
        }
        else if (BUApplication.getPreference().getLoginIsMaster() == 0)
        {
            bizRankLayout.setVisibility(View.GONE);
        }

        // Unlike merchants, deals do not depend on the login flag.
        if (data.dealData != null && data.dealData.length != 0) {
            allDealRankButton.setTag(RankClickListener.TAG_ALL_DEAL_RANK);

            dealRankLayout.setVisibility(View.VISIBLE);

            for (int i = 0, size = data.dealData.length; i < size && i < 5; i++) {
                DealRankItem item = data.dealData[i];
                if (item != null) {
                    view = bindDealItem(item, i);
                    dealRankContent.addView(view);
                    if (i < size - 1) {
                        view = createDivider();
                        dealRankContent.addView(view);
                    }
                }
            }
        }
        else {
            dealRankLayout.setVisibility(View.GONE);
        }
    }

}
