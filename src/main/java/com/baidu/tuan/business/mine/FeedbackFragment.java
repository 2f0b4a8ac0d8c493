/*
 * Collects a feedback message, the sender's role and a contact phone, then posts them to the
 * feedback commit endpoint. initViews fills the role selector from a string array, puts the first
 * customer service number into the content hint and wires the submit button. submitFeedback allows
 * at most 10 submissions within five minutes, using submitCount and the last feedback time from
 * preferences. It then checks role, content and phone in that order before calling sendFeedback.
 * submitCount is static, so its value carries over between instances of the fragment.
 */
package com.baidu.tuan.business.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.RadioSelectorView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends BUFragment {
    /**
     * Shared across instances. It is reset to 0 whenever the stored last submit time is at least
     * five minutes (300000 ms) older than server time.
     */
    static int submitCount = 0;
    /**
     * Millisecond timestamp compared with ServerTimeManager.getServerTime(); it is loaded from
     * preferences in initViews.
     */
    long lastSubmitTime = 0L;
    EditText contentEdit;
    Request2 request;
    Button submitButton;
    EditTextClearHelper clearableInput;
    String[] roles;
    String selectedRole;
    private RadioSelectorView roleSelector;
    private EditText phoneEdit;
    private ImageView clearButton;
    /**
     * Created once when the field is initialized, and used for every request this fragment sends.
     */
    private BaseCallback<BaseResponse2> requestCallback = new FeedbackSubmitCallback(this);

    private void initViews(View view) {
        if (view != null) {
            hideKeyboard();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            roles = getSafeResources().getStringArray(R.array.feedback_roles);
            lastSubmitTime = BUApplication.getPreference().getLastFeedbackTime();
            //如果反馈时间间隔大于5分钟，则反馈计数置为0
            if (ServerTimeManager.getServerTime() - lastSubmitTime >= 5 * 60 * 1000) {
                submitCount = 0;
            }
            roleSelector = (RadioSelectorView) view.findViewById(R.id.feedback_who_boss);
            roleSelector.setOptions(roles);
            contentEdit = (EditText) view.findViewById(R.id.feedback_content);
            // Only the first number goes into the hint. An empty stored string still splits into
            // one empty element, so index 0 exists in that case.
            String[] phoneResult = BUApplication.getPreference().getCustomerServiceNumber().split(", ");
            String example = phoneResult[0];
            contentEdit.setHint(getString(R.string.feedback_hint, example));
            phoneEdit = (EditText) view.findViewById(R.id.feedback_phone);
            clearButton = (ImageView) view.findViewById(R.id.feedback_content_clear);
            // The phone field is read through this helper in submitFeedback.
            clearableInput = new EditTextClearHelper(phoneEdit, clearButton);
            submitButton = (Button) view.findViewById(R.id.feedback_submit);
            submitButton.setOnClickListener(new FeedbackSubmitListener(this));
        }
    }

    /**
     * 提交反馈
     */
    final void submitFeedback() {
        if (submitCount >= 10) { //若用户在5分钟内反馈次数已达上限，给出弹窗提示！
            // Inside the window a toast is shown and nothing is sent. After it, the count
            // restarts: with a count of 10 and the last submit six minutes ago, the count is set
            // to 0 and the checks continue.
            if (ServerTimeManager.getServerTime() - lastSubmitTime < 5 * 60 * 1000) {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.more_advice_send_error);
                return;
            } else {
                submitCount = 0;
            }
        }
        // Each failed check shows its own toast and stops. The role is kept in a field because
        // sendFeedback reads it from there.
        selectedRole = roleSelector.getSelectedOption();
        if (CommonUtils.isEmpty(selectedRole)) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.feedback_err_no_role);
        } else {
            String feedbackContent = contentEdit.getText().toString();
            // Emptiness is tested after removePrivateUseChars, but the unfiltered text is what
            // gets passed on and sent.
            if (CommonUtils.isEmpty(CommonUtils.removePrivateUseChars(feedbackContent))) {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.feedback_err_no_content);
            } else {
                String phoneString = clearableInput.getText();
                if (CommonUtils.isEmpty(phoneString)) {
                    ToastUtils.showCenterToastContextRes(getActivity(), R.string.feedback_err_no_phone);
                } else {
                    sendFeedback(feedbackContent, phoneString);
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.feedback_fragment, container, false);
        initViews(ret);
        return ret;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View customView = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) customView.findViewById(R.id.title_name);
        title.setText(R.string.more_feedback);
        View submitButton = customView.findViewById(R.id.right_button);
        submitButton.setVisibility(View.GONE);
        View rightIcon = customView.findViewById(R.id.right_button_img);
        rightIcon.setVisibility(View.GONE);
        TextView cancelButton = (TextView) customView.findViewById(R.id.left_button);
        cancelButton.setOnClickListener(new FeedbackCancelListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        return builder.setCustomView(customView).build();
    }

    /**
     * Cancels any earlier request, then appends "#" and the device phone number when one exists
     * and the total stays within 500 characters. For example, 480 characters plus an 11-digit
     * number gives 492, so it is appended; 490 characters gives 502, so the message is sent
     * without it.
     */
    public void sendFeedback(String content, String contactPhone) {
        if (request != null) {
            getAccountManager().cancel(request, true);
        }
        String phoneNumber = AppUtils.getPhoneNumber();
        if (!CommonUtils.isEmpty(phoneNumber) && (content.length() + phoneNumber.length() + 1 <= 500)) {
            content = content + "#" + phoneNumber;
        }
        final String baseUrl = ApiUrlProvider.getInstance().getHttp2Url();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The login username is sent under the "email" key.
        params.put("email", BUApplication.getPreference().getLoginUsername());
        params.put("merchantName", BUApplication.getPreference().getBranchBizName());
        params.put("phone", contactPhone);
        params.put("role", selectedRole);
        params.put("msg", content);
        request = new Request2.Builder().post(baseUrl + "/napi/tuan/feedback/commit.action", params)
                .setResponseClass(BaseResponse2.class).build();
        getAccountManager().execute(request, requestCallback);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.more_feedback);
    }

    @Override
    protected String getPageTag() {
        return "page_feedback";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any request still running, so a feedback submission in progress when the page
        // stops is dropped.
        if (request != null) {
            getAccountManager().cancel(request, true);
        }
        request = null;
    }

}
