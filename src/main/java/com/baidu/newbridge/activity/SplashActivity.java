/*
 * Splash screen that requires six runtime permissions before it checks the stored login and moves
 * on. If all are already granted it goes straight to checkLoginAndEnter; otherwise
 * PermissionChecker requests them, and any denial closes the splash. checkLoginAndEnter switches
 * to full screen, records a start event and binds the remote session. It then branches on the
 * stored user and its Blink login status, setting BridgeApplication.flagsNormal and scheduling
 * goToMainDelayed toward either the main screen or the login screen.
 */
package com.baidu.newbridge.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.utils.StatHelper;
import com.baidu.newbridge.utils.permission.PermissionCallback;
import com.baidu.newbridge.utils.permission.PermissionChecker;

import java.util.ArrayList;

public class SplashActivity extends BaseFragActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Permissions are requested from onCreate, before any navigation; the other setup hooks
        // are empty.
        super.onCreate(savedInstanceState);
        // 申请运行所需权限
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.logo;
    }


    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initevent() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    private void requestPermissions() {
        // The && chain stops at the first missing permission; all six must already be granted to
        // skip the request.
        if (PermissionChecker.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionChecker.hasPermission(this,
                Manifest.permission.RECORD_AUDIO)
                && PermissionChecker.hasPermission(this,
                Manifest.permission.PROCESS_OUTGOING_CALLS)
                && PermissionChecker.hasPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionChecker.hasPermission(this,
                Manifest.permission.SEND_SMS)
                && PermissionChecker.hasPermission(this,
                Manifest.permission.CAMERA)) {
            checkLoginAndEnter();
        } else {
            // setPermissions below lists the same six permissions as the check above; both lists
            // must change together.
            PermissionChecker permissionRequester = new PermissionChecker(
                    this);
            permissionRequester.setCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    checkLoginAndEnter();
                }

                @Override
                public void onDenied(ArrayList<String> deniedPermissions) {
                    // Any denied permission closes the splash without entering the app.
                    finish();
                }
            })
                    .setDeniedMessage(
                            AppResources.StringRes.permission_rationale_message)
                    .setRationaleMessage(
                            AppResources.StringRes.permission_rationale_message)
                    .setSettingsText(
                            AppResources.StringRes.permission_gosetting)
                    .setFinishText(AppResources.StringRes.permission_finish)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.PROCESS_OUTGOING_CALLS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.SEND_SMS,
                            Manifest.permission.CAMERA)
                    .request();
        }
    }

    /**
     * Created with the activity on the thread's looper; it delays the navigation in
     * goToMainDelayed.
     */
    private Handler handler = new Handler();

    /**
     * Waits 2000 ms before leaving. It opens NuomiMainActivity when isLogin is true and
     * LoginActivity otherwise, then finishes so the splash leaves the back stack.
     */
    private void goToMainDelayed(final boolean isLogin) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    startActivity(new Intent(SplashActivity.this,
                            NuomiMainActivity.class));
                } else {
                    Intent intent = new Intent(SplashActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);
    }

    /**
     * 校验登录
     */
    final void checkLoginAndEnter() {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatHelper.onEvent("BEE_APP_ON", "");
        BlkClientBus clientBus = BlkClientBus.getInstance();
        // The remote session is bound before the stored user's Blink login status is read below.
        clientBus.doBindRemoteSession(getApplicationContext());
        User user = UserSession.getInstance().getStoredUser();
        // Only a stored user with isLogin equal to 1 gets its Blink status checked; no user or any
        // other value goes to the login screen.
        if (user != null && user.getIsLogin() == 1) {
            BlinkControler blinkControler = BlinkControler.getInstance();
            int loginStatus = blinkControler.getLoginStatus(user.getAccount());
            // Status 1 sets the current user and requests the latest message count. Status 2 calls
            // login(user) and enters the main screen without waiting for it. Status 3 goes to
            // login. Any other status schedules no navigation, so the splash stays open.
            if (loginStatus == 1) {
                BridgeApplication.flagsNormal = 131079;
                UserSession.getInstance().setCurrentUser(user);
                CommentLogic.getInstance().requestLastedMsgCount();
                goToMainDelayed(true);
            } else if (loginStatus == 2) {
                LoginManager.getInstance().login(user);
                goToMainDelayed(true);
            } else if (loginStatus == 3) {
                BridgeApplication.flagsNormal = 131080;
                goToMainDelayed(false);
            }
        } else {
            BridgeApplication.flagsNormal = 131080;
            goToMainDelayed(false);
        }
    }

}
