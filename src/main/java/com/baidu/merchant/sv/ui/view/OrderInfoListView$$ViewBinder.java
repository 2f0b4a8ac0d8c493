/*
 * Finds the title text and the info row container by id in the source and stores them on the
 * target; findRequiredView treats a missing view as an error, and unbind nulls both fields.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class OrderInfoListView$$ViewBinder<T extends OrderInfoListView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTitleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_detail_info_title, "field 'mTitleTxt'"), R.id.order_detail_info_title, "field 'mTitleTxt'");
        target.mInfoView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.order_detail_info_list_layout, "field 'mInfoView'"), R.id.order_detail_info_list_layout, "field 'mInfoView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTxt = null;
        target.mInfoView = null;
    }
}
