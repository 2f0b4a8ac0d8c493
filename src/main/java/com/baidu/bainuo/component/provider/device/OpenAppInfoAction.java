/*
 * Opens the system settings page showing this app's details, using the container activity's
 * package name. Any throwable, such as from a null container or activity, returns failure instead
 * of propagating.
 */
package com.baidu.bainuo.component.provider.device;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class OpenAppInfoAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject data, Component comp, String action) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK lets the settings screen start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The data URI is "package:" followed by the package name, which selects the app
            // shown.
            intent.setData(Uri.parse("package:" + context.getActivityContext().getPackageName()));
            context.getActivityContext().startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            return NativeResponse.fail();
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
