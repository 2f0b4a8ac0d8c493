/*
 * Binds the recommendation row's ImageView with id pay_recommend_img into the holder's img field,
 * and findRequiredView throws if the row layout lacks it. unbind clears the field, and unlike the
 * activity binders it has no parent binder to call.
 */
package com.baidu.merchant.sv.ui.pay.finish;

import android.view.View;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class RecommendListAdapter$ItemViewHolder$$ViewBinder<T extends RecommendListAdapter.ItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.img = finder.castView((View) finder.findRequiredView(source, R.id.pay_recommend_img,
                "field 'img'"), R.id.pay_recommend_img, "field 'img'");
    }

    @Override
    public void unbind(T target) {
        target.img = null;
    }
}
