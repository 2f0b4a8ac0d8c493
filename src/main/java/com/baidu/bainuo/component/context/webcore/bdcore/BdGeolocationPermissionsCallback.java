/*
 * Wraps the SDK's geolocation permission callback as an IGeolocationPermissionsCallback, passing
 * the origin, allow and retain decision straight through.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.IGeolocationPermissionsCallback;
import com.baidu.webkit.sdk.GeolocationPermissions;

public class BdGeolocationPermissionsCallback implements IGeolocationPermissionsCallback {
  private GeolocationPermissions.Callback callback;

  public BdGeolocationPermissionsCallback(GeolocationPermissions.Callback callback) {
    this.callback = callback;
  }

  public void invoke(String origin, boolean allow, boolean retain) {
    this.callback.invoke(origin, allow, retain);
  }
}
