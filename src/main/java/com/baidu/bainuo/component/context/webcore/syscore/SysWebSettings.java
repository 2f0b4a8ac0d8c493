/*
 * Exposes a chosen subset of the platform WebSettings through IWebSettingsProxy. SysWebCore builds
 * one from its WebView's settings and returns it from getSettings. Each setter writes straight
 * through to the wrapped settings object, so a change affects that WebView, and getUserAgentString
 * reads the current value back.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.os.Build;
import android.webkit.WebSettings;

import com.baidu.bainuo.component.context.webcore.IWebSettingsProxy;

public class SysWebSettings implements IWebSettingsProxy {
    private WebSettings webSettings;

    public SysWebSettings(WebSettings settings) {
        webSettings = settings;
    }

    @Override
    public void setAllowFileAccess(boolean enabled) {
        webSettings.setAllowFileAccess(enabled);
    }

    @Override
    public void setBlockNetworkImage(boolean enabled) {
        webSettings.setBlockNetworkImage(enabled);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        webSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setDatabaseEnabled(boolean enabled) {
        webSettings.setDatabaseEnabled(enabled);
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        webSettings.setDomStorageEnabled(enabled);
    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {
        webSettings.setGeolocationEnabled(enabled);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    /**
     * Enabling JavaScript here is what lets loadJavasctiptCode in SysWebCore run scripts in the
     * page.
     */
    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        webSettings.setJavaScriptEnabled(enabled);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        webSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean required) {
        // setMediaPlaybackRequiresUserGesture was added in API 17; on older devices the call is
        // ignored and the platform default stays.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(required);
        }
    }

    @Override
    public void setSaveFormData(boolean enabled) {
        webSettings.setSaveFormData(enabled);
    }

    @Override
    public void setSavePassword(boolean enabled) {
        webSettings.setSavePassword(enabled);
    }

    @Override
    public void setSupportZoom(boolean enabled) {
        webSettings.setSupportZoom(enabled);
    }

    @Override
    public void setUseWideViewPort(boolean enabled) {
        webSettings.setUseWideViewPort(enabled);
    }

    @Override
    public void setUserAgentString(String ua) {
        // Replaces the user agent for this WebView; getUserAgentString below returns the value in
        // effect, so callers can read the current string before changing it.
        webSettings.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }
}
