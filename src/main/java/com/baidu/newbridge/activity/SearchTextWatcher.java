/*
 * Requests place suggestions from the map search each time the search text changes, scoped to the
 * activity's current city.
 */
package com.baidu.newbridge.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * Asks for place suggestions as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final MapSearchActivity mapSearchActivity;

    SearchTextWatcher(MapSearchActivity mapSearchActivity) {
        this.mapSearchActivity = mapSearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text sends no request.
        if (s.length() == 0) {
            return;
        }
        // A null city falls back to the nationwide city name. Each change sends a new request with
        // the whole current text, so typing three letters sends three requests.
        mapSearchActivity.suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city(mapSearchActivity.city == null ? "全国" : mapSearchActivity.city).keyword(s.toString()));
    }
}
