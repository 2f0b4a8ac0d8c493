/*
 * Fires the HTTP pre-requests that a component page declares, before the page itself runs.
 * execPrequest resolves the page from the intent, sets the signing customerId, and fills the
 * shared dataMap through prepareMapData with account, env, device, location and page values. For
 * each declared preload it then substitutes BNJS key SJNB placeholders in the params and URL with
 * tokenParse, re-signs any sign value, and passes the result to the prehttp native action. dataMap
 * and customerId are static, and execPrequest fills them before dealParams and dealUri read them.
 */
package com.baidu.bainuo.component.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.provider.ProviderManager;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预请求加载
 * 
 */
public class PreJsRequestLoader implements NoProguard {

    private static final String TAG = "PreJsRequestLoader";
    // 定义哪些字符开始取替换数据
    static final String BEGIN = "BNJS";
    /**
     * BEGIN and END each have four characters, and tokenParse uses those lengths to cut the
     * markers out of the text.
     */
    static final String END = "SJNB";

    /**
     * Holds replacement values keyed as account.x, env.x, device.x, location.x, bare page
     * parameter names and timestamp. The env. and device. entries survive between pre-requests,
     * and the rest are rebuilt each time.
     */
    static Map<String, Object> dataMap = new ArrayMap<String, Object>();

    /**
     * 用于标记（是否加载），主要目的是仅加载一次，节省效率
     */
    static int initStatus = 0;
    /**
     * 用于标记不同的browe的标示，用于签名
     */
    static int customerId = 0;
    /**
     * 用来处理替换字段解析的标示。
     */
    static int tokenStart = 0, tokenEnd = 0;

    /**
     * 对JSON数据中的参数替换
     */
    private static JSONObject dealParams(JSONObject source) {
        // Returns a wrapper object holding the substituted copy of source under "params". For a
        // null source, putting a null value stores nothing. On any exception the wrapper is
        // returned as far as it was built.
        JSONObject params = null;
        try {
            params = new JSONObject();
            if (source == null) {
                params.put("params", null);
            } else {
                String sign = source.optString("sign");
                if (!TextUtils.isEmpty(sign)) {
                    // sign是需要用token字段的值加密运算得来的，所以，替换token字段后，要重新计算sign值
                    String txt = tokenParse(sign, dataMap);
                    // 针对不同的用户用不同的sigKey，所以需要对browser分类
                    String signed = SignTool.sign(txt, customerId);
                    // The object is copied key by key so that only sign changes. For example, a
                    // sign of BNJSaccount.uidSJNB becomes the signature of the uid value under the
                    // current customerId.
                    Iterator<String> keys = source.keys();
                    JSONObject copy = new JSONObject();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key.equals("sign")) {
                            copy.put(key, signed);
                            continue;
                        }
                        copy.put(key, source.opt(key));
                    }
                    source = copy;
                }
                // 逐个key依次替换
                String jsonStr = source.toString();
                // Values are JSON-escaped before splicing so the text still parses; a value
                // containing a double quote goes in with a backslash before it. Text with no
                // markers comes back unchanged.
                params.put("params", new JSONObject(tokenParse(jsonStr, jsonEscaped(dataMap))));
            }
        } catch (Exception e) {
            Log.e(TAG, "对预请求的params替换时异常");
        }
        return params;
    }

    /**
     * Passes each value through JSONObject.quote and strips the surrounding quotes, so the string
     * a"b becomes a\"b. Null values stay null, and tokenParse then writes nothing for them.
     */
    private static Map<String, Object> jsonEscaped(Map<String, Object> values) {
        Map<String, Object> escaped = new ArrayMap<String, Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object v = entry.getValue();
            if (v != null) {
                String quoted = JSONObject.quote(String.valueOf(v));
                v = quoted.substring(1, quoted.length() - 1);
            }
            escaped.put(entry.getKey(), v);
        }
        return escaped;
    }

    /**
     * 解析参数列表，并替换参数
     */
    private static Uri dealUri(Uri uri) {
        // Rebuilds the URI from the scheme, the host, the port when it is positive, the path, and
        // a new query whose values have their markers substituted. A URI with no query is returned
        // unchanged.
        String[] list = null;
        int count = 0;
        if (uri != null) {
            String query = uri.getQuery();
            if (TextUtils.isEmpty(query)) {
                return uri;
            }
            String[] arr = query.split("&");
            int sl = 0;
            list = new String[arr.length];
            // Pieces keep their order. A piece without = is copied as is. In k=v, v is
            // substituted, and a sign value is substituted and then signed. k= splits to just k,
            // because split drops trailing empties, and is written back as k=. A piece such as
            // a=b=c splits into three parts and is left out.
            for (String q : arr) {
                if (!q.contains("=")) {
                    list[sl++] = q;
                    continue;
                }
                String[] a = q.split("=");
                if (a.length == 2) {
                    // sign列值：先替换字段，再重新签名
                    if (a[0].equals("sign")) {
                        list[sl++] = a[0] + "=" + SignTool.sign(tokenParse(a[1], dataMap), customerId);
                    } else {
                        list[sl++] = a[0] + "=" + tokenParse(a[1], dataMap);
                    }
                } else if (a.length == 1) {
                    list[sl++] = a[0] + "=";
                }
            }
            // count is the number of slots filled, which can be fewer than arr.length when pieces
            // are left out.
            count = sl;
        }

        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                sb2.append(list[i]);
            } else {
                sb2.append("&" + list[i]);
            }
        }

        // Only scheme, host, port, path and the new query go into the rebuilt URI, so a fragment
        // or user info of the input is not carried over.
        uri = Uri.parse(uri.getScheme() + "://" + uri.getHost()
                + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                + uri.getPath() + "?" + sb2);
        return uri;
    }

    /**
     * 执行预请求
     * 
     * @param intent intent对象
     */
    public static void execPrequest(Intent intent) {
        // Nothing is done without an intent or a data URI, or when the URI starts with http.
        if (null == intent) {
            return;
        }
        Uri uri = intent.getData();
        String path = null;
        if (uri != null) {
            path = uri.toString();
        }
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return;
        }

        // 此处得到了对应页面的组件和模块，下面要通过此js里边的 插件action的参数进行替换了到达预请求的目的
        Pair<Component, CompPage> info = CompUtils.resolveComponent(intent, null);
        if (null == info.first || null == info.second) {
            return;
        }

        Component component = info.first;
        CompPage compPage = info.second;

        // 定义客户以进行区分签名
        if (component.getID().equals("movie")) {
            customerId = 1;// 电影
        } else if (component.getID().equals("maphotel")) {
            customerId = 2;// 酒店
        } else {
            customerId = 0;
        }

        JSONArray preloads = compPage.getCompiledPreloads();
        if (preloads != null) {
            int l = preloads.length();
            // Stops when the page declares no preloads or no prehttp provider is registered,
            // before any account or location lookup.
            if (l < 1 || ProviderManager.instance().getProvider("prehttp") == null) {
                return;
            }
            // 替换model,需要替换而且有地址请求的才需要替换，节省时间
            prepareMapData(intent, component, compPage);
            // 每一个action都对应着一个请求，对多个action 可以是url相同，但是参数不同。
            for (int i = 0; i < l; i++) {
                try {
                    JSONObject item = preloads.getJSONObject(i);
                    JSONObject params = dealParams(item.optJSONObject("params"));
                    String url = item.optString("url");
                    String cacheType = item.optString("cacheType");
                    // Items without a URL starting with http are skipped, although their params
                    // were already substituted above.
                    if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                        continue;
                    }
                    // 处理URL, 参数进行替换
                    Uri data = dealUri(Uri.parse(url));
                    // url is stored as the Uri object, and _sequence is copied from the intent, or
                    // -1 when absent.
                    params.put("url", data);
                    if (!TextUtils.isEmpty(cacheType)) {
                        params.put("cacheType", cacheType);
                    }
                    params.put("_sequence", intent.getLongExtra("_sequence", -1));
                    HybridBridge.instance().callNative(null, "prehttp", item.optString("action"),
                            params, component, compPage.getName(), null);
                } catch (Exception e) {
                    // Returns instead of continuing, so an exception in one item also drops every
                    // later item.
                    Log.e(TAG, "请求预加载异常");
                    return;
                }
            }
        }
    }

    /**
     * 获取到页面参数，包括请求和参数两部分
     */
    private static JSONObject getData(Intent intent) {
        // Starts from the _params extra parsed as JSON, or from an empty object when there is
        // none. It then adds each query piece that splits into exactly two parts on =, so a query
        // value replaces a _params value of the same name. Bad _params JSON returns null.
        JSONObject data = null;
        String params = intent.getStringExtra("_params");
        try {
            if (params != null) {
                data = new JSONObject(params);
                Uri uri = intent.getData();
                if (uri != null) {
                    String query = uri.getQuery();
                    if (query != null) {
                        String[] v = query.split("&");
                        for (String s : v) {
                            String[] m = s.split("=");
                            if (m.length == 2) {
                                data.put(m[0], m[1]);
                            }
                        }
                    }
                }
            } else {
                data = new JSONObject();
                Uri uri = intent.getData();
                if (uri != null) {
                    String query = uri.getQuery();
                    if (query != null) {
                        String[] v = query.split("&");
                        for (String s : v) {
                            String[] m = s.split("=");
                            if (m.length == 2) {
                                data.put(m[0], m[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getData failed", e);
            return null;
        }
        return data;
    }

    private static void prepareMapData(Intent intent, Component component, CompPage compPage) {

        // Removes everything except the env. and device. entries, which initStatus caches, so
        // account, location and page values from an earlier page cannot reach this request.
        Iterator<String> oldKeys = dataMap.keySet().iterator();
        while (oldKeys.hasNext()) {
            String oldKey = oldKeys.next();
            if (!oldKey.startsWith("env.") && !oldKey.startsWith("device.")) {
                oldKeys.remove();
            }
        }

        // 用户信息初始化加载，每次判断登录状态
        JSONObject account = null;
        // Account is fetched on every call. If the call or the parsing fails, a fallback object
        // with isLogin false is used, so account.isLogin is still defined.
        try {
            String accountInfo = HybridBridge
                    .instance()
                    .callNative(
                            null,
                            "account",
                            "getAccount",
                            null,
                            component,
                            compPage == null ? null : compPage.getName(),
                            true).toString();
            account = new JSONObject(accountInfo).getJSONObject("data");
        } catch (Exception e) {
            try {
                account = new JSONObject();
                account.put("isLogin", false);
            } catch (Exception e2) {
                Log.e(TAG, "预加载模块不能获得account信息");
                account = null;
            }
        }
        if (null != account) {
            Iterator<String> akeys = account.keys();
            while (akeys.hasNext()) {
                String key = akeys.next();
                dataMap.put("account." + key, account.opt(key));
            }
        }

        // 初始化环境变量配置
        if ((initStatus & 0x01) == 0) {
            // Bit 0x01 of initStatus marks these env values as loaded. It is set even when a
            // lookup throws, so they are not tried again, and values put before the failure stay.
            try {
                // cuid, appname, appversion
                dataMap.put("env.cuid", DcpsEnv.cuid());
                dataMap.put("env.appName", DcpsEnv.appName());
                dataMap.put("env.appVersion", DcpsEnv.versionName());
                dataMap.put("env.appChannel", DcpsEnv.channel());
            } catch (Exception e) {
                Log.e(TAG, "预加载模块不能获得env信息");
            }
            initStatus |= 0x01;
        }

        // 环境变量中的可变（需要实时获取的参数处理）
        try {
            // sidList is read from the comps preferences on every call, with an empty string as
            // the default.
            dataMap.put(
                    "env.sidList",
                    DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE)
                            .getString("sidList", ""));
        } catch (Exception e) {
            Log.e(TAG, "BNJS.env参数中的可变sidList，获取不到");
        }

        // 设备device
        if ((initStatus & 0x02) == 0) {
            // Bit 0x02 marks the device values as cached, so screen size and OS info are read only
            // once.
            dataMap.put("device.name", DcpsEnv.deviceType());
            dataMap.put("device.platform", "Android");
            dataMap.put("device.os", DcpsEnv.osInfo());
            dataMap.put("device.screenWidth", DcpsEnv.screenWidth());
            dataMap.put("device.screenHeight", DcpsEnv.screenHeight());

            initStatus |= 0x02;
        }

        // 获取地理位置
        JSONObject location = null;
        try {
            // If the native call throws, locationInfo stays null and the JSONObject constructor
            // below throws. Any failure therefore ends in the one log line, with no location
            // entries added.
            String locationInfo = null;
            try {
                locationInfo = HybridBridge
                        .instance()
                        .callNative(
                                null,
                                "location",
                                "getLocation",
                                null,
                                component,
                                compPage == null ? null : compPage.getName(),
                                true).toString();
            } catch (Exception e) {
                // 获取失败时下面解析会记录日志
            }
            location = new JSONObject(locationInfo).getJSONObject("data");
            if (null != location) {
                Iterator<String> lkeys = location.keys();
                while (lkeys.hasNext()) {
                    String key = lkeys.next();
                    dataMap.put("location." + key, location.opt(key));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "预请求模块不能获得location信息");
        }

        // 获取页面参数
        JSONObject map = getData(intent);
        // Page parameters go in last with bare keys, so one named like a prefixed entry, such as
        // env.cuid, overwrites it. The timestamp written afterwards in turn overrides a page
        // parameter named timestamp.
        if (map != null) {
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                dataMap.put(key, map.opt(key));
            }
        }

        // 使用当前时间戳
        dataMap.put("timestamp", System.currentTimeMillis());

    }

    /**
     * 解析 BNJS key SJNB 形式的内容，并用参数中key对应的值替换
     */
    public static String tokenParse(String content, Map<String, Object> params) {
        // tokenStart and tokenEnd are bit sets built letter by letter. B, N, J, S in that order
        // add 1, 2, 4, 8 to tokenStart, and S, J, N, B add them to tokenEnd. Any other character
        // resets both, and reaching 0xF marks a complete marker. They are reset here so a partial
        // match from an earlier call does not carry over.
        StringBuilder sb = new StringBuilder();
        int begin;
        tokenStart = tokenEnd = 0;
        // Null or empty content returns null, not an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        char[] arr = content.toCharArray();
        int lastEnd = 0;
        begin = 0;
        int end = 0;
        for (int i = 0; i < arr.length; i++) {
            char ch = content.charAt(i);
            switch (ch) {
                case 'B':
                    tokenStart = 1;
                    if (tokenEnd == 7) { // 4+2+1
                        tokenEnd += 8;
                    } else {
                        tokenEnd = 0;
                    }
                    break;
                case 'N':
                    if (tokenStart == 1) {
                        tokenStart += 2;
                    } else {
                        tokenStart = 0;
                    }
                    if (tokenEnd == 3) { // 2+1
                        tokenEnd += 4;
                    } else {
                        tokenEnd = 0;
                    }
                    break;
                case 'J':
                    if (tokenStart == 3) {
                        tokenStart += 4;
                    } else {
                        tokenStart = 0;
                    }
                    if (tokenEnd == 1) {
                        tokenEnd += 2;
                    } else {
                        tokenEnd = 0;
                    }
                    break;
                case 'S':
                    if (tokenStart == 7) {
                        tokenStart += 8;
                    } else {
                        tokenStart = 0;
                    }
                    tokenEnd = 1;
                    break;
                default:
                    tokenStart = 0;
                    tokenEnd = 0;
                    break;
            }
            // tokenStart=0b1111;tokenEnd=0b1111;
            if (tokenStart == 0xF) {
                begin = i + 1;
                tokenStart = 0;
            }
            // end becomes the index of the S that opens SJNB. In aBNJSxSJNBb, the S at 4 gives
            // begin 5 and the B at 9 gives end 9-4+1=6, so the key is x.
            if (tokenEnd == 0xF) {
                end = i - END.length() + 1;
                tokenEnd = 0;
            }
            // A replacement needs both markers. The text before BNJS is copied, then the value of
            // the trimmed key (or nothing when the key is missing or null), and copying resumes
            // after SJNB. For aBNJSxSJNBb with x mapped to 1, the result is a1b.
            if (begin > 0 && end > 0) {
                String key = content.substring(begin, end);
                sb.append(content.substring(lastEnd, begin - BEGIN.length()));
                lastEnd = end + END.length();
                if (params.get(key.trim()) == null) {
                    sb.append("");
                } else {
                    sb.append(params.get(key.trim()));
                }
                // A value of 0 means "not found". That works because a complete BNJS ends at index
                // 3 at the earliest, so begin is at least 4.
                end = begin = 0;
            }
        }
        // Copies the tail after the last SJNB, or the whole content when no pair was found.
        sb.append(content.substring(lastEnd));
        return sb.toString();
    }
}
