/*
 * A touch listener that returns true for every event, so each touch stops at the view it is
 * attached to.
 */
package com.baidu.tuan.business.video.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoViewTouchConsumer implements View.OnTouchListener {
	
	final NuomiVideoView videoView;

	VideoViewTouchConsumer(NuomiVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;

	}

}
