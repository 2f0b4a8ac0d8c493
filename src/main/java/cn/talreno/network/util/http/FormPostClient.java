/*
 * Sends a map of string pairs as a UTF-8 URL-encoded form body through the inherited execute and
 * returns the reply text. Around that call it logs, under tag, the URL, the map as rendered by
 * mapToJson and the reply, and it writes both to a file as well when debug is set. createRequest
 * puts the given URL and entity into an HttpPost, and addHeaders only defers to the inherited
 * headers.
 */
package cn.talreno.network.util.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * Post形式提交Form表单
 */
public class FormPostClient extends BaseHttpSender {

    public String sendPostMap(String str, Map<String, String> map) {
        ArrayList arrayList = new ArrayList();
        // A null or empty map is not an error: the form is then sent with an empty body.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    arrayList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                } catch (Exception e) {
                    Logger.error(FormPostClient.class.getSimpleName(), e.toString(), e);
                }
            }
        }

        Logger.info(this.tag, "发送 https post map请求:" + str + "   " + mapToJson(map));
        if (debug) {
            Logger.logToFile("发送 https post map请求:" + str + "   " + mapToJson(map));
        }

        // Stays empty if the UTF-8 form entity cannot be built, so the caller gets "" rather than
        // an exception.
        String execute = "";
        try {
            execute = super.execute(str, new UrlEncodedFormEntity(arrayList, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // For a non-empty reply, CRLF pairs are stripped so each reply takes one line in the info
        // log; the debug file copy below keeps the reply as received.
        Logger.info(this.tag, "返回 https post map应答:" + str + "   " + (StringUtils.isEmpty(execute) ? execute : execute.replace("\r\n", "")));
        if (debug) {
            Logger.logToFile("返回 https post map应答:" + str + "   " + execute);
        }

        return execute;
    }

    @Override
    public HttpRequestBase createRequest(String str, HttpEntity httpEntity) {
        HttpPost httpPost = new HttpPost(str);
        httpPost.setEntity(httpEntity);
        return httpPost;
    }

    @Override
    public void addHeaders(HttpRequestBase httpRequestBase, HttpEntity httpEntity) {
        super.addHeaders(httpRequestBase, httpEntity);
    }
}
