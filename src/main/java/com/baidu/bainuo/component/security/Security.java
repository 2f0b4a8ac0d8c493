/*
 * Base for the rule classes: parse builds one from the first key of a JSON object through the
 * class's no-argument constructor, storing the key as name and passing its value to parseParams,
 * and returns null for a null or empty object. The base auth allows every component.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.Iterator;

import org.json.JSONObject;

public class Security {

    protected String name;

    public static <T extends Security> T parse(JSONObject json, Class<? extends T> clazz) throws Exception {
        Security r = null;
        if (json != null) {
            Iterator<String> kit = json.keys();
            if (kit.hasNext()) {
                String key = kit.next();
                r = clazz.newInstance();
                r.name = key;
                r.parseParams(json.get(key));
            }
        }
        return (T) r;
    }

    public void parseParams(Object json) throws Exception {
        // NOOP
    }

    public boolean auth(Component component) throws VersionNotFoundException {
        return true;
    }
}
