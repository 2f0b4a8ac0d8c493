package com.baidu.ultranet.engine;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;

import java.io.IOException;

/**
 * Runs a request on a single engine. cancel may be invoked while execute is in progress.
 */
public interface EngineExecutor {

    /**
     * 执行网络请求
     *
     * @param call 请求的Call对象
     * @param req  请求对象
     * @return http response
     */
    Response execute(Call call, OkHttpClient client, Request req, boolean disableProxy) throws IOException;

    void cancel();
}
