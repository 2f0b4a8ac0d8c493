/*
 * Click handler whose every click calls the main screen's logoutAndExit, the same effect as the
 * first click listener.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class NuomiMainSecondClickListener implements View.OnClickListener {
	final NuomiMainActivity nuomiMainActivity;

	NuomiMainSecondClickListener(NuomiMainActivity nuomiMainActivity) {
		this.nuomiMainActivity = nuomiMainActivity;
	}

	@Override
	public void onClick(View v) {
		nuomiMainActivity.logoutAndExit();
	}
}
