/*
 * Builds the common parameter list for MApi requests: fixed platform values, app and device
 * details from DcpsEnv, city, identifiers, login token, time, screen size and network, then
 * optional wifi details, then any extras registered through addExtraBasicParams. The list skips
 * null pairs and turns null values into empty strings, so an environment getter that returns null
 * does not break the request. create(MApiRequest) ignores the request and returns the same set.
 * excludeParams returns a fixed list of keys that includes timestamp, net, wifi and wifi_conn from
 * create, and signParamKey always returns sign.
 */
package com.baidu.bainuo.component.service;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.utils.CompDeviceUtils;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.google.gson.JsonObject;
import org.json.JSONObject;

public class CompParamsCreator implements BasicParamsCreator {

    /**
     * Static, so it is shared by all instances; repeated keys are overwritten by later calls, and
     * nothing here removes entries.
     */
    private static Map<String, String> extraBasicParams;
    private NetworkInfoHelper networkInfo;

    /**
     * The network helper is built once from DcpsEnv's context and reused by every create call.
     */
    public CompParamsCreator() {
        networkInfo = new NetworkInfoHelper(DcpsEnv.getContext());
    }

    /**
     * Null or empty maps are ignored, and the map is created on the first non-empty call. Extras
     * are appended after the built-in pairs, so a key that matches a built-in one appears twice in
     * the list rather than replacing it.
     */
    public static void addExtraBasicParams(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            if (extraBasicParams == null) {
                extraBasicParams = new ArrayMap<String, String>();
            }
            extraBasicParams.putAll(params);
        }
    }

    @Override
    public List<NameValuePair> create() {

        // null pairs are dropped, null values become empty strings
        List<NameValuePair> lst = new ArrayList<NameValuePair>() {
            @Override
            public boolean add(NameValuePair object) {
                if(object != null){
                    if(object.getValue() == null){
                        object = new BasicNameValuePair(object.getName(), "");
                    }
                }else{
                    return true;
                }

                return super.add(object);
            }
        };

        lst.add(new BasicNameValuePair("appid", "android"));
        lst.add(new BasicNameValuePair("tn", "android"));
        lst.add(new BasicNameValuePair("terminal_type", "android"));
        lst.add(new BasicNameValuePair("device", DcpsEnv.deviceType()));

        lst.add(new BasicNameValuePair("channel", DcpsEnv.channel()));
        lst.add(new BasicNameValuePair("v", DcpsEnv.versionName()));
        lst.add(new BasicNameValuePair("os", DcpsEnv.osInfo()));
        lst.add(new BasicNameValuePair("sdkversion", DcpsEnv.sdkVersion()));
        lst.add(new BasicNameValuePair("bnjsv", DcpsEnv.jsVersion()));

        // With no location, or with both the located and the selected city empty, the stored
        // selectedCityCode is used, defaulting to empty. Otherwise a selected city wins over the
        // located city code.
        DcpsLocation locationInfo = ServiceManager.instance().configService().location();
        if (locationInfo == null || (locationInfo.isLocationEmpty() && locationInfo.isSelectCityEmpty())) {
            lst.add(new BasicNameValuePair("cityid", ServiceManager.instance().configService().getLocalString("selectedCityCode", "")));
        } else {
            lst.add(new BasicNameValuePair("cityid",
                    locationInfo.isSelectCityEmpty() ? locationInfo.getCityCode() : locationInfo.getSelectCityCode()));
        }

        lst.add(new BasicNameValuePair("cuid", DcpsEnv.cuid()));
        lst.add(new BasicNameValuePair("uuid", DcpsEnv.oldUUID()));

        DcpsAccount account = ServiceManager.instance().configService().account();

        // bduss is sent only for a logged-in account. account() is dereferenced directly, so it
        // must return non-null.
        if (account.isLogin) {
            lst.add(new BasicNameValuePair("bduss", account.bduss));
        }
        // Millisecond wall-clock time, taken anew on every create call.
        lst.add(new BasicNameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));
        lst.add(new BasicNameValuePair("swidth", String.valueOf(DcpsEnv.screenWidth())));
        lst.add(new BasicNameValuePair("sheight", String.valueOf(DcpsEnv.screenHeight())));

        lst.add(new BasicNameValuePair("net", networkInfo.getNetworkInfo()));

        lst.add(new BasicNameValuePair("appkey", DcpsEnv.getAppKey()));
        lst.add(new BasicNameValuePair("packname", DcpsEnv.getPackageName()));
        lst.add(new BasicNameValuePair("platform", "android"));


        String tsmcid = DcpsEnv.tsmcid();
        if (!TextUtils.isEmpty(tsmcid)) {
            lst.add(new BasicNameValuePair("tsmcid", tsmcid));
        }

        // Wifi details are sent only when the wificonf config has addWifiPublic equal to 1. A
        // missing object, a missing key, a non-number or any other failure leaves wifiLog at 0 and
        // is only logged.
        int wifiLog = 0;

        try {
            JsonObject configJsonObject = ServiceManager.instance().configService().getJsonObject("wificonf");
            if (configJsonObject != null) {
                wifiLog = configJsonObject.getAsJsonPrimitive("addWifiPublic").getAsInt();
            }
        } catch(Exception ex) {
            Log.d("CompParamsCreator", "addWifiPublic get fail");
        }

        if (wifiLog == 1) {
            JSONObject jsonObject = CompDeviceUtils.getWifiCoon();

            // If getWifiCoon returns null or lacks a key, the exception is logged and any pair
            // already added stays, so wifi can be present without wifi_conn.
            try {
                lst.add(new BasicNameValuePair("wifi", jsonObject.get("wifi").toString()));
                lst.add(new BasicNameValuePair("wifi_conn", jsonObject.get("wifi_conn").toString()));
            } catch (Exception ex) {
                Log.d("CompParamsCreator", "wifi or wifi_conn is null");
            }
        }

        // Extras come last, in the map's iteration order.
        if (extraBasicParams != null && extraBasicParams.size() > 0) {
            Set<Map.Entry<String, String>> set = extraBasicParams.entrySet();
            for (Map.Entry<String, String> mapEntry : set) {
                lst.add(new BasicNameValuePair(mapEntry.getKey(), mapEntry.getValue()));
            }
        }
        return lst;
    }

    /**
     * The request is not consulted, so every request gets the same base parameters.
     */
    @Override
    public List<NameValuePair> create(MApiRequest request) {
        return create();
    }

    @Override
    public List<String> excludeParams() {
        // A new list is built on each call, so a caller may change it freely.
        List<String> lst = new ArrayList<String>();
        lst.add("sign");
        lst.add("timestamp");
        lst.add("s");
        lst.add("location");
        lst.add("net");
        lst.add("locate_city_id");
        lst.add("wifi_conn");
        lst.add("wifi");
        return lst;
    }

    @Override
    public String signParamKey(MApiRequest request) {
        return "sign";
    }

}
