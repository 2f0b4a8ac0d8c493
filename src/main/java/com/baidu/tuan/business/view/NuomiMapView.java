/*
 * Wraps a MapView from the Baidu map SDK, fixing the map type to normal on creation and exposing
 * the BaiduMap for markers, info windows, camera moves, location data and listeners. Latitude and
 * longitude arrive as strings and are parsed before use; parse failures are dropped without error.
 * Markers added through addOverlays are also kept in a list so their icons can later be recycled
 * together.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class NuomiMapView extends LinearLayout {
    private MapView mapView;
    private BaiduMap baiduMap;
    private UiSettings uiSettings;
    private List<Marker> markers;
    private Context context;

    public NuomiMapView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NuomiMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Builds a non-draggable, non-flat marker whose icon is anchored at its centre (0.5, 0.5), so
     * the image sits centred on the point. If the strings do not parse, the options are still
     * returned, only without a position.
     */
    public static MarkerOptions createMarkerOptions(int imageId, MarkerOptions.MarkerAnimateType type,
                                                    String lat, String lng) {

        //构建MarkerOption，用于在地图上添加Marker

        MarkerOptions markerOptions = new MarkerOptions();

        //设置marker是否可拖动
        markerOptions.draggable(false);

        markerOptions.flat(false);
        //设置marker的icon
        markerOptions.icon(BitmapDescriptorFactory.fromResource(imageId));

        //设置marker的更新动画
        markerOptions.animateType(type);

        markerOptions.anchor(0.5f, 0.5f);

        //设置marker的位置
        LatLng location = CommonUtils.parseLatLng(lat, lng);

        if (location != null) {
            markerOptions.position(location);
        }

        return markerOptions;
    }

    private void initView() {

        inflate(context, R.layout.nuomi_map_view, this);

        mapView = (MapView) findViewById(R.id.map_view);

        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        markers = new ArrayList<Marker>();

    }

    /**
     * Recycles the icon bitmap of each tracked marker; the markers list and the map overlays are
     * left as they are.
     */
    public void recycleMarkers() {
        for (Marker marker : markers) {
            marker.getIcon().recycle();
        }
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        baiduMap.setViewPadding(left, top, right, bottom);
    }

    /**
     * The info window sits at a y offset of 0, and any earlier window is hidden first so only one
     * shows at a time.
     */
    public void showInfoWindow(View view, LatLng latLng) {
        InfoWindow infoWindow = new InfoWindow(view, latLng, 0);
        baiduMap.hideInfoWindow();
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * A null view, an empty coordinate or an unparseable pair returns without showing anything.
     */
    public void showInfoWindowAt(View view, String lat, String lng) {
        if (view == null || CommonUtils.isEmpty(lat) || CommonUtils.isEmpty(lng)) {
            return;
        }
        LatLng latLng = CommonUtils.parseLatLng(lat, lng);
        if (latLng != null) {
            showInfoWindow(view, latLng);
        }

    }

    public void animateMapStatus(MapStatusUpdate update) {
        baiduMap.animateMapStatus(update);
    }

    /**
     * Any parse failure, such as null or non-numeric text, is swallowed and the map does not move;
     * "39.9", "116.4" with zoom 15 centres there at level 15.
     */
    public void animateToLocation(String latString, String lngString, int zoom) {
        try {
            double lat = Double.parseDouble(latString);
            double lng = Double.parseDouble(lngString);

            LatLng centerLatLng = new LatLng(lat, lng);
            animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centerLatLng).zoom(zoom).build()));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Each added overlay is cast to Marker, so every entry must create a marker or a
     * ClassCastException is thrown; a null or empty list is ignored.
     */
    public void addOverlays(List<OverlayOptions> markerOptionsList) {
        if (markerOptionsList == null || markerOptionsList.size() == 0) {
            return;
        }
        for (OverlayOptions markerOption : markerOptionsList) {
            Marker marker = (Marker) baiduMap.addOverlay(markerOption);
            markers.add(marker);
        }

    }

    /**
     * @param zoomControls whether show zoom controls
     */
    public void setupMap(boolean zoomControls) {
        // Turns on the my-location layer, hides the scale bar and limits zoom to levels 3 through
        // 21.
        baiduMap.setMyLocationEnabled(true);
        mapView.showScaleControl(false);
        mapView.showZoomControls(zoomControls);
        baiduMap.setMaxAndMinZoomLevel(21.0f, 3.0f);

    }

    /**
     * Clears overlays from the map only; markers still tracked for recycleMarkers stay in the
     * list.
     */
    public void clearMap() {
        baiduMap.clear();
    }

    public void setGesturesEnabled(boolean enabled) {
        uiSettings.setAllGesturesEnabled(enabled);
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setLocation(MyLocationData locData) {
        baiduMap.setMyLocationData(locData);
    }

    public void setLocationConfiguration(MyLocationConfiguration myLocationConfiguration) {
        // A null configuration is ignored, keeping the current one, and setMapClickListener does
        // the same; setMarkerClickListener passes its argument through as given.
        if (myLocationConfiguration != null) {
            baiduMap.setMyLocationConfiguration(myLocationConfiguration);
        }
    }

    public void setMapClickListener(BaiduMap.OnMapClickListener onMapClickListener) {
        if (onMapClickListener != null) {
            baiduMap.setOnMapClickListener(onMapClickListener);
        }

    }

    public void setMarkerClickListener(BaiduMap.OnMarkerClickListener onMarkerClickListener) {
        baiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

}
