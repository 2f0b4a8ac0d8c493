/*
 * Starts the account-binding screen through the app's own URL scheme for a logged-in user, and
 * reports whether that screen returned RESULT_OK.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;

import org.json.JSONObject;

public class StartBindAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer container, JSONObject param, final AsyncCallback callback,
                         Component comp, String appCode) {

        // The listener is installed before the login check, so it replaces any earlier listener
        // even when the call fails with "not login"; it reacts only to request code 1, the code
        // used for the launch below.
        container.replaceOnActivityResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (1 == requestCode) {
                    if (resultCode == Activity.RESULT_OK) {
                        callback.callback(NativeResponse.success());
                    } else {
                        callback.callback(NativeResponse.fail(50022, "startbind failed"));
                    }
                }
            }
        });
        if (ServiceManager.instance().configService().account().isLogin) {
            int action = 7;
            String mobile = ServiceManager.instance().configService().account().mobile;
            // The action is 6 when the stored mobile is null, empty or the text "null" (even
            // padded, as " null "), and 7 otherwise.
            if (TextUtils.isEmpty(mobile) || mobile == null || mobile.trim().equals("null"))
                action = 6;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceManager.instance()
                    .configService().getLocalString("scheme") + "://passbind?" + "action=" + action));
            container.startActivityForResult(intent, 1);
        } else {
            callback.callback(NativeResponse.fail(1003, "not login"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
