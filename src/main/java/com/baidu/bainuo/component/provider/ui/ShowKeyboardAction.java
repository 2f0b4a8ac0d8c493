/*
 * Handles keyboardShow by asking the container to show its input box with "type", "placeholder"
 * and "text". These default to 0 and empty strings when args are null. InputListener receives the
 * input box events and sends each one to the same callback as a success response carrying type and
 * text. Type 1 means the text changed and type 2 means input finished. On finish the listener also
 * hides the soft keyboard for the activity's focused window.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * method: keyboardShow 显示输入键盘
 */
public class ShowKeyboardAction extends BaseAction {

    public static final String TAG = ShowKeyboardAction.class.getSimpleName();

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component component, String s) {
        int type = 0;
        String text = "";
        String placeholder = "";
        // Null args are accepted and leave every value at its default.
        if (args != null) {
            type = args.optInt("type", 0);
            text = args.optString("text", "");
            placeholder = args.optString("placeholder", "");
        }
        // With a null container nothing is shown and the callback is never answered.
        if (hybridContainer != null) {
            InputListener listener = new InputListener(hybridContainer.getActivityContext(), callback);
            hybridContainer.showInputBox(type, placeholder, text, listener);
        }
    }

    public static class InputListener implements NoProguard{
        private BaseAction.AsyncCallback callback;
        /**
         * The activity is held weakly so the listener does not keep it alive; once it is
         * collected, the keyboard-hiding step is skipped.
         */
        private WeakReference<Activity> reference;

        public InputListener(Activity activity, AsyncCallback callback) {
            this.callback = callback;
            this.reference = new WeakReference<>(activity);
        }

        private void callback(int type, String text) {
            if (callback != null) {
                try {
                    JSONObject object = new JSONObject();

                    object.put("type", type);
                    object.put("text", text);
                    // The response is sent before the keyboard is hidden, so the caller receives
                    // it even if hiding throws; any exception is only logged.
                    this.callback.callback(NativeResponse.success(object));
                    if (type == 2) {
                        Activity activity = reference.get();
                        if (activity != null) {
                            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (manager != null) {
                                // Hides the keyboard using the window token of the currently
                                // focused view; flag 0 requests no extra hide behaviour.
                                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        /**
         * Called on each text change and reported with type 1.
         */
        public void onTextChanged(String text) {
            callback(1, text);
        }

        /**
         * Called with the final text and reported with type 2, which also triggers the keyboard
         * hide.
         */
        public void onFinished(String text) {
            callback(2, text);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
