/*
 * Keeps a list of guide entries parsed from JSON, backed by a file cache named "guide_json" and
 * refreshed from the server at most once every five minutes. The singleton's constructor loads the
 * cached JSON, hashes it and parses it into the list. On Honeycomb or later, when the stored
 * version code is below 38, it first overwrites the cache with the bundled asset. refresh sends
 * the request with this object as the callback. onSuccess rewrites the cache and the list only
 * when the body's hash changes, and onError resets the timestamp. findByBizId then looks entries
 * up by business id.
 */
package com.baidu.tuan.business.common.util;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newhome.model.CompIconResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.util.DensityUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideDataManager extends BaseResponseCallback<CompIconResponse> {
    private static GuideDataManager instance;
    private List<CompIconResponse.CompData> guides = new ArrayList<>();
    private long lastUpdateTime;
    private MapiRequest request;
    private MapiService requestCallback;
    private String guideHash;

    private GuideDataManager() {
        // 用assets中的引导数据覆盖本地缓存
        if (UrlHelper.isHoneycombOrLater() && BUApplication.getPreference().getCurVersionCode() < 38) {
            String assets = loadFromAssets();
            JsonFileCache.writeFile(BUApplication.getInstance2(), "guide_json", assets);
        }
        lastUpdateTime = 0;
        String json = JsonFileCache.readFile(BUApplication.getInstance2(), "guide_json");
        if (!TextUtils.isEmpty(json)) {
            guideHash = DensityUtil2.hash(json.getBytes());
            updateGuides(CommonUtils.fromJson2(CompIconResponse.class, json));
        }
    }

    public static GuideDataManager getInstance() {
        if (instance == null) {
            synchronized (GuideDataManager.class) {
                if (instance == null) {
                    instance = new GuideDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * The list is cleared first, so a null or incomplete response leaves it empty instead of
     * keeping the old entries; null items are skipped.
     */
    private void updateGuides(CompIconResponse response) {
        guides.clear();
        if (response != null && response.res != null && response.res.data != null) {
            for (CompIconResponse.CompData compData : response.res.data) {
                if (compData != null) {
                    guides.add(compData);
                }
            }
        }
    }

    /**
     * 主动触发引导数据刷新
     *
     * @param mapiService
     *         mapi接口
     */
    public static synchronized void refresh(MapiService mapiService) {
        if (!UrlHelper.isHoneycombOrLater()) {
            return;
        }
        // Returns early when the last attempt was 5 minutes (300000 ms) ago or less.
        // lastUpdateTime starts at 0 and is reset to 0 on error, so the first refresh and the one
        // after a failure go through. Otherwise any recorded request is aborted before a new one
        // is sent.
        if (ServerTimeManager.getServerTime() - getInstance().lastUpdateTime <= 5 * 60 * 1000) {
            return;
        } else {
            cancelRequest();
        }

        if (mapiService != null) {
            // The timestamp is set when the request is sent, so another refresh within five
            // minutes returns early even if this request has not finished.
            getInstance().lastUpdateTime = ServerTimeManager.getServerTime();
            getInstance().requestCallback = mapiService;

            Map<String, String> params = new HashMap<String, String>();

            // Uses the plain address unless HTTPS is enabled, with an empty parameter map.
            String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/bmapi/guide/find";
            getInstance().request = MapiRequestFactory.create(url, CompIconResponse.class, params);

            getInstance().requestCallback.exec(getInstance().request, getInstance());
        }
    }

    /**
     * 取消正在请求的任务
     */
    private static synchronized void cancelRequest() {
        if (getInstance().request != null && getInstance().requestCallback != null) {
            getInstance().requestCallback.abort(getInstance().request, getInstance(), true);
        }

        getInstance().request = null;
    }

    /**
     * 根据businessId获取信息
     */
    public CompIconResponse.CompData findByBizId(String bizId) {
        if (guides != null) {
            for (CompIconResponse.CompData compData : guides) {
                if (compData != null && CommonUtils.equalsText(compData.bizId, bizId)) {
                    return compData;
                }
            }
        }
        return null;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CompIconResponse result) {
        getInstance().lastUpdateTime = ServerTimeManager.getServerTime();
        // The hash covers the raw response text rather than the parsed object, so any change in
        // the body, even formatting, triggers a cache rewrite and a list rebuild.
        String content = new String(response.getRawData());
        String newHash = DensityUtil2.hash(content.getBytes());
        if (!CommonUtils.equalsText(newHash, guideHash)) {
            guideHash = newHash;
            JsonFileCache.writeFile(BUApplication.getInstance2(), "guide_json", content);
            updateGuides(result);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        getInstance().lastUpdateTime = 0;
    }


    /**
     * Reads the bundled "guide_json" asset line by line and joins the lines with no separator. On
     * an IOException it prints the stack trace and returns whatever was read, possibly an empty
     * string; both streams are closed in finally.
     */
    public String loadFromAssets() {
        StringBuilder result = new StringBuilder();
        BufferedReader bf = null;
        InputStream is = null;
        try {
            is = BUApplication.getInstance2().getAssets().open("guide_json");
            bf = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

}
