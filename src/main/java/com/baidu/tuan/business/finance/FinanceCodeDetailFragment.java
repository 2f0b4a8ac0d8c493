/*
 * Shows order details for coupon codes in a pull-to-refresh list, in one of two modes chosen by
 * the CODE_TYPE intent extra. In mode 0, a result object passed in as CHECK_RESULT is copied into
 * the adapter and pulling is disabled. In mode 1, PullToRefreshLoader loads pages immediately,
 * using the adapter, a data converter and a request builder that initListView wires to it. Each
 * row hides the sections whose fields are empty, and a row's layout also depends on the mode. The
 * loader is reset when the fragment stops.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.tuan.business.finance.model.RelatedOrderResponse.OrderDetail;
import com.baidu.tuan.business.finance.model.RelatedOrderResponse.OrderDetailData;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

public class FinanceCodeDetailFragment extends BUFragment {

    private View contentView;

    /**
     * Read from the DEAL_ID extra; it is 0 when the extra or the intent is missing.
     */
    long dealId;

    /**
     * Read from COUPON_DATE; it is an empty string when there is no intent.
     */
    String couponDate;

    /**
     * Set to -1 when the extra is missing, which matches neither mode, so nothing is loaded. It
     * stays at the field default of 0 when there is no intent at all.
     */
    private int codeType;

    private PullToRefreshLoader<RelatedOrderResponse, OrderDetail> refreshHelper;

    private PullToRefreshListView listView;

    private ListViewAdapter<OrderDetail> adapter;

    private OrderDetailData checkResult;

    NuomiAlertDialog dialog;

    /**
     * Set only for modes 0 and 1; for any other codeType it stays null.
     */
    String pageTitle;

    private ListDataSource<RelatedOrderResponse, OrderDetail> pageListener;

    private DataLoaderListener refreshListener;


    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.finance_code_detail_fragment, container, false);
        // readIntent must run first, because the mode check below depends on codeType.
        readIntent();
        // Must come before either branch: fillCheckResult needs the adapter and requestData needs
        // refreshHelper.
        initListView();
        if (codeType == 0) {
            pageTitle = "对券";
            // Mode 0 shows one fixed result, so pull-to-refresh is turned off.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            fillCheckResult();
        } else if (codeType == 1) {
            pageTitle = "券码明细";
            // Mode 1 starts its first load right away through the loader.
            refreshHelper.requestData();
        }
        return contentView;
    }

    void showErrorDialog(String message) {
        // A null or empty message shows no dialog.
        if (CommonUtils.isEmpty(message)) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setMessage(message);
        // The dialog can be closed with back or by touching outside it, as well as with the OK
        // button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(getString(R.string.dialog_tip_ok),
                new CodeDetailDismissListener(this));
        dialog.show();

    }

    private void fillCheckResult() {
        // With no result, or a result whose data is null, the list stays empty.
        if (checkResult == null) {
            return;
        }
        if (checkResult.data == null) {
            return;
        }
        // Adds every detail and then notifies once, rather than once per item.
        for (OrderDetail o : checkResult.data) {
            adapter.add(o);
        }
        adapter.notifyDataSetChanged();
    }

    private void readIntent() {
        // Without an intent, only dealId and couponDate are reset; codeType keeps its default of 0
        // and checkResult stays null.
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            codeType = intent.getIntExtra("CODE_TYPE", -1);
            dealId = intent.getLongExtra("DEAL_ID", 0);
            couponDate = intent.getStringExtra("COUPON_DATE");
            // Any extras bundle sets RESULT_OK for the caller, even if CHECK_RESULT is absent. In
            // that case getSerializable returns null and mode 0 shows an empty list.
            Bundle data = intent.getExtras();
            if (data != null) {
                checkResult = (OrderDetailData) data.getSerializable("CHECK_RESULT");
                getActivity().setResult(Activity.RESULT_OK);
            }
        } else {
            dealId = 0;
            couponDate = "";
        }
    }

    private void initListView() {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        // Rows are separated by a full-width divider drawable that is 1 pixel high.
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
        listView.getRefreshableView().setDividerHeight(1);
        // The loader drives the list and issues requests through the fragment's mapi service.
        refreshHelper = new PullToRefreshLoader<RelatedOrderResponse, OrderDetail>(getActivity(), listView, getMapiService());
        adapter = new DetailAdapter(getActivity());
        // All three loader parts must be set before requestData is called in mode 1.
        refreshHelper.setAdapter(adapter);
        // The converter receives this fragment, and the loader reports loaded data through it.
        pageListener = new CodeDetailDataConverter(this);
        refreshHelper.setLoadingListener(pageListener);
        // Builds the requests the loader sends; it receives this fragment, so it can reach dealId
        // and couponDate.
        refreshListener = new CodeDetailRequestBuilder(this);
        refreshHelper.setRequestFactory(refreshListener);
    }

    class DetailAdapter extends ListViewAdapter<OrderDetail> {

        final FinanceCodeDetailFragment fragment = FinanceCodeDetailFragment.this;

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, OrderDetail item) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_code_detail_item, null);
                DetailViewHolder holder = new DetailViewHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.code_detail_layout);
                holder.flowCode = (TextView) convertView.findViewById(R.id.flow_code);
                holder.flowCodeStatus = (TextView) convertView.findViewById(R.id.flow_code_status);
                holder.orderId = (TextView) convertView.findViewById(R.id.code_order_id);
                holder.dealName = (TextView) convertView.findViewById(R.id.code_detail_deal);
                holder.branch = (TextView) convertView.findViewById(R.id.code_detail_branch);
                holder.consumeUser = (TextView) convertView.findViewById(R.id.consume_user);
                holder.payType = (TextView) convertView.findViewById(R.id.code_detail_pay_type);
                holder.payTime = (TextView) convertView.findViewById(R.id.code_detail_pay_time);
                holder.price = (TextView) convertView.findViewById(R.id.code_detail_price);
                holder.couponPrice = (TextView) convertView.findViewById(R.id.code_detail_coupon_price);
                holder.consumePrice = (TextView) convertView.findViewById(R.id.code_detail_consume_price);
                holder.priceInfoIcon = (ImageView) convertView.findViewById(R.id.code_detail_price_info_img);
                holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.code_remark_layout);
                holder.remark = (TextView) convertView.findViewById(R.id.code_remark);
                holder.divider = convertView.findViewById(R.id.divider_view);
                holder.relatedBizLayout = (RelativeLayout) convertView.findViewById(R.id.code_related_biz_layout);
                holder.relatedBizMoney = (TextView) convertView.findViewById(R.id.code_related_biz_money);
                convertView.setTag(holder);
            }
            DetailViewHolder holder = (DetailViewHolder) convertView.getTag();
            if (item != null) {
                // The code section is looked up on each bind and hidden when siteCode is empty;
                // otherwise the code is shown with spaces inserted.
                if (CommonUtils.isEmpty(item.siteCode)) {
                    convertView.findViewById(R.id.code_layout).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.code_layout).setVisibility(View.VISIBLE);
                    holder.flowCode.setText(CommonUtils.insertSpaces(item.siteCode));
                }
                // Order ids of 0 or below hide the whole order-id line.
                if (item.orderId <= 0) {
                    convertView.findViewById(R.id.code_order_id_layout).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.code_order_id_layout).setVisibility(View.VISIBLE);
                    holder.orderId.setText(String.valueOf(item.orderId));
                }
                // Null or empty text fields are shown as empty strings, so a recycled row does not
                // keep its old text.
                holder.dealName.setText(CommonUtils.isEmpty(item.dealName) ? "" : item.dealName);
                // Field mapping: marketMoney fills consumePrice, saleMoney fills couponPrice and
                // costMoney fills price, each formatted with common_payment.
                holder.consumePrice.setText(CommonUtils.isEmpty(item.marketMoney) ? "" : getString(R.string.common_payment, item.marketMoney));
                holder.couponPrice.setText(CommonUtils.isEmpty(item.saleMoney) ? "" : getString(R.string.common_payment, item.saleMoney));
                holder.price.setText(CommonUtils.isEmpty(item.costMoney) ? "" : getString(R.string.common_payment, item.costMoney));
                holder.consumeUser.setText(CommonUtils.isEmpty(item.phone) ? "" : item.phone);
                holder.branch.setText(CommonUtils.isEmpty(item.merName) ? "" : item.merName);
                holder.payType.setText(getString(R.string.finance_code_detail_pay_type, CommonUtils.isEmpty(item.detailTypeDesc) ? "" : item.detailTypeDesc));
                holder.payTime.setText(getString(R.string.finance_code_consume_date, CommonUtils.isEmpty(item.useTime) ? "" : item.useTime));
                // In mode 0, showType 0 shows the detail block and hides the status line. showType
                // 1 hides the block and shows detailTypeDesc as the status.
                if (codeType == 0) {
                    if (item.showType == 0) {
                        holder.layout.setVisibility(View.VISIBLE);
                        holder.flowCodeStatus.setVisibility(View.GONE);
                    } else if (item.showType == 1) {
                        holder.layout.setVisibility(View.GONE);
                        holder.flowCodeStatus.setText(item.detailTypeDesc);
                        holder.flowCodeStatus.setVisibility(View.VISIBLE);
                    }
                } else if (codeType == 1) {
                    holder.layout.setVisibility(View.VISIBLE);
                }
                // Copied into a final local so the click listener can capture it.
                final String costMoneyMsg = item.costMoneyMsg;
                if (CommonUtils.isEmpty(costMoneyMsg)) {
                    holder.priceInfoIcon.setVisibility(View.GONE);
                } else {
                    holder.priceInfoIcon.setVisibility(View.VISIBLE);
                    // The info icon and its click listener appear only when costMoneyMsg has text.
                    holder.priceInfoIcon.setOnClickListener(new CodeDetailActionClickListener(this, costMoneyMsg));
                }
                if (CommonUtils.isEmpty(item.desc)) {
                    holder.remarkLayout.setVisibility(View.GONE);
                } else {
                    holder.remarkLayout.setVisibility(View.VISIBLE);
                    holder.remark.setText(item.desc);
                }
                // One field, relationMoneyDesc, controls both the divider and the related-business
                // block.
                if (CommonUtils.isEmpty(item.relationMoneyDesc)) {
                    holder.divider.setVisibility(View.GONE);
                    holder.relatedBizLayout.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.relatedBizLayout.setVisibility(View.VISIBLE);
                    holder.relatedBizMoney.setText(item.relationMoneyDesc);
                    // The listener gets the whole item, not just the text shown.
                    holder.relatedBizLayout.setOnClickListener(new CodeDetailRelatedBizClickListener(this, item));
                }
            }
            return convertView;
        }

    }

    private class DetailViewHolder {
        LinearLayout layout;

        TextView flowCode;

        TextView flowCodeStatus;

        TextView orderId;

        TextView dealName;

        TextView consumeUser;

        TextView branch;

        TextView payType;

        TextView payTime;

        TextView consumePrice;

        TextView couponPrice;

        TextView price;

        ImageView priceInfoIcon;

        LinearLayout remarkLayout;

        TextView remark;

        View divider;

        RelativeLayout relatedBizLayout;

        TextView relatedBizMoney;

    }

    @Override
    public TitleBarModel getSource() {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) rootView.findViewById(R.id.title_name)).setText(R.string.finance_code_detail_title);
        rootView.findViewById(R.id.right_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.left_button);
        cancelButton.setText("");
        // The left title-bar button closes through a listener that receives this fragment.
        cancelButton.setOnClickListener(new CodeDetailCloseListener(this));
        TitleBarModel.Builder b = new TitleBarModel.Builder();
        b.setCustomView(rootView);
        return b.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_code_detail_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_code_detail";
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshHelper != null) {
            refreshHelper.reset();
        }
    }
}
