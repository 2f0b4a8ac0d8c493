/*
 * Contract for an in-memory bitmap store keyed by string id, with lookup, insert, removal,
 * clearing and size.
 */
package com.baidu.bainuo.component.provider.page.selectimage.memcache;

import android.graphics.Bitmap;

public interface MemoryCache {
    public Bitmap get(String id);

    public void put(String id, Bitmap bitmap);

    public Bitmap remove(String id);

    public void clear();

    public int size();
}
