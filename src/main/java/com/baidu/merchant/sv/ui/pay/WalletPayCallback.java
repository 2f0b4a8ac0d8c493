/*
 * Passes the wallet's state code and description unchanged to the PayActivity it was built with.
 */
package com.baidu.merchant.sv.ui.pay;

import com.baidu.wallet.api.BaiduWallet;

/**
 * The wallet's answer goes to the cashier.
 */
class WalletPayCallback implements BaiduWallet.PayCallBack {
    final PayActivity activity;

    WalletPayCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(int stateCode, String payDesc) {
        activity.onPayResult(stateCode, payDesc);
    }
}
