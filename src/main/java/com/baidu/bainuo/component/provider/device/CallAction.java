/*
 * Opens the phone dialer prefilled with "phoneNo" from the container's activity. Bad arguments
 * answer 60011 and a missing container or activity answers 50012, checked in that order.
 */
package com.baidu.bainuo.component.provider.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class CallAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(final HybridContainer context, JSONObject data, final Component comp, String req) {
        if (data == null)
            return NativeResponse.fail(60011L, "args is null");

        String phoneNo = data.optString("phoneNo");
        if (TextUtils.isEmpty(phoneNo))
            return NativeResponse.fail(60011L, "phoneNo is null");

        if (context == null)
            return NativeResponse.fail(50012L, "context is null");

        Activity activity = context.getActivityContext();
        if (activity == null)
            return NativeResponse.fail(50012L, "context is null");

        // ACTION_DIAL only shows the number in the dialer and the user still places the call;
        // "12345" becomes "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        activity.startActivity(intent);

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
