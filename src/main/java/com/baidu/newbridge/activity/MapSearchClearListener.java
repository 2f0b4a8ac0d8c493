/*
 * Click handler that empties the search box of the place search screen; it does not itself clear
 * the results list.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class MapSearchClearListener implements View.OnClickListener {
	final MapSearchActivity mapSearchActivity;

	MapSearchClearListener(MapSearchActivity mapSearchActivity) {
		this.mapSearchActivity = mapSearchActivity;
	}

	@Override
	public void onClick(View v) {
		mapSearchActivity.searchEditText.setText("");
	}
}
