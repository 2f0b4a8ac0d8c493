/*
 * Parses the auto-reply list response by hand into a GetAutoReplayResponse, because each item's
 * welcomeWords field holds a second JSON document wrapped in <p> tags. A status of 0 returns the
 * filled response even when data or dataList is absent, and then dataList stays null. Any other
 * status, an empty input string or a parse exception returns a plain BaseResponse with retcode -3
 * instead.
 */
package com.baidu.newbridge.requests;

import android.text.TextUtils;

import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoReplayParser implements IParser<BaseResponse> {

    @Override
    public BaseResponse parse(String jsonStr, int statusCode) {
        BaseResponse result = new BaseResponse();
        // -3 is what every path gets unless it reaches the status-0 return, including exceptions
        // caught below.
        result.setRetcode(-3);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (jsonObj != null) {
                    GetAutoReplayRequest.GetAutoReplayResponse data = new GetAutoReplayRequest.GetAutoReplayResponse();
                    data.status = jsonObj.optInt("status");
                    if (data.status == 0) {
                        JSONObject dataObj = jsonObj.optJSONObject("data");
                        if (dataObj != null) {
                            JSONArray dataList = dataObj.optJSONArray("dataList");
                            if (dataList != null && dataList.length() > 0) {
                                // The array is sized from the JSON list, so a list of three items
                                // gives three slots, filled by index in the loop.
                                GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem[] array = new GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem[dataList.length()];
                                for (int i = 0; i < array.length; i++) {
                                    JSONObject itemObj = dataList.getJSONObject(i);
                                    GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem bean = new GetAutoReplayRequest.GetAutoReplayResponse.ReplayItem();
                                    bean.siteId = itemObj.optString("siteId");
                                    if (!itemObj.isNull("welcomeWords")) {
                                        String content = itemObj.getString("welcomeWords");
                                        if (content != null) {
                                            // Stripping the paragraph tags turns
                                            // "<p>{\"content\":\"Hi\"}</p>" into {"content":"Hi"},
                                            // and content becomes "Hi". If the inner text still
                                            // isn't valid JSON, the exception ends the whole parse
                                            // and the -3 result is returned.
                                            String json = content.replaceAll("<p>", "")
                                                    .replaceAll("</p>", "");
                                            JSONObject project = new JSONObject(json);
                                            bean.content = project
                                                    .optString("content");
                                        }
                                        array[i] = bean;
                                    }
                                }
                                data.dataList = array;
                            }
                        }
                        return data;
                    }
                }
            }
        } catch (Exception e) {
            // The full raw response is logged, so failures can be compared with what the server
            // sent.
            LogUtil.e("JsonParser", "exception while parsing json string:" + jsonStr, e);
        }
        return result;
    }
}
