/*
 * Wraps MapiService for the two protocol calls and keeps the request in flight together with its
 * callback, so cancel can abort it. Both calls add the login ticket to their parameters and go
 * through exec, which aborts the previous request first. Because one loader serves both calls,
 * starting an agree aborts a fetch that is still pending.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the task centre's sign-up protocol and agrees to it. One request runs at a time: a new one
 * stops the one before.
 */
public class ProtocolLoader {

    private final MapiService mapiService;
    private MapiRequest request;
    private MapiCallback callback;

    public ProtocolLoader(MapiService mapiService) {
        this.mapiService = mapiService;
    }

    public void loadProtocol(Class<?> resultType, MapiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Not cached: the agreed state changes once the merchant agrees.
        exec(MapiRequestFactory.create(ServerConfig.getBaseUrl() + ServerConfig.PROTOCOL_GET,
                MapiRequestType.DISABLED, resultType, params), callback);
    }

    public void agreeProtocol(String protoNo, int source, Class<?> resultType, MapiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("protoNo", protoNo);
        params.put("source", source);
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // No request type is given here, unlike the fetch above, which passes DISABLED.
        exec(MapiRequestFactory.create(ServerConfig.getBaseUrl() + ServerConfig.PROTOCOL_AGREE,
                resultType, params), callback);
    }

    private void exec(MapiRequest request, MapiCallback callback) {
        // Aborting before the fields are replaced pairs the abort with the callback that the old
        // request was started with.
        cancel();
        this.request = request;
        this.callback = callback;
        mapiService.exec(request, callback);
    }

    public void cancel() {
        if (request != null) {
            mapiService.abort(request, callback, true);
        }
        // Clearing both fields makes a second cancel do nothing and drops the reference to the
        // callback.
        request = null;
        callback = null;
    }
}
