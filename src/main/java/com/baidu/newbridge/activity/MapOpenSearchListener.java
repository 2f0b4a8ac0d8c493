/*
 * Click handler that opens the place search screen for a result with request code 1, passing the
 * current city name as the "city" extra.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;

class MapOpenSearchListener implements View.OnClickListener {
	final MapActivity mapActivity;

	MapOpenSearchListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mapActivity, MapSearchActivity.class);
		intent.putExtra("city", mapActivity.cityName);
		mapActivity.startActivityForResult(intent, 1);
	}
}
