/*
 * Decides whether two JSON request descriptions are the same request by checking url, cacheType,
 * headers, params, body, respType and sidFlag in that order, stopping at the first difference. The
 * first request's prehttpExclude array lists keys whose presence and value are ignored. A
 * non-empty list also relaxes the url check to host plus query and makes plain bodies compare as
 * query strings. The one flat exclude set applies at every level of nested objects in headers,
 * params and JSON bodies, but not inside arrays.
 */
package com.baidu.bainuo.component.provider.prehttp.match;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完全匹配规则：<br/>
 * 1、url必须一致（有排除项时只比较host与query）<br/>
 * 2、参数、headers、body严格一致<br/>
 *
 * 参数排除：prehttpExclude<br/>
 * 1、参数指定排除：不校验该参数是否存在，值是什么<br/>
 * 2、header 指定排除：不校验该header是否存在，值是什么<br/>
 * 3、body 指定排除：不校验该body的key是否存在，值是什么<br/>
 */
public class StrictRequestMatcher implements RequestMatcher {

    /**
     * Only the keys matter and the values are placeholders. A missing or empty array yields null,
     * which the checks treat as no exclusions, so the url and plain bodies then need exact
     * equality.
     */
    private Map<String, Object> getExcludes(JSONObject JSONRequest) throws JSONException {
        Map<String, Object> excludes = null;
        JSONArray array = JSONRequest.optJSONArray("prehttpExclude");
        if (array != null && array.length() > 0) {
            int len = array.length();
            excludes = new ArrayMap<>(len);
            for (int i = 0; i < len; i++) {
                String exclude = array.getString(i);
                excludes.put(exclude, new Object());
            }
        }
        return excludes;
    }

    /**
     * Only the second request's Content-Type is read, ignoring case. Any value containing json,
     * such as application/json; charset=utf-8, selects JSON comparison.
     */
    private boolean isBodyJsonType(JSONObject JSONRequest) {
        boolean result = false;
        JSONObject headers = JSONRequest.optJSONObject("headers");
        if (headers != null) {
            String contentType = headers.optString("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                contentType = contentType.toLowerCase();
                if (contentType.contains("json")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * If both bodies are absent they match; if exactly one is absent they do not.
     */
    private boolean matchBody(JSONObject JSONRequest1, JSONObject JSONRequest2, Map<String, Object> excludes) {
        boolean result = false;
        Object body1 = JSONRequest1.opt("body");
        Object body2 = JSONRequest2.opt("body");
        if (body1 == null && body2 == null) {
            result = true;
        } else if (body1 != null && body2 != null) {
            // Each side may be a string or an object. A string that fails to parse, or any other
            // type, makes the match fail.
            if (isBodyJsonType(JSONRequest2)) {
                JSONObject jsonObject1 = null;
                JSONObject jsonObject2 = null;
                if (body2 instanceof String) {
                    try {
                        jsonObject2 = new JSONObject((String) body2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (body2 instanceof JSONObject) {
                    jsonObject2 = (JSONObject) body2;
                } else {
                    return false;
                }
                if (body1 instanceof String) {
                    try {
                        jsonObject1 = new JSONObject((String) body1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (body1 instanceof JSONObject) {
                    jsonObject1 = (JSONObject) body1;
                } else {
                    return false;
                }
                result = matchJSON(jsonObject1, jsonObject2, excludes, true);
            } else {
                // A non-JSON body is compared like a url query when there are exclusions, and by
                // exact text otherwise.
                if (excludes != null && !excludes.isEmpty()) {
                    return matchQuery(body1.toString(), body2.toString(), excludes);
                }
                return body1.toString().equals(body2.toString());
            }
        }
        return result;
    }

    private boolean matchCacheType(JSONObject JSONRequest1, JSONObject JSONRequest2, Map<String, Object> excludes) {
        // A missing cacheType counts as disable, so an absent field equals an explicit disable.
        String cacheType1 = JSONRequest1.optString("cacheType", "disable");
        String cacheType2 = JSONRequest2.optString("cacheType", "disable");
        return cacheType1.equals(cacheType2);
    }

    private boolean matchHeaders(JSONObject JSONRequest1, JSONObject JSONRequest2, Map<String, Object> excludes) {
        JSONObject headers1 = JSONRequest1.optJSONObject("headers");
        JSONObject headers2 = JSONRequest2.optJSONObject("headers");
        return matchJSON(headers1, headers2, excludes, true);
    }

    /**
     * 匹配两个json<br/>
     *
     * @param jsonObject1 json1
     * @param jsonObject2 json2
     * @param excludes    不参与比较的key
     * @param strict      是否为严格模式：严格模式下要求两个json的key数量一致，不严格则不进行此校验
     * @return 是否相同
     */
    private boolean matchJSON(JSONObject jsonObject1, JSONObject jsonObject2, Map<String, Object> excludes, boolean strict) {
        // Walks the second object's keys and counts down both sizes as keys match; the counts must
        // end equal, which shows the first object has no extra key outside the exclusions. Example
        // with excludes {ts}: first {a:1, ts:5, x:2} against second {a:1, ts:7} starts at 3 and 2.
        // Key a matches, giving 2 and 1, and ts drops both to 1 and 0. Since 1 ≠ 0, the match
        // fails on x; without x the counts end at 0 and 0 and it matches.
        boolean result = false;
        if (jsonObject1 == null && jsonObject2 == null) {
            result = true;
        } else if (jsonObject1 != null && jsonObject2 != null) {
            int length1 = jsonObject1.length();
            int length2 = jsonObject2.length();
            // Without exclusions, objects of different sizes can never match, so this fails early.
            if (strict && (length1 != length2) && (excludes == null || excludes.isEmpty())) {
                return false;
            }
            Iterator<String> it = jsonObject2.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (excludes != null && excludes.containsKey(key)) {
                    if (strict) {
                        if (jsonObject1.opt(key) != null) {
                            length1--;
                        }
                        if (jsonObject2.opt(key) != null) {
                            length2--;
                        }
                    }
                    continue;
                }
                // A key that the first object lacks makes this fail.
                if (!matchObject(jsonObject1.opt(key), jsonObject2.opt(key), excludes)) {
                    return false;
                }
                length1--;
                length2--;
            }
            // Excluded keys that only the first object holds were not visited by the loop, so they
            // are discounted here.
            if (strict) {
                if (excludes != null) {
                    for (String key : excludes.keySet()) {
                        if (jsonObject1.opt(key) != null && jsonObject2.opt(key) == null) {
                            length1--;
                        }
                    }
                }
                result = length1 == length2;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * The arrays must have equal length and then be equal by JSONArray.equals. Exclusions are not
     * applied inside arrays.
     */
    private boolean matchJSONArray(JSONArray jsonArray1, JSONArray jsonArray2, Map<String, Object> excludes) {
        boolean result = false;
        if (jsonArray1 == null && jsonArray2 == null) {
            result = true;
        } else if (jsonArray1 != null && jsonArray2 != null) {
            int length1 = jsonArray1.length();
            int length2 = jsonArray2.length();
            if (length1 != length2) {
                result = false;
            } else {
                result = jsonArray1.equals(jsonArray2);
            }
        }
        return result;
    }

    /**
     * Other values compare with equals, so their types must agree: the string "1" never matches
     * the number 1, and an Integer never matches a Long of the same value.
     */
    private boolean matchObject(Object object1, Object object2, Map<String, Object> excludes) {
        boolean result = false;
        if (object1 == null && object2 == null) {
            result = true;
        } else if (object1 != null && object2 != null) {
            if (object1 instanceof JSONObject && object2 instanceof JSONObject) {
                result = matchJSON((JSONObject) object1, (JSONObject) object2, excludes, true);
            } else if (object1 instanceof JSONArray && object2 instanceof JSONArray) {
                result = matchJSONArray((JSONArray) object1, (JSONArray) object2, excludes);
            } else {
                result = object1.equals(object2);
            }
        }
        return result;
    }

    private boolean matchParams(JSONObject JSONRequest1, JSONObject JSONRequest2, Map<String, Object> excludes) {
        JSONObject params1 = JSONRequest1.optJSONObject("params");
        JSONObject params2 = JSONRequest2.optJSONObject("params");
        return matchJSON(params1, params2, excludes, true);
    }

    /**
     * With exclusions, both strings are split on & and compared pair by pair in order, so a=1&b=2
     * does not match b=2&a=1. Names must agree at each position. Values must agree unless the name
     * is excluded or neither side has one. Example with excludes {t}: a=1&t=5 matches a=1&t=9, but
     * a=1&b=2 does not match a=1&b=3.
     */
    private boolean matchQuery(String query1, String query2, Map<String, Object> excludes) {
        if (TextUtils.isEmpty(query1) && TextUtils.isEmpty(query2)) {
            return true;
        } else if (TextUtils.isEmpty(query1) || TextUtils.isEmpty(query2)) {
            return false;
        }
        if (excludes != null && !excludes.isEmpty()) {
            String[] params1 = query1.split("&");
            String[] params2 = query2.split("&");
            if (params1.length != params2.length) {
                return false;
            }
            for (int i = 0; i < params1.length; i++) {
                String param1 = params1[i];
                String param2 = params2[i];
                String[] kv1 = param1.split("=");
                String[] kv2 = param2.split("=");
                // A piece that is only = splits into no parts and fails.
                if (kv1.length < 1 || kv2.length < 1) {
                    return false;
                }
                if (!kv1[0].equals(kv2[0])) {
                    return false;
                }
                // If both sides have length 1, neither has a value (flag versus flag) and the pair
                // passes. A pair like a=1 versus a fails unless a is excluded.
                if ((kv1.length != 1 || kv2.length != 1) && !excludes.containsKey(kv1[0]) && ((kv1.length != kv2.length) || !kv1[1].equals(kv2[1]))) {
                    return false;
                }
            }
            return true;
        }
        return query1.equals(query2);
    }

    /**
     * A missing respType counts as json.
     */
    private boolean matchRespType(JSONObject JSONRequest1, JSONObject JSONRequest2) {
        String respType1 = JSONRequest1.optString("respType", "json");
        String respType2 = JSONRequest2.optString("respType", "json");
        return respType1.equals(respType2);
    }

    /**
     * A missing sidFlag counts as false.
     */
    private boolean matchSidFlag(JSONObject JSONRequest1, JSONObject JSONRequest2) {
        boolean sidFlag1 = JSONRequest1.optBoolean("sidFlag", false);
        boolean sidFlag2 = JSONRequest2.optBoolean("sidFlag", false);
        return sidFlag1 == sidFlag2;
    }

    private boolean matchUrl(JSONObject JSONRequest1, JSONObject JSONRequest2, Map<String, Object> excludes) throws JSONException, URISyntaxException {
        boolean result = false;
        String url1 = JSONRequest1.getString("url");
        String url2 = JSONRequest2.getString("url");
        if (excludes != null && !excludes.isEmpty()) {
            Uri uri1 = Uri.parse(url1);
            Uri uri2 = Uri.parse(url2);
            String host1 = uri1.getHost();
            String host2 = uri2.getHost();
            if (!TextUtils.isEmpty(host1) && !TextUtils.isEmpty(host2) && host1.equals(host2)) {
                String query1 = uri1.getQuery();
                String query2 = uri2.getQuery();
                result = matchQuery(query1, query2, excludes);
            }
        } else {
            result = url1.equals(url2);
        }
        return result;
    }

    @Override
    public boolean match(JSONObject JSONRequest1, JSONObject JSONRequest2) {
        boolean result = false;
        if (JSONRequest1 != null && JSONRequest2 != null) {
            try {
                Map<String, Object> excludes = getExcludes(JSONRequest1);
                if (matchUrl(JSONRequest1, JSONRequest2, excludes)
                        && matchCacheType(JSONRequest1, JSONRequest2, excludes)
                        && matchHeaders(JSONRequest1, JSONRequest2, excludes)
                        && matchParams(JSONRequest1, JSONRequest2, excludes)
                        && matchBody(JSONRequest1, JSONRequest2, excludes)
                        && matchRespType(JSONRequest1, JSONRequest2)
                        && matchSidFlag(JSONRequest1, JSONRequest2)) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
