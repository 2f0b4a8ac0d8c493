/*
 * Holds withdrawal totals under res: the summed amount and the record count. Both are strings, so
 * callers must parse the count if they need a number.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class PayOutSummaryResponse extends BaseResponse2 {

    public PayOutSummaryData res;

    public static class PayOutSummaryData extends ErrorResponse {
        /** 提现金额总计 */
        public String payOutTotalMoney;
        /** 条数 */
        public String payOutTotalCount;
    }
}
