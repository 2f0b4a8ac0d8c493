/*
 * Copies the "text" parameter to the system clipboard as plain text and answers the page with
 * success or a coded failure.
 */
package com.baidu.bainuo.component.provider.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * copy
 */
public class CopyTextAction extends BaseAction {

    /**
     * Annotated for API 11, the level where android.content.ClipboardManager and ClipData became
     * available.
     */
    @TargetApi(11)
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component,
                         String tag) {
        super.doAction(container, params, callback, component, tag);

        String text = params.optString("text", "");
        // An absent or empty "text" fails with 60011 before the clipboard is touched.
        if (TextUtils.isEmpty(text)) {
            callback.callback(NativeResponse.fail(60011, "text is null"));
            return;
        }

        try {
            ClipboardManager ss = (ClipboardManager) container.getActivityContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled "comptext" and replaces whatever was on the clipboard.
            ss.setPrimaryClip(ClipData.newPlainText("comptext", text));
            callback.callback(NativeResponse.success());
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(60017, "copy text failed"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
