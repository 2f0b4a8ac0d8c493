package com.baidu.tuan.businesscore.dataservice.mapi;

public interface MapiService {
    void exec(MapiRequest request, MapiCallback callback);

    /**
     * Stops the request started with this callback; the callback hears nothing more of it.
     */
    void abort(MapiRequest request, MapiCallback callback, boolean interrupt);
}
