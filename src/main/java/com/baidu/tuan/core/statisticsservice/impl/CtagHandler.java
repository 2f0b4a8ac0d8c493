/*
 * Moves ctag cookie updates onto the looper this handler is built with. A message with code 1
 * carries the HashMap of fields assembled by DefaultStatisticsService, and handleMessage passes it
 * to that service's onCtagCookie. Every other code is dropped.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class CtagHandler extends Handler {
    final DefaultStatisticsService service;

    CtagHandler(DefaultStatisticsService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                service.onCtagCookie(params);
                break;
            default:
                break;
        }
    }
}
