/*
 * Click handler that calls the main screen's logoutAndExit on every click, whatever view was
 * clicked.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class NuomiMainFirstClickListener implements View.OnClickListener {
	final NuomiMainActivity nuomiMainActivity;

	NuomiMainFirstClickListener(NuomiMainActivity nuomiMainActivity) {
		this.nuomiMainActivity = nuomiMainActivity;
	}

	@Override
	public void onClick(View v) {
		nuomiMainActivity.logoutAndExit();
	}
}
