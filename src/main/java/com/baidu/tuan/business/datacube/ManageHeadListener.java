/*
 * Swaps the management header's date label and filter view when the period changes. A visible,
 * non-empty text shows the label and hides the filter; anything else hides the label and shows the
 * filter.
 */
package com.baidu.tuan.business.datacube;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.view.DataCubeManageHeadView;

class ManageHeadListener implements DataCubeManageHeadView.OnPeriodChangeListener {

    final DataManageFragment owner;

    ManageHeadListener(DataManageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPeriodChanged(String text, boolean visible) {
        if (visible && !TextUtils.isEmpty(text)) {
            owner.dateText.setVisibility(View.VISIBLE);
            owner.dateText.setText(text);
            // INVISIBLE rather than GONE keeps the filter's space in the layout while the label is
            // shown.
            owner.filterView.setVisibility(View.INVISIBLE);
        } else {
            owner.dateText.setVisibility(View.GONE);
            owner.filterView.setVisibility(View.VISIBLE);
        }
    }
}
