/*
 * Lists the user accounts of one branch. readArguments takes the branch item from the Intent,
 * loadUsers requests that branch's accounts, and initViews adds a header showing the branch name
 * and installs BranchListAdapter with a refresh listener. When an activity started with request
 * code 1 returns OK with a JSON _params extra that parses to a VerifyResult, the fragment opens
 * the reset-password screen for branchAccount with request code 2.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.model.AccountListResponse;
import com.baidu.tuan.business.security.PhoneVerifyFragment.VerifyResult;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 分店账号管理相关列表
 * 
 */
public class BranchManagementFragment extends BUFragment
{

	/**
	 * 本类视图
	 */
	private View rootView;

	/**
	 * Set inside the header view built by createHeaderView.
	 */
	private TextView currentBranch;

	/**
	 * 分店账号列表
	 */
	PullToRefreshListView branchListView;

	/**
	 * 适配器
	 */
	ListViewAdapter<String> adapter;

	/**
	 * 选中分店布局
	 */
	private RelativeLayout currentBranchLayout;

	/**
	 * 请求对象
	 */
	private MapiRequest request;

	/**
	 * 回调
	 */
	private BaseResponseCallback<AccountListResponse> callback;

	/**
	 * 分店信息
	 */
	private BranchItem branchInfo;

	/**
	 * 当前分店账号
	 */
	String branchAccount;

	/**
	 * 读intent参数
	 */
	private void readArguments()
	{
		Intent intent = getActivity().getIntent();

		if (null != intent) {
			// If the extra is missing this becomes null, and initViews then skips building the
			// list.
			branchInfo = (BranchItem) intent
					.getSerializableExtra("BUNDLE_BRANCH_INFO");
		}
		else {

			branchInfo = new BranchItem();
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.branch_mg_fragment, container,
				false);

		readArguments();

		// The request is sent before initViews creates the list and adapter, and
		// BranchAccountCallback receives its result.
		loadUsers();

		initViews();

		return rootView;
	}

	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		// With no branch info, no list view, adapter or refresh listener is set up.
		if (null != branchInfo) {
			branchListView = (PullToRefreshListView) rootView
					.findViewById(R.id.branch_account_listview);

			View view = createHeaderView();
			if (null != view) {
				// The header is added before setAdapter. Older Android ListView versions reject
				// addHeaderView after an adapter is set.
				branchListView.getRefreshableView()
						.addHeaderView(view);
			}

			adapter = new BranchListAdapter(this, this.getActivity());
			// The divider is removed so the list shows no default separator lines.
			branchListView.getRefreshableView().setDivider(null);
			branchListView.getRefreshableView().setAdapter(adapter);

			branchListView
					.setOnRefreshListener(new BranchRefreshListener(this));
		}

	}

	/**
	 * 创建头部视图
	 */
	private View createHeaderView()
	{
		View header_view = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.branch_mg_header_view, null);

		currentBranch = (TextView) header_view
				.findViewById(R.id.current_branch);

		currentBranch.setText(getString(R.string.branch_current_branch,
				branchInfo.name));
		currentBranchLayout = (RelativeLayout) header_view
				.findViewById(R.id.current_branch_layout);

		return header_view;

	}

	/**
	 * 获取该分店下账号列表
	 */
	final void loadUsers()
	{
		// Aborts any earlier load first. The callback is created once and reused for refreshes.
		cancelRequest();
		if (null == callback) {
			callback = new BranchAccountCallback(this);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ticket", BUApplication
				.getPreference().getLoginTicket());
		// Only this branch's id is sent, under the plural key merchantIds.
		params.put("merchantIds", branchInfo.id);

		String url = ApiUrlProvider.getInstance().getApiUrl(false);

		request = MapiRequestFactory.create(url
				+ "/napi/tuan/merchant/getUsersByMerchantIds", AccountListResponse.class,
				params);

		getMapiService().exec(request, callback);

	}

	final void cancelRequest()
	{
		if (null != request) {
			getMapiService().abort(request, callback, true);
		}
		// Cleared after abort so a repeated call does not abort the same request again.
		request = null;
	}

	@Override
	public TitleBarModel getSource()
	{
		// Builds a new title bar on each call. The left button's listener is BranchClickListener.
		View titleBar = getActivity().getLayoutInflater().inflate(
				R.layout.common_detail_titlebar, null);
		TextView title = (TextView) titleBar.findViewById(R.id.title_name);
		title.setText(R.string.branch_mgr_title);
		titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
		titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		TextView left_button = (TextView) titleBar
				.findViewById(R.id.left_button);

		left_button.setOnClickListener(new BranchClickListener(this));
		TitleBarModel.Builder builder = new TitleBarModel.Builder();

		builder.setCustomView(titleBar);
		return builder.build();
	}

	@Override
	protected String getPageName()
	{
		return getString(R.string.branch_mgr_title);
	}

	@Override
	protected String getPageTag()
	{
		return "page_branch_manage";
	}

	class ViewHolder
	{
		TextView labelView;

		TextView valueView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1 is handled. Every other result is ignored after the
		// super call.
		if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
			if (null != data) {
				// _params must hold JSON that CommonUtils.fromJson2 turns into a VerifyResult. An
				// empty value or a null parse result stops the flow here.
				String params = data.getStringExtra("_params");
				if (!TextUtils.isEmpty(params)) {
					VerifyResult verifyInfo = CommonUtils
							.fromJson2(VerifyResult.class, params);

					if (null != verifyInfo) {
						// Passes the current branchAccount field, so it must already hold the
						// chosen account when this result arrives.
						Intent intent = BranchAccountResetPwdFragment
								.createIntent(branchInfo, branchAccount,
										verifyInfo);
						if (null != intent) {
							// Request code 2 is started here, but this method handles only code 1.
							startActivityForResult(intent, 2);
						}
					}
				}
			}
		}
	}
}
