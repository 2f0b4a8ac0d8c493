package com.baidu.tuan.business.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.scheme.NewSchemeInterceptor;

/**
 * Sends the links that hybrid pages open (page.start, page.startPageforResult) to the app's own mapped pages, as
 * BDActivity does for the app's links; the hybrid container's own hosts (component) stay with its mapping.
 */
class MappedSchemeInterceptor implements NewSchemeInterceptor {

    @Override
    public Intent intentInterceptor(Context ctx, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.getHost() == null || DcpsAPI.isHostExist(uri.getHost())) {
            return intent;
        }
        return BUApplication.getInstance2().resolveMappedIntent(intent);
    }
}
