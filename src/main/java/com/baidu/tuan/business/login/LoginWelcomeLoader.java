/*
 * Loads the login welcome banner, keeping a hash of the last cached banner JSON in bannerJson. The
 * constructor hashes the cached file. loadBanner posts the request, and BannerResponseCallback
 * compares hashes, rewrites the cache and notifies the caller only when the content has changed.
 */
package com.baidu.tuan.business.login;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class LoginWelcomeLoader {

    private BUFragment fragment;
    private BaseCallback<SplashAdResponse> callback;
    private Request2 request;
    // 缓存的banner json的摘要
    String bannerJson;

    /**
     * bannerJson stays null when the cache file is missing or empty.
     */
    public LoginWelcomeLoader(BUFragment fragment) {
        this.fragment = fragment;
        String json = JsonFileCache.readFile(BUApplication.getInstance2(),
                "login_welcome_banner_json");
        if (!TextUtils.isEmpty(json)) {
            bannerJson = DensityUtil2.hash(json.getBytes());
        }
    }
    
    public void cancelRequest() {
        if (fragment != null && request != null) {
            fragment.getAccountManager().cancel(request, true);
        }
        // The reference is cleared even when there is no fragment to cancel through.
        request = null;
    }

    public void loadBanner(BannerCallback bannerCallback) {
        cancelRequest();
        // The callback wrapper is built once, so it keeps the BannerCallback from the first
        // loadBanner call, and later arguments are not used.
        if (callback == null) {
            callback = new BannerResponseCallback(this, bannerCallback);
        }
        String url = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> params = new HashMap<String, Object>();
        // type is sent as the string "6".
        params.put("type", "6");
        request = new Request2.Builder().post(url + "/homepage/homescreen/getInfo", params)
                .setResponseClass(SplashAdResponse.class).build();
        fragment.getAccountManager().execute(request, callback);
    }

    public static interface BannerCallback {

        public void onSuccess(SplashAdResponse result);

        public void onFailure(RequestResult result, String errorMsg);
    }

}
