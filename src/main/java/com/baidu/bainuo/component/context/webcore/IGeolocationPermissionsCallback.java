package com.baidu.bainuo.component.context.webcore;

/**
 * This is handed to onGeolocationPermissionsShowPrompt. Answer by calling invoke with the origin
 * received there.
 */
public interface IGeolocationPermissionsCallback {

  /**
   * Callback method
   *
   * @param origin
   *            The origin for which Geolocation permissions are provided.
   * @param allow
   *            Whether or not Geolocation permissions are granted.
   * @param retain
   *            Whether the permission should be retained beyond the lifetime of
   *            a page currently being displayed by a WebView. Note that if
   *            'false' is specified, no persistent record of this decision will
   *            be made.
   */
  public void invoke(String origin, boolean allow, boolean retain);
}
