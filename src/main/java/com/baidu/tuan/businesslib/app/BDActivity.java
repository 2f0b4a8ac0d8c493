/*
 * Base activity that routes app-wide concerns through BDApplication and reports its lifecycle to
 * several SDKs. Outgoing launches pass through mapIntent, which lets the application rewrite
 * bnm-scheme intents. Each launch is also stamped with a "_from" source URI from resolveSourceUri
 * and a "_startTime" timestamp. Network access goes through a per-activity MapiListener that wraps
 * the shared MapiService, reacts to certain status codes with toasts, a login screen or password
 * dialogs, and is cancelled in onDestroy. Options-menu events are forwarded to every attached
 * fragment, and the built menu is handed to a NuomiMenuDialog.
 */
package com.baidu.tuan.businesslib.app;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import butterknife.Unbinder;

import com.baidu.bainuo.component.utils.permiso.Permiso;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.common.util.ShakeDetector;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.DataResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiAsyncTask;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesslib.ui.InputEventListener;
import com.baidu.tuan.businesslib.ui.PasswordDialogHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiMenuDialog;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;

public class BDActivity extends FragmentActivity {

    /**
     * Shared by all BDActivity instances and keyed by class name, so the manifest is parsed at
     * most once per activity class per process.
     */
    private static final HashMap<String, String> dataStringCache = new HashMap<String, String>();

    /**
     * Created lazily by getServiceByName and cancelled in onDestroy; it stays null when the
     * activity never asks for "mapi".
     */
    private MapiAsyncTask mapiHelper;
    /**
     * Holds the same object as mapiHelper once getMapiService has run.
     */
    private MapiService mapiService;

    /**
     * When non-null and its handler returns true, the dispatch methods below return true and skip
     * the framework's default dispatch.
     */
    private InputEventListener eventDispatcher;

    /**
     * Hands the intent to the application's routing when the application is a BDApplication; with
     * any other Application the intent is returned unchanged.
     */
    public Intent mapIntent(Intent intent) {
        return getApplication() instanceof BDApplication ? ((BDApplication) getApplication()).resolveMappedIntent(intent) : intent;
    }

    /**
     * Set by subclasses that bind views with ButterKnife; released in onDestroy before
     * super.onDestroy.
     */
    private Unbinder unbinder;
    public void setUnbinder(Unbinder unbinder){
        this.unbinder = unbinder;
    }

    /**
     * For "mapi" this returns a listener owned by this activity that wraps the application-wide
     * MapiService, so responses reach handleMapiResponse and onDestroy can cancel them. Every
     * other name is looked up straight from the application.
     */
    public Object getServiceByName(String name) {
        if ("mapi".equals(name)) {
            if (mapiHelper == null) {
                MapiService mapiService = (MapiService) BDApplication.getInstance().getService("mapi");
                MapiAsyncTask helper = new MapiListener(this, mapiService);
                this.mapiHelper = helper;
            }
            return mapiHelper;
        } else {
            return BDApplication.getInstance().getService(name);
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (eventDispatcher == null ||  !eventDispatcher.onTouchEvent(event)) {
            return super.dispatchGenericMotionEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (eventDispatcher == null || !eventDispatcher.onKeyDown(event)) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (eventDispatcher == null || !eventDispatcher.onKeyUp(event)) {
            return super.dispatchKeyShortcutEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches go to CrabSDK for URL and behaviour recording only when eventDispatcher did not
        // consume them; SDK exceptions are printed and do not block normal dispatch.
        if (eventDispatcher == null || !eventDispatcher.onTrackballEvent(event)) {
            try {
                CrabSDK.urlRecordEvent(event, this);
                CrabSDK.behaviorRecordEvent(event, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.dispatchTouchEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (eventDispatcher == null || !eventDispatcher.onGenericMotion(event)) {
            return super.dispatchTrackballEvent(event);
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the activity's MapiListener rather than the raw application service, so requests
     * made through it get this activity's status-code handling and cancellation.
     */
    public MapiService getMapiService() {
        if (mapiService == null) {
            mapiService = (MapiListener) getServiceByName("mapi");
        }
        return mapiService;
    }

    /**
     * 从xml读取source
     */
    protected String resolveSourceUri() {
        String name = getClass().getName();
        String dataString;
        if (getIntent().getDataString() != null) {
            dataString = getIntent().getDataString();
        } else {
            dataString = dataStringCache.get(name);
            if (dataString == null) {
                try {
                    // Reads this package's compiled AndroidManifest.xml through an
                    // XmlResourceParser; any exception lands in the empty catch and the class-name
                    // fallback is used.
                    AssetManager assetManager = createPackageContext(
                            getPackageName(), 0).getAssets();
                    XmlResourceParser xmlResourceParser = assetManager
                            .openXmlResourceParser("AndroidManifest.xml");
                    int type = xmlResourceParser.getEventType();
                    // These two flags track the enclosing tags, so a data element counts only
                    // inside an intent-filter of the activity whose name equals this class.
                    boolean isIntentFilter = false;
                    String activityName = null;
                    // take the first non-http <data> scheme/host declared for this activity
                    parse:
                    while (type != XmlPullParser.END_DOCUMENT) {
                        switch (type) {
                            case XmlPullParser.END_TAG :
                                // Leaving an activity or intent-filter clears the tracking state,
                                // so later data tags belonging to other activities are not
                                // matched.
                                if (xmlResourceParser.getName().equals("activity")) {
                                    activityName = null;
                                }
                                if (xmlResourceParser.getName().equals("intent-filter")) {
                                    isIntentFilter = false;
                                }
                                break;
                            case XmlPullParser.START_TAG :
                                if (isIntentFilter && name.equals(activityName) && xmlResourceParser.getName().equals("data")) {
                                    String scheme = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "scheme");
                                    String host = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "host");
                                    // Both scheme and host are needed. Schemes starting with
                                    // "http", https included, are skipped so that a custom scheme
                                    // is chosen.
                                    if (scheme != null && host != null && !scheme.startsWith("http")) {
                                        dataString = scheme + "://" + host;
                                        break parse;
                                    }
                                }
                                if (xmlResourceParser.getName().equals("activity")) {
                                    activityName = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                                    // Relative manifest names such as ".MainActivity" are expanded
                                    // with the package name so they can be compared with
                                    // getClass().getName().
                                    if (activityName != null && activityName.startsWith(".")) {
                                        activityName = getPackageName() + activityName;
                                    }
                                }
                                if (xmlResourceParser.getName().equals("intent-filter")) {
                                    isIntentFilter = true;
                                }
                                break;
                            default :
                                break;
                        }
                        // nextToken also returns comments, text and other token types; the default
                        // branch ignores them.
                        type = xmlResourceParser.nextToken();
                    }
                } catch (Exception ignored) {
                    // falls back to the class name below
                }
                if (dataString == null) {
                    dataString = "class://" + name;
                }
                // Cached even when it holds the fallback, so a failed or fruitless parse is not
                // repeated for this class.
                dataStringCache.put(name, dataString);
            }
        }
        return dataString;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly, so super.onBackPressed never runs and default back handling, such
        // as popping the fragment back stack, is skipped.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted from onCreate rather than onStart, and the matching activityStopped call is in
        // onDestroy, so the application sees activity instances from creation to destruction.
        BDApplication.getInstance().activityStarted(this);
        // Created once per activity; onCreateOptionsMenu hands it each menu that is built.
        menuDialog = new NuomiMenuDialog(this);
        // Permiso is given the activity here and again in onResume, so permission requests refer
        // to the activity currently in front.
        Permiso.getInstance().setActivity(this);
    }


    NuomiMenuDialog menuDialog;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Every attached fragment adds its items to the same menu; an exception from one
            // fragment is printed and stops the fragments after it.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    fragment.onCreateOptionsMenu(menu, getMenuInflater());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the framework not to show its own options menu; the items are
        // handed to menuDialog instead.
        menuDialog.setMenu(menu);
        return false;
    }

    @Override
    protected void onDestroy() {
        // The application is told first, then requests started through mapiHelper are cancelled
        // and ButterKnife bindings are released, all before super.onDestroy.
        BDApplication.getInstance().activityStopped(this);
        if (mapiHelper != null) {
            mapiHelper.cancelAll();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (eventDispatcher == null || !eventDispatcher.onKeyMultiple(keyCode, event)) {
            // When the key is not consumed, default handling runs first and MenuKeyRunnable is
            // posted with zero delay, so it runs after the current event on this thread's looper.
            boolean result = super.onKeyDown(keyCode, event);
            Handler mainHandler = new Handler();
            mainHandler.postDelayed(new MenuKeyRunnable(this, keyCode), 0);
            return result;
        } else {
            return true;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // The first fragment that returns true consumes the item; otherwise, or after
                    // an exception, the activity's default handling runs.
                    if (fragment.onOptionsItemSelected(item)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    fragment.onOptionsMenuClosed(menu);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onOptionsMenuClosed(menu);
    }

    @Override
    protected void onPause() {
        // The application is notified before super.onPause, mirroring onResume, where it is
        // notified after super.onResume.
        BDApplication.getInstance().activityPaused(this);

        try {
            CrabSDK.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
        // The shake detector is used only while AppDebugFlags.isDebug() is true; it is registered
        // in onResume and unregistered here.
        if (AppDebugFlags.isDebug()) {
            ShakeDetector.getInstance().unregister();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to Permiso after the framework's own handling.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        try {
            CrabSDK.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
        BDApplication.getInstance().activityResumed(this);
        if (AppDebugFlags.isDebug()) {
            ShakeDetector.getInstance().register(this);
        }
        Permiso.getInstance().setActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            CrabSDK.doActivityStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            CrabSDK.doActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The intent is mapped first so the rewritten intent carries the extras; "_startTime" uses
        // elapsedRealtime, which is monotonic and unaffected by wall-clock changes.
        intent = mapIntent(intent);
        intent.putExtra("_from", resolveSourceUri());
        intent.putExtra("_startTime", SystemClock.elapsedRealtime());
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        // Launches made from fragments get the same mapping and extras as startActivityForResult.
        intent = mapIntent(intent);
        intent.putExtra("_from", resolveSourceUri());
        intent.putExtra("_startTime", SystemClock.elapsedRealtime());
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    /**
     * After the base class has handled a finished or failed request, this listener checks the
     * response status for codes that need user action.
     */
    private class MapiListener extends MapiAsyncTask {

        public MapiListener(Object handler, MapiService mapiService) {
            super(handler, mapiService);
        }


        private void handleMapiResponse(final MapiResponse response) {
            if ((response != null) && (response.getStatus() != null)) {
                if ((response.getStatus().getCode() == 100) || (response.getStatus().getCode() == 1)) {
                    ToastUtils.showBottomToastContextDuration(BDActivity.this, response.getStatus().getMessage(), 1);
                    if (DebugConfigHelper.getInstance().isEnabled()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
                        intent.putExtra("BUNDLE_TICKET_INVALID", true);
                        BDActivity.this.startActivity(intent);
                    }
                } else if (response.getStatus().getCode() == 101) {
                    PasswordDialogHelper.getInstance().showPasswordDialog(BDActivity.this, false);
                } else if (response.getStatus().getCode() == 102) {
                    PasswordDialogHelper.getInstance().showPasswordDialog(BDActivity.this, true);
                }
            }
        }

        @Override
        public void onDataRequestFinish(DataRequest request, DataResponse response) {
            // Generic DataRequest callbacks are cast to the Mapi types and routed through the Mapi
            // overrides, so both paths share handleMapiResponse.
            onRequestFinish((MapiRequest) request, (MapiResponse) response);
        }

        @Override
        public void onRequestFinish(MapiRequest request, MapiResponse response) {
            super.onRequestFinish(request, response);
            handleMapiResponse(response);
        }

        @Override
        public void onDataRequestFailed(DataRequest request, DataResponse response) {
            onRequestFailed((MapiRequest) request, (MapiResponse) response);
        }

        @Override
        public void onRequestFailed(MapiRequest request, MapiResponse response) {
            super.onRequestFailed(request, response);
            handleMapiResponse(response);
        }
    }

}
