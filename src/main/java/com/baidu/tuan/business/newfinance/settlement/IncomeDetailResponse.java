/*
 * Holds one page of daily income entries under res.data. Each day has its totals as strings plus
 * two lists: consumption flow records (PreFlowInfo) and adjustment records (AdjustRecord).
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收入明细
 */
public class IncomeDetailResponse extends BaseResponse2 {

    public DailyIncomeListData res;

    public static class DailyIncomeListData extends PagedResponse {
        /**
         * May be null when absent; entries are not filtered for null.
         */
        public DailyIncome[] data;
    }

    public static class DailyIncome implements KeepAttr, Serializable {
        public String dateDesc;
        public String incomeMoney; // 补贴说明
        public String consumerTotalMoney; // 消费金额
        public String adjustTotalMoney; // 调整总金额
        public String createTime;
        public String weekTime;

        /**
         * Both lists are declared as concrete ArrayList types and have no initializer, so they
         * stay null unless filled.
         */
        public ArrayList<PreFlowInfo> preFlowInfoVoList; // 消费
        public ArrayList<AdjustRecord> adjustVoList; // 补贴
    }

    public static class PreFlowInfo implements KeepAttr, Serializable {
        public String dealId; // 消费详情点击既跳消费详情页面
        public long firmId;
        public String minTitle; // dealName的别名
        public String tradeMoney; // 实际订单金额
        public String merMoney; // 结算给商家
        public String payType;
        public String dealTypeDesc;
        public int showDetailType;
        public String consumerMoney; // 核销虚拟码的用户实际支付额（消费额）
        public String marketingMoney; // 优惠券金额
        /**
         * useCount and cancelUseCount are separate counts of verified and cancelled uses, kept as
         * ints.
         */
        public int useCount; // 核销数量
        public int cancelUseCount; // 取消核销数量
    }

    public static class AdjustRecord implements KeepAttr, Serializable {
        public String adjustTime;
        public String adjustTypeDesc;
        public String adjustMoney;
        /**
         * dealId is a boxed Long, so it can be null when no deal applies, unlike the primitive ids
         * in PreFlowInfo.
         */
        public Long dealId;

        public String dealName;
        public String reason;
        public String money;
    }
}
