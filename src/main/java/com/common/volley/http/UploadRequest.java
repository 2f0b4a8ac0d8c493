/*
 * Uploads the entity of a RequestMap as a POST body to an upload url built from the current user's
 * session, and sends the user's token and uid as a cookie. Success yields a BaseResponse with
 * retcode 200 whose contentMd5 is the Content-MD5 response header. A Volley error still goes
 * through the base retcode -1 path.
 */
package com.common.volley.http;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class UploadRequest extends AbstractRequester {

    private static final String TAG = "UploadRequest";

    /**
     * Source of the upload body; its entity is read once, when the inner request is constructed.
     */
    private RequestMap request;

    /**
     * Inserted as a path segment of the upload url.
     */
    private String bcsname;

    public UploadRequest(RequestMap request, String bcsname) {
        super();
        this.request = request;
        this.bcsname = bcsname;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new IParser<BaseResponse>() {
            @Override
            public BaseResponse parse(String response, int protocol) {
				return new BaseResponse();
            }
        };
    }

    @Override
    protected Request<?> createRequest(HttpRequestData data, Response.ErrorListener errorListener,
            final IResponseListener listener, IParser<?> Parser) {
        String url = data.getUrl();
        LogUtil.i("TAG", "upload img o");
        // Uses POST although createSendData leaves put off; the method is fixed here and not taken
        // from the data.
        PutReuqest puttringReuqest = new PutReuqest(Request.Method.POST, url, null, errorListener) {
            @Override
            protected void deliverResponse(String responseString) {
                BaseResponse response = new BaseResponse();
                response.setRetcode(200);
                response.setContentMd5(responseString);
                if (listener != null) {
                    listener.onRequestComplete(response);
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only these headers are sent; the data's cookie and custom headers are not added.
                Map<String, String> headers = new HashMap<String, String>();
                
                User user = UserSession.getInstance().getCurrentUser();
                if (user != null) {
                    String token = user.getToken();
                    // For token abc and uid 7 the header reads __cookies_token__=abc;USERID=7, and
                    // with no current user no Cookie header is sent.
                    StringBuffer cookie = new StringBuffer();
                    cookie.append("__cookies_token__=");
                    cookie.append(token).append(";");
                    String uid = user.getUid();
                    cookie.append("USERID=").append(uid);
                    headers.put("Cookie", cookie.toString());
                }
                return headers;
            }
        };
        puttringReuqest.setData(data.getPutData());
        return puttringReuqest;
    }

    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData data = new HttpRequestData();
        String url = DebugSetConfig.getInstance().getCurrentWebUrl();
        // Reads uid and fileToken from the current user, so a user session has to exist before
        // startRequest.
        String uid = UserSession.getInstance().getCurrentUser().getUid();
        String fileToken = UserSession.getInstance().getCurrentUser().fileToken;
        StringBuffer sf = new StringBuffer(url);
        // With base url U, bcsname img, file token t and uid 7, the url becomes U followed by
        // upload/img/t/7/4.
        sf.append("upload/").append(bcsname).append("/").append(fileToken).append("/").append(uid).append("/4");
        data.setUrl(sf.toString());
        data.setAppUrl(true);
        data.setGet(false);
        // the url carries the file token, so it is not logged
        LogUtil.d(TAG, "upload img url for " + bcsname);
        return data;
    }

    /**
     * Inner, not static, because its constructor reads the outer request field.
     */
    public class PutReuqest extends StringRequest {

        private byte[] data;

        private HttpEntity httpEntity = null;

        public PutReuqest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            httpEntity = request.getEntity();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // the body is the serialized entity of the request map, not the put data
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            try {
                // The entity is written afresh on each getBody call; an IOException is printed and
                // a null body is returned.
                httpEntity.writeTo(byteOut);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return byteOut.toByteArray();
        }
        @Override
        public String getBodyContentType() {
            // Sends the entity's own content type instead of the request default, and null when
            // there is no entity.
            return httpEntity != null ? httpEntity.getContentType().getValue() : null;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Same header handling as BasePutRequest.PutReuqest: the body is dropped and a missing
            // Content-MD5 header delivers null.
            String md5 = null;
            if (response != null) {
                Map<String, String> headers2 = response.headers;
                if (headers2.containsKey("Content-MD5"))
                    md5 = headers2.get("Content-MD5");
            }
            LogUtil.d("res", md5);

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
