/*
 * Hosts a BUFragment by wrapping the base loader activity: it resets the app's resource
 * configuration to defaults when created, sends back-key presses to the fragment first, and opens
 * the home page when a page started from a notification finishes while the app is not in the
 * foreground.
 */
package com.baidu.tuan.business.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.tuan.businesslib.loader.LoaderActivity;

public class BULoaderActivity extends LoaderActivity {

    private BUFragment fragment2;

    public static void resetConfiguration() {
        Resources resources = BUApplication.getInstance2().getResources();
        Configuration configuration = new Configuration();
        // Applies a default Configuration to the application's resources, so settings such as font
        // scale fall back to their defaults; any failure is printed and ignored.
        configuration.setToDefaults();
        try {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        Intent bundle = getIntent();
        // Only intents marked with the notification extra take this path; a missing extra counts
        // as false.
        if (bundle != null && bundle.getBooleanExtra("bundle_notification", false)) {
            boolean mActive = BUApplication.isAppInForeground();
            if (!mActive) { // 应用不在前台时打开首页
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
                // FLAG_ACTIVITY_CLEAR_TOP is set so that the home link clears activities above an
                // existing instance instead of stacking a new one over them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loaded fragment is assumed to be a BUFragment; any other type fails here with a
        // ClassCastException.
        fragment2 = (BUFragment) getFragment();
        resetConfiguration();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment is offered the back key first; the default handling runs for any other key,
        // when no fragment is held, or when the fragment returns false.
        return keyCode == KeyEvent.KEYCODE_BACK && fragment2 != null && fragment2.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
