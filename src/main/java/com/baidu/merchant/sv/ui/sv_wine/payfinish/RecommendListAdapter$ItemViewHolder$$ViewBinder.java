/*
 * Binds the single image of a recommendation row: bind finds pay_recommend_img in the source and
 * stores it in the holder's img field, and unbind sets that field back to null.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class RecommendListAdapter$ItemViewHolder$$ViewBinder<T extends RecommendListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pay_recommend_img, "field 'img'"), R.id.pay_recommend_img, "field 'img'");
    }

    @Override
    public void unbind(T target) {
        target.img = null;
    }
}
