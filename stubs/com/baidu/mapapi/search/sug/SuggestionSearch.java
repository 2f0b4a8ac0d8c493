// Stand-in for the Baidu map search SDK's place suggestions: places named by the keyword (in the city),
// found through Android's Geocoder.
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Geocoding;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        String query = option.keyword;
        if (option.city != null && !"全国".equals(option.city)) {
            // Unlike the SDK, which sends the city and keyword to its suggestion service apart,
            // the city is glued onto the keyword text and the whole is geocoded as a place name.
            query = option.city + option.keyword;
        }
        return Geocoding.fromName(query, new Geocoding.Callback() {
            @Override
            public void onAddresses(List<Address> addresses) {
                if (listener == null) {
                    return;
                }
                SuggestionResult result = new SuggestionResult();
                result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
                for (Address a : addresses) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = a.getFeatureName() != null ? a.getFeatureName() : option.keyword;
                    info.city = a.getLocality() != null ? a.getLocality() : "";
                    info.district = a.getSubLocality() != null ? a.getSubLocality() : "";
                    if (a.hasLatitude() && a.hasLongitude()) {
                        info.pt = new LatLng(a.getLatitude(), a.getLongitude());
                    }
                    result.suggestions.add(info);
                }
                if (result.suggestions.isEmpty()) {
                    result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
                }
                listener.onGetSuggestionResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
