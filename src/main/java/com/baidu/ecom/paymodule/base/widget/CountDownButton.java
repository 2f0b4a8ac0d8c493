/*
 * A button that disables itself and shows a countdown after start(), then restores a resend label
 * and enables itself again. start() launches a CountDownTimer for `time` milliseconds that ticks
 * every 500 ms. Each tick rewrites the text as a bracketed count and notifies the listener. The
 * finish callback restores the button through reset() and then notifies the listener.
 */
package com.baidu.ecom.paymodule.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.baidu.ecom.paymodule.base.SystemUtil;

public class CountDownButton extends Button {
	private OnCountLisener countLisener;
	/**
	 * Countdown length in milliseconds, 60,000 by default; it is read only when start() creates
	 * the timer, so setTime affects later starts only.
	 */
	private long time = 60000l;
	private long interval = 1000;

	public CountDownButton(Context context) {
		super(context);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void reset() {
		this.setText(getContext().getString(SystemUtil.getStringId(getContext(), "kuai_qian_verfify_code_resend")));
		this.setEnabled(true);
	}

	public long getInterval() {
		return interval;
	}

	public long getTime() {
		return time;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnCountLisener(OnCountLisener countLisener) {
		this.countLisener = countLisener;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * A listener must be set first, because both timer callbacks call it without a null check.
	 * Each call creates a new timer, independent of any started before.
	 */
	public void start() {
		new CountDown(time).start();
		this.setEnabled(false);
	}

	public interface OnCountLisener {
		void onFinish();

		void onTick();
	}

	private class CountDown extends CountDownTimer {

		public CountDown() {
			super(time, 500l);
		}

		public CountDown(long millisInFuture) {
			super(millisInFuture, 500l);
		}

		@Override
		public void onFinish() {
			reset();
			countLisener.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Divides by interval, not by the 500 ms tick: with 59,700 ms left and interval 1000,
			// sec is 59, and at 59,200 ms it is still 59, so each number usually stays for two
			// ticks.
			long sec = millisUntilFinished / interval;
			CountDownButton.this.setText("(" + sec + ")"
					+ CountDownButton.this.getContext().getString(
							SystemUtil.getStringId(CountDownButton.this.getContext(), "kuai_qian_verfify_code_after")));
			countLisener.onTick();
		}
	}

}
