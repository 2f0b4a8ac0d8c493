/*
 * Lets the user pick a position on a Baidu map and hand it back to the caller. prepareContentView
 * builds the map at zoom 17, starts a GPS-enabled location client and a reverse geocoder, and
 * passes clicks and touches to listener objects built with this activity. The first fix centers
 * the map, sets selectedLatLng and targetLatLng, reverse geocodes the point and stops the client.
 * A place returned with request code 1 recenters and marks the map in the same way. turnBack
 * returns to targetLatLng, and finishWithUrl puts the selected point, the adapter's selected name
 * and address, and a url into the result.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.PlaceAdapter;
import com.baidu.newbridge.view.component.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseFragActivity {

    // 定位SDK的核心类
    private LocationClient locationClient = null;
    // 自定义的定位监听器
    private LocationReceiver locationListener = null;
    // 标识
    private BitmapDescriptor markerIcon = null;
    // 百度地图控件
    private MapView mapView;
    // 百度地图
    BaiduMap baiduMap;
    // 分享url请求
    ShareUrlSearch shareUrlSearch = null;
    // 搜索列表
    private ListView placeListView;
    /**
     * Fields without the private modifier, like this one, can be reached from other classes in
     * this package, such as the listener objects that receive this activity.
     */
    ProgressBar progressBar;
    /**
     * Center marker image; it starts the jump animation once the views are set up.
     */
    ImageView locatePointView;
    /**
     * Clicks go to MapLocateClickListener, and onActivityResult swaps its image to
     * location_back_icon after a search pick.
     */
    ImageView backToGpsView;
    // 当前选中的位置
    LatLng selectedLatLng = null;
    // 十字架中心
    Point targetScreen = null;
    // 地址反查
    GeoCoder geoCoder = null;
    // 城市
    String cityName = null;
    // 地址反查监听器
    OnGetGeoCoderResultListener geoCoderListener = new MapGeoCoderListener(this);
    LinearLayout searchLayout;
    TextView searchWordView;
    /**
     * Holds the last fix from the location client and stays 0.0 until the first fix arrives.
     */
    double latitude; // 纬度
    double longitude; // 经度
    // 标题
    private TitleLayout titleLayout;

    @Override
    public void prepareHeaderView() {

    }

    /**
     * 初始化地图
     */
    @Override
    public void prepareContentView() {
        shareUrlSearch = ShareUrlSearch.newInstance();
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // 显示比例
        MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(mapstatusUpdate);
        // 添加监听器
        baiduMap.setOnMapTouchListener(mapTouchListener);
        // Created before the PlaceAdapter is built on it, so the list and the adapter share one
        // instance.
        placeList = new ArrayList<PoiInfo>();
        // Screen point and coordinate of the map center; targetLatLng is the turnBack target until
        // a fix replaces it.
        targetScreen = baiduMap.getMapStatus().targetScreen;
        targetLatLng = baiduMap.getMapStatus().target;
        // 显示我的位置
        baiduMap.setMyLocationEnabled(true);
        // 定位
        locationClient = new LocationClient(this);
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, but LocationReceiver stops the client after the first
        // usable fix, so one fix updates the map.
        locationOption.setScanSpan(1000);
        locationClient.setLocOption(locationOption);
        locationClient.start();
        // 地址反查
        geoCoder = GeoCoder.newInstance();
        // The result listener must be set before any reverseGeoCode call, and the first such call
        // comes from LocationReceiver.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        placeListView = (ListView) findViewById(R.id.place_list);
        progressBar = (ProgressBar) findViewById(R.id.place_progressBar);
        // 中心标志点
        locatePointView = (ImageView) findViewById(R.id.locatepoint);
        // 回退点
        backToGpsView = (ImageView) findViewById(R.id.backtogps);
        backToGpsView.setOnClickListener(new MapLocateClickListener(this));
        // 动画效果
        Animation jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);
        locatePointView.startAnimation(jumpAnimation);
        placeListView.setOnItemClickListener(itemClickListener);
        // 设置适配器
        placeAdapter = new PlaceAdapter(getLayoutInflater(), placeList);
        placeListView.setAdapter(placeAdapter);
        // 添加标题
        titleLayout = (TitleLayout) findViewById(R.id.map_title);
        titleLayout.setRightLayoutListener(new MapShareClickListener(this));

        searchLayout = (LinearLayout) findViewById(R.id.search);
        searchLayout.setOnClickListener(new MapOpenSearchListener(this));
        searchWordView = (TextView) findViewById(R.id.searchword);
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
        return R.layout.activity_map;
    }

    /**
     * 定位监听器
     */
    private class LocationReceiver implements BDLocationListener {
        /**
         * Fed by the location client. Each accepted fix is drawn as the my-location dot with its
         * accuracy radius, then becomes the map center, the selected point and the turnBack
         * target.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            // Uses NORMAL mode with direction shown and no custom marker icon.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            baiduMap.setMyLocationConfiguration(config);
            // 纬度
            latitude = location.getLatitude();
            // 经度
            longitude = location.getLongitude();
            LatLng ll = new LatLng(latitude, longitude);
            // targetLatLng gets its own LatLng, separate from ll, and turnBack returns to it
            // later.
            targetLatLng = new LatLng(latitude, longitude);
            firstLocation = false;
            // 更新地图
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.animateMapStatus(msu);
            // The result goes to geoCoderListener, which is attached in prepareContentView.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            // 把选择的位置也设置
            selectedLatLng = ll;
            // 地图中心搜索视图
            searchLayout.setEnabled(true);
            // Stopping here ends the 1000 ms updates, so later fixes do not pull the map back
            // while the user pans.
            locationClient.stop();
        }
    }

    private boolean firstLocation = true;

    /**
     * Releases the location client, geocoder and map view; setting mapView to null makes any fix
     * delivered afterwards return early in LocationReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        geoCoder.destroy();
        mapView.onDestroy();
        mapView = null;
    }

    /**
     * Built at construction as a field initializer, so it already exists when prepareContentView
     * registers it, even though it is declared below that method; the same holds for
     * itemClickListener.
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new MapTouchListener(this);
    private LatLng targetLatLng;

    AdapterView.OnItemClickListener itemClickListener = new MapPoiItemClickListener(this);

    PoiInfo selectedPoi;

    PlaceAdapter placeAdapter;
    List<PoiInfo> placeList;

    /**
     * Handles only request code 1 with RESULT_OK, and the data must carry longitude, latitude and
     * name extras. The picked point is treated like a fix: the map is recentered, the point is
     * reverse geocoded and set as selectedLatLng, while targetLatLng stays the GPS point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                double longitude = data.getExtras().getDouble("longitude");
                double latitude = data.getExtras().getDouble("latitude");
                String name = data.getExtras().getString("name");
                LatLng latLng = new LatLng(latitude, longitude);
                // 更新地图
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(msu);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                // 把选择的位置也设置
                selectedLatLng = latLng;
                // 搜索框显示选中的名称
                searchWordView.setText(name);
                // 更新地图上的标记
                BitmapDescriptor descrip = null;
                descrip = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_poi_icon);
                // Clearing first leaves a single marker on the map; anchor 0.5, 0.5 centers the
                // icon on the point.
                baiduMap.clear();
                MarkerOptions options = new MarkerOptions().position(latLng)
                        .icon(descrip).anchor(0.5f, 0.5f);
                baiduMap.addOverlay(options);
                // Marks row 0 of the place list as selected and redraws the list.
                placeAdapter.setSelectedIndex(0);
                placeAdapter.notifyDataSetChanged();
                backToGpsView.setImageResource(R.drawable.location_back_icon);
            }
        }
    }

    /**
     * The View parameter matches the signature of an XML onClick handler. Recenters on
     * targetLatLng, which is the last GPS fix or, before any fix, the initial map center. It
     * clears overlays such as the search marker, reverse geocodes that point again, and leaves
     * selectedLatLng unchanged.
     */
    public void turnBack(View v) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(targetLatLng);
        baiduMap.animateMapStatus(msu);
        baiduMap.clear();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(targetLatLng));
    }

    /**
     * Expects selectedLatLng to have been set by a fix or a returned place. Returns RESULT_OK with
     * longitude, latitude, positionName, positionDetail and url extras, then finishes.
     */
    public void finishWithUrl(String url) {
        Intent intent = new Intent();
        // 位置信息
        intent.putExtra("longitude", selectedLatLng.longitude);
        intent.putExtra("latitude", selectedLatLng.latitude);
        String name = placeAdapter.getSelectedName();
        String address = placeAdapter.getSelectedAddress();
        intent.putExtra("positionName", name);
        intent.putExtra("positionDetail", address);
        // url
        intent.putExtra("url", url);
        setResult(RESULT_OK, intent);
        finish();

    }
}
