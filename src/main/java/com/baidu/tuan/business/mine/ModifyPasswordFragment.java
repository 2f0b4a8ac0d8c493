/*
 * Lets the signed-in user change their password and then sends them back to the login page through
 * a countdown dialog. Three inputs, each with a clear helper, gate the submit button through
 * FormButtonEnabler. submitPasswordChange posts the user id, ticket, the three entries and an
 * optional optionType from the launch URI, with replies going to ModifyPwdCallback. showDialog
 * opens a non-cancelable alert whose button text carries a seconds count, and DialogCountDownTimer
 * posts each tick to PasswordHandler, which rewrites that text and calls logoutToLogin at the end.
 * onStop aborts the pending request and onDestroyView cancels the timer.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordFragment extends BUFragment {
    private View rootView;
    private EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    private EditTextClearHelper oldPasswordClearer;
    private EditTextClearHelper newPasswordClearer;
    private EditTextClearHelper confirmPasswordClearer;

    private Button confirmButton;

    /**
     * Pending change request or null. Any earlier one is aborted before a new submit and on stop,
     * so at most one is outstanding.
     */
    MapiRequest request;

    /**
     * Taken from the launch URI's optionType parameter; submitPasswordChange sends an empty string
     * when it is null or empty.
     */
    private String optionType;

    private NuomiAlertDialog dialog;
    private FormButtonEnabler submitEnabler;

    /**
     * Tick period and total countdown: 5000 / 1000 gives the dialog button a starting count of 5,
     * and the timer ticks about once a second from there.
     */
    private static long tickIntervalMs = 1000;
    private static long countdownMs = 5000;
    
    /**
     * Built in initViews from the two values above; it posts messages to handler instead of
     * touching the dialog itself.
     */
    DialogCountDownTimer countDownTimer;
    /**
     * Shared by countDownTimer's callbacks and reaching the fragment only through getOwner, so a
     * message whose owner is gone is dropped.
     */
    private Handler handler = new PasswordHandler(this);

    BaseResponseCallback<BaseResponse2> requestCallback = new ModifyPwdCallback(this);


    /**
     * Any exception while reading the query is printed and ignored, which leaves optionType
     * unchanged.
     */
    private void parseIntent(Intent i) {
        if (i != null) {
            Uri data = i.getData();
            try {
                if (data != null) {
                    String optionType = data.getQueryParameter("optionType");
                    if (!CommonUtils.isEmpty(optionType)) {
                        this.optionType = optionType;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.modify_pwd_fragment, container, false);

        parseIntent(getActivity().getIntent());
        initViews();

        return rootView;
    }

    /**
     * The same listener is used for the first button and for every relabel by PasswordHandler, so
     * the button's action stays fixed while its text changes.
     */
    private DialogInterface.OnClickListener dialogClickListener = new ModifyPwdDialogOkListener(this);

    /**
     * A null or empty message shows nothing. A dialog still on screen is dismissed before a new
     * one replaces it, so one is shown at a time. Back and outside touches cannot close it.
     */
    void showDialog(String message) {
        if (!CommonUtils.isEmpty(message)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            dialog = DialogFactory.createAlertDialog(getActivity());
            dialog.setMessage(message);
            dialog.setTitle("");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The first label comes from countdownMs / 1000, e.g. 5000 / 1000 gives "5".
            dialog.setPositiveButton(getString(R.string.dialog_ok_counter, String.valueOf(countdownMs / 1000)),
                    dialogClickListener);
            dialog.show();
        }
    }

    /**
     * Always builds a custom bar titled with the modify-password string, with both right buttons
     * hidden and the left button handled by ModifyPwdBackListener.
     */
    @Override
    public TitleBarModel getSource() {
        View customView = getActivity().getLayoutInflater().inflate(
                R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) customView.findViewById(R.id.title_name);
        titleName.setText(R.string.modify_pwd_title);
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) customView.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new ModifyPwdBackListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);

        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.modify_pwd_title);
    }

    @Override
    protected String getPageTag() {
        return "page_modify_pwd";
    }

    private void initViews() {
        // Resizes the layout for the keyboard and keeps the keyboard hidden when the page opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        oldPasswordInput = (EditText) rootView.findViewById(R.id.old_password);
        newPasswordInput = (EditText) rootView.findViewById(R.id.new_password);
        confirmPasswordInput = (EditText) rootView.findViewById(R.id.new_password_again);
        oldPasswordClearer = new EditTextClearHelper(oldPasswordInput,
                (ImageView) rootView.findViewById(R.id.old_password_clear));
        newPasswordClearer = new EditTextClearHelper(newPasswordInput,
                (ImageView) rootView.findViewById(R.id.new_password_clear));
        confirmPasswordClearer = new EditTextClearHelper(confirmPasswordInput,
                (ImageView) rootView.findViewById(R.id.password_again_clear));

        confirmButton = (Button) rootView.findViewById(R.id.confirm_modify_btn);
        confirmButton.setOnClickListener(new ModifyPwdSubmitListener(this));

        // submitEnabler watches all three fields to control confirmButton.
        submitEnabler = new FormButtonEnabler(confirmButton, new EditText[]{oldPasswordInput,
                newPasswordInput, confirmPasswordInput});
        countDownTimer = new DialogCountDownTimer(countdownMs, tickIntervalMs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers onDestroyView running before initViews created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Aborting through the same callback stops a reply from reaching requestCallback after the
        // page has stopped.
        if (request != null) {
            getMapiService().abort(request, requestCallback, true);
        }
        request = null;
    }

    /**
     * Sends the three fields exactly as typed, along with the stored user id and login ticket, and
     * the reply goes to requestCallback. The earlier request is aborted first so two submits
     * cannot both be pending.
     */
    final void submitPasswordChange() {
        if (request != null) {
            getMapiService().abort(request, requestCallback, true);
        }
        Map<String, String> body = new HashMap<String, String>();
        body.put("userId", BUApplication.getPreference().getLoginUserId());
        body.put("ticket", BUApplication.getPreference().getLoginTicket());
        body.put("oldPassword", oldPasswordInput.getText().toString());
        body.put("newPassword", newPasswordInput.getText().toString());
        body.put("confirmPassword", confirmPasswordInput.getText().toString());
        String optionType = CommonUtils.isEmpty(this.optionType) ? "" : this.optionType;
        body.put("optionType", optionType);

        String path = ApiUrlProvider.getInstance().getApiUrl(false);
        request =
                MapiRequestFactory.create(path + "/napi/tuan/changepwd/changePwd.action",
                        BaseResponse2.class, body);
        getMapiService().exec(request, requestCallback);
    }

    /**
     * Stores the last typed login name with an empty second value, opens the login page flagged
     * BUNDLE_TICKET_INVALID, then closes this page.
     */
    final void logoutToLogin() {
        AccountDbUtils.saveAccount(BUApplication.getPreference()
                .getLoginInputUsername(), "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://login"));
        intent.putExtra("BUNDLE_TICKET_INVALID", true);
        startActivity(intent);
        closePage();
    }

    /**
     * Holds the fragment through WeakOwnerHandler and turns timer messages into changes to the
     * dialog button.
     */
    private static class PasswordHandler extends WeakOwnerHandler<ModifyPasswordFragment> {
        protected PasswordHandler(ModifyPasswordFragment owner) {
            super(owner);
        }

        // 0: countdown tick, 1: countdown finished
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModifyPasswordFragment fragment = this.getOwner();
            // A null owner means the fragment is gone, and the message is ignored.
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // msg.obj is the whole-second string built in onTick.
                        String leftSec = (String) msg.obj;
                        fragment.dialog.setPositiveButton(fragment.getString(R.string.dialog_ok_counter, leftSec),
                                fragment.dialogClickListener);
                        break;
                    case 1:
                        fragment.dialog.setPositiveButton(fragment.getString(R.string.dialog_ok_counter, "0"),
                                fragment.dialogClickListener);
                        // The button is set to "0" before logging out, since the last onTick may
                        // not have reached zero.
                        fragment.logoutToLogin();
                        break;
                }
            }
        }
    }

    /**
     * An inner class, so it can reach handler. Each callback only posts a message, and the dialog
     * work happens in PasswordHandler.
     */
    class DialogCountDownTimer extends CountDownTimer {
        public DialogCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // Message 1 makes the handler show 0 and log out.
            handler.sendEmptyMessage(1);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished
         *            The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = Message.obtain();
            message.what = 0;
            // Integer division rounds down, so 3999 ms left gives "3".
            message.obj = String.valueOf(millisUntilFinished / 1000);
            handler.sendMessage(message);
        }
    }
}
