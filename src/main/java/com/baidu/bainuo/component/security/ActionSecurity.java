/*
 * Holds the per-component rules of one native action, keyed by component ID, and decides whether a
 * component may call that action.
 */
package com.baidu.bainuo.component.security;

import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionSecurity extends Security {
    /**
     * Filled by parseParams from single-key objects; a repeated name replaces the earlier entry.
     */
    Map<String, PackageSecurity> packageSecurityMap = new ArrayMap<String, PackageSecurity>();

    @Override
    public boolean auth(Component component) throws VersionNotFoundException {
        PackageSecurity ps;
        String mvID = component.getID();
        if (mvID.startsWith(HybridSecurity.PREFIX)) {
            ps = null;
            // For IDs beginning with "__", the first key in map order that prefixes the ID is
            // used, e.g. key __abc covers ID __abc/page; failing that, the __url.default entry
            // applies.
            for (String key : packageSecurityMap.keySet()) {
                if (mvID.startsWith(key)) {
                    ps = packageSecurityMap.get(key);
                    break;
                }
            }
            if (ps == null && packageSecurityMap.containsKey(HybridSecurity.DEFAULT_URL)) {
                ps = packageSecurityMap.get(HybridSecurity.DEFAULT_URL);
            }
            // 账户和手机号接口在__url.default内找不到对应的配置则禁止调用（白名单）
            if (ps == null) {
                // With no matching entry, a "__" ID is refused getAccount and getMobile; any other
                // action, and any ID without a matching rule, falls through to the base auth,
                // which allows.
                if (name.equals(HybridSecurity.ACTION_FORBIDDEN_ACCOUNT)
                        || name.equals(HybridSecurity.ACTION_FORBIDDEN_MOBILE)) {
                    return false;
                }
            }
        } else {
            ps = packageSecurityMap.get(mvID);
        }
        if (ps != null) {
            return ps.auth(component);
        }
        return super.auth(component);
    }

    @Override
    public void parseParams(Object json) throws Exception {
        if (json instanceof JSONArray) {
            JSONArray jArray = (JSONArray) json;
            final int L = jArray.length();
            for (int i = 0; i < L; i++) {
                JSONObject o = jArray.getJSONObject(i);
                PackageSecurity ps = parse(o, PackageSecurity.class);
                packageSecurityMap.put(ps.name, ps);
            }
        }
    }
}
