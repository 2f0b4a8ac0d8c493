/*
 * Shows a paged, pull-to-refresh list of payment task records and lets the user narrow it by deal
 * type, deal, payment status and a start/end date range. Filter changes go into a FilterState
 * whose setters raise a dirty flag only when a value really changes. reloadIfNeeded clears that
 * flag and asks the PullToRefreshLoader for fresh data, while applyFilter and resetFilter request
 * data directly. createContentView builds the state, filter views, status options, dates and list
 * in that order, then starts a FinalCountLoader whose reply comes back through a weakly owned
 * Handler and rewrites the status and start-date filters. onStop cancels that request and resets
 * the page loader.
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
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.finance.model.PayTaskResponse;
import com.baidu.tuan.business.finance.model.PayTaskResponse.PayTaskItem;
import com.baidu.tuan.business.view.DealTypeFilterView;
import com.baidu.tuan.business.view.DealListFilterView;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList.CommonListItem;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class FinanceAuditFragment extends BUFragment implements View.OnClickListener {

	/**
	 * Message codes read by FragmentHandler. DATA_REQUEST switches the filter to the confirm
	 * status from a fixed start date. UPDATE_TUAN_DATA, and the literal 2, reapply the all-status
	 * filter from the current startDate.
	 */
	private static final int DATA_REQUEST = 0;
	private static final int UPDATE_TUAN_DATA = 1;

	/**
	 * Created in createContentView before initViews, which reads its deal type to build the deal
	 * list popup.
	 */
	FilterState filterState;

	private View rootView;

	// tuan data
	private PullToRefreshListView listView;
	/**
	 * Null until initListView runs, which is why reloadIfNeeded, onActivityResult and onStop check
	 * it before use.
	 */
	PullToRefreshLoader<PayTaskResponse, PayTaskItem> pageLoader;
	private ListViewAdapter<PayTaskItem> adapter;
	private ListDataSource<PayTaskResponse, PayTaskItem> loadListener;
	private PullToRefreshLoader.DataLoaderListener refreshListener;

	// filters
	private RelativeLayout dealTypeLayout;
	private RelativeLayout dealTitleLayout;
	private RelativeLayout payStatusLayout;
	private CheckedTextView dealTypeView;
	CheckedTextView dealTitleView;
	private CheckedTextView payStatusView;
	private DealTypeFilterView dealTypePopup;
	DealListFilterView dealTitlePopup;
	private NuomiPopupWindowCommonList payStatusPopup;
	private DealTypeFilterView.DealTypeSelectListener dealTypeListener;
	private DealListFilterView.OnSelectListener dealTitleListener;
	private NuomiPopupWindowCommonList.OnSelectListener payStatusListener;

	NuomiAlertDialog dateDialog;
	TextView startDateView;
	TextView endDateView;
	private DatePicker.OnDateChangedListener dateChangedListener;
	DatePicker datePicker;
	/**
	 * 0 when the start date view opened the picker and 1 for the end date view, copied from the
	 * clicked view's tag in onClick.
	 */
	int pickerTarget;

	// dates
	String startDate;
	String endDate;
	/**
	 * Millisecond forms of the two date labels. startMillis is re-parsed whenever the start label
	 * is replaced by resetFilter or the handler.
	 */
	long startMillis;
	long endMillis;

	/**
	 * The handler holds the fragment only weakly, so a message arriving after the fragment is gone
	 * finds no owner and is dropped.
	 */
	private Handler handler = new FragmentHandler(this);

	private FinalCountLoader requestLoader;

	public FinanceAuditFragment() {
		super();
		// Built in the constructor so it already exists when initDates hands it to
		// datePicker.init.
		this.dateChangedListener = new AuditDateChangedListener(this);
	}

	/**
	 * Sets status and start date, then rebuilds the status options so the popup's selection and
	 * the status label follow the new status before data is requested. The dirty flag is left as
	 * the setters leave it.
	 */
	private void applyFilter(int checkStatus, String startDate) {
		filterState.setPayStatus(checkStatus);
		filterState.setStartDate(startDate);
		buildPayStatusOptions();
		pageLoader.requestData();
	}

	/**
	 * Looks two superclass levels above the dialog's runtime class for the field. A missing field
	 * or refused access is caught and printed, and the dialog's state is then left unchanged.
	 */
	void setDialogShowing(boolean showing) {
		try {
			Field field = dateDialog.getClass()
					.getSuperclass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 通过反射把对话框父类的mShowing设为!showing
			field.set(dateDialog, !showing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * rootView must already be inflated. Each popup is tied to its indicator text view and to its
	 * surrounding layout or anchor, then given a listener that calls back into this fragment.
	 */
	private void initViews() {
		dealTypeLayout = (RelativeLayout) rootView
				.findViewById(R.id.finance_deal_type_layout);

		dealTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.finance_deal_title_layout);

		payStatusLayout = (RelativeLayout) rootView
				.findViewById(R.id.pay_status_layout);

		dealTypeView = (CheckedTextView) rootView
				.findViewById(R.id.finance_deal_type);

		dealTitleView = (CheckedTextView) rootView
				.findViewById(R.id.finance_deal_title);

		payStatusView = (CheckedTextView) rootView
				.findViewById(R.id.pay_status);

		dealTypePopup = new DealTypeFilterView((BDActivity) getActivity());
		dealTitlePopup = new DealListFilterView((BDActivity) getActivity(),
				filterState.getDealType());
		payStatusPopup = new NuomiPopupWindowCommonList(getActivity());

		dealTypePopup.setIndicatorView(dealTypeView);
		dealTitlePopup.setIndicatorView(dealTitleView);
		payStatusPopup.setTitleView(payStatusView);

		dealTypePopup.setOutsideView(dealTypeLayout);
		dealTitlePopup.setOutsideView(dealTitleLayout);
		payStatusPopup.setAnchor(payStatusLayout);

		dealTypeListener = new FinanceAuditDealTypeListener(this);

		dealTypePopup.setSelectListener(dealTypeListener);
		dealTypePopup.onDismissed();

		dealTitleListener = new FinanceAuditDealListener(this);

		dealTitlePopup.setOnSelectListener(dealTitleListener);
		dealTitlePopup.onDismissed();

		payStatusListener = new FinanceAuditPayTypeListener(
				this);

		payStatusPopup.setOnSelectListener(payStatusListener);
	}

	/**
	 * Needs rootView and filterState, so it runs after initViews.
	 */
	@SuppressLint("NewApi")
	private void initDates() {
		long serverTime = ServerTimeManager.getServerTime();
		GregorianCalendar today = new GregorianCalendar();
		today.setTimeInMillis(serverTime);
		CommonUtils.toStartOfDay(today);

		// endMillis is 00:00 of the server's current day D.
		endMillis = today.getTimeInMillis();

		CommonUtils.toEndOfDay(today);
		// Moving to the end of day D, then subtracting seven days and adding one, leaves
		// startMillis at the end of day D-6. The two labels therefore span seven calendar days
		// counting D.
		startMillis = today.getTimeInMillis() - 7 * DateUtils.DAY_IN_MILLIS
				+ DateUtils.DAY_IN_MILLIS;

		// The yyyy-MM-dd text is what onClick later splits on "-" to preset the picker.
		startDate = CommonUtils.formatDate(startMillis, "yyyy-MM-dd");
		endDate = CommonUtils.formatDate(endMillis, "yyyy-MM-dd");

		startDateView = (TextView) rootView.findViewById(R.id.date_from);
		endDateView = (TextView) rootView.findViewById(R.id.date_to);

		startDateView.setText(startDate);
		endDateView.setText(endDate);

		filterState.setStartDate(startDate);
		filterState.setEndDate(endDate);

		// These tags become pickerTarget in onClick and tell the picker which date it is editing.
		startDateView.setTag(Integer.valueOf(0));
		endDateView.setTag(Integer.valueOf(1));

		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);

		dateDialog = DialogFactory.createAlertDialog(getActivity());
		final View customView = (LayoutInflater.from(getActivity())).inflate(
				R.layout.date_picker_view, null);
		datePicker = (DatePicker) customView
				.findViewById(R.id.deal_date_picker);
		datePicker.setCalendarViewShown(false);

		// The picker starts on the server's current day. onClick moves it to the clicked label's
		// date before each showing.
		datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH), dateChangedListener);

		dateDialog.setCustomView(customView);
		dateDialog.setTitle(" ");
		dateDialog.setNegativeButton(getString(R.string.dialog_cancel),
				new FinanceAuditCancelDialogListener(this));
		dateDialog.setPositiveButton(getString(R.string.dialog_ok),
				new FinanceAuditDatePickerListener(this));
	}

	/**
	 * Reloads only when the list exists and a filter changed since the last clear. dirty starts
	 * true, so the first call after creation always loads.
	 */
	final void reloadIfNeeded() {
		if (pageLoader != null && filterState.isDirty()) {
			filterState.clearDirty();
			pageLoader.setRefreshing(true);
			pageLoader.requestData();
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Order matters: initViews reads filterState, buildPayStatusOptions needs the views from
		// initViews, and initListView must create pageLoader before the final count reply reaches
		// the handler, whose applyFilter calls pageLoader.
		filterState = new FilterState();
		requestLoader = new FinalCountLoader(handler, getMapiService());

		rootView = inflater.inflate(R.layout.finance_audit_fragment, container,
				false);
		initViews();
		buildPayStatusOptions();
		initDates();
		initListView();
		requestLoader.requestFinalCount();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		// Builds a title bar with the page title, both right-side controls hidden, and a text-less
		// left button that reports clicks to this fragment.
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.common_detail_titlebar, null);
		TextView title = (TextView) customView.findViewById(R.id.title_name);
		title.setText(R.string.finance_audit_title);
		customView.findViewById(R.id.right_button).setVisibility(View.GONE);
		customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		TextView customButton = (TextView) customView
				.findViewById(R.id.left_button);
		customButton.setText("");
		customButton.setOnClickListener(new FinanceAuditClickListener(this));
		TitleBarModel.Builder b = new TitleBarModel.Builder();
		b.setCustomView(customView);
		return b.build();
	}

	/**
	 * Puts deal type, deal and status back to "all" and the start date to the given yyyy-MM-dd
	 * text. The end date is kept. Refreshing is forced, whether or not anything changed.
	 */
	public void resetFilter(String startAuditDate) {
		// deal type
		dealTypeView.setText(getString(R.string.finance_deal_type_all));
		dealTypePopup.setSelectedType(0);
		filterState.setDealType(0);

		// deal title
		dealTitleView.setText(getString(R.string.finance_deal_title_all));

		dealTitlePopup.setSelectedType(0, true);
		filterState.setDealId(0);

		// pay status
		payStatusView.setText(getString(R.string.finance_pay_status_all));
		filterState.setPayStatus(AuditStatus.ALL_TYPE.getId());
		buildPayStatusOptions();

		startDateView.setText(startAuditDate);
		startMillis = CommonUtils.parseDateMillis(startAuditDate, "yyyy-MM-dd");
		filterState.setStartDate(startAuditDate);

		pageLoader.setRefreshing(true);
		pageLoader.requestData();
	}

	/**
	 * Rebuilt on each call so selection follows the current status. Six options, ids 0 to 5, are
	 * added in fixed order.
	 */
	public void buildPayStatusOptions() {
		List<CommonListItem> dataSource = new ArrayList<CommonListItem>();
		CommonListItem item0 = new NuomiPopupWindowCommonList.CommonListItem();
		item0.itemId = (AuditStatus.ALL_TYPE.getId());
		item0.label = (AuditStatus.ALL_TYPE.getName());
		dataSource.add(item0);

		CommonListItem item1 = new NuomiPopupWindowCommonList.CommonListItem();
		item1.itemId = (AuditStatus.CONFIRM.getId());
		item1.label = (AuditStatus.CONFIRM.getName());
		dataSource.add(item1);

		CommonListItem item2 = new NuomiPopupWindowCommonList.CommonListItem();
		item2.itemId = (AuditStatus.CHECKING.getId());
		item2.label = (AuditStatus.CHECKING.getName());
		dataSource.add(item2);

		CommonListItem item3 = new NuomiPopupWindowCommonList.CommonListItem();
		item3.itemId = (AuditStatus.SENDTOBANK.getId());
		item3.label = (AuditStatus.SENDTOBANK.getName());
		dataSource.add(item3);

		CommonListItem item4 = new NuomiPopupWindowCommonList.CommonListItem();
		item4.itemId = (AuditStatus.PAID.getId());
		item4.label = (AuditStatus.PAID.getName());
		dataSource.add(item4);

		CommonListItem item5 = new NuomiPopupWindowCommonList.CommonListItem();
		item5.itemId = (AuditStatus.PAID_FAILED.getId());
		item5.label = (AuditStatus.PAID_FAILED.getName());
		dataSource.add(item5);

		// The option whose id equals the filter's status is marked selected and its label copied
		// to the status view. If none match, nothing is selected and the label keeps its old text.
		for (CommonListItem item : dataSource) {
			if (filterState.getPayStatus() == item.itemId) {
				item.selected = true;
				payStatusView.setText(item.label);
			} else {
				item.selected = false;
			}
		}

		payStatusPopup.setData(dataSource);
	}

	public void initListView() {

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.audit_data_listview);

		listView.getRefreshableView()
				.setDivider(getSafeResources().getDrawable(
						R.drawable.listview_divider_full_line));
		// One-pixel full-width divider between rows.
		listView.getRefreshableView().setDividerHeight(1);

		// The loader owns paging for this list. It renders rows through PayRecordAdapter and takes
		// its data source, request factory and item click listener below, each of which gets a
		// reference to this fragment.
		pageLoader = new PullToRefreshLoader<PayTaskResponse, PayTaskItem>(
				getActivity(), listView, getMapiService());

		adapter = new PayRecordAdapter(getActivity());

		pageLoader.setAdapter(adapter);

		loadListener = new FinanceAuditListConverter(
				this);

		pageLoader.setLoadingListener(loadListener);

		refreshListener = new PaymentListRequestFactory(this);

		pageLoader.setRequestFactory(refreshListener);
		pageLoader.setItemClickListener(new AuditItemClickListener(this));
	}

	static private class FragmentHandler extends
			WeakOwnerHandler<FinanceAuditFragment> {

		protected FragmentHandler(FinanceAuditFragment owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null once the fragment has been collected, so the message is ignored.
			FinanceAuditFragment owner = getOwner();
			if (owner != null) {
				switch (msg.what) {
				case DATA_REQUEST:
					// View label, millis and filter state are all moved to the confirm status from
					// 2010-01-01, so the label and the loaded data stay in step.
					owner.payStatusView.setText(AuditStatus.CONFIRM.getName());
					owner.startDateView.setText("2010-01-01");
					owner.startMillis = CommonUtils.parseDateMillis(
							"2010-01-01", "yyyy-MM-dd");

					owner.applyFilter(AuditStatus.CONFIRM.getId(),
							"2010-01-01");
					break;
				case UPDATE_TUAN_DATA:
				// The literal 2 takes the same path as UPDATE_TUAN_DATA.
				case 2:
					owner.applyFilter(AuditStatus.ALL_TYPE.getId(),
							owner.startDate);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.finance_audit_title);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_audit";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK reloads the list. Any other result is ignored.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (pageLoader != null) {
					pageLoader.setRefreshing(true);
					pageLoader.requestData();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == startDateView || v == endDateView) {
			// A label like 2010-01-01 splits into 2010, 01 and 01. The month is reduced by one
			// because DatePicker months count from zero, giving updateDate(2010, 0, 1). A label
			// that is not three digit parts opens nothing and logs no event.
			String[] splits = ((TextView) v).getText().toString().split("-");
			if (splits != null && splits.length == 3) {
				if (TextUtils.isDigitsOnly(splits[0])
						&& TextUtils.isDigitsOnly(splits[1])
						&& TextUtils.isDigitsOnly(splits[2])) {
					// Without an Integer tag the dialog is not shown, but the click event below is
					// still logged.
					if (v.getTag() instanceof Integer) {
						Integer tag = (Integer) v.getTag();
						pickerTarget = tag.intValue();
						datePicker.updateDate(Integer.parseInt(splits[0]),
								Integer.parseInt(splits[1]) - 1,
								Integer.parseInt(splits[2]));
						dateDialog.show();
					}

					if (v == startDateView) {
						StatHelper2.onEvent(
								BUApplication.getInstance2(),
								getString(R.string.finance_audit_fragment_stat_all_id),
								getString(R.string.finance_audit_click_start_date_name));
					} else if (v == endDateView) {
						StatHelper2.onEvent(
								BUApplication.getInstance2(),
								getString(R.string.finance_audit_fragment_stat_all_id),
								getString(R.string.finance_audit_click_end_date_name));
					}
				}
			}
		}
	}

	/**
	 * Stops the pending final count and resets paging, so an unfinished request cannot land on a
	 * stopped fragment.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (requestLoader != null) {
			requestLoader.cancelFinalCount();
		}
		if (pageLoader != null) {
			pageLoader.reset();
		}
	}

	private class PayRecordAdapter extends ListViewAdapter<PayTaskItem> {

		public PayRecordAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewGroup parent, PayTaskItem obj) {
			// Child views are looked up only when a row is first inflated. Recycled rows reuse the
			// holder stored as their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.finance_audit_pay_record_item, null);
				ViewHolder holder = new ViewHolder();
				holder.payment = (TextView) convertView
						.findViewById(R.id.payment);
				holder.paymentStatus = (TextView) convertView
						.findViewById(R.id.payment_status);
				holder.taskId = (TextView) convertView
						.findViewById(R.id.task_id);
				holder.paymentTime = (TextView) convertView
						.findViewById(R.id.payment_time);
				holder.paymentDeal = (TextView) convertView
						.findViewById(R.id.payment_deal);
				holder.paymentType = (TextView) convertView
						.findViewById(R.id.payment_type);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder != null && obj != null) {
				// Missing amount, status text and time show as empty strings inside their format
				// strings, not as "null".
				holder.payment.setText(getString(R.string.common_payment,
						(CommonUtils.isEmpty(obj.payTotalMoney) ? "" : obj.payTotalMoney)));
				String content = CommonUtils.isEmpty(obj.payStatusDesc) ? ""
						: obj.payStatusDesc;
				holder.paymentStatus.setText(content);
				// isConfirm 0 uses the main color and 1 uses black. Any other value keeps whatever
				// color this recycled row already had.
				if (obj.isConfirm == 0) {
					holder.paymentStatus
							.setTextColor(getSafeResources().getColor(
									R.color.main));
				} else if (obj.isConfirm == 1) {
					holder.paymentStatus
							.setTextColor(getSafeResources().getColor(
									R.color.text_black_b1));
				}
				holder.taskId.setText(getString(
						R.string.finance_audit_task_id,
						String.valueOf(obj.taskId)));

				holder.paymentTime
						.setText(getString(
								R.string.finance_audit_pay_time,
								CommonUtils.isEmpty(obj.payCreateTime) ? "" : obj.payCreateTime));
				// Cleared first so a recycled row never shows the previous record's deal. With one
				// entry its name is shown. With more, the first name gets a suffix counting the
				// rest, so three entries give the first name plus 2. An empty first name leaves
				// the text blank even when more entries exist.
				holder.paymentDeal.setText("");
				if (obj.dealNameList != null) {
					if (obj.dealNameList.length == 1
							&& obj.dealNameList[0] != null) {
						holder.paymentDeal
								.setText(CommonUtils.isEmpty(obj.dealNameList[0].dealName) ? ""
										: obj.dealNameList[0].dealName);
					} else if (obj.dealNameList.length > 1
							&& obj.dealNameList[0] != null) {
						holder.paymentDeal
								.setText(CommonUtils.isEmpty(obj.dealNameList[0].dealName) ? ""
										: obj.dealNameList[0].dealName
										+ getString(
												R.string.finance_audit_pay_deal,
												obj.dealNameList.length - 1));
					}
				}

				// autoPayType 1 shows the automatic label and 2 the manual one. Other values leave
				// the recycled row's previous text.
				if (obj.autoPayType == 1) {
					holder.paymentType
							.setText(getString(
									R.string.finance_audit_pay_type,
									getString(R.string.finance_auto_pay)));
				} else if (obj.autoPayType == 2) {
					holder.paymentType
							.setText(getString(
									R.string.finance_audit_pay_type,
									getString(R.string.finance_non_auto_pay)));
				}
			}
			return convertView;
		}
	}

	/**
	 * Stored as each row view's tag so getItemView can skip repeated findViewById calls.
	 */
	private class ViewHolder {
		TextView payment;
		TextView paymentStatus;
		TextView taskId;
		TextView paymentTime;
		TextView paymentDeal;
		TextView paymentType;
	}

	/**
	 * Ids 0 to 5 serve as popup item ids and as the pay status held in FilterState. ALL_TYPE, id
	 * 0, means no status filter.
	 */
	public enum AuditStatus {
		ALL_TYPE(0, "全部款项"), CONFIRM(1, "待商家确认尾款"), CHECKING(2, "账单生成"), SENDTOBANK(
				3, "账单审核通过"), PAID(4, "银行付款成功"), PAID_FAILED(5, "银行支付失败");

		private int id;

		private String name;

		AuditStatus(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * Tracks the current filter values. Each setter ORs in whether the value changed, so dirty
	 * stays set through later same-value writes until clearDirty. Dates compare with
	 * CommonUtils.equalsText and start as "".
	 */
	class FilterState {
		private int dealType;
		private long dealId;
		private int payStatus;
		private String startDate = "";
		private String endDate = "";

		/**
		 * Starts true so the first reloadIfNeeded loads data even before any filter is touched.
		 */
		private boolean dirty = true;

		/**
		 * Private, so only the enclosing fragment creates the state.
		 */
		private FilterState() {
		}

		public int getDealType() {

			return dealType;
		}

		public void setDealType(int type) {
			dirty |= dealType != type;
			dealType = type;
		}

		public void setDealId(long id) {
			dirty |= dealId != id;
			dealId = id;
		}

		public void setStartDate(String startDate) {
			dirty |= !CommonUtils.equalsText(this.startDate, startDate);
			this.startDate = startDate;
		}

		public long getDealId() {

			return dealId;
		}

		public void setEndDate(String endDate) {
			dirty |= !CommonUtils.equalsText(this.endDate, endDate);
			this.endDate = endDate;
		}

		public void setPayStatus(int payStatus) {
			dirty |= this.payStatus != payStatus;
			this.payStatus = payStatus;
		}

		public int getPayStatus() {
			return this.payStatus;
		}

		public String getStartDate() {

			return this.startDate;
		}

		public String getEndDate() {

			return this.endDate;
		}

		public void clearDirty() {
			dirty = false;
		}

		public boolean isDirty() {
			return dirty;
		}
	}

}
