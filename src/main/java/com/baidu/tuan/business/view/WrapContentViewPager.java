/*
 * ViewPager whose height follows its first child instead of filling the space it is given.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends NuomiViewPager {

	public WrapContentViewPager(Context context) {
		super(context);
	}

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * EXACTLY keeps the given size; otherwise the child's measured height is used, capped at the
	 * spec size for AT_MOST. Example: AT_MOST 600 with a 400 px child gives 400, and with no child
	 * the result is 0.
	 */
	private int measureHeight(int measureSpec, View view) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (view != null) {
				result = view.getMeasuredHeight();
			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View view = getChildAt(0);
		if (view != null) {
			// The child is measured with the pager's own specs so that its height is known below.
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// From here on this variable holds a pixel height, not a measure spec.
		heightMeasureSpec = measureHeight(heightMeasureSpec, view);
		setMeasuredDimension(getMeasuredWidth(), heightMeasureSpec);
	}
}
