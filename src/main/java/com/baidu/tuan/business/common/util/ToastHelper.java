/*
 * Holds one Toast created from the application context, built through a holder class the first
 * time getInstance runs; getToast returns that same Toast each time.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.widget.Toast;

import com.baidu.tuan.business.app.BUApplication;

/**
 * 自定义Toast工具类
 *
 */
public class ToastHelper {

    private static Toast toast;

    private ToastHelper(Context context) {
        toast = new Toast(context);
    }

    public static ToastHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static ToastHelper instance = new ToastHelper(BUApplication.getInstance2());
    }

    public Toast getToast() {
        return toast;
    }

}
