/*
 * Drives the management fragment's tip view while the filter options load. It shows a loading view
 * on finish, clears the tip and fills the filter view with the current deal type on result, and
 * shows an error tip that reloads when clicked on error.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.datacube.model.FilterOptionsResponse;
import com.baidu.tuan.business.view.PageTipViews;

class ManageLoadCallback implements ConditionLoader.ConditionCallback {

    final DataManageFragment owner;

    ManageLoadCallback(DataManageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFinish() {
        owner.showTipView(PageTipViews.createLoadingView(owner.getActivity()));
    }

    @Override
    public void onResult(FilterOptionsResponse result) {
        owner.showTipView(null);
        owner.filterView.setCubeData(result, owner.dealType);
    }

    @Override
    public void onError(String errorMsg) {
        // The retry listener receives this callback so it can reach the fragment through it.
        owner.showTipView(PageTipViews.createTipView(owner.getActivity(), null, errorMsg,
                new ManageDialogListener(this), null));
    }
}
