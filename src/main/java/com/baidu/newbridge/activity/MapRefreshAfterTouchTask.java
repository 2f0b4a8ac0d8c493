/*
 * Runs after a map drag ends and treats the point under the map's target screen position as the
 * new selection. It converts that screen point to coordinates, reverse geocodes it, bounces the
 * centre pin and resets the search text to its prompt.
 */
package com.baidu.newbridge.activity;

import android.view.animation.AnimationUtils;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.newbridge.R;

class MapRefreshAfterTouchTask implements Runnable {
	final MapTouchListener touchListener;

	MapRefreshAfterTouchTask(MapTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.mapActivity.targetScreen = touchListener.mapActivity.baiduMap.getMapStatus().targetScreen;
		// When the map status has no target screen point, nothing is selected or looked up.
		if (touchListener.mapActivity.targetScreen != null) {
			touchListener.mapActivity.selectedLatLng = touchListener.mapActivity.baiduMap
					.getProjection().fromScreenLocation(touchListener.mapActivity.targetScreen);
			touchListener.mapActivity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(touchListener.mapActivity.selectedLatLng));
			touchListener.mapActivity.locatePointView.startAnimation(AnimationUtils.loadAnimation(
					touchListener.mapActivity, R.anim.jump));
			if (!touchListener.mapActivity.searchWordView.getText().equals("搜索地点")) {
				touchListener.mapActivity.searchWordView.setText("搜索地点");
			}
			touchListener.mapActivity.backToGpsView
					.setImageResource(R.drawable.location_back_icon);
		}
	}
}
