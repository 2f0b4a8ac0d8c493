package com.baidu.tuan.business.svlight.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SvLightRouter {

    public static boolean handleUri(Context context, String uri) {
        if (CommonUtils.isEmpty(uri)) {
            return false;
        }

        Uri parsedUri = Uri.parse(uri);
        String scheme = parsedUri.getScheme();
        String host = parsedUri.getHost();
        List<String> pathSegments = parsedUri.getPathSegments();

        // Matched by case-sensitive prefix on the raw string, not by the parsed scheme, so only
        // these three spellings are forwarded.
        if (uri.startsWith("bnm://") || uri.startsWith("BaiduNuomiMerchant://")
            || uri.startsWith("baidunuomimerchant://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, parsedUri));
            return true;
        } else if (CommonUtils.equalsText(scheme, "bnmjs") || CommonUtils.equalsText(scheme, "bnmjson")) {
            if (CommonUtils.equalsText(host, "page")) {
                if (pathSegments == null || pathSegments.size() < 1) {
                    return false;
                }

                String path = "bnm://" + parsedUri.getPathSegments().get(0);
                String query = buildQueryString(parsedUri);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path + query)));
                return true;
            } else if (CommonUtils.equalsText(host, "call")) {
                if (pathSegments == null || pathSegments.size() < 2) {
                    return false;
                }

                String classPathName = pathSegments.get(0);
                String methodName = pathSegments.get(1);

                // Invokes the bridge class and method named by the path with the query arguments
                try {
                    JSONObject paramJson = buildArgsJson(parsedUri);
                    String classPath = "com.baidu.tuan.business.svlight.bridge." + classPathName;
                    Class aClass = Class.forName(classPath);
                    // getMethod finds only public methods taking a single JSONObject, and
                    // newInstance needs an accessible no-argument constructor.
                    Method method = aClass.getMethod(methodName, JSONObject.class);
                    method.setAccessible(true);
                    String str = (String) method.invoke(aClass.newInstance(), paramJson);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns true even when lookup or the call failed; each failure is only printed.
                return true;
            } else if (CommonUtils.equalsText(host, "plugin")) {
                return true;
            }
            return true;
        }

        return false;
    }

    /**
     * Returns an empty object when the query is empty, the scheme is neither form, or args is
     * missing or not valid JSON. For bnmjs each name maps to its first value as a string: ?a=1&a=2
     * gives {"a":"1"}.
     */
    private static JSONObject buildArgsJson(Uri parsedUri) {
        JSONObject paramJson = new JSONObject();
        if (!CommonUtils.isEmpty(parsedUri.getQuery())) {
            String scheme = parsedUri.getScheme();

            if (CommonUtils.equalsText(scheme, "bnmjs")) {
                try {
                    Set<String> queryParameterNames = parsedUri.getQueryParameterNames();
                    if (queryParameterNames != null && queryParameterNames.size() > 0) {
                        for (String queryParameterName : queryParameterNames) {
                            String param = parsedUri.getQueryParameter(queryParameterName);
                            paramJson.put(queryParameterName, param);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (CommonUtils.equalsText(scheme, "bnmjson")) {
                String args = parsedUri.getQueryParameter("args");
                if (!CommonUtils.isEmpty(args)) {
                    try {
                        paramJson = new JSONObject(args);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return paramJson;
    }

    /**
     * Returns an empty string or a query starting with ?. bnmjs copies the query as getQuery
     * returns it; bnmjson turns each key of the args object into an encoded pair, so args={"a":"x
     * y"} gives ?a=x%20y.
     */
    private static String buildQueryString(Uri parsedUri) {
        String query = "";
        if (!CommonUtils.isEmpty(parsedUri.getQuery())) {
            String scheme = parsedUri.getScheme();

            if (CommonUtils.equalsText(scheme, "bnmjs")) {
                query = "?" + parsedUri.getQuery();
            } else if (CommonUtils.equalsText(scheme, "bnmjson")) {
                String args = parsedUri.getQueryParameter("args");
                if (!CommonUtils.isEmpty(args)) {
                    try {
                        JSONObject params = new JSONObject(args);
                        boolean firstParam = true;
                        Iterator<String> keys = params.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = params.getString(key);
                            if (firstParam) {
                                query += "?" + Uri.encode(key) + "=" + Uri.encode(value);
                                firstParam = false;
                            } else {
                                query += "&" + Uri.encode(key) + "=" + Uri.encode(value);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return query;
    }
}
