/*
 * Base activity for the app's screens. onCreate paints the window background and passes the
 * app-wide AppComponent to bindViewModel. The lifecycle callbacks report to CrabSDK and
 * ActionLogManager, and every outgoing start call goes through a login check. Subclasses supply a
 * page name and may register a ButterKnife Unbinder through setBinder, which onDestroy releases.
 * An exception thrown by any CrabSDK call is only printed, so lifecycle and touch handling carry
 * on.
 */
package com.baidu.merchant.sv.base;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;

import butterknife.Unbinder;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.merchant.sv.SVApp;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ShakeDetector;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.nuomi.merchant.R;

public abstract class SVBaseActivity extends AppCompatActivity {

    private Unbinder binder;

    /**
     * Returns the caller's intent unchanged when the user is logged in. Otherwise it drops that
     * intent and returns a VIEW intent for the login URI, flagged with BUNDLE_TICKET_INVALID, so
     * the requested screen is not opened.
     */
    private Intent redirectToLogin(Intent intent) {
        if (!BUApplication.getPreference().isLogin()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
            intent.putExtra("BUNDLE_TICKET_INVALID", true);
        }
        return intent;
    }

    /**
     * May return null or empty; onStart and onStop then fall back to the class's simple name.
     */
    protected abstract String getPageName();


    public void setBinder(Unbinder binder) {
        this.binder = binder;
    }

    /**
     * Called from onCreate after the window background is set, with the application's
     * AppComponent.
     */
    protected abstract void bindViewModel(AppComponent appComponent);


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are recorded before normal dispatch, and a failure in recording does not
        // stop the event from reaching views.
        try {
            CrabSDK.urlRecordEvent(ev, this);
            CrabSDK.behaviorRecordEvent(ev, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundResource(R.color.activity_bg);
        AppComponent appComponent = SVApp.get(this).getAppComponent();
        bindViewModel(appComponent);
    }

    @Override
    protected void onDestroy() {
        // Null when no subclass called setBinder. Unbinding before super.onDestroy clears the
        // bound views while the activity is still intact.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            CrabSDK.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        } // end try-catch
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            CrabSDK.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shake detector is registered only in debug builds, and onStop unregisters it under
        // the same check.
        if (AppDebugFlags.isDebug()) {
            ShakeDetector.getInstance().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String pageName = getPageName();
        // Example: a subclass named OrderActivity that returns "" is logged as "OrderActivity".
        // The same fallback in onStop gives endAction the matching name.
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        ActionLogManager.getInstance().startAction(this, pageName);
        try {
            CrabSDK.doActivityStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        } // end try-catch
    }

    @Override
    protected void onStop() {
        try {
            CrabSDK.doActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        } // end try-catch
        super.onStop();
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        ActionLogManager.getInstance().endAction(this, pageName);
        if (AppDebugFlags.isDebug()) {
            ShakeDetector.getInstance().unregister();
        }
    }

    /**
     * All four start overrides pass the intent through redirectToLogin, so a logged-out user lands
     * on the login screen instead.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(redirectToLogin(intent));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(redirectToLogin(intent), requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(redirectToLogin(intent), requestCode, options);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, redirectToLogin(intent), requestCode);
    }
}
