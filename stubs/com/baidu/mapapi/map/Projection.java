// Stand-in for the Baidu map SDK's projection: a flat projection around the map status target, at the
// scale of its zoom level (256-pixel world tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, status.zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = status.target != null ? status.target : new LatLng(0, 0);
        double dpp = degreesPerPixel();
        return new LatLng(target.latitude - (point.y - height / 2.0) * dpp,
                target.longitude + (point.x - width / 2.0) * dpp);
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng target = status.target != null ? status.target : new LatLng(0, 0);
        double dpp = degreesPerPixel();
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - target.longitude) / dpp),
                (int) Math.round(height / 2.0 - (latLng.latitude - target.latitude) / dpp));
    }
}
