/*
 * A Gson ExclusionStrategy that drops the field named "res" while deserializing whenever the
 * stored response JSON has a nonzero "code". No class is ever skipped, and every other field is
 * always kept.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorCodeExclusionStrategy implements ExclusionStrategy {

    final MApiCache owner;
    final String responseJson;

    ErrorCodeExclusionStrategy(MApiCache owner, String responseJson) {
        this.owner = owner;
        this.responseJson = responseJson;
    }

    @Override
    public boolean shouldSkipClass(Class<?> c) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if ("res".equals(f.getName())) {
            // skip if has error
            try {
                // The JSON is parsed again on each "res" field check. If it is malformed, the
                // trace is printed and the field is kept.
                JSONObject o = new JSONObject(responseJson);
                // optInt gives 0 when "code" is missing or not a number, so such a response keeps
                // "res".
                if (0 != o.optInt("code")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
