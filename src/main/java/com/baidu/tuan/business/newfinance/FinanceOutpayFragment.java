/*
 * Shows a merchant's payout records as a pull-to-refresh list with a summary header, filtered by
 * payout type, status and a date range. createContentView builds the filter state first, then the
 * type and status filters, the date picker, the header and the list, and finally loadData asks the
 * summary requester and the list loader for data. Filter changes go into the shared FilterState,
 * whose dirty flag lets refreshIfDirty skip reloads when nothing changed. Rows not yet finally
 * confirmed show a confirm button, confirmFinalPay posts that confirmation, and openDetail picks a
 * detail screen by settlement system and pay type.
 */
package com.baidu.tuan.business.newfinance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newfinance.settlement.PayOutSummaryResponse;
import com.baidu.tuan.business.newfinance.settlement.PayRecordResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class FinanceOutpayFragment extends BUFragment implements View.OnClickListener
{
    private View rootView;
    private CheckedTextView typeText;
    private CheckedTextView statusText;
    private RelativeLayout typeLayout;
    private RelativeLayout statusLayout;

    TextView dateFromView;
    TextView dateToView;
    NuomiAlertDialog datePickerDialog;

    private TextView totalCountView;
    private TextView accountMoneyView;
    private com.baidu.tuan.business.view.PayTypeFilterView typeFilter;
    private com.baidu.tuan.business.view.PayStatusFilterView statusFilter;
    private com.baidu.tuan.business.view.PayTypeFilterView.PayTypeSelectListener typeFilterListener;
    private com.baidu.tuan.business.view.PayStatusFilterView.PayStatusSelectListener statusFilterListener;

    DatePicker datePicker;
    private View headerView;

    /**
     * Current type, status and date selections; created in createContentView before any filter
     * view reads or writes it.
     */
    FinanceOutpayFragment.FilterState filterState;
    int selectedIndex = -1;
    /**
     * Start of the current server day in milliseconds, set once in initDateFilter.
     */
    long todayMillis;
    String dateFromText;
    String dateToText;
    /**
     * Range start in milliseconds: the end of the day six days before today at first, later the
     * value parsed from a date passed to applyDateFilter.
     */
    long fromMillis;
    /**
     * Which date field opened the picker: 0 for the start date, 1 for the end date, taken from the
     * view tag in onClick.
     */
    int pickedDateIndex;

    /**
     * Pending final-confirm request, kept so a new confirmation can abort the previous one before
     * sending.
     */
    MapiRequest confirmRequest;
    OutpaySummaryRequester loader;
    private OutpaySummaryRequester.SummaryListener loaderCallback;

    PullToRefreshListView listView;
    PullToRefreshLoader<PayRecordResponse, PayRecordResponse.PayRecord> listHelper;
    ListViewAdapter<PayRecordResponse.PayRecord> adapter;
    private ListDataSource<PayRecordResponse, PayRecordResponse.PayRecord> refreshListener;
    DataLoaderListener loadListener;

    NuomiAlertDialog tipDialog;
    private DatePicker.OnDateChangedListener dateChangedListener = new OutpayDateChangedListener(this);
    /**
     * One shared callback for every confirmFinalPay request; the same object is used both to send
     * and to abort.
     */
    BaseResponseCallback<BaseResponse2> requestListener = new OutpayConfirmCallback(this);

    /**
     * 筛选条件改变时刷新列表
     */
    final void refreshIfDirty()
    {
        // Does nothing before initListView has built the loader, or when no setter has changed a
        // value since the last clearDirty.
        if (listHelper == null || !filterState.isDirty())
        {
            return;
        }
        // The flag is cleared before requesting, so a second call with unchanged filters does not
        // reload again.
        filterState.clearDirty();
        listHelper.setRefreshing(true);
        listHelper.requestData();
    }

    /**
     * 写入筛选条件
     */
    class FilterState
    {
        /**
         * Indexes start at 0 and dates at empty text until initDateFilter writes the default
         * range.
         */
        private int typeIndex;
        private int statusIndex;
        private String dateFrom = "";
        private String dateTo = "";

        /**
         * Starts true, so the first check reports a change. Each setter only ORs a difference into
         * it, so once set it stays set until clearDirty. Example: with typeIndex 0,
         * setTypeIndex(0) leaves the flag as it was, setTypeIndex(2) sets it, and a later
         * setTypeIndex(0) keeps it true.
         */
        private boolean dirty = true;

        /**
         * Private, yet the enclosing fragment can still construct it; createContentView makes a
         * new one each time the view is built.
         */
        private FilterState()
        {
        }

        public int getTypeIndex()
        {
            return typeIndex;
        }

        public void setTypeIndex(int index)
        {
            dirty = typeIndex != index || dirty;
            typeIndex = index;
        }

        public int getStatusIndex()
        {
            return statusIndex;
        }

        public void setStatusIndex(int index)
        {
            dirty = this.statusIndex != index || dirty;
            this.statusIndex = index;
        }

        public String getDateFrom()
        {
            return dateFrom;
        }

        public void setDateFrom(String from)
        {
            // Dates are compared as text through CommonUtils.equalsText, not by reference.
            dirty = !CommonUtils.equalsText(dateFrom, from) || dirty;
            dateFrom = from;
        }

        public String getDateTo()
        {
            return dateTo;
        }

        public void setDateTo(String to)
        {
            dirty = !CommonUtils.equalsText(dateTo, to) || dirty;
            dateTo = to;
        }

        public void clearDirty()
        {
            dirty = false;
        }

        public boolean isDirty()
        {
            return dirty;
        }

    }

    /**
     * View lookups cached per row view and stored as its tag, so recycled rows skip findViewById.
     */
    private class OutpayRecordHolder
    {
        TextView typeView;
        TextView taskIdView;
        TextView amountView;
        TextView statusView;
        TextView timeSnapView;
        TextView timeView;
        Button confirmButton;
    }

    /**
     * 出款记录列表适配器
     */
    class OutpayRecordAdapter extends ListViewAdapter<PayRecordResponse.PayRecord>
    {

        final FinanceOutpayFragment fragment = FinanceOutpayFragment.this;

        public OutpayRecordAdapter(Context context)
        {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, PayRecordResponse.PayRecord data)
        {
            // Only brand-new rows are inflated and given a holder; recycled rows reuse the tag set
            // here.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_out_pay_record_item, null);
                OutpayRecordHolder holder = new OutpayRecordHolder();
                holder.amountView = (TextView) convertView.findViewById(R.id.outpay_paymoney);
                holder.statusView = (TextView) convertView.findViewById(R.id.outpay_status);
                holder.taskIdView = (TextView) convertView.findViewById(R.id.outpay_taskid);
                holder.timeView = (TextView) convertView.findViewById(R.id.outpay_time);
                holder.timeSnapView = (TextView) convertView.findViewById(R.id.outpay_time_snap);
                holder.typeView = (TextView) convertView.findViewById(R.id.outpay_type);
                holder.confirmButton = (Button) convertView.findViewById(R.id.confirm_button);
                convertView.setTag(holder);
            }
            OutpayRecordHolder holder = (OutpayRecordHolder) convertView.getTag();
            final PayRecordResponse.PayRecord item = data;
            final long taskId = item.taskId;
            if (holder != null && item != null)
            {
                // A new click listener is attached on every bind with this row's record, because a
                // recycled view would otherwise still point at the record it showed before.
                convertView.setOnClickListener(new OutpayRecordClickListener(this, data));
                // An empty amount is formatted as empty text inside the payment string.
                holder.amountView.setText(getString(R.string.common_payment, CommonUtils.isEmpty(item.payMoney) ? ""
                        : item.payMoney));

                // 未最终确认，显示确认按钮
                if (item.finalConfirmType == 0)
                {
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                    // Row position and task id are captured at bind time for the confirm listener.
                    holder.confirmButton.setOnClickListener(new OutpayFinalConfirmClickListener(this, position, taskId));
                }
                else
                {
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(CommonUtils.isEmpty(item.payStatusDesc) ? "" : item.payStatusDesc);

                    // Colour follows the server's status text: the "sent to bank" text gives
                    // orange, the "bank payment succeeded" text gives green, and any other text,
                    // including empty, gives black.
                    if ("发送到银行".equals(item.payStatusDesc))
                    {
                        holder.statusView.setTextColor(getSafeResources().getColor(R.color.text_orange));
                    }
                    else if ("银行付款成功".equals(item.payStatusDesc))
                    {
                        holder.statusView.setTextColor(getSafeResources().getColor(R.color.award_pay_green));
                    }
                    else
                    {
                        holder.statusView.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                    }
                }
                holder.taskIdView.setText(getString(R.string.finance_audit_task_id, String.valueOf(item.taskId)));
                holder.timeView.setText(getString(R.string.finance_audit_pay_time, CommonUtils.isEmpty(item.payTime) ? ""
                        : item.payTime));
                // A missing snapshot time shows a dash, while the other empty fields show empty
                // text.
                holder.timeSnapView.setText(CommonUtils.isEmpty(item.payTimeSnap) ? "-" : item.payTimeSnap);
                holder.typeView.setText(getString(R.string.finance_outpay_record_out_type,
                        CommonUtils.isEmpty(item.payTypeDesc) ? "" : item.payTypeDesc));
            }

            return convertView;
        }

        /**
         * 打开详情列表
         * 
         * @param data
         */
        final void openDetail(PayRecordResponse.PayRecord data)
        {
            // Choice of screen: settleSystem 1 with payType 10001 opens autopaydetail with the
            // task id in a bundle and request code 1. settleSystem 1 with payType 10002 opens
            // withdrawpaydetail with the id in the URI query. settleSystem 2 opens finpaydetail
            // with task id and pay status and request code 2. Any other combination opens nothing.
            if (data.settleSystem == 1)
            {
                if (data.payType == 10001)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TASK_ID", data.taskId);
                    intent.putExtras(bundle);
                    Uri uri = Uri.parse("bnm://autopaydetail");
                    intent.setData(uri);
                    FinanceOutpayFragment.this.startActivityForResult(intent, 1);
                }
                else if (data.payType == 10002)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Started without a result, so returning from this screen never reaches the
                    // reload in onActivityResult.
                    Uri uri = Uri.parse("bnm://withdrawpaydetail?KEY_TASK_ID=" + data.taskId);
                    intent.setData(uri);
                    FinanceOutpayFragment.this.startActivity(intent);
                }
            }
            else if (data.settleSystem == 2)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("TASK_ID", data.taskId);
                intent.putExtra("PAY_STATUS", data.payStatus);
                Uri uri = Uri.parse("bnm://finpaydetail");
                intent.setData(uri);
                FinanceOutpayFragment.this.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Posts the final-payment confirmation for one task together with the login ticket. Any
     * earlier confirm request still stored is aborted first, so two confirmations are not in
     * flight at once.
     */
    void confirmFinalPay(long taskId)
    {
        if (confirmRequest != null)
        {
            getMapiService().abort(confirmRequest, requestListener, true);
        }
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("taskId", taskId);
        confirmRequest = MapiRequestFactory.create(url + "/fin/mobile/payment/confirmFinalPay",
                BaseResponse2.class, params);
        getMapiService().exec(confirmRequest, requestListener);
    }

    /**
     * 显示头部账务信息
     * 
     * @param data
     */
    void showSummary(PayOutSummaryResponse.PayOutSummaryData data)
    {
        totalCountView.setText(data.payOutTotalCount);
        accountMoneyView.setText(getString(R.string.common_payment, data.payOutTotalMoney));
    }

    /**
     * Uses reflection to write the inverse of isShowing into the private mShowing field declared
     * two classes above the dialog's own class, so passing true stores false. Any reflection
     * failure, such as that field not being declared there, is only printed and the field keeps
     * its value.
     */
    void setDialogShowing(boolean isShowing)
    {
        try
        {
            Field field1 = datePickerDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field1.setAccessible(true);
            field1.set(datePickerDialog, !isShowing);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text shows nothing. Otherwise any tip still on screen is dismissed and
     * replaced by a new cancelable dialog, so at most one tip is open at a time.
     */
    void showTip(String content)
    {
        if (!CommonUtils.isEmpty(content))
        {
            if (tipDialog != null && tipDialog.isShowing())
            {
                tipDialog.dismiss();
            }
            tipDialog = null;
            tipDialog = DialogFactory.createAlertDialog(getActivity());
            tipDialog.setMessage(content);
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setPositiveButton(getString(R.string.dialog_tip_ok), new OutpayTipDismissListener(this));
            tipDialog.show();
        }
    }

    /**
     * Order matters: filterState must exist before initTypeFilters reads its status index and
     * initDateFilter writes the default dates. initHeader must run before initListView adds the
     * header, and loadData needs both the list loader and the dates.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.finance_outpay_fragment, container, false);
        filterState = new FilterState();

        initTypeFilters();
        initDateFilter();
        initHeader();

        initListView();
        loadData();
        return rootView;
    }

    private void initTypeFilters()
    {
        this.typeLayout = (RelativeLayout) rootView.findViewById(R.id.finance_deal_type_layout);
        this.statusLayout = (RelativeLayout) rootView.findViewById(R.id.finance_deal_status_layout);

        this.typeText = (CheckedTextView) rootView.findViewById(R.id.finance_deal_type);
        this.statusText = (CheckedTextView) rootView.findViewById(R.id.finance_deal_status);

        // The host activity must be a BDActivity, or these casts throw.
        typeFilter = new com.baidu.tuan.business.view.PayTypeFilterView((BDActivity) getActivity());
        statusFilter = new com.baidu.tuan.business.view.PayStatusFilterView((BDActivity) getActivity(), filterState.getStatusIndex());

        typeFilter.setIndicatorView(typeText);
        statusFilter.setIndicatorView(statusText);

        typeFilter.setOutsideView(typeLayout);
        statusFilter.setOutsideView(statusLayout);

        typeFilterListener = new OutpayPayTypeSelectListener(this);
        typeFilter.setSelectListener(typeFilterListener);
        typeFilter.onDismissed();

        statusFilterListener = new OutpayPayStatusSelectListener(this);
        statusFilter.setSelectListener(statusFilterListener);
        statusFilter.onDismissed();
    }

    /**
     * Builds the default seven-day range ending today from server time. toStartOfDay gives
     * todayMillis. The calendar then moves to the end of the day, and subtracting seven days and
     * adding one lands at the end of the day six days earlier. Example: if today is day 10, the
     * range runs from day 4 to day 10, both inclusive.
     */
    @SuppressLint("NewApi")
    private void initDateFilter()
    {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(ServerTimeManager.getServerTime());

        CommonUtils.toStartOfDay(calendar);
        todayMillis = calendar.getTimeInMillis();

        CommonUtils.toEndOfDay(calendar);

        // One day in milliseconds, 86,400,000, which still fits in an int before being widened.
        long dayMillis = 60 * 60 * 24 * 1000;
        fromMillis = calendar.getTimeInMillis() - dayMillis * 7 + dayMillis;

        dateFromText = CommonUtils.formatDate(fromMillis, "yyyy-MM-dd");
        dateToText = CommonUtils.formatDate(todayMillis, "yyyy-MM-dd");

        this.dateFromView = (TextView) rootView.findViewById(R.id.date_from);
        this.dateToView = (TextView) rootView.findViewById(R.id.date_to);

        dateFromView.setText(dateFromText);
        dateToView.setText(dateToText);

        filterState.setDateFrom(dateFromText);
        filterState.setDateTo(dateToText);

        // The tags let onClick tell the two fields apart: 0 marks the start date, 1 the end date.
        dateFromView.setTag(Integer.valueOf(0));
        dateToView.setTag(Integer.valueOf(1));

        dateFromView.setOnClickListener(this);
        dateToView.setOnClickListener(this);

        datePickerDialog = DialogFactory.createAlertDialog(getActivity());
        View datePickerView = LayoutInflater.from(getActivity()).inflate(R.layout.date_picker_view, null);
        datePicker = (DatePicker) datePickerView.findViewById(R.id.deal_date_picker);

        // setCalendarViewShown needs API level 11, which is what the NewApi suppression on this
        // method covers.
        datePicker.setCalendarViewShown(false);
        // The picker starts at today, because the calendar still holds today's end of day.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                dateChangedListener);

        datePickerDialog.setCustomView(datePickerView);
        datePickerDialog.setTitle(" ");
        datePickerDialog.setNegativeButton(getString(R.string.dialog_cancel), new OutpayDateCancelListener(this));
        datePickerDialog.setPositiveButton(getString(R.string.dialog_ok), new OutpayDateConfirmListener(this));
    }

    private void initHeader()
    {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_outpay_header_view, null);
        this.accountMoneyView = (TextView) headerView.findViewById(R.id.outpay_account_money);
        this.totalCountView = (TextView) headerView.findViewById(R.id.outpay_total_count);

        ImageView accountInfoView = (ImageView) headerView.findViewById(R.id.outpay_account_money_info_img);
        accountInfoView.setOnClickListener(new OutpaySumTipClickListener(this));
    }

    /**
     * Requests the summary header and the first list page with the current filters. A new callback
     * object is built on every call, but it is only handed over when the requester is first
     * created; later calls reuse the existing requester. The dirty flag is not cleared here.
     */
    private void loadData()
    {
        loaderCallback = new OutpaySummaryLoadListener(this);
        if (loader == null)
        {
            loader = new OutpaySummaryRequester(this, loaderCallback);
        }
        loader.requestSummary(filterState.getDateFrom(), filterState.getDateTo(), filterState.getStatusIndex(),
                filterState.getTypeIndex());

        // listHelper must already have been built by initListView.
        listHelper.setRefreshing(true);
        listHelper.requestData();
    }

    @Override
    public TitleBarModel getSource()
    {
        // The title bar hides both right-side buttons and leaves the left button as a blank-text
        // back control.
        final View captionView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) captionView.findViewById(R.id.title_name);
        titleView.setText(R.string.finance_outpay_title);
        captionView.findViewById(R.id.right_button).setVisibility(View.GONE);
        captionView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        final TextView leftView = (TextView) captionView.findViewById(R.id.left_button);
        leftView.setText("");
        leftView.setOnClickListener(new OutpayBackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(captionView);
        return builder.build();
    }

    /**
     * 切换周期，重置分类，状态
     * 
     * @param date
     */
    public void applyDateFilter(String date)
    {
        // 日期变化，重置分类、状态
        typeText.setText(getString(R.string.finance_outpay_type_all));
        // Changing the start date resets the type to index 0 both in the filter view and in
        // filterState.
        typeFilter.setSelectedType(0);
        filterState.setTypeIndex(0);

        statusText.setText(getString(R.string.finance_outpay_status_all));
        // Only the status filter view is told to select index 0; filterState's status index is not
        // set directly in this method.
        statusFilter.setSelectedStatus(0, true);

        dateFromView.setText(date);
        // fromMillis is parsed from the same yyyy-MM-dd text that is written to the start field.
        fromMillis = CommonUtils.parseDateMillis(date, "yyyy-MM-dd");
        filterState.setDateFrom(date);

        // Reloads the list whether or not anything changed, bypassing refreshIfDirty; the summary
        // header is not requested again.
        listHelper.setRefreshing(true);
        listHelper.requestData();
    }

    public void initListView()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.audit_data_listview);
        listView.getRefreshableView().setDivider(null);
        listHelper = new PullToRefreshLoader<PayRecordResponse, PayRecordResponse.PayRecord>(getActivity(), listView,
                getMapiService());
        // The header must already be inflated by initHeader.
        listHelper.addHeaderView(headerView);
        // 设置空View
        listHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.tip_no_data)), true);
        adapter = new OutpayRecordAdapter(getActivity());
        listHelper.setAdapter(adapter);
        refreshListener = new OutpayPageDataConverter(this);
        // The loader gets its page-data converter and its request factory from separate objects
        // bound to this fragment.
        listHelper.setLoadingListener(refreshListener);
        loadListener = new OutpayListLoaderListener(this);
        listHelper.setRequestFactory(loadListener);
    }

    @Override
    protected String getPageName()
    {
        return getString(R.string.finance_outpay_log_title);
    }

    @Override
    protected String getPageTag()
    {
        return "page_finance_pool_outpay";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored: any RESULT_OK reloads both the summary and the list.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                loadData();
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Reads the field's current yyyy-MM-dd text to preset the picker; text that does not split
        // into exactly three digit groups leaves the picker closed.
        if (v == this.dateFromView || v == this.dateToView)
        {
            String date = ((TextView) v).getText().toString();
            String[] result = date.split("-");
            if (result != null && result.length == 3 && TextUtils.isDigitsOnly(result[0])
                    && TextUtils.isDigitsOnly(result[1]) && TextUtils.isDigitsOnly(result[2]))
            {
                Object tag = v.getTag();
                if (tag instanceof Integer)
                {
                    this.pickedDateIndex = ((Integer) tag).intValue();
                    // DatePicker months are zero-based, hence the minus one: month text 03 becomes
                    // month index 2.
                    datePicker.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1,
                            Integer.parseInt(result[2]));
                    datePickerDialog.show();
                }
            }
        }
    }

    @Override
    public void onStop()
    {
        // When the fragment stops, the list loader is reset and any summary request is cancelled.
        // Both are null-checked because the view may never have been created.
        super.onStop();
        if (listHelper != null)
        {
            listHelper.reset();
        }
        if (loader != null)
        {
            loader.cancelRequest();
        }
    }
}
