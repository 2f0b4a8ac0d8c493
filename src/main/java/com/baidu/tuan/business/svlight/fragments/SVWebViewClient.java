/*
 * Drives the status overlay and navigation of an SVWebViewFragment's web view. A page start clears
 * the error flag and shows the loading view, and an error sets the flag and shows the error view.
 * A page finish logs a 200 status only if no error occurred since the start, clears history once
 * if asked, and hides the overlay. URL loads try in-app schemes first, then load web URLs in place
 * while updating the tab bar, and hand a fixed set of schemes to external apps.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.svlight.model.SvLightMenus;
import com.baidu.tuan.business.svlight.router.SvLightRouter;

class SVWebViewClient extends WebViewClient {

    final SVWebViewFragment webViewFragment;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so it only reflects the current page
     * load.
     */
    boolean hasError = false;

    SVWebViewClient(SVWebViewFragment svWebViewFragment){
        webViewFragment = svWebViewFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(!hasError){
            ActionLogManager.getInstance().logActionStatus("page_sv_frame/h5_" + url, 200);
        }
        // One-shot flag set by loadCurrentUrl; clearing it here stops later page finishes from
        // wiping history again.
        if (webViewFragment.clearHistoryOnFinish) {
            webViewFragment.clearHistoryOnFinish = false;
            view.clearHistory();
        }
        webViewFragment.hideStatusView();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;
        webViewFragment.showLoadingView();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ActionLogManager.getInstance().logActionStatus("page_sv_frame/h5_" + failingUrl, 404);
        hasError = true;
        webViewFragment.showErrorView();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Empty URLs skip all routing and reach the final return false, which leaves them to the
        // WebView.
        if (!CommonUtils.isEmpty(url)) {
            /**如果是应用内Schema则直接跳转*/
            if (SvLightRouter.handleUri(webViewFragment.getActivity(), url)) {
                return true;
            }
            if (CommonUtils.isWebUrl(url)) {
                // Returning false lets the WebView load the URL itself, which skips the tab bar
                // update below.
                if (view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                view.loadUrl(url);
                // A URL matching the menu base shows the bottom tabs, and any other URL hides
                // them.
                if(SvLightMenus.isBaseUrl(webViewFragment.menu, url)){
                    webViewFragment.onMenuUrl();
                }else {
                    webViewFragment.onNonMenuUrl();
                }
                return true;
            } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
                    || url.startsWith("geo:0,0?q=") || url.startsWith("maps:") || url.startsWith("weixin:")
                    || url.startsWith("alipay:") || url.startsWith("alipays:") || url.startsWith("baiduwallet:")) {
                // A failure to start the external app is printed and falls through to return
                // false, so the WebView gets the URL instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    webViewFragment.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
