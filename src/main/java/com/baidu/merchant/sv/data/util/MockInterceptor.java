package com.baidu.merchant.sv.data.util;

import android.content.Context;

import d.ad;
import d.ae;
import d.ai;
import d.ar;
import d.at;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * mock拦截器
 */
public class MockInterceptor implements ad {

    //url关键字与mock文件名的map
    private Map<String, String> mockData = new HashMap<String, String>();
    private Context context;

    public MockInterceptor(Context context) {
        this.context = context;

    }

    /**
     * Picks a mock asset by URL; returns null when no key matches.
     */
    private String resolveMockData(ad.a_2 chain) {
        String fileName = findMockValue(chain.a().a().a().toString());
        if (fileName != null && !"".equals(fileName)) {
            return loadMockAsset(fileName);
        }
        return null;
    }

    /**
     * Returns the value of the first key found in the URL; HashMap order decides between
     * overlapping keys; "" means none.
     */
    private String findMockValue(String url) {
        for (Map.Entry<String, String> e : mockData.entrySet()) {
            if (url.contains(e.getKey())) {
                return e.getValue();
            }
        }
        return "";
    }

    //返回json里面的数据信息
    private String loadMockAsset(String fileName) {
        return AssetReader.readAssetFile(context, fileName);
    }

    /**
     * Answers with status 200, HTTP_1_0 and an application/json body made from the mock content.
     */
    @Override
    public ar intercept(ad.a_2 chain) throws IOException {
        String content = resolveMockData(chain);
        return new ar.a_2()
                .a(200)
                .a(content)
                .a(chain.a())
                .a(ai.HTTP_1_0)
                .a(at.create(ae.a("application/json"), content.getBytes()))
                .b("content-type", "application/json")
                .a();
    }
}
