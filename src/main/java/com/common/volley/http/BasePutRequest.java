/*
 * Variant of AbstractRequester for PUT uploads that sends the raw put data of the HttpRequestData
 * as the body. It drops the response body and delivers the Content-MD5 response header as
 * contentMd5 of a BaseResponse with retcode 200. The parser argument is not consulted, and no
 * headers, cookie or parameters of the data are added.
 */
package com.common.volley.http;

import com.baidu.newbridge.utils.LogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public abstract class BasePutRequest extends AbstractRequester {

    @Override
    protected Request<?> createRequest(HttpRequestData data, Response.ErrorListener errorListener,
            final IResponseListener listener, IParser<?> Parser) {
        String url = data.getUrl();
        PutReuqest puttringReuqest = new PutReuqest(Request.Method.PUT, url, null, errorListener) {
            @Override
            protected void deliverResponse(String responseString) {
                // Retcode 200 is set for any response Volley delivers as a success; a missing
                // header leaves contentMd5 null.
                BaseResponse response = new BaseResponse();
                response.setRetcode(200);
                response.setContentMd5(responseString);
                if (listener != null) {
                    listener.onRequestComplete(response);
                }
            }
        };
        puttringReuqest.setData(data.getPutData());
        return puttringReuqest;
    }

    /**
     * StringRequest whose body is exactly the byte array given to setData.
     */
    public static class PutReuqest extends StringRequest {

        private byte[] data;

        public PutReuqest(int method, String url, com.android.volley.Response.Listener<String> listener,
                com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return data;
        }
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // the response body is ignored; only the Content-MD5 header is delivered
            String md5 = null;
            if (response != null) {
                Map<String, String> headers2 = response.headers;
                // Without a Content-MD5 header md5 stays null, and null is what gets delivered.
                if (headers2.containsKey("Content-MD5"))
                    md5 = headers2.get("Content-MD5");
            }
            LogUtil.d("res", md5);

            // Cache headers are still parsed, and this createRequest, unlike the base one, does
            // not turn caching off.
            return Response.success(md5, HttpHeaderParser.parseCacheHeaders(response));
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

}
