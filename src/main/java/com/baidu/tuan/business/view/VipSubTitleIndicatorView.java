/*
 * Vertical layout that inflates view_vip_indicator2 and offers setters for its title and subtitle,
 * each by string or by resource id.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class VipSubTitleIndicatorView extends LinearLayout {

	private Context context;
	private TextView titleView;
	private TextView subTitleView;
	
	public VipSubTitleIndicatorView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VipSubTitleIndicatorView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_vip_indicator2, this);
		// The title is looked up under android.support.v4.R.id.title, while the subtitle uses the
		// app's own R.id.subTitle.
		titleView = (TextView) view.findViewById(android.support.v4.R.id.title);
		subTitleView = (TextView) view.findViewById(R.id.subTitle);
	}
	
	/**
	 * Sets both lines at once, passing the strings straight through.
	 */
	public void setTitles(String title,String subTitle){
		titleView.setText(title);
		subTitleView.setText(subTitle);
	}
	
	public void setSubTitle(int resId) {
		// Resource-id setters catch any exception and only print it; the String setters have no
		// such guard.
		try {
			subTitleView.setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSubTitle(String message) {
		subTitleView.setText(message);

	}
	
	public void setTitle(int resId) {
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
