/*
 * Wraps the platform geolocation permission callback so a proxy, handed it by SysWebChromeClient,
 * can grant or deny an origin's request and say whether the decision is retained.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.GeolocationPermissions;

import com.baidu.bainuo.component.context.webcore.IGeolocationPermissionsCallback;

public class SysGeolocationPermissionsCallback implements IGeolocationPermissionsCallback {
    private GeolocationPermissions.Callback callback;

    public SysGeolocationPermissionsCallback(GeolocationPermissions.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(String origin, boolean allow, boolean retain) {
        callback.invoke(origin, allow, retain);
    }
}
