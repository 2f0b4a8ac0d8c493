package com.baidu.tuan.core.locationservice;

/**
 * Told when the location or the status of the service changed.
 */
public interface LocationListener {
    void onLocationChanged(LocationService service);
}
