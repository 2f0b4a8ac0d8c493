/*
 * Handles the splash ad fetch by writing the raw response body to disk when its content has
 * changed. Nothing is displayed here; the ad is read from that cache on a later launch. It shares
 * the hash in SplashAdLoader.cachedJson with the loader.
 */
package com.baidu.tuan.business.splash;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.util.DensityUtil2;

class SplashAdResponseCallback extends
        BaseResponseCallback<SplashAdResponse> {

    final SplashAdLoader loader;

    SplashAdResponseCallback(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          SplashAdResponse result) {
        // The raw bytes are hashed the same way the loader hashes the file contents, so an
        // unchanged body skips the write.
        String hash = DensityUtil2.hash(response.getRawData());
        if (!TextUtils.equals(hash, loader.cachedJson)) {
            // 缓存JSON
            String json = new String(response.getRawData());
            JsonFileCache.writeFile(BUApplication.getInstance2(), SplashAdLoader.SPLASH_AD_JSON_FILE_NAME, json);
            loader.cachedJson = hash;
        }
    }

    /**
     * A failed fetch leaves the cache file and the stored hash as they were.
     */
    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {

    }
}
