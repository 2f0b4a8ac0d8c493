/*
 * Asks the server for the download URL of a stored file named by bcsName, and parses the reply
 * into GetDownloadUrlResponse, whose data holds the url. The request is a plain GET with gzip off
 * and no cookie, and it isn't marked as an app URL. The type value is not sent; it is only kept on
 * the request object and read back with getType.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

public class GetDownloadUrlRequest extends AbstractRequester {

    private String bcsName;
    private int type = TYPE_NONE;

    public static int TYPE_VOICE = 1;
    public static int TYPE_PIC = 2;
    public static int TYPE_NONE = -1;

    public GetDownloadUrlRequest(String bcsName, int type) {
        this.bcsName = bcsName;
        this.type = type;
    }

	@Override
	protected IParser<BaseResponse> createParser() {
		return new JsonParser(GetDownloadUrlResponse.class);
	}

    @Override
    protected HttpRequestData createSendData() {
        String url = DebugSetConfig.getInstance().getCurrentWebUrl();
        StringBuffer tempUrl = new StringBuffer(url);
        // The name goes between the quotes as given. For bcsName "v1.amr", the URL ends in
        // audio/getUrl?reqParam={"audioName":"v1.amr"}.
        tempUrl.append("audio/getUrl?reqParam={\"audioName\":\"");
        tempUrl.append(bcsName).append("\"}");
        // The full request URL is logged at info level under the AbstractRequester tag.
        LogUtil.i("AbstractRequester", "displayVoice network URL REQUEST " + tempUrl.toString());
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(tempUrl.toString());
        requestData.setGet(true);
        requestData.setGzip(false);
        requestData.setAppUrl(false);
        return requestData;
    }

    public String getBcsName() {
        return bcsName;
    }

    public void setBcsName(String bcsName) {
        this.bcsName = bcsName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class GetDownloadUrlResponse extends BaseResponse {

        private GetDownloadUrlResponseData data;
        private int status;

        public GetDownloadUrlResponseData getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }

        public void setData(GetDownloadUrlResponseData data) {
            this.data = data;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        public static class GetDownloadUrlResponseData {
            private String url;
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
