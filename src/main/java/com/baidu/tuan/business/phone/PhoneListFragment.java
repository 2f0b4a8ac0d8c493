/*
 * Shows the merchant's bound phone numbers in two panes: a city list on the left and, for the
 * chosen city, an expandable list of branches with their bindings. On creation it wires the views,
 * reads channel, notificationName and bottomText from the launching link, and posts a mobileList
 * request handled by PhoneListLoadCallback. selectCity swaps the branch adapter's list and expands
 * every group. The add row opens the edit screen with the branch position as request code, and
 * onActivityResult uses that code with selectedCityIndex to reload only that branch. Each request
 * is kept in a field so that a new call cancels the previous one first.
 */
package com.baidu.tuan.business.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.phone.PhoneListResult.CityMerchants;
import com.baidu.tuan.business.phone.PhoneListResult.MerchantPhones;
import com.baidu.tuan.business.phone.PhoneListResult.PhoneBinding;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneListFragment extends BUFragment {
	
	// 分店列表
	private ExpandableListView branchList;
	// 城市列表
	private ListView cityList;
	/**
	 * Both adapters are package-visible. AddPhoneClickListener reaches this fragment's mobileList
	 * through BranchAdapter.listFragment to read relations and totalLimit.
	 */
	BranchAdapter branchAdapter;
	CityAdapter cityAdapter;
	// 手机列表信息
	PhoneListResult mobileList;
	// 从加盟渠道进入时显示的提示
	private LinearLayout allianceTipView;
	private TextView allianceTipText;
	private String channel;
	String notificationName;
	private String bottomText;
	/**
	 * Stays -1 until selectCity accepts a position; CityAdapter highlights only the row whose
	 * position equals it.
	 */
	private int selectedCityIndex = -1;
	// 当选中某个分店的时候，需要记录下该分店
	MerchantPhones currentBranch;
	/**
	 * loadBindings sets selectedBranch to the branch it is fetching. deleteBinding needs both
	 * currentBranch and selectedBinding to be set before it sends anything.
	 */
	MerchantPhones selectedBranch;

	NuomiAlertDialog deleteDialog;
	NuomiAlertDialog tipDialog;
	// 当前选中的手机绑定记录
	PhoneBinding selectedBinding;
	View tipLayout;
	View contentView;
	private View tipCloseButton;
	private View listLayout;

	/**
	 * Each request field holds the last request sent, so the matching cancel method can abort it.
	 * Each callback is created on first use and reused after that.
	 */
	Request2 bindingListRequest;
	private BaseCallback<PhoneListResponse> bindingListCallback;

	Request2 mobileListRequest;
	private BaseCallback<PhoneListResult> mobileListCallback;

	Request2 deleteRequest;
	private BaseCallback<PhoneDeleteResponse> deleteCallback;

	@Override
	protected String getPageName() {
		return getString(R.string.phone_list_title);
	}

	@Override
	protected String getPageTag() {
		return "page_phone_binding";
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState) {
		View contentView=inflater.inflate(R.layout.phone_list_fragment, container,false);
		// initViews must run before readIntentParams, which writes into allianceTipView and
		// allianceTipText, the views that initViews looks up.
		initViews(contentView);
		readIntentParams();
		loadMobileList();
		return contentView;
	}

	@Override
	public TitleBarModel getSource() {
		// Custom title bar: the text right button is hidden, the image button gets a
		// RefreshClickListener and the left text button a DismissClickListener.
		View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		TextView titleName = (TextView) customView.findViewById(R.id.title_name);
		titleName.setText(R.string.phone_list_title);
		customView.findViewById(R.id.right_button).setVisibility(View.GONE);
		ImageView pushButton = (ImageView) customView.findViewById(R.id.right_button_img);
		pushButton.setOnClickListener(new RefreshClickListener(this));
		TextView cancelButton = (TextView) customView.findViewById(R.id.left_button);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		TitleBarModel.Builder titleBarBuilder = new TitleBarModel.Builder();
		titleBarBuilder.setCustomView(customView);
		return titleBarBuilder.build();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.handleKeyDown(keyCode, event);
	}

	/**
	 * 展开城市列表下的所有商户分店
	 */
	private void expandAllGroups() {
		// It reads the group count from the adapter, so it only has effect after the branch list
		// has been replaced.
		int groupCount = branchList.getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			branchList.expandGroup(i);
		}
	}

	/**
	 * 选择城市
	 * 
	 * @param position
	 *            城市的位置
	 */
	void selectCity(int position) {
		// A missing adapter or an out-of-range position is ignored and no stats event is sent. For
		// example, with 3 cities, position 3 or -1 does nothing.
		if (cityAdapter != null && cityAdapter.getCount() > position && position >= 0) {
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.phone_list_fragment_stat_all_id), getString(R.string.phone_list_fragment_city_item));
			ActionLogManager.getInstance().logActionValue("page_phone_binding/city_click", 1, 0.0);

			selectedCityIndex = position;
			// Redrawing the city list moves the highlight, because getItemView compares each row's
			// position with selectedCityIndex.
			cityAdapter.notifyDataSetChanged();
			CityMerchants selectedCity = cityAdapter.getItem(position);
			// A null city entry clears the branch pane, which then reports 0 groups.
			if (selectedCity == null) {
				branchAdapter.setBranches(null);
			} else {
				branchAdapter.setBranches(selectedCity.getMerchantList());
			}
			branchAdapter.notifyDataSetChanged();

			expandAllGroups();
		}
	}

	/**
	 * 读取intent中的参数，处理业务逻辑
	 */
	private void readIntentParams() {
		// Only a launch with a data URI sets these fields. Any query parameter that is missing
		// leaves its field null and the tip views as the layout defines them.
		Intent linkIntent = getActivity().getIntent();
		if (null != linkIntent) {
			// 如果从外链进入，则读取相应的参数
			Uri uri = linkIntent.getData();
			if (null != uri) {
				if (uri.getQueryParameter("channel") != null) {
					channel = uri.getQueryParameter("channel");
					// Only channel=alliance makes the tip view visible. bottomText, when present,
					// replaces the tip text whatever the channel is.
					if (TextUtils.equals(channel, "alliance")) {
						allianceTipView.setVisibility(View.VISIBLE);
					}
				}
				if (uri.getQueryParameter("notificationName") != null) {
					notificationName = uri.getQueryParameter("notificationName");
				}
				if (uri.getQueryParameter("bottomText") != null) {
					bottomText = uri.getQueryParameter("bottomText");
					allianceTipText.setText(bottomText);
				}
			}
		}

	}

	void loadBindings(MerchantPhones merchant) {
		// The previous binding request is cancelled even when merchant is null, so a null merchant
		// just stops the earlier fetch.
		cancelBindingListRequest();
		if (merchant != null) {
			// Set before the request goes out, so it names the branch of the latest fetch.
			selectedBranch = merchant;
			if (null == bindingListCallback) {
				bindingListCallback = new PhoneBindingRefreshCallback(this);
			}
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// Every request here sends the logged-in user id and ticket from preferences; this one
			// also sends the branch's merchantId.
			paramMap.put("userId", BUApplication.getPreference().getLoginUserId());
			paramMap.put("ticket", BUApplication.getPreference().getLoginTicket());
			paramMap.put("merchantId", merchant.merchantId);
			bindingListRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/napi/tuan/bindingmobile/getByMerchantId", paramMap).setResponseClass(PhoneListResponse.class).build();
			getAccountManager().execute(bindingListRequest, bindingListCallback);
		}
	}

	private void initViews(View contentView) {
		tipLayout = contentView.findViewById(R.id.layout_tip);
		listLayout = contentView.findViewById(R.id.layout_list);
		tipCloseButton = contentView.findViewById(R.id.tip_close);
		cityList = (ListView) contentView.findViewById(R.id.city_list);
		branchList = (ExpandableListView) contentView.findViewById(R.id.branch_list);
		allianceTipView = (LinearLayout) contentView.findViewById(R.id.bainuoalliance_tip_view);
		allianceTipText=(TextView) contentView.findViewById(R.id.bainuoalliance_tip_tv);
		cityAdapter = new CityAdapter(getActivity());
		cityList.setAdapter(cityAdapter);
		branchAdapter = new BranchAdapter();
		branchList.setAdapter(branchAdapter);
		cityList.setOnItemClickListener(new PhoneItemClickListener(this));
		branchList.setOnGroupClickListener(new PhoneGroupClickListener(this));
		tipCloseButton.setOnClickListener(new TipCloseListener(this));
		allianceTipView.setOnClickListener(new BroadcastClickListener(this));
		// 提示已显示超过3次时不再显示
		if (BUApplication.getPreference().getPhoneListTipCount() > 3) {
			tipLayout.setVisibility(View.GONE);
		}
	}

	final void loadMobileList() {
		// A second call cancels the first; this request sends only the login user id and ticket.
		cancelMobileListRequest();
		if (null == mobileListCallback) {
			mobileListCallback = new PhoneListLoadCallback(this);
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", BUApplication.getPreference().getLoginUserId());
		paramMap.put("ticket", BUApplication.getPreference().getLoginTicket());
		mobileListRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/napi/tuan/bindingmobile/mobileList", paramMap).setResponseClass(PhoneListResult.class).build();
		getAccountManager().execute(mobileListRequest, mobileListCallback);
	}

	private void cancelMobileListRequest() {
		// The account manager is asked to cancel only when a callback exists, but the field is
		// cleared in every case.
		if (mobileListRequest != null && mobileListCallback != null) {
			getAccountManager().cancel(mobileListRequest, true);
		}
		mobileListRequest = null;
	}

	private void cancelDeleteRequest() {
		if (deleteRequest != null && deleteCallback != null) {
			getAccountManager().cancel(deleteRequest, true);
		}
		deleteRequest = null;
	}

	private void cancelBindingListRequest() {
		if (bindingListRequest != null && bindingListCallback != null) {
			getAccountManager().cancel(bindingListRequest, true);
		}
		bindingListRequest = null;
	}

	final void deleteBinding() {
		// The stats event is recorded on every call, even when nothing is sent because
		// currentBranch or selectedBinding is null.
		StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.phone_list_fragment_stat_all_id), getString(R.string.phone_list_fragment_item_delete));

		cancelDeleteRequest();
		if (currentBranch != null && selectedBinding != null) {
			if (null == deleteCallback) {
				deleteCallback = new PhoneDeleteCallback(this);
			}
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userId", BUApplication.getPreference().getLoginUserId());
			paramMap.put("ticket", BUApplication.getPreference().getLoginTicket());
			// The binding's id goes out as recordId together with the branch's merchantId.
			paramMap.put("recordId", selectedBinding.id);
			paramMap.put("merchantId", currentBranch.merchantId);
			deleteRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/napi/tuan/bindingmobile/delete", paramMap).setResponseClass(PhoneDeleteResponse.class).build();
			getAccountManager().execute(deleteRequest, deleteCallback);
		}
	}

	/**
	 * 编辑页返回后，刷新对应分店的绑定手机列表；requestCode为分店位置
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen returns an EditResult under BUNDLE_KEY. Only an OK result carrying it
		// reloads a branch; every other case just redraws the branch list.
		PhoneEditFragment.EditResult editResult = null;
		if (data != null) {
			editResult = (PhoneEditFragment.EditResult) data.getSerializableExtra("BUNDLE_KEY");
		}
		if (resultCode == Activity.RESULT_OK) {
			if (editResult != null) {
				// requestCode is the group position that AddPhoneClickListener set. For example,
				// with 4 branches in the selected city, requestCode 2 reloads the third branch,
				// while requestCode 5 fails the size check and only redraws.
				if (mobileList != null && mobileList.res != null
						&& mobileList.res.getCityList().size() > selectedCityIndex
						&& mobileList.res.getCityList().get(selectedCityIndex).getMerchantList().size() > requestCode) {
					loadBindings(mobileList.res.getCityList().get(selectedCityIndex).getMerchantList().get(requestCode));
				} else {
					branchAdapter.notifyDataSetChanged();
				}
			} else {
				branchAdapter.notifyDataSetChanged();
			}
		} else {
			branchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 页面停止时取消手机列表请求
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Only the mobile list request is cancelled here; binding and delete requests keep
		// running.
		cancelMobileListRequest();
	}


	/**
	 * Groups are the chosen city's branches and children are their bindings. getGroup, getChild
	 * and getChildrenCount index branches directly, so the list must be set before any group is
	 * queried; only getGroupCount handles a null list.
	 */
	class BranchAdapter extends BaseExpandableListAdapter {

		/**
		 * Gives the click listeners, which receive this adapter, a way to reach the outer
		 * fragment.
		 */
		final PhoneListFragment listFragment = PhoneListFragment.this;

		private List<MerchantPhones> branches;

		private BranchAdapter() {
		}

		public void setBranches(List<MerchantPhones> branches) {
			this.branches = branches;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			PhoneListResult.MerchantPhones phoneMerchant =branches.get(groupPosition);
			List<PhoneListResult.PhoneBinding> phoneBindingList;
			phoneBindingList =  phoneMerchant.getBindingBeanList();
			return phoneBindingList.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_phone_list_right_child, null);
				ChildViewHolder childHolder = new ChildViewHolder();
				childHolder.roleText = (TextView) convertView.findViewById(R.id.role);
				childHolder.phoneText = (TextView) convertView.findViewById(R.id.phone);
				childHolder.addLayout = convertView.findViewById(R.id.add_layout);
				childHolder.showLayout = convertView.findViewById(R.id.show_layout);
				childHolder.divider = convertView.findViewById(R.id.divider);
				childHolder.remarkText = (TextView) convertView.findViewById(R.id.remark);
				childHolder.remarkLayout = convertView.findViewById(R.id.layout_remark);
				convertView.setTag(childHolder);
				// Listeners are attached once per inflated row. The branch, binding and position
				// they act on are set again as tags on every bind, because recycled rows move
				// between positions.
				childHolder.showLayout.setOnClickListener(new PhoneItemEditClickListener(this));
				childHolder.showLayout.setOnLongClickListener(new PhoneItemLongClickListener(this));
				childHolder.addLayout.setOnClickListener(new AddPhoneClickListener(this));
			}
			ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
			PhoneBinding item = (PhoneBinding) getChild(groupPosition, childPosition);
			holder.showLayout.setTag(R.id.phone_edit_merchant, getGroup(groupPosition));
			holder.showLayout.setTag(R.id.phone_edit_bindingbean, getChild(groupPosition, childPosition));
			holder.showLayout.setTag(R.id.phone_edit_branch_pos, groupPosition);
			holder.addLayout.setTag(R.id.phone_edit_merchant, getGroup(groupPosition));
			holder.addLayout.setTag(R.id.phone_edit_branch_pos, groupPosition);
			// A null child hides the binding row and leaves only the add row in that slot.
			if (item != null) {
				holder.showLayout.setVisibility(View.VISIBLE);
				holder.roleText.setText(item.roleName);
				holder.phoneText.setText(item.phone);
				// The remark is trimmed before the check, so a remark of only spaces hides the
				// remark row; INVISIBLE keeps the row's space in the layout.
				if (TextUtils.isEmpty(item.remark.trim())) {
					holder.remarkLayout.setVisibility(View.INVISIBLE);
				} else {
					holder.remarkLayout.setVisibility(View.VISIBLE);
					holder.remarkText.setText(item.remark.trim());
				}
			} else {
				holder.showLayout.setVisibility(View.GONE);
			}
			// The add row shows only under the last child, and only while the branch is below the
			// limit. With totalLimit 3, a last child at position 1 (2 bindings) shows it and one
			// at position 2 (3 bindings) hides it. Before the list has loaded it always shows.
			if (isLastChild) {
				if (mobileList == null || mobileList.res == null || childPosition < mobileList.res.totalLimit - 1) {
					holder.addLayout.setVisibility(View.VISIBLE);
				} else {
					holder.addLayout.setVisibility(View.GONE);
				}
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.addLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null branch entry reports no children.
			return branches.get(groupPosition) != null ? branches
					.get(groupPosition).getBindingBeanList().size()
					: 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return branches.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return branches == null ? 0 : branches.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_phone_list_right_parent, null);
				GroupViewHolder groupHolder = new GroupViewHolder();
				groupHolder.branchText = (TextView) convertView.findViewById(R.id.branch);
				convertView.setTag(groupHolder);
			}
			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
			MerchantPhones item = (MerchantPhones) getGroup(groupPosition);
			if (item != null) {
				holder.branchText.setText(item.merchantName);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children cannot be selected; taps are handled by the listeners on the show and add
			// rows instead.
			return false;
		}

		/**
		 * 分店视图
		 * 
		 */
		private class GroupViewHolder {
			// 分店名称
			TextView branchText;
		}

		private class ChildViewHolder {
			TextView roleText;
			TextView phoneText;
			TextView remarkText;
			// 绑定手机号视图
			View addLayout;
			// 已绑定手机号视图
			View showLayout;
			View remarkLayout;
			// 分割线
			View divider;
		}

	}
	/**
	 * Left-pane city rows; each bind receives its CityMerchants item from the ListViewAdapter base
	 * class.
	 */
	class CityAdapter extends ListViewAdapter<CityMerchants> {

		public CityAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent,
				CityMerchants item) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_phone_list_left, null);
				CityViewHolder holder = new CityViewHolder();
				holder.cityText = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			}
			CityViewHolder holder = (CityViewHolder) convertView.getTag();
			if (item != null) {
				holder.cityText.setText(item.cityName);
			}
			// The root view's selected state is set again on every bind, so a recycled row never
			// keeps an old highlight.
			convertView.findViewById(R.id.root).setSelected(selectedCityIndex == position);
			return convertView;
		}

		private class CityViewHolder {
			// 城市
			TextView cityText;
		}

	}

}
