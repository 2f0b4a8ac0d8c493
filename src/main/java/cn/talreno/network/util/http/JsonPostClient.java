/*
 * Sends a JSON object as the body of a POST through the base sender's execute, logging the request
 * and the reply, and also writing both to the log file when debug is on. The two overrides fill in
 * the base class's hooks: createRequest wraps the entity in an HttpPost, and addHeaders keeps the
 * base headers and adds a JSON content type.
 */
package cn.talreno.network.util.http;

import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Posts a JSON body, signed like every other sender.
 */
public class JsonPostClient extends BaseHttpSender {

    public JsonPostClient() {
    }

    /**
     * timeout is inherited from the base sender.
     */
    public JsonPostClient(int timeout) {
        this.timeout = timeout;
    }

    public String sendPost(String url, JSONObject json) {
        // A null object is sent as the empty JSON object "{}", so the body is never null.
        String body = json == null ? "{}" : json.toString();
        Logger.info(this.tag, "发送 https post请求:" + url + "   " + body);
        if (debug) {
            Logger.logToFile("发送 https post请求:" + url + "   " + body);
        }

        // The body is encoded as UTF-8, matching the charset named in the Content-Type header
        // added below.
        String execute = super.execute(url, new StringEntity(body, "UTF-8"));

        // CRLF line breaks are stripped for this log line only; a reply StringUtils counts as
        // empty is logged as it is, and the returned value is never altered.
        Logger.info(this.tag, "返回 https post应答:" + url + "   " + (StringUtils.isEmpty(execute) ? execute : execute.replace("\r\n", "")));
        if (debug) {
            Logger.logToFile("返回 https post应答:" + url + "   " + execute);
        }
        return execute;
    }

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity httpEntity) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(httpEntity);
        return httpPost;
    }

    @Override
    public void addHeaders(HttpRequestBase httpRequestBase, HttpEntity httpEntity) {
        // addHeader appends rather than replaces, so the base headers stay and the JSON
        // Content-Type is added after them.
        super.addHeaders(httpRequestBase, httpEntity);
        httpRequestBase.addHeader("Content-Type", "application/json;charset=utf-8");
    }
}
