/*
 * Holds a list of payment orders. res extends PagedResponse and carries an array of PayTaskItem.
 * Each item gives an order id, the total as a String, a status code and its text, the creation
 * time, the payment mode, and the names of the deals it covers.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class PayTaskResponse extends BaseResponse2 {
    /**
     * Fixed serialVersionUID values keep Java serialization compatible while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8419718312657758203L;
    public PayTaskData res;

    /**
     * PAY_TYPE_AUTO (1) and PAY_TYPE_UNAUTO (2) match the autoPayType codes described in
     * PayTaskItem.
     */
    public static final int PAY_TYPE_AUTO = 1;
    public static final int PAY_TYPE_UNAUTO = 2;

    public static final int TYPE_CONFIRM = 0;
    public static final int TYPE_OTHER = 1;

    public static class PayTaskData extends PagedResponse {
        private static final long serialVersionUID = -3479182676224261267L;
        public PayTaskItem[] data;
    }

    public static class PayTaskItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 7931719676867102677L;
        public long taskId;
        public String payTotalMoney;
        // 支付状态(待确认, 待付款, 已付款, 已拒绝)
        public int payStatus;
        // 支付状态描述
        public String payStatusDesc;
        // 付款单创建时间
        public String payCreateTime;
        // 付款方式：1.自动 2.非自动
        public int autoPayType;
        // 该付款单下的团购名称列表
        public DealNameItem[] dealNameList;

        public int isConfirm;
    }

    /**
     * Each element of dealNameList holds just one deal name.
     */
    public static class DealNameItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = -868841562001930831L;
        public String dealName;
    }
}
