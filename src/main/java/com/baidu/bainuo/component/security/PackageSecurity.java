/*
 * Checks one component's versions: a one- or two-item array gives a rule for the current and the
 * latest version, and auth passes only when both rules allow.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

import org.json.JSONArray;

/**
 * Component 安全访问控制，协议示例<br/>
 * </p>
 * <code>"id" : [{${curVersion} : ${state}}, {${latestVersion} : ${state}}]</code>
 * <p/>
 * 其中，第二项可省略，省略时沿用第一项。<br>
 */
public class PackageSecurity extends Security {

    private final static String PREFIX = "__";

    private VersionSecurity curState;

    private VersionSecurity latestState;

    @Override
    public boolean auth(Component component) {
        return curState.auth(component) && latestState.auth(component);
    }

    @Override
    public void parseParams(Object json) throws Exception {
        if (json instanceof JSONArray) {
            JSONArray jArray = (JSONArray) json;
            final int L = jArray.length();
            if (L >= 1) {
                // For "__" packages the first rule is URL style and allows only state 1; with one
                // item both fields share it, and a second item is read only when exactly two are
                // given.
                curState = parse(jArray.getJSONObject(0),
                        name.startsWith(PREFIX) ? UrlVersionSecurity.class
                                : VersionSecurity.class);
                latestState = curState;
            }
            if (L == 2) {
                latestState = parse(jArray.getJSONObject(1), VersionSecurity.class);
            }
        }
    }

}
