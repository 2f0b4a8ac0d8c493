/*
 * Handles the reply to the auto-reply request that onLoginSuccess sends. On a successful response
 * it walks the returned entries and records each entry that has both a site id and content on the
 * session's current user. Null or failed responses, null entries and entries missing either field
 * are ignored.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.GetAutoReplayRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class AutoReplyListener implements IResponseListener {
    final LoginManager loginManager;

    AutoReplyListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response != null && response.isSuccess()) {
            // The cast relies on this listener only being passed to a GetAutoReplayRequest, as
            // onLoginSuccess does.
            GetAutoReplayRequest.GetAutoReplayResponse autoReplayResponse = (GetAutoReplayRequest.GetAutoReplayResponse) response;
            LogUtil.i("LoginLogic", "auto response data:" + autoReplayResponse);
            if (autoReplayResponse.dataList != null) {
                // Fetched once before the loop, so every kept entry is added to this same user.
                User user = UserSession.getInstance().getCurrentUser();
                for (int i = 0; i < autoReplayResponse.dataList.length; i++) {
                    if (autoReplayResponse.dataList[i] != null) {
                        String siteId = autoReplayResponse.dataList[i].siteId;
                        String content = autoReplayResponse.dataList[i].content;
                        if (content != null && siteId != null) {
                            user.addAutoReply(siteId, content);
                        }
                    }
                }
            }
        }
    }
}
