/*
 * Asynchronous action that either runs the anti-spam SDK collection or falls back to the
 * synchronous base path, depending on the type argument. In SDK mode the collected map is turned
 * into a JSON success through a weakly held callback, and the container's destroy hook removes the
 * battery receiver.
 */
package com.baidu.bainuo.component.provider.env;

import android.content.Context;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.env.PhoneInfoUtil;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.lbs.waimai.antispam.AntiSpamManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取外卖反作弊SDK信息
 */
public class WaimaiAntiCheatingSDKAction extends BaseAction {

    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, final AsyncCallback callback, Component component, String page) {

        // Location is refreshed before either branch runs, so both paths start from the same
        // updated state.
        PhoneInfoUtil.setLocation();

        // Only the exact type "waimai-sdk" takes the SDK path; a missing type defaults to an empty
        // string and falls to the else branch.
        if ("waimai-sdk".equals(args.optString("type", ""))) {
            AntiSpamManager.collectAsync(DcpsEnv.cuid(), new CallBackImpl(callback));
            // The activity context is held weakly so the destroy listener does not keep the
            // activity alive; if it has already been collected, cleanup is skipped.
            final WeakReference<Context> reference = new WeakReference<>(container.getActivityContext());
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    Context context= reference.get();
                    if(context != null){
                        PhoneInfoUtil.removeBatteryReceiver(context);
                    }
                }
            });
        } else {
            // Any other type is answered at once with the base class's synchronous result.
            callback.callback(doActionSync(container, args, component, page));
        }
    }

    /**
     * Adapts the SDK completion to the bridge callback, turning the result map into a
     * NativeResponse.
     */
    private class CallBackImpl implements NoProguard, AntiSpamManager.CompleteListener {

        /**
         * A weak reference means the response is dropped silently if the callback has already been
         * released when the SDK completes.
         */
        private WeakReference<AsyncCallback> weakReference = null;

        private CallBackImpl(AsyncCallback callback) {
            weakReference = new WeakReference<AsyncCallback>(callback);
        }

        @Override
        public void onComplete(HashMap<String, String> hashMap) {
            AsyncCallback callBack = null;
            // The reference is read twice; the null check on callBack below covers the case where
            // it is cleared between the two reads.
            if (weakReference != null && weakReference.get() != null) {
                callBack = weakReference.get();
            }
            if (callBack != null) {
                // A null or empty map is reported as failure. Otherwise each key and value is
                // copied, so {a=1} becomes {"a":"1"}.
                if (hashMap == null || hashMap.size() == 0) {
                    callBack.callback(NativeResponse.fail());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        callBack.callback(NativeResponse.success(jsonObject));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

}
