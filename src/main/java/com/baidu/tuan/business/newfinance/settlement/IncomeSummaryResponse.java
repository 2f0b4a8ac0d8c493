/*
 * Holds merchant income totals under res: the consumption total, subsidy total, income total and
 * merchant settlement total, each as a string.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 * 商户收入统计
 */
public class IncomeSummaryResponse extends BaseResponse2 {

    public IncomeSummaryData res;

    public static class IncomeSummaryData extends ErrorResponse {
        public String consumerMoney; // 消费总额
        public String adjustTotalMoney; // 补贴总额
        public String incomeTotalMoney; // 收入金额
        public String merTotalMoney; // 商户结算总额
    }
}
