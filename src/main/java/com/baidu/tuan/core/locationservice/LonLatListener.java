package com.baidu.tuan.core.locationservice;

/**
 * Told when new coordinates arrived, before the city is known.
 */
public interface LonLatListener {
    void onLonLatChanged(LocationService service);
}
