package com.baidu.bainuo.component.context;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.json.JSONObject;

/**
 * A page shown in the hybrid container, driven as its script would drive it: Robolectric's WebView runs no
 * JavaScript, so the calls that bnjs/jsb.js makes through prompt() go to the WebChromeClient the container installed,
 * and the answers are what the container asks the WebView to evaluate.
 */
public class H5Page {
    public final Device device;
    public final WebView web;
    /** The URL that the container loaded the page from. */
    public final String url;
    private int sequence;

    H5Page(Device device, WebView web, String url) {
        this.device = device;
        this.web = web;
        this.url = url;
    }

    /** Signs in as the one-store account and opens the home tab 服务市场 (a component page); dismisses what pops up. */
    public static H5Page serviceMarket(Device d) {
        // the prompts in front of home include the install prompt of an update an earlier run downloaded
        Home.pass(d.login("nuomi_branch", "Branch@2024")).await("服务市场");
        d.tap("服务市场");
        return shown(d, "/nuomiplus-sv/");
    }

    /** The page in front whose URL holds the given part (Device has let it load, so the container injected its bridge). */
    public static H5Page shown(Device d, String part) {
        WebView web = find(d, d.top().getWindow().getDecorView(), part);
        return new H5Page(d, web, d.pageUrl(web));
    }

    /** An asynchronous call (BNJS.call): returns the script with which the app answered, BNJS.callBackJs(...). */
    public String call(String service, String action, String args) {
        String key = service + "." + action + "." + (++sequence);
        String sent = prompt("callNative", "{\"cmd\":{\"service\":\"" + service + "\",\"action\":\"" + action + "\"},\"key\":\""
                + key + "\",\"args\":" + args + "}");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js != null && js.endsWith("\"" + key + "\")") ? js : sent;
    }

    /** A synchronous call (BNJS.callSync): returns the prompt's answer. */
    public String callSync(String service, String action, String args) {
        return prompt("{\"service\":\"" + service + "\",\"action\":\"" + action + "\"}", args);
    }

    /** The answer's errno, read from a prompt answer or a callBackJs script. */
    public static int errno(String answer) throws Exception {
        String json = answer.startsWith("javascript:") ? answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(", \"")) : answer;
        return new JSONObject(json).getInt("errno");
    }

    private String prompt(String message, String args) {
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url, message, args, result);
        device.settle();
        return result.getStringResult();
    }

    private static WebView find(Device d, View v, String part) {
        if (v instanceof WebView && v.isShown() && d.pageUrl((WebView) v) != null && d.pageUrl((WebView) v).contains(part)) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(d, ((ViewGroup) v).getChildAt(i), part);
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
