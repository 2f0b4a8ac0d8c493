/*
 * Receives share URL results for the map screen and, for both location and place-detail shares,
 * finishes it via finishWithUrl; whatever URL the result holds is passed on as is.
 */
package com.baidu.newbridge.activity;

import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;

class  MapShareResultListener implements OnGetShareUrlResultListener {
	final MapShareClickListener shareClickListener;

	MapShareResultListener(MapShareClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}

	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		shareClickListener.mapActivity.finishWithUrl(result.getUrl());
	}

	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult result) {
		shareClickListener.mapActivity.finishWithUrl(result.getUrl());
	}
}
