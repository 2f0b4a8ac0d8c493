/*
 * Receives reverse-geocoding results for the map screen and rebuilds its place list from them. A
 * synthetic entry for the picked point comes first, nearby points of interest follow, and the
 * first entry is selected. Forward geocoding results cause no change, and a null or failed reverse
 * result leaves everything as it was.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class MapGeoCoderListener implements OnGetGeoCoderResultListener {
	final MapActivity mapActivity;

	MapGeoCoderListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}

		mapActivity.selectedPoi = new PoiInfo();
		mapActivity.selectedPoi.address = result.getAddress();
		mapActivity.selectedPoi.location = result.getLocation();
		// The entry is named "[位置]" by default and takes the search view's text instead whenever
		// that text does not equal the "搜索地点" prompt.
		mapActivity.selectedPoi.name = "[位置]";
		if (!mapActivity.searchWordView.getText().equals("搜索地点")) {
			mapActivity.selectedPoi.name = mapActivity.searchWordView.getText().toString();
		}

		mapActivity.searchLayout.setEnabled(true);
		mapActivity.cityName = result.getAddressDetail().city;
		mapActivity.placeList.clear();
		mapActivity.placeList.add(mapActivity.selectedPoi);
		if (result.getPoiList() != null) {
			mapActivity.placeList.addAll(result.getPoiList());
		}

		mapActivity.progressBar.setVisibility(View.GONE);
		// Index 0 is always the synthetic entry added above, so it is the one selected after every
		// successful lookup.
		mapActivity.placeAdapter.setSelectedIndex(0);
		mapActivity.placeAdapter.notifyDataSetChanged();
	}
}
