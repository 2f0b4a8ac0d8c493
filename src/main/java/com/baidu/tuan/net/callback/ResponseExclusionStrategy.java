/*
 * Gson exclusion strategy that skips any field named res when the raw response JSON carries a
 * non-zero code, leaving that field unset on error responses.
 */
package com.baidu.tuan.net.callback;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseExclusionStrategy implements ExclusionStrategy {

    final BaseCallback callback;
    final String json;

    ResponseExclusionStrategy(BaseCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public boolean shouldSkipClass(Class<?> arg0) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        if ("res".equals(field.getName())) {
            try {
                // The JSON is parsed again on every res lookup; a missing code reads as 0, and
                // malformed JSON keeps the field.
                if (new JSONObject(json).optInt("code") != 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
