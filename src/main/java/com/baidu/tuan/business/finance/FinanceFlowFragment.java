/*
 * Runs a merchant's finance flow screen: a header with three money totals sits above a
 * pull-to-refresh list of flow records. The list is filtered by deal type, deal, flow direction
 * and a date range. Filter choices live in FilterParams, whose dirty flag lets reloadIfChanged
 * reload the list only when a value actually changed. requestSummary asks for the totals with the
 * same filters, and updateSummaryViews draws whatever is held in summary, whether called directly
 * or from RefreshHandler. createContentView builds the views in a fixed order and starts the first
 * load; onStop aborts the pending summary request and resets the list loader.
 */
package com.baidu.tuan.business.finance;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.finance.model.PayDetailResponse;
import com.baidu.tuan.business.finance.model.PayDetailResponse.PayDetailItem;
import com.baidu.tuan.business.finance.model.PayTotalResponse;
import com.baidu.tuan.business.finance.model.PayTotalResponse.PayTotalData;
import com.baidu.tuan.business.view.DealTypeFilterView;
import com.baidu.tuan.business.view.DealTypeFilterView.DealTypeSelectListener;
import com.baidu.tuan.business.view.DealListFilterView;
import com.baidu.tuan.business.view.DealListFilterView.OnSelectListener;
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

public class FinanceFlowFragment extends BUFragment implements OnClickListener {
	private View rootView;
	private View headerView;
	private PullToRefreshListView flowListView;
	private ListViewAdapter<PayDetailItem> recordAdapter;

	// filter views
	private RelativeLayout dealTypeLayout;
	private RelativeLayout dealTitleLayout;
	private RelativeLayout flowDirectionLayout;
	private CheckedTextView dealTypeText;
	CheckedTextView dealTitleText;
	CheckedTextView flowDirectionText;

	// header views
	private TextView incomeValueText;
	private TextView paymentValueText;
	private TextView pendingSettleValueText;

	/**
	 * The ids 1, 2 and 3 are the values compared against filterParams.moneyType, the
	 * flow-direction list item ids and each record's isOperatorType, so changing one id changes
	 * all three matches.
	 */
	public enum FlowType {
		INCOME(1, "收益"), PAYMONEY(2, "已结算"), PENDINGSETTLE(3, "待结算");

		private int id;
		private String name;

		private FlowType(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * Holds the current filter values and tracks whether any of them changed since the last
	 * reload. Each setter ORs its own change into dirty, so setting a value equal to the current
	 * one never clears a pending change. Only clearDirty resets the flag.
	 */
	class FilterParams {
		private int dealType;
		private long dealId;
		private String startDate = "";
		private String endDate = "";
		private int moneyType;
		/**
		 * Starts true so the very first reloadIfChanged call always loads, even when every setter
		 * is given its default value.
		 */
		private boolean dirty = true;

		private FilterParams() {
		}

		public int getDealType() {
			return dealType;
		}

		public void setDealType(int dealType) {
			// For example, if dealType is 0 and dirty is false, setDealType(0) leaves dirty false,
			// but setDealType(2) turns it true.
			dirty = this.dealType != dealType || dirty;
			this.dealType = dealType;
		}

		public long getDealId() {
			return dealId;
		}

		public void setDealId(long dealId) {
			dirty = this.dealId != dealId || dirty;
			this.dealId = dealId;
		}

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			// Text values are compared with equalsText rather than reference equality, so an equal
			// date string from a new object does not mark the filters dirty.
			dirty = !CommonUtils.equalsText(this.startDate, startDate) || dirty;
			this.startDate = startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			dirty = !CommonUtils.equalsText(this.endDate, endDate) || dirty;
			this.endDate = endDate;
		}

		public int getMoneyType() {
			return moneyType;
		}

		public void setMoneyType(int moneyType) {
			dirty = this.moneyType != moneyType || dirty;
			this.moneyType = moneyType;
		}

		public void clearDirty() {
			dirty = false;
		}

		public boolean isDirty() {
			return dirty;
		}
	}

	/**
	 * Created in createContentView before any init method runs, because initFilterViews and
	 * initDatePicker write into it straight away.
	 */
	FilterParams filterParams;

	// filter option view
	private DealTypeFilterView dealTypePopup;
	DealListFilterView dealTitlePopup;
	private NuomiPopupWindowCommonList flowDirectionPopup;

	// filter option view listener
	private DealTypeSelectListener dealTypeListener;
	private OnSelectListener dealTitleListener;
	private NuomiPopupWindowCommonList.OnSelectListener flowDirectionListener;

	TextView dateFromText;
	TextView dateToText;
	DatePicker datePicker;

	private OnClickListener infoIconClickListener = new FinanceFlowTabClickListener(
			this);

	private OnDateChangedListener dateChangedListener = new FinanceFlowDateChangedListener(
			this);

	private BaseResponseCallback<PayTotalResponse> summaryCallback;

	PullToRefreshLoader<PayDetailResponse, PayDetailItem> listLoader;
	private ListDataSource<PayDetailResponse, PayDetailItem> recordLoadListener;
	DataLoaderListener recordItemListener;

	NuomiAlertDialog tipDialog;
	NuomiAlertDialog datePickerDialog;

	String startDate;
	String endDate;
	long startTime;
	long endTime;

	/**
	 * Holds the tag of the date text last tapped: 0 for the start field and 1 for the end field.
	 */
	int pickerTarget;

	PayTotalData summary;
	MapiRequest summaryRequest;

	/**
	 * The handler keeps only a weak link to the fragment, so a queued message does not keep a
	 * destroyed fragment alive.
	 */
	Handler handler = new RefreshHandler(this);
	private ImageView incomeInfoIcon;
	private ImageView paymentInfoIcon;
	private ImageView pendingSettleInfoIcon;

	private static class RefreshHandler extends
			WeakOwnerHandler<FinanceFlowFragment> {

		protected RefreshHandler(FinanceFlowFragment t) {
			super(t);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the owner is gone or the message is null, the message is ignored.
			FinanceFlowFragment fragment = getOwner();
			if (fragment != null && msg != null) {
				switch (msg.what) {
				// Message codes 2 and 3 both redraw the totals from the current summary field.
				// Every other code is ignored.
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

	/**
	 * Shows a one-button tip dialog. An empty message shows nothing, and any tip already showing
	 * is dismissed before a new dialog replaces it.
	 */
	void showMessageDialog(String message) {
		if (!CommonUtils.isEmpty(message)) {
			if (tipDialog != null && tipDialog.isShowing()) {
				tipDialog.dismiss();
			}
			tipDialog = null;
			tipDialog = DialogFactory.createAlertDialog(getActivity());
			tipDialog.setMessage(message);
			tipDialog.setCancelable(true);
			tipDialog.setCanceledOnTouchOutside(true);
			tipDialog.setPositiveButton(
					getString(R.string.dialog_tip_ok),
					new FinanceFlowDialogDismissListener(this));
			tipDialog.show();
		}
	}

	// Sets the dialog's private "mShowing" flag to the opposite of the given
	// value via reflection
	void setDialogShowing(boolean showing) {
		try {
			// The field is looked up two class levels above the dialog's runtime class. Any
			// failure, such as a missing field, is only printed, and the dialog state is left
			// unchanged.
			Field field = datePickerDialog.getClass().getSuperclass()
					.getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(datePickerDialog, !showing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before initListView, which adds this header to the list. It also creates
	 * summaryCallback, which requestSummary and onStop pass to the service.
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.finance_flow_header_view, null);
		incomeValueText = (TextView) headerView
				.findViewById(R.id.income_value);
		paymentValueText = (TextView) headerView
				.findViewById(R.id.payment_value);
		pendingSettleValueText = (TextView) headerView
				.findViewById(R.id.pendingsettle_value);
		incomeInfoIcon = (ImageView) headerView
				.findViewById(R.id.income_value_info_img);
		paymentInfoIcon = (ImageView) headerView
				.findViewById(R.id.payment_value_info_img);
		pendingSettleInfoIcon = (ImageView) headerView
				.findViewById(R.id.pendingsettle_value_info_img);
		// The tags 4, 5 and 6 let the one shared listener tell the three info icons apart.
		incomeInfoIcon.setTag(4);
		paymentInfoIcon.setTag(5);
		pendingSettleInfoIcon.setTag(6);
		incomeInfoIcon.setOnClickListener(infoIconClickListener);
		paymentInfoIcon.setOnClickListener(infoIconClickListener);
		pendingSettleInfoIcon.setOnClickListener(infoIconClickListener);
		summaryCallback = new FinanceFlowSummaryCallback(this);
	}

	private void initListView() {
		flowListView = (PullToRefreshListView) rootView
				.findViewById(R.id.flow_record_listview);
		flowListView.getRefreshableView()
				.setDivider(getSafeResources().getDrawable(
						R.drawable.listview_divider_full_line));
		flowListView.getRefreshableView().setDividerHeight(1);
		// The loader owns the request, paging and refresh cycle for the list. This method wires it
		// to the header, empty view, adapter, data source, request factory and item click
		// listener.
		listLoader = new PullToRefreshLoader<PayDetailResponse, PayDetailResponse.PayDetailItem>(
				getActivity(), flowListView, getMapiService());
		listLoader.addHeaderView(headerView);
		listLoader.setEmptyView(
				new PopupEmptyView(getActivity(),
						getString(R.string.tip_no_data)), true);
		recordAdapter = new FlowRecordAdapter(getActivity());
		listLoader.setAdapter(recordAdapter);
		recordLoadListener = new FinanceFlowListDataSource(this);
		listLoader.setLoadingListener(recordLoadListener);
		recordItemListener = new FinanceFlowListRequestFactory(this);
		listLoader.setRequestFactory(recordItemListener);
		listLoader.setItemClickListener(new FinanceFlowItemClickListener(this));
	}

	/**
	 * Resets every filter label to its "all" text and sets the default filters. No deal type or
	 * deal is chosen (0), and the flow direction is income. initFlowTypeList depends on that money
	 * type being set here first.
	 */
	private void initFilterViews() {
		dealTypeLayout = (RelativeLayout) rootView
				.findViewById(R.id.finance_deal_type_layout);
		dealTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.finance_deal_title_layout);
		flowDirectionLayout = (RelativeLayout) rootView
				.findViewById(R.id.flow_direction_layout);
		dealTypeText = (CheckedTextView) rootView
				.findViewById(R.id.finance_deal_type);
		dealTitleText = (CheckedTextView) rootView
				.findViewById(R.id.finance_deal_title);
		flowDirectionText = (CheckedTextView) rootView
				.findViewById(R.id.flow_direction);
		dealTypeText.setText(R.string.finance_deal_type_all);
		dealTitleText.setText(R.string.finance_deal_title_all);
		flowDirectionText.setText(R.string.finance_flow_direction_all);

		filterParams.setDealType(0);
		filterParams.setDealId(0);
		filterParams.setMoneyType(FlowType.INCOME.getId());

		dealTypePopup = new DealTypeFilterView((BDActivity) getActivity());
		// The deal list popup is built with the deal type current at this point, which is 0 here.
		dealTitlePopup = new DealListFilterView((BDActivity) getActivity(),
				filterParams.getDealType());
		flowDirectionPopup = new NuomiPopupWindowCommonList(getActivity());
		dealTypePopup.setIndicatorView(dealTypeText);
		dealTitlePopup.setIndicatorView(dealTitleText);
		flowDirectionPopup.setTitleView(flowDirectionText);
		dealTypePopup.setOutsideView(dealTypeLayout);
		dealTitlePopup.setOutsideView(dealTitleLayout);
		flowDirectionPopup.setAnchor(flowDirectionLayout);
		dealTypeListener = new FinanceFlowDealTypeSelectListener(this);
		dealTypePopup.setSelectListener(dealTypeListener);
		dealTypePopup.onDismissed();
		dealTitleListener = new FinanceFlowDealSelectListener(this);
		dealTitlePopup.setOnSelectListener(dealTitleListener);
		dealTitlePopup.onDismissed();
		flowDirectionListener = new FinanceFlowDirectionSelectListener(this);
		flowDirectionPopup.setOnSelectListener(flowDirectionListener);
	}

	/**
	 * Sets up a seven-day default range and the shared date picker dialog that both date fields
	 * open.
	 */
	@SuppressLint("NewApi")
	private void initDatePicker() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(ServerTimeManager.getServerTime());
		CommonUtils.toStartOfDay(calendar);
		// After toStartOfDay, the calendar's time becomes endTime. Both values come from server
		// time rather than the device clock.
		endTime = calendar.getTimeInMillis();
		CommonUtils.toEndOfDay(calendar);
		// 604800000 ms is seven days and 86400000 ms is one day. The start is therefore the
		// end-of-day mark minus six days, so the formatted range covers today plus the six days
		// before it.
		startTime = calendar.getTimeInMillis() - 604800000L
				+ 86400000L;
		startDate = CommonUtils
				.formatDate(startTime, "yyyy-MM-dd");
		endDate = CommonUtils.formatDate(endTime, "yyyy-MM-dd");
		dateFromText = (TextView) rootView.findViewById(R.id.date_from);
		dateToText = (TextView) rootView.findViewById(R.id.date_to);
		dateFromText.setText(startDate);
		dateToText.setText(endDate);
		filterParams.setStartDate(startDate);
		filterParams.setEndDate(endDate);
		dateFromText.setTag(0);
		dateToText.setTag(1);
		dateFromText.setOnClickListener(this);
		dateToText.setOnClickListener(this);

		datePickerDialog = DialogFactory.createAlertDialog(getActivity());
		View dateView = LayoutInflater.from(getActivity()).inflate(
				R.layout.date_picker_view, null);
		datePicker = (DatePicker) dateView.findViewById(R.id.deal_date_picker);
		datePicker.setCalendarViewShown(false);
		// The picker starts on the calendar's current day. Because the calendar has only been
		// moved to the end of today, that day is today.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), dateChangedListener);
		datePickerDialog.setCustomView(dateView);
		datePickerDialog.setTitle(" ");
		datePickerDialog.setNegativeButton(getString(R.string.dialog_cancel),
				new FinanceFlowFilterDialogClickListener(this));
		datePickerDialog.setPositiveButton(getString(R.string.dialog_ok),
				new FinanceFlowDatePickerConfirmListener(this));
	}

	/**
	 * Builds the three flow-direction choices from FlowType. The one whose id equals the current
	 * money type is marked selected, and its label replaces the "all" text. With the default
	 * income type, the income item is selected.
	 */
	private void initFlowTypeList() {
		List<CommonListItem> datas = new ArrayList<CommonListItem>();
		CommonListItem incomeItem = new CommonListItem();
		incomeItem.itemId = FlowType.INCOME.getId();
		incomeItem.label = FlowType.INCOME.getName();
		datas.add(incomeItem);
		CommonListItem paymentItem = new CommonListItem();
		paymentItem.itemId = FlowType.PAYMONEY.getId();
		paymentItem.label = FlowType.PAYMONEY.getName();
		datas.add(paymentItem);
		CommonListItem pendingItem = new CommonListItem();
		pendingItem.itemId = FlowType.PENDINGSETTLE.getId();
		pendingItem.label = FlowType.PENDINGSETTLE.getName();
		datas.add(pendingItem);
		for (CommonListItem item : datas) {
			if (filterParams.getMoneyType() == item.itemId) {
				item.selected = true;
				flowDirectionText.setText(item.label);
			} else {
				item.selected = false;
			}
		}
		flowDirectionPopup.setData(datas);
	}

	/**
	 * Shows the refresh indicator and requests the list only when a filter changed. The flag is
	 * cleared before the request, so a repeated call with no new change does nothing.
	 */
	final void reloadIfChanged() {
		if (listLoader != null && filterParams.isDirty()) {
			filterParams.clearDirty();
			listLoader.setRefreshing(true);
			listLoader.requestData();
		}
	}

	/**
	 * Any summary request still pending is aborted first, so only the newest request's result
	 * reaches summaryCallback.
	 */
	final void requestSummary() {
		if (summaryRequest != null) {
			getMapiService()
					.abort(summaryRequest, summaryCallback, true);
		}
		String url = new StringBuilder().append(
				ApiUrlProvider.getInstance().getApiUrl(true))
				.append("/fin/mobile/flowCheck/sumInfo")
				.toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", BUApplication.getPreference().getLoginUserId());
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		params.put("dealType", filterParams.getDealType());
		// A deal id of 0 means all deals of the selected type.
		params.put("dealId", filterParams.getDealId());
		params.put("startDate", filterParams.getStartDate());
		params.put("endDate", filterParams.getEndDate());
		// moneyType is always sent as 0 here, whatever direction the filter holds.
		params.put("moneyType", 0);
		summaryRequest = MapiRequestFactory.create(url,
				PayTotalResponse.class, params);
		getMapiService().exec(summaryRequest, summaryCallback);
	}

	/**
	 * Empty totals are shown as blank text. The total whose FlowType id equals the filter's money
	 * type is drawn in the main color and the other two in black. For example, money type 2
	 * highlights the settled total. A money type matching none of the three leaves the colors as
	 * they were. Nothing happens while summary is null.
	 */
	final void updateSummaryViews() {
		if (summary != null) {
			incomeValueText
					.setText(CommonUtils.isEmpty(summary.incomeTotalMoney) ? ""
							: summary.incomeTotalMoney);
			paymentValueText
					.setText(CommonUtils.isEmpty(summary.expendTotalMoney) ? ""
							: summary.expendTotalMoney);
			pendingSettleValueText
					.setText(CommonUtils.isEmpty(summary.waitPayMoney) ? ""
							: summary.waitPayMoney);
			if (filterParams.getMoneyType() == FlowType.INCOME.getId()) {
				incomeValueText.setTextColor(getSafeResources().getColor(
						R.color.main));
				paymentValueText.setTextColor(getSafeResources().getColor(
						R.color.text_black_b1));
				pendingSettleValueText.setTextColor(getSafeResources()
						.getColor(R.color.text_black_b1));
			} else if (filterParams.getMoneyType() == FlowType.PAYMONEY.getId()) {
				incomeValueText.setTextColor(getSafeResources().getColor(
						R.color.text_black_b1));
				paymentValueText.setTextColor(getSafeResources().getColor(
						R.color.main));
				pendingSettleValueText.setTextColor(getSafeResources()
						.getColor(R.color.text_black_b1));
			} else if (filterParams.getMoneyType() == FlowType.PENDINGSETTLE
					.getId()) {
				incomeValueText.setTextColor(getSafeResources().getColor(
						R.color.text_black_b1));
				paymentValueText.setTextColor(getSafeResources().getColor(
						R.color.text_black_b1));
				pendingSettleValueText.setTextColor(getSafeResources()
						.getColor(R.color.main));
			}
		}
	}

	/**
	 * The init order matters. The filters must exist before the filter views write into them, and
	 * the flow list needs the money type already set. The header must exist before the list adds
	 * it. The final reloadIfChanged always loads, because a new FilterParams starts dirty.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle saveInstance) {
		rootView = inflater.inflate(R.layout.finance_flow_fragment, container,
				false);
		filterParams = new FilterParams();
		initFilterViews();
		initFlowTypeList();
		initDatePicker();
		initHeaderView();
		initListView();
		reloadIfChanged();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View titleView = getActivity().getLayoutInflater()
				.inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) titleView.findViewById(R.id.title_name);
		title.setText(R.string.finance_flow_title);
		titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
		titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		TextView left = (TextView) titleView.findViewById(R.id.left_button);
		left.setText("");
		// The left button gets an empty label and its own click listener.
		left.setOnClickListener(new FinanceFlowRetryClickListener(this));
		TitleBarModel.Builder titleBarBuilder = new TitleBarModel.Builder();
		titleBarBuilder.setCustomView(titleView);
		return titleBarBuilder.build();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.finance_flow_title);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_flow";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 2 with RESULT_OK reloads the list even when no filter changed,
		// because it skips the dirty check.
		if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			if (listLoader != null) {
				listLoader.setRefreshing(true);
				listLoader.requestData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == dateFromText || v == dateToText) {
			// The date text is expected in yyyy-MM-dd form. Text that does not split into exactly
			// three all-digit parts opens no picker and logs no stat event.
			String dateText = ((TextView) v).getText().toString();
			String[] dateSplit = dateText.split("-");
			if (dateSplit != null && dateSplit.length == 3
					&& TextUtils.isDigitsOnly(dateSplit[0])
					&& TextUtils.isDigitsOnly(dateSplit[1])
					&& TextUtils.isDigitsOnly(dateSplit[2])) {
				if (v.getTag() instanceof Integer) {
					// The month is reduced by one because DatePicker months are zero-based. For
					// example, text 2000-03-15 opens the picker on month index 2, day 15.
					pickerTarget = (Integer) v.getTag();
					datePicker.updateDate(Integer.parseInt(dateSplit[0]),
							Integer.parseInt(dateSplit[1]) - 1,
							Integer.parseInt(dateSplit[2]));
					datePickerDialog.show();
				}
				// The stat event is logged for any valid date text, even when the view has no
				// Integer tag and so the picker was not shown.
				if (v == dateFromText) {
					StatHelper2.onEvent(
							BUApplication.getInstance2(),
							getString(R.string.finance_flow_fragment_stat_all_id),
							getString(R.string.finance_flow_fragment_click_start_date_name));
				} else if (v == dateToText) {
					StatHelper2.onEvent(
							BUApplication.getInstance2(),
							getString(R.string.finance_flow_fragment_stat_all_id),
							getString(R.string.finance_flow_fragment_click_end_date_name));
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Any pending summary request is dropped and its reference cleared, so a later
		// requestSummary has nothing left to abort.
		if (summaryRequest != null) {
			getMapiService().abort(summaryRequest, summaryCallback,
					true);
		}
		summaryRequest = null;
		if (listLoader != null) {
			listLoader.reset();
		}
	}

	/**
	 * Caches one row's three text views in the row's tag, so recycled rows skip findViewById.
	 */
	private class RecordViewHolder {
		TextView timeText;
		TextView descText;
		TextView payText;
	}

	private class FlowRecordAdapter extends ListViewAdapter<PayDetailItem> {

		public FlowRecordAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent, PayDetailItem data) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.finance_flow_record_item, null);
				RecordViewHolder newHolder = new RecordViewHolder();
				newHolder.timeText = (TextView) convertView
						.findViewById(R.id.flow_record_time);
				newHolder.descText = (TextView) convertView
						.findViewById(R.id.flow_record_desc);
				newHolder.payText = (TextView) convertView
						.findViewById(R.id.flow_record_pay);
				convertView.setTag(newHolder);
			}
			// Recycled and newly inflated rows both carry a holder in their tag at this point.
			RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
			if (data != null) {
				holder.timeText
						.setText(CommonUtils.isEmpty(data.showDate) ? ""
								: data.showDate);
				holder.descText.setText(CommonUtils.isEmpty(data.descForNA) ? ""
						: data.descForNA);
				// The amount shown depends on the record's isOperatorType. Type 1 shows the income
				// amount and type 2 the expense amount. Any other value, including 3, shows the
				// pending amount, and an empty amount shows as blank text.
				if (data.isOperatorType == FlowType.INCOME.getId()) {
					holder.payText
							.setText(CommonUtils.isEmpty(data.incomeMoney) ? ""
									: data.incomeMoney);
				} else if (data.isOperatorType == FlowType.PAYMONEY.getId()) {
					holder.payText
							.setText(CommonUtils.isEmpty(data.expendMoney) ? ""
									: data.expendMoney);
				} else {
					holder.payText
							.setText(CommonUtils.isEmpty(data.waitPayMoney) ? ""
									: data.waitPayMoney);
				}
			}
			return convertView;
		}

	}
}
