/*
 * Handles actionSheetShow. It reads the "titleList" strings, drops empty entries, and shows an
 * ActionSheetDialog with the rest and the optional "stressIndex". It also registers a destroy
 * listener so the dialog does not outlive the container. A missing or malformed list, or a list
 * with no non-empty entries, is answered with failure code 60011.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.widget.ActionSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * method: actionSheetShow  show ActionSheetDialog
 */
public class ShowActionSheetDialogAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback, Component comp, String actualType) {
        try {
            JSONArray array = args.getJSONArray("titleList");
            // Defaults to -1 when absent and is passed to the dialog unchanged.
            int stressIndex = args.optInt("stressIndex", -1);
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0, size = array.length(); i < size; i ++) {
                String item = array.getString(i);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
            // For example ["", ""] leaves the list empty, so the call fails here before the
            // container is looked at.
            if (list.size() == 0) {
                callback.callback(NativeResponse.fail(60011L, "params error"));
                return;
            }
            // Parameters are validated first, so a bad list is still reported to a dead container;
            // a valid call on a dead container returns without any response.
            if (container == null || !container.checkLifecycle()) {
                return;
            }
            final ActionSheetDialog dialog = new ActionSheetDialog(container, callback, list, stressIndex);
            dialog.show();

            // On destroy the dialog is dismissed only if it is still showing.
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            // getJSONArray throws when "titleList" is missing or not an array; every exception in
            // the block, including from building the dialog, becomes the same params error.
            e.printStackTrace();
            callback.callback(NativeResponse.fail(60011L, "params error"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
