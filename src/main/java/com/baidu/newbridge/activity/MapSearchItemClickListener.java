/*
 * Item click handler that returns the tapped search result to the calling screen: it highlights
 * the row, puts the place's longitude, latitude and name into the result intent, hides the
 * keyboard and finishes with RESULT_OK.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

class MapSearchItemClickListener implements AdapterView.OnItemClickListener {
	final MapSearchActivity mapSearchActivity;

	MapSearchItemClickListener(MapSearchActivity mapSearchActivity) {
		this.mapSearchActivity = mapSearchActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mapSearchActivity.searchAdapter.setSelectedIndex(position);
		mapSearchActivity.searchAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		// position indexes searchResults directly, so the adapter's rows must be in the same order
		// as that list.
		intent.putExtra("longitude",
				mapSearchActivity.searchResults.get(position).location.longitude);
		intent.putExtra("latitude", mapSearchActivity.searchResults.get(position).location.latitude);
		intent.putExtra("name", mapSearchActivity.searchResults.get(position).name);
		InputMethodManager imm = (InputMethodManager) mapSearchActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mapSearchActivity.searchEditText.getWindowToken(), 0);
		// setResult must run before finish for the caller to receive the data.
		mapSearchActivity.setResult(Activity.RESULT_OK, intent);
		mapSearchActivity.finish();
	}
}
