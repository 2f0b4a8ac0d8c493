/*
 * Declares the union-pay operations and the PayStatus value that reports their outcome to an
 * OnPayComplete listener, together with the remaining amount.
 */
package com.baidu.ecom.paymodule;

import android.app.Activity;

/**
 * 银联支付能力
 */
public interface IUnionPayModule {

    public void checkUnionWidgetResult(String transDate, OnPayComplete listener, Activity activity);

    public void requestPay(float money, OnPayComplete listener, Activity activity);

    /**
     * onComplete gets a float remaining amount, while onCheckUnionWidgetResult gets its amount as
     * an int.
     */
    public static interface OnPayComplete {
        /**
         * 请求返回数据
         */
        public boolean onComplete(PayStatus payStatus, float remainAmount);

        /**
         * 返回银联控件支付结果的检查结果
         */
        public void onCheckUnionWidgetResult(int amt);
    }

    /**
     * 银联支付信息封装
     */
    public static class PayStatus {
        /**
         * The error codes are negative, but hasSucceed treats only 0 as success, so any other
         * code, positive ones included, counts as a failure.
         */
        public final static int NETWORK_ERROR = -1; // 网络错误
        public final static int UNKNOWN_ERROR = -2; // 未知错误
        public final static int MONEY_TOO_LESS = -3; // 金额不足
        public final static int UNION_DR_ERROR = -4; // 银联处理错误
        private int code;
        private String message;

        public PayStatus(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Same as the constructor; for example create(0, msg) gives a status whose hasSucceed is
         * true.
         */
        public static PayStatus create(int code, String message) {
            return new PayStatus(code, message);
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean hasSucceed() {
            return code == 0;
        }

    }
}
