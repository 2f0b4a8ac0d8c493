package com.baidu.merchant.sv.ui.sv_shop.order;

import com.nuomi.merchant.R;

/**
 * The states of a web shop order; code is the server's status code (0 lists every order).
 */
public enum OrderStatus {
    All(0, R.string.order_tab_title_all, R.mipmap.goods_detail_about_refund, R.string.order_tab_title_all),
    NoPaid(1, R.string.order_tab_title_no_paid, R.mipmap.goods_detail_about_refund, R.string.order_status_tip_paid),
    Completed(4, R.string.order_tab_title_completed, R.mipmap.pay_finish_status_suc, R.string.order_status_tip_suc),
    Cancel(7, R.string.order_tab_title_closed, R.mipmap.order_status_closed, R.string.order_status_tip_close);

    private final int code;
    private final int titleRes;
    private final int iconResId;
    private final int nameResId;

    OrderStatus(int code, int titleRes, int iconResId, int nameResId) {
        this.code = code;
        this.titleRes = titleRes;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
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
    public int getTitleRes() {
        return titleRes;
    }

    /** The detail page's status icon and name. */
    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
