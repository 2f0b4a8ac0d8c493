/*
 * Shows one position read from the launching intent: a marker at its longitude and latitude on a
 * zoom-17 map, with its name and, when present, its address. The map view's pause, resume and
 * destroy follow the activity's lifecycle.
 */
package com.baidu.newbridge.activity;

import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.newbridge.R;

/**
 * 位置的详细界面
 * 
 */
public class MapDetailActivity extends BaseFragActivity {

    // 百度地图控件
    MapView mapView = null;

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        // Initializes the map SDK with the application context before the MapView from the layout
        // is used.
        SDKInitializer.initialize(getApplicationContext());
        mapView = (MapView) findViewById(R.id.bmapView);
        BaiduMap baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // 显示比例
        MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(mapstatusUpdate);
        double longitude = getIntent().getExtras().getDouble("longitude");
        double latitude = getIntent().getExtras().getDouble("latitude");
        String temp = getIntent().getExtras().getString("positionName");
        // positionName holds a name and an address separated by ';'. For example, "Shop;No. 5
        // Road" shows "Shop" and "No. 5 Road". "Shop" alone or "a;b;c" shows only the name, and so
        // does an address equal to "[位置]".
        String[] array = temp.split(";");
        TextView nameView = (TextView) findViewById(R.id.position_name);
        TextView titleView = (TextView) findViewById(R.id.position_titile);
        nameView.setText(array[0]);
        // 地址
        if (array.length == 2 && !array[1].equals("[位置]"))
            titleView.setText(array[1]);
        LatLng latLng = new LatLng(latitude, longitude);
        BitmapDescriptor descrip = null;
        descrip = BitmapDescriptorFactory
                .fromResource(R.drawable.nuomi_located_1);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(msu);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(descrip).anchor(0.5f, 0.5f);
        // Anchor 0.5, 0.5 centers the icon on the position.
        baiduMap.addOverlay(options);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initevent() {

    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because mapView is only set once prepareContentView has run.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause and resume to the MapView, as the map SDK expects from its
        // host.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
