/*
 * Holds one action answer, unchanged after construction, and renders it as the JSON object the
 * page receives; toJson builds that object and toString returns its text. The factories fix errno
 * 0 with "success" for success and, in the plain fail, -1 with "fail". The choice of form for the
 * data happens in jsonData, case by case.
 */
package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The answer of a native action to the page: {"errno":..,"errmsg":..,"data":..}. errno 0 is
 * success. The data goes to the page as JSON where it is JSON (an object, an array, or text that
 * parses as one), else as a string; with {@link #RET_TYPE_STRING} it is always a string.
 */
public class NativeResponse implements NoProguard {

    public static final int RET_TYPE_JSON = 0;
    public static final int RET_TYPE_STRING = 1;

    private final long errno;
    private final String errmsg;
    private final Object data;
    private final int retType;

    public NativeResponse(long errno, String errmsg) {
        this(errno, errmsg, null, RET_TYPE_JSON);
    }

    public NativeResponse(long errno, String errmsg, Object data) {
        this(errno, errmsg, data, RET_TYPE_JSON);
    }

    public NativeResponse(long errno, String errmsg, Object data, int retType) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
        this.retType = retType;
    }

    public static NativeResponse success() {
        return new NativeResponse(0L, "success");
    }

    public static NativeResponse success(Object data) {
        return new NativeResponse(0L, "success", data);
    }

    public static NativeResponse success(Object data, int retType) {
        return new NativeResponse(0L, "success", data, retType);
    }

    public static NativeResponse fail() {
        return new NativeResponse(-1L, "fail");
    }

    public static NativeResponse fail(long errno, String errmsg) {
        return new NativeResponse(errno, errmsg);
    }

    public static NativeResponse fail(long errno, String errmsg, Object data) {
        return new NativeResponse(errno, errmsg, data);
    }

    public long getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getData() {
        return data;
    }

    public int getRetType() {
        return retType;
    }

    /**
     * Chooses the form of "data": null becomes JSONObject.NULL so the key is still written,
     * RET_TYPE_STRING forces String.valueOf, and any other retType takes the JSON path.
     */
    private Object jsonData() {
        if (data == null) {
            return JSONObject.NULL;
        }
        if (retType == RET_TYPE_STRING) {
            return String.valueOf(data);
        }
        // Values that already have a JSON form go through unchanged.
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof Number
                || data instanceof Boolean) {
            return data;
        }
        String text = data.toString();
        String trimmed = text.trim();
        // Only text that opens with a brace or bracket is tried as JSON; e.g. " {\"a\":1} " parses
        // to an object, while "[1] tail" is kept as text because tokener.more() finds something
        // after the value.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                JSONTokener tokener = new JSONTokener(trimmed);
                Object value = tokener.nextValue();
                if (!tokener.more()) {
                    return value;
                }
            } catch (JSONException e) {
                // not JSON: goes to the page as a string
            }
        }
        // The untrimmed text is returned, so leading or trailing spaces reach the page.
        return text;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            // A null message is written as an empty string.
            json.put("errmsg", errmsg == null ? "" : errmsg);
            json.put("data", jsonData());
        } catch (JSONException e) {
            // keys are never null
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
