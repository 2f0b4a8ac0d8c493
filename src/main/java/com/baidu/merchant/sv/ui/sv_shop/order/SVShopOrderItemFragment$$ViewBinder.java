/*
 * Wires SVShopOrderItemFragment's three view fields for ButterKnife: bind finds each required view
 * by id in the source, casts it to the field's type and stores it on the target, and unbind sets
 * the same three fields back to null. The quoted field names label ButterKnife's error when a
 * required view is missing or of the wrong type.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class SVShopOrderItemFragment$$ViewBinder<T extends SVShopOrderItemFragment> implements ButterKnife.ViewBinder<T> {
    public SVShopOrderItemFragment$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (XRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.order_list, "field 'mRecyclerView'"), R.id.order_list, "field 'mRecyclerView'");
        target.mEmptyView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'"), R.id.text_empty, "field 'mEmptyView'");
        target.mLayoutRoot = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_item_root, "field 'mLayoutRoot'"), R.id.order_item_root, "field 'mLayoutRoot'");
    }

    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mLayoutRoot = null;
    }
}
