/*
 * Returns the page's start parameters as one JSON object built from the activity intent: the
 * _params extra parsed as JSON with the data URI's query pairs laid over it, or the query pairs
 * alone when that extra is absent. Any exception, such as _params not being valid JSON, yields
 * failure 50015.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.Log;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 处理h5请求参数事件
 */
public class GetDataAction extends BaseAction {
    private static final String TAG = GetDataAction.class.getSimpleName();

    @Override
    public boolean needStatRunloop() {
        // 统计runloop时间
        return true;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer ctx, JSONObject data, Component schemeType, String actionName) {
        NativeResponse res;
        Intent i = ctx.getActivityContext().getIntent();
        String param = i.getStringExtra("_params");
        try {

            if (param != null) {
                JSONObject json = new JSONObject(param);
                Uri uri = i.getData();
                if (uri != null) {
                    // 从scheme 中获取参数
                    String query = uri.getEncodedQuery();
                    if (query != null) {
                        // Pairs are split on & and =, so only pieces with exactly one = and a
                        // non-empty value are kept; for ?a=1&b=x%20y&c&d=1=2 only a=1 and b=x y
                        // survive. Keys stay as encoded, and values are decoded as UTF-8 with +
                        // becoming a space.
                        String[] querys = query.split("&");
                        for (String queryItem : querys) {
                            String[] kv = queryItem.split("=");
                            if (kv.length == 2) {
                                String decode = URLDecoder.decode(kv[1], "UTF-8");
                                // put replaces a key already present from _params, so the URI
                                // value wins over the extra.
                                json.put(kv[0], decode);
                            }
                        }
                    }
                }
                res = NativeResponse.success(json);
            } else {
                // Same parsing as above, written into a fresh builder instead of the parsed extra.
                JsonStrBuilder.ObjBuilder ob = JsonStrBuilder.object();
                Uri uri = i.getData();
                if (uri != null) {
                    String query = uri.getEncodedQuery();
                    if (query != null)
                    {
                        String[] querys = query.split("&");
                        for (String query_item : querys) {
                            String[] kv = query_item.split("=");
                            if (kv.length == 2) {
                                String decode = URLDecoder.decode(kv[1], "UTF-8");
                                ob.put(kv[0], decode);
                            }
                        }
                    }
                }
                res = NativeResponse.success(ob.end());
                Log.d("getdata_scromp",res.toString());
            }

        } catch (Exception e) {
            Log.e(TAG, "getData failed", e);
            res = NativeResponse.fail(50015, "getData failed");
        }

        return res;
    }
}
