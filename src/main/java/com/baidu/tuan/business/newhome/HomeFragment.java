/*
 * Builds and drives the home screen: createContentView inflates the layout and wires the
 * presenters, the header code input, the pull-to-refresh content, the touch listeners, a login
 * broadcast receiver and the EventBus subscription, then asks for a settlement remind. Each resume
 * refreshes the title, the tool items and the home data, then runs the update, install and
 * protocol prompts; the bind-phone prompt comes from a callback. These prompts read one another's
 * dialog fields so they don't stack. Load results arrive as EventBus events and are tallied in two
 * atomic counters that choose between the content and the error view. onDestroyView undoes the
 * EventBus, receiver and scroll-manager bindings made in createContentView.
 */
package com.baidu.tuan.business.newhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.business.common.util.DownloadManager.DownloadInfo;
import com.baidu.tuan.business.common.util.DownloadManager.DownloadListener;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.PushBindManager;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.coupon.CouponVerifier;
import com.baidu.tuan.business.coupon.CouponVerifier.VerifyCallback;
import com.baidu.tuan.business.coupon.CouponVerifyResponse.CouponCert;
import com.baidu.tuan.business.login.LoginRequestManager;
import com.baidu.tuan.business.mine.model.UpdateResponse.UpdateInfo;
import com.baidu.tuan.business.newfinance.SettlementPresenter;
import com.baidu.tuan.business.newfinance.SettlementPresenter.RemindCallback;
import com.baidu.tuan.business.newfinance.settlement.ProtocolResponse;
import com.baidu.tuan.business.newhome.HomeCallbacks.BoolCallback;
import com.baidu.tuan.business.newhome.HomeCallbacks.MineSelectCallback;
import com.baidu.tuan.business.newhome.bridge.CardManager;
import com.baidu.tuan.business.newhome.bridge.CompManager2;
import com.baidu.tuan.business.newhome.bridge.NewHomeBridgeController;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.business.newhome.event.UpTipAction;
import com.baidu.tuan.business.newhome.model.PopupResponse.PopupItem;
import com.baidu.tuan.business.newhome.model.PopupResponse.PopupResult;
import com.baidu.tuan.business.view.FunctionScrollView;
import com.baidu.tuan.business.view.HomeCardView;
import com.baidu.tuan.business.view.HomeHeaderView;
import com.baidu.tuan.business.view.LinearLayoutWithTouchIntercept;
import com.baidu.tuan.business.view.NuomiKeyboard;
import com.baidu.tuan.business.view.NuomiNoticeView;
import com.baidu.tuan.business.view.NuomiScrollView;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.TouchNotifier.TouchEventListener;
import com.baidu.tuan.business.view.TouchResultProvider.TouchResultListener;
import com.baidu.tuan.business.view.UpTipView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase.Mode;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshiNuomiScrollView;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiHomeAdPromoteDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the click, verify, remind, bool and mine-select callbacks, so the presenters built in
 * initPresenters and initFinanceManager report straight back to this fragment.
 */
public class HomeFragment extends BUFragment implements OnClickListener,
		VerifyCallback, RemindCallback, BoolCallback,
		MineSelectCallback {

	private static final String TAG = HomeFragment.class.getSimpleName();
	
	/**
	 * Built with the field, registered in registerLoginReceiver and unregistered in onDestroyView,
	 * so each createContentView must be paired with one onDestroyView.
	 */
	private BroadcastReceiver loginReceiver = new HomeLoginReceiver(this);

	/**
	 * Returns true only when none of the protocol, progressDialog3, install and bind-phone dialogs
	 * is visible; updateDialog, couponDialog and promoteDialog are not part of this check.
	 */
	private boolean hasNoDialogShowing() {
		return !(protocolDialog != null && protocolDialog.isShowing())
				&& !(progressDialog3 != null && progressDialog3.isShowing())
				&& !(installDialog != null && installDialog.isShowing())
				&& !(bindPhoneDialog != null && bindPhoneDialog.isShowing());
	}

	/**
	 * Works from the updateInfo field, set by onSelected or checkUpdate; nothing happens unless
	 * the download URL is a network URL. When no new version is flagged or updates are disabled,
	 * the downloaded apk directory is cleared instead.
	 */
	private void checkAppUpdate() {
		if (updateInfo != null
				&& URLUtil.isNetworkUrl(updateInfo.downloadUrl)) {
			if (1 == updateInfo.hasnew
					&& BUApplication.getPreference()
							.isUpdateEnabled()) {
				// A forced update skips the debug prompt flag and the daily throttle.
				// Debug builds still suppress it.
				forceUpdate = 1 == updateInfo.force;
				if (!AppDebugFlags.isDebug()) {
					long currentTime = ServerTimeManager
							.getServerTime();
					long lastShowTime = BUApplication
							.getPreference()
							.getLastUpdateTipTime();
					// Example: with the last tip at server time T, a non-forced update is shown
					// again only once the time reaches T + 86,400,000 ms, one day; a forced update
					// skips this test.
					if (forceUpdate
							|| currentTime - lastShowTime >= 24 * 60 * 60 * 1000) {
						// The tip time is stored before the dialog is built, so the next resume
						// within the day skips the prompt even if this one is dismissed at once.
						BUApplication
								.getPreference()
								.setLastUpdateTipTime(currentTime);
						// Any earlier update dialog is closed first, so at most one is visible.
						if (updateDialog != null
								&& updateDialog.isShowing()) {
							updateDialog.dismiss();
						}
						updateDialog = null;
						updateDialog = DialogFactory
								.createAlertDialog(getActivity());
						updateDialog
								.setTitle(getSafeResources()
										.getString(
												R.string.about_update_title)
										+ updateInfo.version);
						if (!TextUtils
								.isEmpty(updateInfo.message)) {
							updateDialog.setMessage(Html
									.fromHtml(CommonUtils
											.unescapeNewlines(updateInfo.message)));
						}
						updateDialog
								.setCanceledOnTouchOutside(false);
						updateDialog
								.setOnCancelListener(new ExitOnCancelListener(
										this));
						updateDialog
								.setButton(
										DialogInterface.BUTTON_POSITIVE,
										getSafeResources()
												.getString(
														R.string.about_update_now),
										new UpdateDownloadClickListener(
												this));
						updateDialog
								.setButton(
										DialogInterface.BUTTON_NEGATIVE,
										getSafeResources()
												.getString(
														R.string.about_update_later),
										new ExitDialogClickListener(
												this));
						updateDialog.show();
						// The later button is disabled only after show() and only for a forced
						// update, leaving the update button as the way forward.
						if (forceUpdate) {
							updateDialog
									.getButton(
											DialogInterface.BUTTON_NEGATIVE)
									.setEnabled(false);
						}
					}
				}
			} else {
				// Reached when hasnew isn't 1 or updates are disabled, so stale downloads are
				// removed.
				FileUtils2.clearApkDir();
			}
		}
	}

	/**
	 * Returns true when a blocking dialog is already visible or the install prompt has just been
	 * shown, and checkUpdate then skips the version check. Debug builds, missing saved update info
	 * and disabled updates all return false.
	 */
	private boolean checkDownloadedUpdate() {
		if ((protocolDialog != null && protocolDialog.isShowing())
				|| (installDialog != null && installDialog.isShowing())) {
			return true;
		}
		if (AppDebugFlags.isDebug()) {
			return false;
		}
		UpdateInfo updateInfo = BUApplication.getPreference()
				.getLastUpdateInfo();
		if (updateInfo == null
				|| !BUApplication.getPreference().isUpdateEnabled()) {
			return false;
		}
		// The progress dialog is closed before the silent download task is looked up, so it can't
		// sit under the install prompt.
		if (progressDialog3 != null && progressDialog3.isShowing()) {
			progressDialog3.dismiss();
		}
		// Creates or finds a silent apk task from the saved URL, checksum and size; a null task
		// means nothing can be offered.
		DownloadInfo downloadInfo = DownloadManager.getInstance()
				.createTask(updateInfo.downloadUrl,
						updateInfo.md5Sum, updateInfo.fileSize,
						DownloadManager.DownloadType.SILENT_APK);
		if (downloadInfo == null) {
			return false;
		}
		final Intent intent = downloadInfo
				.getInstallIntent();
		if (downloadInfo.isDownloaded() && intent != null) {
			long cureentTime = ServerTimeManager
					.getServerTime();
			long baseTime = BUApplication
					.getPreference()
					.getLastInstallTipTime();
			// Throttle of 3,600,000 ms, one hour. Example: last tip at T, a check at T + 30
			// minutes returns false, one at T + 61 minutes shows the dialog.
			if (cureentTime - baseTime <= 1 * 60 * 60 * 1000) {
				return false;
			}
			installDialog = null;
			installDialog = DialogFactory
					.createProgressDialogH(getActivity());
			installDialog.setTitle(updateInfo.version);
			installDialog
					.setMessage(getString(R.string.about_update_already_tip));
			installDialog.setCanceledOnTouchOutside(false);
			installDialog
					.setPositiveButton(
							getString(R.string.about_update_already_install),
							new StartIntentClickListener(this,
									intent));
			installDialog
					.setCancelListener(new BlankDialogListener(
							this));
			installDialog.show();
			// The time is recorded after show(), so the hour throttle starts from this prompt.
			BUApplication.getPreference()
					.setLastInstallTipTime(ServerTimeManager.getServerTime());

			return true;
		}
		return false;
	}

	/**
	 * Called from onResult(boolean) when that result is false. It yields to the protocol, progress
	 * and install dialogs, and only acts while no login phone is stored.
	 */
	private void checkBindPhone() {
		if ((protocolDialog != null && protocolDialog.isShowing())
				|| (progressDialog3 != null && progressDialog3
						.isShowing())
				|| (installDialog != null && installDialog.isShowing())) {
			return;
		}
		// prompt at most once a day while no phone is bound
		if (TextUtils
				.isEmpty(BUApplication.getPreference().getLoginPhone())) {
			// Same one-day spacing as the update tip: 1000 * 60 * 60 * 24 = 86,400,000 ms since
			// the last shown time.
			if (ServerTimeManager.getServerTime() - BUApplication.getPreference()
					.getLastShowBindPhoneTime() >= 1000 * 60 * 60 * 24) {
				if (bindPhoneDialog != null
						&& bindPhoneDialog.isShowing()) {
					bindPhoneDialog.dismiss();
				}
				bindPhoneDialog = null;
				bindPhoneDialog = DialogFactory
						.createAlertDialog(getActivity());
				bindPhoneDialog
						.setTitle(getString(R.string.phone_tip_dialog_title));
				bindPhoneDialog
						.setMessage(getString(R.string.bind_phone_dialog_tip));
				bindPhoneDialog
						.setButton(
								DialogInterface.BUTTON_NEGATIVE,
								getString(R.string.dialog_cancel),
								new SilentDialogListener(this));
				bindPhoneDialog
						.setButton(
								DialogInterface.BUTTON_POSITIVE,
								getString(R.string.bind_phone_go),
								new BindPhoneClickListener(this));
				bindPhoneDialog.show();
				// Stored after show(), so cancelling still counts as the day's prompt.
				BUApplication
						.getPreference()
						.setLastShowBindPhoneTime(ServerTimeManager.getServerTime());
			}
		}
	}

	/**
	 * Shown on each resume until the accept-checked preference is true. The dialog is built once,
	 * kept in the field and reused, and it can't be cancelled, so the OK button is the only way
	 * out.
	 */
	private void showProtocolDialog() {
		if ((protocolDialog != null && protocolDialog.isShowing())) {
			return;
		}
		if (!BUApplication.getPreference().getMtjAcceptChecked()) {

			if (protocolDialog == null) {
				protocolDialog = DialogFactory
						.createAlertDialog(getActivity());
				protocolDialog.setCancelable(false);
				protocolDialog
						.setTitle(R.string.mtj_protocol_title);
				protocolDialog
						.setMessage(getString(R.string.mtj_protocol_content));

				LayoutInflater inflater = getActivity()
						.getLayoutInflater();
				View pView = inflater.inflate(
						R.layout.view_mtj_protocol, null);
				protocolAcceptCheck = (CheckedTextView) pView
						.findViewById(R.id.mtj_protocol_accept);
				// The check box starts from the stored accept preference; its click listener
				// toggles it.
				protocolAcceptCheck
						.setChecked(BUApplication.getPreference()
								.getMtjAccept());
				protocolAcceptCheck
						.setOnClickListener(new CheckboxToggleClickListener(this));
				pView.findViewById(R.id.mtj_protocol).setOnClickListener(new ProtocolClickListener(this));
				protocolDialog.setCustomView(pView);

				protocolDialog
						.setPositiveButton(
								getString(R.string.dialog_ok),
								new SettingsDialogClickListener(this));
			}
			protocolDialog.show();
		}

	}

	/**
	 * Root of the inflated layout; initTouchListeners casts it to LinearLayoutWithTouchIntercept,
	 * so the layout root must be that type.
	 */
	private View rootView26;
	private SettlementPresenter financeManager;
	private NuomiAlertDialog couponDialog;
	NuomiHomeAdPromoteDialog promoteDialog;
	private NewHomeBridgeController homeDataManager;
	CouponVerifier couponManager;
	VerifyCodeInput codeUtil;
	LoginRequestManager loginManager;

	/**
	 * Creates the presenter once and sends a remind request on each call; it is cancelled in
	 * onStop.
	 */
	private void initFinanceManager() {
		if (financeManager == null) {
			financeManager = new SettlementPresenter(this);
		}
		financeManager.requestSettlementRemind(this);
	}

	/**
	 * Needs both an image URL and a link. Any visible promote dialog is dismissed first, and the
	 * image loads into the dialog's view after show(). The id is turned into a string once and
	 * shared by the click and close listeners.
	 */
	private void showPromoteDialog(final PopupItem data) {
		if (CommonUtils.isEmpty(data.url)
				|| CommonUtils.isEmpty(data.link)) {
			return;
		}
		if (promoteDialog != null && promoteDialog.isShowing()) {
			promoteDialog.dismiss();
		}
		promoteDialog = DialogFactory
				.createHomeAdPromoteDialog(getActivity());
		promoteDialog.show();
		ImageLoaderHelper.getInstance().display(data.url,
				promoteDialog.getAdImage());
		final String adId = String.valueOf(data.id);
		promoteDialog
				.setAdClickListener(new AdDialogClickListener(
						this, data, adId));
		promoteDialog
				.setCloseClickListener(new AdDialogCloseListener(
						this, adId, data));
	}

	/**
	 * Only the first entry of adImages is used, and only when hasNoDialogShowing allows it. adType
	 * 1 opens the promote dialog, 7 the full-window mask; other types are ignored.
	 */
	private void showHomeAd(PopupResult popupResult) {
		if (hasNoDialogShowing()) {
			if (CommonUtils
					.isEmptyCollection(popupResult.adImages)) {
				return;
			}
			PopupItem data = popupResult.adImages.get(0);
			if (data.adType == 1) {
				showPromoteDialog(data);
			} else if (data.adType == 7) {
				showAdMask(data);
			}
		}
	}

	/**
	 * Verifier result: action 1 or 2 shows the message in a plain alert, 3 opens the coupon
	 * dialog, and other values do nothing.
	 */
	@Override
	public void onResult(int action, CharSequence message,
			CouponCert certInfo) {
		if (action == 1 || action == 2) {
			// Local alert that shadows the updateDialog field and is not stored, so no other
			// method sees it.
			NuomiAlertDialog updateDialog = DialogFactory
					.createAlertDialog(getActivity());
			updateDialog.setTitle(null);
			updateDialog.setMessage(message);
			updateDialog.setCancelable(false);
			updateDialog.setPositiveButton(getString(R.string.dialog_ok),
					new DismissDialogClickListener(this));

			updateDialog.show();
		} else if (action == 3) {
			// The message text is passed on as the coupon code shown in the dialog.
			showCouponDialog(message.toString(), certInfo);
		}
	}

	/**
	 * Skips when a coupon dialog is already visible or certInfo is null. Type and id are copied
	 * into locals for the detail button's listener.
	 */
	private void showCouponDialog(String couponCode, CouponCert certInfo) {
		if ((couponDialog != null && couponDialog.isShowing())
				|| certInfo == null) {
			return;
		}
		couponDialog = null;
		couponDialog = DialogFactory.createAlertDialog(getActivity());
		couponDialog.setCancelable(false);
		couponDialog.setCanceledOnTouchOutside(false);
		couponDialog.setMessage(couponCode);

		final String certType = certInfo.certType;
		final long certId = certInfo.certId;
		couponDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.home_coupon_detail_tip),
				new QueryCodeDetailClickListener(this,
						certType, certId));
		couponDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.dialog_ok), new IdleDialogListener(this));

		couponDialog.show();
	}

	/**
	 * Lays a full-size ImageView over the window's decor view and logs one show action keyed by
	 * the item id. An item titled "ai_guide_mask" is shown only when the session flag is set;
	 * other titles don't depend on it.
	 */
	private void showAdMask(final PopupItem data) {
		if (CommonUtils.isEmpty(data.url)) {
			return;
		}
		final boolean maskEnabled = BUApplication.getPreference()
				.isHitSmallFlowAiCurSession();
		if (CommonUtils.equalsText(data.title, "ai_guide_mask") && !maskEnabled) {
			return;
		}
		final FrameLayout decorView = (FrameLayout) getActivity()
				.getWindow().getDecorView();
		final ImageView maskView = new ImageView(getActivity());
		ImageLoaderHelper.getInstance().display(data.url, maskView);
		maskView.setScaleType(ScaleType.FIT_XY);
		decorView.addView(maskView);
		ActionLogManager.getInstance().logActionValue(
				"page_home_new/mask/show_" + data.id, 1, 0.0);
		// The listener gets the decor view, the mask and the item, so it can act on the mask after
		// it is tapped.
		maskView.setOnClickListener(new MaskCloseClickListener(this,
				decorView, maskView, data));
	}

	/**
	 * Stores the newer update info from the version check and runs the alert logic again on it.
	 */
	@Override
	public void onSelected(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
		checkAppUpdate();
	}

	/**
	 * When needRemind is 1, opens the authorize deep link with the content as an extra and a
	 * slide-up transition; a null response or result does nothing.
	 */
	@Override
	public void onAuthorizeInfo(ProtocolResponse pr) {
		if (pr == null || pr.res == null) {
			return;
		}
		if (pr.res.needRemind == 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("bnm://finbankauthorize"));
			intent.putExtra("authorize_info", pr.res.content);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
	}

	/**
	 * Set by checkAppUpdate each time it passes the hasnew and enabled test.
	 */
	boolean forceUpdate = false;
	UpdateInfo updateInfo;
	DownloadInfo downloadTask;
	DownloadListener downloadCallback;
	/**
	 * Created in createContentView and reset by refreshHomeData and onStop; updateLoadState counts
	 * load results in them.
	 */
	private AtomicInteger successCount;
	private AtomicInteger failureCount;

	CheckedTextView protocolAcceptCheck;

	private NuomiAlertDialog updateDialog;
	NuomiProgressDialogH progressDialog3;
	private NuomiProgressDialogH installDialog;
	private NuomiAlertDialog bindPhoneDialog;
	private NuomiAlertDialog protocolDialog;

	/**
	 * Assigned only through setKeyboard; the keyboard may still be null when views are built,
	 * which onClick and initHeaderView check.
	 */
	View keyboardAnchor;
	NuomiKeyboard keyboard;

	View parentScroll;
	PullToRefreshiNuomiScrollView refreshLayout;
	NuomiScrollView scrollView;
	private TouchEventListener dispatchTouchListener;
	private TouchResultListener interceptTouchListener;

	FunctionScrollView functionView;
	private NuomiNoticeView noticeView;
	HomeCardView cardView;

	HomeHeaderView headerView;
	UpTipView upTipView;
	private FrameLayout emptyViewLayout;
	View loadingView;
	View errorView;

	/**
	 * Order matters: the root view is inflated before the init calls that search it. The counters
	 * exist before EventBus registration, and the views exist before any event handler can touch
	 * them.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		LogUtil2.log("qa-performance",
				"HomeFragment onCreate start " + System.currentTimeMillis());
		// keep the soft keyboard hidden; code input uses the custom keyboard
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Keeps this window from interacting with the system input method, backing up the hidden
		// soft-input mode above.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		successCount = new AtomicInteger(0);
		failureCount = new AtomicInteger(0);
		rootView26 = inflater.inflate(R.layout.new_home_fragment, container,
				false);

		initPresenters();
		initHeaderView();
		initViews();
		initDownloadCallback();
		PushBindManager.init();
		// Registered only after all views are built, since the onEvent handlers use refreshLayout,
		// cardView, noticeView and upTipView directly.
		EventBus.getDefault().register(this);
		registerLoginReceiver();
		initTouchListeners();
		initFinanceManager();

		return rootView26;
	}

	/**
	 * All three presenters share the page's API service; the verifier and login manager get this
	 * fragment as callback.
	 */
	private void initPresenters() {
		homeDataManager = new NewHomeBridgeController(getActivity(),
				getMapiService());
		couponManager = new CouponVerifier(this,
				getMapiService(), this);
		loginManager = new LoginRequestManager(getMapiService(),
				null, this);
		loginManager.loadPhone(this);
	}

	/**
	 * Hands the keyboard to the header and links it to the header's code input both ways, but only
	 * if setKeyboard was called before createContentView.
	 */
	private void initHeaderView() {
		headerView = (HomeHeaderView) rootView26
				.findViewById(R.id.home_header_view);
		headerView.setKeyboard(keyboard);
		codeUtil = headerView.getCodeUtil();
		if (keyboard != null) {
			keyboard.setCodeUtil(codeUtil);
		}
	}

	private void initViews() {
		parentScroll = rootView26.findViewById(R.id.parent_scroll);
		// Posts the height adjuster 1000 ms later, after the first layout pass.
		parentScroll.postDelayed(new LayoutHeightAdjuster(this), 1000);
		emptyViewLayout = (FrameLayout) rootView26
				.findViewById(R.id.empty_view_layout);
		refreshLayout = (PullToRefreshiNuomiScrollView) rootView26
				.findViewById(R.id.home_root_content_view);
		refreshLayout.setMode(Mode.PULL_FROM_START);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		// Content is inflated into the scroll view inside the refresh layout, so the function,
		// card and notice views are found in it and not in the root.
		View content = LayoutInflater.from(getContext())
				.inflate(R.layout.new_home_content_view, null);
		scrollView = refreshLayout.getRefreshableView();
		scrollView.addView(content);
		functionView = (FunctionScrollView) content
				.findViewById(R.id.sudo_func_view);
		functionView.setFragment(this);
		functionView.setItems(AllToolsManager.getInstance().getTools());
		cardView = (HomeCardView) content.findViewById(R.id.card_layout);
		cardView.setFragmentManager(getChildFragmentManager());
		cardView.setParentView(scrollView);
		cardView.setActivity(getActivity());
		noticeView = (NuomiNoticeView) content.findViewById(R.id.home_nuomi_notice_view);
		upTipView = (UpTipView) rootView26.findViewById(R.id.tip_view);
		upTipView.setActivity(getActivity());

		loadingView = PageTipViews.createLoadingView(getActivity());
		errorView = PageTipViews.createTipView(getActivity(), null, "",
				new ViewToggleClickListener(this),
				null);
		// Loading and error views fill the empty-view frame, centered, and start hidden;
		// setRefreshState later switches between them and the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		if (loadingView != null) {
			loadingView.setLayoutParams(params);
			loadingView.setVisibility(View.GONE);
			emptyViewLayout.addView(loadingView);
		}
		if (errorView != null) {
			errorView.setLayoutParams(params);
			errorView.setVisibility(View.GONE);
			emptyViewLayout.addView(errorView);
		}

		// Bound here and unbound in onDestroyView.
		HomeScrollManager.getInstance().bind(headerView, scrollView);
	}

	private void initDownloadCallback() {
		downloadCallback = new DownloadProgressListener(this);
	}

	private void initTouchListeners() {
		dispatchTouchListener = new com.baidu.tuan.business.newhome.TouchEventListener(this);
		LinearLayoutWithTouchIntercept tmp = (LinearLayoutWithTouchIntercept) rootView26;
		tmp.setDispatchTouchEvent(dispatchTouchListener);
		interceptTouchListener = new TouchInterceptListener(this);
		tmp.setInterceptTouchListener(interceptTouchListener);
	}

	/**
	 * The receiver listens for login, logout and cube-home-change broadcasts.
	 */
	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nuomi.merchant.action_login");
		filter.addAction("com.nuomi.merchant.action_logout");
		filter.addAction("com.nuomi.merchant.action_cube_home_change");
		getActivity().registerReceiver(loginReceiver, filter);
	}

	@Override
	public void onResult(boolean isRegistered) {
		if (!isRegistered) {
			checkBindPhone();
		}
	}

	/**
	 * Pulls the current card list from CardManager and renders it again.
	 */
	private void refreshCards() {
		cardView.setCardListData(CardManager.getInstance().getCards());
		cardView.renderCards();
	}

	/**
	 * The header first gets the cached tools. The tool list is then merged with the latest comp
	 * data, and the function view gets the merged list.
	 */
	private void refreshFuncItems() {
		headerView.setFuncItem(AllToolsManager.getInstance().loadCachedTools());
		AllToolsManager.getInstance().updateTools(
				CompManager2.getInstance().getCompData());
		functionView.setItems(AllToolsManager.getInstance().getTools());
	}

	/**
	 * A finished load always stops the spinner and shows content. Otherwise each success or
	 * failure is counted: the second success shows content, the third failure shows the error
	 * view. Example after a reset: fail, fail, success leaves failures 2 and successes 1 with
	 * nothing changed; one more failure makes 3 and shows the error view.
	 */
	public void updateLoadState(boolean loadSuccess, boolean loadFinished) {
		if (loadFinished) {
			refreshLayout.onRefreshComplete();
			setRefreshState(false);
		} else if (loadSuccess) {
			successCount.incrementAndGet();
			if (successCount.get() >= 2) {
				setRefreshState(false);
			}
		} else {
			failureCount.incrementAndGet();
			if (failureCount.get() >= 3) {
				setRefreshState(true);
			}
		}
	}

	/**
	 * Posts the scroll only when the view isn't already at the top.
	 */
	public void scrollToTop() {
		if (scrollView != null && scrollView.getScrollY() != 0) {
			scrollView.post(new ScrollToTopTask(this));
		}
	}

	/**
	 * Title is the branch name or a choose-branch prompt. The arrow and a clickable title are
	 * shown when there is no cached branch JSON, when the login is master (1), when there is no
	 * merchant, or when the branch list is empty. A negative branch id forces them on at the end.
	 */
	private void refreshTitle() {
		TextView title = (TextView) rootView26
				.findViewById(R.id.home_title_txt);
		String name = BUApplication.getPreference().getBranchBizName();
		if (!TextUtils.isEmpty(name)) {
			title.setText(name);
		} else {
			title.setText(R.string.branch_choose);
		}
		ImageView arrow = (ImageView) rootView26.findViewById(R.id.arrow_down);
		String data = JsonFileCache.readFile(getActivity(), "branch_json");
		if (!TextUtils.isEmpty(data)) {
			BranchResponse br = CommonUtils.fromJson2(BranchResponse.class,
					data);
			if (BUApplication.getPreference()
					.getLoginIsMaster() == 1
					|| !CommonUtils.hasMerchant(br)) {
				arrow.setVisibility(View.VISIBLE);
				title.setClickable(true);
			} else if (br == null
					|| br.res == null
					|| br.res.value == null
					|| br.res.value.length == 0) {
				arrow.setVisibility(View.VISIBLE);
				title.setClickable(true);
			} else {
				arrow.setVisibility(View.GONE);
				title.setClickable(false);
			}
		} else {
			arrow.setVisibility(View.VISIBLE);
			title.setClickable(true);
		}
		if (BUApplication.getPreference().getBranchBizId() < 0) {
			arrow.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			title.setClickable(true);
		}

	}

	@Override
	protected String getPageName() {
		return getString(R.string.new_home_pagename);
	}

	@Override
	protected String getPageTag() {
		return "page_home_new";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return for request 101 clears the code input.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			codeUtil.setText("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Tapping the input field or its hint opens the custom keyboard when one has been set.
		case R.id.edit_text_input:
		case R.id.hint:
			if (keyboard != null) {
				keyboard.show();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		LogUtil2.log("qa-performance", "HomeFragment onResume start " + System.currentTimeMillis());
		super.onResume();
		// Order: the title and tools refresh before data loads start. checkUpdate runs before
		// showProtocolDialog, and the protocol dialog skips itself if already showing.
		hideKeyboard();
		refreshTitle();
		refreshFuncItems();
		refreshHomeData(false);
		checkUpdate();
		// A second pass returns true at once if the first left the install dialog showing;
		// otherwise it repeats the checks, and the hour throttle stops a second install prompt.
		checkDownloadedUpdate();
		showProtocolDialog();
		LogUtil2.log("qa-performance", "HomeFragment onResume end " + System.currentTimeMillis());
	}

	void refreshHomeData(boolean onlyLoadCards) {
		// Counters are reset first so the tallies in updateLoadState cover only this round of
		// loads.
		resetCounters();
		CompManager2.loadComps(getMapiService());
		CompManager2.loadTodo(getMapiService());
		CardManager.loadCards(getMapiService(), onlyLoadCards);
		homeDataManager.checkUnreadCount();
		// Popups load only on a full refresh, not on a cards-only one.
		if (!onlyLoadCards) {
			CompManager2.loadPopup();
		}
	}

	/**
	 * loadFail shows the error view and hides the content; otherwise the reverse. The loading view
	 * is hidden in both cases.
	 */
	private void setRefreshState(boolean loadFail) {
		if (loadFail) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			errorView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.GONE);
		refreshLayout.setVisibility(loadFail ? View.GONE : View.VISIBLE);
	}

	private void resetCounters() {
		successCount.set(0);
		failureCount.set(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the scroll binding, the EventBus registration and the receiver registration made
		// while building the view.
		HomeScrollManager.getInstance().unbind();
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(loginReceiver);
		LogUtil2.log(TAG, "homefragment onDestroyView");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the pending version, business and unread requests and the remind request, and
		// clears the load tallies.
		if (homeDataManager != null) {
			homeDataManager.cancelVersionCheck();
			homeDataManager.cancelBusinessCheck();
			homeDataManager.cancelUnreadCheck();
		}
		if (financeManager != null) {
			financeManager.cancelRemindRequest();
		}
		resetCounters();
	}

	/**
	 * Check if an update is needed
	 */
	private void checkUpdate() {
		// A forced update saved from an earlier check is shown straight from preferences;
		// otherwise a fresh version check is requested, and its answer comes back through
		// onSelected.
		if (!checkDownloadedUpdate()) {
			updateInfo = BUApplication.getPreference()
					.getLastUpdateInfo();
			if (updateInfo != null && 1 == updateInfo.force && BUApplication.getPreference().isUpdateEnabled()) {
				checkAppUpdate();
			} else {
				homeDataManager.checkVersion(this);
			}
		}
	}

	@Subscribe
	public void onEvent(UpTipAction action) {
		if (action != null) {
			action.applyTo(upTipView);
		}
	}

	@Subscribe
	public void onEvent(NewHomeEvents.LoadEvent event) {
		if (homeDataManager != null) {
			// A load event re-checks business status with no URI.
			homeDataManager.checkBusinessStatus((Uri) null);
		}
	}

	@Subscribe
	public void onEvent(NewHomeEvents.ItemEvent event) {
		if (event == null) {
			return;
		}
		// Popup results from loadPopup go to showHomeAd.
		PopupResult popupResult = event.getItem();
		showHomeAd(popupResult);
	}

	@Subscribe
	public void onEvent(NewHomeEvents.ScrollEvent event) {
		// Stops the pull spinner and renders the cards again.
		refreshLayout.onRefreshComplete();
		refreshCards();
	}

	@Subscribe
	public void onEvent(NewHomeEvents.ClickEvent event) {
		refreshFuncItems();
	}

	@Subscribe
	public void onEvent(NewHomeEvents.TwoFlagEvent event) {
		// getEnabled is passed as load success and getVisible as load finished.
		dismissLoading();
		updateLoadState(event.getEnabled(), event.getVisible());
	}

	@Subscribe
	public void onEvent(NewHomeEvents.DataEvent event) {
		// Any data event with an action refreshes the unread count.
		if (event != null && event.getAction() != null) {
			homeDataManager.checkUnreadCount();
		}
	}

	@Subscribe
	public void onEvent(NewHomeEvents.RefreshEvent event) {
		// Stops the pull spinner and refreshes the notice view.
		refreshLayout.onRefreshComplete();
		noticeView.refresh();
	}

	/**
	 * Stores the keyboard and its anchor and attaches the keyboard listener; the keyboard must not
	 * be null. It doesn't link the code input, which initHeaderView does only if the keyboard is
	 * already set.
	 */
	public void setKeyboard(NuomiKeyboard keyboard, View keyboardAnchor) {
		this.keyboardAnchor = keyboardAnchor;
		this.keyboard = keyboard;
		this.keyboard.setKeyboardEventListener(new KeyboardListener(this));
	}

}
