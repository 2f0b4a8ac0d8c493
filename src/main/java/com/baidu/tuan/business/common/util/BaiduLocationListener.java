/*
 * Receives fixes from the client that LocationManager registers it on, and turns each fix into
 * either a success carrying a LocationInfo or an error for the manager's current listener.
 * Whatever the outcome, the finally block stops the client and releases the listener, so each
 * request produces one result.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

class BaiduLocationListener implements BDLocationListener {

    final LocationManager owner;

    BaiduLocationListener(LocationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectHotSpotMessage(String connectHotSpotMessage, int connectWifiMode) {
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The time is stored before validation, so needsRefresh measures from the latest attempt;
        // locationValid stays false unless the type check passes.
        owner.lastLocationTime = System.currentTimeMillis();
        owner.locationValid = false;
        int code = bdLocation.getLocType();
        // 公认的可用的返回值
        boolean result = false;
        // Only GPS, cached and network fix types count as usable; any other type code is reported
        // through notifyError.
        final int[] validLocs =
                new int[] {
                        BDLocation.TypeGpsLocation, BDLocation.TypeCacheLocation,
                        BDLocation.TypeNetWorkLocation
                };
        for (int t : validLocs) {
            if (t == code) {
                result = true;
                break;
            }
        }

        owner.locationValid = result;

        try {
            if (!owner.locationValid) {
                LocationManager.LocationException e =
                        new LocationManager.LocationException(owner.context
                                .getString(R.string.location_fail));
                owner.notifyError(e);
            } else {
                LocationManager.LocationInfo li = new LocationManager.LocationInfo();
                li.address = bdLocation.getAddrStr();
                li.latitude = bdLocation.getLatitude();
                li.longitude = bdLocation.getLongitude();
                li.cityName = bdLocation.getCity();
                li.districtName = bdLocation.getDistrict();
                li.provinceName = bdLocation.getProvince();
                li.locationSuccTime = owner.lastLocationTime;

                // The listener is notified first, and then the fix is saved to preferences, where
                // locate later serves it as the cached location.
                owner.notifySuccess(li);
                BUApplication.getPreference().setNuomiLocation(li);
            }
        } catch (Exception e1) {
            LocationManager.LocationException e =
                    new LocationManager.LocationException(owner.context
                            .getString(R.string.location_fail));
            owner.notifyError(e);
        } finally {
            owner.client.stop();
            owner.release();
        }
    }
}
