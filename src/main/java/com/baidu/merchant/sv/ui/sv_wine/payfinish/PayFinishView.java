/*
 * Receives the recommendations loaded for the pay result page.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import com.baidu.merchant.sv.data.model.wine.BannerModel;

public interface PayFinishView {
    void onRecommendsLoaded(BannerModel bannerModel);
}
