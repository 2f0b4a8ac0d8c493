/*
 * OkHttp interceptor that answers a request from an asset file when the request URL contains one
 * of the keys in mockData, and otherwise lets it go to the network. intercept asks
 * resolveMockData, which looks up the file name with findMockValue and reads the file through
 * AssetReader. Null content means the request passes through.
 */
package com.baidu.merchant.sv.data.util;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * mock拦截器
 */
public class MockInterceptor implements Interceptor {

    //url关键字与mock文件名的map
    private Map<String, String> mockData = new HashMap<String, String>();
    private Context context;

    public MockInterceptor(Context context) {
        this.context = context;

    }

    private String resolveMockData(Interceptor.Chain chain) {
        String fileName = findMockValue(chain.request().url().toString());
        if (fileName != null && !"".equals(fileName)) {
            return loadMockAsset(fileName);
        }
        return null;
    }

    /**
     * Returns the value of the first key found inside the URL. HashMap order is unspecified, so
     * when two keys both match, which one wins is not fixed. An empty string means no match.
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

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String content = resolveMockData(chain);
        // A missing or unreadable asset also yields null, so such requests still reach the
        // network.
        if (content == null) {
            return chain.proceed(chain.request());
        }
        // The fake response uses status 200, HTTP/1.0 and the file text as both its message and
        // its JSON body.
        return new Response.Builder()
                .code(200)
                .message(content)
                .request(chain.request())
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), content.getBytes()))
                .addHeader("content-type", "application/json")
                .build();
    }
}
