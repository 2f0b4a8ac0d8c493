/*
 * Starts at most one preload for each new keyword and URL pair. preload hands the caller's
 * strategy to repreload. repreload compares the strategy's URL and the keyword with the last pair
 * it acted on. It then either preconnects to the URL, or cancels the previous data preload and
 * starts a new one. The two fields hold that last pair. They are the only state carried between
 * calls, so calls are only meaningful in sequence.
 */
package com.baidu.browser.sailor.feature.preload;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.core.util.Logger2;
import com.baidu.browser.sailor.platform.featurecenter.Feature;
import com.baidu.browser.sailor.webkit.BdWebView;
import com.baidu.webkit.sdk.WebView;

public class PreloadFeature extends Feature {
    /**
    * DNS预解析 值域:0
    * TCP/SSL握手预连接 值域:1
    * 预加载DATA数据 值域:2
    * 预加载客户端资源 值域:3
     */
    public enum PreloadType {DNS_PRE_RESOLVE, TCP_PRE_CONNECT, DATA_PRE_REQUEST, PRE_RENDER};
    
    public static class PreloadStrategy {
        private String url;
        private byte type;
        private PreloadType preloadType;
        
        public PreloadType getPreloadType() {
            return preloadType;
        }
    }
    
    /**
     * Last keyword and URL accepted by repreload. Both are null until the first accepted call.
     */
    private String preloadKeyword;
    private String preloadUrl;
    
    private void repreload(final String aKeyword, final String aUrl, PreloadStrategy preloadStrategy) {
        Logger2.debug("aKeyword: " + aKeyword + ", aUrl: " + aUrl
                + ", mPreloadKeyword: " + preloadKeyword + ", mPreloadUrl: " + preloadUrl);
    
        if (preloadStrategy == null) {
            Logger2.error("can not find correct strategy." + aUrl);
            return;
        }
        
        PreloadType preloadType = preloadStrategy.getPreloadType();
        Logger2.debug(preloadStrategy.url + ", type: " + preloadStrategy.type);

        // This local shadows the field, so the last accepted URL is read as this.preloadUrl below.
        final String preloadUrl =  preloadStrategy.url;
        
        // Both values must differ from the recorded pair, not just one. Example: the last pair was
        // keyword "a" with URL U1. Keyword "b" with U1 is skipped, and so is keyword "a" with U2.
        // An empty keyword or an empty strategy URL is also skipped.
        if (!TextUtils.isEmpty(aKeyword) && !TextUtils.isEmpty(preloadUrl)
                && !TextUtils.equals(aKeyword, preloadKeyword)
                && !TextUtils.equals(preloadUrl, this.preloadUrl)) {
            final Context ctx = this.getContext();
            Logger2.debug("get new keyword and sug item, repreload new item. preloadUrl: "
                    + preloadUrl);
            // DNS_PRE_RESOLVE and PRE_RENDER match neither branch, yet they still overwrite the
            // recorded pair below.
            if (preloadType == PreloadType.TCP_PRE_CONNECT) {
                WebView.preconnectUrl(preloadUrl, ctx);
            } else if (preloadType == PreloadType.DATA_PRE_REQUEST) {
                // Cancels whatever URL was recorded last, whichever type recorded it, before
                // starting the new data preload.
                if (!TextUtils.isEmpty(this.preloadUrl)) {
                    BdWebView.cancelPreload(this.preloadUrl);
                }
                BdWebView.startPreload(preloadUrl);
            }

            preloadKeyword = aKeyword;
            this.preloadUrl = preloadUrl;
        }
    }
    
    /**
     * The source's URL is used only in repreload's log and error messages. The strategy alone
     * decides what gets preloaded.
     */
    public void preload(final String aKeyword, final PreloadSource aSource, PreloadStrategy preloadStrategy) {
        final String aUrl = aSource.getUrl();
        repreload(aKeyword, aUrl, preloadStrategy);
    }
    
    protected PreloadFeature() {
        super(null);
    }

    @Override
    public String getName() {
        return "PRELOAD";
    }
}
