/*
 * Shows the settlement order details for one coupon check. The rows come either from a fixed list
 * in the launching Intent or from a list the loader fetches. createContentView inflates the layout
 * and reads CODE_TYPE, DEAL_ID, COUPON_DATE and CHECK_RESULT from the Activity's Intent. It then
 * builds a pull-to-refresh loader from DetailAdapter, a CodeDetailPageFactory and a
 * CodeDetailRequestFactory, and the two factories each get this fragment. With code type 0,
 * pulling is disabled and the CHECK_RESULT rows are added directly; with code type 1, the loader
 * is asked for data. DetailAdapter reads codeType on every bind, and onStop resets the loader.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 对账列表-对列明细
 *
 */
public class FinanceCodeDetailFragment extends BUFragment {
    /**
     * Loader that ties the list view, adapter, page callback and request factory together; it is
     * built in initListView, requestData on it starts loading for code type 1, and onStop resets
     * it.
     */
    private PullToRefreshLoader<ConsumeOrderResponse, ConsumeOrderResponse.ConsumeOrderDetail> listController;
    private PullToRefreshListView listView;
    private ListViewAdapter<ConsumeOrderResponse.ConsumeOrderDetail> adapter;
    private PullToRefreshLoader.DataLoaderListener listListener;
    private ListDataSource<ConsumeOrderResponse, ConsumeOrderResponse.ConsumeOrderDetail> listCallback;
    /**
     * The single alert dialog this fragment shows; showMessageDialog replaces it each time it has
     * a message.
     */
    NuomiAlertDialog dialog;
    private View rootView;
    /**
     * Read from the Intent in readIntent; set to 0 and an empty string when the Activity has no
     * Intent.
     */
    long dealId;
    String couponDate;

    /**
     * Rows passed in under the CHECK_RESULT extra; they are added to the list only when codeType
     * is 0.
     */
    private ConsumeOrderResponse.ConsumeOrderListData checkResult;
    /**
     * Defaults to -1 when the extra is missing; then createContentView neither adds rows nor
     * requests data, and the list stays empty.
     */
    private int codeType;// 0：对券，1：券码明细
    String titleText;

    /**
     * 显示提示信息
     */
    void showMessageDialog(String message) {
        // An empty message shows nothing. A dialog that is still showing is dismissed first, so
        // only one is on screen. Its OK button gets a CodeDetailDismissListener that holds this
        // fragment.
        if (!CommonUtils.isEmpty(message)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            dialog = DialogFactory.createAlertDialog(getActivity());
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setPositiveButton(getString(R.string.dialog_tip_ok),
                    new CodeDetailDismissListener(this));
            dialog.show();
        }
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row view is first inflated
     * and not on every bind.
     */
    private class DetailViewHolder {
        TextView branch; // 支店
        TextView orderId; // 订单ID
        TextView flowCode; // 流水号
        TextView flowCodeStatus; // 流水号状态
        TextView payType; // 支付方式
        TextView consumeUser; // 手机号
        TextView payTime; // 核销时间
        TextView dealName; // 标题
        TextView price; // 结算价
        TextView consumePrice; // 市场价
        TextView couponPrice; // 售价
        ImageView priceInfoIcon;
        TextView remark;
        LinearLayout remarkLayout; // 备注内容布局
        View divider; // 相关业务上的分割线
        RelativeLayout relatedBizLayout; // 相关业务布局
        TextView relatedBizMoney; // 相关业务的金额
        LinearLayout itemLayout;
    }

    /**
     * 明细适配器
     */
    class DetailAdapter extends
            ListViewAdapter<ConsumeOrderResponse.ConsumeOrderDetail> {

        final FinanceCodeDetailFragment fragment = FinanceCodeDetailFragment.this;

        public DetailAdapter(final Context context) {
            super(context);
        }

        /**
         * Binds one ConsumeOrderDetail into a row. A recycled convertView is reused and only a new
         * one is inflated. Empty text fields are shown as an empty string, and each optional block
         * is hidden when its source field is empty.
         */
        @Override
        public View getItemView(final int position, View convertView,
                            final ViewGroup parent,
                            final ConsumeOrderResponse.ConsumeOrderDetail item) {

            View view = convertView;

            // A fresh row is inflated with a new holder stored as its tag; a recycled row keeps
            // the tag it already has, which is read back just below.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.finance_code_detail_item, null);
                DetailViewHolder holder = new DetailViewHolder();

                holder.itemLayout = (LinearLayout) view
                        .findViewById(R.id.code_detail_layout);
                holder.flowCode = (TextView) view.findViewById(R.id.flow_code);
                holder.flowCodeStatus = (TextView) view
                        .findViewById(R.id.flow_code_status);
                holder.orderId = (TextView) view
                        .findViewById(R.id.code_order_id);
                holder.dealName = (TextView) view
                        .findViewById(R.id.code_detail_deal);
                holder.branch = (TextView) view
                        .findViewById(R.id.code_detail_branch);
                holder.consumeUser = (TextView) view
                        .findViewById(R.id.consume_user);
                holder.payType = (TextView) view
                        .findViewById(R.id.code_detail_pay_type);
                holder.payTime = (TextView) view
                        .findViewById(R.id.code_detail_pay_time);
                holder.price = (TextView) view
                        .findViewById(R.id.code_detail_price);
                holder.couponPrice = (TextView) view
                        .findViewById(R.id.code_detail_coupon_price);
                holder.consumePrice = (TextView) view
                        .findViewById(R.id.code_detail_consume_price);
                holder.priceInfoIcon = (ImageView) view
                        .findViewById(R.id.code_detail_price_info_img);
                holder.remarkLayout = (LinearLayout) view
                        .findViewById(R.id.code_remark_layout);
                holder.remark = (TextView) view.findViewById(R.id.code_remark);
                holder.divider = view.findViewById(R.id.divider_view);
                holder.relatedBizLayout = (RelativeLayout) view
                        .findViewById(R.id.code_related_biz_layout);
                holder.relatedBizMoney = (TextView) view
                        .findViewById(R.id.code_related_biz_money);
                view.setTag(holder);
            }
            DetailViewHolder holder = (DetailViewHolder) view.getTag();
            // Each optional block sets both VISIBLE and GONE explicitly, because a recycled row
            // may still show the state of another item.
            if (null != item) {
                if (CommonUtils.isEmpty(item.siteCode)) {
                    view.findViewById(R.id.code_layout).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.code_layout).setVisibility(
                            View.VISIBLE);
                    holder.flowCode.setText(CommonUtils
                            .insertSpaces(item.siteCode));
                }


                // An orderId of zero or less hides the whole order id row. For example, 0 hides
                // it, and 12345 shows the text "12345".
                if (item.orderId <= 0) {
                    view.findViewById(R.id.code_order_id_layout).setVisibility(
                            View.GONE);
                } else {
                    view.findViewById(R.id.code_order_id_layout).setVisibility(
                            View.VISIBLE);
                    holder.orderId.setText(String
                            .valueOf(item.orderId));
                }
                holder.dealName.setText(CommonUtils.isEmpty(item.dealName) ? ""
                        : item.dealName);
                // Amounts are formatted through common_payment only when present; an empty amount
                // clears the text instead of showing a formatted blank.
                holder.consumePrice
                        .setText(CommonUtils.isEmpty(item.marketMoney) ? ""
                                : getString(R.string.common_payment,
                                item.marketMoney));
                holder.couponPrice.setText(CommonUtils.isEmpty(item.saleMoney) ? ""
                        : getString(R.string.common_payment, item.saleMoney));
                holder.price
                        .setText(CommonUtils.isEmpty(item.costMoney) ? ""
                                : getString(R.string.common_payment,
                                item.costMoney));
                holder.consumeUser.setText(CommonUtils
                        .isEmpty(item.phone) ? "" : item.phone);
                holder.branch.setText(CommonUtils.isEmpty(item.merName) ? ""
                        : item.merName);
                holder.payType
                        .setText(getString(
                                R.string.finance_code_detail_pay_type,
                                CommonUtils.isEmpty(item.detailTypeDesc) ? ""
                                        : item.detailTypeDesc));
                holder.payTime
                        .setText(getString(
                                R.string.finance_code_consume_date,
                                CommonUtils.isEmpty(item.useTime) ? ""
                                        : item.useTime));

                // For code type 0, showType 0 shows the full item and hides the status line.
                // showType 1 hides the item and shows only detailTypeDesc as the status. For code
                // type 1, the item layout is always made visible.
                if (codeType == 0) {
                    if (item.showType == 0) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.flowCodeStatus.setVisibility(View.GONE);
                    } else if (item.showType == 1) {
                        holder.itemLayout.setVisibility(View.GONE);
                        holder.flowCodeStatus
                                .setText(item.detailTypeDesc);
                        holder.flowCodeStatus.setVisibility(View.VISIBLE);
                    }
                } else if (codeType == 1) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }

                String costMoneyMsg = item.costMoneyMsg;
                // The price info icon appears only when costMoneyMsg has text. Each bind attaches
                // a new CodeDetailActionListener that holds this adapter and that message.
                if (CommonUtils.isEmpty(costMoneyMsg)) {
                    holder.priceInfoIcon.setVisibility(View.GONE);
                } else {
                    holder.priceInfoIcon.setVisibility(View.VISIBLE);
                    holder.priceInfoIcon
                            .setOnClickListener(new CodeDetailActionListener(
                                    this, costMoneyMsg));
                }

                if (CommonUtils.isEmpty(item.desc)) {
                    holder.remarkLayout.setVisibility(View.GONE);
                } else {
                    holder.remarkLayout.setVisibility(View.VISIBLE);
                    holder.remark.setText(item.desc);
                }

                // The divider and the related-business block are shown or hidden together, and a
                // click on the block gets a listener that holds this row's item.
                if (CommonUtils.isEmpty(item.relationMoneyDesc)) {
                    holder.divider.setVisibility(View.GONE);
                    holder.relatedBizLayout.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.relatedBizLayout.setVisibility(View.VISIBLE);
                    holder.relatedBizMoney.setText(item.relationMoneyDesc);
                    holder.relatedBizLayout
                            .setOnClickListener(new CodeDetailRelatedBizListener(
                                    this, item));
                }
            }
            return view;
        }

    }

    /**
     * 获取bundle数据(核销结果)
     */
    private void readIntent() {
        // Whenever the Intent carries extras, the Activity's result is set to RESULT_OK, even if
        // CHECK_RESULT itself is absent.
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            codeType = intent.getIntExtra("CODE_TYPE", -1);
            dealId = intent.getLongExtra("DEAL_ID", 0);
            couponDate = intent.getStringExtra("COUPON_DATE");

            Bundle extras = intent.getExtras();
            if (extras != null) {
                checkResult = (ConsumeOrderResponse.ConsumeOrderListData) extras
                        .getSerializable("CHECK_RESULT");
                getActivity().setResult(Activity.RESULT_OK);
            }
        } else {
            dealId = 0;
            couponDate = "";
        }
    }

    /**
     * 初始化列表控件
     */
    private void initListView() {
        // Needs rootView, so it can only run after createContentView has inflated the layout.
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.listview);
        ListView listViewRef = listView.getRefreshableView();
        Drawable drawable = getSafeResources().getDrawable(
                R.drawable.listview_divider_full_line);
        listViewRef.setDivider(drawable);
        // The divider height is in pixels, so the line is one pixel thick.
        listViewRef.setDividerHeight(1);
        // The loader is built from listView, so this must run after rootView is inflated.
        listController = new PullToRefreshLoader<ConsumeOrderResponse, ConsumeOrderResponse.ConsumeOrderDetail>(getActivity(), listView, getMapiService());

        adapter = new DetailAdapter(getActivity());
        listController.setAdapter(adapter);
        listCallback = new CodeDetailPageFactory(this);
        listController.setLoadingListener(listCallback);
        listListener = new CodeDetailRequestFactory(this);
        listController.setRequestFactory(listListener);
    }

    /**
     * 将核销成功的明细添加到列表里面
     */
    private void addCodeItems() {
        // A null result or null data adds nothing. The adapter is notified once, after all rows
        // are added.
        if (checkResult != null && checkResult.data != null) {
            for (ConsumeOrderResponse.ConsumeOrderDetail item : checkResult.data) {
                adapter.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.finance_code_detail_fragment, container, false);
        // readIntent must come before the codeType branch. initListView must come before
        // addCodeItems and requestData, because it creates the adapter and the loader they use.
        readIntent();
        initListView();
        if (codeType == 0) {
            titleText = "对券";
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            addCodeItems();
        } else if (codeType == 1) {
            titleText = "券码明细";
            listController.requestData();
        }
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar that hides both right-hand buttons, clears the back button's
        // text and gives it a CodeDetailCloseListener that holds this fragment.
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View mInflaterView = mInflater.inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) mInflaterView.findViewById(R.id.title_name))
                .setText(R.string.finance_code_detail_title);
        mInflaterView.findViewById(R.id.right_button).setVisibility(View.GONE);
        mInflaterView.findViewById(R.id.right_button_img)
                .setVisibility(View.GONE);
        TextView backButton = (TextView) mInflaterView
                .findViewById(R.id.left_button);
        backButton.setText("");
        backButton.setOnClickListener(new CodeDetailCloseListener(this));
        TitleBarModel.Builder tb = new TitleBarModel.Builder();
        tb.setCustomView(mInflaterView);
        return tb.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_code_detail_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_code_detail";
    }

    @Override
    public void onStop() {
        super.onStop();
        // listController is only set once createContentView has run, so the null check covers a
        // stop that comes before that.
        if (listController != null) {
            listController.reset();
        }
    }

}
