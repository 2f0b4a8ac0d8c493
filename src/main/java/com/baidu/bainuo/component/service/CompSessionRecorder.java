/*
 * Counts the open internal pages of each component and sends a CompPackageSession start event when
 * a component goes from no open pages to one. openPage maps each container to its current
 * component id in a weak map and raises a counter keyed by the id's hashCode. compPageClosed runs
 * when the container is destroyed or switches component; it lowers that counter and clears the id.
 * Both maps are static and are created on the first counted page.
 */
package com.baidu.bainuo.component.service;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.bainuo.component.context.HybridContainer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * session统计类
 */

public class CompSessionRecorder {

    /**
     * Keyed by compId.hashCode(), so two ids with equal hashes share one count.
     */
    private static SparseArray<Integer> sessionArray;
    private static WeakHashMap<HybridContainer, String> recorder;

    public static void openPage(HybridContainer container, String compId, String url) {
        if (container == null) {
            return;
        }

        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(url)) {
            return;
        }

        if(url.startsWith("http://") || url.startsWith("https://")) {//仅内部url，不包括外链url
            return;
        }

        if (sessionArray == null) {
            sessionArray = new SparseArray<Integer>();
        }

        if (recorder == null) {
            recorder = new WeakHashMap<HybridContainer, String>();
        }

        // Opening another page of the same component in the same container changes nothing.
        if(recorder.containsKey(container) && compId.equals(recorder.get(container))){
            return;
        }

        // The destroy listener is registered only the first time a container is seen, and it holds
        // the container through a WeakReference. A container that is already mapped is switching
        // components, so its old component is closed first.
        if (!recorder.containsKey(container)) {
            final WeakReference<HybridContainer> reference = new WeakReference<HybridContainer>(container);
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    HybridContainer container = reference.get();
                    if (container != null) {
                        compPageClosed(container);
                    }
                }
            });
        } else {
            compPageClosed(container);
        }

        recorder.put(container, compId);

        int key = compId.hashCode();
        int value = sessionArray.get(key, 0);
        if (value < 0) {
            value = 0;
        }
        // Example: the first page of a component takes its count from 0 to 1 and sends one event;
        // a second container on that component raises it to 2 with no event.
        if (value == 0) {
            statistics(compId);//进入组件计数
        }
        sessionArray.put(key, value + 1);
    }

    static void compPageClosed(HybridContainer container) {
        if (container == null || sessionArray == null || recorder == null || !recorder.containsKey(container)) {
            return;
        }

        String compId = recorder.get(container);
        if (!TextUtils.isEmpty(compId)) {

            int key = compId.hashCode();
            int value = sessionArray.get(key, 0);
            if (value > 0) {
                sessionArray.put(key, --value);
            }
        }
        // The entry is kept with a null id so containsKey stays true and openPage does not
        // register a second destroy listener.
        recorder.put(container, null);
    }

    private static void statistics(String compId) {
        if (TextUtils.isEmpty(compId)) {
            return;
        }

        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("compid", compId);
        ServiceManager.instance().statisticsService().onEvent("CompPackageSession", "start", null, params);
    }
}
