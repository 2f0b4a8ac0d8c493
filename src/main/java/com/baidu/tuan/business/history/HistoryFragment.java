/*
 * Shows a merchant's redeemed-record history in five tabbed lists: coupon, store card, free-pay,
 * member card and KTV booking. Each list has its own pull-to-refresh loader, adapter, header view
 * and FilterState. createContentView builds every view in a fixed order, reads the starting tab
 * from the launching Intent's "type" query parameter and fires the first page requests. Helper
 * listener classes are constructed with this fragment and call back into its package-level methods
 * and the static *For forwarders. Date, deal and branch choices are written into the per-type
 * FilterState, whose sticky changed flag decides whether the refresh* methods reload. Branch
 * choices come from a city-to-merchant tree that loadBranchOptions builds and caches per record
 * type and deal.
 */
package com.baidu.tuan.business.history;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.app.BULoaderActivity;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.history.model.CertStatusResponse;
import com.baidu.tuan.business.history.model.CityDealResponse;
import com.baidu.tuan.business.history.model.ConsumeDetailResponse;
import com.baidu.tuan.business.history.model.KtvOrderResponse;
import com.baidu.tuan.business.history.model.PrivilegeOrderResponse;
import com.baidu.tuan.business.history.model.VerifyRecordResponse;
import com.baidu.tuan.business.newhome.event.UpTipAction;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.ProjectPopupWindow;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BUFragment {
    /**
     * Values matched against the "type" query parameter of the launching Intent's data Uri by
     * RecordType.fromValue. Each one belongs to exactly one RecordType constant below.
     */
    private static final String VALUE_TYPE_COUPON = "coupon";
    private static final String VALUE_TYPE_STORE_CARD = "ecard";
    private static final String VALUE_TYPE_FREE_PAY = "freepay";
    private static final String VALUE_TYPE_MEMBER_CARD = "membercard";
    private static final String VALUE_TYPE_KTV_BOOK = "ktv";

    /**
     * The member card request factory and loading listener are built in initMemberCardList, each
     * with this fragment as its only constructor argument.
     */
    PullToRefreshLoader.DataLoaderListener memberCardListener;
    private ListDataSource<CertStatusResponse, CertStatusResponse.CertDetail> memberCardCallback;
    private PullToRefreshListView storeCardListView;
    private PullToRefreshLoader<PrivilegeOrderResponse, PrivilegeOrderResponse.PrivilegeOrder> storeCardLoader;
    private ListViewAdapter<PrivilegeOrderResponse.PrivilegeOrder> storeCardAdapter;
    PullToRefreshLoader.DataLoaderListener storeCardListener;
    private ListDataSource<PrivilegeOrderResponse, PrivilegeOrderResponse.PrivilegeOrder> storeCardCallback;
    private PullToRefreshListView freePayListView;
    private PullToRefreshLoader<ConsumeDetailResponse, ConsumeDetailResponse.ConsumeDetail> freePayLoader;
    private ListViewAdapter<ConsumeDetailResponse.ConsumeDetail> freePayAdapter;
    PullToRefreshLoader.DataLoaderListener freePayListener;
    private ListDataSource<ConsumeDetailResponse, ConsumeDetailResponse.ConsumeDetail> freePayCallback;
    /**
     * Date range dialog built once by initDateDialog. showDateDialog re-initialises its two
     * pickers from startTime and endTime each time it opens.
     */
    NuomiAlertDialog filterDialog;
    DatePicker startDatePicker;
    DatePicker endDatePicker;
    private View dateLayout;
    TextView dateFromText;
    TextView dateToText;
    /**
     * Current date range in milliseconds, shared by the dialog and the labels. initDateViews sets
     * it from the server's current day and copies it into initialStartTime and initialEndTime.
     */
    long startTime;
    long endTime;
    long initialStartTime;
    long initialEndTime;
    private DatePicker.OnDateChangedListener startDateListener;
    private DatePicker.OnDateChangedListener endDateListener;
    private View couponHeaderView;
    private TextView couponHeaderText;
    /**
     * Last-request timestamps read from preferences during list setup. An item whose verifyTime
     * parses to a value at or after the cutoff shows its "new" marker. storeCardCutoffTime is read
     * by both the store card adapter and the member card adapter.
     */
    long freePayCutoffTime;
    long storeCardCutoffTime;
    private View ktvHeaderView;
    private TextView ktvHeaderText;
    private View memberCardHeaderView;
    private TextView memberCardCountText;
    private TextView memberCardValueText;
    private View storeCardHeaderView;
    private TextView storeCardHeaderText;
    private View freePayHeaderView;
    private LinearLayout freePayInfoLayout;
    private TextView freePaySumText;
    private TextView freePayCountText;
    private TextView freePayPaidText;
    private LinearLayout typeIndicatorLayout;
    View titleBarView;
    private CheckedTextView dealListToggle;
    CheckedTextView branchToggle;
    RelativeLayout dealListLayout;
    private RelativeLayout dealBranchesLayout;
    ImageView dealListArrow;
    private ProjectPopupWindow dealListPopup;
    private NuomiPopupWindowCommonList branchPopup;
    private ProjectPopupWindow.PopupListener dealListListener;
    private NuomiPopupWindowCommonList.OnSelectListener branchListener;
    private View rootView;
    private PullToRefreshListView couponListView;
    private PullToRefreshLoader<VerifyRecordResponse, VerifyRecordResponse.VerifyRecord> couponLoader;
    private ListViewAdapter<VerifyRecordResponse.VerifyRecord> couponAdapter;
    PullToRefreshLoader.DataLoaderListener couponListener;
    private ListDataSource<VerifyRecordResponse, VerifyRecordResponse.VerifyRecord> couponCallback;
    private PullToRefreshListView ktvListView;
    private PullToRefreshLoader<KtvOrderResponse, KtvOrderResponse.KtvOrderDetail> ktvLoader;
    private ListViewAdapter<KtvOrderResponse.KtvOrderDetail> ktvAdapter;
    PullToRefreshLoader.DataLoaderListener ktvListener;
    private ListDataSource<KtvOrderResponse, KtvOrderResponse.KtvOrderDetail> ktvCallback;
    private PullToRefreshListView memberCardListView;
    private PullToRefreshLoader<CertStatusResponse, CertStatusResponse.CertDetail> memberCardLoader;
    private ListViewAdapter<CertStatusResponse.CertDetail> memberCardAdapter;
    /**
     * Deal, merchant and city lists keyed by RecordType id. loadBranchOptions reads all three for
     * the type it builds. A missing merchant or city list means no branch entries are built for
     * that type on the first pass.
     */
    Map<Long, List<CityDealResponse.DealInfo>> dealsByType = new HashMap<Long, List<CityDealResponse.DealInfo>>();
    Map<Long, List<CityDealResponse.MerchantInfo>> merchantsByType = new HashMap<Long, List<CityDealResponse.MerchantInfo>>();
    Map<Long, List<CityDealResponse.CityInfo>> citiesByType = new HashMap<Long, List<CityDealResponse.CityInfo>>();
    /**
     * Id of the tab being shown. It starts at the coupon id 1, and initFromIntent may replace it
     * from the Intent's "type" parameter.
     */
    long selectedType = HistoryFragment.RecordType.COUPON.getId();
    /**
     * One filter per record type, so each list keeps its own date range, deal, city and branch
     * when the user switches tabs.
     */
    HistoryFragment.FilterState couponFilter = new HistoryFragment.FilterState();
    HistoryFragment.FilterState memberCardFilter = new HistoryFragment.FilterState();
    HistoryFragment.FilterState ktvFilter = new HistoryFragment.FilterState();
    HistoryFragment.FilterState storeCardFilter = new HistoryFragment.FilterState();
    HistoryFragment.FilterState freePayFilter = new HistoryFragment.FilterState();
    /**
     * For each record type, the branch option tree cached by deal id, where 0 means all deals.
     * loadBranchOptions creates an entry on the first request and afterwards only appends
     * merchants that are not yet present.
     */
    private Map<Long, List<NuomiPopupWindowCommonList.CommonListItem>> couponBranches = new HashMap<Long, List<NuomiPopupWindowCommonList.CommonListItem>>();
    private Map<Long, List<NuomiPopupWindowCommonList.CommonListItem>> ktvBranches = new HashMap<Long, List<NuomiPopupWindowCommonList.CommonListItem>>();
    private Map<Long, List<NuomiPopupWindowCommonList.CommonListItem>> memberCardBranches = new HashMap<Long, List<NuomiPopupWindowCommonList.CommonListItem>>();
    private Map<Long, List<NuomiPopupWindowCommonList.CommonListItem>> storeCardBranches = new HashMap<Long, List<NuomiPopupWindowCommonList.CommonListItem>>();
    private Map<Long, List<NuomiPopupWindowCommonList.CommonListItem>> freePayBranches = new HashMap<Long, List<NuomiPopupWindowCommonList.CommonListItem>>();
    /**
     * Receiver for the KTV booking and member card "open" broadcasts. It is registered at the end
     * of createContentView and unregistered in onDestroy.
     */
    private BroadcastReceiver openReceiver = new HistoryUpdateReceiver(this);

    /**
     * Wires the member card list in the same sequence as the other four lists: divider, loader,
     * header, empty view, adapter, click listener, request factory, loading listener. The loader
     * is built on getMapiService(). memberCardHeaderView must already have been inflated by
     * initHeaders, which is why initHeaders runs earlier in createContentView.
     */
    private void initMemberCardList() {

        this.memberCardListView = (PullToRefreshListView) this.rootView
                .findViewById(R.id.membercard_record_listview);
        this.memberCardListView.getRefreshableView()
                .setDivider(getSafeResources().getDrawable(
                        R.drawable.listview_divider_full_line));
        this.memberCardListView.getRefreshableView()
                .setDividerHeight(1);
        this.memberCardLoader = new PullToRefreshLoader<CertStatusResponse, CertStatusResponse.CertDetail>(
                getActivity(), this.memberCardListView, getMapiService());
        this.memberCardLoader.addHeaderView(this.memberCardHeaderView);
        this.memberCardLoader
                .setEmptyView((LoadStateView) new PopupEmptyView(
                        getActivity(), getString(R.string.history_empty_proj)));
        this.memberCardAdapter = new MemberCardAdapter(getActivity());
        this.memberCardLoader.setAdapter(this.memberCardAdapter);
        this.memberCardLoader
                .setItemClickListener(new HistoryItemClickListener(this));

        // The request factory is installed before the loading listener. Both are needed before
        // requestData is called in createContentView.
        this.memberCardListener = new MemberCardPageRequest(this);
        this.memberCardLoader.setRequestFactory(this.memberCardListener);

        this.memberCardCallback = new MemberCardPageParser(this);
        this.memberCardLoader.setLoadingListener(this.memberCardCallback);
    }

    /**
     * Registers for two app-defined actions on the host Activity. Because registration is on the
     * Activity, onDestroy unregisters through the same Activity.
     */
    private void registerOpenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nuomi.merchant.action_ktvbook_open");
        intentFilter.addAction("com.nuomi.merchant.action_membercard_open");

        getActivity().registerReceiver(this.openReceiver,
                intentFilter);
    }

    /**
     * Free-pay list setup follows the same sequence as the member card list, with its own
     * empty-view text and click listener.
     */
    private void initFreePayList() {
        this.freePayListView = (PullToRefreshListView) this.rootView
                .findViewById(R.id.freepay_consume_detial_listview);
        this.freePayListView.getRefreshableView()
                .setDivider(getSafeResources().getDrawable(
                        R.drawable.listview_divider_full_line));
        this.freePayListView.getRefreshableView().setDividerHeight(1);

        this.freePayLoader = new PullToRefreshLoader<ConsumeDetailResponse, ConsumeDetailResponse.ConsumeDetail>(
                getActivity(), this.freePayListView, getMapiService());
        this.freePayLoader.addHeaderView(this.freePayHeaderView);
        this.freePayLoader
                .setEmptyView((LoadStateView) new PopupEmptyView(
                        getActivity(), getString(R.string.storecard_consume_empty)));

        this.freePayAdapter = new FreePayAdapter(getActivity());
        this.freePayLoader.setAdapter(this.freePayAdapter);
        this.freePayLoader.setItemClickListener(new FreepayRecordClickListener(
                this));

        this.freePayListener = new FreepayPageRequest(this);
        this.freePayLoader.setRequestFactory(this.freePayListener);
        this.freePayCallback = new FreepayPageParser(this);
        this.freePayLoader.setLoadingListener(this.freePayCallback);
        // The "new" cutoff is read once, at setup, from the stored free-pay last request time.
        // Rows bound later compare against this value even if the preference changes afterwards.
        this.freePayCutoffTime = BUApplication.getPreference()
                .getFreepayRecordLastRequestTime();
    }

    /**
     * Proceeds only once both the filter dialog and the date row have been created.
     */
    final void formatDateLabels() {
        if (filterDialog == null || dateLayout == null) {
            return;
        }
        CommonUtils.formatDate(startTime, "yyyy-MM-dd");
        CommonUtils.formatDate(endTime, "yyyy-MM-dd");
    }

    /**
     * Loads the current range into both pickers before showing the dialog, so a date the user
     * picked and then cancelled is reset on the next open. Calendar.MONTH is 0-based, as is
     * DatePicker's month argument, so the value passes through unchanged: 15 March is month 2 on
     * both sides.
     */
    final void showDateDialog() {
        if (startDatePicker != null) {
            Date startDate = new Date(startTime);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            // Passing the listener again in init keeps picker changes routed to
            // StartDateChangedListener and EndDateChangedListener after each re-initialisation.
            startDatePicker.init(startCal.get(Calendar.YEAR),
                    startCal.get(Calendar.MONTH),
                    startCal.get(Calendar.DAY_OF_MONTH), this.startDateListener);
        }
        if (endDatePicker != null) {
            Date endDate = new Date(endTime);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            endDatePicker.init(endCal.get(Calendar.YEAR),
                    endCal.get(Calendar.MONTH),
                    endCal.get(Calendar.DAY_OF_MONTH), this.endDateListener);
        }
        if (filterDialog != null) {
            filterDialog.show();
        }
    }

    /**
     * Starts every list on the current day by server time, not the device clock. Tapping the date
     * row opens the range dialog through DateRangeClickListener. All five filters receive the same
     * start and end, and the labels show both values formatted as yyyy-MM-dd.
     */
    @SuppressLint("NewApi")
    private void initDateViews() {
        dateLayout = this.rootView.findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(new DateRangeClickListener(this));
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(ServerTimeManager.getServerTime());
        // toStartOfDay and toEndOfDay mutate the same calendar in turn, so startTime must be read
        // between the two calls.
        CommonUtils.toStartOfDay(calendar);
        this.startTime = calendar.getTimeInMillis();
        CommonUtils.toEndOfDay(calendar);
        this.endTime = calendar.getTimeInMillis();
        this.initialStartTime = this.startTime;
        this.initialEndTime = this.endTime;

        // These setters leave each filter's changed flag true, because it starts true. The first
        // refresh* call for any list therefore still reloads.
        this.couponFilter.setStartTime(startTime);
        this.couponFilter.setEndTime(endTime);
        this.memberCardFilter.setStartTime(startTime);
        this.memberCardFilter.setEndTime(endTime);
        this.ktvFilter.setStartTime(startTime);
        this.ktvFilter.setEndTime(endTime);
        this.storeCardFilter.setStartTime(startTime);
        this.storeCardFilter.setEndTime(endTime);
        this.freePayFilter.setStartTime(startTime);
        this.freePayFilter.setEndTime(endTime);

        this.dateFromText = (TextView) this.rootView
                .findViewById(R.id.date_from);
        this.dateToText = (TextView) this.rootView.findViewById(R.id.date_to);

        this.startDateListener = new StartDateChangedListener(this);
        this.endDateListener = new EndDateChangedListener(this);
        this.dateFromText.setText(CommonUtils.formatDate(startTime,
                "yyyy-MM-dd"));
        this.dateToText.setText(CommonUtils.formatDate(endTime, "yyyy-MM-dd"));
    }

    /**
     * Each refresh* method reloads its list only when its filter's changed flag is set.
     * Re-applying a dialog or popup choice identical to the current values sends no request once
     * the flag has been cleared. setRefreshing(true) is called before requestData starts the load.
     */
    final void refreshCoupons() {
        if (couponFilter.isChanged()) {
            couponLoader.setRefreshing(true);
            couponLoader.requestData();
        }
    }

    final void refreshMemberCards() {
        if (memberCardFilter.isChanged()) {
            memberCardLoader.setRefreshing(true);
            memberCardLoader.requestData();
        }
    }

    final void refreshKtvBooks() {
        if (ktvFilter.isChanged()) {
            ktvLoader.setRefreshing(true);
            ktvLoader.requestData();
        }
    }

    final void refreshStoreCards() {
        if (storeCardFilter.isChanged()) {
            storeCardLoader.setRefreshing(true);
            storeCardLoader.requestData();
        }
    }

    final void refreshFreePay() {
        if (freePayFilter.isChanged()) {
            freePayLoader.setRefreshing(true);
            freePayLoader.requestData();
        }
    }

    /**
     * Sets each filter's city and branch from the login role, then inflates the five headers with
     * zero values so every list has a header before its first response arrives.
     */
    private void initHeaders() {
        // Role 1 sets every filter to all cities (id 0) and all branches (id -1). Role 0 keeps the
        // city at 0 but narrows the branch to the stored getBranchBizId(). Any other role value
        // leaves both at FilterState's default 0.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            this.storeCardFilter.setCityId(BranchScope.ALL_CITY.getId());
            this.storeCardFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
            this.couponFilter.setCityId(BranchScope.ALL_CITY.getId());
            this.couponFilter.setBranchId(BranchScope.ALL_BRANCH
                    .getId());
            this.memberCardFilter.setCityId(BranchScope.ALL_CITY
                    .getId());
            this.memberCardFilter.setBranchId(BranchScope.ALL_BRANCH
                    .getId());
            this.ktvFilter.setCityId(BranchScope.ALL_CITY.getId());
            this.ktvFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
            this.freePayFilter.setCityId(BranchScope.ALL_CITY
                    .getId());
            this.freePayFilter.setBranchId(BranchScope.ALL_BRANCH
                    .getId());
        } else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
            this.storeCardFilter.setCityId(BranchScope.ALL_CITY.getId());
            this.storeCardFilter.setBranchId(BUApplication.getPreference().getBranchBizId());
            this.couponFilter.setCityId(BranchScope.ALL_CITY.getId());
            this.couponFilter.setBranchId(BUApplication.getPreference().getBranchBizId());
            this.memberCardFilter.setCityId(BranchScope.ALL_CITY
                    .getId());
            this.memberCardFilter.setBranchId(BUApplication.getPreference().getBranchBizId());
            this.ktvFilter.setCityId(BranchScope.ALL_CITY.getId());
            this.ktvFilter.setBranchId(BUApplication.getPreference().getBranchBizId());
            this.freePayFilter.setCityId(BranchScope.ALL_CITY
                    .getId());
            this.freePayFilter.setBranchId(BUApplication.getPreference().getBranchBizId());
        }
        // inflate with a null parent returns the header layout's own root view. The loader later
        // attaches this view to its list through addHeaderView.
        storeCardHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.history_list_header_view, null);
        storeCardHeaderText = ((TextView) storeCardHeaderView
                .findViewById(R.id.txt));

        // Seeds the store card header with the string "0", which passes the isEmpty check in
        // setStoreCardHeader, so the header shows a zero count straight away.
        setStoreCardHeader("0");
        couponHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.history_list_header_view, null);
        couponHeaderText = ((TextView) couponHeaderView
                .findViewById(R.id.txt));

        setCouponCount(0L);
        memberCardHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.history_membercard_header_view, null);
        memberCardCountText = ((TextView) this.memberCardHeaderView
                .findViewById(R.id.consume_sume_count_info));
        memberCardValueText = ((TextView) this.memberCardHeaderView
                .findViewById(R.id.consume_sume_value_info));
        setMemberCardSummary(0L, "0");

        ktvHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.history_list_header_view, null);
        ktvHeaderText = ((TextView) ktvHeaderView.findViewById(R.id.txt));
        setKtvHeaderTitle(0L);

        freePayHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.history_freepay_header_view, null);
        freePayInfoLayout = ((LinearLayout) freePayHeaderView
                .findViewById(R.id.consume_sume_value_info_layout));
        freePaySumText = ((TextView) freePayHeaderView
                .findViewById(R.id.consume_sum_value));
        freePayCountText = ((TextView) freePayHeaderView
                .findViewById(R.id.count_sum_value));
        freePayPaidText = ((TextView) freePayHeaderView
                .findViewById(R.id.paid_fact_value));

        setFreePayHeader("0", 0, "0");
    }

    /**
     * Shows only the list for selectedType and hides the other four. The coupon, store card and
     * free-pay branches also post their UpTipAction; KTV and member card post nothing. If
     * selectedType matches no RecordType id, no visibility changes.
     */
    final void updateListVisibility() {
        if (selectedType == HistoryFragment.RecordType.COUPON.getId()) {
            couponListView.setVisibility(View.VISIBLE);
            memberCardListView.setVisibility(View.GONE);
            ktvListView.setVisibility(View.GONE);
            storeCardListView.setVisibility(View.GONE);
            freePayListView.setVisibility(View.GONE);
            notifyCouponSelected();
        } else if (selectedType == HistoryFragment.RecordType.KTV_BOOK.getId()) {
            couponListView.setVisibility(View.GONE);
            memberCardListView.setVisibility(View.GONE);
            ktvListView.setVisibility(View.VISIBLE);
            storeCardListView.setVisibility(View.GONE);
            freePayListView.setVisibility(View.GONE);
        } else if (selectedType == HistoryFragment.RecordType.STORE_CARD.getId()) {
            couponListView.setVisibility(View.GONE);
            memberCardListView.setVisibility(View.GONE);
            ktvListView.setVisibility(View.GONE);
            storeCardListView.setVisibility(View.VISIBLE);
            freePayListView.setVisibility(View.GONE);
            notifyStoreCardSelected();
        } else if (selectedType == HistoryFragment.RecordType.FREE_PAY.getId()) {
            couponListView.setVisibility(View.GONE);
            memberCardListView.setVisibility(View.GONE);
            ktvListView.setVisibility(View.GONE);
            storeCardListView.setVisibility(View.GONE);
            freePayListView.setVisibility(View.VISIBLE);
            notifyFreePaySelected();
        } else if (selectedType == HistoryFragment.RecordType.MEMBER_CARD
                .getId()) {
            couponListView.setVisibility(View.GONE);
            memberCardListView.setVisibility(View.VISIBLE);
            ktvListView.setVisibility(View.GONE);
            storeCardListView.setVisibility(View.GONE);
            freePayListView.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the count inside the formatted history_list_title text.
     */
    void setCouponCount(long count) {
        String text = String.valueOf(count);
        SpannableString spannable = new SpannableString(
                getString(R.string.history_list_title, text));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                getSafeResources().getColor(R.color.main));
        // The span runs from index 4 for as many characters as the count has digits: a count of
        // 125 colours indices 4 up to 7. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannable.setSpan(
                colorSpan, 4, 4 + text.length(), 33);
        this.couponHeaderText.setText(spannable);
    }

    /**
     * Builds or extends the branch option tree for one record type and deal, then hands it to the
     * branch popup. Each cached list starts with an all-cities item holding a single all-branches
     * child, both selected. Every further entry is a city whose first child has id -cityId,
     * followed by its merchants. dealId 0 includes every merchant of the type; any other id
     * includes only merchants in that deal's merchantIds.
     */
    void loadBranchOptions(long dealType, long dealId) {
        Map<Long, List<NuomiPopupWindowCommonList.CommonListItem>> branchOptions = null;

        // An unknown dealType leaves branchOptions null. In that case nothing is cached and the
        // popup keeps its previous data.
        if (RecordType.COUPON.getId() == dealType)
            branchOptions = this.couponBranches;
        else if (RecordType.KTV_BOOK.getId() == dealType)
            branchOptions = this.ktvBranches;
        else if (RecordType.MEMBER_CARD.getId() == dealType)
            branchOptions = this.memberCardBranches;
        else if (RecordType.STORE_CARD.getId() == dealType)
            branchOptions = this.storeCardBranches;
        else if (RecordType.FREE_PAY.getId() == dealType) {
            branchOptions = this.freePayBranches;
        }

        // cityMap and merchantMap are rebuilt on every call. They only prevent duplicates within
        // this pass; entries from earlier calls are checked through the cached list instead.
        if (branchOptions != null) {
            List<CityDealResponse.DealInfo> dealList = this.dealsByType
                    .get(Long.valueOf(dealType));
            List<CityDealResponse.MerchantInfo> merchantList = this.merchantsByType
                    .get(Long.valueOf(dealType));
            List<CityDealResponse.CityInfo> cityList = this.citiesByType
                    .get(Long.valueOf(dealType));
            Map<Long, NuomiPopupWindowCommonList.CommonListItem> cityMap = new HashMap<Long, NuomiPopupWindowCommonList.CommonListItem>();
            Map<Long, NuomiPopupWindowCommonList.CommonListItem> merchantMap = new HashMap<Long, NuomiPopupWindowCommonList.CommonListItem>();
            // On the first call for this deal, the list is created and cached before it is filled.
            // Later calls for the same deal go to the incremental path.
            if (!branchOptions.containsKey(Long.valueOf(dealId))) {
                List<NuomiPopupWindowCommonList.CommonListItem> branches = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();
                branchOptions.put(Long.valueOf(dealId), branches);
                NuomiPopupWindowCommonList.CommonListItem allCityItem = new NuomiPopupWindowCommonList.CommonListItem();
                branches.add(allCityItem);

                allCityItem.itemId = BranchScope.ALL_CITY.getId();
                allCityItem.label = BranchScope.ALL_CITY.getName();
                allCityItem.selected = true;
                allCityItem.children = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();
                NuomiPopupWindowCommonList.CommonListItem allAreaItem = new NuomiPopupWindowCommonList.CommonListItem();

                allCityItem.children.add(allAreaItem);

                allAreaItem.itemId = BranchScope.ALL_BRANCH.getId();
                allAreaItem.label = BranchScope.ALL_BRANCH.getName();
                allAreaItem.selected = true;
                // Example for dealId 0: merchants A and B are in city 10, C is in city 20, and
                // only city 10 is in cityList. The result is [all cities{all branches}, city
                // 10{-10, A, B}]. C is dropped because no node is made for city 20.
                if (dealId == 0L) {
                    if ((merchantList != null) && (cityList != null)) {
                        for (CityDealResponse.MerchantInfo merchantInfo : merchantList) {
                            // merchantMap skips a merchant id that appears twice in merchantList.
                            // cityMap creates each city node once, on its first merchant, so
                            // cities appear in the order their first merchant arrives.
                            if ((merchantInfo != null)
                                    && !merchantMap.containsKey(Long.valueOf(merchantInfo.merchantId))) {
                                if (!cityMap.containsKey(Long.valueOf(merchantInfo.cityId))) {
                                    CityDealResponse.CityInfo cityInfo = null;
                                    for (CityDealResponse.CityInfo city : cityList) {
                                        // Linear search of cityList. The first city with a
                                        // matching id is used.
                                        if ((city != null) && (city.cityId == merchantInfo.cityId)) {
                                            cityInfo = city;
                                            break;
                                        }
                                    }
                                    if (cityInfo != null) {

                                        NuomiPopupWindowCommonList.CommonListItem city = new NuomiPopupWindowCommonList.CommonListItem();
                                        branches.add(city);
                                        city.itemId = cityInfo.cityId;
                                        city.label = cityInfo.name;
                                        city.selected = false;
                                        city.children = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();

                                        NuomiPopupWindowCommonList.CommonListItem merchantItem = new NuomiPopupWindowCommonList.CommonListItem();

                                        city.children.add(merchantItem);
                                        // The negated city id identifies the city-wide entry
                                        // inside the tree; city 10 gives -10. Its label comes from
                                        // ALL_CITY_BRANCH, not the id of that enum constant.
                                        merchantItem.itemId = -cityInfo.cityId;
                                        merchantItem.label = BranchScope.ALL_CITY_BRANCH.getName();
                                        merchantItem.selected = false;

                                        cityMap.put(Long.valueOf(merchantInfo.cityId), city);
                                    }
                                }
                                NuomiPopupWindowCommonList.CommonListItem city = cityMap.get(Long.valueOf(merchantInfo.cityId));
                                // A merchant whose city is absent from cityList has no node and is
                                // skipped.
                                if (city == null) {
                                    continue;
                                }

                                NuomiPopupWindowCommonList.CommonListItem merchantItem = new NuomiPopupWindowCommonList.CommonListItem();

                                city.children.add(merchantItem);

                                merchantItem.itemId = merchantInfo.merchantId;
                                merchantItem.label = merchantInfo.name;
                                merchantItem.selected = false;

                                merchantMap.put(Long.valueOf(merchantInfo.merchantId), merchantItem);
                            }
                        }
                    }
                } else if (dealList != null) {
                    for (CityDealResponse.DealInfo deal : dealList) {
                        if ((deal != null) && (deal.dealId == dealId) && (merchantList != null)
                                && (cityList != null) && (deal.merchantIds != null)
                                && (deal.merchantIds.length > 0)) {
                            // getMerchantIdList supplies the ids that each merchant is tested
                            // against with contains.
                            List<Long> mIds = deal.getMerchantIdList();
                            for (CityDealResponse.MerchantInfo merchantInfo : merchantList) {
                                if ((merchantInfo != null)
                                        && (mIds.contains(Long.valueOf(merchantInfo.merchantId)))
                                        && !merchantMap.containsKey(Long.valueOf(merchantInfo.merchantId))) {
                                    if (!cityMap.containsKey(Long.valueOf(merchantInfo.cityId))) {
                                        CityDealResponse.CityInfo cityInfo = null;
                                        for (CityDealResponse.CityInfo city : cityList) {
                                            if ((city != null) && (city.cityId == merchantInfo.cityId)) {
                                                cityInfo = city;
                                                break;
                                            }
                                        }
                                        if (cityInfo != null) {
                                            NuomiPopupWindowCommonList.CommonListItem city = new NuomiPopupWindowCommonList.CommonListItem();
                                            branches.add(city);
                                            city.itemId = cityInfo.cityId;
                                            city.label = cityInfo.name;
                                            city.selected = false;
                                            city.children = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();
                                            NuomiPopupWindowCommonList.CommonListItem merchantItem = new NuomiPopupWindowCommonList.CommonListItem();

                                            city.children.add(merchantItem);
                                            merchantItem.itemId = -cityInfo.cityId;
                                            merchantItem.label = BranchScope.ALL_CITY_BRANCH.getName();
                                            merchantItem.selected = false;
                                            cityMap.put(
                                                    Long.valueOf(merchantInfo.cityId),
                                                    city);
                                        }

                                    }

                                    NuomiPopupWindowCommonList.CommonListItem city = cityMap
                                            .get(Long.valueOf(merchantInfo.cityId));
                                    if (city == null) {
                                        continue;
                                    }
                                    NuomiPopupWindowCommonList.CommonListItem merchantItem = new NuomiPopupWindowCommonList.CommonListItem();

                                    city.children.add(merchantItem);

                                    merchantItem.itemId = merchantInfo.merchantId;
                                    merchantItem.label = merchantInfo.name;
                                    merchantItem.selected = false;

                                    merchantMap.put(Long.valueOf(merchantInfo.merchantId), merchantItem);
                                }
                            }
                        }
                    }
                }
            } else {
                // Incremental path for a deal that is already cached. Existing items keep their
                // order and selected flags; only merchants absent from the tree are appended.
                List<NuomiPopupWindowCommonList.CommonListItem> branches = branchOptions.get(Long.valueOf(dealId));
                List<Long> selectedMerchants = new ArrayList<Long>();
                // Gathers every child id already in the tree, including the all-branches -1 and
                // each city-wide -cityId, so that these entries count as present.
                for (NuomiPopupWindowCommonList.CommonListItem cityItem : branches) {
                    if ((cityItem != null) && (cityItem.children != null) && (!cityItem.children.isEmpty())) {
                        for (NuomiPopupWindowCommonList.CommonListItem merchantItem : cityItem.children) {
                            selectedMerchants.add(Long.valueOf(merchantItem.itemId));
                        }
                    }
                }
                List<Long> availableMerchants = new ArrayList<Long>();
                // The candidates are every non-null merchant of the type for dealId 0, otherwise
                // the merchant ids of the matching deal.
                if (dealId == 0L) {
                    if (merchantList != null) {
                        for (CityDealResponse.MerchantInfo merchantInfo : merchantList) {
                            if (merchantInfo != null) {
                                availableMerchants.add(Long.valueOf(merchantInfo.merchantId));
                            }
                        }
                    }
                } else if (dealList != null) {
                    // There is no break, so if several deals share this id, the last one's
                    // merchant list is used.
                    for (CityDealResponse.DealInfo dealInfo : dealList) {
                        if ((dealInfo != null) && (dealInfo.dealId == dealId)) {
                            availableMerchants = dealInfo.getMerchantIdList();
                        }
                    }
                }
                // If neither source yields candidates, the cached tree is left as it was.
                if ((availableMerchants != null) && (!availableMerchants.isEmpty())) {
                    // Example: the cache holds city 10 with merchant A; new data adds B in city 10
                    // and D in city 30. B is appended under the existing city 10 node found in
                    // branches. D gets a new city 30 node, with -30 first, at the end of the list,
                    // provided city 30 is in cityList.
                    for (Long merchantIdValue : availableMerchants) {
                        long merchantId = merchantIdValue;
                        if (!selectedMerchants.contains(merchantId)) {
                            for (CityDealResponse.MerchantInfo currentMerchant : merchantList) {
                                if ((currentMerchant != null)
                                        && (merchantId == currentMerchant.merchantId)
                                        && !merchantMap.containsKey(Long.valueOf(currentMerchant.merchantId))) {
                                    // cityMap starts empty on this path. A city already in the
                                    // tree is therefore looked up in branches first and created
                                    // from cityList only when it is not found.
                                    if (!cityMap.containsKey(Long.valueOf(currentMerchant.cityId))) {
                                        // the last matching city entry already in the list wins
                                        NuomiPopupWindowCommonList.CommonListItem currentCity = null;
                                        for (NuomiPopupWindowCommonList.CommonListItem cityItem : branches) {
                                            if ((cityItem != null) &&
                                                    (cityItem.itemId == currentMerchant.cityId)) {
                                                currentCity = cityItem;
                                            }
                                        }
                                        // Only a city that is in neither the tree nor cityList
                                        // leaves cityMap without an entry; its merchant is then
                                        // skipped below.
                                        if (currentCity == null) {
                                            CityDealResponse.CityInfo cityInfo = null;
                                            for (CityDealResponse.CityInfo city : cityList) {
                                                if ((city != null) &&
                                                        (city.cityId == currentMerchant.cityId)) {
                                                    cityInfo = city;
                                                    break;
                                                }
                                            }
                                            if (cityInfo != null) {
                                                currentCity = new NuomiPopupWindowCommonList.CommonListItem();
                                                branches.add(currentCity);
                                                currentCity.itemId = cityInfo.cityId;
                                                currentCity.label = cityInfo.name;
                                                currentCity.selected = false;
                                                currentCity.children = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();
                                                NuomiPopupWindowCommonList.CommonListItem merchantItem = new NuomiPopupWindowCommonList.CommonListItem();

                                                currentCity.children.add(merchantItem);
                                                merchantItem.itemId = -cityInfo.cityId;
                                                merchantItem.label = BranchScope.ALL_CITY_BRANCH.getName();
                                                merchantItem.selected = false;

                                                cityMap.put(
                                                        Long.valueOf(currentMerchant.cityId),
                                                        currentCity);
                                            }
                                        } else {
                                            // Registers the existing node so later merchants of
                                            // the same city in this pass skip the search.
                                            cityMap.put(
                                                    Long.valueOf(currentMerchant.cityId),
                                                    currentCity);
                                        }
                                    }
                                    NuomiPopupWindowCommonList.CommonListItem currentCity = cityMap
                                            .get(Long.valueOf(currentMerchant.cityId));
                                    // Same rule as the first-build path: no city node means the
                                    // merchant is not added.
                                    if (currentCity == null) {
                                        continue;
                                    }
                                    NuomiPopupWindowCommonList.CommonListItem merchantItem = new NuomiPopupWindowCommonList.CommonListItem();
                                    currentCity.children.add(merchantItem);
                                    merchantItem.itemId = currentMerchant.merchantId;
                                    merchantItem.label = currentMerchant.name;
                                    merchantItem.selected = false;

                                    merchantMap.put(Long.valueOf(currentMerchant.merchantId), merchantItem);
                                }
                            }
                        }
                    }
                }
            }
            // The popup always receives the cached list for this deal as returned by the map. No
            // copy is made here.
            List<NuomiPopupWindowCommonList.CommonListItem> activeBranches = branchOptions.get(Long.valueOf(dealId));
            this.branchPopup
                    .setData(activeBranches);
        }
    }

    /**
     * Applies two spans, both starting at index 5. The count is coloured for its digit count, so a
     * count of 7 colours index 5 only.
     */
    void setMemberCardSummary(long totalOrderCount, String totalPaidSum) {
        String countText = String.valueOf(totalOrderCount);
        SpannableString countSpaned = new SpannableString(
                getString(R.string.history_membercard_total_count_info,
                        new Object[] { countText }));
        countSpaned.setSpan(
                new ForegroundColorSpan(getSafeResources().getColor(
                        R.color.main)), 5, 5
                        + countText.length(), 33);
        memberCardCountText.setText(countSpaned);
        SpannableString valueSpaned = new SpannableString(
                getString(R.string.history_membercard_paid_info,
                        new Object[] { totalPaidSum }));
        // The paid-sum span runs from index 5 to the end of the formatted text, covering the sum
        // and anything after it.
        valueSpaned.setSpan(
                new ForegroundColorSpan(getSafeResources().getColor(
                        R.color.main)), 5, valueSpaned.length(), 33);
        this.memberCardValueText.setText(valueSpaned);
    }

    /**
     * Keeps a range from reaching past today by server time. Any end later than the start of the
     * server's current day is replaced by CommonUtils.endOfDayMillis of the server time. An end at
     * noon tomorrow and an end at 09:00 today are both moved; an end on an earlier day is left
     * alone. A null filter is ignored.
     */
    void clampEndToToday(HistoryFragment.FilterState filter) {
        if (filter != null
                && filter.getEndTime() > CommonUtils
                        .startOfDayMillis(ServerTimeManager.getServerTime())) {
            filter.setEndTime(CommonUtils
                    .endOfDayMillis(ServerTimeManager.getServerTime()));
        }
    }

    /**
     * Static entry point to loadBranchOptions for code that is handed this fragment.
     */
    static void loadBranchOptionsFor(HistoryFragment fragment, long dealType, long dealId) {
        fragment.loadBranchOptions(dealType, dealId);
    }

    /**
     * Static entry point to setMemberCardSummary.
     */
    static void setMemberCardSummaryFor(HistoryFragment fragment, long totalOrderCount, String totalPaidSum) {
        fragment.setMemberCardSummary(totalOrderCount, totalPaidSum);
    }

    /**
     * Static entry point to clampEndToToday.
     */
    static void clampEndToTodayFor(HistoryFragment fragment, HistoryFragment.FilterState filter) {
        fragment.clampEndToToday(filter);
    }

    static void setStoreCardHeaderFor(HistoryFragment fragment, String count) {
        fragment.setStoreCardHeader(count);
    }

    static void setFreePayHeaderFor(HistoryFragment fragment, String consumeSum, int totalOrderCount, String freePayPaid) {
        fragment.setFreePayHeader(consumeSum, totalOrderCount, freePayPaid);
    }

    /**
     * Static entry point to setDialogShowing.
     */
    static void setDialogShowingFor(HistoryFragment fragment, boolean isShowing) {
        fragment.setDialogShowing(isShowing);
    }

    /**
     * A count that CommonUtils.isEmpty rejects returns without touching the header, so the
     * previous text stays. Otherwise the span runs from index 4 to the end of the formatted
     * storecard_card_consume text.
     */
    void setStoreCardHeader(String count) {
        if (CommonUtils.isEmpty(count)) {
            return;
        }
        SpannableString string = new SpannableString(
                getString(R.string.storecard_card_consume, count));
        string.setSpan(
                new ForegroundColorSpan(
                        getSafeResources()
                                .getColor(R.color.main)), 4, string.length(), 33);
        storeCardHeaderText.setText(string);
    }

    /**
     * An empty consumeSum hides the summary row, but all three texts are still written. If a later
     * call shows the row again, they hold the latest values. The count is shown as a plain number;
     * both amounts go through common_payment.
     */
    void setFreePayHeader(String consumeSum, int totalOrderCount,
            String freePayPaid) {
        if (CommonUtils.isEmpty(consumeSum)) {
            freePayInfoLayout.setVisibility(View.GONE);
        } else {
            freePayInfoLayout.setVisibility(View.VISIBLE);
        }
        freePaySumText.setText(getString(R.string.common_payment, consumeSum));
        freePayCountText.setText(String.valueOf(totalOrderCount));
        freePayPaidText.setText(getString(R.string.common_payment, freePayPaid));
    }

    // Writes the private mShowing field of the dialog's base class via reflection
    void setDialogShowing(boolean isShowing) {
        // The field is looked up on the class two levels above the dialog's runtime class, so this
        // depends on that class hierarchy. A missing field, a different hierarchy or a null
        // filterDialog all land in the catch, which only prints the stack trace.
        Field mshowState;
        try {
            mshowState = this.filterDialog.getClass().getSuperclass()
                    .getSuperclass().getDeclaredField("mShowing");
            mshowState.setAccessible(true);
            mshowState.set(this.filterDialog, Boolean.valueOf(isShowing));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same span rule as setCouponCount, applied to the KTV header: index 4 up to 4 plus
     * the digit count.
     */
    void setKtvHeaderTitle(long totalOrderCount) {
        String countStr = String.valueOf(totalOrderCount);
        SpannableString string = new SpannableString(
                getString(R.string.history_list_title, countStr));
        string.setSpan(
                new ForegroundColorSpan(
                        getSafeResources().getColor(R.color.main)), 4,
                countStr.length() + 4, 33);
        ktvHeaderText.setText(string);
    }

    /**
     * Does nothing until filterDialog exists. It shows the two arguments, not the startTime and
     * endTime fields, formatted as yyyy-MM-dd.
     */
    final void updateDateLabels(long startDate, long endDate) {
        if (filterDialog == null) {
            return;
        }
        String from = CommonUtils.formatDate(startDate, "yyyy-MM-dd");
        String to = CommonUtils.formatDate(endDate, "yyyy-MM-dd");
        dateFromText.setText(from);
        dateToText.setText(to);
    }

    static void setCouponCountFor(HistoryFragment fragment, long count) {
        fragment.setCouponCount(count);
    }

    static void setKtvHeaderTitleFor(HistoryFragment fragment, long totalOrderCount) {
        fragment.setKtvHeaderTitle(totalOrderCount);
    }

    /**
     * The tab chosen by the Intent's data Uri replaces the default. A missing Intent or Uri keeps
     * the current selectedType. The tab row, deal list and branch list are then built for that
     * type, using the popups created in initTypeViews.
     */
    private void initFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String type = data.getQueryParameter("type");
                // fromValue never returns null: a value matching no constant resolves to COUPON,
                // so getId is always available.
                RecordType selectedRecordType = RecordType.fromValue(type);
                this.selectedType = selectedRecordType.getId();
            }
        }
        buildTypeIndicator();
        initDealList();
        initBranchList();
    }

    /**
     * Binds the filter row and creates the two popups. Each popup is tied to the toggle whose text
     * it updates and to the layout it anchors to. Selections come back through
     * HistoryFilterListener and BranchSelectListener.
     */
    private void initTypeViews() {
        this.typeIndicatorLayout = (LinearLayout) this.rootView
                .findViewById(R.id.indicator);
        this.dealListLayout = (RelativeLayout) this.rootView
                .findViewById(R.id.deal_list_layout);
        this.dealBranchesLayout = (RelativeLayout) this.rootView
                .findViewById(R.id.deal_branches_layout);
        this.dealListArrow = (ImageView) this.rootView
                .findViewById(R.id.deal_list_arrow_down);
        this.dealListToggle = (CheckedTextView) this.rootView
                .findViewById(R.id.deal_list);
        this.branchToggle = (CheckedTextView) this.rootView
                .findViewById(R.id.deal_branches);
        // The host Activity is cast to BULoaderActivity, so this fragment must be hosted by one or
        // a ClassCastException follows.
        this.dealListPopup = new ProjectPopupWindow(
                (BULoaderActivity) getActivity());
        this.branchPopup = new NuomiPopupWindowCommonList(getActivity());
        this.dealListPopup.setSelectedView(this.dealListToggle);
        this.branchPopup.setTitleView(this.branchToggle);
        this.dealListPopup.setAnchorView(dealListLayout);
        this.branchPopup.setAnchor(dealBranchesLayout);
        this.dealListListener = new HistoryFilterListener(this);
        this.dealListPopup.setListener(this.dealListListener);
        this.branchListener = new BranchSelectListener(this);
        this.branchPopup.setOnSelectListener(this.branchListener);
    }

    /**
     * Builds one equal-width tab per record type, in enum order. It then clicks the tab for
     * selectedType so the click listener runs as if the user had chosen it.
     */
    final void buildTypeIndicator() {
        RecordType[] recordTypes = RecordType.values();
        List<HistoryFragment.RecordType> filterBookTypes = new ArrayList<HistoryFragment.RecordType>();
        for (HistoryFragment.RecordType filterType : recordTypes) {
            // KTV booking is kept only when hasKtv() is true, and member card only when
            // hasMemberCard() is true. All other types are always kept.
            if ((BUApplication.getPreference().hasKtv()
                    || !filterType.equals(HistoryFragment.RecordType.KTV_BOOK))
                    && (BUApplication.getPreference().hasMemberCard()
                    || !filterType.equals(HistoryFragment.RecordType.MEMBER_CARD))) {
                filterBookTypes.add(filterType);
            }
        }
        this.typeIndicatorLayout.removeAllViews();
        for (int typeIndex = 0; typeIndex < filterBookTypes.size(); typeIndex++) {
            if (filterBookTypes.get(typeIndex) == null) {
                continue;
            }
            VipIndicatorView view = new VipIndicatorView(getActivity());
            view.setTag(filterBookTypes.get(typeIndex));
            view.setTitle(filterBookTypes.get(typeIndex).name);
            view.setOnClickListener(new HistoryTabClickListener(this));
            // Width 0 with weight 1 splits the row evenly among the tabs; -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    0, -2);
            indicatorParams.weight = 1.0f;
            typeIndicatorLayout.addView(view, indicatorParams);
        }

        // fromId maps an unknown id to COUPON before indexOf runs. A hidden type gives -1 and
        // falls back to the first tab. Example: selectedType 110 with hasKtv() false selects the
        // coupon tab.
        if (typeIndicatorLayout.getChildCount() > 0) {
            int selectedTypeIndex = filterBookTypes
                    .indexOf(HistoryFragment.RecordType
                            .fromId(this.selectedType));
            if (selectedTypeIndex < 0) {
                selectedTypeIndex = 0;
            }
            View selectedIndicatorView = this.typeIndicatorLayout
                    .getChildAt(selectedTypeIndex);
            // performClick runs the HistoryTabClickListener attached above, exactly as a user tap
            // would.
            selectedIndicatorView.performClick();
        }
    }

    /**
     * Resets the toggle to the all-deals label, then asks the deal popup to reload for the current
     * type.
     */
    final void initDealList() {
        dealListToggle.setText(getString(R.string.history_all_proj));
        dealListPopup.setDealType(selectedType);
        dealListPopup.refresh();
    }

    /**
     * dealId 0 builds the tree from every merchant of the current type, and the toggle is reset to
     * the all-cities label.
     */
    final void initBranchList() {
        loadBranchOptions(selectedType, 0L);
        branchToggle.setText(BranchScope.ALL_CITY.getName());
    }

    /**
     * Store card list setup uses the same sequence as the other lists, with its own request,
     * parser and click listener. Its "new" cutoff is read from the stored store card last request
     * time.
     */
    private void initStoreCardList() {
        this.storeCardListView = (PullToRefreshListView) this.rootView
                .findViewById(R.id.storecard_consume_detial_listview);
        this.storeCardListView.getRefreshableView()
                .setDivider(getSafeResources().getDrawable(
                        R.drawable.listview_divider_full_line));
        this.storeCardListView.getRefreshableView().setDividerHeight(1);

        this.storeCardLoader = new PullToRefreshLoader<PrivilegeOrderResponse, PrivilegeOrderResponse.PrivilegeOrder>(
                getActivity(), this.storeCardListView, getMapiService());
        this.storeCardLoader.addHeaderView(this.storeCardHeaderView);
        this.storeCardLoader
                .setEmptyView((LoadStateView) new PopupEmptyView(
                        getActivity(), getString(R.string.storecard_consume_empty)));
        this.storeCardAdapter = new StoreCardAdapter(getActivity());
        this.storeCardLoader.setAdapter(this.storeCardAdapter);
        this.storeCardListener = new StoreRecordPageRequest(this);
        this.storeCardLoader.setRequestFactory(this.storeCardListener);
        this.storeCardCallback = new StoreRecordResponseParser(this);
        this.storeCardLoader.setLoadingListener(this.storeCardCallback);
        this.storeCardLoader.setItemClickListener(new RecordItemClickListener(this));
        // Read once here and also used by the member card adapter's "new" marker.
        this.storeCardCutoffTime = BUApplication.getPreference()
                .getStorecardRecordLastRequestTime();
    }

    /**
     * Coupon list setup. It shares the history_empty_proj empty text with the KTV and member card
     * lists.
     */
    private void initCouponList() {
        this.couponListView = (PullToRefreshListView) this.rootView
                .findViewById(R.id.history_listview);
        this.couponListView.getRefreshableView()
                .setDivider(getSafeResources().getDrawable(
                        R.drawable.listview_divider_full_line));
        this.couponListView.getRefreshableView().setDividerHeight(1);

        this.couponLoader = new PullToRefreshLoader<VerifyRecordResponse, VerifyRecordResponse.VerifyRecord>(
                getActivity(), this.couponListView, getMapiService());
        this.couponLoader.addHeaderView(this.couponHeaderView);
        this.couponLoader
                .setEmptyView((LoadStateView) new PopupEmptyView(
                        getActivity(), getString(R.string.history_empty_proj)));
        this.couponAdapter = new CouponAdapter(getActivity());
        this.couponLoader.setAdapter(this.couponAdapter);
        this.couponListener = new CertificateRecordPageRequest(this);
        this.couponLoader.setRequestFactory(this.couponListener);
        this.couponCallback = new CertificateRecordResponseParser(this);
        this.couponLoader.setLoadingListener(this.couponCallback);
        this.couponLoader.setItemClickListener(new HistoryCouponItemClickListener(this));
    }

    /**
     * KTV list setup. Its loader uses HistoryRecordRequestProvider for requests and
     * HistoryRecordListConverter for responses.
     */
    private void initKtvList() {

        this.ktvListView = (PullToRefreshListView) this.rootView
                .findViewById(R.id.ktvbook_record_listview);
        this.ktvListView.getRefreshableView()
                .setDivider(getSafeResources().getDrawable(
                        R.drawable.listview_divider_full_line));
        this.ktvListView.getRefreshableView().setDividerHeight(1);

        this.ktvLoader = new PullToRefreshLoader<KtvOrderResponse, KtvOrderResponse.KtvOrderDetail>(
                getActivity(), this.ktvListView, getMapiService());
        this.ktvLoader.addHeaderView(this.ktvHeaderView);
        this.ktvLoader.setEmptyView((LoadStateView) new PopupEmptyView(
                getActivity(), getString(R.string.history_empty_proj)));

        this.ktvAdapter = new KtvAdapter(getActivity());
        this.ktvLoader.setAdapter(this.ktvAdapter);
        this.ktvLoader
                .setItemClickListener(new HistoryKtvItemClickListener(this));

        // The request factory must be set before the first requestData call in createContentView.
        this.ktvListener = new HistoryRecordRequestProvider(this);
        this.ktvLoader.setRequestFactory(this.ktvListener);

        this.ktvCallback = new HistoryRecordListConverter(this);
        this.ktvLoader.setLoadingListener(this.ktvCallback);
    }

    /**
     * The call order matters. The date dialog and default range come first, the popups are created
     * before initFromIntent uses them, and the headers are built before the list setup that
     * attaches them. Coupon, store card and free-pay always request their first page.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.history_fragment, container,
                false);
        initDateDialog();
        initDateViews();
        initTypeViews();
        initHeaders();
        initStoreCardList();
        initCouponList();
        initFreePayList();
        initMemberCardList();
        initKtvList();
        initFromIntent();
        updateListVisibility();
        this.couponLoader.requestData();
        this.storeCardLoader.requestData();
        this.freePayLoader.requestData();
        // KTV booking and member card load records only when the preference enables them;
        // otherwise their status query runs instead.
        if (BUApplication.getPreference().hasKtv()) {
            this.ktvLoader.requestData();
        } else {
            KtvBookStatusQuery.requestStatus();
        }
        if (BUApplication.getPreference().hasMemberCard()) {
            this.memberCardLoader.requestData();
        } else {
            MemberCardStatusQuery.requestStatus();
        }
        // Registered last, after every loader exists.
        registerOpenReceiver();

        return this.rootView;
    }

    /**
     * Builds a custom title bar: the right button and its image are hidden, and the left button
     * gets the close listener bound to this fragment.
     */
    @Override
    public TitleBarModel getSource() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.common_detail_titlebar, null);
        TextView nameView = (TextView) view.findViewById(R.id.title_name);
        nameView.setText(getString(R.string.history_fragment_title));

        View rightButton = view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
        View rightButtonImg = view.findViewById(R.id.right_button_img);
        rightButtonImg.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.left_button))
                .setOnClickListener(new HistoryCloseClickListener(this));
        return new TitleBarModel.Builder().setCustomView(view).build();
    }

    /**
     * UpTipAction values 2, 4 and 3 are posted for coupon, free-pay and store card.
     * updateListVisibility calls these three methods when their tab is shown.
     */
    public void notifyCouponSelected() {
        EventBus.getDefault().post(new UpTipAction(2));
    }

    public void notifyFreePaySelected() {
        EventBus.getDefault().post(new UpTipAction(4));
    }

    public void notifyStoreCardSelected() {
        EventBus.getDefault().post(new UpTipAction(3));
    }

    /**
     * Creates the pickers and dialog once; every later showDateDialog call reuses them. Both
     * buttons close through listeners that hold this fragment.
     */
    public void initDateDialog() {
        View dateView = LayoutInflater.from(getActivity()).inflate(
                R.layout.date_picker_view2, null);
        startDatePicker = ((DatePicker) dateView
                .findViewById(R.id.deal_date_picker_start));
        endDatePicker = ((DatePicker) dateView
                .findViewById(R.id.deal_date_picker_end));
        updateDateLabels(startTime, endTime);
        filterDialog = DialogFactory.createAlertDialog(getActivity());
        filterDialog.setCustomView(dateView);
        filterDialog.setTitle("");
        filterDialog.setNegativeButton(getString(R.string.dialog_cancel),
                new DatePickerCancelListener(this));
        filterDialog.setPositiveButton(getString(R.string.dialog_ok),
                new DatePickerOkListener(this));
        // Touches outside the dialog do not dismiss it.
        filterDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.history_fragment_title);
    }

    @Override
    protected String getPageTag() {
        return "page_history";
    }

    /**
     * Updates one row after a detail screen returns. Request code 1 targets the store card
     * adapter, 2 the coupon adapter and 3 the free-pay adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Any other result code leaves every list untouched.
        if (resultCode == -1) {
            if (requestCode == 1) {
                if (data != null) {
                    // Missing extras default as follows: a position of -1 fails the range check,
                    // and a check state of -2 is still written when the position is valid. Missing
                    // descriptions leave the existing text.
                    int position = data.getIntExtra("position", -1);

                    int checkState = data.getIntExtra(
                            "RECORD_CHECK_STATE", -2);
                    String checkLabel = data
                            .getStringExtra("RECORD_CHECK_STATE_DESC");

                    String refundLabel = data
                            .getStringExtra("RECORD_REFUND_STATE_DESC");
                    // Example: position 3 in a 10-item adapter, with a non-empty checkLabel and an
                    // empty refundLabel. Item 3's checkStateDesc and checkState are set and its
                    // refundStateDesc is kept.
                    if ((position >= 0)
                            && (position < this.storeCardAdapter.getCount()) && this.storeCardAdapter.getItem(position) != null) {
                        if (!CommonUtils.isEmpty(checkLabel)) {
                            this.storeCardAdapter.getItem(
                                    position).checkStateDesc = checkLabel;
                        }
                        this.storeCardAdapter.getItem(position).checkState = checkState;
                        if (!CommonUtils.isEmpty(refundLabel)) {
                            this.storeCardAdapter.getItem(
                                    position).refundStateDesc = refundLabel;
                        }
                    }
                }
                // Runs even when data is null or the position is rejected.
                this.storeCardAdapter.notifyDataSetChanged();
            } else if (requestCode == 2) {
                // Same update as request code 1, applied to the coupon adapter's item.
                if (data != null) {
                    int position = data.getIntExtra("position", -1);

                    int checkState = data.getIntExtra(
                            "RECORD_CHECK_STATE", -2);

                    String checkLabel = data
                            .getStringExtra("RECORD_CHECK_STATE_DESC");

                    String refundLabel = data
                            .getStringExtra("RECORD_REFUND_STATE_DESC");
                    if ((position >= 0)
                            && (position < this.couponAdapter.getCount()) && this.couponAdapter.getItem(position) != null) {
                        if (!CommonUtils.isEmpty(checkLabel)) {
                            this.couponAdapter.getItem(
                                    position).checkStateDesc = checkLabel;
                        }
                        this.couponAdapter.getItem(
                                position).checkState = checkState;
                        if (!CommonUtils.isEmpty(refundLabel)) {
                            this.couponAdapter.getItem(
                                    position).refundStateDesc = refundLabel;
                        }
                    }
                }
                this.couponAdapter.notifyDataSetChanged();
            } else if (requestCode == 3) {
                // Same update again, applied to the free-pay adapter's item.
                if (data != null) {
                    int position = data.getIntExtra("position", -1);

                    int checkState = data.getIntExtra(
                            "RECORD_CHECK_STATE", -2);
                    String checkLabel = data
                            .getStringExtra("RECORD_CHECK_STATE_DESC");
                    String refundLabel = data
                            .getStringExtra("RECORD_REFUND_STATE_DESC");
                    if ((position >= 0)
                            && (position < this.freePayAdapter.getCount()) && this.freePayAdapter.getItem(position) != null) {
                        if (!CommonUtils.isEmpty(checkLabel)) {
                            this.freePayAdapter.getItem(
                                    position).checkStateDesc = checkLabel;
                        }
                        this.freePayAdapter.getItem(
                                position).checkState = checkState;
                        if (!CommonUtils.isEmpty(refundLabel)) {
                            this.freePayAdapter.getItem(
                                    position).refundStateDesc = refundLabel;
                        }
                    }
                }
                this.freePayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and a null Activity also ends in the catch. Either way onDestroy still reaches
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(
                    this.openReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Re-checked on every resume. The branch filter is shown only for getLoginIsMaster() 1 and
     * hidden for 0; any other value leaves its visibility unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            this.dealBranchesLayout.setVisibility(View.VISIBLE);
        } else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
            this.dealBranchesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each loader is reset when the fragment stops. The null checks cover a stop before
     * createContentView has built the loaders.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.couponLoader != null) {
            this.couponLoader.reset();
        }
        if (this.ktvLoader != null) {
            this.ktvLoader.reset();
        }
        if (this.storeCardLoader != null) {
            this.storeCardLoader.reset();
        }
        if (this.freePayLoader != null) {
            this.freePayLoader.reset();
        }
        if (this.memberCardLoader != null)
            this.memberCardLoader.reset();
    }

    /**
     * View holder for one free-pay row. It is kept in the row view's tag so recycled rows skip the
     * findViewById calls.
     */
    private class FreePayHolder {
        private TextView consumeCodeText;
        private TextView dealTitleText;
        private TextView consumeTimeText;
        private TextView customerPhoneText;
        private TextView customerConsumeText;
        private TextView stateText;
        private TextView checkStateText;
        private TextView branchNameText;
        private View newView;
        private TextView relatedBizCountText;
        private TextView factPaidText;
        private TextView marketingPriceText;
        private View noteLayout;
        private TextView noteText;
    }

    /*
     * 历史查询到店付消费记录
     */
    private class FreePayAdapter extends
            ListViewAdapter<ConsumeDetailResponse.ConsumeDetail> {
        public FreePayAdapter(Context context) {
            super(context);
        }

        /**
         * New rows inflate free_pay_item with no parent and store a fresh holder. Empty fields are
         * written as "" so that text from a previously bound record is overwritten. The verify
         * code goes through CommonUtils.insertSpaces.
         */
        @Override
        public View getItemView(int position, View view, ViewGroup parent,
                ConsumeDetailResponse.ConsumeDetail detail) {
            HistoryFragment.FreePayHolder holder = null;
            // A non-null view is assumed to be one this adapter inflated, so its tag is read as a
            // FreePayHolder.
            if (view == null) {
                holder = new HistoryFragment.FreePayHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.free_pay_item, null);
                view.setTag(holder);

                holder.newView = view.findViewById(R.id.freepay_new_view);

                holder.consumeCodeText = ((TextView) view
                        .findViewById(R.id.freepay_consume_code));

                holder.dealTitleText = ((TextView) view
                        .findViewById(R.id.freepay_deal_title));

                holder.consumeTimeText = ((TextView) view
                        .findViewById(R.id.freepay_consume_time));

                holder.customerPhoneText = ((TextView) view
                        .findViewById(R.id.freepay_customer_phone));

                holder.customerConsumeText = ((TextView) view
                        .findViewById(R.id.freepay_customer_consume));

                holder.stateText = ((TextView) view
                        .findViewById(R.id.freepay_state));

                holder.checkStateText = ((TextView) view
                        .findViewById(R.id.freepay_check_state));

                holder.branchNameText = ((TextView) view
                        .findViewById(R.id.freepay_branch_name));

                holder.relatedBizCountText = ((TextView) view
                        .findViewById(R.id.freepay_related_biz_count));
                holder.factPaidText = ((TextView) view
                        .findViewById(R.id.freepay_fact_paid));

                holder.marketingPriceText = ((TextView) view
                        .findViewById(R.id.freepay_marketing_price));

                holder.noteLayout = view.findViewById(R.id.freepay_note_layout);
                holder.noteText = ((TextView) view.findViewById(R.id.freepay_note));
            } else {
                holder = (HistoryFragment.FreePayHolder) view
                        .getTag();
            }
            if ((detail != null) && (holder != null)) {
                holder.consumeCodeText
                        .setText(CommonUtils.isEmpty(detail.verifyCode) ? ""
                                : CommonUtils.insertSpaces(detail.verifyCode));
                if (CommonUtils.isEmpty(detail.dealTitle)) {
                    holder.dealTitleText.setVisibility(View.GONE);
                }
                else {
                    holder.dealTitleText.setVisibility(View.VISIBLE);
                    holder.dealTitleText.setText(getString(
                                    R.string.freepay_deal_title,
                                    new Object[] { detail.dealTitle }));
                }
                holder.consumeTimeText.setText(CommonUtils.isEmpty(detail.verifyTime) ? ""
                        : detail.verifyTime);

                holder.customerPhoneText.setText(getString(
                                R.string.freepay_user_phone,
                                new Object[] { CommonUtils.isEmpty(detail.buyer) ? ""
                                                : detail.buyer }));

                holder.stateText.setText(CommonUtils.isEmpty(detail.refundStateDesc) ? ""
                        : detail.refundStateDesc);

                holder.customerConsumeText.setText(getString(
                                R.string.freepay_consume_price,
                                new Object[] { CommonUtils.formatTwoDecimals(detail.consumePrice) }));

                holder.factPaidText
                        .setText(getString(
                                        R.string.freepay_fact_price,
                                        new Object[] { CommonUtils.isEmpty(detail.paidPriceForFreepay) ? ""
                                                        : detail.paidPriceForFreepay }));

                holder.branchNameText.setText(CommonUtils.isEmpty(detail.merchantName) ? ""
                        : detail.merchantName);

                holder.marketingPriceText
                        .setText(getString(
                                        R.string.history_marketing_price,
                                        new Object[] { CommonUtils.isEmpty(detail.busiMarketingPrice) ? ""
                                                        : detail.busiMarketingPrice }));
                // The "new" marker compares verifyTime, parsed as yyyy-MM-dd HH:mm:ss, against
                // freePayCutoffTime; a time equal to the cutoff counts as new.
                if (CommonUtils.parseDateMillis(detail.verifyTime,
                        "yyyy-MM-dd HH:mm:ss") >= freePayCutoffTime) {
                    holder.newView.setVisibility(View.VISIBLE);

                } else {
                    holder.newView.setVisibility(View.GONE);

                }
                holder.checkStateText.setText(detail.checkStateDesc);

                // The related count is shown only above 1. A value of 3 is shown through
                // freepay_related_biz_count, while 0 or 1 hides the view.
                if (detail.relationCount <= 1) {
                    holder.relatedBizCountText.setVisibility(View.GONE);
                }
                else {
                    holder.relatedBizCountText.setVisibility(View.VISIBLE);
                    holder.relatedBizCountText
                            .setText(getString(
                                            R.string.freepay_related_biz_count,
                                            new Object[] { Integer.valueOf(detail.relationCount) }));
                }

                // An empty tableNum hides the whole note row rather than showing a blank note.
                if (CommonUtils.isEmpty(detail.tableNum)) {
                    holder.noteLayout.setVisibility(View.GONE);
                } else {
                    holder.noteLayout.setVisibility(View.VISIBLE);
                    holder.noteText.setText(detail.tableNum);
                }

            }
            return view;
        }
    }

    /*
     * 历史查询KTV预订记录
     */
    private class KtvAdapter extends
            ListViewAdapter<KtvOrderResponse.KtvOrderDetail> {
        public KtvAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses the history_listview_item layout and RecordHolder but fills only the fields KTV
         * needs. Phone and marketing price are hidden and the next arrow is shown. The price goes
         * through ktv_price_coupon unless it is empty.
         */
        @Override
        public View getItemView(int position, View view, ViewGroup parent, KtvOrderResponse.KtvOrderDetail detail) {

            RecordHolder holder = null;
            if (view == null) {
                holder = new RecordHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.history_listview_item, null);

                view.setTag(holder);

                holder.codeText = ((TextView) view.findViewById(R.id.codeText));

                holder.timeText = ((TextView) view.findViewById(R.id.timeText));

                holder.dealTitleText = ((TextView) view.findViewById(R.id.dealTitleText));

                holder.phoneText = ((TextView) view.findViewById(R.id.phoneText));

                holder.priceText = ((TextView) view.findViewById(R.id.priceText));

                holder.merchantNameText = ((TextView) view
                        .findViewById(R.id.merchantNameText));

                holder.marketingPriceText = ((TextView) view
                        .findViewById(R.id.marketing_price));

                holder.nextImage = view.findViewById(R.id.next_img);

            } else {
                holder = (RecordHolder) view.getTag();
            }
            if ((detail != null) && (holder != null)) {
                holder.codeText
                        .setText(CommonUtils.isEmpty(detail.verifyCode) ? ""
                                : CommonUtils.insertSpaces(detail.verifyCode));

                holder.timeText.setText(CommonUtils.isEmpty(detail.verifyTime) ? ""
                        : detail.verifyTime);

                holder.dealTitleText.setText(CommonUtils.isEmpty(detail.dealTitle) ? ""
                        : detail.dealTitle);

                // Hidden on every bind, so a recycled row never shows a phone line.
                holder.phoneText.setVisibility(View.GONE);

                holder.priceText.setText(CommonUtils.isEmpty(detail.price) ? ""
                        : getString(R.string.ktv_price_coupon,
                                new Object[] { detail.price }));
                holder.merchantNameText.setText(detail.merchantName);

                holder.marketingPriceText.setVisibility(View.GONE);

                holder.nextImage.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * View holder for one member card row, stored in the row view's tag.
     */
    private class MemberCardHolder {
        View newView;
        TextView customerPhoneText;
        TextView consumeTimeText;
        TextView customCodeText;
        TextView customerConsumeText;
        TextView branchNameText;
        TextView consumeStateText;
    }

    /*
     * 历史查询会员卡消费记录
     */
    private class MemberCardAdapter extends
            ListViewAdapter<CertStatusResponse.CertDetail> {

        public MemberCardAdapter(Context context) {
            super(context);
        }

        /**
         * Follows the same holder pattern as the free-pay adapter. The certificate code is spaced
         * with insertSpaces, and the phone and amount go through the storecard_* formats.
         */
        @Override
        public View getItemView(int position, View view, ViewGroup parent, CertStatusResponse.CertDetail detail) {
            MemberCardHolder holder = null;
            if (view == null) {
                holder = new MemberCardHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.history_membercard_detail_item, null);
                view.setTag(holder);
                holder.customerPhoneText = ((TextView) view
                        .findViewById(R.id.membercard_customer_phone));
                holder.consumeTimeText = ((TextView) view
                        .findViewById(R.id.membercard_consume_time));
                holder.customCodeText = ((TextView) view
                        .findViewById(R.id.membercard_custome_code));
                holder.customerConsumeText = ((TextView) view
                        .findViewById(R.id.membercard_customer_consume));
                holder.branchNameText = ((TextView) view
                        .findViewById(R.id.membercard_branch_name));
                holder.consumeStateText = ((TextView) view
                        .findViewById(R.id.membercard_consume_state));
                holder.newView = view.findViewById(R.id.membercard_new_view);
            } else {
                holder = (MemberCardHolder) view.getTag();
            }

            if ((detail != null) && (holder != null)) {
                holder.customCodeText
                        .setText(CommonUtils.isEmpty(detail.certCode) ? ""
                                : CommonUtils.insertSpaces(detail.certCode));
                holder.customerPhoneText.setText(getString(
                                R.string.storecard_customer_phone,
                                new Object[] { CommonUtils.isEmpty(detail.customerPhone) ? ""
                                                : detail.customerPhone }));

                holder.consumeTimeText.setText(CommonUtils.isEmpty(detail.verifyTime) ? ""
                        : detail.verifyTime);
                holder.customerConsumeText.setText(getString(
                                R.string.storecard_customer_consume_num,
                                new Object[] { CommonUtils.isEmpty(detail.marketPrice) ? ""
                                                : detail.marketPrice }));
                holder.branchNameText
                        .setText(CommonUtils.isEmpty(detail.merchantName) ? ""
                                : detail.merchantName);
                // Status 4 shows the refund label; any other status clears the text so a recycled
                // row does not keep it.
                if (detail.status == 4) {
                    holder.consumeStateText.setText(getString(R.string.history_already_refund_label));
                }
                else {
                    holder.consumeStateText.setText("");
                }

                // The "new" marker for member card rows compares against storeCardCutoffTime.
                if (CommonUtils.parseDateMillis(detail.verifyTime,
                        "yyyy-MM-dd HH:mm:ss") >= storeCardCutoffTime)
                    holder.newView.setVisibility(View.VISIBLE);
                else {
                    holder.newView.setVisibility(View.GONE);
                }

            }
            return view;
        }
    }

    /**
     * Shared by KtvAdapter and CouponAdapter. KtvAdapter never sets consumeStateText or
     * verifyStateText.
     */
    private class RecordHolder {
        private TextView codeText;
        private TextView timeText;
        private TextView dealTitleText;
        private TextView phoneText;
        private TextView priceText;
        private TextView consumeStateText;
        private TextView verifyStateText;
        private TextView merchantNameText;
        private TextView marketingPriceText;
        private View nextImage;
    }

    /*
     * 历史查询输入券码查询记录
     */
    private class CouponAdapter extends
            ListViewAdapter<VerifyRecordResponse.VerifyRecord> {

        public CouponAdapter(Context context) {
            super(context);
        }

        /**
         * After the optional inflate, the holder is always re-read from the view's tag, so new and
         * recycled rows take the same binding path.
         */
        @Override
        public View getItemView(int position, View view, ViewGroup parent,
                VerifyRecordResponse.VerifyRecord record) {

            RecordHolder holder = null;
            if (view == null) {
                holder = new RecordHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.history_listview_item, null);
                view.setTag(holder);
                holder.codeText = ((TextView) view.findViewById(R.id.codeText));

                holder.timeText = ((TextView) view.findViewById(R.id.timeText));

                holder.dealTitleText = ((TextView) view.findViewById(R.id.dealTitleText));

                holder.priceText = ((TextView) view.findViewById(R.id.priceText));

                holder.phoneText = ((TextView) view.findViewById(R.id.phoneText));

                holder.consumeStateText = ((TextView) view
                        .findViewById(R.id.consume_state));

                holder.verifyStateText = ((TextView) view
                        .findViewById(R.id.verify_state));

                holder.merchantNameText = ((TextView) view
                        .findViewById(R.id.merchantNameText));

                holder.marketingPriceText = ((TextView) view
                        .findViewById(R.id.marketing_price));

                holder.nextImage = view.findViewById(R.id.next_img);

            }

            // A newly inflated view already carries its holder from setTag above, so this read
            // returns that same holder.
            holder = (RecordHolder) view.getTag();
            if ((record != null) && (holder != null)) {
                holder.codeText
                        .setText(CommonUtils.isEmpty(record.verifyCode) ? ""
                                : CommonUtils.insertSpaces(record.verifyCode));

                holder.timeText.setText(CommonUtils.isEmpty(record.verifyTime) ? ""
                        : record.verifyTime);

                // The deal title falls back to dealMinTitle, then to "" when both are empty.
                holder.dealTitleText.setText(CommonUtils.isEmpty(record.dealTitle) ? CommonUtils
                                .isEmpty(record.dealMinTitle) ? ""
                                : record.dealMinTitle
                                : record.dealTitle);

                holder.phoneText.setText(getString(
                                R.string.history_user_phone,
                                new Object[] { CommonUtils.isEmpty(record.buyer) ? ""
                                                : record.buyer }));

                holder.priceText.setText(getString(
                                R.string.history_price_title,
                                new Object[] { CommonUtils.isEmpty(record.price) ? ""
                                                : record.price }));
                holder.consumeStateText.setVisibility(View.VISIBLE);
                holder.consumeStateText
                        .setText(CommonUtils.isEmpty(record.refundStateDesc) ? ""
                                : record.refundStateDesc);
                holder.verifyStateText.setVisibility(View.VISIBLE);
                holder.verifyStateText
                        .setText(CommonUtils.isEmpty(record.checkStateDesc) ? ""
                                : record.checkStateDesc);
                holder.merchantNameText
                        .setText(record.merchantName);

                holder.marketingPriceText.setText(getString(
                                R.string.history_marketing_price,
                                new Object[] { CommonUtils.isEmpty(record.busiMarketingPrice) ? ""
                                                : record.busiMarketingPrice }));

                holder.nextImage.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    /*
     * 历史查询储值码消费记录
     */
    private class StoreCardHolder {
        /**
         * View holder for one store card row. The adapter checks its type before reusing a view.
         */
        View newView;
        TextView customerPhoneText;
        TextView consumeTimeText;
        TextView customCodeText;
        TextView customerConsumeText;
        TextView branchNameText;
        TextView consumeStateText;
        TextView verifyStateText;
        TextView specialText;
    }

    /*
     * 历史查询储值码消费记录
     */
    private class StoreCardAdapter extends
            ListViewAdapter<PrivilegeOrderResponse.PrivilegeOrder> {
        public StoreCardAdapter(Context context) {
            super(context);
        }

        /**
         * Binds one store card row: the spaced verify code, buyer phone, time, amount, branch,
         * refund and check states, privilege text and "new" marker.
         */
        @Override
        public View getItemView(int position, View view, ViewGroup parent,
                PrivilegeOrderResponse.PrivilegeOrder order) {
            StoreCardHolder holder = null;
            // A recycled view is reused only when its tag is a StoreCardHolder; any other view is
            // replaced by a freshly inflated row.
            if ((view == null) || (!(view.getTag() instanceof StoreCardHolder))) {
                holder = new StoreCardHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.storecard_consume_detail_item, null);
                holder.customerPhoneText = ((TextView) view
                        .findViewById(R.id.storecard_customer_phone));
                holder.consumeTimeText = ((TextView) view
                        .findViewById(R.id.storecard_consume_time));
                holder.customCodeText = ((TextView) view
                        .findViewById(R.id.storecard_custome_code));
                holder.customerConsumeText = ((TextView) view
                        .findViewById(R.id.storecard_customer_consume));
                holder.branchNameText = ((TextView) view
                        .findViewById(R.id.storecard_branch_name));
                holder.consumeStateText = ((TextView) view
                        .findViewById(R.id.storecard_consume_state));
                holder.verifyStateText = ((TextView) view
                        .findViewById(R.id.verify_state));
                holder.specialText = ((TextView) view
                        .findViewById(R.id.storecard_special));
                holder.newView = view
                        .findViewById(R.id.storecard_new_view);

                view.setTag(holder);
            } else {
                holder = (StoreCardHolder) view.getTag();
            }

            if ((order != null) && (holder != null)) {
                holder.customCodeText.setText(CommonUtils.isEmpty(order.verifyCode) ? ""
                        : CommonUtils.insertSpaces(order.verifyCode));
                holder.customerPhoneText.setText(getString(
                                R.string.storecard_customer_phone,
                                new Object[] { CommonUtils.isEmpty(order.buyer) ? ""
                                                : order.buyer }));

                holder.consumeTimeText.setText(CommonUtils.isEmpty(order.verifyTime) ? ""
                        : order.verifyTime);
                holder.customerConsumeText.setText(getString(
                                R.string.storecard_customer_consume_num,
                                new Object[] { CommonUtils.isEmpty(order.price) ? ""
                                                : order.price }));
                holder.branchNameText
                        .setText(CommonUtils.isEmpty(order.merchantName) ? ""
                                : order.merchantName);
                holder.consumeStateText.setText(CommonUtils.isEmpty(order.refundStateDesc) ? ""
                        : order.refundStateDesc);
                // A local refund record for the order's aggId overrides the server's refund
                // description that was just written.
                if (StoreCardRefundManager.getInstance().isRefunded(order.aggId)) {
                    holder.consumeStateText.setText(R.string.storecard_sale_consume_refund);
                }
                holder.verifyStateText.setText(CommonUtils.isEmpty(order.checkStateDesc) ? ""
                        : order.checkStateDesc);

                // A null or empty privilege array passes "无" as the argument, and exactly one
                // non-empty entry shows that entry. More than one shows the formatted count with
                // "项" appended, e.g. 3 entries give the format filled with 3 plus "项". A single
                // empty entry matches no branch, so the text stays as it was last bound.
                if ((order.privilege == null) || (order.privilege.length == 0)) {
                    holder.specialText.setText(getString(
                                    R.string.storecard_customer_special,
                                    new Object[] { "无" }));
                }
                else if ((order.privilege.length == 1) && (!CommonUtils.isEmpty(order.privilege[0]))) {
                    holder.specialText.setText(getString(
                                    R.string.storecard_customer_special,
                                    new Object[] { order.privilege[0] }));
                }
                else if (order.privilege.length > 1) {
                    holder.specialText.setText(new StringBuilder(String.valueOf(getString(R.string.storecard_customer_special, new Object[] { Integer.valueOf(order.privilege.length) }))).append("项").toString());
                }

                // Uses storeCardCutoffTime with the same inclusive comparison as the free-pay
                // rows.
                if (CommonUtils.parseDateMillis(order.verifyTime,
                                "yyyy-MM-dd HH:mm:ss") >= storeCardCutoffTime)
                    holder.newView.setVisibility(View.VISIBLE);
                else {
                    holder.newView.setVisibility(View.GONE);
                }
            }
            return view;
        }

    }

    /**
     * Filter values for one list: deal, branch, city and date range, plus a changed flag. The
     * private constructor limits creation to HistoryFragment.
     */
    static class FilterState {

        long dealId;
        private long branchId;
        private long cityId;
        private long startTime;
        private long endTime;
        /**
         * Starts true, so each list's first refresh reloads. Only clearChanged sets it back to
         * false.
         */
        private boolean changed = true;

        private FilterState() {
        }

        public long getDealId() {
            return this.dealId;
        }

        public void setDealId(long dealId) {
            // Each setter ORs in whether the value differs, so the flag stays true until
            // clearChanged. Example: setDealId(5) followed by setDealId(0) leaves changed true
            // even though the deal is back at 0.
            this.changed = ((this.dealId != dealId) || (this.changed));
            this.dealId = dealId;
        }

        public long getBranchId() {
            return this.branchId;
        }

        public void setBranchId(long branchId) {
            this.changed = ((this.branchId != branchId) || (this.changed));
            this.branchId = branchId;
        }

        public long getCityId() {
            return this.cityId;
        }

        public void setCityId(long cityId) {
            this.changed = ((this.cityId != cityId) || (this.changed));
            this.cityId = cityId;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public void setStartTime(long startTime) {
            this.changed = ((this.startTime != startTime) || (this.changed));
            this.startTime = startTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public void setEndTime(long endTime) {
            this.changed = ((this.endTime != endTime) || (this.changed));
            this.endTime = endTime;
        }

        /**
         * Only this method lowers the flag; none of the setters can.
         */
        public void clearChanged() {
            this.changed = false;
        }

        public boolean isChanged() {
            return this.changed;
        }
    }

    public static enum BranchScope {
        /**
         * ALL_CITY and ALL_CITY_BRANCH share id 0, and ALL_BRANCH is -1. loadBranchOptions uses
         * ALL_CITY and ALL_BRANCH for the top item of every tree. It uses only ALL_CITY_BRANCH's
         * name for each city-wide entry, whose id is the negated city id.
         */
        ALL_CITY(0L, "全部门店"), ALL_BRANCH(-1L, ""), ALL_CITY_BRANCH(0L, "全城分店");

        private long id;
        private String name;

        private BranchScope(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Record types in tab order. id is compared with selectedType and keys the per-type maps,
     * value is matched against the Intent's "type" parameter, and name is the tab title.
     */
    public static enum RecordType {
        COUPON(1L, "团购券", VALUE_TYPE_COUPON), STORE_CARD(1001L, "储值卡",
                VALUE_TYPE_STORE_CARD), FREE_PAY(1006L, "到店付",
                VALUE_TYPE_FREE_PAY), MEMBER_CARD(1601L, "会员卡",
                VALUE_TYPE_MEMBER_CARD), KTV_BOOK(110L, "KTV预订", VALUE_TYPE_KTV_BOOK);

        long id;
        private String name;
        private String value;

        private RecordType(long id, String name, String value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }

        /**
         * Linear scan over the constants. Any id not listed, such as 0, falls back to COUPON.
         */
        public static RecordType fromId(long id) {
            for (RecordType type : RecordType
                    .values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return COUPON;
        }

        /**
         * Compares each constant's value with CommonUtils.equalsText. A value matching none of
         * them yields COUPON, so callers never get null.
         */
        public static RecordType fromValue(String value) {
            for (RecordType type : RecordType.values()) {
                if (CommonUtils.equalsText(value, type.getValue())) {
                    return type;
                }
            }
            return COUPON;
        }

        public long getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }
    }
}
