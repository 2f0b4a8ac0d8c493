/*
 * Prepares one HTTP call and starts it. The constructor stores the handler, URL, parameters and
 * type code, and it completes a bare path with NetApplication's host and port. run then picks a
 * BaseRequest subclass by type code, passes it the handler and starts it on a new Thread.
 */
package cn.talreno.network.dispatch;

import android.os.Handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.common.StringUtils;
import cn.talreno.network.util.request.BaseRequest;
import cn.talreno.network.util.request.DeleteRequest;
import cn.talreno.network.util.request.FileUploadRequest;
import cn.talreno.network.util.request.FormRequest;
import cn.talreno.network.util.request.GetRequest;
import cn.talreno.network.util.request.JsonBodyRequest;
import cn.talreno.network.util.request.JsonMapRequest;
import cn.talreno.network.util.request.JsonTimeoutRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建请求的任务
 */
public class RequestTask implements Runnable {
    /**
     * 请求方式，决定最终创建哪一种请求
     */
    private int requestType = 1;

    private String url;
    /**
     * post传参时需要传的map参数(在调用是建立)
     */
    private Map<String, String> params;

    private JSONObject jsonBody;

    private int timeout = 60000;

    private String tag = getClass().getSimpleName();

    /**
     * 需要上传的文件
     */
    private Map<String, String> extraParams = new HashMap<String, String>();

    private Handler handler;

    /**
     * Changes the caller's map when it is non-null. token is added only if absent, while equipId
     * and md5 are always overwritten with NetApplication's current values.
     */
    public RequestTask(Handler handler,String url, Map<String, String> map, int mWhat) {
        this.url = url;
        this.params = map;
        this.requestType = mWhat;
        this.handler = handler;

        if (params != null) {
            if (!params.containsKey("token"))
                params.put("token", NetApplication.getInstance().getToken());
            params.put("equipId", NetApplication.getInstance().getEquipId());
            params.put("md5", NetApplication.getInstance().getMd5());

        }

        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            this.url = "http://" + NetApplication.getInstance().getHost() + ":" + NetApplication.getInstance().getPort() + url;
        }
    }

    /**
     * Works like the four-argument form, but leaves the map exactly as given, without token,
     * equipId or md5.
     */
    public RequestTask(Handler handler,String url, Map<String, String> map, int mWhat, boolean isTrusted) {
        this.url = url;
        this.params = map;
        this.requestType = mWhat;
        this.handler = handler;

        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            this.url = "http://" + NetApplication.getInstance().getHost() + ":" + NetApplication.getInstance().getPort() + url;
        }
    }

    @Override
    public void run() {
        BaseRequest builder;
        if (params != null) jsonBody = new JSONObject(params); // 105和106以JSON body提交params
        // Type 7 reads params.get("file"), so it needs a non-null map. An empty file path is not
        // added to extraParams, which go to FileUploadRequest together with params.
        if (requestType == 7) { // 使用文件上传方式
            String filePath = params.get("file");
            if (extraParams == null) extraParams = new HashMap<String, String>();
            if (!StringUtils.isEmpty(filePath))
                extraParams.put("file", filePath);
            builder = new FileUploadRequest(handler,url, extraParams, params);
        } else if (requestType == 108) { // 使用FORM方法，表单方式提交
            builder = new FormRequest(handler,url, params);
        } else if (requestType == 102) { // 使用POST(PUT)方式传参,参数以JSON的形式提交
            builder = new JsonMapRequest(handler,url, params);
        } else if (requestType == 106) {
            // Sends jsonBody, which is null when params was null, together with the timeout field
            // as initialized to 60000.
            builder = new JsonTimeoutRequest(handler,url, jsonBody, timeout);
        } else if (requestType == 104) { // 使用GET方式请求
            // The GET and DELETE builders take only the URL, so they send none of the params,
            // including the added token, equipId and md5.
            builder = new GetRequest(handler,url);
        } else if (requestType == 105) { // 使用PUT方式请求
            builder = new JsonBodyRequest(handler,url, jsonBody);
        } else if (requestType == 107) { // 使用DELETE方式请求
            builder = new DeleteRequest(handler,url);
        } else {
            // Any other code, including the field's initial value of 1, ends here with a
            // RuntimeException on the calling thread, and no request thread is started.
            throw new RuntimeException("没有mWhat的值不可取, mWhat=" + requestType);
        }
        Thread th = new Thread(builder);
        th.start();
    }
}
