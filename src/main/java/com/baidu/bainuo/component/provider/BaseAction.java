package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONObject;

/**
 * One native action that pages call through the bridge. An action answers asynchronously in
 * {@link #doAction} or synchronously in {@link #doActionSync}; it implements one or both. The
 * asynchronous default hands on the synchronous answer; the synchronous default answers a failure
 * ({@link #NO_SYNC_ANSWER}), and then {@link ActionProvider#execSync} runs the asynchronous form.
 */
public abstract class BaseAction implements NoProguard {

    /**
     * The synchronous answer of an action that has no synchronous form.
     */
    static final NativeResponse NO_SYNC_ANSWER = NativeResponse.fail();

    /**
     * Receives the answer of an asynchronous action.
     */
    public interface AsyncCallback extends NoProguard {
        void callback(NativeResponse response);
    }

    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback,
                         Component component, String page) {
        NativeResponse response = doActionSync(container, args, component, page);
        if (response != null && callback != null) {
            callback.callback(response);
        }
    }

    /**
     * @return the answer, or {@link #NO_SYNC_ANSWER} when this action only answers asynchronously
     */
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component,
                                       String page) {
        return NO_SYNC_ANSWER;
    }

    /**
     * @return whether the action's run time is reported to statistics
     */
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Called when the provider that holds the action is dropped or the action is replaced.
     */
    public void onDestroy() {
    }
}
