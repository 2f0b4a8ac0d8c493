// Stand-in for the Baidu map search SDK's geocoder: reverse geocoding through Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Geocoding;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        return Geocoding.fromLocation(option.location, new Geocoding.Callback() {
            @Override
            public void onAddresses(List<Address> addresses) {
                if (destroyed || listener == null) {
                    return;
                }
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                result.poiList = new ArrayList<PoiInfo>();
                if (addresses.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    Address first = addresses.get(0);
                    result.address = Geocoding.line(first);
                    // Only the city is filled in the address detail, while the SDK's address
                    // component also gives parts such as province and district.
                    result.addressDetail.city = first.getLocality();
                    // The place list is just the Geocoder's own addresses for the point, at most
                    // ten, not the nearby places the Baidu service returns.
                    for (Address a : addresses) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = a.getFeatureName() != null ? a.getFeatureName() : Geocoding.line(a);
                        poi.address = Geocoding.line(a);
                        poi.city = a.getLocality();
                        poi.location = a.hasLatitude() && a.hasLongitude()
                                ? new LatLng(a.getLatitude(), a.getLongitude()) : option.location;
                        result.poiList.add(poi);
                    }
                }
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
