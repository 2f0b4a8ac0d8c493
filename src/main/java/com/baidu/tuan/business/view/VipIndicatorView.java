/*
 * Vertical layout that inflates view_vip_indicator and lets callers set its title by resource id
 * or by string.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import com.nuomi.merchant.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VipIndicatorView extends LinearLayout {

	private Context context;
	private TextView titleView;

	public VipIndicatorView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VipIndicatorView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(com.nuomi.merchant.R.layout.view_vip_indicator, this);
		titleView = (TextView) view.findViewById(R.id.title);
	}
	
	public void setTitle(int resId) {
		// An exception here, such as an unknown resource id, is caught and its stack trace printed
		// rather than propagated; the String overload has no such guard.
		try {
			titleView.setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitle(String message) {
		titleView.setText(message);

	}

}
