/*
 * Keeps an in-memory map from component ID to Component for subclasses of this abstract
 * repository. The map is created on the first non-null cache call, so every reader checks it for
 * null first. Caching a component whose ID is already present replaces the earlier entry.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.CompRepo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 简单的组件缓存模块
 *
 */
public abstract class CacheCompRepo implements CompRepo {
    /**
     * Null until the first component is cached; keyed by Component.getID().
     */
    private Map<String, Component> cachedComps;

    /**
     * 缓存组件
     */
    protected void cache(Component component) {
        if (component != null) {
            if (cachedComps == null) {
                cachedComps = new ArrayMap<String, Component>();
            }
            cachedComps.put(component.getID(), component);
        }
    }

    protected void cache(List<Component> list) {
        if (null != list && !list.isEmpty()) {
            for (Component component : list) {
                // Null elements in the list are skipped by the single-component overload.
                cache(component);
            }
        }

    }

    /**
     * 取出全部Component的缓存，没有缓存时返回null
     */
    protected List<Component> getAllCache() {
        List<Component> list = null;
        if (cachedComps != null && !cachedComps.isEmpty()) {
            list = new ArrayList<Component>(cachedComps.size());
            Collection<Component> values = cachedComps.values();
            for (Component component : values) {
                list.add(component);
            }
        }
        return list;
    }

    /**
     * Empties the map but keeps it allocated, so later cache calls reuse the same instance.
     */
    protected void removeAllCache() {
        if (cachedComps != null) {
            cachedComps.clear();
        }
    }

    /**
     * 查询缓存
     */
    protected Component getCache(String componentId) {

        // Returns null both when nothing was ever cached and when the ID is not present.
        return cachedComps == null ? null : cachedComps.get(componentId);
    }

    protected void removeCache(String componentId) {
        if (cachedComps != null) {
            cachedComps.remove(componentId);
        }
    }

}
