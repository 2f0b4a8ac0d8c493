/*
 * Gives the hybrid page the device location as JSON. The async entry asks the location manager for
 * a fresh fix and answers through LocationCallback. The synchronous entry returns the last stored
 * location from preferences without locating. Both entries, and LocationCallback, build the
 * payload with getLocationJson.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        LocationCallback listener = new LocationCallback(this, callback);
        // The listener keeps the hybrid callback until the location manager reports a success or
        // an error.
        LocationManager.getInstance4().locate(listener, false);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String apiName) {
        // No new fix is requested here. If nothing is stored, the payload has hasLocation false.
        LocationManager.LocationInfo lastLocation = BUApplication.getPreference().getNuomiLocation();
        return NativeResponse.success(getLocationJson(lastLocation));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * A null location gives {"hasLocation":false}. Otherwise the payload has hasLocation true plus
     * coordinates, city, address, district, province and locationSuccTime. Any string field that
     * is null is left out, because org.json's put removes the key.
     */
    final String getLocationJson(LocationManager.LocationInfo location) {
        JSONObject jsonObject = new JSONObject();
        if (location == null) {
            try {
                jsonObject.put("hasLocation", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("hasLocation", true);
                jsonObject.put("latitude", location.latitude);
                jsonObject.put("longitude", location.longitude);
                jsonObject.put("cityName", location.cityName);
                jsonObject.put("address", location.address);
                jsonObject.put("districtName", location.districtName);
                jsonObject.put("provinceName", location.provinceName);
                jsonObject.put("locationSuccTime", location.locationSuccTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
