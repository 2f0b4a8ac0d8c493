/*
 * Runnable posted by NuomiMainPermissionCallback that initialises the main screen's title layout
 * when it runs.
 */
package com.baidu.newbridge.activity;

class NuomiMainDelayedTask implements Runnable {
	final NuomiMainPermissionCallback permissionCallback;

	NuomiMainDelayedTask(NuomiMainPermissionCallback permissionCallback) {
		this.permissionCallback = permissionCallback;
	}

	@Override
	public void run() {
		permissionCallback.nuomiMainActivity.initTitleLayout();
	}
}
