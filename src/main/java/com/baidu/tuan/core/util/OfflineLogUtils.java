package com.baidu.tuan.core.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the extra parameters ("ComExtraParams") attached to offline statistics logs.
 */
public class OfflineLogUtils {

    public static ExtraParamsBuilder newExtraParamsBuilder() {
        return new ExtraParamsBuilder();
    }

    /**
     * Collects name/value pairs, skipping empty names and null values, into one JSON object text.
     */
    public static class ExtraParamsBuilder {
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public ExtraParamsBuilder add(String key, String value) {
            if (key != null && key.length() > 0 && value != null) {
                params.put(key, value);
            }
            return this;
        }

        public ExtraParamsBuilder add(Map<String, String> map) {
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    add(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public String build() {
            return new JSONObject(params).toString();
        }
    }
}
