/*
 * A touch listener that returns true for every event, so the view it is attached to consumes all
 * touches.
 */
package com.baidu.tuan.business.video.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoViewTouchBlocker implements View.OnTouchListener {
	
	final NuomiVideoView videoView;

	VideoViewTouchBlocker(NuomiVideoView videoView) {
		this.videoView = videoView;
	}
	

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}

}
