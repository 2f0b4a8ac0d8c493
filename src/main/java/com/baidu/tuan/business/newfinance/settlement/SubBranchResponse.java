/*
 * Holds a plain array of sub-branch names under res. Both classes fix their serialVersionUID
 * values for Java serialization, so serialized forms stay compatible while those values remain
 * unchanged.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class SubBranchResponse extends BaseResponse2 {

    private static final long serialVersionUID = -6197788544204002862L;

    public SubBranchData res;

    public static class SubBranchData extends ErrorResponse {

        private static final long serialVersionUID = 7188946274394296467L;

        public String[] subBranchList; // 支行列表
    }
}
