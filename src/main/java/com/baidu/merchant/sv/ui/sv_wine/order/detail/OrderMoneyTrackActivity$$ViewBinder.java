/*
 * Binds the root layout, the money-track status view and the flow layout of the refund-progress
 * page into an OrderMoneyTrackActivity, and nulls them on unbind, after the base binder runs in
 * each case.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.nuomi.merchant.R;

public class OrderMoneyTrackActivity$$ViewBinder<T extends OrderMoneyTrackActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    /**
     * findRequiredView and castView throw with the quoted field description if an id is missing or
     * the view is not the stated type; R.id.flow_layout fills mMoneyFlowLayout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRootView = finder.<LinearLayout>castView(view, R.id.root_view, "field 'mRootView'");
        view = finder.findRequiredView(source, R.id.money_track_status, "field 'mMoneyTrackInfoView'");
        target.mMoneyTrackInfoView = finder.<ImageTextView>castView(view, R.id.money_track_status, "field 'mMoneyTrackInfoView'");
        view = finder.findRequiredView(source, R.id.flow_layout, "field 'mMoneyFlowLayout'");
        target.mMoneyFlowLayout = finder.<LinearLayout>castView(view, R.id.flow_layout, "field 'mMoneyFlowLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRootView = null;
        target.mMoneyTrackInfoView = null;
        target.mMoneyFlowLayout = null;
    }
}
