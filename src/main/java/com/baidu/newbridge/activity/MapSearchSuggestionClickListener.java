/*
 * Click handler that sends the search box text as a suggestion query scoped to the screen's city,
 * falling back to "全国" when no city is known, then hides the keyboard; results arrive
 * asynchronously.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

class MapSearchSuggestionClickListener implements View.OnClickListener {
	final MapSearchActivity mapSearchActivity;

	MapSearchSuggestionClickListener(MapSearchActivity mapSearchActivity) {
		this.mapSearchActivity = mapSearchActivity;
	}

	@Override
	public void onClick(View v) {
		mapSearchActivity.suggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(
				mapSearchActivity.city == null ? "全国" : mapSearchActivity.city).keyword(
				mapSearchActivity.searchEditText.getText().toString()));
		InputMethodManager imm = (InputMethodManager) mapSearchActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mapSearchActivity.searchEditText.getWindowToken(), 0);
	}
}
