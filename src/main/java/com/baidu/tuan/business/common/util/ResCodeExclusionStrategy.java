/*
 * A Gson exclusion strategy that, unless told to ignore result codes, skips any field named "res"
 * whenever the raw response JSON's top-level "code" is non-zero. Classes are never skipped.
 */
package com.baidu.tuan.business.common.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.json.JSONException;
import org.json.JSONObject;

final class ResCodeExclusionStrategy implements ExclusionStrategy {

    final boolean ignoreResultCode;

    final String responseJson;

    ResCodeExclusionStrategy(boolean ignore, String responseJson) {
        this.ignoreResultCode = ignore;
        this.responseJson = responseJson;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes attributes) {
        // Example: {"code":1,...} leaves res at its default, while "code":0 or no code (optInt
        // gives 0) lets res be read. Malformed JSON is printed and the field is kept. The JSON is
        // re-parsed for each "res" field.
        if ("res".equals(attributes.getName()) && !ignoreResultCode) {
            JSONObject obj = null;

            try {
                obj = new JSONObject(responseJson);

                if (obj.optInt("code") != 0) { // 异常json
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
