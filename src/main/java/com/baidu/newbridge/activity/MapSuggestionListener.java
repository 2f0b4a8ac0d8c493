/*
 * Rebuilds the place search screen's result list from a suggestion response and refreshes its
 * adapter. Each suggestion becomes a place named by its keyword, with an address of city, district
 * and keyword joined without separators.
 */
package com.baidu.newbridge.activity;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

class MapSuggestionListener implements OnGetSuggestionResultListener {
	final MapSearchActivity mapSearchActivity;

	MapSuggestionListener(MapSearchActivity mapSearchActivity) {
		this.mapSearchActivity = mapSearchActivity;
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		mapSearchActivity.searchResults.clear();
		List<SuggestionResult.SuggestionInfo> allSuggestions = result.getAllSuggestions();
		if (allSuggestions != null) {
			for (SuggestionResult.SuggestionInfo curSuggestionInfo : allSuggestions) {
				PoiInfo poiInfo = new PoiInfo();
				poiInfo.name = curSuggestionInfo.key;
				poiInfo.address = curSuggestionInfo.city + curSuggestionInfo.district
						+ curSuggestionInfo.key;
				poiInfo.location = curSuggestionInfo.pt;
				// Suggestions without coordinates are dropped, because selecting a result reads
				// its location.
				if (poiInfo.location != null) {
					mapSearchActivity.searchResults.add(poiInfo);
				}
			}
		}
		mapSearchActivity.searchAdapter.notifyDataSetChanged();
	}
}
