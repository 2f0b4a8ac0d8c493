/*
 * Shows a picker of reasons for closing automatic verification and, once a phone verification step
 * returns its result, posts the chosen reason to the server's close endpoint. createContentView
 * inflates the layout, reads the type extra from the host activity's intent and attaches a
 * selection listener to the reason view. The title bar's submit and close buttons are handed to
 * listener objects built with this fragment. onActivityResult with request code 0 parses the
 * verification JSON and calls submitCloseRequest with whatever reason is selected at that moment.
 * A single request is tracked in the request field: each new submit cancels the previous one, and
 * onStop cancels it as well.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.AutoVerifyCloseReasonView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class CloseAutoVerifyFeedbackFragment extends BUFragment {
    AutoVerifyCloseReasonView reasonView;
    View otherReasonLayout;
    TextView feedbackContent;
    private View contentView;
    private Request2 request;
    /**
     * Holds the "BUNDLE_TYPE" extra from the activity intent, or -1 when the extra or the intent
     * is missing; it is sent unchanged as the "type" parameter.
     */
    int type;
    private AutoVerifyCloseReasonView.OnSelectedListener reasonSelectedListener;
    private BaseCallback<BaseResponse2> requestCallback;

    /**
     * Reads from the host activity's intent, not from fragment arguments, so the activity must be
     * attached; createContentView calls it before initViews.
     */
    private void loadTypeFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            type = intent.getIntExtra("BUNDLE_TYPE", -1);
        } else {
            type = -1;
        }
    }

    /**
     * Depends on contentView already being inflated, because every child view is looked up in it.
     */
    private void initViews() {
        hideKeyboard();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reasonView = (AutoVerifyCloseReasonView) contentView.findViewById(R.id.reason_view);
        otherReasonLayout = contentView.findViewById(R.id.other_reason_layout);
        feedbackContent = (TextView) contentView.findViewById(R.id.feedback_content);
        // The listener is built with a reference to this fragment, and it is the only selection
        // listener set on the reason view here.
        reasonSelectedListener = new AutoVerifyVisibilityListener(this);
        reasonView.setSelectedListener(reasonSelectedListener);
    }

    /**
     * Clears the field whether or not there was anything to cancel, so a second call does nothing
     * until a new request is stored.
     */
    final void cancelRequest() {
        if (request != null) {
            getAccountManager().cancel(request, true);
        }
        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned before initViews, which looks up every child view in it.
        contentView = inflater.inflate(R.layout.close_auto_verify_feedback_fragment, container, false);
        loadTypeFromIntent();
        initViews();
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView nameView = (TextView) customView.findViewById(R.id.title_name);
        nameView.setText(getString(R.string.auto_verify_close_reasons_title));
        TextView submitButton = (TextView) customView.findViewById(R.id.right_button);
        submitButton.setText(R.string.common_submit);
        submitButton.setOnClickListener(new CloseVerifyFeedbackSubmitListener(this));
        View rightIcon = customView.findViewById(R.id.right_button_img);
        rightIcon.setVisibility(View.GONE);
        TextView leftButton = (TextView) customView.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new CloseVerifyFeedbackCloseListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        return builder.setCustomView(customView).build();
    }

    /**
     * Sends nothing when no reason is selected. Otherwise it cancels any earlier request, creates
     * the callback once and reuses it afterwards, and posts the login ticket, the verification
     * fields and the selected option's id and name.
     */
    private void submitCloseRequest(String smsToken, AutoVerifyCloseReasonView.OptionBean selected, String funcName, String appId) {
        if (selected != null) {
            cancelRequest();
            if (requestCallback == null) {
                requestCallback = new CloseVerifyCallback(this);
            }
            String baseUrl = ApiUrlProvider.getInstance().getHttp2Url();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("appId", appId);
            params.put("type", type);
            params.put("funcName", funcName);
            params.put("smsToken", smsToken);
            params.put("reasonType", selected.optionId);
            params.put("reason", selected.optionName);
            // Stored in the field so that cancelRequest and onStop can cancel it while it is still
            // running.
            request = new Request2.Builder().post(baseUrl + "/coupon/self/close", params)
                    .setResponseClass(BaseResponse2.class).build();
            getAccountManager().execute(request, requestCallback);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return "page_auto_verify_switch_close_feedback";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The "_params" extra must be a non-empty
        // JSON string that parses into a VerifyResult; otherwise nothing is submitted.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        String result = data.getStringExtra("_params");
                        if (!TextUtils.isEmpty(result)) {
                            PhoneVerifyFragment.VerifyResult verifyResult = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class, result);
                            if (verifyResult != null) {
                                // The reason is read from reasonView when the result arrives, so
                                // the selection made before leaving the page is what gets sent.
                                submitCloseRequest(verifyResult.smsToken, reasonView.getSelectedBean(), verifyResult.funcName, verifyResult.appId);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A close request still running when the page stops is cancelled and its callback is not
        // used.
        cancelRequest();
    }
}
