package com.baidu.bainuo.component.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.context.webcore.bdcore.BdWebcoreService;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.util.Profiler;

import java.util.LinkedList;
import java.util.Queue;

public class HybridViewPreloader {

    private static final String TAG = HybridViewPreloader.class.getSimpleName();

    /**
     * flag used to open or close preload
     */
    private static volatile boolean sEnabled = true;

    /**
     * flag used to mark config is rereshed or not
     */
    private static volatile boolean isCompConfigRereshed = false;

    /**
     * preload HybirdView instance cache until next get
     */
    private static HybridView sPreloadHybridView;

    /**
     * init and gc this view in idle Thread
     */
    private static Queue<HybridView> sIdleHybridViews = new LinkedList<HybridView>();

    /**
     * get inited and preload hybridview
     */
    public static HybridView get() {
        HybridView hybridView = null;
        if (isEnabled()) {
            hybridView = sPreloadHybridView;
            sPreloadHybridView = null;
        }
        return hybridView;
    }

    /**
     * get current preload switch status
     * @return preload状态
     */
    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * preload process
     * @param context context of current app
     * @param intent intent of route
     */
    public static void preload(Context context, Intent intent) {
        if (!isEnabled() || !ContextProxy.isContextProxyAvailable()) {
            return;
        }
        if (Profiler.sEnable) {
            Profiler.beginSection("HybridViewPreloader.preload");
        }
        if (context == null || intent == null || intent.getData() == null) {
            if (Profiler.sEnable) {
                Profiler.endSection("HybridViewPreloader.preload");
            }
            return;
        }
        Uri uri = intent.getData();
        if (!DcpsAPI.isHostExist(uri.getHost())) {
            return;
        }
        String compId = uri.getQueryParameter("compid");
        if (TextUtils.isEmpty(compId)) {
            if (Profiler.sEnable) {
                Profiler.endSection("HybridViewPreloader.preload");
            }
            return;
        }
        CompManager compManager = ServiceManager.instance().compManager();
        if (compManager == null) {
            return;
        }
        // queryComp could be null on first access
        if (!(compManager.isActive(compId)
                ? compManager.queryActiveComp(compId).isCanPreload()
                : !compManager.isSyncing(compId) && compManager.queryComp(compId) != null
                        && compManager.queryComp(compId).isCanPreload())) {
            return;
        }

        // release the previous preloaded HybirdView instance
        if (sPreloadHybridView != null) {
            try {
                sPreloadHybridView.destory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sPreloadHybridView = sIdleHybridViews.poll();
        if (sPreloadHybridView == null) {
            sPreloadHybridView = new HybridView(new ContextProxy(context.getApplicationContext()));
        }

        final HybridView hybridView = sPreloadHybridView;
        String url = uri.getQueryParameter("url");
        hybridView.setAsPreload();
        if (TextUtils.isEmpty(url)) {
            hybridView.loadUrl(uri.toString(), null);
        } else {
            hybridView.loadUrl(url, intent.getStringExtra("_fromComp"));
        }

        // 此时的预加载页，没提前登陆，不能用于预渲染
        if (hybridView.isPreloadAndNeedLogin()) {
            try {
                sPreloadHybridView.destory();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sPreloadHybridView = null;
            }
        }

        if (Profiler.sEnable) {
            Profiler.endSection("HybridViewPreloader.preload");
        }
    }

    /**
     * order create one new idle view,make all web container already within
     */
    public static void prepareIdleView(Context context) {
        if (context == null || Looper.myLooper() != Looper.getMainLooper()) {
            // Make sure this method is invoked within MainThread
            return;
        }
        try {
            // keep at most one idle view
            if (!sIdleHybridViews.isEmpty()) {
                return;
            } else if (BdWebcoreService.isEnableBdWebcore() && !BdWebcoreService.getInstance().isInited()) {
                return;
            }
            HybridView hybridView = new HybridView(new ContextProxy(context.getApplicationContext()));
            hybridView.getTipView();
            sIdleHybridViews.add(hybridView); // make this VIEW ready for next preload
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set preload status for current preload init
     * @param enable preload status
     */
    public static void setEnabled(boolean enable) {
        sEnabled = enable;
    }

    /**
     * @param isCompConfigRereshed the isCompConfigRereshed to set
     */
    public static void setIsCompConfigRereshed(boolean isCompConfigRereshed) {
        HybridViewPreloader.isCompConfigRereshed = isCompConfigRereshed;
    }
}
