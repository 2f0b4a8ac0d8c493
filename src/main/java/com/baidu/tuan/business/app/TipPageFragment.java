/*
 * Shows a placeholder page whose title comes from the title query parameter of the hosting
 * activity's intent URI. createContentView inflates the layout, reads the title into a field, and
 * then builds a tip view from it, so loadTitle has to run before showEmptyView. getSource and
 * getPageName read the same field, and the title bar falls back to the app name when the field is
 * empty.
 */
package com.baidu.tuan.business.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

import java.net.URLDecoder;

public class TipPageFragment extends BUFragment {
	private View rootView;
	private LinearLayout contentLayout;
	private String title;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tip_page_fragment, container, false);
		loadTitle();

		showEmptyView();

		return rootView;
	}

	/**
	 * 从启动 Intent 的 "title" 参数读取标题；没有数据时关闭页面。
	 */
	private void loadTitle() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri == null) {
				closePage();
			} else {
				// If the parameter is empty or absent, title stays unset. If decoding throws, the
				// stack trace is printed and title keeps its earlier value.
				String t = uri.getQueryParameter("title");
				if (!TextUtils.isEmpty(t)) {
					try {
						title = URLDecoder.decode(t, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	private void showEmptyView() {
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		View emptyView = PageTipViews.createTipView(getActivity(), getResources().getDrawable(R.drawable.biz_radar_empty_view),
				getString(R.string.tip_page_text, title), null, contentLayout);
		contentLayout.addView(emptyView);
	}

	@Override
	public TitleBarModel getSource() {
		View titleBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		TextView title_name = (TextView) titleBar.findViewById(R.id.title_name);
		// A null or empty title falls back to the app name.
		if(!CommonUtils.isEmpty(title)){
			title_name.setText(title);
		}else{
			title_name.setText(R.string.app_name);
		}
		// Both right-side controls are hidden, leaving only the title and the left button visible.
		titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
		titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);

		TextView leftBtn = (TextView) titleBar.findViewById(R.id.left_button);
		leftBtn.setVisibility(View.VISIBLE);
		// The listener receives this fragment, so the click handling can act on the page.
		leftBtn.setOnClickListener(new TipPageClickListener(this));

		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(titleBar);
		return builder.build();
	}

	@Override
	protected String getPageName() {
		// Returns the same title field, which may be null when no title was supplied.
		return title;
	}

	@Override
	protected String getPageTag() {
		return "page_tip";
	}
}
