/*
 * Opens the full competitor map when the radar fragment's embedded map is tapped. It logs the
 * click, has the fragment rebuild its shop list, then starts the map screen with that list, the
 * own-shop info and the selected shop id. POI taps return false and are not consumed.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

import java.io.Serializable;

class CompetitorMapClickListener implements BaiduMap.OnMapClickListener{
    final BizCompetitorRadarFragment fragment;
    CompetitorMapClickListener(BizCompetitorRadarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        ActionLogManager.getInstance().logActionValue("page_bizinsight_radar/map_click", 1, 0d);
        fragment.buildShopList();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://competitormap")); // 跳转到地图
        // shopList is cast to Serializable for the extra, so its runtime type must implement it.
        intent.putExtra("INTENT_BIZ_LIST", (Serializable) fragment.shopList);
        // fragment.response must already be set, which CompetitorRadarCallback does on a
        // successful load.
        intent.putExtra("INTENT_BIZ_SHOP_SELF_INFO", fragment.response.selfInfo);
        // The selected shop id is passed as a string, e.g. bizId 42 becomes "42".
        intent.putExtra("INTENT_BIZ_SELECTED_MERCHANTID", String.valueOf(fragment.bizId));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
