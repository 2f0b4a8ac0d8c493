/*
 * Holds one payment order in full. res is a PayInfoData with amounts as Strings, status, times and
 * the receiving bank account. It also carries arrays of per-deal amounts and adjustment reasons.
 * Two helper methods turn integer codes into booleans. SHOW_DETAIL and UN_SHOW_DETAIL match the 1
 * and 2 codes described for PayDealItem.isShowDetail.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class PayInfoResponse extends BaseResponse2 {
    public PayInfoData res;

    public static final int SHOW_DETAIL = 1;
    public static final int UN_SHOW_DETAIL = 2;

    public static final int SHOW_CONFIRM = 0;
    public static final int HIDE_CONFIRM = 1;

    public static class PayInfoData extends ErrorResponse {
        /**
         * Read as a boolean through isCanEditAccount(), which treats only 1 as true.
         */
        public int isCanEditAccount;
        // 付款单id
        public long taskId;
        // 支付账户
        public String payAcount;
        // 总付款金额(元)
        public String payTotalMoney;
        // 实际付款金额(元)
        public String payMoney;
        // 调整金额(元)
        public String adjustMoney;
        // 支付状态(待确认, 待付款, 已付款, 已拒绝)
        public String payStatusDesc;
        // 付款时间
        public String payTime;
        // 审批时间
        public String payApprovalTime;
        // 付款单创建时间
        public String payCreatTime;
        // 审批说明和拒绝原因
        public String errorInfo;
        // 账户id
        public long accountId;
        // 开户状态（类型）
        public int accountType;
        // 商家名
        public String merName;
        // 预留手机号
        public String accountPhone;
        // 银行信息
        // 省份
        public String openProvince;

        // 城市名
        public String openCityName;

        public String bankName;

        // 支行名称
        public String branchName;

        // 开户人
        public String receiveName;

        public String payStartTime;

        public String payEndTime;

        // 付款单对应的商品及支付金额信息
        public PayDealItem[] payDetailData;

        // 包含调整原因
        public AdjustItem[] adjustForNAListVo;

        // 类型对应的文案
        public String accountTypeDesc;

        public int isConfirm;

        public String paidAccountSimple;

        // 支付状态，5为银行支付失败
        public int payStatus;

        /**
         * True only for payStatus 5. Every other value, including an unset 0, gives false.
         */
        public boolean isFailed() {
            return payStatus == 5;
        }

        /**
         * Maps 1 to true, and 0 or any other value (for example 3) to false, so an unexpected code
         * never reports the account as editable.
         */
        public boolean isCanEditAccount() {
            if (isCanEditAccount == 0) {
                return false;
            } else if (isCanEditAccount == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Amounts here and in PayInfoData are Strings, so they must be parsed before any arithmetic.
     */
    public static class PayDealItem implements KeepAttr, Serializable {
        // 商品名称
        public String dealName;

        // 商品id
        public long dealId;

        // 是否可以查看详情(1能点击进入详情 2不能点击进入详情)
        public int isShowDetail;

        // 该商品的付款总额
        public String payMoney;
    }

    /**
     * One adjustment line: a title and its amount as a String.
     */
    public static class AdjustItem implements KeepAttr, Serializable {
        public String title;
        public String adjustMoney;
    }
}
