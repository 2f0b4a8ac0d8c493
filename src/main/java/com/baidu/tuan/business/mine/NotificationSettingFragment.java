/*
 * Shows notification settings as ten checkable rows. Lock screen, sound, vibration and
 * night-silence toggles are stored only in preferences, and refreshChecks redraws the rows from
 * those stored values. The good-comment and branch free-pay voice toggles are sent to the server
 * as POST requests that carry the login ticket. The nested callback classes, which are passed the
 * fragment, receive the responses. Branch accounts (isMaster 0) see the free-pay voice row and
 * fetch its status, while master accounts instead get a row that opens a separate page. Each
 * request field holds at most one request of its kind: issuing a new one cancels the previous one,
 * and onStop cancels all four and sets them to null.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.mine.model.CommentCountResponse;
import com.baidu.tuan.business.mine.model.MerchantStatusResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettingFragment extends BUFragment implements View.OnClickListener{
    /**
     * Each Request2 field keeps the last request of its kind so it can be cancelled on reissue or
     * in onStop; null means none is pending.
     */
    Request2 userSetupRequest;
    Request2 commentSetupRequest;
    Request2 phoneticsGetRequest,phoneticsSetRequest;
    /**
     * Each callback is created once per fragment, and every request of the same kind reuses that
     * one instance.
     */
    private BaseCallback<MerchantStatusResponse> phoneticsGetCallback = new NotificationSettingCallback(this);
    private BaseCallback<BaseResponse2> phoneticsSetCallback = new NotificationSwitchCallback(this);
    private BaseCallback<BaseResponse2> commentSetupCallback = new NotificationCallback(this);
    private BaseCallback<CommentCountResponse> userSetupCallback = new NotificationCommentCallback(this);

    /**
     * The order matters. Rows are wired first, refreshChecks then shows the cached preference
     * values at once, and only then do the server loads start. The master row is hidden only when
     * isMaster is 0, so any value other than 0 or 1 is treated as master here, while
     * MyAccountFragment treats it as a branch.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.notice_setting_fragment, group, false);

        subbranchNoticeCheck = (CheckedTextView) root.findViewById(R.id.freepay_notice_subbranch);
        masterNoticeCheck = (CheckedTextView) root.findViewById(R.id.freepay_notice_master);
        goodCommentCheck = (CheckedTextView) root.findViewById(R.id.good_comment_notice);
        textMsgCheck = (CheckedTextView) root.findViewById(R.id.text_msg_notice);
        lockScreenCheck = (CheckedTextView) root.findViewById(R.id.home_lockscr);
        receiveAudioCheck = (CheckedTextView) root.findViewById(R.id.msg_receive_audio);
        nightRefusedCheck = (CheckedTextView) root.findViewById(R.id.msg_receive_night_refused);
        receiveShakeCheck = (CheckedTextView) root.findViewById(R.id.msg_receive_shake);
        pressAudioCheck = (CheckedTextView) root.findViewById(R.id.key_press_audio);
        pressShakeCheck = (CheckedTextView) root.findViewById(R.id.key_press_shake);

        subbranchNoticeCheck.setOnClickListener(this);
        masterNoticeCheck.setOnClickListener(this);
        goodCommentCheck.setOnClickListener(this);
        textMsgCheck.setOnClickListener(this);
        lockScreenCheck.setOnClickListener(this);
        receiveAudioCheck.setOnClickListener(this);
        nightRefusedCheck.setOnClickListener(this);
        receiveShakeCheck.setOnClickListener(this);
        pressAudioCheck.setOnClickListener(this);
        pressShakeCheck.setOnClickListener(this);

        refreshChecks();
        loadUserSetup();
        if(BUApplication.getPreference().getLoginIsMaster() == 0) {
            masterNoticeCheck.setVisibility(View.GONE);
            loadPhonetics();
        }else {
            subbranchNoticeCheck.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Declared after the method that assigns them. They stay null until createContentView runs,
     * which is why refreshChecks checks each one for null.
     */
    private CheckedTextView subbranchNoticeCheck,masterNoticeCheck,goodCommentCheck,textMsgCheck,lockScreenCheck,receiveAudioCheck,nightRefusedCheck,receiveShakeCheck,pressAudioCheck,pressShakeCheck;

    @Override
    public TitleBarModel getSource() {
        View titleBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) titleBar.findViewById(R.id.title_name);
        titleName.setText(R.string.setting_notice);
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftBtn = (TextView) titleBar.findViewById(R.id.left_button);
        leftBtn.setOnClickListener(new NotificationClickListener(this));
        TitleBarModel.Builder titleBarBuilder = new TitleBarModel.Builder();
        titleBarBuilder.setCustomView(titleBar);
        return titleBarBuilder.build();
    }

    /**
     * Any earlier get request is cancelled first, then the ticket is posted to
     * /homepage/phonetics/merchant/get. The reply is parsed as MerchantStatusResponse and passed
     * to phoneticsGetCallback.
     */
    final void loadPhonetics() {
        if (phoneticsGetRequest != null)
         getAccountManager().cancel(phoneticsGetRequest, true);
        Map params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        phoneticsGetRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/homepage/phonetics/merchant/get", params)
                .setResponseClass(MerchantStatusResponse.class).build();
        getAccountManager().execute(phoneticsGetRequest, phoneticsGetCallback);
    }

    /**
     * status is sent as the Integer 1 or 0, unlike the "1"/"0" strings of updateCommentSetup, and
     * merchantId is the branch biz id as a string. Neither the stored flag nor the check is
     * changed here.
     */
    private void updatePhoneticsStatus(boolean status) {
        if(phoneticsSetRequest != null)
            getAccountManager().cancel(phoneticsSetRequest,true);
        Map params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("status", status ? 1 : 0);
        params.put("merchantId", String.valueOf(BUApplication.getPreference().getBranchBizId()));
        phoneticsSetRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/homepage/phonetics/merchant/set", params)
                .setResponseClass(BaseResponse2.class).build();
        getAccountManager().execute(phoneticsSetRequest,phoneticsSetCallback);
    }

    /**
     * Fetches the comment notice settings. A previous fetch is cancelled first, so only the newest
     * reply reaches userSetupCallback.
     */
    public void loadUserSetup() {
        if (userSetupRequest != null) {
            getAccountManager().cancel(userSetupRequest, true);
       }
       Map params = new HashMap();
       params.put("ticket", BUApplication.getPreference().getLoginTicket());
       userSetupRequest=new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url()+"/comment/getUserSetup",params).setResponseClass(CommentCountResponse.class).build();
       getAccountManager().execute(userSetupRequest, userSetupCallback);
    }

    /**
     * Redraws eight rows from their stored preferences. masterNoticeCheck and textMsgCheck are not
     * set here, since they only open other pages. Every row is null-checked, so it is harmless to
     * call this before the views exist.
     */
    final void refreshChecks() {
        if(subbranchNoticeCheck !=null)
            subbranchNoticeCheck.setChecked(BUApplication.getPreference().isOpenFreepayNotice());
        if(goodCommentCheck != null)
            goodCommentCheck.setChecked(BUApplication.getPreference().getCommentGoodNotice());
        if(lockScreenCheck != null)
            lockScreenCheck.setChecked(BUApplication.getPreference().getHomeLockScrNotice());
        if(receiveAudioCheck != null)
            receiveAudioCheck.setChecked(BUApplication.getPreference().getPushAudio());
        if(nightRefusedCheck != null)
            nightRefusedCheck.setChecked(BUApplication.getPreference().getPushNightRefused());
        if(receiveShakeCheck != null)
            receiveShakeCheck.setChecked(BUApplication.getPreference().getPushShake());
        if(pressAudioCheck != null)
            pressAudioCheck.setChecked(BUApplication.getPreference().getKeyPressAudio());
        if(pressShakeCheck != null)
            pressShakeCheck.setChecked(BUApplication.getPreference().getKeyPressShake());
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.setting_notice);
    }

    @Override
    protected String getPageTag() {
        return "page_notice_setting";
    }

    /**
     * Most rows log a StatHelper2 event and an action log under page_notice_setting before acting.
     * The master free-pay row logs nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freepay_notice_subbranch:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_freepay_notice_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/press_freepay_notice", 1, 0.0);
                // Sends the opposite of the stored flag. Nothing in this path changes that flag or
                // the check, so the row keeps its old state until a response is handled.
                updatePhoneticsStatus(!BUApplication.getPreference().isOpenFreepayNotice());
                break;
            case R.id.freepay_notice_master:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://freepaynotice"));
                startActivity(intent);
                break;
            case R.id.good_comment_notice:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_comment_good_notice_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/press_good_comment_notice", 1, 0.0);
                // Flips only the good-comment flag and resends the current bad-SMS flag unchanged.
                // The refreshChecks call that follows reads the stored flag, which nothing in this
                // path has changed yet, so the check still shows the old value at this point.
                updateCommentSetup(!BUApplication.getPreference().getCommentGoodNotice(),BUApplication.getPreference().getCommentBadSmsNotice());
                refreshChecks();
                break;
            case R.id.text_msg_notice:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_text_msg_notice_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/phone_binding", 1, 0.0);
                // Reuses the intent declared in the freepay_notice_master case, because all cases
                // of a switch share one scope.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://bindingphone"));
                startActivity(intent);
                break;
            case R.id.home_lockscr:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_lock_screen_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/push_lockscreen", 1, 0.0);
                // Local-only toggle: the stored flag is flipped, then refreshChecks redraws the
                // row. For example, a stored true becomes false and the check clears.
                BUApplication.getPreference().setHomeLockScrNotice(!BUApplication.getPreference().getHomeLockScrNotice());
                refreshChecks();
                break;
            case R.id.msg_receive_audio:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_push_audio_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/push_audio", 1, 0.0);
                BUApplication.getPreference().setPushAudio(!BUApplication.getPreference().getPushAudio());
                refreshChecks();
                break;
            case R.id.msg_receive_night_refused:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_push_refuse_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/push_night", 1, 0.0);
                BUApplication.getPreference().setPushNightRefused(!BUApplication.getPreference().getPushNightRefused());
                refreshChecks();
                break;
            case R.id.msg_receive_shake:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_push_shake_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/push_shake", 1, 0.0);
                BUApplication.getPreference().setPushShake(!BUApplication.getPreference().getPushShake());
                refreshChecks();
                break;
            case R.id.key_press_audio:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_press_audio_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/press_audio", 1, 0.0);
                BUApplication.getPreference().setKeyPressAudio(!BUApplication.getPreference().getKeyPressAudio());
                refreshChecks();
                break;
            case R.id.key_press_shake:
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.notice_setting_fragment_all_id),getString(R.string.setting_fragment_press_shake_name));
                ActionLogManager.getInstance().logActionValue("page_notice_setting/press_shake", 1, 0.0);
                BUApplication.getPreference().setKeyPressShake(!BUApplication.getPreference().getKeyPressShake());
                refreshChecks();
                break;
        }
    }

    /**
     * Both flags always travel together as "1" or "0", so the caller must supply the current value
     * of the flag it is not changing. An earlier update still in flight is cancelled first.
     */
    private void updateCommentSetup(boolean goodCmtFlg, boolean badCmtFlg) {
        if (commentSetupRequest!=null) {
            getAccountManager().cancel(commentSetupRequest, true);
        }
        Map params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("goodCmtFlg", goodCmtFlg?"1":"0");
        params.put("badCmtFlg", badCmtFlg?"1":"0");
        commentSetupRequest=new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/comment/updateUserSetup", params)
                .setResponseClass(CommentCountResponse.class).build();
        getAccountManager().execute(commentSetupRequest,commentSetupCallback);
    }

    /**
     * All four requests are cancelled and their fields set to null, so none of them can deliver a
     * reply after the fragment stops, and the next load starts without a stale request to cancel.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(userSetupRequest!=null){
            getAccountManager().cancel(userSetupRequest, true);
        }
        userSetupRequest = null;

        if(commentSetupRequest != null){
            getAccountManager().cancel(commentSetupRequest, true);
        }
        commentSetupRequest = null;

        if(phoneticsGetRequest != null){
            getAccountManager().cancel(phoneticsGetRequest, true);
        }
        phoneticsGetRequest = null;

        if(phoneticsSetRequest != null){
            getAccountManager().cancel(phoneticsSetRequest, true);
        }
        phoneticsSetRequest = null;
    }

}
