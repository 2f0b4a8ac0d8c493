// Stand-in for the Baidu map SDK's camera change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current, float minZoom, float maxZoom) {
        float z = zoom != null ? zoom : current.zoom;
        z = Math.max(minZoom, Math.min(maxZoom, z));
        return new MapStatus(target != null ? target : current.target, z);
    }
}
