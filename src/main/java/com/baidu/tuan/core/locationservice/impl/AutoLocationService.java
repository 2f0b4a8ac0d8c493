/*
 * Finds the device position in two stages. The location SDK client delivers raw coordinates to
 * onReceiveLocation, and when a fix has moved beyond a distance limit from the last resolved
 * place, or the last lookup is too old, gpsToGeo sends the coordinates to a server that returns
 * city, district and address details, handled by onRequestFinish or onRequestFailed. A single
 * status field drives the flow: start and refresh set it to trying SDK, a usable fix moves it to
 * trying geo or straight to located (2) from cache, failures set the fail codes, and stop resets
 * it to 0 so late fixes and retries are ignored. Failed lookups are retried through the
 * main-thread handler with a doubling delay. Resolved places are kept in memory with a timestamp
 * and in shared preferences, and changes go to subclass hooks and to coordinate and location
 * listeners.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.locationservice.LocationListener;
import com.baidu.tuan.core.locationservice.LocationService;
import com.baidu.tuan.core.locationservice.LonLatListener;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class AutoLocationService implements BDLocationListener, MApiRequestHandler, LocationService {

    /**
     * Internal status codes beyond 0 (stopped) and 2 (located); status() hides them from callers.
     */
    private static final int STATUS_FAIL_SDK = 7;
    private static final int STATUS_FAIL_GEO = 8;
    private static final int STATUS_TRYING_SDK = 5;
    private static final int STATUS_TRYING_GEO = 6;
    private static final String TAG = "location_service_nuomi";

    // cache config
    private int nuomiCacheExpire;

    // geo distance config
    private int nuomiGeoDistanceSpec;
    // geo update max interval
    private int nuomiGeoMaxInterval;
    // location interval config
    private int timeSpec;
    private int distanceSpec;
    private int accuracyLevel;
    // geo retry config
    private int geoRetryOnFailInterval;
    /**
     * Base retry delay in milliseconds; geoRetryOnFailInterval grows from it and is reset to it
     * after a successful lookup.
     */
    private int geoRetryOnFailIntervalDefault;
    /**
     * Consecutive retries since the last success; reported in every monitoring event and forces an
     * event when it reaches 10.
     */
    private int geoRetryCount = 0;

    private final Application context;
    private final ArrayList<LocationListener> listeners;
    private final ArrayList<LonLatListener> lonLatListeners;
    /**
     * Created lazily by initLocationClient on the first start or refresh and kept across stop.
     */
    private LocationClient locationClient;

    /**
     * The geo request most recently sent, kept so cancelGeo can abort it.
     */
    private MApiRequest request;
    private MApiService mapi;
    private StatisticsService statistics;
    /**
     * 0 stopped, 2 located, or one of the STATUS_ codes; start treats any positive value as
     * already running.
     */
    private int status;
    /**
     * Latest raw fix from the SDK type com.baidu.location.BDLocation, unlike the core BDLocation
     * used for resolved places; public because AutoLocationHandler reads it when a retry fires.
     */
    public BDLocation coordinatesLocation;
    /**
     * Geo-resolved place with city, district and address, exposed through location() and
     * address().
     */
    private com.baidu.tuan.core.locationservice.BDLocation location;

    // cache
    private com.baidu.tuan.core.locationservice.BDLocation cachedLocation;
    /**
     * Cached copies restored by start when the cache is still fresh and by refresh when the SDK
     * declines a new request.
     */
    private BDLocation cachedCoordinatesLocation;
    /**
     * Most recent successful geo result; new fixes are measured against it, and lastLocation()
     * loads it from preferences when still null.
     */
    private com.baidu.tuan.core.locationservice.BDLocation lastLocation;
    /**
     * elapsedRealtime of the last time a place was resolved or reused; isLocCacheEffective
     * measures age from it.
     */
    private long cachedTime;
    /**
     * -1 once a location has been served, otherwise the elapsedRealtime at which locating began.
     */
    private long startTime;
    /**
     * Start of the current start or refresh, used for the runloop duration in monitoring events.
     */
    private long logStartTime;
    /**
     * elapsedRealtime of the last successful geo lookup, 0 until one succeeds.
     */
    private long lastGeoTime;
    /**
     * 1 after start, 2 after refresh, 0 once a monitoring event has been sent; onEventElapseNALog
     * sends only while it is non-zero unless forced.
     */
    private int action;

    public AutoLocationService(Application context, MApiService mapi, StatisticsService statistics, int locateTimeSpec, int locateDistanceSpec,
            int locateAccuracyLevel, int nuomiCacheExpire, int nuomiGeoDistanceSpec, int nuomiGeoRetryOnFailInterval,
            int nuomiGeoMaxInterval) {
        this.context = context;
        this.mapi = mapi;
        this.statistics = statistics;
        this.listeners = new ArrayList<LocationListener>();
        this.lonLatListeners = new ArrayList<LonLatListener>();
        this.timeSpec = locateTimeSpec;
        this.distanceSpec = locateDistanceSpec;
        this.accuracyLevel = locateAccuracyLevel;
        this.nuomiCacheExpire = nuomiCacheExpire;
        this.nuomiGeoDistanceSpec = nuomiGeoDistanceSpec;
        this.geoRetryOnFailInterval = nuomiGeoRetryOnFailInterval;
        // Both hold the configured base so the doubling can be undone after a success.
        this.geoRetryOnFailIntervalDefault = nuomiGeoRetryOnFailInterval;
        this.geoRetryCount = 0;
        this.nuomiGeoMaxInterval = nuomiGeoMaxInterval;
    }

    /**
     * Returns metres between the two points from Location.distanceBetween, or Float.MAX_VALUE when
     * either point is null or the call throws, so a missing previous place always exceeds the
     * distance limit and forces a lookup.
     */
    private float calcDistance(com.baidu.tuan.core.locationservice.BDLocation from, BDLocation to) {
        float r = Float.MAX_VALUE;
        if (from != null && to != null) {
            try {
                float results[] = new float[1];
                Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
                r = results[0];
            } catch (Throwable e) {
                e.printStackTrace();
                r = Float.MAX_VALUE;
            }
        }
        return r;
    }

    /**
     * Aborts the pending geo request and drops any queued retry message, so a new lookup never
     * overlaps an older one or a scheduled retry.
     */
    private void cancelGeo() {
        if (request != null) {
            mapi.abort(request, this, true);
        }
        mHandler.removeMessages(0);
    }

    /**
     * Iterates over copies of the listener lists so a listener may add or remove itself during its
     * callback without a ConcurrentModificationException.
     */
    private void dispatchChanged(boolean llocation, boolean location) {
        if (llocation) {
            List<LonLatListener> tempLonLatListeners = new ArrayList<LonLatListener>(lonLatListeners);
            for (LonLatListener listener : tempLonLatListeners) {
                listener.onLonLatChanged(this);
            }
        }
        if (location) {
            List<LocationListener> tempListeners = new ArrayList<LocationListener>(listeners);
            for (LocationListener listener : tempListeners) {
                listener.onLocationChanged(this);
            }
        }
    }

    /**
     * Package-visible for the handler. Copies the SDK fix into temLocation, which onRequestFinish
     * fills with city data, and sends a non-cached GET carrying city code, city name and location
     * as "lat,lon".
     */
    final void gpsToGeo(BDLocation llocation) {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "gps to geo start！");
        }
        // Cancelling first keeps a retry or refresh from leaving two lookups that both write
        // temLocation.
        cancelGeo();
        status = STATUS_TRYING_GEO;
        onStatusChanged(status);
        temLocation = new com.baidu.tuan.core.locationservice.BDLocation(llocation);
        request = BasicMApiRequest.mapiGet(geoDomain() + "/naserver/common/gpstogeo", CacheType.DISABLED, null, "citycode",
                llocation.getCityCode(), "city", llocation.getCity(), "location", String.valueOf(llocation.getLatitude()) + ","
                        + String.valueOf(llocation.getLongitude()), "logpage", "nopage");
        mapi.exec(request, this);
    }

    /**
     * Battery-saving mode, no SDK address, bd09ll coordinates and automatic notification by the
     * configured time, distance and accuracy thresholds; fixes arrive in onReceiveLocation because
     * this object is the registered listener.
     */
    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(false);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setProdName("baidunuomi");
        option.setOpenAutoNotifyMode(timeSpec, distanceSpec, accuracyLevel);
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }

    /**
     * True only while the age since cachedTime is positive and below nuomiCacheExpire ms: with an
     * expiry of 60000, a cache set 30000 ms ago is used and one set 90000 ms ago is not.
     */
    private boolean isLocCacheEffective() {
        long elapse = SystemClock.elapsedRealtime() - cachedTime;
        return elapse > 0 && elapse < nuomiCacheExpire;
    }
    
    /**
     * A literal "null" string from the server counts as missing, like an empty value.
     */
    private boolean isTextNull(String str) {
    	return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * Rebuilds the place written by saveLocation; with nothing saved the coordinates default to
     * 0,0 and the text fields stay null. Coordinates are stored as strings and parsed back with
     * Double.valueOf.
     */
    private com.baidu.tuan.core.locationservice.BDLocation readLocation() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String latitude = prefs.getString("last_location_latitude", "0");
        String longitude = prefs.getString("last_location_longitude", "0");
        double dLat = Double.valueOf(latitude);
        double dLon = Double.valueOf(longitude);
        com.baidu.tuan.core.locationservice.BDLocation last = new com.baidu.tuan.core.locationservice.BDLocation(dLat, dLon);
        last.setCity(prefs.getString("last_location_city", null));
        last.setCityCode(prefs.getString("last_location_cityCode", null));
        last.setCityUrl(prefs.getString("last_location_cityUrl", null));
        last.setShortCityName(prefs.getString("last_location_shortCity", null));
        last.setAddress(prefs.getString("last_location_address", null));
        last.setDistrict(prefs.getString("last_location_district", null));
        last.setDistrictName(prefs.getString("last_location_district_name", null));
        last.setDistrictId(prefs.getString("last_location_district_id", null));
        return last;
    }

    /**
     * Does nothing once stopped. Otherwise queues message 0 after the current delay and then
     * doubles the delay: with a 1000 ms base the waits run 1000, 2000, 4000 and so on until a
     * success resets them.
     */
    private void retryGeo() {

        if (status != 0) {
            mHandler.sendEmptyMessageDelayed(0, geoRetryOnFailInterval);
            geoRetryCount++;
            // Only on exactly the tenth consecutive retry is an event forced, even with no start
            // or refresh pending.
            if (geoRetryCount == 10) {
                onEventElapseNALog(false, "retryMark", 0, true, null);
            }

            // double the retry interval, capped at Integer.MAX_VALUE
            if (geoRetryOnFailInterval >= Integer.MAX_VALUE / 2) {
                geoRetryOnFailInterval = Integer.MAX_VALUE;
            } else {
                geoRetryOnFailInterval = geoRetryOnFailInterval * 2;
            }
        }

    }

    /**
     * Writes every field of a resolved place to the app's private preferences with commit, which
     * blocks until written; a null argument writes nothing.
     */
    private void saveLocation(com.baidu.tuan.core.locationservice.BDLocation last) {
        if (last != null) {
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putString("last_location_latitude", String.valueOf(last.getLatitude()))
                    .putString("last_location_longitude", String.valueOf(last.getLongitude()))
                    .putString("last_location_city", last.getCity()).putString("last_location_cityCode", last.getCityCode())
                    .putString("last_location_cityUrl", last.getCityUrl())
                    .putString("last_location_shortCity", last.getShortCityName()).putString("last_location_address", last.getAddress())
                    .putString("last_location_district", last.getDistrict())
                    .putString("last_location_district_name", last.getDistrictName())
                    .putString("last_location_district_id", last.getDistrictId()).commit();
        }
    }

    @Override
    public void addListener(LocationListener listener) {
        // Duplicates are ignored so each listener hears a change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addLonLatListener(LonLatListener listener) {
        if (!lonLatListeners.contains(listener)) {
            lonLatListeners.add(listener);
        }
    }

    @Override
    public String address() {
        // Falls back to "lat,lon" text when the resolved place has no address, and returns null
        // before any place exists.
        return location == null ? null
                : (TextUtils.isEmpty(location.getAddress()) ? (location.getLatitude() + "," + location.getLongitude()) : location
                        .getAddress());
    }

    /**
     * Protected so a subclass can return another base; gpsToGeo appends the lookup path to it.
     */
    protected String geoDomain() {
        // The system property "geo.host" may point the city lookup at another server.
        return System.getProperty("geo.host", "http://api.example");
    }

    @Override
    public double getLatitude() {
        // Prefers the raw SDK coordinates, which update before the lookup finishes, then the
        // resolved place, then 0.
        return coordinatesLocation != null ? coordinatesLocation.getLatitude() : (hasLocation() ? location.getLatitude() : 0);
    }

    @Override
    public double getLongitude() {
        return coordinatesLocation != null ? coordinatesLocation.getLongitude() : (hasLocation() ? location.getLongitude() : 0);
    }

    @Override
    public boolean hasLocation() {
        return location != null;
    }

    @Override
    public com.baidu.tuan.core.locationservice.BDLocation lastLocation() {
        // Read from preferences on first use only; later successful lookups replace it in memory.
        if (lastLocation == null) {
            lastLocation = readLocation();
        }
        return lastLocation;
    }

    @Override
    public com.baidu.tuan.core.locationservice.BDLocation location() {
        return location;
    }

    /**
     * Empty hooks, called after the matching fields have been updated.
     */
    protected void onBDLocationChanged(com.baidu.tuan.core.locationservice.BDLocation location) {
        // notify the subclass
    }

    protected void onCoordinatesLocationChanged(BDLocation location) {
        // notify the subclass
    }

    /**
     * Sends one Locate_Monitor event with success, time since logStartTime, action, error code,
     * cache source (status 0 normal, 1 cache1, any other value cache2), retry count and optional
     * detail serialised by Gson; resetting action to 0 limits each start or refresh to one event
     * unless forceUpload is set.
     */
    public void onEventElapseNALog(boolean success, String errno, int status, boolean forceUpload, String detail) {
        if (action != 0 || forceUpload) {
            Map<String, Object> data = new HashMap<String, Object>();
            Map<String, Object> extraParams = new HashMap<String, Object>();
            extraParams.put("success", success ? 1 : 0);
            extraParams.put("runloop", SystemClock.elapsedRealtime() - logStartTime);
            extraParams.put("action", action == 1 ? "start" : "refresh");
            extraParams.put("errno", errno);
            extraParams.put("status", status == 0 ? "normal" : (status == 1 ? "cache1" : "cache2"));
            extraParams.put("retryCount", geoRetryCount);
            if (!TextUtils.isEmpty(detail)) {
                extraParams.put("detail", detail);
            }
            data.put("ComExtraParams", new Gson().toJson(extraParams));
            if (!success) {
                data.put("nmlog_level", "4");
            }
            data.put("success", !success ? 0 : 1);
            statistics.onEventElapseNALog("Locate_Monitor", "", 0L, data);
            this.action = 0;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation llocation) {
        // Fixes arriving after stop skip all processing and only reach the logging and dispatch at
        // the end.
        if (status != 0) {
            if(llocation==null) {
                status = STATUS_FAIL_SDK;
                onStatusChanged(status);
            }else{
                int type = llocation.getLocType();
                // Only GPS, network, offline and cache fix types count as success; any other type
                // is an SDK failure.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation) {
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "locate suc！type" + type);
                    }
                    // cache the new coordinates location
                    cachedCoordinatesLocation = llocation;
                    this.coordinatesLocation = llocation;
                    onCoordinatesLocationChanged(coordinatesLocation);

                    // Uses the field, not lastLocation(), so a place saved in preferences counts
                    // here only if lastLocation() already loaded it; otherwise the distance is
                    // Float.MAX_VALUE.
                    float distance = calcDistance(lastLocation, llocation);

                    // With a 1000 m limit and a 10-minute maximum, a fix 300 m from a place looked
                    // up 5 minutes ago reuses that place, while a fix 1500 m away, or one 11
                    // minutes later, triggers gpsToGeo.
                    if ((distance > nuomiGeoDistanceSpec) // out of the spec range
                            || (SystemClock.elapsedRealtime() - lastGeoTime > nuomiGeoMaxInterval)) { // out of valid period
                        if (Log.isLoggable(3)) {
                            if (distance > nuomiGeoDistanceSpec) {
                                Log.d(TAG, "distance more than distanceSpec:" + nuomiGeoDistanceSpec + "m,try to gps to geo!");
                            } else {
                                Log.d(TAG, "geo cache elapse is exceed nuomiGeoMaxInterval:" + nuomiGeoMaxInterval + "ms,try to gps to geo!");
                            }
                        }
                        gpsToGeo(llocation);
                        // Only coordinate listeners hear now; location listeners wait for the
                        // lookup result.
                        dispatchChanged(true, false);
                        return;
                    } else {
                        if (Log.isLoggable(3)) {
                            Log.d(TAG, "use cache geo!");
                        }
                        // A lookup started by an earlier fix is dropped because the cached place
                        // is accepted instead.
                        cancelGeo();
                        cachedLocation = location = lastLocation;
                        status = 2;
                        onBDLocationChanged(location);
                        // Reported with cache source 2.
                        onEventElapseNALog(true, "", 2, false, null);
                        onStatusChanged(status);
                        cachedTime = SystemClock.elapsedRealtime();
                        geoRetryOnFailInterval = geoRetryOnFailIntervalDefault;
                        geoRetryCount = 0;
                        dispatchChanged(true, true);
                        return;
                    }
                } else { // fail
                    status = STATUS_FAIL_SDK;
                    onStatusChanged(status);
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "locate failed！");
                    }
                }
            }
        }
        // Reached on a null or rejected fix, or when stopped; errno records the SDK fix type.
        onEventElapseNALog(false, "loc:" + (llocation != null ? llocation.getLocType() : "null"), 0, false, null);
        dispatchChanged(true, true);
    }

    @Override
    public void onRequestFailed(final MApiRequest request, final MApiResponse response) {
        // Discards the partly built place; the next gpsToGeo creates a new one.
        this.temLocation = null;
        status = STATUS_FAIL_GEO;
        onStatusChanged(status);
        dispatchChanged(false, true);
        onEventElapseNALog(false, "" + response.statusCode(), 0, false, response.message().getErrorMsg());
        Log.i(TAG, "locate geo failed");
        retryGeo();
    }

    /**
     * Working copy of the fix being resolved: created by gpsToGeo, filled in by onRequestFinish,
     * and set to null on every failure.
     */
    private com.baidu.tuan.core.locationservice.BDLocation temLocation;

    @Override
    public void onRequestFinish(final MApiRequest request, final MApiResponse response) {
        // The result must be a JSON string whose data object has a non-empty city_code and
        // city_name; anything else, including a parse exception, ends in STATUS_FAIL_GEO.
        if (!(response.result() instanceof String)) {
            this.temLocation = null;
            status = STATUS_FAIL_GEO;
            onStatusChanged(status);
        } else {
            String jsonStr = (String) response.result();
            try {
                JSONObject obj = new JSONObject(jsonStr).getJSONObject("data");
                String cityCode = obj.optString("city_code");
                String cityName = obj.optString("city_name");
                String cityShortName = obj.optString("short_name");
                String cityUrl = obj.optString("city_url");
                String address = obj.optString("formatted_address");
                String districtName = obj.optString("districtName");
                String districtId = obj.optString("distId");
                if (isTextNull(cityCode)) {
                    this.temLocation = null;
                    status = STATUS_FAIL_GEO;
                    onStatusChanged(status);
                } else {
                    temLocation.setCityCode(cityCode);
                    if (isTextNull(cityName)) {
                        this.temLocation = null;
                        status = STATUS_FAIL_GEO;
                        onStatusChanged(status);
                    } else {
                        temLocation.setCity(cityName);
                        if(!isTextNull(cityShortName)) {
                            temLocation.setShortCityName(cityShortName);
                        }
                        if(!isTextNull(districtName)) {
                            temLocation.setDistrictName(districtName);
                        }
                        if(!isTextNull(districtId)) {
                            temLocation.setDistrictId(districtId);
                        }
                        if(!isTextNull(cityUrl)) {
                            temLocation.setCityUrl(cityUrl);
                        }
                        if(isTextNull(temLocation.getAddress())) { // do we have address supplied by the SDK?
                            //if not
                            if(!isTextNull(address)) { // try set address from the geo api
                                temLocation.setAddress(address);
                            } else { // final
                                // For city "X" at 39.9, 116.4 this gives "X (39.9, 116.4)".
                                temLocation.setAddress(cityName + " (" + temLocation.getLatitude() + ", " + temLocation.getLongitude() + ")");
                            }
                        }
                        // Persisted before the fields switch so lastLocation() still has it after
                        // a restart.
                        saveLocation(temLocation);
                        // One object becomes the current, last and cached place, so later fixes
                        // measure distance from it.
                        location = lastLocation = cachedLocation = temLocation;
                        cachedTime = SystemClock.elapsedRealtime();
                        lastGeoTime = SystemClock.elapsedRealtime();
                        status = 2;
                        geoRetryOnFailInterval = geoRetryOnFailIntervalDefault;
                        onBDLocationChanged(location);
                        onStatusChanged(status);
                        onEventElapseNALog(true, "" + response.statusCode(), 0, false, null);
                        // Cleared after the event so the reported retryCount shows how many
                        // retries this success took.
                        geoRetryCount = 0;
                        if (startTime != -1) {
                            startTime = -1;
                        }
                    }
                }
            } catch (Exception exception) {
                this.temLocation = null;
                status = STATUS_FAIL_GEO;
                onStatusChanged(status);
            }
        }
        // Every failure path above lands here: queue a retry, then report the status code with the
        // server message and raw body as detail.
        if (status == STATUS_FAIL_GEO) {
            retryGeo();
            String detail = "";
            if (response.message() != null) {
                detail = "" + response.message().getErrorMsg();
            }
            if (response.rawData() != null) {
                detail += new String(response.rawData());
            }
            onEventElapseNALog(false, "" + response.statusCode(), 0, false, detail);
            Log.i(TAG, "locate geo failed");
        }
        // Coordinate listeners are left out because onReceiveLocation already told them when the
        // fix arrived.
        dispatchChanged(false, true);
    }

    @Override
    public void onRequestProgress(MApiRequest request, int what, int obj) {
    }

    @Override
    public void onRequestStart(MApiRequest request) {
    }

    @SuppressWarnings("unused")
    protected void onStatusChanged(int status) {
        // notify the subclass
    }

    @Override
    public boolean refresh() {
        // Labels the next monitoring event as a refresh and restarts its timer.
        action = 2;

        logStartTime = SystemClock.elapsedRealtime();

        switch (status) {
        // While the SDK is still locating, refresh only logs.
        case STATUS_TRYING_SDK:
            Log.i(TAG, "refresh location! locate is going(sdk)");
            break;
        // A lookup is already running, so coordinate listeners get the current fix without a new
        // request.
        case STATUS_TRYING_GEO:
            Log.i(TAG, "refresh location! locate is going(geo)");
            dispatchChanged(true, false);
            break;
        // Retries the lookup at once with the latest fix instead of waiting for the queued retry,
        // which gpsToGeo cancels.
        case STATUS_FAIL_GEO: // retry geo
            Log.i(TAG, "refresh location! location service retry geo.");
            status = STATUS_TRYING_GEO;
            onStatusChanged(status);
            dispatchChanged(true, false);
            gpsToGeo(coordinatesLocation);
            break;
        // Reached when stopped, located or after an SDK failure: starts the client if needed, or
        // asks the running client for a new fix.
        default:
            startTime = SystemClock.elapsedRealtime();
            if(locationClient == null) {
                Log.i(TAG, "refresh location! location service not start yet... status:" + status);
                status = STATUS_TRYING_SDK;
                onStatusChanged(status);
                initLocationClient();
                locationClient.start();
            }else{
                Log.i(TAG, "refresh location! request location... status:" + status);
                if (!locationClient.isStarted()) {
                    status = STATUS_TRYING_SDK;
                    onStatusChanged(status);
                    locationClient.start();
                }else if(locationClient.requestLocation() == 0) {
                    status = STATUS_TRYING_SDK;
                    onStatusChanged(status);
                }else{
                    location = cachedLocation;
                    coordinatesLocation = cachedCoordinatesLocation;
                    onBDLocationChanged(location);
                    onCoordinatesLocationChanged(coordinatesLocation);
                    dispatchChanged(true, true);
                    onEventElapseNALog(true, "", 1, false, null);
                }
            }
            break;
        }
        return true;
    }

    @Override
    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeLonLatListener(LonLatListener listener) {
        lonLatListeners.remove(listener);
    }

    @Override
    public boolean start() {
        // Any positive status means running, including located and failed states; only a stopped
        // service (0) starts again.
        if (status > 0) {
            Log.i(TAG, "location service already start");
            return true;
        }
        if (Log.isLoggable(3)) {
            Log.d(TAG, "start location!");
        }
        
        // A fresh cache is served at once as located, but the client still starts below so a new
        // fix can replace it.
        if (isLocCacheEffective()) {
            startTime = -1;
            location = cachedLocation;
            coordinatesLocation = cachedCoordinatesLocation;
            status = 2;
            Log.i(TAG, "use cached location " + address());
            onStatusChanged(status);
            onCoordinatesLocationChanged(coordinatesLocation);
            onBDLocationChanged(location);
        } else {
            startTime = SystemClock.elapsedRealtime();
            status = STATUS_TRYING_SDK;
            onStatusChanged(status);
        }

        logStartTime = SystemClock.elapsedRealtime();

        if(locationClient == null) {
            initLocationClient();
        }
        locationClient.start();
        // The first monitoring event after this is labelled start.
        this.action = 1;

        return true;
    }

    @Override
    public int status() {
        // Collapses internal codes for callers: 5 or 6 give 1, 7 or 8 give -1, and 0 or 2 are
        // returned unchanged.
        return (status != STATUS_TRYING_GEO && status != STATUS_TRYING_SDK) ? ((status != STATUS_FAIL_SDK && status != STATUS_FAIL_GEO) ? status
                : -1)
                : 1;
    }

    @Override
    public void stop() {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "stop location!");
        }

        // Status 0 makes onReceiveLocation skip late fixes and retryGeo queue nothing; listeners,
        // cached data and the client object stay for a later start.
        status = 0;
        onStatusChanged(status);

        cancelGeo();
        
        if(locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Retries always fire on the main thread.
     */
    private final Handler mHandler = new AutoLocationHandler(this, Looper.getMainLooper());
}
