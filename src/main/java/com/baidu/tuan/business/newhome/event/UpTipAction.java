package com.baidu.tuan.business.newhome.event;

import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.view.UpTipView;

/**
 * EventBus event for the home page's tip strip: a pushed message adds a tip; a page that shows
 * the records of a type clears that type's tips (1 all, 2 coupons, 3 store cards, 4 free pay).
 */
public class UpTipAction {
    public static final int CLEAR_ALL = 1;
    public static final int CLEAR_COUPON = 2;
    public static final int CLEAR_STORE_CARD = 3;
    public static final int CLEAR_FREE_PAY = 4;

    private final int type;
    private final PushMessage message;

    public UpTipAction(int type) {
        this.type = type;
        this.message = null;
    }

    public UpTipAction(PushMessage message) {
        this.type = 0;
        this.message = message;
    }

    public void applyTo(UpTipView upTipView) {
        if (upTipView == null) {
            return;
        }
        if (message != null) {
            upTipView.addTip(message);
            return;
        }
        switch (type) {
            case CLEAR_ALL:
                upTipView.clearAll();
                break;
            case CLEAR_COUPON:
                upTipView.removeCoupons();
                break;
            case CLEAR_STORE_CARD:
                upTipView.removeCards();
                break;
            case CLEAR_FREE_PAY:
                upTipView.removeFreepay();
                break;
            default:
                break;
        }
    }
}
