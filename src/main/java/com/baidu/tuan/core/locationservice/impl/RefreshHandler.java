/*
 * Drives polling for DefaultLocationService on the main looper. Message 0 comes when a cycle ends:
 * it stops the SDK client and queues message 1 a minute later. Message 1 resets status and starts
 * an online locate; both steps stop once the service's isStated flag is false.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.util.Log;

class RefreshHandler extends Handler {

    private static final String TAG = "location_service_nuomi";

    final DefaultLocationService service;

    RefreshHandler(DefaultLocationService defaultLocationService, Looper mainLooper) {
        super(mainLooper);
        this.service = defaultLocationService;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // stop gps module after fetch result
            if (service.locationClient != null && service.locationClient.isStarted())
                service.locationClient.stop();

            Log.i(TAG, "stop locate on handleMessage");

            if (!service.isStated.get()) {
                Log.d(TAG, "轮询定位停止，定位服务已关闭！");
                return;
            }

            // after a certain time(1 min), start gps module to get location
            // data
            removeMessages(0);
            // Clearing both kinds first leaves at most one poll pending.
            removeMessages(1);
            // 轮询定位间隔时间60*1000
            sendEmptyMessageDelayed(1, 1000 * 60 * 1);
        } else if (msg.what == 1) {
            // Resetting to 0 lets start pass its status > 0 guard, and its one-minute cache check
            // then picks reuse or a new online request.
            service.status = 0;

            if (!service.isStated.get()) {
                Log.d(TAG, "轮询定位停止，定位服务已关闭！");
                return;
            }

            // 这里做轮询，在线定位
            service.start(false);
        }
    }

}
