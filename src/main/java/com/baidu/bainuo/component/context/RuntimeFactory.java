/*
 * Picks the runtime for a page from its intent or saved state. It starts the page-speed resolve
 * timer, resolves the component and page, and records the chosen path in the page-landed monitor.
 * It then returns either a web hybrid runtime from the context or a component loader runtime.
 */
package com.baidu.bainuo.component.context;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.utils.NoProguard;

/**
 * an context runtime factory
 * according to params to generate different context runtime
 *
 */
public class RuntimeFactory implements NoProguard {

    private static final String TAG = "comp_RuntimeFactory";

    /**
     * create runtime of context
     */
    public static BaseHybridRuntime create(Intent intent, Bundle savedInstanceState, final DcpsRuntimeContext context) {
        // Returns null when there is no context or nothing to resolve from, before any monitor is
        // touched.
        if (context == null || (intent == null && savedInstanceState == null)) {
            return null;
        }
        final RuntimeJournalRecorder recorder = context.getJournalRecorder();
        recorder.getPageSpeedMonitor().startResolveComp();
        Pair<Component, CompPage> compCompPagePair = CompUtils.resolveComponentWillRun(intent, savedInstanceState);
        Component comp = null;
        CompPage page = null;
        if (compCompPagePair != null) {
            comp = compCompPagePair.first;
            page = compCompPagePair.second;
        }
        // page type 1: web hybrid, 0: web
        if (comp != null && page != null && page.getPageType() == 1) {
            recorder.getPageLandedMonitor().addState(false, "[start comp webhybrid runtime]");
            return context.initWebHybridRuntime(comp, page);
        } else if (page != null && page.getPageType() == 0) {
            recorder.getPageLandedMonitor().addState(false, "[start comp web runtime]");
            return context.initWebHybridRuntime(comp, page);
        } else {
            // Reached when resolution fails or the page type is neither 0 nor 1, for example type
            // 2. The load is then marked as not direct.
            recorder.getPageLandedMonitor().addState(false, "[start comp loader runtime]");
            recorder.getPageSpeedMonitor().setDirectLoad(false);
            return new CompLoaderRuntime(context);
        }
    }
}
