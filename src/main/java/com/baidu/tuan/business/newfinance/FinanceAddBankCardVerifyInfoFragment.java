/*
 * Collects the bank name, opening region and sub-branch for a bank card that arrives in the
 * hosting activity's intent, then submits an account edit request after a phone verification step.
 * initData reads the card and the verification parameters, initViews binds the fields, and onClick
 * opens a picker screen by URI for each field with request codes 1, 0 and 2. onActivityResult
 * copies each picker's result into both the matching input and the shared cardInfo object, so
 * cardInfo holds the values editAccount finally sends. Saving runs validateAndVerify, which starts
 * phone verification with request code 5; its returned token feeds editAccount, whose response
 * goes to AddBankCardVerifySubmitCallback.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.AccountVerifyResponse;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse;
import com.baidu.tuan.business.newfinance.settlement.CityListResponse;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加银行卡信息验证
 */
public class FinanceAddBankCardVerifyInfoFragment extends BUFragment implements View.OnClickListener {

    /**
     * Inflated in createContentView; every lookup in initViews goes through it, so initViews can
     * only run after inflation.
     */
    private View rootView;
    /** 复用布局控件 */
    private EditText bankNameInput;
    /**
     * Shows the province name followed directly by the city name, written when the region picker
     * returns.
     */
    private EditText openRegionInput;
    private EditText subbranchInput;
    /**
     * Visible only when the incoming bank name equals the add_bank_other_bank_tip string; it is
     * set once in initViews.
     */
    private TextView subbranchTip;
    /**
     * Its enabled state is driven by saveButtonState from the three inputs listed in initViews.
     */
    private Button saveCardButton;
    /**
     * Each layout row shares onClick with its input, so tapping either one opens the same picker.
     */
    private LinearLayout bankNameLayout;
    private LinearLayout openRegionLayout;
    private LinearLayout subbranchLayout;
    /** 对话框 */
    private NuomiAlertDialog dialog;
    /*---------------- 数据定义 ----------------------*/
    private FormButtonEnabler saveButtonState;
    /** 复用过程数据 */
    private BankCardListResponse.BankCard cardInfo;
    /**
     * Seeded in initData with only the card's bank name, then replaced by the bank picker's result
     * and passed to both the bank and sub-branch pickers.
     */
    private BankListResponse.BankItem bankInfo;
    /**
     * Starts as an empty item and is overwritten by the region picker result, which is null when
     * the result lacks the key; it is forwarded to the region and sub-branch pickers.
     */
    private CityListResponse.ProvinceItem province;
    private CityListResponse.CityItem city;
    /**
     * Starts empty rather than from cardInfo.branchName, and is replaced by the sub-branch
     * picker's result.
     */
    private String subbranchName;
    /** 验证所需参数 */
    private String cardParams;
    /** Mapi请求 */
    MapiRequest request;
    /*--------------------监听器---------------*/
    private BaseResponseCallback<AccountVerifyResponse> responseListener;

    /**
     * 显示对话框
     */
    private void showTipDialog(String msg) {
        // An empty message shows nothing.
        if (CommonUtils.isEmpty(msg)) {
            return ;
        }

        // A visible dialog is dismissed first, so the same instance can be refilled and shown
        // again.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Created once and then reused, so the positive-button listener is attached only on first
        // creation.
        if (dialog == null) {
            dialog = DialogFactory.createAlertDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton(
                getSafeResources().getString(R.string.dialog_ok),
                new AddBankCardVerifyDialogListener(this));
        }
        // Title and message are set on every call because the instance is reused.
        dialog.setTitle(getSafeResources().getString(R.string.phone_tip_dialog_title));
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * 验证身份信息
     */
    private void editAccount(String smsToken, String funcName, String appId) {
        // 结束已有请求
        cancelRequest();

        // 初始化回调
        if (responseListener == null) {
            // Created once and kept, because cancelRequest must pass the same listener to abort.
            responseListener = new AddBankCardVerifySubmitCallback(this);
        }

        // Card fields come from cardInfo, which onActivityResult updates with each picker choice,
        // so the request reflects the latest picks; the last three values come from the phone
        // verification result.
        Map<String, Object> params = new HashMap<String, Object>();
        // The login ticket is read from stored preferences on every call.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("payAccountSimple", cardInfo.payAccountSimple);
        params.put("accountName", cardInfo.accountName);
        params.put("bankName", cardInfo.bankName);
        params.put("accountType", cardInfo.accountType);
        params.put("openProvince", cardInfo.openProvince);
        params.put("openCityName", cardInfo.openCityName);
        params.put("branchName", cardInfo.branchName);
        params.put("accountPhone", cardInfo.accountPhone);
        // Sent as 0 on every edit from this screen.
        params.put("isDefaultCard", 0);
        params.put("funcName", funcName);
        params.put("appId", appId);
        params.put("smsToken", smsToken);

        // Kept in the field so cancelRequest and onStop can abort it; the URL is the API base from
        // getApiUrl(true) plus the editAccount path.
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true)
                     + "/fin/mobile/account/editAccount",
                AccountVerifyResponse.class, params);
        // The response is delivered to responseListener, the submit callback that holds this
        // fragment.
        getMapiService().exec(request, responseListener);
    }

    /**
     * 解析Intent，获取数据
     */
    private void initData() {
        // Reads the hosting activity's intent, not fragment arguments.
        Intent intent = getActivity().getIntent();

        // With no intent the card is empty and cardParams is an empty string.
        if (intent != null) {
            // cardParams is later passed unchanged to the phone verification intent.
            cardInfo = (BankCardListResponse.BankCard) intent.getSerializableExtra("BUNDLE_ADD_CARD_INFO");
            cardParams = intent.getStringExtra("BUNDLE_ADD_CARD_PARAMS");
        } else {
            cardInfo = new BankCardListResponse.BankCard();
            cardParams = "";
        }

        // 初始化过程数据
        bankInfo = new BankListResponse.BankItem();
        // The bank picker receives only the card's bank name inside this item.
        bankInfo.bankName = cardInfo.bankName;
        province = new CityListResponse.ProvinceItem();
        city = new CityListResponse.CityItem();
        // The sub-branch picker opens with an empty current value until one is chosen.
        subbranchName = "";
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 银行名称
        bankNameInput = (EditText) rootView.findViewById(R.id.bank_name_value);
        // An empty bank name leaves the field blank.
        bankNameInput.setText(CommonUtils.isEmpty(cardInfo.bankName) ? "" : cardInfo.bankName);

        // 开户地区
        openRegionInput = (EditText) rootView
            .findViewById(R.id.open_region_value);

        // 开户支行
        subbranchInput = (EditText) rootView
            .findViewById(R.id.subbranch_value);
        subbranchTip = (TextView) rootView.findViewById(R.id.subbranch_tip);
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null bank
        // name hides the tip.
        if (TextUtils.equals(cardInfo.bankName,
            getSafeResources().getString(R.string.add_bank_other_bank_tip))) {
            subbranchTip.setVisibility(View.VISIBLE);
        } else {
            subbranchTip.setVisibility(View.GONE);
        }

        // 保存卡
        saveCardButton = (Button) rootView.findViewById(R.id.save_card_btn);

        // 初始化布局
        bankNameLayout = (LinearLayout) rootView.findViewById(R.id.bank_name_layout);
        openRegionLayout = (LinearLayout) rootView.findViewById(R.id.open_region_layout);
        subbranchLayout = (LinearLayout) rootView.findViewById(R.id.subbranch_layout);

        // 关联按钮和表单
        saveButtonState = new FormButtonEnabler(saveCardButton,
            new EditText[]{bankNameInput, openRegionInput, subbranchInput});

        // 绑定事件
        bankNameInput.setOnClickListener(this);
        // Both ids of each pair map to the same case in onClick.
        bankNameLayout.setOnClickListener(this);
        openRegionInput.setOnClickListener(this);
        openRegionLayout.setOnClickListener(this);
        subbranchInput.setOnClickListener(this);
        subbranchLayout.setOnClickListener(this);
        // The save button is the only path to validateAndVerify.
        saveCardButton.setOnClickListener(this);
    }

    /**
     * 表单校验
     */
    private void validateAndVerify() {
        // 获取支行
        String branchName = subbranchInput.getText().toString().trim();
        // Only the trimmed sub-branch text is checked: empty shows a dialog, more than 50
        // characters shows a toast (51 is rejected, 50 passes), and otherwise phone verification
        // starts with request code 5 and cardParams, whose result onActivityResult handles.
        if (CommonUtils.isEmpty(branchName)) {
            showTipDialog(getSafeResources().getString(R.string.add_bank_branch_empty_err));
            return ;
        } else if (branchName.length() > 50) {
            // Length errors use a toast while the empty case uses the dialog.
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.add_bank_subbranch_err_tip);
            return ;
        }
        // 跳转去做短信验证
        startActivityForResult(
            PhoneVerifyFragment.buildVerifyIntent(
                "",
                "bankNameManage",
                "101",
                cardParams),
            5);
    }

    /**
     * Aborts any pending edit request with the same listener it was started with; editAccount
     * calls it before each new request and onStop calls it on stop.
     */
    final void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, responseListener, true);
        }
        // Cleared on every call, so a second call does nothing further.
        request = null;
    }

    /**
     * 渲染主布局
     */
    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle bundle) {
        // Inflated with attachToRoot false because the view is returned to the base class.
        rootView = inflater.inflate(
            R.layout.finance_add_bank_info_fragment,
            container, false);
        // The window resizes for the keyboard and starts with it hidden.
        getActivity().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initData must run first because initViews reads cardInfo.bankName.
        initData();
        initViews();
        return rootView;
    }

    /**
     * 装载自定义标题
     */
    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar from the shared detail title layout.
        View custView = getActivity().getLayoutInflater().inflate(
            R.layout.common_detail_titlebar, null);
        TextView title = (TextView) custView.findViewById(R.id.title_name);
        title.setText(R.string.add_bank_verify_title);

        // 返回按钮
        TextView leftButton = (TextView) custView.findViewById(R.id.left_button);
        // The left button has its text cleared and its clicks go to AddBankCardVerifyNextListener
        // with this fragment.
        leftButton.setText("");
        leftButton.setOnClickListener(new AddBankCardVerifyNextListener(this));

        // 隐藏第2个说明按钮
        TextView rightButton = (TextView) custView.findViewById(R.id.right_button);
        // The right button and its image are hidden.
        rightButton.setVisibility(View.GONE);
        View rightBtnImage = custView.findViewById(R.id.right_button_img);
        rightBtnImage.setVisibility(View.GONE);
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(custView);
        return builder.build();
    }

    /**
     * 指定页面名称(统计作用)
     */
    @Override
    protected String getPageName() {
        // Returns null, so no page name is given for statistics.
        return null;
    }

    /**
     * 指定页面TAG
     */
    @Override
    protected String getPageTag() {
        return "page_finance_pool_addbank_bank_info";
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves fields unchanged; codes 0, 1 and 2
     * are pickers, 5 is phone verification and 13 closes the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 选择开户地区
            if ((requestCode == 0)
                    && (data != null)) {
                Bundle extras = data.getExtras();
                // The region text is the province name with the city name appended and no
                // separator, so province X and city Y show as XY.
                String text = "";

                if (extras != null) {
                    province = (CityListResponse.ProvinceItem) extras.getSerializable("BUNDLE_PROVINCE_DATA");
                    if (province != null) {
                        text = province.provinceName;
                        cardInfo.openProvince = province.provinceName;
                    }

                    // Both fields are overwritten even when the result lacks them.
                    city = (CityListResponse.CityItem) extras.getSerializable("BUNDLE_CITY_DATA");
                    if (city != null) {
                        text += city.cityName;
                        cardInfo.openCityName = city.cityName;
                    }
                    // If both are missing the field is cleared to an empty string.
                    openRegionInput.setText(text);
                }
            }

            // 选择银行类型
            else if ((requestCode == 1)
                     && (data != null)) {
                Bundle extras = data.getExtras();

                if (extras != null) {
                    // A missing bank leaves the input unchanged but sets bankInfo to null.
                    bankInfo = (BankListResponse.BankItem) extras.getSerializable("BUNDLE_CHOOSE_BANK");
                    if (bankInfo != null) {
                        bankNameInput.setText(bankInfo.bankName);
                        // Writing into cardInfo makes editAccount send the chosen bank.
                        cardInfo.bankName = bankInfo.bankName;
                    }
                }
            }

            // 受限操作保存返回
            else if ((requestCode == 5)
                        && (data != null)) {
                // The verification screen returns its result as JSON in the _params extra.
                String params = data.getStringExtra("_params");
                if (!TextUtils.isEmpty(params)) {
                    // Parsed into VerifyResult; a null result sends nothing, otherwise its token,
                    // function name and app id are sent to editAccount.
                    PhoneVerifyFragment.VerifyResult result = CommonUtils.fromJson2(
                        PhoneVerifyFragment.VerifyResult.class, params);
                    if (result != null) {
                        // 按照回调参数再次请求
                        editAccount(result.smsToken, result.funcName, result.appId);
                    }
                }
            }

            // 设置结果并关闭页面
            else if (requestCode == 13) {
                // Unlike the other codes, this one needs no data; it reports success to the
                // hosting activity and closes the page.
                getActivity().setResult(Activity.RESULT_OK);
                closePage();
            }
            
            else if ((requestCode == 2)
                     && (data != null)) {
                Bundle extras = data.getExtras();

                if (extras != null) {
                  //更新后的支行信息 
                    subbranchName = (String) extras.getSerializable("BUNDLE_CHOOSE_SUBBRANCH");
                    if (subbranchName != null) {
                        subbranchInput.setText(subbranchName);
                        // Stored in cardInfo so the sub-branch is sent by editAccount.
                        cardInfo.branchName = subbranchName;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 选择银行类型
        case R.id.bank_name_layout:
        case R.id.bank_name_value:
            // The picker receives the current bankInfo under the same key its result is read back
            // from.
            Intent bankIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://finchoosebank"));
            bankIntent.putExtra("BUNDLE_CHOOSE_BANK", bankInfo);
            startActivityForResult(bankIntent, 1);
            break;

        // 选择开户地区
        case R.id.open_region_layout:
        case R.id.open_region_value:
            Intent regionIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://finchooseregion"));
            regionIntent.putExtra("BUNDLE_PROVINCE_DATA", province);
            regionIntent.putExtra("BUNDLE_CITY_DATA", city);
            startActivityForResult(regionIntent, 0);
            break;

        // 更新开户支行
        case R.id.subbranch_layout:
        case R.id.subbranch_value:
            // The sub-branch picker gets the current sub-branch, bank, province and city, all
            // taken from fields earlier picks updated.
            Intent subbranchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finchoosesubbranch"));
            subbranchIntent.putExtra("BUNDLE_CHOOSE_SUBBRANCH", subbranchName);
            subbranchIntent.putExtra("BUNDLE_CHOOSE_BANK", bankInfo);
            subbranchIntent.putExtra("BUNDLE_PROVINCE_DATA", province);
            subbranchIntent.putExtra("BUNDLE_CITY_DATA", city);
            startActivityForResult(subbranchIntent, 2);
            break;

        // 保存银行卡
        case R.id.save_card_btn:
            validateAndVerify();
            break;

        default :
            break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Aborts any pending edit request when the fragment stops.
        cancelRequest();
    }
}
