/*
 * Receives the competitor radar response for the radar fragment. A loading tip with an icon shows
 * when the request starts; on success the tip is cleared and the map rendered, and on failure an
 * error tip with a retry button appears. Success and error both clear fragment.request.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class CompetitorRadarCallback extends BaseResponseCallback<ShopRankResult> {
    final BizCompetitorRadarFragment fragment;
    CompetitorRadarCallback(BizCompetitorRadarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        /** loading页面 **/
        fragment.showTipView(PageTipViews.createLoadingViewWithIcon(fragment.getActivity(),
                fragment.getString(R.string.biz_insight_radar_loading_tip), R.drawable.biz_radar_loading));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ShopRankResult shopRankResult) {
        // Cleared on success and on error, so fragment.request is non-null only while a radar
        // request is outstanding.
        fragment.request = null;
        // 隐藏pageTipView
        fragment.showTipView(null);
        // 填充map界面
        if(shopRankResult.res == null || shopRankResult.res.data == null) {
            return ;
        }
        // Stored before renderMap runs; CompetitorMapClickListener later reads selfInfo from it.
        fragment.response = shopRankResult.res;
        /** 展示地图 **/
        fragment.renderMap();
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String statMessage) {
        fragment.request = null;
        /** 请求失败的showTipsView **/
        fragment.showTipView(PageTipViews.createTipView(fragment.getActivity(), null, statMessage, new RadarRetryClickListener(this), null));
    }
}
