/*
 * Entry screen that restores the stored login, handles a launch URI that opens a chat, and shows
 * the conversation list. onCreate runs handleLaunchIntent when the intent carries data, then
 * checks storage permission. When the permission is granted it shows CommunFragment at once;
 * otherwise hasStoragePermission is cleared and PermissionChecker takes over with its callback.
 * onStart builds the title only while that flag is set, because initTitleLayout reads
 * communFragment, which showCommunFragment sets. onNewIntent replays the launch handling, and the
 * back key logs out and finishes.
 */
package com.baidu.newbridge.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.blink.BlinkControler;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.fragment.CommunFragment;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.permission.PermissionChecker;
import com.baidu.newbridge.view.component.TitleLayout;

/**
 * 入口界面：恢复登录状态，处理外部跳转并显示沟通列表
 */
public class NuomiMainActivity extends BaseFragActivity {

    /**
     * Set by showCommunFragment and null before that, so initTitleLayout must not run earlier.
     */
    CommunFragment communFragment;
    // 退出
    TextView logoutButton;
    // 是否已有存储权限
    boolean hasStoragePermission = true;

    /**
     * 初始化顶部标题
     */
    final void initTitleLayout() {
        // Adds a back image and the middle title to the fragment's title bar, and sends left-side
        // clicks to NuomiMainFirstClickListener.
        TitleLayout titleLayout = communFragment.getTitleLayout();
        titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleLayout.addLeftImageTag(R.drawable.btn_title_back);
        titleLayout.setLeftLayoutListener(new NuomiMainFirstClickListener(this));
        titleLayout.addMiddleTitle("沟通列表");

    }

    /**
     * 登出并退出
     */
    final void logoutAndExit() {
        // Logs out, then releases the client, and only then finishes the activity.
        BridgeIMClient.getInstance().logout();
        BridgeIMClient.getInstance().release();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            handleLaunchIntent();
        } else {
            System.out.println("#PUSH# URI = null");
        }
        // 申请权限
        try {
            // Any exception while requesting is printed and ignored, so onCreate still completes.
            requestStoragePermission();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the IM client and decides from the stored user's login status whether to continue.
     * No stored user, or status 3 with an empty account, password or user extra, sets flagsNormal,
     * releases the client and finishes. Status 1 sets flagsNormal to 0x20007, and statuses 2 and 3
     * with full credentials start a login. Any other status proceeds without either.
     */
    private void handleLaunchIntent() {
        BridgeIMClient.getInstance().resume();
        User user = UserSession.getInstance().getStoredUser();
        if (user == null) {
            BridgeApplication.flagsNormal = 0x20008;
            BridgeIMClient.getInstance().release();
            finish();
            // finish only schedules the close, so the return is what stops the rest of this
            // method.
            return;
        } else {
            int status = BlinkControler.getInstance().getLoginStatus(user.getAccount());
            // the stored user is the session's user, whose login the chat screens then see
            UserSession.getInstance().setCurrentUser(user);
            if (status == 1) {
                BridgeApplication.flagsNormal = 0x20007;
            } else if (status == 2) {
                LoginManager.getInstance().login(user);
            } else if (status == 3) {
                if (TextUtils.isEmpty(user.getAccount()) ||
                        TextUtils.isEmpty(user.getPassword()) ||
                        user.getUserExtra() == null || user.getUserExtra().isEmpty()) {
                    BridgeApplication.flagsNormal = 0x20008;
                    finish();
                    BridgeIMClient.getInstance().release();
                    return;
                } else {
                    LoginManager.getInstance().login(user);
                }
            }

            Intent intent = getIntent();
            Uri uri = intent.getData();
            LogUtil.d("#NUOMI PUSH#", "external query:" + intent.getDataString());
            if (uri != null) {
                String uid = uri.getQueryParameter("userId");
                String subUid = uri.getQueryParameter("subUserId");
                String bid = uri.getQueryParameter("bid");
                String siteId = uri.getQueryParameter("siteId");
                String nickName = uri.getQueryParameter("nickName");

                LogUtil.d("#NUOMI PUSH#", "userId = " + uid + ", subUid = "
                        + subUid);
                LogUtil.d("#NUOMI PUSH#", "bid = " + bid + ", siteId = " + siteId);
                LogUtil.d("#NUOMI PUSH#", "nickName = " + nickName);
                // All five query parameters must be non-empty or no chat opens; nickName is only
                // logged.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(subUid) && !TextUtils.isEmpty(bid)
                        && !TextUtils.isEmpty(siteId) && !TextUtils.isEmpty(nickName)) {

                    // A siteId that does not parse, such as "12a", leaves siteLong at 0, while
                    // "1024" gives 1024.
                    long siteLong = 0;
                    try {
                        siteLong = Long.valueOf(siteId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Intent i = new Intent();
                    i.putExtra("siteId", siteLong);
                    i.putExtra("fromId", bid);
                    i.putExtra("jump_target", 0);
                    // ChatActivity receives siteId, the bid as fromId, and jump_target 0; region
                    // and sessionId are added only for a known conversation.
                    i.setClass(this, ChatActivity.class);
                    Conversation bcn = null;
                    if (!TextUtils.isEmpty(bid)) {
                        bcn = ConversationLogic.getInstance().findConversationById(bid);
                    }
                    // For a known conversation the unread count is reset to 0. Otherwise an empty
                    // Message from bid with this site is passed to handleIncomingMessage, and the
                    // chat opens without region or sessionId.
                    if (bcn != null) {
                        ConversationLogic.getInstance().setUnreadByConversation(bid, 0);
                        i.putExtra("region", bcn.getRegion());
                        i.putExtra("sessionId", bcn.getSessionId());
                    } else {
                        Message temphh = new Message();
                        temphh.setContent("");
                        temphh.setSiteId(siteLong);
                        temphh.setFromId(bid);
                        temphh.setMessageType(0);
                        temphh.setFromType(1);
                        temphh.setFromAuthType(4);
                        ConversationLogic.getInstance().handleIncomingMessage(temphh);
                    }
                    startActivity(i);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handleLaunchIntent reads getIntent() and would
        // otherwise see the old intent.
        setIntent(intent);
        handleLaunchIntent();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initevent() {

    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * 显示communFragment
     */
    final void showCommunFragment() {
        CommunFragment fragment = BridgeIMClient.getInstance().getCommunFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.id_content, fragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of losing it if the activity is restored from that state.
        transaction.commitAllowingStateLoss();
        communFragment = fragment;
    }

    /**
     * 请求存储空间权限
     */
    private void requestStoragePermission() {
        // Without write-external-storage permission the list is not shown here; the flag is
        // cleared and the request runs with NuomiMainPermissionCallback.
        if (!PermissionChecker.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            hasStoragePermission = false;
            PermissionChecker checker = new PermissionChecker(this);
            checker.setCallback(new NuomiMainPermissionCallback(this))
                    .setRationaleMessage(R.string.permission_rationale_message)
                    .setDeniedMessage(R.string.permission_rationale_message)
                    .setSettingsText(R.string.permission_gosetting)
                    .setFinishText(R.string.permission_finish)
                    .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .request();
        } else {
            hasStoragePermission = true;
            showCommunFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run after
        // logout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            logoutAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void prepareFooterView() {
        // Sends clicks on the footer's logout text to NuomiMainSecondClickListener.
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(new NuomiMainSecondClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nuomi_main;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped without storage permission, since communFragment is not yet set in that case.
        if (hasStoragePermission) {
            initTitleLayout();
        }
    }
}
