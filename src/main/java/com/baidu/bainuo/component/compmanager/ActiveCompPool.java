/*
 * Tracks the components currently in use, keyed by component id, in a map created on the first
 * put. Lookups and removals with an empty name, or before any put, return false or null without
 * touching the map. put ignores null components and empty ids, and a later put with the same id
 * replaces the earlier one.
 */
package com.baidu.bainuo.component.compmanager;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.Map;

class ActiveCompPool {

    private Map<String, Component> activiedComps;

    public boolean exist(String name) {
        return activiedComps == null ? false : activiedComps.containsKey(name);
    }

    public Component get(String name) {
        return !TextUtils.isEmpty(name) && activiedComps != null ? activiedComps.get(name) : null;
    }

    public void put(Component component) {
        if (component == null || TextUtils.isEmpty(component.getID())) {
            return;
        }

        if (activiedComps == null) {
            activiedComps = new ArrayMap<String, Component>();
        }
        activiedComps.put(component.getID(), component);
    }

    public Component remove(String name) {
        return !TextUtils.isEmpty(name) && activiedComps != null ? activiedComps
                .remove(name) : null;
    }

    public void removeAll() {
        if (activiedComps != null) {
            activiedComps.clear();
        }
    }

}
