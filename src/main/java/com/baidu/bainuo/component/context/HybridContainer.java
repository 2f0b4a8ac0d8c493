package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.DialogView;
import com.baidu.bainuo.component.context.view.TipView;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.provider.statistic.ApmCompMonitor;
import com.baidu.bainuo.component.provider.ui.ShowKeyboardAction;
import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONObject;

/**
 * The hybrid container a page runs in, as native actions see it: its host activity or fragment,
 * its views, the component page it shows and its lifecycle.
 */
public interface HybridContainer extends NoProguard {

    /**
     * A listener that ignores every event; subclasses override what they need.
     */
    class DefaultLifeCycleListener implements LifeCycleListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public boolean onBack() {
            return false;
        }

        @Override
        public void onRefresh(int status) {
        }
    }

    Activity getActivityContext();

    Fragment getAttachedFragment();

    /**
     * @return false once the hosting activity or fragment is finishing or gone
     */
    boolean checkLifecycle();

    void registerLifeCycleListener(LifeCycleListener listener);

    void removeLifeCycleListener(LifeCycleListener listener);

    /**
     * Sets the one listener for activity results; the previous one is dropped.
     */
    void replaceOnActivityResultListener(OnActivityResultListener listener);

    TitleViewInterface getTitleView();

    TipView getTipView();

    DialogView getDialogView();

    View getContentView();

    IWebCoreProxy getWebView();

    Component getComp();

    /**
     * @return the component page's name, or the url of a plain web page
     */
    String getCompPage();

    CompPage getPage();

    PageLandedMonitor getPageLandedMonitor();

    ApmCompMonitor getCompMonitor();

    RuntimeJournalRecorder getJournalRecorder();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void back(boolean callbackToJS, boolean delay);

    void loadPage(String url);

    void onCompPageLoaded();

    void setBnjsReady();

    /**
     * @return the previous value
     */
    boolean setInjectJsAtPageFinish(boolean inject);

    void showInputBox(int type, String placeholder, String initialValue, ShowKeyboardAction.InputListener listener);

    NativeResponse onHybridActionCall(String action, JSONObject input);

    void onHybridActionAsyncCall(String action, JSONObject input, BaseAction.AsyncCallback callback);
}
