/*
 * Turns a component jump (an Intent's data Uri plus an optional Bundle) into a loadable scheme
 * string or a Component and CompPage pair, and builds Component objects from component JSON.
 * resolveComponentWillRun calls converToScheme first. It then either wraps an http address in a
 * WebPage or passes compid and comppage to ComponentLoader. resolveComponent instead looks the id
 * up through the component manager service. All members are static and no state is kept between
 * calls.
 */
package com.baidu.bainuo.component.compmanager.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.PresetComponent;
import com.baidu.bainuo.component.context.ComponentLoader;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.JsonUtil;
import com.baidu.bainuo.component.utils.NoProguard;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件工具类
 */
public class CompUtils implements NoProguard {
    private static final String TAG = "comp_utils";

    /**
     * 将组件的跳转转换成scheme
     */
    public static String converToScheme(Intent intent, Bundle bundle) {
        // A null intent or an intent without a data Uri yields null.
        if (intent != null) {
            Uri intentUri = intent.getData();
            if (intentUri != null) {
                // A non-empty url query parameter is returned as is, and the bundle is ignored.
                String loadingScheme = intentUri.getQueryParameter("url");
                if (!TextUtils.isEmpty(loadingScheme)) {
                    return loadingScheme;
                }
                String uri = intentUri.toString();
                StringBuilder loadUri = new StringBuilder(uri);
                if (!uri.contains("?")) {
                    loadUri.append("?");
                }
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        // Keys are appended unencoded, while values go through Uri.encode and a
                        // null value is written as an empty string; keys already in the Uri are
                        // not replaced, so a duplicate key appears twice in the query.
                        loadUri.append("&").append(key).append("=").append(Uri.encode(value == null ? "" : value.toString()));
                    }
                }
                return loadUri.toString();
            }
        }
        return null;
    }

    /**
     * 将json文本转换成Component对象
     *
     * @param rootObject 预置组件json对象
     * @param fromTag    来源(区分是预置组件还是另一个组件)
     * @return Component | PresetComponent 包装后的预置组件
     * @throws JsonParseException 已知异常
     */
    public static Component parseToComponent(JsonObject rootObject, String fromTag) throws JsonParseException {
        // 是预置组件
        if (!TextUtils.isEmpty(JsonUtil.optString(rootObject, "files"))) {
            // A non-empty files field marks a preset component; any other object, including one
            // without files, becomes a plain Component.
            return new PresetComponent(rootObject, fromTag);
        } else {
            // 是正常的组件
            return new Component(rootObject, fromTag);
        }
    }

    /**
     * 将json文本转换成Component对象
     *
     * @param jsonObject 预置组件json对象
     * @param fromTag    来源(区分是预置组件还是另一个组件)
     * @return Component | PresetComponent 包装后的预置组件
     * @throws JSONException 已知异常
     */
    public static Component parseToComponent(JSONObject jsonObject, String fromTag) throws JSONException {
        // 是预置组件
        if (!TextUtils.isEmpty(jsonObject.optString("files"))) {
            // Same rule as the Gson overload, using org.json's optString.
            return new PresetComponent(jsonObject, fromTag);
        } else {
            // 是正常的组件
            return new Component(jsonObject, fromTag);
        }
    }

    /**
     * Accepts three shapes: an object with data.comps, an object with a top-level comps, or a bare
     * JSON array. Returns null for empty text or when no comps array is found, and an empty list
     * for an empty array.
     */
    public static List<Component> parseToComponentList(String compInfos) throws JSONException {
        JSONArray jComps = null;
        if (TextUtils.isEmpty(compInfos)) {
            return null;
        }
        try {
            JSONObject jInfos = new JSONObject(compInfos);
            JSONObject jInfoData = jInfos.optJSONObject("data");
            if (jInfoData != null) {
                jComps = jInfoData.optJSONArray("comps");
            } else {
                jComps = jInfos.optJSONArray("comps");
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is retried as an array; if that also fails, the
            // JSONException reaches the caller.
            jComps = new JSONArray(compInfos);
        }
        List<Component> components = null;
        if (jComps != null) {
            components = new ArrayList<Component>();
            for (int i = 0; i < jComps.length(); i++) {
                // Each element must be an object, otherwise getJSONObject throws and the whole
                // parse fails; every entry gets a null fromTag.
                Component component = parseToComponent(jComps.getJSONObject(i), null);
                if (component != null) {
                    components.add(component);
                }
            }
        }
        return components;
    }

    /**
     * Gson counterpart of the string overload: a null array gives null, and an element that is not
     * an object makes getAsJsonObject throw, which ends the loop.
     */
    public static List<Component> parseToComponentList(JsonArray jComps) throws JsonParseException {
        List<Component> components = null;
        if (jComps != null) {
            components = new ArrayList<Component>();
            int size = jComps.size();
            for (int i = 0; i < size; i++) {
                Component component = parseToComponent(jComps.get(i).getAsJsonObject(), null);
                if (component != null) {
                    components.add(component);
                }
            }
        }
        return components;
    }

    /**
     * 转换intent为componentPair
     *
     * @param intent 跳转需要使用的intent
     * @return 包装的Component和Page组件
     */
    public static Pair<Component, CompPage> resolveComponent(Intent intent, Bundle bundle) {
        // Stays null when the intent or its data Uri is missing, or when any step below throws.
        Pair<Component, CompPage> pair = null;
        if (intent != null) {
            Uri intentUri = intent.getData();
            if (intentUri != null) {
                try {
                    String compId;
                    String pageName;
                    // With a url parameter the target is an address rather than a page, so the id
                    // comes from the _fromComp extra and no page name is known.
                    if (!TextUtils.isEmpty(intentUri.getQueryParameter("url"))) {
                        compId = intent.getStringExtra("_fromComp");
                        pageName = null;
                    } else {
                        compId = intentUri.getQueryParameter("compid");
                        pageName = intentUri.getQueryParameter("comppage");
                    }
                    // If either value is still empty, both are taken from the bundle, replacing a
                    // non-empty compId too; e.g. with a url parameter pageName is null, so any
                    // bundle overrides _fromComp.
                    if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(pageName)) {
                        if (bundle != null) {
                            compId = bundle.getString("compid");
                            pageName = bundle.getString("comppage");
                        }
                    }
                    Component comp =
                            ServiceManager.instance().compManager().queryComp(compId);
                    CompPage compPage = null;
                    // An unknown id yields a pair with both members null rather than a null pair.
                    if (comp != null) {
                        compPage = comp.getPage(pageName);
                    }
                    pair = new Pair<Component, CompPage>(comp, compPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pair;
    }

    /**
     * Unlike resolveComponent, this works from the built scheme and ComponentLoader, and returns
     * null only when the intent or its data Uri is missing.
     */
    public static Pair<Component, CompPage> resolveComponentWillRun(Intent intent, Bundle bundle) {
        Pair<Component, CompPage> pair = null;
        if (intent != null && intent.getData() != null) {
            final String loadingUri = converToScheme(intent, bundle);
            if (TextUtils.isEmpty(loadingUri)) {
                throw new IllegalArgumentException("loadScheme is null");
            } else {
                Component comp = null;
                CompPage compPage = null;
                // The prefix test is case-insensitive and also matches https; such addresses
                // become a WebPage with a null component.
                if (!loadingUri.toLowerCase().startsWith("http")) {
                    Uri uri = Uri.parse(loadingUri);
                    // Opaque Uris such as mailto:x cannot carry query parameters, so they end up
                    // as a pair of nulls.
                    if (uri.isHierarchical()) {
                        String compId = uri.getQueryParameter("compid");
                        String pageName = uri.getQueryParameter("comppage");
                        try {
                            Pair<? extends Component, CompPage> result = new ComponentLoader().loadAndReturnIfExist(compId, pageName, null, null, null);
                            if (result != null) {
                                comp = result.first;
                                compPage = result.second;
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    compPage = new CompPage.WebPage(loadingUri);
                }
                pair = new Pair<Component, CompPage>(comp, compPage);
            }
        }
        return pair;
    }
}
