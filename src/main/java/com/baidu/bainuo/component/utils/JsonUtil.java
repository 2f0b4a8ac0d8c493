/*
 * Null-tolerant readers for single fields of a Gson JsonObject. The opt methods fall back to a
 * default on any problem, while getString throws JsonParseException when the field is absent or
 * cannot be read as a string.
 */
package com.baidu.bainuo.component.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class JsonUtil {             // Util  -  JSON工具类，包装一些JSON操作

    /**
     * 从JsonNode中获取某一个key的字符串值。如果值为空或者fromJsonNode为Null，则返回空字符串
     */
    public static String optString(JsonObject fromJsonNode, String key) {
        return optString(fromJsonNode, key, "");
    }

    /**
     * 从JsonNode中获取某一个key的字符串值。如果值为空或者fromJsonNode为Null，则返回defaultValue
     */
    public static String optString(JsonObject fromJsonNode, String key, String defaultValue) {
        String ret = defaultValue;
        // Any exception from get or getAsString, such as for an object or array value, is
        // swallowed and leaves the default; an empty string also falls back to it.
        try {
            if (fromJsonNode != null) {
                JsonElement valueNode = fromJsonNode.get(key);
                if (valueNode != null) {
                    String value = valueNode.getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        ret = value;
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static int optInt(JsonObject fromJsonNode, String key, int defaultValue) {
        int ret = defaultValue;
        try {
            if (fromJsonNode != null) {
                JsonElement valueNode = fromJsonNode.get(key);
                if (valueNode != null) {
                    // A value getAsInt cannot convert, such as non-numeric text, is caught and
                    // defaultValue is kept.
                    ret = valueNode.getAsInt();
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 从JsonNode中获取某一个key的字符串值，字段不存在或不是字符串时抛出异常；fromJsonNode为Null时返回空字符串
     */
    public static String getString(JsonObject fromJsonNode, String key) throws JsonParseException {
        String ret = "";
        if (fromJsonNode != null) {
            JsonElement valueNode = fromJsonNode.get(key);
            if (valueNode != null) {
                // Any conversion failure from getAsString is rethrown as a JsonParseException
                // whose message includes the whole object text and the key.
                try {
                    ret = valueNode.getAsString();
                } catch (Exception e) {
                    throw new JsonParseException(fromJsonNode + " don't have string field " + key);
                }
                if (ret == null) {
                    throw new JsonParseException(fromJsonNode + " don't have string field " + key);
                }
            } else {
                // 没有该字段
                throw new JsonParseException(fromJsonNode + " don't have string field " + key);
            }
        }
        return ret;
    }
}
