/*
 * Binder for GoodsItemFragment. bind finds the root layout, the goods list and the empty-text view
 * by id in the bound view and casts them into the fragment's fields, and unbind nulls all three.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

/**
 * 自动生成
 */

public class GoodsItemFragment$$ViewBinder<T extends GoodsItemFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A required lookup throws if the id is absent, so onCreateView can use these fields
        // immediately after ButterKnife.bind with no null checks.
        target.mRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.goods_item_root, "field 'mRelativeLayout'"), R.id.goods_item_root, "field 'mRelativeLayout'");
        target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.goods_list, "field 'mRecyclerView'"), R.id.goods_list, "field 'mRecyclerView'");
        target.mEmptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'"), R.id.text_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind(T target) {
        target.mRelativeLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
