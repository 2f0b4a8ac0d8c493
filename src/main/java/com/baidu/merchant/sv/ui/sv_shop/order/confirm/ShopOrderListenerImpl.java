/*
 * Turns the confirm page's results into UI: a submitted order starts the cashier activity, and the
 * loaded agreement text appears in a one-button alert. Both callbacks work through the confirm
 * activity passed in at construction.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

import android.content.DialogInterface;

import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_shop.order.ShopOrderListener;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * The submitted order goes to the cashier; the purchase agreement shows in a dialog.
 */
class ShopOrderListenerImpl implements ShopOrderListener {
    final SVShopOrderConfirmActivity activity;

    ShopOrderListenerImpl(SVShopOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderSubmitted(OrderItem order) {
        // Reads goodsInfo from the activity, so it must be set before an order can be submitted.
        // The confirm page itself is not finished here and stays open under the cashier.
        activity.startActivity(PayActivity.newIntent(activity, order.orderId, order.totalMoney,
                activity.goodsInfo.minTitle, activity.goodsInfo.title, OrderPresenter.INDUSTRY_ID));
    }

    @Override
    public void onProtocolLoaded(String protocol) {
        NuomiAlertDialog dialog = DialogFactory.createAlertDialog(activity);
        // No title is given, so the agreement text is the dialog's whole message.
        dialog.setTitle(null);
        dialog.setMessage(protocol);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_ok),
                new ProtocolCloseListener());
        dialog.show();
    }

    /** The agreement dialog's button closes it. */
    static class ProtocolCloseListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses through the interface passed in. Because this is a static nested class,
            // the listener holds no reference to the activity.
            dialog.dismiss();
        }
    }
}
