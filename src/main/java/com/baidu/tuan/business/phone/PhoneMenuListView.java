/*
 * A vertical LinearLayout that inflates view_phone_menu_list into itself. Both constructors do
 * this, so it works the same whether it is inflated from XML or built in code.
 */
package com.baidu.tuan.business.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nuomi.merchant.R;

public class PhoneMenuListView extends LinearLayout{
	private Context context;
	
	public PhoneMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PhoneMenuListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_phone_menu_list, this);
	}
}
