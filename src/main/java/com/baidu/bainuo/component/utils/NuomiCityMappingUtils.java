/*
 * Translates a map location's city code into the service's own city code, name, short name and
 * URL. Lookups go first to a lazily loaded in-memory map. That map is backed by a JSON object kept
 * in the "comps" shared preferences under "citycodemapping", keyed by the queried city code. On a
 * miss, a GET to the host's /dcpsserver/common/mapcitylist fetches the mapping, stores it in
 * memory and in preferences, and applies it. The latest remapped location is kept in the static
 * cacheLocation, which remapNomiLocationFromCache returns and the location callbacks receive.
 */
package com.baidu.bainuo.component.utils;

import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NuomiCityMappingUtils {
    private static final String CITYCODE_KEY = "citycodemapping";
    private static final String CITYCODE_MAPPING = "{}";
    private static final String TAG = "TAG_RemapNuomiCity";
    /**
     * Last location stored by cacheNuomiLocation; null until the first successful remap.
     */
    static DcpsLocation cacheLocation;
    /**
     * Queried city code to mapped parameters; null until queryCityParams first runs, after which
     * it is never reset.
     */
    private static Map<String, NuomiCityMappingUtils.CityParams> cityParmsMap;
    private static MApiService mapi;
    private static JSONObject mappingJson = null;
    /**
     * City codes for which remapNuomiLocation has already sent a request; a code in this list is
     * not requested again.
     */
    private static ArrayList<String> queryingCityCodes;

    /**
     * Notifies only when notify is true and a callback exists. A location whose location and
     * selected city are both empty is reported as null rather than as the object.
     */
    private static void callback(boolean notify, DcpsLocation location, NuomiCityMappingUtils.Callback callback) {
        if(callback != null && notify) {
            if(location.isLocationEmpty() && location.isSelectCityEmpty()) {
                callback.callback((DcpsLocation)null);
            } else {
                callback.callback(location);
            }
        }
    }

    /**
     * On a hit, overwrites the location's city fields and its selected city with the mapped values
     * and returns true. On a miss, it leaves the location untouched and returns false.
     */
    private static boolean cityCodeMapping(DcpsLocation location) {
        NuomiCityMappingUtils.CityParams params = queryCityParams(location.getCityCode());
        boolean mapped = false;
        if(params != null) {
            location.setCityCode(params.cityCode);
            location.setCityName(params.cityName);
            location.setCityShortName(params.cityShortName);
            location.setCityUrl(params.cityUrl);
            location.setSelectCity(params.cityCode, params.cityName, params.cityShortName, params.cityUrl);
            mapped = true;
        }

        return mapped;
    }

    private static String geoDomain() {
        return DcpsEnv.getHost();
    }

    /**
     * Treats an empty string, null, and the literal text "null" all as missing.
     */
    static boolean isTextNull(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /**
     * On the first call, loads the stored JSON into cityParmsMap; an empty stored value is
     * replaced by "{}" and written back. Example: a stored value
     * {"289":{"cityCode":"100","cityName":"X","cityShortName":"x","cityUrl":"u"}} maps key "289"
     * to params whose cityCode is "100". A parse error stops loading with the entries read so far.
     * Because the map is already non-null, preferences are not read again.
     */
    private static NuomiCityMappingUtils.CityParams queryCityParams(String cityCode) {
        if(cityParmsMap == null) {
            cityParmsMap = new ArrayMap();
            SharedPreferences preferences = DcpsEnv.getContext().getSharedPreferences("comps", 0);
            String stored = preferences.getString("citycodemapping", "");
            String mapping = stored;
            if(TextUtils.isEmpty(stored)) {
                mapping = "{}";
                preferences.edit().putString("citycodemapping", "{}").commit();
            }

            try {
                JSONObject mappingObject = new JSONObject(mapping);
                Iterator keys = mappingObject.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    // Empty keys are skipped; each value must hold all four fields or the
                    // CityParams constructor throws.
                    if(!TextUtils.isEmpty(key)) {
                        JSONObject paramsObject = mappingObject.getJSONObject(key);
                        NuomiCityMappingUtils.CityParams params = new NuomiCityMappingUtils.CityParams(paramsObject);
                        cityParmsMap.put(key, params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cityParmsMap.get(cityCode);
    }

    /**
     * On a cache hit, stores and returns the remapped location. On a miss, it starts a network
     * remap without a callback and returns the previous cacheLocation, possibly null, because the
     * request finishes later.
     */
    public static DcpsLocation remapNomiLocationFromCache(DcpsLocation location) {
        if(cityCodeMapping(location)) {
            cacheNuomiLocation(location);
        } else {
            remapNuomiLocation(location, (NuomiCityMappingUtils.Callback)null);
        }

        return cacheLocation;
    }

    /**
     * Resolves a single city code to the mapped code. Blank input and cache hits answer at once,
     * so the callback must be non-null on those paths. A miss queries the server with a neutral
     * location of "0,0".
     */
    public static void remapNuomiCityCode(final String queryCityCode, final NuomiCityMappingUtils.SelectedCityCodeCallback callback) {
        if(isTextNull(queryCityCode)) {
            callback.callback((String)null);
        } else {
            NuomiCityMappingUtils.CityParams params = queryCityParams(queryCityCode);
            if(params != null) {
                callback.callback(params.cityCode);
            } else {
                if(mapi == null) {
                    mapi = ServiceManager.instance().mApiService();
                }

                MApiRequestHandler handler = new MApiRequestHandler() {
                    public void onRequestFailed(MApiRequest request, MApiResponse response) {
                        callback.callback((String)null);
                    }

                    // The callback receives city_code even when the mapping is not saved. It
                    // receives null only if parsing fails before cityCode is assigned.
                    public void onRequestFinish(MApiRequest request, MApiResponse response) {
                        String cityCode = null;
                        try {
                            String result = (String)response.result();
                            JSONObject data = new JSONObject(result).getJSONObject("data");
                            cityCode = data.optString("city_code");
                            String cityName = data.optString("city_name");
                            String shortName = data.optString("short_name");
                            String cityUrl = data.optString("city_url");
                            // The mapping is persisted only when both the code and the name are
                            // present.
                            if(!NuomiCityMappingUtils.isTextNull(cityCode) && !NuomiCityMappingUtils.isTextNull(cityName)) {
                                NuomiCityMappingUtils.CityParams cityParams = new NuomiCityMappingUtils.CityParams(cityCode, cityName, shortName, cityUrl);
                                NuomiCityMappingUtils.saveCityCodeMapping(queryCityCode, cityParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(callback != null) {
                            callback.callback(cityCode);
                        }

                    }

                    public void onRequestProgress(MApiRequest request, int count, int total) {
                    }

                    public void onRequestStart(MApiRequest request) {
                    }
                };
                // Cache is disabled, so every miss reaches the server; mapCityId carries the code
                // being translated.
                MApiRequest request = BasicMApiRequest.mapiGet(geoDomain() + "/dcpsserver/common/mapcitylist", CacheType.DISABLED, null, "mapCityId", queryCityCode, "location", "0,0", "logpage", "nopage");
                mapi.exec(request, handler);
            }
        }
    }

    /**
     * Remaps only map-type cities with a non-empty location; anything else is handed back to the
     * callback as it is. On a hit, the location is cached and reported through callback(), which
     * turns an empty location into null. On a miss, a city code already being queried answers
     * immediately with the current cacheLocation instead of sending another request.
     */
    public static void remapNuomiLocation(final DcpsLocation location, final NuomiCityMappingUtils.Callback callback) {
        if(location != null && location.getCityType() == DcpsLocation.CityType.Map && !location.isLocationEmpty()) {
            if(cityCodeMapping(location)) {
                cacheNuomiLocation(location);
                callback(true, location, callback);
            } else {
                if(mapi == null) {
                    mapi = ServiceManager.instance().mApiService();
                }

                if(queryingCityCodes == null) {
                    queryingCityCodes = new ArrayList();
                }

                if(queryingCityCodes.contains(location.getCityCode())) {
                    if(callback != null) {
                        callback.callback(cacheLocation);
                    }
                } else {
                    queryingCityCodes.add(location.getCityCode());
                    // The response is applied to queryLocation, not to the location passed in;
                    // queryLocation also keeps the original code for the save key.
                    final DcpsLocation queryLocation = location.clone();
                    MApiRequestHandler handler = new MApiRequestHandler() {
                        // On failure, the caller receives whatever location was cached before.
                        public void onRequestFailed(MApiRequest request, MApiResponse response) {
                            if(callback != null) {
                                callback.callback(NuomiCityMappingUtils.cacheLocation);
                            }

                        }

                        public void onRequestFinish(MApiRequest request, MApiResponse response) {
                            try {
                                String result = (String)response.result();
                                JSONObject data = new JSONObject(result).getJSONObject("data");
                                String cityCode = data.optString("city_code");
                                String cityName = data.optString("city_name");
                                String shortName = data.optString("short_name");
                                String cityUrl = data.optString("city_url");
                                String formattedAddress = data.optString("formatted_address");
                                String districtName = data.optString("districtName");
                                String districtId = data.optString("distId");
                                // On success, the mapping is saved under the original map city
                                // code, so the next lookup for it hits the cache.
                                if(!NuomiCityMappingUtils.isTextNull(cityCode) && !NuomiCityMappingUtils.isTextNull(cityName)) {
                                    NuomiCityMappingUtils.CityParams params = new NuomiCityMappingUtils.CityParams(cityCode, cityName, shortName, cityUrl);
                                    NuomiCityMappingUtils.saveCityCodeMapping(queryLocation.getCityCode(), params);
                                    queryLocation.setCityCode(cityCode);
                                    queryLocation.setCityName(cityName);
                                    queryLocation.setCityShortName(shortName);
                                    queryLocation.setCityUrl(cityUrl);
                                    // District fields are replaced only when the response supplies
                                    // them, keeping the existing values otherwise.
                                    if(!TextUtils.isEmpty(districtName)) {
                                        queryLocation.setDistrictName(districtName);
                                    }

                                    if(!TextUtils.isEmpty(districtId)) {
                                        queryLocation.setDistrictId(districtId);
                                    }

                                    // A missing address is filled from formatted_address or,
                                    // failing that, built as name plus coordinates, e.g.
                                    // "X(39.9,116.4)".
                                    if(NuomiCityMappingUtils.isTextNull(queryLocation.getAddress())) {
                                        String address;
                                        if(NuomiCityMappingUtils.isTextNull(formattedAddress)) {
                                            address = cityName + "(" + queryLocation.getLatitude() + "," + queryLocation.getLongitude() + ")";
                                        } else {
                                            address = formattedAddress;
                                        }

                                        queryLocation.setAddress(address);
                                    }

                                    NuomiCityMappingUtils.cacheNuomiLocation(queryLocation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Always reports cacheLocation. After an unusable or failed response,
                            // this is the earlier cached location rather than queryLocation.
                            if(callback != null) {
                                callback.callback(NuomiCityMappingUtils.cacheLocation);
                            }

                        }

                        public void onRequestProgress(MApiRequest request, int count, int total) {
                        }

                        public void onRequestStart(MApiRequest request) {
                        }
                    };
                    // Unlike remapNuomiCityCode, this sends the real coordinates as
                    // "latitude,longitude".
                    MApiRequest request = BasicMApiRequest.mapiGet(geoDomain() + "/dcpsserver/common/mapcitylist", CacheType.DISABLED, null, "mapCityId", location.getCityCode(), "location", String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()), "logpage", "nopage");
                    mapi.exec(request, handler);
                }
            }
        } else if(callback != null) {
            callback.callback(location);
        }

    }

    /**
     * A null location is ignored, so an earlier cached location is kept.
     */
    static void cacheNuomiLocation(DcpsLocation location) {
        if(location != null) {
            cacheLocation = location;
        }

    }

    /**
     * Writes to cityParmsMap, which must already exist; both request paths call queryCityParams
     * before sending. The stored JSON is read, the entry for cityCode is added or replaced, and
     * the result is written back. If the stored JSON cannot be parsed, only memory is updated.
     */
    static void saveCityCodeMapping(String cityCode, NuomiCityMappingUtils.CityParams params) {
        if(cityCode != null && params != null) {
            cityParmsMap.put(cityCode, params);
            SharedPreferences preferences = DcpsEnv.getContext().getSharedPreferences("comps", 0);
            String stored = preferences.getString("citycodemapping", "");
            String mapping = stored;
            if(TextUtils.isEmpty(stored)) {
                mapping = "{}";
            }

            try {
                JSONObject mappingObject = new JSONObject(mapping);
                mappingObject.put(cityCode, params.parseToJson());
                preferences.edit().putString("citycodemapping", mappingObject.toString()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public interface Callback {
        void callback(DcpsLocation location);
    }

    /**
     * Four mapped city fields. The JSON form, produced by parseToJson and read by the JSON
     * constructor, uses the keys cityCode, cityName, cityShortName and cityUrl.
     */
    static class CityParams {
        public String cityCode;
        public String cityName;
        public String cityShortName;
        public String cityUrl;

        public CityParams(String cityCode, String cityName, String cityShortName, String cityUrl) {
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.cityShortName = cityShortName;
            this.cityUrl = cityUrl;
        }

        /**
         * getString throws when any key is missing, which makes queryCityParams stop loading.
         */
        public CityParams(JSONObject object) throws Exception {
            this.cityCode = object.getString("cityCode");
            this.cityName = object.getString("cityName");
            this.cityShortName = object.getString("cityShortName");
            this.cityUrl = object.getString("cityUrl");
        }

        public JSONObject parseToJson() throws Exception {
            JSONObject object = new JSONObject();
            object.put("cityCode", this.cityCode);
            object.put("cityName", this.cityName);
            object.put("cityShortName", this.cityShortName);
            object.put("cityUrl", this.cityUrl);
            return object;
        }
    }

    public interface SelectedCityCodeCallback {
        void callback(String cityCode);
    }
}
