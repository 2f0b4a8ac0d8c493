/*
 * Click handler that closes the place search screen without setting a result, hiding the soft
 * keyboard first so it does not stay open over the previous screen.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MapSearchCloseListener implements View.OnClickListener {
	final MapSearchActivity mapSearchActivity;

	MapSearchCloseListener(MapSearchActivity mapSearchActivity) {
		this.mapSearchActivity = mapSearchActivity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) mapSearchActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mapSearchActivity.searchEditText.getWindowToken(), 0);
		mapSearchActivity.finish();
	}
}
