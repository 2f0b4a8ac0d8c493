/*
 * Handles the outcome of the ranking request for the ranking fragment. On both success and error
 * it clears the fragment's request reference, replaces the scroll view's content with a
 * placeholder or the rank view for the selected type, and ends the pull-to-refresh.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;
import android.widget.ScrollView;

import com.baidu.tuan.business.datacube.model.RankResponse;
import com.baidu.tuan.business.datacube.view.DataCubeRankView;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class RankRequestCallback extends BaseResponseCallback<RankResponse> {

    final DataRankingFragment owner;

    RankRequestCallback(DataRankingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, RankResponse result) {
        owner.request = null;
        owner.scrollView.fullScroll(ScrollView.FOCUS_UP);
        // With a null body, the old content stays in place and only the refresh indicator is
        // ended.
        if (result.res != null) {
            // The empty placeholder is shown only when both the merchant and deal arrays are null
            // or empty; one non-empty array is enough to bind the rank view.
            if ((result.res.merchantData == null || result.res.merchantData.length == 0)
                    && (result.res.dealData == null || result.res.dealData.length == 0)) {
                owner.scrollView.removeAllViews();
                View rankTipView = owner.createPlaceholderView(R.drawable.page_loading_empty,
                        owner.getString(R.string.data_no_rank_tip));
                if (rankTipView != null) {
                    owner.scrollView.addView(rankTipView);
                }
            } else {
                owner.scrollView.removeAllViews();
                // The rank view is chosen by the selected index and bound with the current bus
                // type. If no view exists at that index, the scroll view stays empty.
                DataCubeRankView rankView = owner.rankViews.get(owner.selectedIndex);
                if (rankView != null) {
                    rankView.bindRankData(result.res, owner.busType);
                    owner.scrollView.addView(rankView);
                }
            }
        }
        owner.refreshView.onRefreshComplete();
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
        owner.request = null;
        owner.scrollView.removeAllViews();
        // On error, the failure image and the request's error message replace whatever the scroll
        // view showed.
        View rankTipView = owner.createPlaceholderView(R.drawable.page_loading_fail, errorMsg);
        if (rankTipView != null) {
            owner.scrollView.addView(rankTipView);
        }
        owner.refreshView.onRefreshComplete();
    }
}
