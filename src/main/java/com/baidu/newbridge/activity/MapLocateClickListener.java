/*
 * Click handler that returns the map to the stored GPS latitude and longitude: it animates the
 * camera there, starts a reverse geocode of that point, records it as the selected point and
 * switches the button icon to its blue state.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.newbridge.R;

class MapLocateClickListener implements View.OnClickListener {
	final MapActivity mapActivity;

	MapLocateClickListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(View v) {
		LatLng latLng = new LatLng(mapActivity.latitude, mapActivity.longitude);
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
		mapActivity.baiduMap.animateMapStatus(statusUpdate);
		mapActivity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		mapActivity.selectedLatLng = latLng;
		mapActivity.backToGpsView.setImageResource(R.drawable.location_blue_icon);
	}
}
