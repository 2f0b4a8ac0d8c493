/*
 * A click handler that reads an int status from the clicked view's tag and passes it to
 * NuomiVideoView.updateTip.
 */
package com.baidu.tuan.business.video.widget;

import android.view.View;

class VideoViewTagClickListener implements View.OnClickListener {
	
	final NuomiVideoView videoView;

	VideoViewTagClickListener(NuomiVideoView videoView) {
		this.videoView = videoView;
	}


	@Override
	public void onClick(View view) {
		int status = (int) view.getTag();
		videoView.updateTip(status);
	}

}
