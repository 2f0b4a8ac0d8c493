/*
 * A horizontal progress dialog with an optional title, a byte-size label, a percentage bar, a
 * message and up to three buttons, plus a close icon. Each setter first writes into the
 * ProgressState holder and then calls the matching update method. Every update method checks its
 * views for null, so setters called before onCreate only store values, and onCreate's refreshAll
 * applies them later. Button clicks go through the Progress listener classes, which read the
 * caller's callbacks back out of state and then dismiss; the close icon cancels instead.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nuomi.merchant.R;

import java.text.NumberFormat;

public final class NuomiProgressDialogH extends NuomiBaseDialog {

	/**
	 * Controls whether the progress row is shown: false until setProgress gets a non-negative
	 * value, and false again after a negative one.
	 */
	private boolean hasProgress = false;

	private TextView titleView;
	private TextView sizeView;
	private TextView rateView;
	private ProgressBar progressBar;
	
	private TextView messageView;
	private LinearLayout buttonLayout;
	private View progressLayout;
	private View topPaddingView;
	private View dividerH;
	private View dividerV1;
	private View dividerV2;
	private ImageView closeView;

	private Button positiveButton;
	private Button neutralButton;
	private Button negativeButton;
	private View.OnClickListener positiveListener;
	private View.OnClickListener neutralListener;
	private View.OnClickListener negativeListener;

	/**
	 * Package-visible so the button and close listeners can read the caller's callbacks from it.
	 */
	ProgressState state = new ProgressState();

	/**
	 * Adds the clamped percent, the total size in bytes and the close-icon callback to the shared
	 * alert fields; the private constructor limits creation to this dialog class.
	 */
	static class ProgressState extends NuomiBaseDialog.AlertParams {
		public int progress;
		public long size;
		public DialogInterface.OnClickListener cancelListener;

		private ProgressState() {
		}
	}

	/**
	 * Uses the default locale's format with at most two decimals and trailing zeros dropped, so in
	 * an English locale 1.5 gives "1.5" and 2.0 gives "2".
	 */
	private String formatNumber(double from) {
		NumberFormat numFormat = NumberFormat.getInstance();
		numFormat.setMaximumFractionDigits(2);
		numFormat.setMinimumFractionDigits(0);
		return numFormat.format(from);
	}

	/**
	 * Chooses the unit from thresholds of 1024 and 1048576 bytes: 500 gives 500B, 1536 gives 1.5KB
	 * and 3145728 gives 3MB; sizes from 1 GiB upward stay in MB, so 1073741824 gives 1,024MB.
	 */
	private void updateSizeText() {
		if (null != sizeView) {
			String target = null;
			if (state.size >= 1048576L) {
				target = formatNumber(state.size * 1.0 / 1024 / 1024) + "MB";
			} else if (state.size >= 1024L) {
				target = formatNumber(state.size * 1.0 / 1024) + "KB";
			} else {
				target = String.valueOf(state.size) + "B";
			}
			sizeView.setText(target);
		}
	}
	
	private void updateProgress() {
		// progressLayout only exists after onCreate; before that the state is only stored.
		if (progressLayout != null) {
			if (hasProgress) {
				progressLayout.setVisibility(View.VISIBLE);
			} else {
				progressLayout.setVisibility(View.GONE);
			}
		}
		
		// Bar and label are updated even when hasProgress is false, because that flag only hides
		// the surrounding layout.
		if (rateView != null && progressBar != null) {
			progressBar.setProgress(state.progress);
			rateView.setText(state.progress +"%");
		}
	}
	
	/**
	 * A null or empty title hides the view; the constructor sets a default title, so it stays
	 * visible until setTitle receives empty text.
	 */
	private void updateTitle() {
		if (titleView != null) {
			if (!TextUtils.isEmpty(state.title)) {
				titleView.setText(state.title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setText(null);
				titleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Pushes every stored value into the views found in onCreate, so values set before the dialog
	 * was created take effect.
	 */
	private void refreshAll() {
		updateSizeText();
		updateTitle();
		updateProgress();
		updateMessage();
		updateButtons();
		updateTopPadding();
	}

	/**
	 * Hides the top spacer only when there is no title, no message and no progress row.
	 */
	private void updateTopPadding() {
		if (null != topPaddingView) {
			if (TextUtils.isEmpty(state.title)
					&& TextUtils.isEmpty(state.message) && !hasProgress) {
				topPaddingView.setVisibility(View.GONE);
			} else {
				topPaddingView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows each button only when its text is non-empty, and creates its listener once, reusing it
	 * on later calls. The last block runs only after onCreate has found all three buttons. It
	 * hides the button row and divider when no button is visible, and otherwise picks dividers and
	 * corner backgrounds from the set of visible buttons.
	 */
	private void updateButtons() {
		if (positiveButton != null) {
			if (!TextUtils.isEmpty(state.positiveText)) {
				positiveButton.setText(state.positiveText);
				positiveButton.setVisibility(View.VISIBLE);
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			if (null == positiveListener) {
				positiveListener = new ProgressPositiveListener(this);
			}
			positiveButton.setOnClickListener(positiveListener);
		}

		if (negativeButton != null) {
			if (!TextUtils.isEmpty(state.negativeText)) {
				negativeButton.setText(state.negativeText);
				negativeButton.setVisibility(View.VISIBLE);
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			if (null == negativeListener) {
				negativeListener = new ProgressNegativeListener(this);
			}
			negativeButton.setOnClickListener(negativeListener);
		}

		if (neutralButton != null) {
			if (!TextUtils.isEmpty(state.neutralText)) {
				neutralButton.setText(state.neutralText);
				neutralButton.setVisibility(View.VISIBLE);
			} else {
				neutralButton.setVisibility(View.GONE);
			}
			if (null == neutralListener) {
				neutralListener = new ProgressNeutralListener(this);
			}
			neutralButton.setOnClickListener(neutralListener);
		}
		// dividerH and buttonLayout are used without null checks, so this depends on onCreate
		// having found them along with the buttons. Example: with positive and neutral visible and
		// negative hidden, dividerV1 is hidden and dividerV2 shown; positive gets the lb
		// background and neutral gets the rb background.
		if (negativeButton != null && neutralButton != null
				&& positiveButton != null) {
			if (negativeButton.getVisibility() != View.VISIBLE
					&& positiveButton.getVisibility() != View.VISIBLE
					&& neutralButton.getVisibility() != View.VISIBLE) {
				dividerH.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);

			} else {
				dividerH.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.VISIBLE);
			}

			if (positiveButton.getVisibility() == View.VISIBLE
					&& negativeButton.getVisibility() == View.VISIBLE) {
				dividerV1.setVisibility(View.VISIBLE);
			} else {
				dividerV1.setVisibility(View.GONE);
			}

			if ((positiveButton.getVisibility() == View.VISIBLE || negativeButton
					.getVisibility() == View.VISIBLE)
					&& neutralButton.getVisibility() == View.VISIBLE) {
				dividerV2.setVisibility(View.VISIBLE);
			} else {
				dividerV2.setVisibility(View.GONE);
			}

			if (positiveButton.getVisibility() == View.VISIBLE) {
				if (negativeButton.getVisibility() == View.VISIBLE
						|| neutralButton.getVisibility() == View.VISIBLE) {
					positiveButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
				} else {
					positiveButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
				}
			}

			// The negative button's background depends on its neighbours: no rounded corner when
			// both others show, rb when only positive shows, lb when only neutral shows, and both
			// corners when it is alone.
			if (negativeButton.getVisibility() == View.VISIBLE) {
				if (positiveButton.getVisibility() == View.VISIBLE
						&& neutralButton.getVisibility() == View.VISIBLE) {
					negativeButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_no_selector);
				} else if (positiveButton.getVisibility() == View.VISIBLE
						&& neutralButton.getVisibility() != View.VISIBLE) {
					negativeButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
				} else if (positiveButton.getVisibility() != View.VISIBLE
						&& neutralButton.getVisibility() == View.VISIBLE) {
					negativeButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
				} else {
					negativeButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
				}
			}
			if (neutralButton.getVisibility() == View.VISIBLE) {
				if (positiveButton.getVisibility() == View.VISIBLE
						|| negativeButton.getVisibility() == View.VISIBLE) {
					neutralButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
				} else {
					neutralButton
							.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
				}
			}
		}
	}

	/**
	 * Uses the NuomiAlertDialog style and fills in a default title string.
	 */
	public NuomiProgressDialogH(Context context) {
		super(context, R.style.NuomiAlertDialog);
		state.title = getContext().getString(R.string.alert_dialog_title);
	}

	/**
	 * Turns off both cancel flags here, overriding the factory's settings when the dialog is first
	 * created, and widens the window to full width. The views are then found, and refreshAll
	 * applies the stored state to them.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nuomi_dialog_progress_h);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		topPaddingView = findViewById(R.id.dialog_top_padding);
		titleView = (TextView) findViewById(android.support.v4.R.id.title);
		sizeView = (TextView) findViewById(R.id.size);
		rateView = (TextView) findViewById(R.id.rate);
		progressLayout = findViewById(R.id.progress_layout);
		progressBar = (ProgressBar) findViewById(R.id.download_progressBar);
		closeView = (ImageView) findViewById(R.id.close);
		closeView.setOnClickListener(new ProgressCancelListener(this));
		messageView = (TextView) findViewById(R.id.dialog_message);
		dividerH = findViewById(R.id.dialog_divider_h);
		dividerV1 = findViewById(R.id.dialog_divider_v1);
		dividerV2 = findViewById(R.id.dialog_divider_v2);
		positiveButton = (Button) findViewById(R.id.dialog_button_positive);
		negativeButton = (Button) findViewById(R.id.dialog_button_negative);
		neutralButton = (Button) findViewById(R.id.dialog_button_neutral);
		buttonLayout = (LinearLayout) findViewById(R.id.layout_button);

		refreshAll();
	}

	/**
	 * Clamps the value to 0..100; for example 150 stores 100, and -5 stores 0 and hides the
	 * progress row.
	 */
	public final void setProgress(final int progress) {
		hasProgress = true;
		state.progress = 0;
		if (progress < 0) {
			hasProgress = false;
		} else if (progress > 100) {
			state.progress = 100;
		} else {
			state.progress = progress;
		}
		
		updateProgress();
		updateTopPadding();
	}

	/**
	 * Stores text and a callback for one of the three DialogInterface button constants; any other
	 * value changes nothing but still refreshes the buttons. The callback runs from the matching
	 * Progress listener before the dialog is dismissed.
	 */
	public final void setButton(final int whichButton, final CharSequence text,
			final DialogInterface.OnClickListener listener) {
		if (whichButton == DialogInterface.BUTTON_POSITIVE) {
			state.positiveText = text;
			state.positiveListener = listener;
		} else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
			state.negativeText = text;
			state.negativeListener = listener;
		} else if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
			state.neutralText = text;
			state.neutralListener = listener;
		}
		updateButtons();
	}

	public final void setSize(final long total) {
		state.size = total;
		updateSizeText();
	}

	/** 设置取消对话框的监听器 */
	public void setCancelListener(DialogInterface.OnClickListener listener) {
		// Only stored; ProgressCancelListener calls it with BUTTON_NEGATIVE when the close icon is
		// tapped, before cancel().
		state.cancelListener = listener;
	}

	@Override
	public final void setMessage(CharSequence message) {
		setMessageGravity(message, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public final void setMessageGravity(CharSequence message, int gravity) {
		state.message = message;
		state.messageGravity = gravity;
		updateMessage();
		updateTopPadding();
	}

	@Deprecated
	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	@Override
	public final void setTitle(CharSequence title) {
		state.title = title;
		updateTitle();
		updateTopPadding();
	}

	/**
	 * Calls through only while the dialog is showing, so repeated dismiss calls from listeners and
	 * callers do nothing.
	 */
	@Override
	public final void dismiss() {
		if (super.isShowing()) {
			super.dismiss();
		}
	}

	/**
	 * A String containing both '<' and '>' is parsed as HTML, so "<b>Done</b>" renders bold; any
	 * other text, including styled CharSequences, is set as is.
	 */
	private void updateMessage() {
		if (messageView != null) {
			if (!TextUtils.isEmpty(state.message)) {
				messageView.setGravity(state.messageGravity);
				if (state.message instanceof String
						&& ((String) state.message).contains("<")
						&& ((String) state.message).contains(">")) {
					messageView.setText(Html.fromHtml((String) state.message));
				} else {
					messageView.setText(state.message);
				}
				messageView.setVisibility(View.VISIBLE);
			} else {
				messageView.setText(null);
				messageView.setVisibility(View.GONE);
			}
		}
	}
}
