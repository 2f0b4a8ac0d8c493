/*
 * Holds the rows of a payment-detail listing. res extends PagedResponse and carries an array of
 * PayDetailItem. Each row is dated, holds its income, expense and pending amounts as Strings, and
 * carries codes that decide whether and how it can be opened. CODE_DETAIL and PAY_DETAIL name the
 * two display types.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class PayDetailResponse extends BaseResponse2 {
    public PayDetailData res;

    /**
     * 展示类型
     **/
    // 详情 (非自动 -> 付款单详情， 自动 -> 消费码详情)
    public static final int CODE_DETAIL = 1;
    // 付款详情
    public static final int PAY_DETAIL = 2;

    public static class PayDetailData extends PagedResponse {
        public PayDetailItem[] data;
    }

    /**
     * autoPayType decides which id dealId carries. When isOperatorType is 2, descForNA supplies
     * the text explaining why the row cannot be opened.
     */
    public static class PayDetailItem implements KeepAttr, Serializable {
        /**
         * d1.展示时间
         */
        public String showDate;
        /**
         * d2.收入（元）
         */
        public String incomeMoney;
        /**
         * d3.支出（元）
         */
        public String expendMoney;
        /**
         * d4.待结转金额（元）
         */
        public String waitPayMoney;
        /**
         * d5.付款单Id
         */
        public long taskId;
        /**
         * d6.付款方式：1.自动 2.非自动
         */
        public int autoPayType;
        /**
         * d7.是否可以查看详情: 1-可以查看详情，2-不能查看详情(灰字提示)
         */
        public int isOperatorType;
        /**
         * d8.付款单对应的展示行Id(autoPayType: 自动 -> dealId, 非自动 -> taskId)
         **/
        public long dealId;
        /**
         * d9.单据支付状态(1.(非自动)待确认,2.待付款，3.已完成， 4.已拒绝)
         **/
        public int payStatus;
        /**
         * d10.单据不能支撑点击行为的说明
         **/
        public String descForNA;
    }
}
