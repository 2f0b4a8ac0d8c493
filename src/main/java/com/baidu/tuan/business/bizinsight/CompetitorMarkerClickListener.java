/*
 * Handles taps on competitor markers on the map screen. It reads the shop item stored in the
 * marker's extra bundle, fills and shows the fragment's shop info card with it, and opens an info
 * window with a location image at the shop's coordinates. It returns true to consume the tap; a
 * null marker or a marker without a bundle returns false.
 */
package com.baidu.tuan.business.bizinsight;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.util.ActionLogManager;

class CompetitorMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final BizCompetitorMapFragment fragment;
    CompetitorMarkerClickListener(BizCompetitorMapFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker mark) {
        if (mark == null) {
            return false;
        }
        // The click is logged before the bundle is checked, so taps on markers without a bundle
        // are still counted.
        ActionLogManager.getInstance().logActionValue("page_bizinsight_radar_map/poi_click", 1, 0d);

        Bundle bundle = mark.getExtraInfo();
        if (bundle != null) {
            ShopRankResult.ShopItem info = (ShopRankResult.ShopItem) bundle.getSerializable("BUNDLE_BIZ_SHOP_INFO");
            fragment.shopInfoView.bindData(info, -1, String.valueOf(fragment.selectedMerchantId));
            // The item is kept as the card's tag; ShopInfoClickListener reads a ShopItem from the
            // clicked view's tag.
            fragment.shopInfoView.setTag(info);
            fragment.shopInfoView.setVisibility(View.VISIBLE);

            ImageView locationImageView = fragment.createLocationView();

            // The info window is placed at the item's blatitude and blongitude.
            fragment.mapView.showInfoWindowAt(locationImageView, info.blatitude, info.blongitude);
            return true;
        }
        return false;
    }
}
