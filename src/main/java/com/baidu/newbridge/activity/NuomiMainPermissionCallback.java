/*
 * Storage permission callback for the main screen: a grant records the permission, calls
 * showCommunFragment and initialises the title one second later, while a denial records the
 * refusal and logs out and exits.
 */
package com.baidu.newbridge.activity;

import android.os.Handler;

import java.util.ArrayList;

import com.baidu.newbridge.utils.permission.PermissionCallback;

class NuomiMainPermissionCallback implements PermissionCallback {
	final NuomiMainActivity nuomiMainActivity;

	NuomiMainPermissionCallback(NuomiMainActivity nuomiMainActivity) {
		this.nuomiMainActivity = nuomiMainActivity;
	}

	@Override
	public void onGranted() {
		nuomiMainActivity.hasStoragePermission = true;
		nuomiMainActivity.showCommunFragment();

		new Handler().postDelayed(new NuomiMainDelayedTask(this), 1000);
	}

	@Override
	public void onDenied(ArrayList<String> deniedPermissions) {
		nuomiMainActivity.hasStoragePermission = false;

		nuomiMainActivity.logoutAndExit();
	}
}
