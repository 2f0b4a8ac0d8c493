/*
 * A vertical index bar of 27 entries, A to Z and #, drawn in equal slices with the selected entry
 * in a different color. A touch's y position maps to a slice index. While the finger moves, the
 * listener gets true and each newly reached letter; on lift it gets false and the letter clamped
 * into range.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nuomi.merchant.R;

/**
 * 展示字母列表并监听选择的view
 * 
 */
@SuppressWarnings("deprecation")
public class LetterSortView extends View {

	// 显示的数据
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	// 画笔
	private Paint paint;
	// 选中的索引
	private int selectedIndex = -1;

	// 触摸索引变化监听
	private OnTouchingLetterChangedListener letterListener;

	public LetterSortView(Context context) {
		super(context);
		initPaint();
	}

	public LetterSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = letterListener;
		// Example: height 540 gives 20 px per slice, so y 105 maps to 105/540*27 = 5.25, which
		// truncates to index 5, F.
		int index = (int) (y / getHeight() * LETTERS.length);//计算选中的位置

		switch (action) {
		case MotionEvent.ACTION_UP:
			// Lifting the finger clears the background and the highlight.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			selectedIndex = -1;
			if (listener != null) {
				// On release the index is clamped: above the bar reports A and below it reports #.
				if (index <= 0) {
					listener.onTouchingLetterChanged(false, LETTERS[0]);
				} else if (index > 0 && index < LETTERS.length) {
					listener.onTouchingLetterChanged(false, LETTERS[index]);
				} else if(index >= LETTERS.length) {
					listener.onTouchingLetterChanged(false, LETTERS[LETTERS.length-1]);
				}
				
			}
			invalidate();
			break;

		default:
			// ACTION_DOWN and moves land here; positions outside the bar neither notify nor change
			// the highlight.
			if (oldIndex != index) {
				if (index >= 0 && index < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(true, LETTERS[index]);
					}
					selectedIndex = index;
					invalidate();
				}
			}
			break;
		}

		// Every event is consumed here, so the regular onTouchEvent path is never used.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any spare pixels unused at the bottom.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getContext().getResources().getColor(R.color.main));//字的颜色
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_xx));//字的大小
			// 选中的项特殊化
			if (i == selectedIndex) {
				paint.setColor(getContext().getResources().getColor(R.color.text_blue));
				paint.setFakeBoldText(true);
			}
			float xPo = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The text baseline sits at the bottom of slice i.
			float yPo = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPo, yPo, paint);
			// Resetting drops the highlight color and fake bold, which is why every attribute is
			// set again on each pass.
			paint.reset();
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.letterListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		/**
		 * The flag is true while dragging and false on release.
		 */
		public void onTouchingLetterChanged(boolean b, String s);
	}
}
