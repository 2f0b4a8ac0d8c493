/*
 * Estimates server time from a static offset to the device clock. The offset is refreshed by a
 * request whose callback is this class's single instance. syncServerTime allows at most one
 * request in flight, and onSuccess and onError clear it so another sync can run. The class also
 * formats second counts as clock-style strings.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

/**
 * 服务器时间管理工具.
 */
public class ServerTimeManager extends BaseResponseCallback<ServerTimeManager.ServerTimeResponse> {

    private static final String tag = ServerTimeManager.class.getSimpleName();

    private static ServerTimeManager instance;

    /**
     * 本地时间和服务器时间的差值，毫秒
     */
    private static long timeOffset = 0;

    /**
     * 构造方法.
     */
    private ServerTimeManager() {

    }

    /**
     * @return 用本地时间加上偏移量返回当前服务端时间，毫秒
     */
    public static long getServerTime() {
        // Until a sync succeeds the offset is 0, so this returns device time. After setServerTime
        // gets a value 2000 ms ahead of the device clock, every call adds 2000.
        return System.currentTimeMillis() + timeOffset;
    }

    private static String padTwoDigits(int time) {
        return String.format("%02d", time);
    }

    /**
     * 直接设置服务端时间，单位毫秒
     */
    public static void setServerTime(long serverTime) {
        // Only the difference is stored, so a later change to the device clock shifts
        // getServerTime by the same amount.
        timeOffset = serverTime - System.currentTimeMillis();
    }

    private static MapiRequest serverTimeRequest;

    /**
     * 同步服务端时间
     */
    public static synchronized void syncServerTime(MapiService service) {
        // A non-null request means one is in flight, and further calls are ignored until a
        // callback clears it.
        if (serverTimeRequest == null) {
            HashMap<String, String> params = new HashMap<String, String>();
            String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/version/serverTime.action";
            serverTimeRequest = MapiRequestFactory.create(
                    url, ServerTimeResponse.class, params);
            service.exec(serverTimeRequest, getInstance());
        }
    }

    private static synchronized ServerTimeManager getInstance() {
        if (instance == null) {
            instance = new ServerTimeManager();
        }
        return instance;
    }

    /**
     * 格式化seconds为00：00:00的形式
     */
    public static String formatDuration(long seconds) {

        if (seconds <= 0) {
            return "00:00";
        }

        int minutes = (int) (seconds / 60);
        // Under an hour the result is mm:ss, e.g. 125 seconds gives 02:05. Otherwise it is
        // hh:mm:ss, e.g. 3725 gives 62 minutes, then 1 hour and 2 minutes, then 01:02:05.
        if (minutes < 60) {
            return padTwoDigits(minutes) + ":" +
                    padTwoDigits((int) (seconds % 60));
        } else {
            int hours = minutes / 60;
            int remainMinutes = minutes % 60;
            // %02d pads but never truncates, so 100 hours or more prints three digits.
            return padTwoDigits(hours) + ":" +
                    padTwoDigits(remainMinutes) + ":" +
                    padTwoDigits((int) (seconds - hours * 3600
                            - remainMinutes * 60));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          ServerTimeResponse resContent) {

        // Cleared first, so another sync is possible whatever the response contains.
        serverTimeRequest = null;
        if (resContent != null && resContent.res != null) {
            ServerTimeResponse.ServerTimeResult result = resContent.res;
            // A zero serverTime is treated as absent and leaves the previous offset in place.
            if (result.serverTime != 0L) {
                setServerTime(result.serverTime);
            }
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        serverTimeRequest = null;
    }

    /**
     * 服务端时间response实体
     */
    public static class ServerTimeResponse extends BaseResponse2 {
        public ServerTimeResult res;

        public static class ServerTimeResult extends ErrorResponse {
            public long serverTime;
        }
    }
}
