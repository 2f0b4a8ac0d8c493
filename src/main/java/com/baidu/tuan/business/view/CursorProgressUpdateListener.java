/*
 * Pushes each animated value of a ValueAnimator into the CursorProgressbar as its percentage.
 */
package com.baidu.tuan.business.view;

import android.animation.ValueAnimator;

class CursorProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final CursorProgressbar progressbar;
	
	CursorProgressUpdateListener(CursorProgressbar progressbar) {
        this.progressbar = progressbar;
    }

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
		// would fail this cast.
		int percentage = (Integer)animation.getAnimatedValue();
		progressbar.setPercentage(percentage);
	}

}
