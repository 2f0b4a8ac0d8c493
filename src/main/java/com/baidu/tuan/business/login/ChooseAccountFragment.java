/*
 * The fragment lists the accounts carried in the intent's ACCOUNT_INFO so the user can pick one.
 * The FUNCNAME extra selects the mode: ACCOUNT_FOR_LOGIN or ACCOUNT_FOR_FINDPWD. initData filters
 * the accounts and initViews fills the adapter, which gives each row the click listener for the
 * current mode. Replies from AccountLoginManager and LoginRequestManager come back through
 * ChooseHandler, which starts the account request or navigates. onStop cancels the no-password
 * login and the account requests, and onDestroy clears pending handler messages.
 */
package com.baidu.tuan.business.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.NoPwdLoginResponse.NoPwdUserInfo;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccountFragment extends BUFragment {

	private View rootView;
	private TextView loginTipView;
	private ListView accountList;

	private AccountListAdapter adapter;

	/**
	 * The account data passed in the intent; null when the extra is missing.
	 */
	SmsLoginParams accountInfo;
	/**
	 * Set to "" by initViews. Each row compares it with its userName to decide whether the check
	 * icon is shown.
	 */
	String currentAccount;
	AccountLoginManager presenter;

	private Handler handler = new ChooseHandler(this);
	private BroadcastReceiver receiver = new ChooseAccountReceiver(this);

	private String funcName;
	private LoginRequestManager accountTask;
	private List<NoPwdUserInfo> accounts;

	/**
	 * The list and both request managers are created before the intent is read, so they exist even
	 * without an intent. Only non-null entries with a non-empty userName are kept; for example,
	 * [A, null, B with empty name] becomes [A].
	 */
	private void initData() {
		accounts = new ArrayList<NoPwdUserInfo>();
		presenter = new AccountLoginManager(getMapiService(), handler, this);
		accountTask = new LoginRequestManager(getMapiService(), handler,
				this);
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			funcName = intent.getStringExtra("FUNCNAME");
			accountInfo = (SmsLoginParams) intent
					.getSerializableExtra("ACCOUNT_INFO");

			if(accountInfo!= null && accountInfo.userInfo != null){
				for(NoPwdUserInfo info: accountInfo.userInfo){
					if(info != null && !CommonUtils.isEmpty( info.userName)){
						accounts.add(info);
					}
				}
			}
			
		} else {
			funcName = "";
		}
	}

	private void initViews() {

		loginTipView = (TextView) rootView.findViewById(R.id.login_tip);
		accountList = (ListView) rootView.findViewById(R.id.account_list);

		adapter = new AccountListAdapter(getActivity());
		adapter.addAll(accounts);
		accountList.setAdapter(adapter);

		// The tip is visible only in login mode. In find-password mode it is INVISIBLE, so it
		// keeps its space. Any other funcName leaves the layout's default.
		if (CommonUtils.equalsText(funcName, "ACCOUNT_FOR_LOGIN")) {
			loginTipView.setVisibility(View.VISIBLE);
		} else if (CommonUtils.equalsText(funcName,
				"ACCOUNT_FOR_FINDPWD")) {
			loginTipView.setVisibility(View.INVISIBLE);
		}
		currentAccount = "";
	}

	private void navigateToChooseBranch() {
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse("bnm://choosebranchbiz"));
		startActivity(it);
		closePage();
	}

	private void navigateToHome() {
		Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		closePage();
	}

	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nuomi.merchant.action_login");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.choose_account_fragment,
				container, false);
		initData();
		initViews();
		registerLoginReceiver();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View view = null;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_detail_titlebar, null);
		((TextView) view.findViewById(R.id.title_name))
				.setText(getString(R.string.choose_account_title));
		view.findViewById(R.id.right_button).setVisibility(View.GONE);
		view.findViewById(R.id.right_button_img).setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.left_button))
				.setOnClickListener(new ChooseAccountBackClickListener(this));
		TitleBarModel mTitleBarModel = new TitleBarModel.Builder()
				.setCustomView(view).build();
		return mTitleBarModel;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.choose_account_title);
	}

	@Override
	protected String getPageTag() {
		return "page_choose_account";
	}

	/**
	 * When the activity started with request code 1 returns RESULT_OK, that result is passed on to
	 * this activity's caller and the page closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 1) {
			getActivity().setResult(Activity.RESULT_OK);
			closePage();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes every pending callback and message, so none reach the fragment after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {

		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (presenter != null) {
			presenter.cancelNoPwdLogin();
		}
		// Cancels the account requests started by message 8.
		if (accountTask != null) {
			accountTask.cancelRequests();
		}
	}

	/**
	 * After the switch, super.handleMessage runs for every message while the fragment is alive.
	 */
	private static class ChooseHandler extends
			WeakOwnerHandler<ChooseAccountFragment> {
		protected ChooseHandler(ChooseAccountFragment owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			ChooseAccountFragment fragment = getOwner();
			if (fragment != null) {
				switch (msg.what) {
				case 8:
					// Message 8 starts the account request manager built in initData.
					fragment.accountTask.start();
					break;
				case 13:
					fragment.navigateToHome();
					break;
				case 10:
					fragment.navigateToHome();
					break;
				case 11:
					fragment.navigateToChooseBranch();
					break;
				case 12:
					fragment.navigateToHome();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Row state depends on funcName and currentAccount as they are when each row is bound, so a
	 * change shows only after the list redraws.
	 */
	class AccountListAdapter extends ListViewAdapter<NoPwdUserInfo> {

		final ChooseAccountFragment fragment = ChooseAccountFragment.this;

		public AccountListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewGroup parent, NoPwdUserInfo info) {
			AccountViewHolder holder;
			// A new row inflates its layout and caches the child views in a holder. A recycled row
			// reuses the holder from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.choose_account_item, null);
				holder = new AccountViewHolder();
				convertView.setTag(holder);

				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.layout);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.account_name);
				holder.tipView = (TextView) convertView
						.findViewById(R.id.account_tip);
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.check);

			} else {
				holder = (AccountViewHolder) convertView.getTag();
			}
			if (info != null) {

				// A missing userName is formatted as "" in the account_name string.
				holder.nameView.setText(getString(
						R.string.account_name,
						CommonUtils.isEmpty(info.userName) ? ""
								: info.userName));

				// In login mode, isNoPwdLogin 0 disables the row and shows the tip, and 1 enables
				// it and places the check icon by name. The login click listener is attached in
				// both cases.
				if (CommonUtils.equalsText(funcName, "ACCOUNT_FOR_LOGIN")) {
					if (info.isNoPwdLogin == 0) {
						holder.layout.setClickable(false);
						holder.layout.setEnabled(false);
						holder.tipView.setVisibility(View.VISIBLE);
						holder.checkIcon.setVisibility(View.INVISIBLE);
					} else if (info.isNoPwdLogin == 1) {
						holder.layout.setClickable(true);
						holder.layout.setEnabled(true);
						holder.tipView.setVisibility(View.GONE);
						if (CommonUtils.equalsText(currentAccount, info.userName)) {
							holder.checkIcon.setVisibility(View.VISIBLE);
						} else {
							holder.checkIcon.setVisibility(View.INVISIBLE);
						}
					}

					holder.layout
							.setOnClickListener(new AccountItemLoginClickListener(this,
									info, holder));
				} else if (CommonUtils.equalsText(funcName, "ACCOUNT_FOR_FINDPWD")) {
					holder.layout.setClickable(true);
					holder.layout.setEnabled(true);
					holder.tipView.setVisibility(View.GONE);
					if (currentAccount.equals(info.userName)) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.INVISIBLE);
					}
					holder.layout
							.setOnClickListener(new AccountFindPasswordClickListener(this,
									info));
				}

			}
			return convertView;
		}
	}

	class AccountViewHolder {
		RelativeLayout layout;
		TextView nameView;
		TextView tipView;
		ImageView checkIcon;

		private AccountViewHolder() {}
	}
}
