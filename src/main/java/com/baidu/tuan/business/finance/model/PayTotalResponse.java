/*
 * Holds three summary amounts as Strings inside an ErrorResponse subclass carried by res: total
 * income, total expense and total pending.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class PayTotalResponse extends BaseResponse2 {
    public PayTotalData res;

    public static class PayTotalData extends ErrorResponse {
        /**
         * 总收入金额(元)
         */
        public String incomeTotalMoney;
        /**
         * 总支出金额(元)
         */
        public String expendTotalMoney;
        /**
         * 待结转总金额(元)
         */
        public String waitPayMoney;
    }
}
