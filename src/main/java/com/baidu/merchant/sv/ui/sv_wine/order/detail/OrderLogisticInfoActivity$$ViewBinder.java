/*
 * Binds the seven views of the logistics page into the matching fields of an
 * OrderLogisticInfoActivity and clears them again; bind runs the base binder first, then looks up
 * each id in the given source and casts it to the field's type.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class OrderLogisticInfoActivity$$ViewBinder<T extends OrderLogisticInfoActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    /**
     * Each field is looked up with findRequiredView, so ButterKnife throws with the quoted field
     * description when an id is absent from the layout, and castView throws the same way if the
     * view has the wrong type; the base class fields are bound before these.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
        view = finder.findRequiredView(source, R.id.status_icon, "field 'mIconImg'");
        target.mIconImg = finder.castView(view, R.id.status_icon, "field 'mIconImg'");
        view = finder.findRequiredView(source, R.id.status_title, "field 'mStatusTxt'");
        target.mStatusTxt = finder.castView(view, R.id.status_title, "field 'mStatusTxt'");
        view = finder.findRequiredView(source, R.id.logistics_company, "field 'mLogisticsCompanyTxt'");
        target.mLogisticsCompanyTxt = finder.castView(view, R.id.logistics_company, "field 'mLogisticsCompanyTxt'");
        view = finder.findRequiredView(source, R.id.copy_logistics_num, "field 'mCopyNumTxt'");
        target.mCopyNumTxt = finder.castView(view, R.id.copy_logistics_num, "field 'mCopyNumTxt'");
        view = finder.findRequiredView(source, R.id.logistics_num, "field 'mLogisticsNumTxt'");
        target.mLogisticsNumTxt = finder.castView(view, R.id.logistics_num, "field 'mLogisticsNumTxt'");
        view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
        target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
    }

    /**
     * Nulls the same seven fields after the base binder has unbound its own, so the activity stops
     * holding its views; any field added to bind must also be cleared here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRootView = null;
        target.mIconImg = null;
        target.mStatusTxt = null;
        target.mLogisticsCompanyTxt = null;
        target.mCopyNumTxt = null;
        target.mLogisticsNumTxt = null;
        target.mFlowLayout = null;
    }
}
