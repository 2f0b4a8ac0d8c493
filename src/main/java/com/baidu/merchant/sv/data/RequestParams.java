/*
 * Builds the common parameters for API calls. The constructor fetches the shared parameter list
 * from CommonParamsProvider and passes it to ParamsUtils.signParams. It then copies every pair
 * into the public params map, URL-encoding the auth and udid values as UTF-8 on the way. The map
 * is filled once, at construction.
 */
package com.baidu.merchant.sv.data;

import android.text.TextUtils;

import com.baidu.tuan.business.common.network.CommonParamsProvider;
import com.baidu.tuan.businesscore.util.ParamsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    /**
     * Keyed by parameter name, so a later pair with the same name replaces an earlier one through
     * HashMap.put.
     */
    public HashMap<String, String> params;

    public RequestParams() {
        this.params = new HashMap();
        List params = new CommonParamsProvider().getParams();
        // Signing runs on the list before the copy, so whatever signParams leaves in the list is
        // what lands in the map.
        ParamsUtils.signParams(params);
        putEncodedParams(params);
    }

    private void putEncodedParams(List<NameValuePair> nameValuePairList) {
        for (NameValuePair n : nameValuePairList) {
            // auth and udid are percent-encoded, e.g. a space becomes + and / becomes %2F, and
            // continue skips the plain put below. If encoding throws, control falls through and
            // the final put stores the raw value.
            if (TextUtils.equals(n.getName(), "auth")) {
                try {
                    NameValuePair nv2 = new BasicNameValuePair("auth", URLEncoder.encode(n.getValue(), "UTF-8"));
                    this.params.put(nv2.getName(), nv2.getValue());
                    continue;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.equals(n.getName(), "udid")) {
                try {
                    NameValuePair nv2 = new BasicNameValuePair("udid", URLEncoder.encode(n.getValue(), "UTF-8"));
                    this.params.put(nv2.getName(), nv2.getValue());
                    continue;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            params.put(n.getName(), n.getValue());
        }
    }
}
