/*
 * Sends an entity by HTTP PUT, labelled as UTF-8 JSON. The execute override wraps the inherited
 * execute with logging: the URL and entityToString of the body go out before the call and the
 * reply after it, and each is also written to a file when debug is set.
 */
package cn.talreno.network.util.http;

import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

public class JsonPutClient extends BaseHttpSender {
    @Override
    public HttpRequestBase createRequest(String str, HttpEntity httpEntity) {
        HttpPut httpPut = new HttpPut(str);
        httpPut.setEntity(httpEntity);
        return httpPut;
    }

    @Override
    public void addHeaders(HttpRequestBase httpRequestBase, HttpEntity httpEntity) {
        super.addHeaders(httpRequestBase, httpEntity);
        // Added after the inherited headers, so it comes on top of whatever headers those
        // contribute.
        httpRequestBase.addHeader("Content-Type", "application/json;charset=utf-8");
    }

    @Override
    public String execute(String str, HttpEntity httpEntity) {
        Logger.info(this.tag, "发送 https put请求:" + str + "   " + entityToString(httpEntity));
        if (debug) {
            Logger.logToFile("发送 https put请求:" + str + "   " + entityToString(httpEntity));
        }

        String execute = super.execute(str, httpEntity);

        // Non-empty replies lose their CRLF pairs in the info log only; the file copy stays raw.
        Logger.info(this.tag, "返回 https put应答:" + str + "   " + (StringUtils.isEmpty(execute) ? execute : execute.replace("\r\n", "")));
        if (debug) {
            Logger.logToFile("返回 https put应答:" + str + "   " + execute);
        }

        return execute;
    }
}
