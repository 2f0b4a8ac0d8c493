/*
 * Click handler that asks the map search service for a share URL for the selected point, named
 * after the selected place, and registers MapShareResultListener to receive it. It shows the same
 * toast and stops when the network is down, when no point is selected, when the point is exactly
 * 0,0, or when the request cannot be sent.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.newbridge.application.BridgeApplication;

class MapShareClickListener implements View.OnClickListener {
	final MapActivity mapActivity;

	MapShareClickListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(View v) {
		if (!BridgeApplication.isNetworkReady()) {
			Toast.makeText(mapActivity, "网络错误，发送失败", Toast.LENGTH_SHORT).show();
			return;
		}

		if (mapActivity.selectedLatLng == null || (mapActivity.selectedLatLng.latitude == 0
				&& mapActivity.selectedLatLng.longitude == 0)) {
			Toast.makeText(mapActivity, "网络错误，发送失败", Toast.LENGTH_SHORT).show();
			return;
		}

		mapActivity.shareUrlSearch.setOnGetShareUrlResultListener(new MapShareResultListener(this));
		LocationShareURLOption shareURLOption = new LocationShareURLOption();
		shareURLOption.location(mapActivity.selectedLatLng);
		shareURLOption.name(mapActivity.placeAdapter.getSelectedName());
		shareURLOption.snippet("");
		if (!mapActivity.shareUrlSearch.requestLocationShareUrl(shareURLOption)) {
			Toast.makeText(mapActivity, "网络错误，发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
