// Stand-in for the wallet payment SDK (the maker's own, not served): the SV cashier pays through it. A billing
// stand-in: no payment is ever made, so every pay request is answered as cancelled (unpaid).
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class BaiduWallet {
    /** The wallet's pay result codes: 0 paid, 1 processing, 2 cancelled, -5 failed. */
    public static final int PAY_CANCELLED = 2;

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public interface PayCallBack {
        void onPayResult(int stateCode, String payDesc);
    }

    private BaiduWallet() {
    }

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    /** Answers on the main thread that the payment of payInfo was not made. */
    public void doPay(Context context, String payInfo, final PayCallBack callback, Map<String, String> params) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(PAY_CANCELLED, "wallet unavailable"));
    }
}
