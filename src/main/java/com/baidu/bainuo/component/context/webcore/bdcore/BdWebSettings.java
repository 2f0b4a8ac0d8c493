package com.baidu.bainuo.component.context.webcore.bdcore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.baidu.bainuo.component.context.webcore.IWebSettingsProxy;
import com.baidu.browser.sailor.BdSailorWebSettings;

/**
 * Adapts {@link BdSailorWebSettings} to {@link IWebSettingsProxy}.
 */
public class BdWebSettings implements IWebSettingsProxy {

    /**
     * Every call is forwarded unchanged to this sailor settings object.
     */
    private BdSailorWebSettings webSettings;

    @SuppressLint("NewApi")
    public BdWebSettings(BdSailorWebSettings settings) {
        webSettings = settings;
        // Over-scroll is switched off for every view wrapped, as soon as the adapter is built.
        webSettings.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Get the default user-agent string.
     *
     * @return the default user-agent string, or the empty string if not set
     */
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    /**
     * Set whether file access is enabled within the WebView.
     *
     * @param disable <code>true</code> to allow file access
     */
    public void setAllowFileAccess(boolean disable) {
        // Despite the parameter name, true allows file access; the value is passed through as-is.
        webSettings.setAllowFileAccess(disable);
    }

    /**
     * Tell the WebView to enable, disable image display.
     *
     * @param flag <code>true</code> to make WebView not display unloaded images
     */
    public void setBlockNetworkImage(boolean flag) {
        webSettings.setBlockNetworkImage(flag);
    }

    /**
     * Sets whether the WebView should provide visual zoom affordances or not
     */
    public void setBuiltInZoomControls(boolean decode) {
        // The flag is passed through unchanged, as in the other zoom and viewport setters below.
        webSettings.setBuiltInZoomControls(decode);
    }

    /**
     * Set whether the database storage API is enabled.
     *
     * @param flag <code>true</code> if the WebView should use the database storage API
     */
    public void setDatabaseEnabled(boolean flag) {
        webSettings.setDatabaseEnabled(flag);
    }

    /**
     * Set whether the DOM storage API is enabled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setDomStorageEnabled(boolean flag) {
        // @TargetApi only silences lint. Nothing here checks the running SDK level before
        // forwarding.
        webSettings.setDomStorageEnabled(flag);

    }

    /**
     * Ignored; the Geolocation setting is not forwarded to this core.
     *
     * @param flag ignored
     */
    public void setGeolocationEnabled(boolean flag) {
    }

    /**
     * Tell the WebView to support use of JS to open windows automatically.
     *
     * @param flag <code> true </code> to make WebView support opening windows automatically
     */
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        // Only affects pages when JavaScript is also enabled through setJavaScriptEnabled.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /**
     * Tell the WebView to enable JavaScript execution.
     *
     * @param flag true if the WebView should execute JavaScript
     */
    public void setJavaScriptEnabled(boolean flag) {
        webSettings.setJavaScriptEnabled(flag);
    }

    /**
     * Tell the WebView loadWithOverviewMode
     */
    public void setLoadWithOverviewMode(boolean decode) {
        webSettings.setLoadWithOverviewMode(decode);
    }

    /**
     * Set whether a user gesture is required to start media playback.
     *
     * @param flag true if media playback requires a user gesture
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void setMediaPlaybackRequiresUserGesture(boolean flag) {
        // As with setDomStorageEnabled, the annotation adds no runtime version check.
        webSettings.setMediaPlaybackRequiresUserGesture(flag);
    }

    /**
     * Set whether the the WebView should save form data.
     *
     * @param flag <code>true</code> if WebView should save form data
     */
    public void setSaveFormData(boolean flag) {
        webSettings.setSaveFormData(flag);
    }

    /**
     * Set whether the the WebView should save passwords.
     *
     * @param flag <code>true</code> if the WebView should save passwords
     */
    public void setSavePassword(boolean flag) {
        webSettings.setSavePassword(flag);
    }

    /**
     * Sets whether the WebView should support zooming using its on-screen zoom controls and gestures
     */
    public void setSupportZoom(boolean decode) {
        webSettings.setSupportZoom(decode);
    }

    /**
     * Tell the WebView setUseWideViewport
     */
    public void setUseWideViewPort(boolean decode) {
        webSettings.setUseWideViewPort(decode);
    }

    /**
     * Override the default user-agent string.
     *
     * @param ua new user-agent string
     */
    public void setUserAgentString(String ua) {
        webSettings.setUserAgentString(ua);
    }

}
