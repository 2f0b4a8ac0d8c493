package com.baidu.merchant.sv.ui.sv_wine.order;

import com.nuomi.merchant.R;

/**
 * The states of a wine shop order, in tab order; code is the server's status code.
 */
public enum OrderStatus {
    NoPaid(1, R.string.order_tab_title_no_paid, R.mipmap.goods_detail_about_refund, R.string.order_status_tip_paid),
    NoDelivery(2, R.string.order_tab_title_no_delivery, R.mipmap.goods_detail_about_refund, R.string.order_status_tip_no_delivery),
    Delivering(3, R.string.order_tab_title_delivering, R.mipmap.goods_detail_about_refund, R.string.order_deliverying_tip),
    Completed(4, R.string.order_tab_title_completed, R.mipmap.pay_finish_status_suc, R.string.order_status_tip_suc),
    Refunding(5, R.string.order_tab_title_after_subtitle, R.mipmap.goods_detail_about_refund, R.string.order_status_tip_refunding),
    CompleteRefund(6, R.string.order_tab_title_after_subtitle, R.mipmap.pay_finish_status_suc, R.string.order_status_tip_refund_suc),
    Cancel(7, R.string.order_tab_title_closed, R.mipmap.order_status_closed, R.string.order_status_tip_close);

    private final int code;
    private final int titleResId;
    private final int iconRes;
    private final int textRes;

    OrderStatus(int code, int titleResId, int iconRes, int textRes) {
        this.code = code;
        this.titleResId = titleResId;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    /** The status of a server code; an unknown code counts as not paid. */
    public static OrderStatus fromCode(int code) {
        for (OrderStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return NoPaid;
    }

    public int getCode() {
        return code;
    }

    /** The tab title. */
    public int getTitleResId() {
        return titleResId;
    }

    /** The detail page's status icon and text. */
    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
