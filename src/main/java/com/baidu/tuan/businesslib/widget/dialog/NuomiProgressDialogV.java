/*
 * A vertical progress dialog that shows only an optional message. The message is kept in an
 * AlertParams holder, so setMessage can be called before onCreate, and updateText applies it once
 * the view exists.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nuomi.merchant.R;

public final class NuomiProgressDialogV extends NuomiBaseDialog {

	private NuomiBaseDialog.AlertParams state = new NuomiBaseDialog.AlertParams();
	
	private TextView messageView;
	
	public NuomiProgressDialogV(Context context) {
		super(context);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nuomi_dialog_progress_v);
		messageView = (TextView) findViewById(android.R.id.text1);
		updateText();
	}
	
	@Override
	public final void setMessage(CharSequence message) {
	    state.message = message;
	    updateText();
	}
	
	@Override
	public final void dismiss() {
		if (super.isShowing()) {
			super.dismiss();	
		}
	}

	/**
	 * A null or empty message hides the text view; the view is null until onCreate, so calls made
	 * before that only store the value.
	 */
	private void updateText() {
		if (messageView != null) {
			if (!TextUtils.isEmpty(state.message)) {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(state.message);
			} else {
				messageView.setVisibility(View.GONE);
			}
		}
	}
}
