/*
 * Binds the icon, title, subtitle and next-arrow views of an ImageTextView. Each is looked up by
 * id in the source with findRequiredView, which treats a missing view as an error, then cast to
 * its field type and stored on the target. unbind clears all four so the target stops holding
 * them.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class ImageTextView$$ViewBinder<T extends ImageTextView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mIconView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.status_icon, "field 'mIconView'"), R.id.status_icon, "field 'mIconView'");
        target.mTitleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status_title, "field 'mTitleTxt'"), R.id.status_title, "field 'mTitleTxt'");
        target.mSubTitleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status_subtitle, "field 'mSubTitleTxt'"), R.id.status_subtitle, "field 'mSubTitleTxt'");
        target.mNextImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.next_img, "field 'mNextImg'"), R.id.next_img, "field 'mNextImg'");
    }

    @Override
    public void unbind(T target) {
        target.mIconView = null;
        target.mTitleTxt = null;
        target.mSubTitleTxt = null;
        target.mNextImg = null;
    }
}
