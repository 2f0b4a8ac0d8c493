/*
 * Runs a cash withdrawal screen in one of two modes chosen from the launching intent: a home mode
 * with the withdrawable amount, bank card count, settlement cycle and a withdraw button, and a
 * detail mode with the receiving bank card and a submit button. initData reads the mode and any
 * passed WithdrawInfoData in onCreate. createContentView then builds the views, lets refreshViews
 * map the info onto them, and in home mode asks the server for fresh info. Home mode either shows
 * a protocol dialog or reopens with the same info in detail mode, whose success result flows back
 * through onActivityResult. Bank cards load through BankAccountLoader, which posts them to
 * WithdrawHandler to open a bottom chooser, and the three tracked server requests are aborted in
 * onStop.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.BankCardResponse;
import com.baidu.tuan.business.finance.model.WithdrawResponse;
import com.baidu.tuan.business.view.FinanceChooseListView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.nuomi.merchant.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every tappable row and button; onClick dispatches on the view
 * id.
 */
public class FinanceWithdrawFragment extends BUFragment implements View.OnClickListener {

    /**
     * Holds the fragment through WeakOwnerHandler; handleMessage drops any message whose owner is
     * no longer available, so a late bank list cannot touch a discarded fragment.
     */
    private Handler handler = new WithdrawHandler(this);

    private View rootView;

    /**
     * Pull-to-refresh container; in home mode onActivityResult puts it into the refreshing state
     * after the detail screen reports success.
     */
    PullToRefreshScrollView refreshScrollView;
    private ScrollView refreshableScrollView;
    private View contentView;

    //均衡 可提现金额布局
    private View withdrawValueLayout;
    //可提现金额
    private TextView withdrawMoneyText;
    //提现入口界面
    private View withdrawHomeLayout;
    //我要提现按钮
    private Button wantWithdrawButton;
    /**
     * Visible only in home mode when isHitCheat is 1, showing hitCheatDesc or an empty string.
     */
    private TextView unableTipText;
    /**
     * Formatted with withdraw_card_count, first from withdrawInfo.bankNum and later from the count
     * returned under request code 3.
     */
    private TextView bankCardCountText;
    /**
     * Shows withdrawInfo.settleCycle, or the set-period hint when that value is empty.
     */
    TextView currentPeriodText;
    /**
     * Home-mode rows; they are shown and clickable only when isCanEditAccount is 1.
     */
    private RelativeLayout bankInfoLayout;
    private RelativeLayout periodLayout;
    private RelativeLayout recordLayout;

    //提现详情
    private View withdrawLayout;
    /**
     * Detail-mode card row; its click loads either the card list or the default account, depending
     * on accountId.
     */
    private RelativeLayout bankInfoDetailLayout;
    private TextView bankNameText;
    private TextView bankCardNumText;
    private TextView accountNameText;
    //提现按钮
    private Button withdrawButton;

    // 弹出选择收款账户或结算周期的对话框
    NuomiBottomBaseDialog bottomDialog;
    // 选择结算周期的对话框内的view
    private FinanceChooseListView cycleChooseView;
    // 选择结算周期的view关联的adapter
    private SettleCycleAdapter cycleAdapter;
    // 选择结算周期的view内的item点击的回调函数
    private AdapterView.OnItemClickListener cycleItemClickListener;
    // 选择开户时所用银行卡的对话框内的view
    private FinanceChooseListView accountChooseView;
    // 选择开户时所用银行卡的view关联的adapter
    private BankAccountAdapter accountAdapter;
    // 选择开户时所用银行卡的view内的item点击的回调函数
    private AdapterView.OnItemClickListener accountItemClickListener;
    /**
     * At most one alert is kept; showAlert dismisses and replaces it on every call.
     */
    NuomiAlertDialog tipDialog;
    //是否是提现入口页
    private boolean isWithdrawHome = true;

    //协议是否同意了
    boolean isAgreed = false;
    /*****
     * 结算相关数据
     ****/

    // 提现入口信息
    WithdrawResponse.WithdrawInfoData withdrawInfo;

    //设备可提现信息的请求
    MapiRequest infoRequest;
    /**
     * Created lazily and reused, so the same instance handed to exec can later be handed to abort.
     */
    private BaseResponseCallback<WithdrawResponse> withdrawInfoCallback;
    //开户界面协议请求
    MapiRequest openRequest;
    /**
     * Same lazy, reused pattern as withdrawInfoCallback, for the open request.
     */
    private BaseResponseCallback<BaseResponse2> openCallback;
    //修改结算周期的请求
    MapiRequest editCycleRequest;
    /**
     * Same lazy, reused pattern, for the settle cycle edit request.
     */
    private BaseResponseCallback<BaseResponse2> editCycleCallback;

    //请求银行卡列表请求
    BankAccountLoader presenter;
    //提现详情中现在的结算周期
    String settleCycle;
    //提现详情中要修改为的结算周期
    int dayNum;
    //可用的银行卡列表数据
    List<BankCardResponse.BankCard> bankAccountList;
    //当前选中的银行卡
    private BankCardResponse.BankCard selectedAccount;
    //当前选中的银行卡的id
    private long accountId;
    //传给手机验证页的收款账户描述
    private String accountInfo;

    /**
     * initViews runs first and already calls refreshViews with any info passed in the intent. Only
     * home mode queries the server; detail mode relies entirely on the info it was handed.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_common_pulltorefresh_scrollview, container, false);

        initViews();
        if (isWithdrawHome) requestWithdrawInfo();
        return rootView;
    }

    /**
     * Builds a custom title bar. The rules button appears only in home mode, the right image slot
     * is always hidden, and the back button's text is cleared.
     */
    @Override
    public TitleBarModel getSource() {
        View root = getActivity().getLayoutInflater().
                inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) root.findViewById(R.id.title_name);
        title.setText(R.string.withdraw_title);

        TextView right = (TextView) root.findViewById(R.id.right_button);
        if (isWithdrawHome) {
            right.setVisibility(View.VISIBLE);
            right.setText(R.string.withdraw_rule_label);
            right.setOnClickListener(new FinanceWithdrawRuleClickListener(this));
        } else {
            right.setVisibility(View.GONE);
        }
        View rightImage = root.findViewById(R.id.right_button_img);
        rightImage.setVisibility(View.GONE);

        TextView back = (TextView) root.findViewById(R.id.left_button);
        back.setText("");
        back.setOnClickListener(new FinanceWithdrawCloseClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(root);

        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.withdraw_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_withdraw";
    }

    /**
     * Only RESULT_OK is handled. Request codes come from this class: 0 from gotoWithdrawPage, 1
     * from phone verification, and 3 from the card management page. Code 11 selects a card passed
     * back in the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Intent) {
        super.onActivityResult(requestCode, resultCode, Intent);

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        // Triggered when the detail screen finishes with OK, so the home screen
                        // shows its refreshing state.
                        if (isWithdrawHome) refreshScrollView.setRefreshing();
                        break;
                    //手机验证界面
                    case 1:
                        // Passes OK up to the activity that opened this page before closing it.
                        // When this page was opened by gotoWithdrawPage, that result arrives back
                        // in home mode as request 0.
                        getActivity().setResult(Activity.RESULT_OK);
                        closePage();
                        break;
                    case 11:
                        if (Intent != null) {
                            // A returned card becomes the current selection through onSelected,
                            // which also updates accountId and accountInfo.
                            BankCardResponse.BankCard account = (BankCardResponse.BankCard) Intent
                                    .getSerializableExtra("BUNDLE_ADD_CARD_INFO");
                            if (account != null) {
                                onSelected(account);
                            }
                        }
                        break;
                    case 3:
                        if (Intent != null && withdrawInfo != null) {
                            // Falls back to the known bankNum when the extra is missing. For
                            // example, an extra of 2 shows the card count string formatted with
                            // "2".
                            int cardcount = Intent.getIntExtra("BUNDLE_CARD_COUNT", withdrawInfo.bankNum);
                            bankCardCountText.setText(
                                    getString(R.string.withdraw_card_count, String.valueOf(cardcount)));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every action needs withdrawInfo, so taps are ignored until info has come from the intent
        // or the server.
        if (withdrawInfo == null) return;

        switch (v.getId()) {
            //收款账户(银行卡)
            case R.id.bank_info_layout:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_withdraw/bank_click", 1, 0.0);
                // Opened for result with request code 3, so the card count can be refreshed when
                // the page returns.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://managebank"));
                intent.putExtra("BUNDLE_PHONE", withdrawInfo.phone);
                startActivityForResult(intent, 3);
                break;
            //提现金额
            case R.id.withdraw_value_layout:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_withdraw/withdraw_balance_click", 1, 0.0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://withdrawmoneylist"));
                // Passes canApplyMoney through unchanged as a string.
                intent.putExtra("BUNDLE_WITHDRAW_TOTAL_MONEY", withdrawInfo.canApplyMoney);
                startActivity(intent);
                break;
            //我要提现
            case R.id.want_withdraw_btn:
                onWithdrawClick();
                break;
            //提现入口页的提现记录
            case R.id.withdraw_record_layout:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_withdraw/withdraw_record_click", 1, 0.0);
                // Sends a broadcast with a custom action instead of starting an activity; payType
                // travels as an extra.
                intent = new Intent();
                intent.putExtra("BUNDLE_PAY_TYPE", withdrawInfo.payType);
                intent.setAction("com.nuomi.merchant.action_withdraw_record_to_audit");
                getActivity().sendBroadcast(intent);
                break;
            //设置结算周期
            case R.id.withdraw_period_layout:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_withdraw/set_settle_cycle_click", 1, 0.0);
                // An isHitCheat value of 1 blocks changing the cycle and only shows a toast.
                if (withdrawInfo.isHitCheat == 1) {
                    ToastUtils.showCenterToastContextRes(getActivity(),
                            R.string.finance_unable_set_settlecycle_tip);
                    return;
                }
                // Checked here so the cycle chooser is only opened when it has items.
                if (withdrawInfo.settleCycleList == null || withdrawInfo.settleCycleList.length == 0) {
                    showAlert(getString(R.string.phone_tip_dialog_title),
                            getString(R.string.finance_get_settlecycle_list_err));
                    return;
                }
                showChooseDialog(1);
                break;
            //我要提现(详情页面)
            case R.id.withdraw_btn:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_withdraw/withdraw_btn_click", 1, 0.0);
                // If the account can be edited and no account has been chosen (accountId 0 or
                // below), the alert is shown and verification does not start.
                if (withdrawInfo.isCanEditAccount() && accountId<=0) {
                    showAlert(getString(R.string.phone_tip_dialog_title),
                            getString(R.string.finance_no_account_err_tip));
                    return;
                }
                // Everything the verification page needs goes into a Bundle. Request code 1 makes
                // a successful verification close this page with RESULT_OK.
                Bundle data = new Bundle();
                data.putInt("BUNDLE_VERIFY_TYPE", 0);
                data.putLong("BUNDLE_ACCOUNTID", accountId);
                data.putString("BUNDLE_WITHDRAW_VALUE", withdrawInfo.canApplyMoney);
                data.putString("BUNDLE_ACCOUNTINFO", accountInfo);
                data.putString("BUNDLE_VERIFY_PHONE", withdrawInfo.phone);
                data.putBoolean("BUNDLE_CANEDITBANKACCOUNT", withdrawInfo.isCanEditAccount());
                startActivityForResult(FinancePhoneVerifyFragment.buildIntent(data), 1);
                break;
            //查看或添加银行卡
            case R.id.bank_info_detail_layout:
                // A positive accountId means a card is already set, so the full list is loaded for
                // the chooser. Otherwise the loader is asked for the default account.
                if (accountId > 0) {
                    ActionLogManager.getInstance().logActionValue(
                            "page_finance_withdraw/withdraw_bank_detail_choose_bank_click", 1, 0.0);
                    presenter.loadBankList();
                } else {
                    ActionLogManager.getInstance().logActionValue(
                            "page_finance_withdraw/withdraw_bank_detail_add_bank_click", 1, 0.0);
                    presenter.loadDefaultAccount();
                }
                break;
        }
    }

    /**
     * initData runs here, before createContentView, so isWithdrawHome and withdrawInfo are known
     * when the views are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Aborts the three tracked requests and clears their fields, so no server response is
     * delivered to this stopped page.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelWithdrawInfoRequest();
        cancelOpenRequest();
        cancelEditCycleRequest();
    }


    /**
     * Receives results from BankAccountLoader on the main thread through the handler passed to it
     * in initData.
     */
    private static class WithdrawHandler extends WeakOwnerHandler<FinanceWithdrawFragment> {

        protected WithdrawHandler(FinanceWithdrawFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinanceWithdrawFragment owner = getOwner();
            if (owner == null) {
                return;
            }

            // Message 0 carries the loaded card list in obj. The list is stored and the account
            // chooser (type 0) is opened.
            switch (msg.what) {
                // 银行卡列表已加载
                case 0:
                    owner.bankAccountList = (List<BankCardResponse.BankCard>) msg.obj;
                    owner.showChooseDialog(0);
                    break;
                default:
                    break;
            }
        }
    }

    /*****
     * 收集数据
     *****/
    private void initData() {
        // If the intent lacks the extras, the mode defaults to home and withdrawInfo may be null.
        // In that case refreshViews returns early and clicks are ignored until server info
        // arrives. Without an intent, an empty info object is used.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            isWithdrawHome = intent.getBooleanExtra("BUNDLE_IS_WITHDRAW_HOME", true);
            withdrawInfo = (WithdrawResponse.WithdrawInfoData)intent.getSerializableExtra("BUNDLE_WITHDRAW_INFO");
        } else {
            withdrawInfo = new WithdrawResponse.WithdrawInfoData();
        }
        // Starts with an empty list and a blank card, so later code never sees null for these.
        bankAccountList = new ArrayList<BankCardResponse.BankCard>();
        selectedAccount = new BankCardResponse.BankCard();
        // The loader is given the handler, so loaded cards come back as message 0.
        presenter = new BankAccountLoader(getMapiService(), this, handler);
    }

    /*****
     * 初始化结算信息
     *******/
    private void initViews() {
        // Content is inflated separately and added inside the pull-to-refresh scroll view.
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh_scroll);
        refreshScrollView.setOnRefreshListener(new FinanceWithdrawRefreshListener(this));
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshableScrollView = refreshScrollView.getRefreshableView();
        contentView =
                LayoutInflater.from(getActivity()).inflate(R.layout.finance_withdraw_fragment, null);
        refreshableScrollView.addView(contentView);


        withdrawValueLayout = contentView.findViewById(R.id.withdraw_value_layout);
        withdrawMoneyText = (TextView) contentView.findViewById(R.id.withdraw_money);
        withdrawValueLayout.setOnClickListener(this);

        withdrawHomeLayout = contentView.findViewById(R.id.withdraw_home_layout);
        wantWithdrawButton = (Button) contentView.findViewById(R.id.want_withdraw_btn);
        unableTipText = (TextView) contentView.findViewById(R.id.withdraw_unable_tip);
        bankCardCountText = (TextView) contentView.findViewById(R.id.current_bank_card_count);
        currentPeriodText = (TextView) contentView.findViewById(R.id.current_withdraw_period);
        bankInfoLayout = (RelativeLayout) contentView.findViewById(R.id.bank_info_layout);
        periodLayout = (RelativeLayout) contentView.findViewById(R.id.withdraw_period_layout);
        recordLayout = (RelativeLayout) contentView.findViewById(R.id.withdraw_record_layout);
        // Kept disabled until refreshViews sees isShowButton equal to 1.
        wantWithdrawButton.setEnabled(false);

        withdrawLayout = contentView.findViewById(R.id.withdraw_layout);
        bankInfoDetailLayout = (RelativeLayout) contentView.findViewById(R.id.bank_info_detail_layout);
        bankNameText = (TextView) contentView.findViewById(R.id.bank_name);
        bankCardNumText = (TextView) contentView.findViewById(R.id.bank_card_num);
        accountNameText = (TextView) contentView.findViewById(R.id.account_name);
        withdrawButton = (Button) contentView.findViewById(R.id.withdraw_btn);

        // Only the current mode's controls get this fragment as listener. Bank and period rows are
        // wired later in refreshViews, based on isCanEditAccount.
        if (isWithdrawHome) {
            refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            withdrawLayout.setVisibility(View.GONE);
            withdrawHomeLayout.setVisibility(View.VISIBLE);
            wantWithdrawButton.setOnClickListener(this);
            recordLayout.setOnClickListener(this);
        } else {
            // Detail mode cannot be pulled to refresh, since it never requests info itself.
            refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            withdrawLayout.setVisibility(View.VISIBLE);
            withdrawHomeLayout.setVisibility(View.GONE);
            bankInfoDetailLayout.setOnClickListener(this);
            withdrawLayout.setOnClickListener(this);
            withdrawButton.setOnClickListener(this);
        }

        // Draws whatever info initData obtained; a null info leaves the default layout.
        refreshViews();
    }

    /****
     * 刷新视图
     ***/
    final void refreshViews() {
        // Nothing is drawn without info; a later call after the response arrives fills the views.
        if (withdrawInfo == null) {
            return;
        }
        // Resets accountId and accountInfo from the info on every call, replacing any card chosen
        // earlier through onSelected. accountInfo is the bank name followed by
        // withdraw_bank_info_tail, filled with CommonUtils.afterLastAsterisk of payAccount.
        accountId = withdrawInfo.accountId;
        accountInfo = withdrawInfo.bankName + getString(R.string.withdraw_bank_info_tail,
                CommonUtils.afterLastAsterisk(withdrawInfo.payAccount));

        // An empty amount shows a blank field instead of text from the info.
        withdrawMoneyText.setText(CommonUtils.isEmpty(withdrawInfo.canApplyMoney)?"":
                withdrawInfo.canApplyMoney);

        if (isWithdrawHome) {
            if (withdrawInfo.isHitCheat == 1) {
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_withdraw/hit_cheat_count", 1, 0.0);
                unableTipText.setVisibility(View.VISIBLE);
                unableTipText.setText(CommonUtils.isEmpty(withdrawInfo.hitCheatDesc)?"":
                        withdrawInfo.hitCheatDesc);
            } else if (withdrawInfo.isHitCheat == 0) {
                unableTipText.setVisibility(View.GONE);
            } else {
                unableTipText.setVisibility(View.GONE);
            }
            // Only 1 and 0 change the controls; any other value leaves their current enabled state
            // unchanged.
            if (withdrawInfo.isShowButton == 1) {
                //提现按钮和提现金额可以点击
                withdrawValueLayout.setEnabled(true);
                contentView.findViewById(R.id.withdraw_money_left_img).setVisibility(View.VISIBLE);
                wantWithdrawButton.setEnabled(true);
            } else if (withdrawInfo.isShowButton == 0) {
                //提现按钮和提现金额都不可点击
                withdrawValueLayout.setEnabled(false);
                contentView.findViewById(R.id.withdraw_money_left_img).setVisibility(View.GONE);
                wantWithdrawButton.setEnabled(false);
            }
            // Values other than 1 or 0 leave the rows' visibility and listeners as they were.
            if (withdrawInfo.isCanEditAccount == 1) {
                //如果可以设置收款账号，需要显示收款账号
                if (withdrawInfo.bankNum > 0) {
                    bankCardCountText.setVisibility(View.VISIBLE);
                    bankCardCountText.setText(getString(R.string.withdraw_card_count, String.valueOf(withdrawInfo.bankNum)));
                } else {
                    bankCardCountText.setVisibility(View.GONE);
                }
                if (CommonUtils.isEmpty(withdrawInfo.settleCycle)) {
                    currentPeriodText.setText(R.string.withdraw_set_period_tip);
                } else {
                    currentPeriodText.setText(withdrawInfo.settleCycle);
                }

                bankInfoLayout.setVisibility(View.VISIBLE);
                bankInfoLayout.setOnClickListener(this);
                periodLayout.setVisibility(View.VISIBLE);
                periodLayout.setOnClickListener(this);

                contentView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                // Copied so SettleCycleAdapter can mark the matching item as the current cycle.
                settleCycle = withdrawInfo.settleCycle;
            } else if (withdrawInfo.isCanEditAccount == 0) {
                //如果不可以设置收款账号，则不显示收款账号框
                bankInfoLayout.setVisibility(View.GONE);
                bankInfoLayout.setOnClickListener(null);
                periodLayout.setVisibility(View.GONE);
                periodLayout.setOnClickListener(null);
                contentView.findViewById(R.id.divider1).setVisibility(View.GONE);
                contentView.findViewById(R.id.divider2).setVisibility(View.GONE);
            }
        } else {
            // Detail mode shows the card row and tip only when the account can be edited.
            if (withdrawInfo.isCanEditAccount == 1) {
                bankInfoDetailLayout.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.withdraw_tip).setVisibility(View.VISIBLE);
                // With no cards, only the add-bank label remains visible. onSelected makes the
                // name fields visible again once a card is chosen.
                if (withdrawInfo.bankNum > 0) {
                    bankNameText.setText(CommonUtils.isEmpty(withdrawInfo.bankName)?"":
                            withdrawInfo.bankName);
                    bankCardNumText.setText(CommonUtils.isEmpty(withdrawInfo.payAccount)?"":
                            withdrawInfo.payAccount);
                    accountNameText.setText(CommonUtils.isEmpty(withdrawInfo.accountName)?"":
                            withdrawInfo.accountName);
                } else {
                    bankNameText.setVisibility(View.GONE);
                    bankCardNumText.setText(R.string.withdraw_add_bank_label);
                    accountNameText.setVisibility(View.GONE);
                }
                // As in home mode, only the values 1 and 0 change the button.
                if (withdrawInfo.isShowButton == 1) {
                    withdrawButton.setEnabled(true);
                } else if (withdrawInfo.isShowButton == 0) {
                    withdrawButton.setEnabled(false);
                }
            } else if (withdrawInfo.isCanEditAccount == 0) {
                bankInfoDetailLayout.setVisibility(View.GONE);
                contentView.findViewById(R.id.withdraw_tip).setVisibility(View.GONE);
            }
        }

    }

    // 提现入口页上的提现金额、按钮、收款账户和结算周期都不可用
    final void disableHomeViews() {
        // Hides the amount arrow, disables amount and button, and hides both rows with their
        // dividers. The listeners are not removed, but hidden views cannot be tapped.
        contentView.findViewById(R.id.withdraw_money_left_img).setVisibility(View.GONE);
        withdrawValueLayout.setEnabled(false);
        wantWithdrawButton.setEnabled(false);
        bankInfoLayout.setVisibility(View.GONE);
        periodLayout.setVisibility(View.GONE);
        contentView.findViewById(R.id.divider1).setVisibility(View.GONE);
        contentView.findViewById(R.id.divider2).setVisibility(View.GONE);
    }

    /**
     * 显示弹出框（0：收款账户，1：结算周期）
     */
    private void showChooseDialog(int type) {
        // Any visible chooser is dismissed, and a fresh bottom dialog is built on each call.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
        bottomDialog = DialogFactory.createBottomDialog(getActivity());
        bottomDialog.setCanceledOnTouchOutside(true);

        // Type 0 needs a non-empty card list. It adds a footer whose listener handles adding a
        // card, and an outside tap uses a dismiss listener.
        if (type ==0 && bankAccountList != null && bankAccountList.size() > 0) {
            accountChooseView = new FinanceChooseListView(getActivity());
            accountAdapter = new BankAccountAdapter(getActivity());
            accountChooseView.setOutSideOnClickListener(new FinanceWithdrawDialogDismissListener(this));

            accountItemClickListener = new FinanceWithdrawBankItemClickListener(this);

            FinanceWithdrawAddBankClickListener addListener = new FinanceWithdrawAddBankClickListener(this);

            // The adapter is filled after it is attached; notifyDataSetChanged makes the list draw
            // the copied cards.
            accountChooseView.setAdapterWithFooter(accountAdapter, accountItemClickListener, true, addListener);
            accountAdapter.clear();
            accountAdapter.addAll(bankAccountList);
            accountAdapter.notifyDataSetChanged();
            bottomDialog.setContentView(accountChooseView);
        } else if (type == 1 && withdrawInfo != null &&
                withdrawInfo.settleCycleList != null && withdrawInfo.settleCycleList.length >0) {
            cycleChooseView = new FinanceChooseListView(getActivity());
            cycleAdapter = new SettleCycleAdapter(getActivity());
            cycleChooseView.setOutSideOnClickListener(new FinanceWithdrawDialogCancelListener(this));
            cycleItemClickListener = new FinanceWithdrawSettleCycleItemClickListener(this);

            cycleAdapter.clear();
            cycleAdapter.addAll(withdrawInfo.settleCycleList);
            cycleAdapter.notifyDataSetChanged();

            cycleChooseView.setAdapterWithFooter(cycleAdapter, cycleItemClickListener, false, null);
            bottomDialog.setContentView(cycleChooseView);
        }
        // Shown even when neither branch matched; in that case no content view was set.
        bottomDialog.show();
    }

    // 选中了银行卡
    void onSelected(BankCardResponse.BankCard account) {
        // A null card is ignored. Otherwise the texts, selectedAccount, accountId and the
        // accountInfo sent to phone verification are updated together. payAccountSimple is used
        // here instead of payAccount.
        if (account != null) {
            // Undoes the hiding done by refreshViews when there were no cards.
            bankNameText.setVisibility(View.VISIBLE);
            accountNameText.setVisibility(View.VISIBLE);
            bankNameText.setText(CommonUtils.isEmpty(account.bankName)? "" : account.bankName);
            bankCardNumText.setText(CommonUtils.isEmpty(account.payAccountSimple)? "" : account.payAccountSimple);
            accountNameText.setText(CommonUtils.isEmpty(account.accountName)? "" : account.accountName);
            selectedAccount = account;
            accountId = account.accountId;
            accountInfo = selectedAccount.bankName + getString(R.string.withdraw_bank_info_tail,
                    CommonUtils.afterLastAsterisk(selectedAccount.payAccountSimple));
        }
    }



    // 显示提示框
    final void showAlert(String title, String msg) {
        // Does nothing when either the title or the message is empty, so a missing string resource
        // text shows no dialog.
        if (CommonUtils.isEmpty(msg) || CommonUtils.isEmpty(title)) {
            return;
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = null;

        tipDialog = DialogFactory.createAlertDialog(getActivity());
        tipDialog.setPositiveButton(getString(R.string.dialog_ok),
                new FinanceWithdrawDialogOkListener(this));
        tipDialog.setTitle(title);
        tipDialog.setMessage(msg);
        tipDialog.show();
    }

    /*****
     * 同意提现协议的Dialog
     **/
    NuomiAlertDialog protocolDialog;
    /**
     * Created once together with protocolDialog and reused on each later showing.
     */
    ProgressBar progressBar;
    WebView webView;

    /**
     * Shared by both adapters, since both inflate finance_common_choose_item.
     */
    private class ViewHolder {
        TextView valueText;
        TextView defaultSymbol;
        ImageView checkIcon;
    }

    //设备可提现信息的请求
    final void requestWithdrawInfo() {
        // Aborts any request already in flight, so only one info request runs at a time.
        cancelWithdrawInfoRequest();
        if (withdrawInfoCallback == null) {
            withdrawInfoCallback = new FinanceWithdrawInfoCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The login ticket from preferences is the only parameter. The response is parsed as
        // WithdrawResponse.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        infoRequest =
                MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/atm/canApplyMoney",
                        WithdrawResponse.class, params);
        getMapiService().exec(infoRequest, withdrawInfoCallback);
    }

    //开户界面内部协议页面的请求
    final void requestOpenAccount() {
        // Replaces any pending open request with a new one.
        cancelOpenRequest();
        if (openCallback == null) {
            openCallback = new FinanceWithdrawProtocolCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        openRequest =
                MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/atm/open",
                        BaseResponse2.class, params);
        getMapiService().exec(openRequest, openCallback);
    }

    //发送修改结算周期的请求
    final void requestEditSettleCycle() {
        // Replaces any pending edit request with a new one.
        cancelEditCycleRequest();
        if (editCycleCallback == null) {
            editCycleCallback = new FinanceWithdrawSettleCycleCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Sends the current dayNum field, so it must be set to the chosen cycle before this call.
        params.put("dayNum", dayNum);
        editCycleRequest =
                MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/editSettlementCycle",
                        BaseResponse2.class, params);
        getMapiService().exec(editCycleRequest, editCycleCallback);
    }

    /**
     * Returns false for empty input. Otherwise it first tries Patterns.WEB_URL. If that fails, a
     * string that URLUtil considers a network URL is accepted when java.net.URL can parse it. A
     * parse exception leaves the result false.
     */
    private boolean isValidUrl( String url) {
        boolean blReturn;

        if (!CommonUtils.isEmpty(url)) {
            blReturn = Patterns.WEB_URL.matcher(url).matches();
            if (!blReturn) {
                String newUrl = "" + url;
                if (URLUtil.isNetworkUrl(newUrl)) {
                    try {
                        new URL(newUrl);
                        blReturn = true;
                    } catch ( Exception e) {
                    }
                }
            }
        } else {
            blReturn = false;
        }

        return blReturn;
    }

    private void onWithdrawClick() {
        ActionLogManager.getInstance().logActionValue(
                "page_finance_withdraw/wanna_withdraw_btn_click", 1, 0.0);

        // A missing phone blocks everything else, because the phone is needed later for
        // verification.
        if (CommonUtils.isEmpty(withdrawInfo.phone)) {
            showAlert(getString(R.string.phone_tip_dialog_title),
                    getString(R.string.withdraw_no_phone_tip));
        //”0“表示需要显示协议，“1”表示不
        } else if (withdrawInfo.firstApplyType == 0) {
            // Only the values 0 and 1 lead anywhere; any other firstApplyType makes the button do
            // nothing.
            showProtocolDialog();
        } else if (withdrawInfo.firstApplyType == 1) {
            gotoWithdrawPage();
        }
    }
    // 取消提现信息请求
    private void cancelWithdrawInfoRequest() {
        if (infoRequest != null) {
            // The callback passed to abort is the same one used in exec. The field is cleared
            // either way so a later call starts fresh.
            getMapiService().abort(infoRequest, withdrawInfoCallback, true);
        }
        infoRequest = null;
    }

    // 取消开通帐户请求
    final void cancelOpenRequest() {
        // Same abort-then-clear pattern for the open request.
        if (openRequest != null) {
            getMapiService().abort(openRequest, openCallback, true);
        }
        openRequest = null;
    }

    //取消修改结算周期
    final void cancelEditCycleRequest() {
        // Same abort-then-clear pattern for the cycle edit request.
        if (editCycleRequest != null) {
            getMapiService().abort(editCycleRequest, editCycleCallback, true);
        }
        editCycleRequest = null;
    }

    // 进入提现页面
    final void gotoWithdrawPage() {
        // Carries the same extras that initData reads, with the mode set to detail. Request code 0
        // makes a successful result refresh this home page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://withdraw"));
        intent.putExtra("BUNDLE_WITHDRAW_INFO", withdrawInfo);
        intent.putExtra("BUNDLE_IS_WITHDRAW_HOME", false);
        startActivityForResult(intent, 0);
    }


    //显示提现协议
    @SuppressWarnings("deprecation")
    private void showProtocolDialog() {
        // The dialog, web view and progress bar are built only on the first call. Later calls
        // reuse them and just reload the page.
        try {
            if (protocolDialog == null) {
                FrameLayout layout = new FrameLayout(getActivity());
                // The frame height comes from a dimension resource, so the web content scrolls
                // inside a fixed-height box.
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getSafeResources().getDimensionPixelSize(R.dimen.deal_plan_protocol_height));
                layout.setLayoutParams(params);
                progressBar = new ProgressBar(getActivity());
                progressBar.setIndeterminate(true);

                int height =
                        getSafeResources().getDimensionPixelSize(R.dimen.empty_view_progress_height);

                // The progress bar is a centered square and is added after the web view, so it
                // draws on top of it.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, height);
                lp.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(lp);

                webView = new WebView(getActivity());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDatabaseEnabled(false);
                webView.getSettings().setGeolocationEnabled(false);
                webView.getSettings().setSupportZoom(true);
                AppUtils.appendUserAgent(webView);

                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setWebViewClient(new FinanceWithdrawWebViewClient(this));
                webView.setWebChromeClient(new FinanceWithdrawWebChromeClient(this));

                layout.addView(webView);
                layout.addView(progressBar);

                protocolDialog = DialogFactory.createAlertDialog(getActivity());
                protocolDialog.setTitle(getString(R.string.deal_protocol_confirm_m));

                protocolDialog.setCustomView(layout);
                // Neither back nor an outside tap closes the dialog; the user must press cancel or
                // agree.
                protocolDialog.setCancelable(false);
                protocolDialog.setCanceledOnTouchOutside(false);
                protocolDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.dialog_cancel), new FinanceWithdrawWebStopListener(this));
                protocolDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.common_agree), new FinanceWithdrawProtocolAgreeListener(this));
            }
            // A missing info object or a URL rejected by isValidUrl loads the bundled 404 page
            // instead.
            if (withdrawInfo == null || !isValidUrl(withdrawInfo.protocolUrl) ) {
                webView.loadUrl("file:///android_asset/404.html");
            } else {
                webView.loadUrl(withdrawInfo.protocolUrl);
            }
            protocolDialog.show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog is only printed, so the tap then
            // shows nothing.
            e.printStackTrace();
        }
    }

    /**
     * 结算周期选择的adapter
     **/
    private class SettleCycleAdapter extends ListViewAdapter<WithdrawResponse.SettleCycleItem> {

        /**
         * 创建一个新的实例 SettleCycleAdapter.
         *
         * @param context
         */
        public SettleCycleAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses convertView through the tag holder. The default badge is always hidden for
         * cycles. The item whose dayName equals settleCycle is shown in the main color with a
         * check mark.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent,
                                final WithdrawResponse.SettleCycleItem item) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_common_choose_item, null);
                holder = new ViewHolder();
                holder.valueText = (TextView) convertView.findViewById(R.id.value);
                holder.defaultSymbol = (TextView) convertView.findViewById(R.id.default_symbol);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                holder.valueText.setText(item.dayName);

                holder.defaultSymbol.setVisibility(View.GONE);
                if (CommonUtils.equalsText(item.dayName, settleCycle)) {
                    holder.valueText.setTextColor(getSafeResources().getColor(R.color.main));
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.valueText.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * 收款银行信息选择的adapter
     */
    private class BankAccountAdapter extends ListViewAdapter<BankCardResponse.BankCard> {

        /**
         * 创建一个新的实例 BankAccountAdapter.
         *
         * @param context
         */
        public BankAccountAdapter(Context context) {
            super(context);
        }

        /**
         * Text is the bank name plus withdraw_bank_info_tail, filled with the part
         * CommonUtils.afterLastAsterisk gives for payAccountSimple; empty parts become "". The
         * default badge follows isDefaultCard.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, final BankCardResponse.BankCard item) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_common_choose_item, null);
                holder = new ViewHolder();
                holder.valueText = (TextView) convertView.findViewById(R.id.value);
                holder.defaultSymbol = (TextView) convertView.findViewById(R.id.default_symbol);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                String content = (CommonUtils.isEmpty(item.bankName)?"":item.bankName)
                        +getString(R.string.withdraw_bank_info_tail,
                        CommonUtils.isEmpty(item.payAccountSimple)?"":
                        CommonUtils.afterLastAsterisk(item.payAccountSimple));
                holder.valueText.setText(content);

                if (item.isDefaultCard()) {
                    holder.defaultSymbol.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultSymbol.setVisibility(View.GONE);
                }

                // The card whose accountId matches the current selection is highlighted. Others
                // use INVISIBLE rather than GONE, so the check icon keeps its space and rows stay
                // aligned.
                if (accountId == item.accountId) {
                    holder.valueText.setTextColor(getSafeResources().getColor(R.color.main));
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.valueText.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                    holder.checkIcon.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }
}
