/*
 * Parses a JSON body with Gson into the class given at construction, which must be a BaseResponse
 * subtype for the cast to hold.
 */
package com.common.volley.http;

import android.text.TextUtils;

import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

public class JsonParser implements IParser<BaseResponse> {

    private Class<?> mClazz;

    public JsonParser(Class<?> clazz) {
        mClazz = clazz;
    }

    @Override
    public BaseResponse parse(String response, int protocol) {
        BaseResponse result = new BaseResponse();
        // Retcode -3 survives for an empty body or any exception, such as malformed JSON; a
        // successful parse is marked 200.
        result.setRetcode(-3);
        try {
            if (!TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                BaseResponse parsed = (BaseResponse)gson.fromJson(response, mClazz);
                parsed.setRetcode(200);
                result = parsed;
            }
        } catch (Exception e) {
            LogUtil.e("JsonParser", "exception while parsing json string " + response, e);
        }
        return result;
    }

}
