/*
 * Applies JSON rewrite rules to a parsed scheme and rebuilds it as a URL, and keeps a set of sid
 * tokens that a caller-supplied list can be checked against. setSidListControl fills the tokens
 * from an underscore-separated string, and checkSidList tests a comma-separated one against them.
 * getConvertScheme runs doConvertScheme only when the inherited isConvert flag is set. It then
 * joins the scheme, the host and the still-valid properties into a query string.
 */
package com.baidu.schema;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.schema.internal.BaseSchemeObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SchemeOrder对象 根据模块独立
 */
public class SchemeObject extends BaseSchemeObject {

    /**
     * Control tokens added by setSidListControl; starts empty and only grows.
     */
    private List<String> sidListControl;

    public SchemeObject(String orginalScheme) {
        super(orginalScheme);
        sidListControl = new ArrayList<String>();
    }

    /**
     * 对传回的主题进行比对  只要有一个找不见就 为false
     */
    public boolean checkSidList(String sidlist) {
        // Every comma-separated token must be a control token; an empty or null list passes.
        // Example: with controls "a" and "b", "a,b" is true and "a,c" is false. Only the whole
        // string is trimmed, so "a, b" fails on " b".
        if (!TextUtils.isEmpty(sidlist)) {
            String[] splitStrs = sidlist.trim().split(",");
            for (String splitStr : splitStrs) {
                if (!sidListControl.contains(splitStr)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 将规则在进行解析
     *
     * @return 是否转换成功
     */
    @Override
    protected boolean doConvertScheme() {
        // With no rules the conversion fails and getConvertScheme returns the original scheme.
        if (rules == null || rules.length == 0) {
            return false;
        }

        // Each non-empty rule builds a new property list and stores it with setSchemeObjectProps.
        for (String rule : rules) {
            List<SchemeObjectProp> pair = new ArrayList<SchemeObjectProp>();
            if (!TextUtils.isEmpty(rule)) {
                // 对规则解析
                try {
                    JSONObject ruleObject = new JSONObject(rule);
                    // A non-empty "h" entry replaces the host used when the URL is rebuilt.
                    String h = ruleObject.optString("h");
                    if (!TextUtils.isEmpty(h)) {
                        this.orginalHost = h;
                    }
                    // For each property, "k" renames the key first, then "u" sets the value and
                    // "r" marks it invalid, both matched against the renamed key. Example: prop
                    // id=5 with k [{k:id,v:sid}] and u [{k:sid,v:7}] becomes sid=7.
                    for (SchemeObjectProp prop : getSchemeObjectProps()) {
                        JSONArray kArray = ruleObject.optJSONArray("k");
                        if (kArray != null && kArray.length() > 0) {
                            for (int i = 0; i < kArray.length(); i++) {
                                JSONObject kObject = kArray.getJSONObject(i);
                                if (prop.getKey().equals(kObject.optString("k"))) {
                                    prop.setKey(kObject.optString("v"));
                                }
                            }
                        }

                        JSONArray uArray = ruleObject.optJSONArray("u");
                        if (uArray != null && uArray.length() > 0) {
                            for (int i = 0; i < uArray.length(); i++) {
                                JSONObject uObject = uArray.getJSONObject(i);
                                if (prop.getKey().equals(uObject.optString("k"))) {
                                    prop.setValue(uObject.optString("v"));
                                }
                            }
                        }
                        JSONArray rArray = ruleObject.optJSONArray("r");
                        if (rArray != null && rArray.length() > 0) {
                            for (int i = 0; i < rArray.length(); i++) {
                                JSONObject rObject = rArray.getJSONObject(i);
                                if (prop.getKey().equals(rObject.optString("k"))) {
                                    prop.setValid(false);
                                }
                            }
                        }
                        // Properties removed by "r" stay in the list but are flagged invalid, and
                        // getConvertScheme skips them.
                        pair.add(prop);
                    }
                    //增加更新的
                    JSONArray uArray = ruleObject.optJSONArray("u");
                    if (uArray != null && uArray.length() > 0) {
                        for (int i = 0; i < uArray.length(); i++) {
                            JSONObject uObject = uArray.getJSONObject(i);
                            String pkey = uObject.optString("k");
                            String pvalue = uObject.optString("v");
                            if (TextUtils.isEmpty(pkey) || TextUtils.isEmpty(pvalue)) {
                                continue;
                            }
                            boolean isContainKey = false;
                            for (SchemeObjectProp ptemp : pair) {
                                if (pkey.equals(ptemp.getKey())) {
                                    isContainKey = true;
                                    break;
                                }
                            }
                            if (!isContainKey) {
                                SchemeObjectProp pnew = new SchemeObjectProp(pkey, pvalue);
                                pair.add(pnew);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any malformed rule ends the whole conversion with false, so getConvertScheme
                    // falls back to the original scheme.
                    Log.d("srcomp_schema", "doConvertScheme: " + e);
                    return false;
                }
                setSchemeObjectProps(pair);
            }
        }
        return true;
    }

    /**
     * 将转化好的规则作为外跳连接
     */
    @Override
    public String getConvertScheme() {
        // The original scheme is returned unless conversion is enabled and succeeds.
        String result = orginalScheme;
        if (isConvert) {
            if (doConvertScheme()) {
                StringBuilder builder = new StringBuilder();
                builder.append(scheme).append("://").append(orginalHost);
                boolean isFirst = true;
                for (SchemeObjectProp prop : getSchemeObjectProps()) {
                    if (prop == null || !prop.isValid()) {
                        continue;
                    }
                    if (!isFirst) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                        isFirst = false;
                    }
                    builder.append(prop.getKey()).append("=").append(prop.getValue());
                }
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * Tokens are appended on every call, so repeated calls accumulate. Example: "12_34" adds "12"
     * and "34", and "a__b" also adds an empty token.
     */
    public SchemeObject setSidListControl(String sidlist) {
        if (!TextUtils.isEmpty(sidlist)) {
            String[] splitStrs = sidlist.split("_");
            for (String splitStr : splitStrs) {
                sidListControl.add(splitStr);
            }
        }
        return this;
    }
}
