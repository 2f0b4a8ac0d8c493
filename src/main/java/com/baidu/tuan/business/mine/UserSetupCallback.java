/*
 * Handles the user-setup response requested by UserSetupManager by storing the good-comment and
 * bad-comment notice flags in preferences.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.mine.model.CommentCountResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class UserSetupCallback extends BaseCallback<CommentCountResponse> {
    final UserSetupManager manager;

    UserSetupCallback(UserSetupManager userSetupManager) {
        manager = userSetupManager;
    }

    @Override
    public void onSuccess(Request2 request, RequestResult requestResult, CommentCountResponse
            commentCountResponse) {
        if (commentCountResponse.res != null) {
            // A flag counts as on only when it equals 1. Each flag is written separately, and
            // nothing is written when res is null.
            boolean status = (commentCountResponse.res.goodCmtFlg == 1);
            BUApplication.getPreference().setCommentGoodNotice(status);

            status = (commentCountResponse.res.badCmtFlg == 1);
            BUApplication.getPreference().setCommentBadSmsNotice(status);
        }
    }

    @Override
    public void showError(Request2 request, RequestResult requestResult, String msg) {
        // Only this error path clears the manager's request reference. After a success the
        // reference stays set, and the next refreshUserSetup passes it to cancel.
        manager.userSetupRequest = null;
    }
}
