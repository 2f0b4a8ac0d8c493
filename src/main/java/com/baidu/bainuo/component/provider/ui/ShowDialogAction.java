/*
 * Shows a dialog through the container's DialogView for showDialog. Any dialog already open is
 * dismissed first, then a destroy listener is registered that dismisses the dialog again when the
 * container goes away.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.DialogView;
import com.baidu.bainuo.component.provider.BaseAction;

import org.json.JSONObject;

/**
 * method: showDialog  显示对话框
 */
public class ShowDialogAction extends UIBaseAction {
    @Override
    public void doAction(final HybridContainer container, JSONObject args, AsyncCallback callback, Component comp, String actualType) {
        // Dismissal runs before the lifecycle check, so even a call on a finished container clears
        // the previous dialog.
        container.getDialogView().dismissDialog();
        if (container.checkLifecycle()) {
            // The callback is handed to DialogView to answer; if the lifecycle check fails the
            // callback is never called.
            container.getDialogView().showDialog(args, callback);

            //在UI销毁时，如果还没有移除dialog，则移除
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    // The dialog view is read again at destroy time and null-checked before
                    // dismissing.
                    DialogView dialogView = container.getDialogView();
                    if (dialogView != null) {
                        dialogView.dismissDialog();
                    }
                }
            });
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
