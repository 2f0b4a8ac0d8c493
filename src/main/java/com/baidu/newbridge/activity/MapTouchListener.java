/*
 * Map touch listener that, when a finger lifts, empties the place list, shows the progress bar and
 * schedules MapRefreshAfterTouchTask 800 ms later to look up the point under the target.
 */
package com.baidu.newbridge.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
	final MapActivity mapActivity;

	MapTouchListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mapActivity.placeList.clear();
			mapActivity.progressBar.setVisibility(View.VISIBLE);

			new Handler().postDelayed(new MapRefreshAfterTouchTask(this), 800);
		}
	}
}
