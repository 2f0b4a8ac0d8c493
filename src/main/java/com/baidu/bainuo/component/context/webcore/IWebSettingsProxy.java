/*
 * Mirrors a subset of web view settings as engine-neutral setters covering JavaScript, storage,
 * file access, zoom, image blocking, user agent, media playback, window opening, viewport and
 * geolocation. The user agent is the only value that can also be read back.
 */
package com.baidu.bainuo.component.context.webcore;

public interface IWebSettingsProxy {
    public void setJavaScriptEnabled(boolean state);
    public void setDatabaseEnabled(boolean state);
    public void setSaveFormData(boolean state);
    public void setAllowFileAccess(boolean state);
    public void setSupportZoom(boolean state);
    public void setBuiltInZoomControls(boolean state);
    public void setBlockNetworkImage(boolean state);
    public void setDomStorageEnabled(boolean state);
    public void setUserAgentString(String userAgentString);
    public void setSavePassword(boolean state);
    public void setMediaPlaybackRequiresUserGesture(boolean state);
    public void setJavaScriptCanOpenWindowsAutomatically(boolean state);
    public void setLoadWithOverviewMode(boolean b);
    public String getUserAgentString();
    public void setUseWideViewPort(boolean b);
    public void setGeolocationEnabled(boolean b);
}
