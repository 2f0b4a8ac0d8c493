/*
 * Shows a bank picker: banks grouped under header letters in an expandable list, plus a search box
 * that swaps the grouped list for a flat list of matches. On creation it reads the bank already
 * chosen from the activity intent and the bank list from a local JSON cache. When the cache is
 * empty it requests the list from the server instead, and ChooseBankCallback handles the reply.
 * showBankList fills the grouped adapter and collectBanks builds the flat allBanks list that the
 * search filter scans. Clicks, letter-index touches and title-bar buttons go to separate listener
 * classes, each built with this fragment, and a pending request is aborted in onStop.
 */
package com.baidu.tuan.business.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.PinyinConverter;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.BankListResponse;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.LetterSortView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行
 */
public class ChooseBankFragment extends BUFragment {

	private View rootView;
	private EditText filterEdit;
	private FilterTextWatcher filterWatcher;
	private EditTextClearHelper filterClearHelper;
	private LinearLayout searchLayout;
	private TextView searchTip;
	private ListView searchResultList;
	private LetterSortView letterSort;
	ExpandableListView bankList;
	TextView selectLetterView;
	SearchResultAdapter searchAdapter;
	BankExpandableAdapter bankAdapter;
	/**
	 * Bank handed over by the launching activity; rows are compared with it by name to show the
	 * check mark, and it may be null.
	 */
	private BankListResponse.BankItem selectedBank;
	/**
	 * Every non-null bank from all groups in one list; collectBanks rebuilds it and the search
	 * filter scans it.
	 */
	private List<BankListResponse.BankItem> allBanks;
	private LetterSortView.OnTouchingLetterChangedListener letterListener;
	List<BankListResponse.BankGroup> bankGroups;
	/**
	 * Request now in flight, kept so it can be aborted; null when none is pending.
	 */
	MapiRequest request;
	/**
	 * Built once and then reused, so abort receives the same callback instance that exec was
	 * given.
	 */
	private BaseResponseCallback<BankListResponse> callback;
	@Override
	protected String getPageName() {
		return getString(R.string.choose_bank_title);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_choose_bank";
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run before loadBankData, because loading fills the adapters that
		// initViews creates.
		rootView = inflater.inflate(R.layout.bank_list_fragment, container, false);
		initViews();
		loadBankData();
		return rootView;
	}

	private void initViews() {
		filterEdit = (EditText) rootView.findViewById(R.id.filter_edit);
		View clearView = rootView.findViewById(R.id.filter_clear);

		filterClearHelper = new EditTextClearHelper(filterEdit, clearView);
		filterWatcher = new FilterTextWatcher();

		filterEdit.addTextChangedListener(filterWatcher);

		searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
		searchTip = (TextView) rootView.findViewById(R.id.search_tip);
		searchResultList = (ListView) rootView.findViewById(R.id.search_result_list);
		searchAdapter = new SearchResultAdapter(getContext());
		searchResultList.setAdapter(searchAdapter);

		bankList = (ExpandableListView) rootView.findViewById(R.id.bank_list);
		bankAdapter = new BankExpandableAdapter();
		bankList.setAdapter(bankAdapter);
		letterSort = (LetterSortView) rootView.findViewById(R.id.letter_sort);
		selectLetterView = (TextView) rootView.findViewById(R.id.select_letter_view);
		selectLetterView.setVisibility(View.GONE);

		bankList.setOnGroupClickListener(new ChooseBankGroupClickListener(this));
		bankList.setOnChildClickListener(new ChooseBankChildClickListener(this));
		letterListener = new ChooseBankLetterSortListener(this);
		letterSort.setOnTouchingLetterChangedListener(letterListener);
		searchResultList.setOnItemClickListener(new ChooseBankItemClickListener(this));
	}

	/**
	 * 展开所有分组
	 */
	final void expandAllGroups() {
		// Counts groups from the adapter attached to the list, so it expands whatever showBankList
		// last set; with no groups the count is 0 and nothing expands.
		ExpandableListAdapter adapter = this.bankList.getExpandableListAdapter();
		int start = 0;
		int end = adapter.getGroupCount();
		for (int i = start; i < end; i++) {
			this.bankList.expandGroup(i);
		}
	}
	/**
	 * 展示银行列表
	 */
	void showBankList (BankListResponse response) {
		// Only the first group's bank list is checked for emptiness; on either failure a toast is
		// shown and the adapter keeps its previous groups.
		if (response == null || response.res == null ||
				response.res.data ==null || response.res.data.length == 0) {
			ToastUtils.showCenterToastContextRes(getActivity(), R.string.bank_no_data);
		} else if (response.res.data[0].getBankList() == null || response.res.data[0].getBankList().size() == 0) {
			ToastUtils.showCenterToastContextRes(getActivity(), R.string.bank_no_data);
		} else {
			// Arrays.asList wraps the response array rather than copying it, so the adapter sees
			// the groups in the order the server sent them.
			bankGroups = Arrays.asList(response.res.data);
			bankAdapter.setGroups(bankGroups);
		}
	}

	/**
	 * 从本地读取银行数据
	 */
	private void loadBankData () {
		allBanks = new ArrayList<BankListResponse.BankItem>();
		// getSerializableExtra returns null when the extra is missing, so selectedBank can be
		// null; only a missing intent gives an empty BankItem.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			selectedBank = (BankListResponse.BankItem) intent.getSerializableExtra("BUNDLE_CHOOSE_BANK");
		}else {
			selectedBank = new BankListResponse.BankItem();
		}
		String data = JsonFileCache.readFile(getActivity(), "banklist_json");
		BankListResponse response;
		// An empty cache goes to the network. Otherwise the cached JSON is parsed and the list is
		// filled, expanded and indexed for search right away. On the network path allBanks stays
		// empty until collectBanks runs.
		if (TextUtils.isEmpty(data)) {
			requestBankList();

		}else {
			response = CommonUtils.fromJson2(BankListResponse.class,data);
			showBankList(response);

			// Must come after showBankList, since it counts groups from the adapter that call has
			// just filled.
			expandAllGroups();
			collectBanks(response);

		}
	}

	void collectBanks (BankListResponse response) {
		// Returns without clearing when the response has no groups, so the earlier contents of
		// allBanks remain.
		if (response == null || response.res == null ||
				response.res.data ==null || response.res.data.length == 0 || allBanks == null) {
			return;
		}
		allBanks.clear();
		for (int i = 0; i < response.res.data.length; i++) {
			BankListResponse.BankGroup group = response.res.data[i];
			if (group != null && group.banks != null) {
				for (int j = 0; j < group.getBankList().size(); j++) {
					BankListResponse.BankItem item = group.getBankList().get(j);
					if (item != null) {
						allBanks.add(item);
					}
				}
			}
		}
	}

	/**
	 * 获取银行列表
	 */
	final void requestBankList () {
		// Aborts any earlier request first, so at most one bank list request is pending.
		cancelBankRequest();
		if (callback == null) {
			callback = new ChooseBankCallback(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		// The login ticket from preferences is the only request parameter.
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) +
				"/fin/mobile/account/bankList",BankListResponse.class,params);
		getMapiService().exec(request, callback);
	}

	/**
	 * 取消请求
	 */
	final void cancelBankRequest () {
		if (request != null) {
			getMapiService().abort(request, callback, true);
		}
		// Cleared even when nothing was pending, so null always marks the idle state.
		request = null;
	}

	@Override
	public TitleBarModel getSource() {
		// Builds a custom title bar from a layout and hands it to TitleBarModel as its custom
		// view.
		View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.choose_bank_title);
		// The text button on the right is hidden; the image button next to it triggers a refresh
		// through ChooseBankRefreshClickListener.
		view.findViewById(R.id.right_button).setVisibility(View.GONE);
		((ImageView)view.findViewById(R.id.right_button_img)).setOnClickListener(new ChooseBankRefreshClickListener(this));
		TextView leftB = (TextView) view.findViewById(R.id.left_button);
		// The left button keeps no text but still closes the page through
		// ChooseBankCloseClickListener.
		leftB.setText("");
		leftB.setOnClickListener(new ChooseBankCloseClickListener(this));
		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(view);
		return builder.build();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Aborts any pending bank list request once the fragment stops.
		cancelBankRequest();
	}

	private class FilterTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty input brings back the grouped list and letter index; any other input hides
			// them and shows the search results.
			if (TextUtils.isEmpty(s)) {
				bankList.setVisibility(View.VISIBLE);
				letterSort.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
			}else {
				bankList.setVisibility(View.GONE);
				letterSort.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.VISIBLE);
				PinyinConverter converter = PinyinConverter.getInstance();
				List<BankListResponse.BankItem> filterBanks = new ArrayList<BankListResponse.BankItem>();
				// A bank matches when its name, or the PinyinConverter form of its name, contains
				// the typed text as a case-sensitive substring; banks with a null or empty name
				// are skipped.
				for (BankListResponse.BankItem item : allBanks) {
					if (item != null && !CommonUtils.isEmpty(item.bankName)) {

						if (item.bankName.contains(s)
								|| converter.toPinyinCached(item.bankName).contains(s)) {
							// The keyword is stored only when some bank matches; with no match the
							// adapter keeps the old keyword, but its list is then empty.
							searchAdapter.setKeyword(s.toString());
							filterBanks.add(item);
						}
					}
				}

				// The results are cleared and rebuilt in full on every keystroke.
				searchAdapter.clear();
				searchAdapter.addAll(filterBanks);
				searchAdapter.notifyDataSetChanged();
				// With zero matches the empty list stays visible and the no-bank tip is shown
				// above it.
				if (filterBanks.size() <= 0) {
					searchTip.setVisibility(View.VISIBLE);
					searchTip.setText(R.string.finance_search_no_bank_tip);
				}else {
					searchTip.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 搜索列表
	 */
	class SearchResultAdapter extends ListViewAdapter<BankListResponse.BankItem> {

		private String keyword;

		public SearchResultAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, final BankListResponse.BankItem item) {
			BankItemHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
				holder = new BankItemHolder();
				convertView.setTag(holder);
				holder.title = (TextView)convertView.findViewById(R.id.txt);
				holder.checkIcon = (ImageView)convertView.findViewById(R.id.check);
			} else {
				holder = (BankItemHolder) convertView.getTag();
			}
			if (item != null) {
				String title = "";
				// Without a name or a keyword the row is blanked rather than showing the plain
				// name.
				if (!CommonUtils.isEmpty(item.bankName) && !CommonUtils.isEmpty(keyword)) {
					String color = "<font color=" + getSafeResources().getColor(R.color.main) + ">";
					String des = color + keyword + "</font>";
					// replace wraps every occurrence in a font tag; for example the name "ABC
					// Bank" with keyword "Bank" becomes "ABC <font color=N>Bank</font>", where N
					// is the decimal int that getColor returns, and Html.fromHtml then renders it
					// coloured.
					title = item.bankName.replace(keyword, des);
					holder.title.setText(Html.fromHtml(title));
				}else {
					holder.title.setText("");
				}
				// Search rows never show the check icon, even for the bank already chosen.
				holder.checkIcon.setVisibility(View.GONE);
			}

			return convertView;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}

	/**
	 * View holder cached in each row's tag, so a recycled row skips the findViewById lookups.
	 */
	private class BankItemHolder {
		TextView title;
		ImageView checkIcon;
	}

	private class GroupHolder {
		TextView label;

	}
	/**
	 * Shows one header per BankGroup, labelled with its character field, with the group's banks as
	 * children; until setGroups is called it has no groups and shows nothing.
	 */
	class BankExpandableAdapter extends BaseExpandableListAdapter {

		private List<BankListResponse.BankGroup> groups;

		private BankExpandableAdapter() {
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		public BankListResponse.BankItem getChildItem(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getBankList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions, so they stay stable only while the group list is unchanged.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			BankItemHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
				holder = new BankItemHolder();
				convertView.setTag(holder);

				holder.title = (TextView)convertView.findViewById(R.id.txt);
				holder.checkIcon = (ImageView)convertView.findViewById(R.id.check);
			} else {
				holder = (BankItemHolder) convertView.getTag();
			}

			BankListResponse.BankItem item = getChildItem(groupPosition, childPosition);
			if (item != null) {
				holder.title.setText(CommonUtils.isEmpty(item.bankName) ? "" : item.bankName);
				// The chosen bank is matched by name, not by object identity, so an equal name
				// from a fresh parse still shows as checked.
				if (selectedBank != null &&
						CommonUtils.equalsText((CharSequence) selectedBank.bankName, (CharSequence) item.bankName)) {
					holder.title.setTextColor(getSafeResources().getColor(R.color.main));
					holder.checkIcon.setVisibility(View.VISIBLE);
					holder.checkIcon.setPadding(getSafeResources().getDimensionPixelOffset(R.dimen.view_padding_xxx),
							0, getSafeResources().getDimensionPixelOffset(R.dimen.view_padding_xxx), 0);
				}else {
					// Recycled rows may still carry the chosen-bank styling, so every other row
					// resets its text colour and hides the check icon.
					holder.title.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
				 	holder.checkIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null group or a null bank list counts as zero children.
			return groups.get(groupPosition) != null && groups.get(groupPosition).getBankList() != null ?
					groups.get(groupPosition).getBankList().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		public BankListResponse.BankGroup getGroupItem(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Returns 0 before setGroups is called, so the list can be bound while no data has
			// loaded yet.
			return null == groups ? 0 : groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_phone_list_right_parent, null);
				holder = new GroupHolder();
				holder.label = (TextView) convertView.findViewById(R.id.branch);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			BankListResponse.BankGroup group = getGroupItem(groupPosition);
			if (group != null) {
				// The header shows the group's character field, or nothing if it is empty.
				holder.label.setText(CommonUtils.isEmpty(group.character) ? "" : group.character);
			}
			return convertView;
		}


		@Override
		public boolean hasStableIds() {
			return true;
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Keeps the list by reference and does not call notifyDataSetChanged itself.
		 */
		public void setGroups(List<BankListResponse.BankGroup> groups) {
			this.groups = groups;

		}

	}

}
