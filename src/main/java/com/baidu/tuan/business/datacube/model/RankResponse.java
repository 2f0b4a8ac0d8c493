/*
 * Combined ranking reply whose res carries merchant rows and deal rows side by side. It reuses the
 * merchant and deal row types, so both arrays parse with the same key mappings as their own
 * replies. DataCubeRankView.bindRankData renders this payload.
 */
package com.baidu.tuan.business.datacube.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class RankResponse extends BaseResponse2 {

    public RankData res;

    public static class RankData extends ErrorResponse {
        public BizRankResponse.BizRankItem[] merchantData;
        public DealRankResponse.DealRankItem[] dealData;
    }
}
