/*
 * Screen for setting a new password on a branch account. createIntent packs the branch item, the
 * account and a phone-verification result into a view Intent. readArguments unpacks them from the
 * host activity's Intent. initViews fills in the labels and wires the two password fields only
 * when the branch info is present and the account is non-empty. resetPassword sends the first
 * field's text together with the verification data, and onStop cancels any pending request.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.security.PhoneVerifyFragment.VerifyResult;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
* 修改分店账号密码
*
*/
public class BranchAccountResetPwdFragment extends BUFragment {

    /**
     * 本类视图
     */
    private View rootView;

    /**
     * This and currentBranchAccount are assigned only when the guard in initViews passes.
     */
    private TextView currentBranch;

    private TextView currentBranchAccount;


    /**
     * 一次新密码
     */
    EditText newPassword;

    /**
     * 重复新密码
     */
    EditText newPasswordAgain;

    /**
     * 完成按钮
     */
    private Button confirmButton;

    /**
     * Each clear helper is paired with the small clear control next to its password field.
     */
    private EditTextClearHelper clearNewPassword;

    private EditTextClearHelper clearAgainPassword;

    /**
     * Watches both password fields and controls confirmButton.
     */
    private FormButtonEnabler passwordWatcher;

    /**
     * 分店信息
     */
    private BranchItem branchInfo;

    /**
     * 分店账号
     */
    String branchAccount;

    /**
     * 安全验证返回信息
     */
    private VerifyResult verifyInfo;

    /**
     * 请求对象
     */
    private MapiRequest request;

    /**
     * 回调
     */
    private BaseResponseCallback<BaseResponse2> callback;

    /**
     * @param branchItem 分店信息
     * @param account 分店账号
     * @param verifyInfo 安全验证返回信息
     */
    public static Intent createIntent(BranchItem branchItem, String account,
                                      VerifyResult verifyInfo) {
        // The extra keys set here are the same keys readArguments reads, so changing one side
        // breaks the other.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://branchaccountresetpwd"));

        intent.putExtra("BUNDLE_BRANCH_INFO", branchItem);
        intent.putExtra("BUNDLE_BRANCH_ACCOUNT", account);
        intent.putExtra("BUNDLE_VERIFY_INFO", verifyInfo);
        return intent;
    }

    /**
     * 读intent参数
     */
    private void readArguments() {
        // If the Intent exists but an extra is missing, the field becomes null. A null branchInfo
        // or an empty account then makes initViews skip all view setup.
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            branchInfo = (BranchItem) intent
                    .getSerializableExtra("BUNDLE_BRANCH_INFO");
            verifyInfo = (VerifyResult) intent
                    .getSerializableExtra("BUNDLE_VERIFY_INFO");
            branchAccount = intent
                    .getStringExtra("BUNDLE_BRANCH_ACCOUNT");
        } else {
            // These fallbacks are used only when there is no Intent at all. An empty account still
            // fails the guard in initViews.
            branchInfo = new BranchItem();
            verifyInfo = new VerifyResult();
            branchAccount = "";
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.branch_account_resetpwd_fragment,
                container, false);
        // Must come before initViews, because its guard checks the fields set here.
        readArguments();
        initViews();

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // If this guard fails, the password fields, the confirm button and its listener are all
        // left unset.
        if ((null != branchInfo)
                && !CommonUtils.isEmpty(branchAccount)) {
            currentBranch = (TextView) rootView.findViewById(R.id.current_branch);
            currentBranchAccount = (TextView) rootView.findViewById(R.id.current_branch_account);

            currentBranch.setText(getString(R.string.branch_current_branch, branchInfo.name));
            currentBranchAccount.setText(getString(R.string.branch_name_label, "", branchAccount));

            newPassword = (EditText) rootView.findViewById(R.id.new_password);
            newPasswordAgain = (EditText) rootView.findViewById(R.id.new_password_again);

            confirmButton = (Button) rootView.findViewById(R.id.confirm_reset_btn);
            confirmButton.setOnClickListener(new BranchResetPwdSubmitListener(this));
            clearNewPassword = new EditTextClearHelper(newPassword, rootView.findViewById(R.id.new_password_clear));
            clearAgainPassword = new EditTextClearHelper(newPasswordAgain, rootView.findViewById(R.id.password_again_clear));

            // The button is tied to both fields, newPassword and newPasswordAgain.
            passwordWatcher = new FormButtonEnabler(confirmButton, new EditText[] {
                    newPassword, newPasswordAgain
            });
        }

    }

    /**
     * 修改密码
     */
    final void resetPassword() {
        // Without a verification result nothing is sent.
        if (null != verifyInfo) {
            // Aborts the earlier request so only one reset is pending on the shared callback.
            cancelRequest();

            if (null == callback) {
                callback = new BranchResetPwdResultCallback(this);
            }

            // Only the first field's text is read and sent as pwd.
            String newPwd = newPassword.getText().toString();

            String url = ApiUrlProvider.getInstance()
                    .getApiUrl(false);

            Map<String, Object> params = new HashMap<String, Object>();

            params.put("ticket", BUApplication
                    .getPreference().getLoginTicket());
            // appId, funcName and smsToken all come from the VerifyResult passed in through
            // createIntent.
            params.put("appId", verifyInfo.appId);
            params.put("funcName", verifyInfo.funcName);
            params.put("smsToken", verifyInfo.smsToken);
            // The branch account is sent under the email key.
            params.put("email", branchAccount);
            params.put("pwd", newPwd);

            request = MapiRequestFactory.create(url
                    + "/napi/tuan/pwd/resetPassword", BaseResponse2.class,
                    params);

            getMapiService().exec(request, callback);
        }
    }

    /**
     * Aborts and then clears request, so a second call from onStop or resetPassword does nothing.
     */
    final void cancelRequest() {
        if (null != request) {
            getMapiService().abort(request, callback, true);
        }
        request = null;
    }

    @Override
    public TitleBarModel getSource() {
        // Same title-bar layout as the other screens. The right buttons are hidden, and the left
        // one gets a listener.
        View titleBar = getActivity().getLayoutInflater().inflate(
                R.layout.common_detail_titlebar, null);
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        title.setText(R.string.branch_reset_pwd_title);
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView left_button = (TextView) titleBar.findViewById(R.id.left_button);

        left_button
                .setOnClickListener(new BranchResetPwdRefreshListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();

        builder.setCustomView(titleBar);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.branch_reset_pwd_title);
    }

    @Override
    protected String getPageTag() {
        return "page_branch_manage_resetpwd";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels after super.onStop so no reset result arrives while the screen is stopped.
        cancelRequest();
    }
}
