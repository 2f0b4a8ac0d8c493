/*
 * Wraps the Baidu location SDK client in an app-level location service. start or refresh asks the
 * SDK for coordinates, and a good fix is copied and sent to a gpstogeo HTTP request through
 * MApiService; the JSON reply fills in city and district data on that copy. The result becomes the
 * current, cached and last location and is saved to SharedPreferences so lastLocation can read it
 * back later. status goes from 0 to 1 while locating, then to 2 on success or -1 on failure. Each
 * finished cycle notifies listeners and hands message 0 to RefreshHandler, which stops the SDK
 * client and, while isStated is true, locates again a minute later.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.locationservice.BDLocation;
import com.baidu.tuan.core.locationservice.LocationListener;
import com.baidu.tuan.core.locationservice.LocationService;
import com.baidu.tuan.core.locationservice.LonLatListener;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DefaultLocationService implements BDLocationListener, MApiRequestHandler,
        LocationService {
    private static final String TAG = "location_service_nuomi";
    /**
     * 60,000 ms, used by isLocationExpired; start compares against the same value written as a
     * literal.
     */
    private static final int EXPIRE = 1000 * 60;

    private final Context context;
    private MApiService mapi;
    private StatisticsService statistics;
    /**
     * Last geocoded fix, which start reuses without a new request when it is under a minute old.
     */
    private BDLocation cachedLocation;
    /**
     * Current fix as seen through location(), hasLocation() and address(); it is set only after
     * geocoding succeeds, or from the cache in start.
     */
    private BDLocation location;
    /**
     * Same object as location after a success, but it can also be loaded lazily from preferences
     * by lastLocation().
     */
    private BDLocation lastLocation;
    /**
     * Copy of the SDK fix being geocoded; it is nulled on any failure and published only when the
     * reply holds a city code and a city name.
     */
    private BDLocation temLocation;
    /**
     * Wall-clock time of the last successful geocode, 0 until then, so both the cache check in
     * start and isLocationExpired treat the service as stale at first.
     */
    private long cachedTime;
    private com.baidu.location.BDLocation cachedMapLocation;
    /**
     * Raw SDK fix, set before geocoding finishes, so the coordinate getters can be newer than
     * location().
     */
    private com.baidu.location.BDLocation mapLocation;
    /**
     * elapsedRealtime at the start of a locate; the success path subtracts it to report how long
     * locating took.
     */
    private long startTime;
    /**
     * The gpstogeo request in flight, kept so a newer fix can abort it.
     */
    private MApiRequest request;
    /**
     * True once the SDK has returned usable coordinates in this cycle, even if geocoding later
     * fails; each new start or refresh resets it.
     */
    private boolean coordinatesLocated;

    private final ArrayList<LocationListener> listeners;
    /**
     * Bound to the main looper, so poll messages run on the main thread whatever thread queues
     * them.
     */
    private Handler refreshHandler = new RefreshHandler(this, Looper.getMainLooper());

    /** status: 0，未定位 1，定位中 2，已成功 -1，失败 */
    int status;
    /**
     * Created lazily on the first start or refresh; package-visible so RefreshHandler can stop it.
     */
    LocationClient locationClient;

    /**
     * 定位服务是否已启动
     */
    AtomicBoolean isStated = new AtomicBoolean(false);

    /**
     * Only stores the collaborators; no SDK client exists until start or refresh needs one.
     */
    public DefaultLocationService(Context context, MApiService mapi, StatisticsService statistics) {
        this.context = context;
        this.mapi = mapi;
        this.statistics = statistics;
        this.listeners = new ArrayList<LocationListener>();
    }

    /**
     * Listeners are copied into a fresh list for each dispatch, so a callback that adds or removes
     * a listener, or dispatches again, does not disturb the loop in progress.
     * fresh is true only once a cycle has ended, in success or failure. It queues message 0, which
     * stops the SDK client and schedules the next poll.
     */
    private void dispatchChanged(boolean fresh) {

        List<LocationListener> tempListeners = new ArrayList<LocationListener>(listeners);

        for (LocationListener listener : tempListeners)
            listener.onLocationChanged(this);

        // 轮询定位
        if (fresh) {
            if (Log.isLoggable(3))
                Log.d(TAG, "触发轮询定位...");
            this.refreshHandler.sendEmptyMessage(0);
        }
    }

    private void dispatchReceiveLocation(com.baidu.location.BDLocation location) {
        // Only a locate in progress (1) or done (2) is handled; when the service is stopped or
        // failed, the callback just ends the cycle below.
        if (status > 0) // 正在定位或已定位
        {
            if (location == null) {
                status = -1;
            } else {
                int locType = location.getLocType();
                // status is set to -1 first so refresh gets past its status == 1 guard and asks
                // for an online fix; refresh dispatches by itself, hence the early return.
                if (locType == com.baidu.location.BDLocation.TypeOffLineLocationFail) {
                    status = -1;
                    refresh(); // 重试一次
                    if (Log.isLoggable(3))
                        Log.d(TAG, "offline locate failed，retry(online locate)！");
                    return;
                } else if (locType == com.baidu.location.BDLocation.TypeGpsLocation // 61: GPS定位结果，GPS定位成功
                        || locType == com.baidu.location.BDLocation.TypeOffLineLocation // 66: 离线定位结果
                        || locType == com.baidu.location.BDLocation.TypeNetWorkLocation // 161: 网络定位结果，网络定位成功
                        || locType == com.baidu.location.BDLocation.TypeCacheLocation) // 65: 缓存定位结果
                {
                    if (Log.isLoggable(3))
                        Log.d(TAG, "locate suc！type" + locType);

                    // The cached copy lets start restore these raw coordinates along with
                    // cachedLocation.
                    cachedMapLocation = mapLocation = location;
                    coordinatesLocated = true;

                    gpsToGeo(location);

                    // Not a fresh dispatch, because the cycle ends only when the geocode reply or
                    // failure arrives.
                    dispatchChanged(false);
                    return;
                } else {
                    // Any other location type counts as a failure and ends the cycle.
                    status = -1;
                }
            }
        }
        dispatchChanged(true);
    }

    /**
     * Aborting the older request keeps a slower earlier reply from overwriting temLocation; the
     * location parameter is "lat,lon", for example 39.9 and 116.4 give "39.9,116.4", and the reply
     * comes back to onRequestFinish or onRequestFailed.
     */
    private void gpsToGeo(com.baidu.location.BDLocation location) {
        if (Log.isLoggable(3))
            Log.d(TAG, "gps to geo start！");
        if (request != null)
            mapi.abort(request, this, true);

        temLocation = new BDLocation(location);
        request =
                BasicMApiRequest.mapiGet(geoDomain() + "/naserver/common/gpstogeo",
                        CacheType.DISABLED, null, "citycode", location.getCityCode(), "city",
                        location.getCity(), "location",
                        String.valueOf(location.getLatitude()) + ","
                                + String.valueOf(location.getLongitude()), "logpage", "nopage");
        mapi.exec(request, this);
    }

    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 定位模式：高精度
        option.setIsNeedAddress(false);// 不需要地址信息
        option.setOpenGps(true);// 打开GPS
        option.setCoorType("bd09ll");// 返回的定位结果坐标系：百度经纬度
        option.setProdName("baidunuomi");
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        // With this registered, every SDK fix arrives in onReceiveLocation.
        locationClient.registerLocationListener(this);
    }

    private boolean isTextNull(String string) {
        // A value that reads as the text "null" is treated as missing, like an empty one.
        return (TextUtils.isEmpty(string) || ("null".equals(string)));
    }

    @Override
    public void addListener(LocationListener listener) {
        // Duplicates are ignored, and a listener stays referenced until removeListener.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void addLonLatListener(LonLatListener listener) {
    }

    @Override
    public String address() {
        // With no address, the coordinates are joined as "lat,lon", e.g. "31.2,121.5"; null before
        // any location.
        return location == null ? null
                : TextUtils.isEmpty(location.getAddress()) ? location.getLatitude() + ","
                + location.getLongitude() : location.getAddress();
    }

    protected String geoDomain() {
        // The system property "geo.host" may point the city lookup at another server.
        return System.getProperty("geo.host", "http://geo.example");
    }

    @Override
    public double getLatitude() {
        // Prefers the raw SDK fix, then the geocoded one, then 0 when neither exists.
        return mapLocation != null ? mapLocation.getLatitude() : hasLocation() ? location
                .getLatitude() : 0;
    }

    @Override
    public double getLongitude() {
        return mapLocation != null ? mapLocation.getLongitude() : hasLocation() ? location
                .getLongitude() : 0;
    }

    @Override
    public boolean hasLocation() {
        return location != null;
    }

    public boolean isCoordinatesLocated() {
        return coordinatesLocated;
    }

    public boolean isLocationExpired() {
        // For example, cachedTime 100,000 and now 170,000 gives 70,000 > 60,000, so expired; with
        // cachedTime 0 the result is always true.
        boolean isExpire = (System.currentTimeMillis() - cachedTime) > EXPIRE;

        if (isExpire) {
            if (Log.isLoggable(3))
                Log.d(TAG, "location expired!!!");
        }

        return isExpire;
    }

    @Override
    public BDLocation lastLocation() {
        // When read from preferences and nothing was ever saved, this is a location at 0,0 with
        // null text fields, not null.
        if (lastLocation == null)
            lastLocation = readLocation();
        return lastLocation;
    }

    @Override
    public BDLocation location() {
        return this.location;
    }

    @Override
    public void onReceiveLocation(com.baidu.location.BDLocation bdLocation) {
        dispatchReceiveLocation(bdLocation);
    }

    @Override
    public void onRequestFailed(MApiRequest requst, MApiResponse response) {
        // Drops the pending copy and ends the cycle, which also queues the next poll.
        this.temLocation = null;
        this.status = -1;
        dispatchChanged(true);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("success", false);
        statistics.onEventElapseNALog("LocateSpeed", "", -1, params);
        Log.i(TAG, "locate failed");
    }

    @Override
    public void onRequestFinish(MApiRequest requst, MApiResponse response) {
        // Only a String body is parsed, as JSON with a "data" object; any other result or a parse
        // exception is a failure.
        if (response.result() instanceof String) {
            String string = (String) response.result();
            try {
                JSONObject object = new JSONObject(string);
                object = object.getJSONObject("data");
                String cityCode =
                        object.optString("city_code");
                String city =
                        object.optString("city_name");
                String shortcity =
                        object.optString("short_name");
                String cityUrl =
                        object.optString("city_url");
                String address =
                        object.optString("formatted_address");
                String districtName = object.optString("districtName");
                String districtId = object.optString("distId");

                // Both a city code and a city name are required; optional fields are copied only
                // when present.
                if (isTextNull(cityCode)) {
                    temLocation = null;
                    status = -1;
                } else if (isTextNull(city)) {
                    temLocation = null;
                    status = -1;
                } else {
                    temLocation.setCityCode(cityCode);
                    temLocation.setCity(city);

                    if (!isTextNull(shortcity))
                        temLocation.setShortCityName(shortcity);

                    if (!isTextNull(districtName)) {
                        temLocation.setDistrictName(districtName);
                    }

                    if (!isTextNull(districtId)) {
                        temLocation.setDistrictId(districtId);
                    }

                    if (!isTextNull(cityUrl)) {
                        temLocation.setCityUrl(cityUrl);
                    }

                    // An address already on the fix is kept; otherwise the server's formatted
                    // address is used, or "city (lat, lon)" as a last resort.
                    if (isTextNull(temLocation.getAddress())) {
                        if (!isTextNull(address))
                            temLocation.setAddress(address);
                        else
                            temLocation.setAddress(city + " (" + temLocation.getLatitude() + ", "
                                    + temLocation.getLongitude() + ")");
                    }

                    // 记录结果
                    saveLocation(temLocation);

                    // One object becomes current, cached and last location, and cachedTime
                    // restarts the one-minute reuse window.
                    lastLocation = location = cachedLocation = temLocation;
                    cachedTime = System.currentTimeMillis();
                    status = 2;
                    // For example, a start at 10,000 and a reply at 12,500 report 2,500 ms.
                    long spend = SystemClock.elapsedRealtime() - startTime;
                    if (startTime != -1) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("success", true);
                        statistics.onEventElapseNALog("LocateSpeed", "", spend, params);
                    }
                    Log.i(TAG, "locate success, spend: " + spend);
                }
            } catch (Exception e) {
                temLocation = null;
                status = -1;
            }
        } else {
            temLocation = null;
            status = -1;
        }

        // One failure report covers every failure branch above.
        if (status == -1) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("success", false);
            statistics.onEventElapseNALog("LocateSpeed", "", -1, params);
            Log.i(TAG, "locate failed");
        }

        // Ends the cycle for both success and failure, so a poll is queued either way.
        dispatchChanged(true);
    }

    @Override
    public void onRequestProgress(MApiRequest requst, int arg1, int arg2) {
    }

    @Override
    public void onRequestStart(MApiRequest request) {
    }

    @Override
    public boolean refresh() {
        if (Log.isLoggable(3))
            Log.d(TAG, "refresh location!");

        // Only a locate already in progress blocks a refresh; states 0, 2 and -1 all start a new
        // one, and the cache is never consulted.
        if (status == 1) {
            Log.i(TAG, "fail to refresh, locate is going");
            return false;
        }

        // Cancels any pending stop or poll so it cannot interrupt or repeat this cycle.
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(1);

        status = 1;
        coordinatesLocated = false;

        if (locationClient == null)
            initLocationClient();
        if (!locationClient.isStarted())
            locationClient.start();

        locationClient.requestLocation();

        startTime = SystemClock.elapsedRealtime();
        // Not fresh, so listeners see status 1 without a poll being queued.
        dispatchChanged(false);

        return true;
    }

    private BDLocation readLocation() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        String latitudeStr = sp.getString("last_location_latitude", "0");
        String longitudeStr = sp.getString("last_location_longitude", "0");

        // Stored coordinates are decimal strings; the "0" defaults give latitude and longitude 0.
        double latitude = Double.valueOf(latitudeStr);
        double longitude = Double.valueOf(longitudeStr);
        BDLocation location = new BDLocation(latitude, longitude);

        location.setCity(sp.getString("last_location_city", null));
        location.setCityCode(sp.getString("last_location_cityCode", null));
        location.setCityUrl(sp.getString("last_location_cityUrl", null));
        location.setShortCityName(sp.getString("last_location_shortCity", null));
        location.setAddress(sp.getString("last_location_address", null));
        location.setDistrict(sp.getString("last_location_district", null));
        location.setDistrictName(sp.getString("last_location_district_name", null));
        location.setDistrictId(sp.getString("last_location_district_id", null));
        return location;
    }

    @Override
    public void removeListener(LocationListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void removeLonLatListener(LonLatListener listener) {
    }

    /**
     * 采用离线定位的方式
     */
    @Override
    public boolean start() {
        // The interface entry point always asks for an offline fix; polling later uses online
        // fixes.
        return start(true);
    }

    /**
     *
     * @param offline
     *            是否是离线定位
     */
    public boolean start(boolean offline) {
        if (Log.isLoggable(3))
            Log.d(TAG, "start location!");

        // Set before the early returns, so polling stays enabled even when no new locate starts.
        this.isStated.set(true);

        // A locate running or done is left alone and still reported as started.
        if (status > 0) {
            Log.i(TAG, "fail to start, status > 0");
            return true;
        }

        // Reuse needs an age above 0 and under a minute, e.g. cached at 100,000 and now 130,000
        // gives 30,000; a clock set backward makes the age negative and forces a new locate.
        long cacheLiveTime = System.currentTimeMillis() - cachedTime;
        if (cacheLiveTime > 0 && cacheLiveTime < 1000 * 60) {
            status = 2;
            location = cachedLocation;
            mapLocation = cachedMapLocation;

            // A cache hit ends the cycle at once, so a fresh dispatch also queues the next poll.
            dispatchChanged(true);
            Log.i(TAG, "use cached location " + address());
        } else {
            Log.i(TAG, "start locate");

            if (locationClient == null)
                initLocationClient();
            if (!locationClient.isStarted())
                locationClient.start();

            status = 1;
            coordinatesLocated = false;
            if (offline) {
                locationClient.requestOfflineLocation(); // 离线定位
            } else {
                locationClient.requestLocation(); // 在线定位
            }
            startTime = SystemClock.elapsedRealtime();
            // Not fresh: listeners see status 1 and the cycle ends later from a callback.
            dispatchChanged(false);
        }
        return true;
    }

    /**
     * 获取定位状态
     */
    @Override
    public int status() {
        return status;
    }

    @Override
    public void stop() {
        if (Log.isLoggable(3))
            Log.d(TAG, "stop location!");

        // With the flag false, a message 0 queued by a late callback still stops the client but no
        // longer schedules a poll.
        this.isStated.set(false);

        // 停止刷新计时器
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(1);

        // Status 0 makes dispatchReceiveLocation ignore later SDK fixes apart from ending the
        // cycle.
        status = 0;

        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();

        Log.i(TAG, "stop locate on stop()");
    }

    private void saveLocation(BDLocation location) {
        if (location != null) {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);

            // Every field is stored as a string; commit writes at once, and null fields read back
            // as null through readLocation's defaults.
            sp.edit()
                    .putString("last_location_latitude", String.valueOf(location.getLatitude()))
                    .putString("last_location_longitude", String.valueOf(location.getLongitude()))
                    .putString("last_location_city", location.getCity())
                    .putString("last_location_cityCode", location.getCityCode())
                    .putString("last_location_cityUrl", location.getCityUrl())
                    .putString("last_location_shortCity",
                            location.getShortCityName())
                    .putString("last_location_address", location.getAddress())
                    .putString("last_location_district", location.getDistrict())
                    .putString("last_location_district_name", location.getDistrictName())
                    .putString("last_location_district_id", location.getDistrictId()).commit();
        }
    }

}
