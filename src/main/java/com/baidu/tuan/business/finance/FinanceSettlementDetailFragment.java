/*
 * Shows two pull-to-refresh lists of related order details for a deal, one for settlement and one
 * for refund, inside a pager whose page is chosen through tab views. createContentView reads the
 * deal and task ids from the intent; initViews then builds both tabs and list pages, gives each
 * list its own loader, adapter, loading listener and request factory, and starts loading. Each row
 * is drawn by CodeDetailAdapter, which hides every optional section whose data is empty. The tab
 * indices 0 and 1 double as positions in pageViews, so pages must be added in that order. onStop
 * resets both loaders.
 */
package com.baidu.tuan.business.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.LinkedList;
import java.util.List;

public class FinanceSettlementDetailFragment extends BUFragment {

    private View rootView;

    // tab bar layout
    private LinearLayout tabBarLayout;

    // tab bar indicator
    VipIndicatorView settleTab;

    VipIndicatorView refundTab;

    VipIndicatorView thirdTab;

    // page
    NuomiViewPager viewPager;

    /**
     * At most one alert is kept, because showMessageDialog dismisses the previous one before
     * replacing it.
     */
    NuomiAlertDialog alertDialog;

    // page views and adapters
    private List<PullToRefreshListView> pageViews;

    private DetailPagerAdapter pagerAdapter;

    private PullToRefreshListView settleListView;

    private PullToRefreshListView refundListView;

    // tabIndex
    int settleTabIndex;

    int refundTabIndex;

    /**
     * Defaults to 0, the settle tab; initViews clicks the tab matching this value and falls back
     * to settle for any other value.
     */
    int selectedTabIndex;

    // data loader view
    private PullToRefreshLoader<RelatedOrderResponse, RelatedOrderResponse.OrderDetail> settleLoader;

    private ListViewAdapter<RelatedOrderResponse.OrderDetail> settleAdapter;

    private ListDataSource<RelatedOrderResponse, RelatedOrderResponse.OrderDetail> settleLoadListener;

    /**
     * Although named a callback, this object is handed to setRequestFactory; the refund field
     * below is used the same way.
     */
    private PullToRefreshLoader.DataLoaderListener settleLoadCallback;

    private PullToRefreshLoader<RelatedOrderResponse, RelatedOrderResponse.OrderDetail> refundLoader;

    private ListViewAdapter<RelatedOrderResponse.OrderDetail> refundAdapter;

    private ListDataSource<RelatedOrderResponse, RelatedOrderResponse.OrderDetail> refundLoadListener;

    private PullToRefreshLoader.DataLoaderListener refundLoadCallback;

    /**
     * Deal id from the DEAL_ID extra, 0 when missing.
     */
    long dealId;

    /**
     * Task id from the TASK_ID extra, -1 when missing.
     */
    long taskId;

    /**
     * @about: 弹出窗口进行提示<br>
     * @param: msg:提示文字信息
     * @return: void
     */
    void showMessageDialog(String msg) {
        // Null or empty messages are ignored, so no blank dialog is shown.
        if (!CommonUtils.isEmpty(msg)) {
            // A dialog that is still visible is dismissed first, so two calls never stack two
            // alerts.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            alertDialog = DialogFactory.createAlertDialog(getActivity());
            alertDialog.setMessage(msg);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            // The OK button's listener is given the fragment; the dialog can also be closed with
            // back or a touch outside it.
            alertDialog.setPositiveButton(getString(R.string.dialog_tip_ok), new SettlementDialogDismissListener(this));
            alertDialog.show();
        }
    }

    private void readIntentExtras() {
        // Without an intent, the same defaults as for missing extras apply: 0 for the deal and -1
        // for the task.
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            dealId = intent.getLongExtra("DEAL_ID", 0);
            taskId = intent.getLongExtra("TASK_ID", -1);
        } else {
            // 置默认值
            dealId = 0;
            taskId = -1;
        }
    }

    private void initViews() {
        // As a fragment field the page list outlives a recreated view, so it is created only the
        // first time.
        if (pageViews == null) {
            pageViews = new LinkedList<PullToRefreshListView>();
        }

        viewPager = (NuomiViewPager) rootView.findViewById(R.id.settle_view_pager);
        tabBarLayout = (LinearLayout) rootView.findViewById(R.id.settle_tab_bar_layout);

        // tab bar indicator
        settleTab = new VipIndicatorView(getActivity());
        settleTab.setTitle(R.string.finance_settle);
        // Width 0 with weight 1 splits the tab bar evenly between the two tabs.
        settleTab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // This index is both the tab's identity and its page position in pageViews.
        settleTabIndex = 0;
        settleTab.setOnClickListener(new SettlementSettleTabListener(this));

        refundTab = new VipIndicatorView(getActivity());
        refundTab.setTitle(R.string.finance_settle_refund);
        refundTab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        refundTabIndex = 1;
        refundTab.setOnClickListener(new SettlementRefundTabListener(this));

        tabBarLayout.addView(settleTab);
        tabBarLayout.addView(refundTab);

        // 初始化 settle 的分页
        if (pageViews.size() > settleTabIndex) {
            // A page built by an earlier initViews is reused; on the first run the list is still
            // empty and this step is skipped.
            settleListView = pageViews.get(settleTabIndex);
        }
        if (settleListView == null) {
            // A new page gets a full-width divider 1 pixel high and is appended; since the settle
            // page is added first, it lands at position 0.
            settleListView = new PullToRefreshListView(getActivity());
            settleListView.getRefreshableView()
                    .setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            settleListView.getRefreshableView().setDividerHeight(1);
            pageViews.add(settleListView);
        }

        // A fresh loader is built on every run, even for a reused list view, and wired with a new
        // adapter, data-source listener and request factory.
        settleLoader = new PullToRefreshLoader<RelatedOrderResponse, RelatedOrderResponse.OrderDetail>(getActivity(),
                settleListView, getMapiService());
        settleAdapter = new CodeDetailAdapter(getActivity());
        settleLoader.setAdapter(settleAdapter);
        settleLoadListener = new SettlementDetailListLoader(this);
        settleLoader.setLoadingListener(settleLoadListener);
        settleLoadCallback = new SettlementSettleRequest(this);
        settleLoader.setRequestFactory(settleLoadCallback);

        // 初始化 refund 的分页
        if (pageViews.size() > refundTabIndex) {
            refundListView = pageViews.get(refundTabIndex);
        }
        if (refundListView == null) {
            refundListView = new PullToRefreshListView(getActivity());
            refundListView.getRefreshableView()
                    .setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            refundListView.getRefreshableView().setDividerHeight(1);
            // Appended after the settle page, so it sits at position 1, matching refundTabIndex.
            pageViews.add(refundListView);
        }
        refundLoader = new PullToRefreshLoader<RelatedOrderResponse, RelatedOrderResponse.OrderDetail>(getActivity(),
                refundListView, getMapiService());
        refundAdapter = new CodeDetailAdapter(getActivity());
        refundLoader.setAdapter(refundAdapter);
        refundLoadListener = new SettlementRefundListLoader(this);
        refundLoader.setLoadingListener(refundLoadListener);
        refundLoadCallback = new SettlementRefundRequest(this);
        refundLoader.setRequestFactory(refundLoadCallback);

        pagerAdapter = new DetailPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, which keeps the page not on screen attached as well.
        viewPager.setOffscreenPageLimit(pageViews.size() - 1);
        viewPager.setScrollable(false);
        if (viewPager != null) {
            // performClick runs the tab's own click listener, so the first page is selected
            // through the same listener as a user tap.
            if (selectedTabIndex == settleTabIndex) {
                settleTab.performClick();
            } else if (selectedTabIndex == refundTabIndex) {
                refundTab.performClick();
            } else {
                selectedTabIndex = settleTabIndex;
                settleTab.performClick();
            }
        }
        // Both lists start loading straight away, not only the visible one.
        settleLoader.requestData();// 默认加载结算列表
        refundLoader.requestData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_settlement_detail_fragment, container, false);
        readIntentExtras();
        initViews();
        settleLoader.requestData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView titleTv = (TextView) titleView.findViewById(R.id.title_name);
        titleTv.setText(R.string.finance_flow_account_detail);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backButton = (TextView) titleView.findViewById(R.id.left_button);
        backButton.setText("");
        // The back button's text is cleared and its click goes to SettlementRefreshListener.
        backButton.setOnClickListener(new SettlementRefreshListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_flow_account_detail);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_settle_detail";
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loaders are null until initViews has run, so these checks cover a stop before the
        // view was ever created.
        if (settleLoader != null) {
            settleLoader.reset();
        }
        if (refundLoader != null) {
            refundLoader.reset();
        }
    }

    /**
     * 流水明细列表的 adapter
     *
     */
    class CodeDetailAdapter extends ListViewAdapter<RelatedOrderResponse.OrderDetail> {

        /**
         * Gives access to the enclosing fragment to objects that hold this adapter; the row
         * listeners below are given the adapter, not the fragment.
         */
        final FinanceSettlementDetailFragment fragment = FinanceSettlementDetailFragment.this;

        public CodeDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int index, View view, ViewGroup viewGropu,
                                RelatedOrderResponse.OrderDetail itemData) {
            // View-holder reuse: a new row inflates the layout and caches each child view in its
            // tag, while a recycled row just reads the tag back.
            CodeDetailViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.finance_code_detail_item, null);
                holder = new CodeDetailViewHolder();
                holder.flowCode = (TextView) view.findViewById(R.id.flow_code);
                holder.orderId = (TextView) view.findViewById(R.id.code_order_id);
                holder.dealName = (TextView) view.findViewById(R.id.code_detail_deal);
                holder.consumePrice = (TextView) view.findViewById(R.id.code_detail_consume_price);
                holder.couponPrice = (TextView) view.findViewById(R.id.code_detail_coupon_price);
                holder.price = (TextView) view.findViewById(R.id.code_detail_price);
                holder.branch = (TextView) view.findViewById(R.id.code_detail_branch);
                holder.consumeUser = (TextView) view.findViewById(R.id.consume_user);
                holder.payType = (TextView) view.findViewById(R.id.code_detail_pay_type);
                holder.payTime = (TextView) view.findViewById(R.id.code_detail_pay_time);
                holder.priceInfoIcon = (ImageView) view.findViewById(R.id.code_detail_price_info_img);
                holder.remarkLayout = (LinearLayout) view.findViewById(R.id.code_remark_layout);
                holder.remarkText = (TextView) view.findViewById(R.id.code_remark);
                holder.dividerView = view.findViewById(R.id.divider_view);
                holder.relatedBizLayout = (RelativeLayout) view.findViewById(R.id.code_related_biz_layout);
                holder.relatedBizMoney = (TextView) view.findViewById(R.id.code_related_biz_money);

                view.setTag(holder);
            } else {
                holder = (CodeDetailViewHolder) view.getTag();
            }

            // With null item data the row is returned untouched, so a recycled row keeps what it
            // showed before.
            if (itemData != null) {
                // Each optional section sets its visibility in both branches, because a recycled
                // row may still carry the other state from an earlier item.
                if (CommonUtils.isEmpty(itemData.siteCode)) {
                    view.findViewById(R.id.code_layout).setVisibility(View.GONE);
                } else {
                    // 设置 sitecode
                    view.findViewById(R.id.code_layout).setVisibility(View.VISIBLE);
                    // The site code is shown after CommonUtils.insertSpaces, not as it arrives.
                    holder.flowCode.setText(CommonUtils.insertSpaces(itemData.siteCode));
                }

                // An order id of 0 or below is treated as no order, and the order row is hidden.
                if (itemData.orderId <= 0) {
                    view.findViewById(R.id.code_order_id_layout).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.code_order_id_layout).setVisibility(View.VISIBLE);
                    holder.orderId.setText(String.valueOf(itemData.orderId));
                }

                // 流水详情中不展示dealName
                view.findViewById(R.id.code_deal_title_layout).setVisibility(View.GONE);

                // Each money field goes through the common_payment format only when it is present;
                // an empty value gives empty text instead of a formatted blank.
                holder.consumePrice.setText((CommonUtils.isEmpty(itemData.marketMoney) ? "" : getString(
                        R.string.common_payment, itemData.marketMoney)));

                holder.couponPrice.setText((CommonUtils.isEmpty(itemData.saleMoney) ? "" : getString(
                        R.string.common_payment, itemData.saleMoney)));

                holder.price.setText((CommonUtils.isEmpty(itemData.costMoney) ? "" : getString(
                        R.string.common_payment, itemData.costMoney)));

                holder.consumeUser.setText(CommonUtils.isEmpty(itemData.phone) ? "" : itemData.phone);

                holder.branch.setText(CommonUtils.isEmpty(itemData.merName) ? "" : itemData.merName);

                // The pay type is always hidden in this list.
                holder.payType.setVisibility(View.GONE);

                // 使用了时间
                holder.payTime.setText(getString(R.string.finance_code_consume_date,
                        CommonUtils.isEmpty(itemData.useTime) ? "" : itemData.useTime));

                // 结算单价说明
                String priceInfo = itemData.costMoneyMsg;
                // The info icon shows only when there is a price explanation, and its click
                // listener is given that text.
                if (CommonUtils.isEmpty(priceInfo)) {
                    holder.priceInfoIcon.setVisibility(View.GONE);
                } else {
                    holder.priceInfoIcon.setVisibility(View.VISIBLE);
                    holder.priceInfoIcon.setOnClickListener(new SettlementCodeClickListener(this, priceInfo));
                }

                // 备注
                String remark = itemData.desc;
                if (CommonUtils.isEmpty(remark)) {
                    holder.remarkLayout.setVisibility(View.GONE);
                } else {
                    holder.remarkLayout.setVisibility(View.VISIBLE);
                    holder.remarkText.setText(remark);
                }

                // 关联业务金额
                if (CommonUtils.isEmpty(itemData.relationMoneyDesc)) {
                    // The divider and the related-business block show and hide together; the
                    // block's click listener receives the whole item.
                    holder.dividerView.setVisibility(View.GONE);
                    holder.relatedBizLayout.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.relatedBizLayout.setVisibility(View.VISIBLE);
                    holder.relatedBizMoney.setText(itemData.relationMoneyDesc);
                    holder.relatedBizLayout.setOnClickListener(new SettlementRelatedBizClickListener(this, itemData));
                }
            }
            return view;
        }
    }

    /**
     * Caches the child views of one row; dealName is looked up even though its layout is always
     * hidden here.
     */
    private class CodeDetailViewHolder {
        TextView flowCode;

        TextView orderId;

        TextView dealName;

        TextView consumePrice;

        TextView couponPrice;

        TextView price;

        TextView branch;

        TextView consumeUser;

        TextView payType;

        ImageView priceInfoIcon;

        TextView payTime;

        LinearLayout remarkLayout;

        TextView remarkText;

        View dividerView;

        RelativeLayout relatedBizLayout;

        TextView relatedBizMoney;
    }

    /**
     * tab 的分页适配器
     */
    private class DetailPagerAdapter extends PagerAdapter {

        /**
         * Holds the fragment's own pageViews list, the same reference passed in, not a copy.
         */
        private List<PullToRefreshListView> pages;

        public DetailPagerAdapter(List<PullToRefreshListView> pages) {
            this.pages = pages;
        }

        /**
         * Adds the page at index to the container and returns that same view as the page key.
         */
        public PullToRefreshListView addPage(ViewGroup vg, int index) {
            vg.addView(pages.get(index));
            return pages.get(index);
        }


        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            return addPage(container, pos);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their view, so an identity comparison is enough.
            return view == object;
        }

    }
}
