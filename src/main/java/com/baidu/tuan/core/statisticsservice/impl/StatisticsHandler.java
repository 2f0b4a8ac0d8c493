/*
 * Handles statistics messages on its looper while the service is not draining. Code 2 stores a
 * StatData record and wakes UploadThread, code 1 is a delayed timer that calls flush, and code 3
 * passes the close request on to the upload queue. Once drain is set, every message is ignored.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.statisticsservice.bean.StatData;

class StatisticsHandler extends Handler {
    final DefaultStatisticsService service;

    StatisticsHandler(DefaultStatisticsService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!service.drain) {
            switch (msg.what) {
                case 1:
                    service.flush();
                    break;
                case 2:
                    StatData data = (StatData) msg.obj;
                    int count = service.cacheHelper.count();
                    if (count < service.maxCount) {
                        if (service.cacheHelper.push(data) >= 0) {
                            service.item.put(1);

                            // Only a record that lands in an empty cache restarts the timer, so a
                            // forced upload follows uploadInterval ms later (30000 by default).
                            if (count == 0) {
                                removeMessages(1);
                                sendEmptyMessageDelayed(1, service.uploadInterval);
                            }
                        }
                    }
                    break;
                case 3:
                    service.item.put(3);
                    break;
                default:
                    break;
            }
        }
    }
}
