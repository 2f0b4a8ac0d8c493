/*
 * Receives what PayPresenter.loadData fetched, only for code 0 answers.
 */
package com.baidu.merchant.sv.ui.pay.finish;

import com.baidu.merchant.sv.data.model.entity.RecommendResponse;

public interface PayFinishView {
    void onRecommendLoaded(RecommendResponse data);
}
