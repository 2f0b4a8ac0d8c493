/*
 * Handles the welcome banner response by comparing a hash of the raw body with the hash the loader
 * keeps. Only when the content has changed does it rewrite the cached JSON file and pass the
 * result to the BannerCallback.
 */
package com.baidu.tuan.business.login;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.login.LoginWelcomeLoader.BannerCallback;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class BannerResponseCallback extends BaseCallback<SplashAdResponse> {
    
    final LoginWelcomeLoader loader;
    final BannerCallback callback;
    
    BannerResponseCallback(LoginWelcomeLoader loginWelcomeLoader, BannerCallback bannerCallback) {
        this.loader = loginWelcomeLoader;
        this.callback = bannerCallback;
    }

    @Override
    public void onSuccess(Request2 request, RequestResult result, SplashAdResponse response) {
        String hash = DensityUtil2.hash(result.getBody());
        // When the hash matches, the cache is left alone and callback.onSuccess is not called, so
        // the UI is told nothing new for an unchanged body. bannerJson is null when no cache
        // existed, so the first response always differs.
        if (!TextUtils.equals(hash, loader.bannerJson)) {
            String json = new String(result.getBody());
            JsonFileCache.writeFile(BUApplication.getInstance2(),
                    "login_welcome_banner_json", json);
            loader.bannerJson = hash;
            if (callback != null) {
                callback.onSuccess(response);
            }
        }
    }

    @Override
    public void showError(Request2 request, RequestResult result, String errorMsg) {
        // Failures are forwarded unchanged; the cached file and hash are left as they were.
        if (callback != null) {
            callback.onFailure(result, errorMsg);
        }
    }

}
