/*
 * Runs the merchant home screen. It inflates the layout, wires up the function grid, the
 * code-entry field, the scan/history/order shortcuts and the header summary, and then refreshes
 * those views, starts data requests and works through a chain of prompts on every resume. The
 * prompts share a set of dialog fields, and each show method checks which of those dialogs is
 * already on screen, so a lower-priority prompt steps aside while another one is showing. The
 * update check comes last: an already downloaded silent APK is offered for install first;
 * otherwise a stored forced update is shown, or a version request is sent whose callback stores
 * the result in the application object and posts to the handler. Version, coupon, login and stat
 * requests are cancelled in onStop, and the broadcast receiver registered when the view is created
 * is released in onDestroyView.
 */
package com.baidu.tuan.business.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.merchant.widget.dialog.DialogFactory;
import com.baidu.merchant.widget.dialog.NuomiAlertDialog;
import com.baidu.merchant.widget.dialog.NuomiProgressDialogH;
import com.baidu.tuan.business.app.AppTypes;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.common.HostConfig;
import com.baidu.tuan.business.common.util.ApkDownloader;
import com.baidu.tuan.business.common.util.ApkDownloader.DownloadListener;
import com.baidu.tuan.business.common.util.ApkDownloader.DownloadTask;
import com.baidu.tuan.business.common.util.ApkDownloader.DownloadType;
import com.baidu.tuan.business.common.util.ClickStats;
import com.baidu.tuan.business.common.util.DataCubeManager;
import com.baidu.tuan.business.common.util.FeatureSwitch;
import com.baidu.tuan.business.common.util.HomeDataManager;
import com.baidu.tuan.business.common.util.MessageUtil;
import com.baidu.tuan.business.common.util.PageInitializer;
import com.baidu.tuan.business.common.util.PreloadUtil;
import com.baidu.tuan.business.common.util.RecommendManager;
import com.baidu.tuan.business.common.util.SpUtil;
import com.baidu.tuan.business.common.util.StatisticsTracker;
import com.baidu.tuan.business.common.util.StringHelper;
import com.baidu.tuan.business.common.util.TimeUtil;
import com.baidu.tuan.business.coupon.CouponHelper;
import com.baidu.tuan.business.coupon.CouponResult.CouponInfo;
import com.baidu.tuan.business.login.LoginManager;
import com.baidu.tuan.business.login.model.LoginAlert.AlertButton;
import com.baidu.tuan.business.login.model.LoginAlert.LoginAlertInfo;
import com.baidu.tuan.business.mine.model.VersionResponse;
import com.baidu.tuan.business.mine.model.VersionResponse.VersionInfo;
import com.baidu.tuan.business.view.FunctionView;
import com.baidu.tuan.business.view.HomeHeaderSumView;
import com.baidu.tuan.business.view.NuomiKeyboard;
import com.baidu.tuan.business.view.RecommendBizView;
import com.baidu.tuan.business.view.UpTipView;
import com.baidu.tuan.business.view.TitleBar;
import com.baidu.tuan.business.view.pulltorefresh.PullToRefreshCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;

/**
 * Acts as click listener for the title, coupon result sink for CouponHelper, and login-alert
 * callback for LoginManager; the three roles are wired in onCreateContentView.
 */
public class HomeFragment extends BUFragment implements View.OnClickListener, CouponHelper.CouponCallback,
        LoginManager.LoginCallback {

    private RecommendBizView recommendBizView;
    /**
     * Holds the "already downloaded, install now" prompt. It is replaced each time
     * showAppUpdateIfReady shows it, and while it is showing, the update, bind-phone and all-shop
     * prompts are skipped.
     */
    private NuomiProgressDialogH progressDialog;
    private NuomiAlertDialog bindPhoneDialog;
    /**
     * Created lazily once and reused. While it is showing, the update-install, bind-phone and
     * all-shop prompts all return early.
     */
    private NuomiAlertDialog protocolDialog;
    private NuomiAlertDialog couponDialog;
    private NuomiAlertDialog allShopAlertDialog;

    CheckedTextView mtjProtocolAccept;

    private View mtjProtocolView;
    /**
     * The version request in flight, kept so that a new check or onStop can abort it. It is set
     * back to null in onStop.
     */
    private MapiRequest checkVersionRequest;
    /**
     * Created once on the first network check and reused for later requests, so the same object is
     * passed to both exec and abort.
     */
    private MapiCallback checkVersionCallback;

    /**
     * Minimum gap between non-forced update prompts: 24 * 3600 * 1000 = 86,400,000, which is one
     * day if TimeUtil.now() counts milliseconds.
     */
    private static final long APP_UPDATE_DIALOG_INTERVAL = 24 * 3600 * 1000;
    /**
     * Minimum gap between two install prompts for a finished download: 3600 * 1000 = 3,600,000,
     * which is one hour if TimeUtil.now() counts milliseconds.
     */
    private static final long APP_DOWNLOADED_APK_INVALID_TIME = 3600 * 1000;
    private NuomiAlertDialog updateDialog;

    UpTipView upTipView;

    @SuppressWarnings("FieldCanBeLocal")
    DownloadTask downloadTask;
    DownloadListener downloadListener;
    NuomiProgressDialogH loadingDialog;
    /**
     * Copied from BUApplication in checkVersion and read by showForceUpdateDialog, so checkVersion
     * must run before that dialog is shown from here.
     */
    VersionInfo versionInfo;
    /**
     * Set from versionInfo.force each time the update dialog is built. When true, the later button
     * is disabled and the interval throttle is skipped.
     */
    boolean forceUpdate = false;

    CouponHelper couponHelper;
    private LoginManager loginManager;
    private HomeStatHelper homeStatHelper;

    EditTextWatcher editTextWatcher;
    private View editTextDelete;
    NuomiKeyboard keyboard;
    ScrollView functionScroll;
    View keyboardAnchor;
    View parentScroll;
    View homeMsgCount;
    TextView addDealTip;
    HomeHeaderSumView headerSumView;
    FunctionView functionView;
    private View hintView;

    private View rootView;
    private TextView qrcodeView;
    private TextView orderMgrView;
    private TextView historyView;

    /**
     * Created at field init with this fragment. It receives the version-callback messages and is
     * also handed to LoginManager.
     */
    private Handler handler = new HomeHandler(this);
    /**
     * Registered for the custom actions in registerReceiver2 and unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver = new HomeReceiver(this);

    /**
     * Version-check result handler. Both success and an empty result stamp the last-check time;
     * only a non-null result updates the stored VersionInfo, and an empty one clears it.
     */
    private class CheckVersionCallback extends PullToRefreshCallback<VersionResponse> {

        @Override
        public void onRequestFinish(MapiRequest request, MapiResponse response, VersionResponse result) {
            // A message is built on every finish but sent only when the result carries a non-zero
            // force value, with the VersionInfo as obj and what = 0.
            Message message = new Message();
            if (result != null && result.res != null) {
                BUApplication.getInstance().setLastCheckVersionTime(TimeUtil.now());
                BUApplication.getInstance().setVersionInfo(result.res);
            } else {
                // 无有效结果时也记录检查时间
                BUApplication.getInstance().setLastCheckVersionTime(TimeUtil.now());
                // The cast picks the VersionInfo overload of setVersionInfo for the null argument.
                BUApplication.getInstance().setVersionInfo((VersionInfo) null);
            }

            if (result != null && result.res != null && 0 != result.res.force) {
                message.what = 0;
                message.obj = result.res;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onRequestFailed(MapiRequest request, MapiResponse response, String error) {
            // Failures always post what = 1 with the error string as obj; the check time is not
            // recorded on failure.
            Message message = new Message();
            message.what = 1;
            message.obj = error;
            handler.sendMessage(message);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden and lets the window stay alternate-focusable, so the
        // on-screen input goes through the custom keyboard set by setKeyboard rather than the
        // system IME.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // Built before the views because it takes this fragment as its callback; results arrive in
        // onCouponResult.
        couponHelper = new CouponHelper(this, getActivityContext(), this);

        initTitleViews(rootView);

        // Must run before the postDelayed below, since parentScroll is assigned inside initViews.
        initViews(rootView);

        PageInitializer.init();

        initVersionListener();

        // Paired with the unregisterReceiver call in onDestroyView; registering twice without
        // destroying the view would leave two registrations.
        registerReceiver2();

        // Receives the shared handler and this fragment as callback; setAlertCallback routes
        // onAllShopAlert back here.
        loginManager = new LoginManager(getActivityContext(), handler, this);
        loginManager.setAlertCallback(this);

        homeStatHelper = new HomeStatHelper(getActivityContext());
        // DelayedRunnable runs about one second after the view is built, on the parent scroll
        // view's message queue.
        parentScroll.postDelayed(new DelayedRunnable(this), 1000L);

        return rootView;
    }

    /**
     * 是否显示更新弹出框
     *
     * @return 是否有内容显示
     */
    private boolean showAppUpdateIfReady() {
        // A visible protocol or install prompt counts as "content shown" and returns true, which
        // makes checkVersion skip its network request for this resume.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return true;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }

        // The blocked switch and a missing or disabled VersionInfo return false, so checkVersion
        // continues to the force check or the network request.
        if (FeatureSwitch.isUpdateBlocked()) {
            return false;
        }

        VersionInfo existVersionInfo = BUApplication.getInstance().getVersionInfo();
        if (existVersionInfo == null || !BUApplication.getInstance().isUpdateEnabled()) {
            return false;
        }

        // 如果一个AppUpdateDialog已经在显示中，取消掉它，然后显示已下载完成的框
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        // The task is looked up by URL, MD5 and size with type SILENT_APK. Without a matching
        // task, a completed download and an install intent, no prompt is shown.
        DownloadTask task = ApkDownloader.getInstance().getTask(existVersionInfo.downloadUrl,
                existVersionInfo.md5Sum, existVersionInfo.fileSize,
                DownloadType.SILENT_APK);

        if (task == null) {
            return false;
        }

        Intent intent = task.getInstallIntent();
        if (!task.isCompleted() || intent == null) {
            return false;
        }

        // Throttles the install prompt. If the last prompt was 1,800,000 ago, 1,800,000 <=
        // 3,600,000 and the method returns false; at 3,600,001 or more it shows again.
        final long time = TimeUtil.now() - BUApplication.getInstance().getLastInstallPromptTime();
        if (time <= APP_DOWNLOADED_APK_INVALID_TIME) {
            return false;
        }

        // A fresh dialog is created each time rather than reusing the old one, so the install
        // intent and listeners match the current task.
        progressDialog = null;
        progressDialog = DialogFactory.createProgressDialog(getActivity());
        progressDialog.setTitle(existVersionInfo.version);
        progressDialog.setMessage(getString(R.string.about_update_already_tip));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setPositiveButton(getString(R.string.about_update_already_install),
                new InstallClickListener(this, intent));

        progressDialog.setCancelListener(new CancelListener(this));
        progressDialog.show();
        // The prompt time is saved only after show(), so the hour-long gap counts from when the
        // user actually saw the prompt.
        BUApplication.getInstance().setLastInstallPromptTime(TimeUtil.now());

        return true;
    }

    /**
     * Called last in showDialogs and skipped whenever the protocol, update, install or all-shop
     * dialog is showing, so it never stacks on top of them.
     */
    final void showBindPhoneDialog() {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return;
        }

        // 判断自动升级的NoticeDialog是否显示
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        // 判断安装Dialog是否显示
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // 判断全店弹窗是否显示
        if (allShopAlertDialog != null && allShopAlertDialog.isShowing()) {
            return;
        }

        // 手机未绑定则显示绑定
        if (TextUtils.isEmpty(BUApplication.getInstance().getBindPhone())) {
            // Shown only when no phone is bound, and at most once per 24 * 3600 * 1000 =
            // 86,400,000 between prompts. A prompt at time T blocks the next one until T +
            // 86,400,000.
            if (TimeUtil.now() - BUApplication.getInstance().getLastBindPhonePromptTime() >= 24 * 3600 * 1000) {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
                // An old instance is dismissed above before being dropped, so only one bind-phone
                // dialog stays on screen.
                bindPhoneDialog = null;
                bindPhoneDialog = DialogFactory.createAlertDialog(getActivity());
                bindPhoneDialog.setTitle(getString(R.string.phone_tip_dialog_title));
                bindPhoneDialog.setMessage(getString(R.string.bind_phone_dialog_tip));
                bindPhoneDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.dialog_cancel), new CancelClickListener(this));

                bindPhoneDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.bind_phone_go), new BindPhoneClickListener(this));
                bindPhoneDialog.show();
                BUApplication.getInstance().setLastBindPhonePromptTime(TimeUtil.now());
            }
        }
    }

    /**
     * Skipped for good once the protocol is confirmed. Until then it is shown on every resume, and
     * because it is not cancelable it blocks the other prompts that check it.
     */
    private void showProtocolDialog() {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return;
        }
        // 协议已确认过则不再弹出
        boolean protocolConfirmed = BUApplication.getInstance().isMtjProtocolConfirmed();
        if (protocolConfirmed) {
            return;
        }

        // Built only once; later calls show the same dialog with the checkbox state the user left
        // on it.
        if (protocolDialog == null) {
            protocolDialog = DialogFactory.createAlertDialog(getActivity());
            protocolDialog.setCancelable(false);
            protocolDialog.setTitle(R.string.mtj_protocol_title);
            protocolDialog.setMessage(getString(R.string.mtj_protocol_content));
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_mtj_protocol,
                    null);
            mtjProtocolAccept = (CheckedTextView) view.findViewById(R.id.mtj_protocol_accept);
            // The checkbox starts from the stored accepted flag, not from the confirmed flag
            // checked above.
            mtjProtocolAccept.setChecked(BUApplication.getInstance().isMtjProtocolAccepted());
            mtjProtocolAccept.setOnClickListener(new MtjAcceptListener(this));
            mtjProtocolView = view.findViewById(R.id.mtj_protocol);
            mtjProtocolView.setOnClickListener(new MtjProtocolClickListener(this));
            protocolDialog.setView(view);
            protocolDialog.setButton(getString(R.string.dialog_ok),
                    new ProtocolOkListener(this));
        }

        protocolDialog.show();
    }

    @Override
    public void onCouponResult(int type, CharSequence couponMessage, CouponInfo couponInfo) {
        // Type 1 gives a short toast, type 2 a long toast and type 3 a dialog; any other type is
        // ignored.
        if (type == 1) {
            MessageUtil.showToast(getActivity(), couponMessage, Toast.LENGTH_SHORT);
        } else if (type == 2) {
            MessageUtil.showToast(getActivity(), couponMessage, Toast.LENGTH_LONG);
        } else if (type == 3) {
            showCouponDialog(couponMessage.toString(), couponInfo);
        }
    }

    private void showCouponDialog(String message, CouponInfo couponInfo) {
        // A coupon dialog already on screen wins, and the new message is dropped rather than
        // queued.
        if (couponDialog != null && couponDialog.isShowing()) {
            return;
        }

        if (couponInfo == null) {
            return;
        }

        couponDialog = null;
        couponDialog = DialogFactory.createAlertDialog(getActivity());
        // The dialog is neither cancelable nor dismissed by outside touches, so it closes only
        // through one of its two buttons.
        couponDialog.setCancelable(false);
        couponDialog.setCanceledOnTouchOutside(false);
        couponDialog.setMessage(message);
        // The certificate type and id are captured now, so the detail button opens the coupon that
        // raised this dialog even if couponInfo changes later.
        final String certType = couponInfo.certType;
        final long certId = couponInfo.certId;
        couponDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.home_coupon_detail_tip),
                new CouponDetailListener(this, certType, certId)
        );
        couponDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.dialog_ok),
                new CouponOkListener(this)
        );

        couponDialog.show();
    }

    /**
     * 登录后跳全店弹窗
     */
    @Override
    public void onAllShopAlert(boolean isShowAllshopDialog, LoginAlertInfo alertInfo) {
        showAllShopAlert(isShowAllshopDialog, alertInfo);
    }

    private void showAllShopAlert(boolean isShowAllshopDialog, LoginAlertInfo alertInfo) {
        // Steps back while the protocol, update, loading or install dialog is visible, and needs a
        // visible flag, a non-empty title and a left button before it does anything.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            return;
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (!isShowAllshopDialog || alertInfo == null || StringHelper.isEmpty(alertInfo.title) ||
                alertInfo.leftButton == null) {
            return;
        }

        // The show event is tracked and the timestamps are written before the dialog is built,
        // once every guard has passed.
        StatisticsTracker.getInstance().track("page_home/allshop_alert/show",
                1, 0.0D);

        long now = TimeUtil.now();

        // The first-show time is written only while the stored value is still 0L, so later shows
        // update just the last-show time.
        if (BUApplication.getInstance().getFirstAllShopAlertTime() == 0L) {
            BUApplication.getInstance().setFirstAllShopAlertTime(now);
        }

        BUApplication.getInstance().setLastAllShopAlertTime(now);

        if (allShopAlertDialog != null && allShopAlertDialog.isShowing()) {
            allShopAlertDialog.dismiss();
        }

        allShopAlertDialog = null;
        allShopAlertDialog = DialogFactory.createAlertDialog(getContext());
        allShopAlertDialog.setTitle(null);
        allShopAlertDialog.setMessageWithGravity(alertInfo.title, Gravity.CENTER);
        AlertButton leftButton;
        if (alertInfo.leftButton != null) {
            leftButton = alertInfo.leftButton;
        } else {
            leftButton = new AlertButton();
        }
        AlertButton rightButton;
        // A missing right button is replaced by an empty AlertButton, so its label falls back to
        // the cancel string below.
        if (alertInfo.rightButton != null) {
            rightButton = alertInfo.rightButton;
        } else {
            rightButton = new AlertButton();
        }
        // The left button from the server maps to the positive slot and the right button to the
        // negative slot; an empty desc falls back to the ok or cancel strings.
        allShopAlertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                StringHelper.isEmpty(leftButton.desc) ?
                        getString(R.string.dialog_ok) : leftButton.desc,
                new AlertLeftListener(this, leftButton));
        allShopAlertDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                StringHelper.isEmpty(rightButton.desc) ?
                        getString(R.string.dialog_cancel) : rightButton.desc,
                new AlertRightListener(this));
        allShopAlertDialog.show();
    }

    private void registerReceiver2() {
        // Thirteen custom actions are routed to HomeReceiver, covering login/logout, notification
        // clears, data and recommendation changes, and opening order management.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_notice_changed");
        filter.addAction("com.nuomi.merchant.action_login");
        filter.addAction("com.nuomi.merchant.action_logout");
        filter.addAction("com.nuomi.merchant.action_notification_freepay_clear");
        filter.addAction("com.nuomi.merchant.action_notification_ecard_clear");
        filter.addAction("com.nuomi.merchant.action_notification_coupon_clear");
        filter.addAction("com.nuomi.merchant.action_notification_all_type_clear");
        filter.addAction("com.nuomi.merchant.action_home_notification_changed");
        filter.addAction("com.nuomi.merchant.action_comp_changed");
        filter.addAction("com.nuomi.merchant.action_cube_home_change");
        filter.addAction("com.nuomi.merchant.action_recommend_biz_change");
        filter.addAction("com.nuomi.merchant.action_open_order_mgr");
        filter.addAction("com.nuomi.merchant.action_sudoku_red_info_change");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * The deal tip wins only while it is not GONE and the account type is not 0; otherwise the tip
     * is hidden and the summary from DataCubeManager is shown. Because the tip's listener is
     * cleared and it is set to GONE, once the summary shows, later calls keep showing the summary.
     */
    final void refreshHeaderSum() {
        final boolean isShowAddDealTip =
                addDealTip.getVisibility() != View.GONE && BUApplication.getInstance().getAccountType() != 0;

        if (isShowAddDealTip) {
            headerSumView.setVisibility(View.GONE);
        } else {
            addDealTip.setVisibility(View.GONE);
            addDealTip.setOnClickListener(null);
            headerSumView.setVisibility(View.VISIBLE);
            headerSumView.setSummary(DataCubeManager.getInstance().getSummary());
        }
    }

    private void initTitleViews(View rootView) {
        TextView textView = (TextView)rootView.findViewById(R.id.home_title_txt);
        textView.setOnClickListener(this);

        // The title text uses this fragment as listener and goes through onClick, while the
        // message area uses its own TitleClickListener.
        rootView.findViewById(R.id.home_msg_layout).setOnClickListener(new TitleClickListener(this));
        // The new-message dot is toggled in onResume from hasNewMessage.
        homeMsgCount = rootView.findViewById(R.id.home_msg_count);
    }

    /**
     * Runs on every resume. Account type 0 hides the recommendation view here, while other types
     * keep whatever refreshRecommend last set.
     */
    private void refreshViews() {
        refreshBranchTitle();

        // Re-applies the stored ad items and item config so the function grid reflects data
        // fetched by earlier requests.
        refreshAdItems();

        if (BUApplication.getInstance().getAccountType() == 0) {
            recommendBizView.setVisibility(View.GONE);

        }

        refreshOrderMgrEntry();
    }

    private void initViews(View rootView) {
        addDealTip = (TextView) rootView.findViewById(R.id.add_deal_tip);
        headerSumView = (HomeHeaderSumView) rootView.findViewById(R.id.data_cube_sum_view);

        parentScroll = rootView.findViewById(R.id.parent_scroll);
        functionScroll = (ScrollView) rootView.findViewById(R.id.function_scroll_layout);
        // The function grid is first filled from the AppTypes cache; refreshAdItems and
        // refreshFunctionItems later replace the items from HomeDataManager.
        functionView = (FunctionView) rootView.findViewById(R.id.func_view);
        functionView.setFragment(this);
        functionView.setItems(AppTypes.getInstance().getItems());
        functionView.setAdItems(AppTypes.getInstance().getAdItems());
        functionView.setAdFrequency(AppTypes.getInstance().getAdFrequency());

        hintView = rootView.findViewById(R.id.hint);
        CodeText textEdit = (CodeText)rootView.findViewById(R.id.edit_text_input);
        textEdit.setOnClickListener(new EditTextClickListener(this));
        hintView.setOnClickListener(new HintClickListener(this));

        editTextDelete = rootView.findViewById(R.id.edit_text_del);

        // The watcher ties the input field to its delete button and hint view; onActivityResult
        // clears its text.
        editTextWatcher = new EditTextWatcher(textEdit, editTextDelete, hintView, true);

        qrcodeView = (TextView)rootView.findViewById(R.id.qrcode_view);
        qrcodeView.setOnClickListener(new QrcodeClickListener(this));

        orderMgrView = (TextView)rootView.findViewById(R.id.order_mgr_view);
        // The order entry and its divider start hidden; refreshOrderMgrEntry shows them when order
        // management is enabled.
        rootView.findViewById(R.id.order_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.divider_line_1).setVisibility(View.GONE);

        historyView = (TextView)rootView.findViewById(R.id.history_view);
        historyView.setOnClickListener(new HistoryClickListener(this));

        upTipView = (UpTipView) rootView.findViewById(R.id.tip_view);
        upTipView.setActivity(getActivity());

        addDealTip.setOnClickListener(new DealTipClickListener(this));

        recommendBizView = (RecommendBizView) rootView.findViewById(R.id.recommend_view);
        recommendBizView.setFragment(this);
    }

    /**
     * Starts the page's data requests on each resume. When order management is disabled, the
     * "orderManage" stat request is sent first. Function items, ad items and the data-cube refresh
     * are always requested, the login alert, extra alert and recommendation requests only for
     * account type 1, and user info for every account.
     */
    private void trackPageShow() {
        if (!BUApplication.getInstance().isOrderMgrEnabled()) {
            homeStatHelper.request("orderManage");
        }


        HomeDataManager.requestFunctionItems(getActivityContext());
        HomeDataManager.requestAdItems(getActivityContext());
        DataCubeManager.getInstance().refresh();

        if (BUApplication.getInstance().getAccountType() == 1) {
            loginManager.requestLoginAlert();

            loginManager.requestExtraAlert();

            RecommendManager.requestRecommendBiz(getActivityContext());
        }
        loginManager.requestUserInfo();
    }

    /**
     * Order sets priority: the protocol dialog first, then the install prompt, then the bind-phone
     * prompt, which checks both earlier dialogs and stays hidden if either is showing.
     */
    private void showDialogs() {
        showProtocolDialog();

        showAppUpdateIfReady();

        showBindPhoneDialog();
    }

    private void refreshBranchTitle(){
        // Looked up on each call because only rootView is kept as a field.
        TextView titleConent = ((TextView)rootView.findViewById(R.id.home_title_txt));

        //设置门店标题
        String storeName = BUApplication.getInstance().getBranchName();
        // An empty branch name falls back to the "choose branch" string.
        if (!TextUtils.isEmpty(storeName)){
            titleConent.setText(storeName);
        }else{
            titleConent.setText(R.string.branch_choose);
        }

        //设置"下拉箭头"的显隐还有title是否可点击
        ImageView arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        // The arrow and title clickability come from the branch JSON in shared preferences: no
        // JSON, account type 1, or invalid data keep the arrow and make the title tappable.
        String branchJson = SpUtil.getString(getActivity(), "branch_json");
        if (!TextUtils.isEmpty(branchJson)) {
            //存在门店的json, 将json解析,并取出res数组
            BranchResponse branchInfo =
                    StringHelper.fromJson(BranchResponse.class, branchJson);
            //非聚合账号且门店信息有效
            if ((BUApplication.getInstance().getAccountType() != 1) &&
                    StringHelper.isValid(branchInfo)) {
                // With valid data for a non-type-1 account, an empty branch list keeps the arrow
                // visible and the title clickable, while a non-empty list hides the arrow and
                // makes the title inert.
                if ((branchInfo == null) ||
                        (branchInfo.res == null) ||
                        (branchInfo.res.value == null) ||
                        (branchInfo.res.value.length == 0)) {
                    //无门店,则显示箭头,且title可点击
                    arrowDown.setVisibility(View.VISIBLE);
                    titleConent.setClickable(true);
                } else {
                    //有门店, 隐藏箭头,且title不可点击
                    arrowDown.setVisibility(View.GONE);
                    titleConent.setClickable(false);
                }
            } else {
                //聚合账号、或者门店信息无效等情况,箭头显示且title可点击
                arrowDown.setVisibility(View.VISIBLE);
                titleConent.setClickable(true);
            }
        }else{
            //无json, 箭头显示且title可点击
            arrowDown.setVisibility(View.VISIBLE);
            titleConent.setClickable(true);
        }

        // 当getBranchTime为负时， 则无论以上条件如何都
        // 需要显示title，且可点击
        if(BUApplication.getInstance().getBranchTime() < 0){
            arrowDown.setVisibility(View.VISIBLE);
            titleConent.setVisibility(View.VISIBLE);
            titleConent.setClickable(true);
        }
    }

    /**
     * Switches between two shortcut layouts: with order management on, the order entry is shown
     * and the scan/history icons are removed; with it off, the entry is hidden and both shortcuts
     * get leading icons.
     */
    final void refreshOrderMgrEntry() {
        if (BUApplication.getInstance().isOrderMgrEnabled()) {
            rootView.findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.divider_line_1).setVisibility(View.VISIBLE);

            qrcodeView.setCompoundDrawables(null, null, null, null);
            historyView.setCompoundDrawables(null, null, null, null);

            String text = BUApplication.getInstance().getOrderMgrTitle();
            // An empty server title falls back to the built-in order-management label.
            orderMgrView.setText(StringHelper.isEmpty(text) ?
                    getString(R.string.home_order_mgr_title) : text);
            orderMgrView.setOnClickListener(new OrderMgrClickListener(this));
        } else {
            rootView.findViewById(R.id.order_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_line_1).setVisibility(View.GONE);

            Drawable drawable = getResources().getDrawable(R.drawable.icon_scan);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first, or the icon would be drawn with empty bounds.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            qrcodeView.setCompoundDrawables(drawable, null, null, null);
            qrcodeView.setCompoundDrawablePadding(
                    getResources().getDimensionPixelSize(R.dimen.view_padding_xx));


            drawable = getResources().getDrawable(R.drawable.icon_history);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            historyView.setCompoundDrawables(drawable, null, null, null);
            historyView.setCompoundDrawablePadding(
                    getResources().getDimensionPixelSize(R.dimen.view_padding_xx));
        }
    }

    private void initVersionListener() {
        // The listener is created once per view and kept in a field so the download code can
        // report back to this fragment.
        downloadListener = new DownloadListenerImpl(this);
    }

    final void refreshFunctionItems() {
        // The item list is stored back in AppTypes before the view refreshes, so refresh reads the
        // new list from there.
        AppTypes.getInstance().setItems(HomeDataManager.getInstance().getFunctionItems());
        functionView.refresh();
    }

    /**
     * Ads are set first, then the server item config is applied to AppTypes, and only then are the
     * configured items pushed to the view, so the view gets items that already carry that config.
     */
    final void refreshAdItems() {
        functionView.setAdItems(HomeDataManager.getInstance().getAdItems());
        AppTypes.getInstance().applyConfig(HomeDataManager.getInstance().getItemConfig());
        functionView.setItems(AppTypes.getInstance().getItems());
    }

    final void refreshRecommend() {
        if (BUApplication.getInstance().getAccountType() == 1) {
            recommendBizView.setRecommendBizList(RecommendManager.getInstance().getRecommendBizList());
            // The divider shows only when the function grid is not showing ads.
            recommendBizView.showDivider(functionView.isShowingAds()? false : true);
            recommendBizView.setVisibility(View.VISIBLE);
        } else {
            recommendBizView.setVisibility(View.GONE);
        }
    }

    /**
     * 版本检测及升级
     */
    private void checkVersion() {
        // If an install prompt is ready or a protocol/install dialog is up, the network check is
        // skipped for this resume.
        if (showAppUpdateIfReady()) {
            return;
        }

        versionInfo = BUApplication.getInstance().getVersionInfo();
        // A stored forced update with updates enabled is shown straight away without a new
        // request; every other case goes to the server.
        if (versionInfo != null && 1 == versionInfo.force
                && BUApplication.getInstance().isUpdateEnabled()) {
            showForceUpdateDialog();
        } else {
            // Any earlier request still in flight is aborted before the new one starts, so only
            // one callback stays active at a time.
            if (checkVersionRequest != null) {
                getActivityContext().abort(checkVersionRequest, checkVersionCallback, true);
            }

            if (checkVersionCallback == null) {
                checkVersionCallback = new CheckVersionCallback();
            }

            // The endpoint is the configured host plus the fixed check path, sent with an empty
            // parameter map.
            StringBuilder url = new StringBuilder(HostConfig.getInstance().getHost(false));
            url.append("/bmapi/app/checkVersion");

            HashMap<String, String> params = new HashMap<String, String>();
            checkVersionRequest =
                    MapiRequestFactory.create(url.toString(), VersionResponse.class, params);
            getActivityContext().exec(checkVersionRequest, checkVersionCallback);
        }
    }

    final void showForceUpdateDialog() {
        // Requires a VersionInfo whose download URL is an http or https URL; otherwise nothing
        // happens.
        if (versionInfo == null || !URLUtil.isNetworkUrl(versionInfo.downloadUrl)) {
            return;
        }

        // When no new version is flagged or updates are disabled, PreloadUtil.reset() runs and no
        // dialog is shown.
        if (1 != versionInfo.hasnew || !BUApplication.getInstance().isUpdateEnabled()) {
            PreloadUtil.reset();
            return;
        }

        forceUpdate = (1 == versionInfo.force);

        // A dialog appears only for a forced update or when auto-update is switched on, and never
        // while updates are blocked.
        if (forceUpdate || FeatureSwitch.isAutoUpdateEnabled()) {
            if (FeatureSwitch.isUpdateBlocked()) {
                return;
            }

            long now = TimeUtil.now();
            long lastUpdate = BUApplication.getInstance().getLastUpdatePromptTime();

            // Only non-forced prompts are throttled. With the last prompt 3,600,000 ago, 3,600,000
            // < 86,400,000 and the method returns, while a forced update would show regardless.
            if (!forceUpdate
                    && (now - lastUpdate < APP_UPDATE_DIALOG_INTERVAL)) {
                return;
            }

            // The prompt time is saved before the dialog is built, so the throttle counts from
            // this attempt.
            BUApplication.getInstance().setLastUpdatePromptTime(now);

            // 关闭已显示的升级框
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }

            updateDialog = null;

            updateDialog = DialogFactory.createAlertDialog(getActivity());
            String titlePrefix = getResources().getString(R.string.about_update_title);
            updateDialog.setTitle(titlePrefix + versionInfo.version);
            // The server message is converted to HTML and rendered as styled text; an empty
            // message leaves the dialog without a body.
            if (!TextUtils.isEmpty(versionInfo.message)) {
                String formatted = StringHelper.toHtml(versionInfo.message);
                CharSequence cs = Html.fromHtml(formatted);
                updateDialog.setMessage(cs);
            }
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setOnCancelListener(new CancelListener3(this));

            updateDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(
                    R.string.about_update_now), new UpdateNowListener(this));

            updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(
                    R.string.about_update_later), new UpdateLaterListener(this));
            updateDialog.show();

            // 强制升级时禁用"稍后"按钮
            if (forceUpdate) {
                // In a forced update the later button is disabled after show(), leaving install as
                // the only button choice.
                Button button = updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button.setEnabled(false);
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.new_home_pagename);
    }

    @Override
    protected String getPageId() {
        return "page_home";
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * Must be called before the keyboard is used; it stores the anchor view and connects key
     * events to this fragment through KeyboardListener.
     */
    public void setKeyboard(NuomiKeyboard keyboard, View keyboardAnchor) {
        this.keyboardAnchor = keyboardAnchor;
        this.keyboard = keyboard;
        this.keyboard.setKeyboardEventListener(new KeyboardListener(this));
    }

    /**
     * 已在顶部时直接刷新数据，否则交给 ScrollTopRunnable 处理
     */
    public void refreshOrScrollTop() {
        // Does nothing before the views exist. At scroll position 0, ads and recommendations are
        // re-requested; at any other position, ScrollTopRunnable is posted instead.
        if (functionScroll != null) {
            if (functionScroll.getScrollY() == 0) {
                HomeDataManager.requestAdItems(getActivityContext());
                RecommendManager.requestRecommendBiz(getActivityContext());
            } else {
                functionScroll.post(new ScrollTopRunnable(this));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 with RESULT_OK clears the input text; every result is still passed
        // to the superclass.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                editTextWatcher.setText("");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_title_txt){

            // Branch selection opens only for account type 1 or a branch time of 0; in all other
            // cases a title tap is ignored.
            if (BUApplication.getInstance().getAccountType() == 1
                    || BUApplication.getInstance().getBranchTime() == 0) {
                Intent branchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "bnm://choosebranchbiz"));
                // The extra asks the branch screen not to jump back to the home page.
                branchIntent.putExtra("BUNDLE_JUMP_HOME", false);
                startActivity(branchIntent);

                ClickStats.onEvent(BUApplication.getInstance2(), getString(R.string.home_fragment_all_id),
                        getString(R.string.home_fragment_check_biz_name));
                StatisticsTracker.getInstance().track("page_home/button_branch_choose",
                        1, 0.0D);
            }
        } else if (v.getId() == R.id.add_deal_tip) {
            StatisticsTracker.getInstance().track("page_home/deal_guide",
                    1, 0.0D);

            // The tip's tag holds the target URI; an empty tag makes the click just log the event.
            String tag = (String) v.getTag();
            if (!StringHelper.isEmpty(tag)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped to
        // keep the view teardown going.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume refreshes the message dot, the views, the data requests, the prompt chain
        // and the version check, in that order.
        onPageResume();

        if (BUApplication.getInstance().hasNewMessage()) {
            homeMsgCount.setVisibility(View.VISIBLE);
        } else {
            homeMsgCount.setVisibility(View.GONE);
        }

        refreshViews();
        trackPageShow();
        showDialogs();
        checkVersion();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The helpers are checked for null because they are created only in onCreateContentView.
        if (couponHelper != null) {
            couponHelper.cancel();
        }

        if (checkVersionRequest != null) {
            getActivityContext().abort(checkVersionRequest, checkVersionCallback, true);
        }
        // Set to null after aborting so that the next checkVersion does not abort a request that
        // has already finished.
        checkVersionRequest = null;

        // Cancels the three login requests that trackPageShow may start on resume.
        if (loginManager != null) {
            loginManager.cancelLoginAlert();
            loginManager.cancelExtraAlert();
            loginManager.cancelUserInfo();
        }

        if (homeStatHelper != null) {
            homeStatHelper.cancel();
        }
    }
}
