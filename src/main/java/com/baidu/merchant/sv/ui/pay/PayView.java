package com.baidu.merchant.sv.ui.pay;

/**
 * The cashier: gets the pay info of the order to hand to the wallet.
 */
public interface PayView {
    void startWalletPay(String info);
}
