/*
 * Fetches a URL by HTTP GET with a text/xml Content-Type and returns the reply, logging the URL
 * before the call and the reply after it, and writing both to a file when debug is set.
 */
package cn.talreno.network.util.http;

import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class XmlGetClient extends BaseHttpSender {
    public String sendGet(String str) {
        Logger.info(this.tag, "发送 https get请求:" + str);
        if (debug) {
            Logger.logToFile("发送 https get请求:" + str);
        }
        // No body is passed because a GET carries none; createRequest ignores the entity anyway.
        String execute = super.execute(str, (HttpEntity) null);
        Logger.info(this.tag, "返回 https get应答:" + str + "   " + (StringUtils.isEmpty(execute) ? execute : execute.replace("\r\n", "")));
        if (debug) {
            Logger.logToFile("返回 https get应答:" + str + "   " + execute);
        }
        return execute;
    }

    @Override
    public HttpRequestBase createRequest(String str, HttpEntity httpEntity) {
        return new HttpGet(str);
    }

    @Override
    public void addHeaders(HttpRequestBase httpRequestBase, HttpEntity httpEntity) {
        super.addHeaders(httpRequestBase, httpEntity);
        httpRequestBase.addHeader("Content-Type", "text/xml");
    }
}
