/*
 * Screen for binding a new phone number to the logged-in user. AccountLoginManager is given this
 * fragment's handler. When the handler receives message 10 carrying SmsLoginParams, it stores them
 * and calls bindPhone, which sends the bind request with the operation type parsed from the
 * launching Intent's URI. Message 16 shows its string in a reusable alert dialog. onStop cancels
 * the bind request, the code view's request and SMS verification, and onDestroyView stops the code
 * view's timer.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.AccountLoginManager;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class BindNewPhoneFragment extends BUFragment
{
    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * 新手机号
     */
    PhoneSmsCodeView phoneCodeView;

    /**
     * 本类视图
     */
    private View rootView;

    /**
     * Created the first time bindPhone runs and reused afterwards. The same instance is passed to
     * abort so the service can match it to the request.
     */
    private BaseResponseCallback<BaseResponse2> callback;

    /**
     * 登录接口
     */
    AccountLoginManager smsController;

    /**
     * 手机验证返回的信息
     */
    SmsLoginParams phoneInfo;

    /**
     * 操作类型
     */
    int operationType;

    /**
     * 请求对象
     */
    MapiRequest request;

    private FormButtonEnabler submitEnabler;

    /**
     * Created on the first non-empty showDialog call and reused for every later message.
     */
    private NuomiAlertDialog tipDialog;

    /**
     * Passed to AccountLoginManager in initViews so that manager's results arrive in handleMessage
     * on this fragment.
     */
    private Handler handler = new BindPhoneHandler(this);

    /**
     * getOwner can return null, and the code checks for that. Once it returns null, every message
     * is dropped instead of touching a fragment that is gone.
     */
    private static class BindPhoneHandler extends WeakOwnerHandler<BindNewPhoneFragment>
    {

        protected BindPhoneHandler(BindNewPhoneFragment owner)
        {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg)
        {
            BindNewPhoneFragment owner = getOwner();
            if (null == owner) {
                return;
            }
            switch (msg.what) {
                case 10:
                    // msg.obj must be a SmsLoginParams. Any other type throws ClassCastException
                    // here.
                    SmsLoginParams info = (SmsLoginParams) msg.obj;
                    owner.phoneInfo = info;
                    owner.bindPhone();
                    break;


                case 16:
                    // For this message, obj is cast to String. An empty string shows nothing,
                    // because showDialog returns early.
                    owner.showDialog((String) msg.obj);
                    break;

            }
        }

    }

    /**
     * Closes a dialog that is already showing, then reuses it with the new title and message. The
     * positive-button listener is attached only once, when the dialog is first created.
     */
    void showDialog(String message)
    {
        if (!CommonUtils.isEmpty(message)) {
            if (tipDialog != null && tipDialog.isShowing())
                tipDialog.dismiss();
            if (tipDialog == null) {
                tipDialog = DialogFactory.createAlertDialog(getActivity());
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setPositiveButton(getString(R.string.dialog_ok), new BindNewPhoneCancelListener(this
                ));
            }
            tipDialog.setTitle(getString(R.string.phone_tip_dialog_title));
            tipDialog.setMessage(message);
            tipDialog.show();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.bind_new_phone_fragment, container, false);

        // This must run before initViews and before any bind, because bindPhone reads
        // operationType.
        parseOperationType();

        initViews();

        return rootView;
    }

    /**
     * Reads OPERTATE_TYPE from the Intent's data URI. A missing Intent, URI or parameter gives 1,
     * and so does a non-numeric value, because the parse exception is caught. For example, a URI
     * ending in ?OPERTATE_TYPE=2 gives 2, and ?OPERTATE_TYPE=x gives 1.
     */
    private void parseOperationType()
    {
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            try {
                Uri data = intent.getData();
                if (null != data && null != data.getQueryParameter("OPERTATE_TYPE")) {
                    operationType = Integer.parseInt(data.getQueryParameter("OPERTATE_TYPE"));
                }
                else {
                    operationType = 1;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                operationType = 1;
            }
        }
        else {
            operationType = 1;
        }
    }

    @Override
    public TitleBarModel getSource()
    {
        // A new title bar is inflated on each call. The right-side buttons are hidden, and only
        // the left button gets a listener.
        View titleBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        title.setText(R.string.bind_new_phone_title);
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView left_button = (TextView) titleBar.findViewById(R.id.left_button);

        left_button.setOnClickListener(new BindNewPhoneRefreshListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();

        builder.setCustomView(titleBar);
        return builder.build();
    }

    @Override
    protected String getPageName()
    {
        return getString(R.string.bind_new_phone_title);
    }

    @Override
    protected String getPageTag()
    {
        return "page_bind_new_phone";
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {

        smsController = new AccountLoginManager(getMapiService(), handler, this);
        phoneCodeView = (PhoneSmsCodeView) rootView.findViewById(R.id.new_phone_layout);
        // The code view sends its own requests through this fragment's Mapi service. That is why
        // onStop also calls phoneCodeView.cancelRequest.
        phoneCodeView.bindSmsCodeWithHints(getString(R.string.bind_new_phone_label), getString(R.string.bind_new_phone_hint),
                 "bindPhone", this.getMapiService(), this);


        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(new BindNewPhoneSubmitListener(this));

        // The enabler is given the submit button and the code view's edit text.
        submitEnabler = new FormButtonEnabler(submitButton, phoneCodeView.getEditText());

    }

    /**
     * 绑定手机
     */
    private void bindPhone()
    {
        // Nothing is sent until message 10 has supplied the verified phone info.
        if (phoneInfo != null) {

            // Aborts any earlier bind request first, so only one request at a time uses the shared
            // callback.
            cancelRequest();

            if (callback == null) {
                callback = new BindNewPhoneResultCallback(this);
            }

            String url = ApiUrlProvider.getInstance().getApiUrl(false);

            Map<String, Object> params = new HashMap<String, Object>();

            params.put("userId", BUApplication.getPreference().getLoginUserId());
            // appId is always sent as 1. userId comes from the stored login, not from the SMS
            // result.
            params.put("appId", Integer.valueOf(1));
            params.put("phone", phoneInfo.phone);
            params.put("funcName", phoneInfo.funcName);
            params.put("smsToken", phoneInfo.smsToken);
            // This is the value set by parseOperationType, or 1 by default.
            params.put("operationType", operationType);

            request = MapiRequestFactory.create(url + "/api/ext/user/bindPhone", BaseResponse2.class,
                    params);

            getMapiService().exec(request, callback);

        }
    }

    private void cancelRequest()
    {
        // Only a request that bindPhone has created is aborted. Before the first bind, this does
        // nothing.
        if (request != null) {
            getMapiService().abort(request, callback, true);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Stops the countdown timer before the view goes away, so it no longer updates a detached
        // view.
        if (phoneCodeView != null)
            phoneCodeView.cancelTimer();
        super.onDestroyView();
    }

    @Override
    public void onStop()
    {
        // Stops all three pending operations, so no result reaches the fragment while it is
        // stopped.
        super.onStop();
        cancelRequest();
        if (this.phoneCodeView != null) {
            phoneCodeView.cancelRequest();
        }
        if (smsController != null) {
            smsController.cancelSmsVerify();
        }
    }

}
