/*
 * Fetches the home-screen ad data for the splash and keeps a copy on disk up to date. The
 * constructor hashes the JSON already in the cache file. load cancels any pending request and
 * sends a new one with the login ticket. SplashAdResponseCallback rewrites the file only when the
 * response's hash differs, and SplashActivity reads that file on the next launch.
 */
package com.baidu.tuan.business.splash;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页的广告请求加载器
 */
public class SplashAdLoader {
    public static final String SPLASH_AD_JSON_FILE_NAME = "splash_ad_json";

    public interface SplashAdListener {
    }

    private MapiService service;
    private BaseResponseCallback<SplashAdResponse> responseCallback;
    private MapiRequest request;
    /**
     * Holds the hash of the cached JSON, not the JSON itself. It is null when no cache exists, so
     * any response counts as different and is written; the callback updates it after each write.
     */
    String cachedJson;
    private SplashAdListener listener;

    public SplashAdLoader(MapiService service, SplashAdListener listener) {
        this.service = service;
        this.listener = listener;

        String json = JsonFileCache.readFile(BUApplication.getInstance2(), SPLASH_AD_JSON_FILE_NAME);
        if (!TextUtils.isEmpty(json)) {
            cachedJson = DensityUtil2.hash(json.getBytes());
        }
    }

    public void load() {
        // Cancelling first keeps only one request in flight. The callback object is created once
        // and reused.
        cancel();

        if (responseCallback == null) {
            responseCallback = new SplashAdResponseCallback(this);
        }

        String cmd = ApiUrlProvider.getInstance().getApiUrl(false)
                + "/homepage/homescreen/getInfo";

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("ticket", BUApplication.getPreference().getLoginTicket());
        request = MapiRequestFactory.create(cmd, SplashAdResponse.class, args);
        service.exec(request, responseCallback);
    }

    public void cancel() {
        if (service != null && request != null) {
            service.abort(request, responseCallback, true);
        }
        // Cleared so that a repeated cancel does not abort again.
        request = null;
    }
}
