/*
 * Launches a scanner activity through a configured URI scheme and reports the scanned content back
 * through the caller's callback. Only one scan may be pending per action instance: qrcodeHandler
 * is the lock, and it is cleared on result, on cancel, or when the container is destroyed.
 */
package com.baidu.bainuo.component.provider.hardware;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.test.UnitTestAnnotation;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeAction extends BaseAction {
    /**
     * This holds the callback of the scan in flight; when non-null, another scan is pending. It is
     * package-visible and checked by the test annotation.
     */
    AsyncCallback qrcodeHandler;

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @UnitTestAnnotation(checkField = "qrcodeHandler", targetName = "ScanQrCodeActonDoAction")
    public void doAction(HybridContainer container, JSONObject args, final AsyncCallback callback, Component comp, String page) {
        // A second request while one is pending fails immediately with code 3001 and does not
        // disturb the first.
        if (qrcodeHandler != null) {
            callback.callback(NativeResponse.fail(3001L, "qrcode scanning, try it later"));
        } else {
            qrcodeHandler = callback;

            // This replaces any earlier result listener on the container, so it must be installed
            // before the activity is started.
            container.replaceOnActivityResultListener(new OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (5 == requestCode) {
                        // Null result data counts as a cancel (code 3002) regardless of
                        // resultCode, and the lock is released.
                        if (data == null) {
                            qrcodeHandler.callback(NativeResponse.fail(3002L, "cancel"));
                            qrcodeHandler = null;
                            return;
                        }
                        if (Activity.RESULT_OK == resultCode) {
                            JSONObject callbackData = new JSONObject();
                            try {
                                callbackData.put("content", data.getStringExtra("content"));
                            } catch (JSONException e1) {
                            }
                            qrcodeHandler.callback(NativeResponse.success(callbackData));
                        } else {
                            qrcodeHandler.callback(NativeResponse.fail(3002L, "scan qrcode failed"));
                        }
                        // Clearing happens after every handled result with request code 5,
                        // allowing the next scan; results with other request codes are ignored and
                        // keep the lock.
                        qrcodeHandler = null;
                    }
                }
            });


            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://scanner?fromjs=true"));
            container.startActivityForResult(intent, 5);

            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    // The identity check clears the lock only if this request's callback is still
                    // the pending one, so a destroy listener left over from an earlier scan cannot
                    // release a newer scan.
                    if (qrcodeHandler == callback) {
                        qrcodeHandler = null;
                    }
                }
            });

        }
    }

}
