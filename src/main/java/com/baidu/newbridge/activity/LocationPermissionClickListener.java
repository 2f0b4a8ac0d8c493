/*
 * Click handler that opens the map from the chat screen only when coarse location permission is
 * already held; otherwise it requests that permission with the chat screen's
 * locationPermissionCallback and does not open the map on that click.
 */
package com.baidu.newbridge.activity;

import android.Manifest;
import android.view.View;

import com.baidu.newbridge.utils.permission.PermissionChecker;

class LocationPermissionClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	LocationPermissionClickListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void onClick(View v) {
		if (!PermissionChecker.hasPermission(chatActivity,
				Manifest.permission.ACCESS_COARSE_LOCATION)) {
			chatActivity.requestPermissions(chatActivity.locationPermissionCallback,
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION });
		} else {
			chatActivity.openMap();
		}
	}
}
