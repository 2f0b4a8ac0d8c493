/*
 * Shows incoming push messages over the lock screen and turns the display on, with one list screen
 * shared by all messages. The static show entry point chooses between broadcasting the message to
 * a running, started instance and starting this activity. The two static flags follow the
 * lifecycle callbacks, so that choice matches whether the fragment's receiver is registered. The
 * activity builds a bare full-size container and attaches one LockScreenNotifyFragment to it. It
 * forwards back presses and new intents to that fragment.
 */
package com.baidu.tuan.business.notification;

import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.app.BUApplication;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.tuan.business.app.BUActivity;

public class LockScreenNotifyActivity extends BUActivity {

    /**
     * True while an instance exists; a new message then goes to its list instead of a new screen.
     */
    private static boolean created;

    /**
     * True while the instance is started and its fragment can receive the list broadcast.
     */
    private static boolean started;

    /**
     * Shows the message over the lock screen: added to the open list, or in a new screen.
     */
    public static void show(PushMessage message) {
        Context context = BUApplication.getInstance2();
        if (created && started) {
            Intent intent = new Intent("com.nuomi.merchant.action_lock_notification_changed");
            intent.putExtra("BUNDLE_NOTIFY", message);
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context, LockScreenNotifyActivity.class);
            intent.putExtra("BUNDLE_NOTIFY", message);
            // A stopped instance on top takes the message through onNewIntent, into its list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart, which starts the fragment and registers its receiver, so show
        // never broadcasts before the receiver exists.
        started = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop stops the fragment and unregisters its receiver, for the
        // same reason.
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        created = false;
        super.onDestroy();
    }

    private FrameLayout container;

    private LockScreenNotifyFragment fragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        container = new FrameLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        container.setLayoutParams(layoutParams);
        container.setId(android.R.id.primary);

        setContentView(container);

        // After a recreation the fragment manager restores the fragment into this container, so a
        // new one is added only when none is found. commitAllowingStateLoss lets the commit
        // proceed even if the activity state was already saved.
        fragment = (LockScreenNotifyFragment) getSupportFragmentManager().findFragmentById(
                android.R.id.primary);
        if (fragment == null) {
            fragment = new LockScreenNotifyFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(android.R.id.primary, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to the fragment. If the fragment returns true the key is
        // consumed; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null
                && fragment.handleKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The fragment reads the message from this intent. With no fragment attached yet, the
        // message is dropped.
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.showNotification(intent);
        }
    }
}
