/*
 * Runs delayed geo retries: a message with what 0, handled on the looper given at construction,
 * makes the owning service resolve its coordinates to a place again.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AutoLocationHandler extends Handler {

    final AutoLocationService service;

    AutoLocationHandler(AutoLocationService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Reads coordinatesLocation when the message fires rather than when it was queued, so
            // the newest fix is resolved.
            service.gpsToGeo(service.coordinatesLocation);
            break;
        }
        super.handleMessage(msg);
    }
}
