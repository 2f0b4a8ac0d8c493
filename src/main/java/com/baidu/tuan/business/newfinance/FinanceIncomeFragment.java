/*
 * Shows a merchant's income records as a pull-to-refresh list under a summary header, filtered by
 * deal type, deal, branch and a from/to date range. createContentView builds the filters, starts
 * the branch-list request, sets the default dates, builds the header, wires the list loader and
 * then triggers the first load. Every filter value goes through QueryParams, whose dirty flag lets
 * refreshIfChanged reload only when something actually changed. The summary request reads the same
 * QueryParams. Replies reach the fragment through callback and listener objects constructed with
 * this fragment, and IncomeHandler maps messages 2 and 3 onto updateSummaryViews.
 */
package com.baidu.tuan.business.newfinance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse;
import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse.DailyIncome;
import com.baidu.tuan.business.newfinance.settlement.IncomeSummaryResponse;
import com.baidu.tuan.business.newfinance.settlement.IncomeSummaryResponse.IncomeSummaryData;
import com.baidu.tuan.business.view.DealTypeFilterView;
import com.baidu.tuan.business.view.DealListFilterView;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList.CommonListItem;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the two date fields only; the header icons, list rows, popups and
 * title bar each get their own listener objects.
 */
public class FinanceIncomeFragment extends BUFragment implements View.OnClickListener{
    
    /**
     * Inflated first in createContentView; every init method looks its views up in it, so none of
     * them may run before inflation.
     */
    private View rootView;
    
    private RelativeLayout dealTypeLayout;
    private RelativeLayout dealTitleLayout;
    private RelativeLayout dealBranchLayout;
    
    private CheckedTextView dealTypeView;
    CheckedTextView dealTitleView;
    CheckedTextView dealBranchView;
    
    private DealTypeFilterView dealTypePopup;
    DealListFilterView dealTitlePopup;
    private NuomiPopupWindowCommonList branchPopup;
    
    TextView dateFromView;
    TextView dateToView;
    DatePicker datePicker;
    
    /**
     * Created with the fragment, so messages posted before the views exist would still reach
     * updateSummaryViews; that method only touches views once summary is set.
     */
    Handler handler = new IncomeHandler(this);
    /**
     * Reaches the fragment through getOwner and does nothing when that returns null, so a late
     * message after the fragment is gone is dropped.
     */
    private static class IncomeHandler extends WeakOwnerHandler<FinanceIncomeFragment> {

        protected IncomeHandler(FinanceIncomeFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                FinanceIncomeFragment fragment = this.getOwner();
                if (fragment != null) {
                    // Message codes 2 and 3 are handled the same way, by redrawing the summary
                    // header; any other code is ignored.
                    switch (msg.what) {
                        case 2:
                            fragment.updateSummaryViews();
                            break;
                        case 3:
                            fragment.updateSummaryViews();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * One dialog serves both date fields; pickerTarget records which field opened it.
     */
    NuomiAlertDialog datePickerDialog;
    /**
     * The text fields hold yyyy-MM-dd strings, the same form passed to QueryParams; the millis
     * fields hold the default range computed in initDates.
     */
    String dateFromText;
    String dateToText;
    long dateFromMillis;
    long dateToMillis;
    
    /**
     * Blank or null messages are ignored. Any dialog still on screen is dismissed and replaced, so
     * at most one message dialog is shown, and it closes on back, on an outside touch or on its OK
     * button.
     */
    void showMessage(final String msg) {
        if (!CommonUtils.isEmpty(msg)) {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
            messageDialog = DialogFactory.createAlertDialog(getActivity());
            messageDialog.setMessage(msg);
            messageDialog.setCancelable(true);
            messageDialog.setCanceledOnTouchOutside(true);
            messageDialog.setPositiveButton(getString(R.string.dialog_tip_ok),new DialogDismissListener(this));
            messageDialog.show();
        }
    }
    
    // Sets the private "mShowing" flag of the date dialog's base class by reflection.
    void setDialogShowing(boolean value) {
        // The field is looked up on the grandparent of the dialog's runtime class, and any lookup
        // or access failure is only printed, leaving the dialog unchanged.
        try {
            Field field = datePickerDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing"); 
            field.setAccessible(true);
            // The stored value is the opposite of the argument: setDialogShowing(false) writes
            // true and setDialogShowing(true) writes false.
            field.set(datePickerDialog, !value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Turns the branch list into the two-level city and branch data of the branch popup, or hides
     * the branch filter when it cannot be used.
     */
    void showBranchFilter(CityBranches[] cityBranches) {
        // A user whose login is not a master account, or who has no city branches, is limited to
        // the branch id stored at login; the filter row is hidden, so firmId stays fixed at that
        // value.
        if (BUApplication.getPreference().getLoginIsMaster() ==0 || cityBranches == null || cityBranches.length == 0) {
            queryParams.setFirmId(BUApplication.getPreference().getBranchBizId());
            dealBranchLayout.setVisibility(View.GONE);
        } else {
            // Builds a two-level list: cities at the top, each holding its branches as children.
            List<CommonListItem> cities = new ArrayList<CommonListItem>();
            
            List<CommonListItem> merchants = new ArrayList<CommonListItem>();
            // The "all" entry gets one child with id 0 and an empty label, so it has a second
            // level like every city; id 0 matches the firmId default that initFilters sets.
            CommonListItem branchItem = new CommonListItem();
            branchItem.itemId = 0L;
            branchItem.label = "";
            merchants.add(branchItem);
            
            CommonListItem allItem = new CommonListItem();
            allItem.itemId = 0L;
            allItem.label = getString(R.string.finance_income_branch_all);
            allItem.children = merchants;
            cities.add(allItem);
            
            // Null cities and cities without a merchant list are skipped; a city whose list is
            // empty is still added, with no children. Null branches inside a city are skipped.
            if (cityBranches != null && cityBranches.length > 0) {
                for (CityBranches city : cityBranches) {
                    if (city != null && city.merchantList != null) {
                        CommonListItem cityItem = new CommonListItem();
                        cityItem.itemId = city.cityId;
                        cityItem.label = city.cityName;
                        
                        merchants = new ArrayList<CommonListItem>();
                        
                        for (BranchItem branch : city.merchantList) {
                            if (branch != null) {
                                branchItem = new CommonListItem();
                                branchItem.itemId = branch.id;
                                branchItem.label = branch.name;
                                merchants.add(branchItem);
                            }
                        }
                        
                        cityItem.children = merchants;
                        
                        cities.add(cityItem);
                    }
                }
            }
            
            // For example two cities with three and two branches give three top entries: "all"
            // with one child, then the cities with three and two children.
            branchPopup.setData(cities);
        }
    }
    
    /**
     * Kept so a repeated loadBranches aborts the request still in flight before sending a new one.
     */
    private MapiRequest branchRequest;
    private BaseResponseCallback<BranchResponse> branchCallback;
    private View.OnClickListener clickListener = new IncomeTipClickListener(this);
    
    /**
     * Receives the city branch array once the branch list is loaded; the fragment creates its own
     * instance in loadBranches.
     */
    public interface BranchListener {
        public void onBranchesLoaded(CityBranches[] cityBranches);
    }
    
    BranchListener branchListener;
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePickerDateChangedListener(this);
    NuomiAlertDialog messageDialog;
    /**
     * 0 when the from-date field opened the picker, 1 for the to-date field, taken from the tags
     * set in initDates.
     */
    int pickerTarget;
    /**
     * Sends the branch-list request; the reply goes to branchCallback.
     */
    private void loadBranches() {
        // Aborting first means only the latest request can deliver a reply.
        if (branchRequest != null) {
            this.getMapiService().abort(branchRequest, branchCallback, true);
        }
        // The callback and listener are created on the first call and reused, so aborting by
        // callback matches the one in use.
        if (branchCallback == null) {
            branchCallback = new BranchInfoCallback(this);
        }
        if (branchListener == null) {
            branchListener = new BranchListListener(this);
        }
        
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        
        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries only the login ticket, so the branch list does not depend on any
        // filter.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        
        url = url + "/fin/mobile/flowIncome/showFirmList";
        
        branchRequest = MapiRequestFactory.create(url, BranchResponse.class, params);
        this.getMapiService().exec(branchRequest, branchCallback);
    }
    
    private View headerView;
    
    private TextView incomeValueView;
    private TextView paymentValueView;
    private TextView consumeValueView;
    
    private ImageView incomeInfoImg;
    private ImageView paymentInfoImg;
    
    /**
     * Inflates the summary header that initList attaches above the list, and creates the summary
     * callback.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_income_header_view, null);
        
        incomeValueView = (TextView) headerView.findViewById(R.id.income_value);
        paymentValueView = (TextView) headerView.findViewById(R.id.payment_value);
        consumeValueView = (TextView) headerView.findViewById(R.id.consume_value);
        
        incomeInfoImg = (ImageView) headerView.findViewById(R.id.income_value_info_img);
        paymentInfoImg = (ImageView) headerView.findViewById(R.id.payment_value_info_img);
        
        // The tags 4 and 5 let the shared clickListener tell the income and payment info icons
        // apart.
        incomeInfoImg.setTag(4);
        paymentInfoImg.setTag(5);
        
        incomeInfoImg.setOnClickListener(clickListener);
        paymentInfoImg.setOnClickListener(clickListener);
        
        // loadSummary passes this callback to both exec and abort, so initHeader must run before
        // any summary load.
        sumCallback = new FinanceSummaryCallback(this);
    }
    
    private PullToRefreshListView recordListView;
    /**
     * Drives paging and refreshing of the record list, asking loaderListener for each request and
     * listEventListener for converting the replies.
     */
    PullToRefreshLoader<IncomeDetailResponse, DailyIncome> listLoader;
    private ListViewAdapter<DailyIncome> recordAdapter;
    private ListDataSource<IncomeDetailResponse, DailyIncome> listEventListener;
    DataLoaderListener loaderListener;
    
    /**
     * Holds the current filter values shared by the summary request and the list requests.
     */
    QueryParams queryParams;
    
    /**
     * Each setter ORs a change into dirty, so once any value differs the flag stays set until
     * markClean, even if a later call restores the old value. Setting dealType 0 to 0 leaves dirty
     * as it was, while 0 to 2 sets it.
     */
    class QueryParams {
        private int dealType;
        private long dealId;
        private String startTime = "";
        private String endTime = "";
        private long firmId;
        /**
         * Starts true so the first refreshIfChanged after construction always loads data.
         */
        private boolean dirty = true;
        
        private QueryParams() {
        }
        
        public int getDealType() {
            return dealType;
        }
        
        public void setDealType(int value) {
            dirty = this.dealType != value || dirty;
            dealType = value;
        }
        
        public long getDealId() {
            return dealId;
        }
        public void setDealId(long value) {
            dirty = this.dealId != value || dirty;
            dealId = value;
        }
        public String getStartTime() {
            return startTime;
        }
        public void setStartTime(String value) {
            // Times are compared as text through CommonUtils.equalsText, not as parsed dates.
            dirty = !CommonUtils.equalsText(startTime, value) || dirty;
            startTime = value;
        }
        public String getEndTime() {
            return endTime;
        }
        public void setEndTime(String value) {
            dirty = !CommonUtils.equalsText(endTime, value) || dirty;
            endTime = value;
        }
        public long getFirmId() {
            return firmId;
        }
        public void setFirmId(long value) {
            dirty = this.firmId != value || dirty;
            firmId = value;
        }
        public void markClean() {
            dirty = false;
        }
        public boolean isDirty() {
            return dirty;
        }
    }
    
    /**
     * Reloads the list only when a filter changed since the last load; with no loader yet it does
     * nothing and leaves the flag set.
     */
    final void refreshIfChanged() {
        if (listLoader != null) {
            if (queryParams.isDirty()) {
                // Cleared before the request is sent, so a second call with no new changes does
                // not reload again.
                queryParams.markClean();
                listLoader.setRefreshing(true);
                listLoader.requestData();
            }
        }
    }
    
    private BaseResponseCallback<IncomeSummaryResponse> sumCallback;
    MapiRequest sumRequest;
    
    IncomeSummaryData summary;
    
    /**
     * Sends the summary request for the current filters, replacing any request still in flight.
     */
    final void loadSummary() {
        if (sumRequest != null) {
            this.getMapiService().abort(sumRequest, sumCallback, true);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/flowIncome/sumInfo");
        
        Map<String, Object> params = new HashMap<String, Object>();
        // User id and ticket come from the stored login, while the filter values come from
        // queryParams at the moment of the call.
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        
        params.put("dealType", queryParams.getDealType());
        
        // A zero deal id means all deals of the type.
        params.put("dealId", queryParams.getDealId());
        params.put("startTime", queryParams.getStartTime());
        params.put("endTime", queryParams.getEndTime());
        params.put("firmId", queryParams.getFirmId());
        
        // Kept in sumRequest so a later call or onStop can abort it.
        sumRequest = MapiRequestFactory.create(builder.toString(), IncomeSummaryResponse.class, params);
        this.getMapiService().exec(sumRequest, sumCallback);
    }
    
    /**
     * Does nothing while summary is null. Each amount that is empty blanks its view; otherwise it
     * is shown through the common_payment format string.
     */
    final void updateSummaryViews() {
        if (summary != null) {
            incomeValueView.setText(CommonUtils.isEmpty(summary.incomeTotalMoney) ? "" : this.getSafeResources().getString(R.string.common_payment, summary.incomeTotalMoney));
            paymentValueView.setText(CommonUtils.isEmpty(summary.merTotalMoney) ? "" : this.getString(R.string.common_payment, summary.merTotalMoney));
            consumeValueView.setText(CommonUtils.isEmpty(summary.consumerMoney) ? "" : this.getSafeResources().getString(R.string.common_payment, summary.consumerMoney));
        }
    }
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: queryParams must exist before initFilters and initDates call its setters,
        // and initHeader must run before initList because the loader adds headerView as its list
        // header.
        rootView = inflater.inflate(R.layout.finance_income_fragment, container, false);
        queryParams = new QueryParams();
        initFilters();
        loadBranches();
        initDates();
        initHeader();
        initList();
        // Because queryParams starts dirty, this call always starts the first list load.
        refreshIfChanged();
        return rootView;
    }
    
    /**
     * Wires the pull-to-refresh list: header, empty view, adapter, reply converter and request
     * factory all go to the loader.
     */
    private void initList() {
        recordListView = (PullToRefreshListView) rootView.findViewById(R.id.income_record_listview);
        ListView contentView = recordListView.getRefreshableView();
        // Dividers are removed from the inner ListView.
        contentView.setDivider(null);
        
        listLoader = new PullToRefreshLoader<IncomeDetailResponse, DailyIncome>(this.getActivity(), recordListView, getMapiService());
        listLoader.addHeaderView(headerView);
        
        PopupEmptyView emptyView = new PopupEmptyView(this.getActivity(), getString(R.string.tip_no_data));
        // The empty view is shown when the loader has no records, using the no-data tip.
        listLoader.setEmptyView(emptyView, true);
        recordAdapter = new IncomeRecordAdapter(this.getActivity());
        listLoader.setAdapter(recordAdapter);
        listEventListener = new FinanceFlowDataConverter(this);
        
        listLoader.setLoadingListener(listEventListener);
        loaderListener = new FinanceFlowRequestFactory(this);
        listLoader.setRequestFactory(loaderListener);
    }
    
    /**
     * Shows two kinds of day rows: a plain income row, and a row with an adjustment amount whose
     * adjustment area takes its own clicks.
     */
    class IncomeRecordAdapter extends ListViewAdapter<DailyIncome> {

        final FinanceIncomeFragment fragment = FinanceIncomeFragment.this;

        public IncomeRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, DailyIncome item) {
            // getViewTypeCount returns 2, so a recycled convertView was built for the same type
            // and its tag holds a matching holder.
            RecordViewHolder holder = null;
            int type = this.getItemViewType(position);
            switch (type) {
                // Plain rows: a click on the row goes to IncomeItemClickListener.
                case 0:
                    if (convertView == null) {
                        holder = new RecordViewHolder();
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.finance_income_record_item, null);
                        
                        holder.rootView = convertView.findViewById(R.id.income_root_container);
                        holder.weekText = (TextView) convertView.findViewById(R.id.income_week_text);
                        holder.timeText = (TextView) convertView.findViewById(R.id.income_time_text);
                        holder.incomeText = (TextView) convertView.findViewById(R.id.income_money_text);
                        holder.consumeText = (TextView) convertView.findViewById(R.id.consume_money_text);
                        
                        convertView.setTag(holder);
                    } else {
                        holder = (RecordViewHolder) convertView.getTag();
                    }
                    
                    // A new listener is set on each bind so a recycled row reacts for its current
                    // item.
                    if (item != null) {
                        holder.rootView.setOnClickListener(new IncomeItemClickListener(this, item));
                    }
                    
                    break;
                // Adjustment rows also fill adjustText and route clicks on the adjustment area
                // separately from clicks on the row.
                case 1:
                    if (convertView == null) {
                        holder = new RecordViewHolder();
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.finance_income_record_adjust_item, null);
                        
                        holder.rootView = convertView.findViewById(R.id.income_root_container);
                        holder.weekText = (TextView) convertView.findViewById(R.id.income_week_text);
                        holder.timeText = (TextView) convertView.findViewById(R.id.income_time_text);
                        holder.incomeText = (TextView) convertView.findViewById(R.id.income_money_text);
                        holder.consumeText = (TextView) convertView.findViewById(R.id.consume_money_text);
                        holder.adjustText = (TextView) convertView.findViewById(R.id.income_adjust_text);
                        holder.adjustContainer = convertView.findViewById(R.id.income_adjust_container);
                        
                        convertView.setTag(holder);
                    } else {
                        holder = (RecordViewHolder) convertView.getTag();
                    }
                    
                    if (item != null) {
                        holder.adjustText.setText(FinanceIncomeFragment.this.getString(R.string.common_payment, item.adjustTotalMoney));
                        holder.rootView.setOnClickListener(new IncomeListClickListener(this, item));
                        holder.adjustContainer.setOnClickListener(new IncomeAdjustClickListener(this, item));
                    }
                    break;
            }
            // The fields common to both row kinds are filled after the switch; every amount uses
            // the common_payment format string.
            if (item != null) {
                holder.weekText.setText(item.weekTime);
                holder.timeText.setText(item.createTime);
                holder.incomeText.setText(FinanceIncomeFragment.this.getString(R.string.common_payment, item.incomeMoney));
                holder.consumeText.setText(FinanceIncomeFragment.this.getString(R.string.common_payment, item.consumerTotalMoney));
            }
            return convertView;
        }
        
        @Override
        public int getItemViewType(int position) {
            DailyIncome item = this.getItem(position);
            if (item != null && item.adjustVoList != null && item.adjustVoList.size() > 0) {
                return 1;
            }
            return 0;
        }
        
        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
    
    /**
     * Caches the row's views in the row tag; adjustText and adjustContainer are filled only for
     * adjustment rows.
     */
    private class RecordViewHolder {
        TextView weekText;
        TextView timeText;
        TextView incomeText;
        TextView consumeText;
        TextView adjustText;
        View adjustContainer;
        View rootView;
    }
    
    /**
     * Sets up the deal type, deal and branch filters with their "all" labels and popups, and
     * resets the matching query values.
     */
    private void initFilters() {
        dealTypeLayout = (RelativeLayout) rootView.findViewById(R.id.finance_deal_type_layout);
        dealTitleLayout = (RelativeLayout) rootView.findViewById(R.id.finance_deal_title_layout);
        dealBranchLayout = (RelativeLayout) rootView.findViewById(R.id.finance_deal_branch_layout);
        
        dealTypeView = (CheckedTextView) rootView.findViewById(R.id.finance_deal_type);
        dealTitleView = (CheckedTextView) rootView.findViewById(R.id.finance_deal_title);
        dealBranchView = (CheckedTextView) rootView.findViewById(R.id.finance_deal_branch_title);
        
        dealTypeView.setText(R.string.finance_deal_type_all);
        dealTitleView.setText(R.string.finance_deal_title_all);
        dealBranchView.setText(R.string.finance_income_branch_all);
        
        // 0 stands for "all" in each of these filters, so the first load is unfiltered, unless
        // showBranchFilter later fixes firmId to the user's own branch.
        queryParams.setDealType(0);
        queryParams.setDealId(0);
        queryParams.setFirmId(0);
        
        dealTypePopup = new DealTypeFilterView((BDActivity) getActivity());
        // The deal popup is given the deal type current at creation, which is 0 here.
        dealTitlePopup = new DealListFilterView((BDActivity) getActivity(), queryParams.getDealType());
        branchPopup = new NuomiPopupWindowCommonList(getActivity());
        
        dealTypePopup.setIndicatorView(dealTypeView);
        dealTitlePopup.setIndicatorView(dealTitleView);
        branchPopup.setTitleView(dealBranchView);
        
        dealTypePopup.setOutsideView(dealTypeLayout);
        dealTitlePopup.setOutsideView(dealTitleLayout);
        branchPopup.setAnchor(dealBranchLayout);
        
        dealTypeListener = new DealTypeSelectListener(this);
        dealTypePopup.setSelectListener(dealTypeListener);
        // onDismissed is called once on each of the first two popups right after their select
        // listener is attached.
        dealTypePopup.onDismissed();
        
        dealTitleListener = new DealIdSelectListener(this);
        dealTitlePopup.setOnSelectListener(dealTitleListener);
        dealTitlePopup.onDismissed();
        
        branchSelectListener = new BranchSelectListener(this);
        branchPopup.setOnSelectListener(branchSelectListener);
    }
    
    private DealTypeFilterView.DealTypeSelectListener dealTypeListener;
    private DealListFilterView.OnSelectListener dealTitleListener;
    private NuomiPopupWindowCommonList.OnSelectListener branchSelectListener;
    
    @SuppressLint("NewApi")
    private void initDates() {
        // Uses server time rather than the device clock, so the default range follows the server's
        // today.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(ServerTimeManager.getServerTime());
        CommonUtils.toStartOfDay(calendar);
        // The end date is taken before the calendar is moved to the end of the day, so
        // dateToMillis holds today at start of day.
        dateToMillis = calendar.getTimeInMillis();
        CommonUtils.toEndOfDay(calendar);
        // Default range covers seven days ending today.
        dateFromMillis = (calendar.getTimeInMillis() - 604800000L + 86400000L);
        dateFromText = CommonUtils.formatDate(dateFromMillis, "yyyy-MM-dd");
        dateToText = CommonUtils.formatDate(dateToMillis, "yyyy-MM-dd");
        
        dateFromView = (TextView) rootView.findViewById(R.id.date_from);
        dateToView = (TextView) rootView.findViewById(R.id.date_to);
        
        dateFromView.setText(dateFromText);
        dateToView.setText(dateToText);
        
        queryParams.setStartTime(dateFromText);
        queryParams.setEndTime(dateToText);
        
        // The tags become pickerTarget in onClick: 0 for the from field, 1 for the to field.
        dateFromView.setTag(0);
        dateToView.setTag(1);
        
        dateFromView.setOnClickListener(this);
        dateToView.setOnClickListener(this);
        
        // The picker dialog is built once here and reused for both fields; onClick moves the
        // picker to the clicked field's date before showing it.
        datePickerDialog = DialogFactory.createAlertDialog(getActivity());
        
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.date_picker_view, null);
        datePicker = (DatePicker) customView.findViewById(R.id.deal_date_picker);
        datePicker.setCalendarViewShown(false);
        // The picker is first set to today's date, taken from the calendar after the end-of-day
        // step, and reports changes to dateChangedListener.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), dateChangedListener);
        
        datePickerDialog.setCustomView(customView);
        datePickerDialog.setTitle(" ");
        datePickerDialog.setNegativeButton(getString(R.string.dialog_cancel), new DatePickerCancelListener(this));
        datePickerDialog.setPositiveButton(getString(R.string.dialog_ok), new DatePickerConfirmListener(this));
    }
    
    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar that has a title and a back button whose text is cleared, and
        // hides both right-side buttons.
        View titleView = this.getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.title_name);
        titleTextView.setText(R.string.finance_income_title);
        
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        
        TextView backButton = (TextView) titleView.findViewById(R.id.left_button);
        backButton.setText("");
        
        backButton.setOnClickListener(new FinanceIncomeClickListener(this));
        
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return this.getString(R.string.finance_income_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_income";
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK reloads the list at once, whether or not the filters
        // changed; other codes or results do nothing.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (listLoader != null) {
                        listLoader.setRefreshing(true);
                        listLoader.requestData();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the two date fields are handled; any other view passed in is ignored.
        if (v == dateFromView || v == dateToView) {
            TextView textView = (TextView) v;
            String text = textView.getText().toString();
            String[] dateArray = text.split("-");
            // The field text must split on "-" into exactly three digit-only parts, as in
            // yyyy-MM-dd; anything else leaves the picker closed.
            if (dateArray != null && dateArray.length == 3 && TextUtils.isDigitsOnly(dateArray[0]) && TextUtils.isDigitsOnly(dateArray[1]) && TextUtils.isDigitsOnly(dateArray[2])) {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    pickerTarget = (Integer) tag;
                    // One is subtracted from the month because DatePicker months are zero-based:
                    // the text 2-03-05 opens the picker at month index 2.
                    datePicker.updateDate(Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]));
                    datePickerDialog.show();
                }
            }
        }
    }
    
    @Override
    public void onStop() {
        // Aborts any summary request still in flight so no reply arrives while the fragment is
        // stopped.
        super.onStop();
        if (sumRequest != null) {
            this.getMapiService().abort(sumRequest, sumCallback, true);
        }
        // Cleared so the next loadSummary does not try to abort a request that is already
        // finished.
        sumRequest = null;
        if (listLoader != null) {
            // The list loader is reset as well; any later reload then goes through
            // refreshIfChanged, onActivityResult or the loader itself.
            listLoader.reset();
        }
    }
}
