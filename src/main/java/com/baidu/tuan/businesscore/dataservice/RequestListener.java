package com.baidu.tuan.businesscore.dataservice;

/**
 * Callbacks of a data service. They arrive on the main thread.
 */
public interface RequestListener {
    void onStart(DataRequest request);

    void onProgress(DataRequest request, int done, int sum);

    void onResponse(DataRequest request, DataResponse response);

    void onFailure(DataRequest request, DataResponse response);
}
