/*
 * Loads one video article's detail for a fragment. load posts the login ticket, the branch
 * merchant id and the article id to the getVideoDetail endpoint through the fragment's account
 * manager. VideoDetailLoadCallback then hands the parsed result to the VideoDetailCallback
 * listener. Only one request is tracked: a new load cancels the previous one, and cancel drops it
 * when the fragment is destroyed.
 */
package com.baidu.tuan.business.video.detail.presenter;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.video.detail.response.VideoDetailResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailPresenter {
    /**
     * The pending request, or null when none is pending; the load callback resets it when the
     * request finishes.
     */
    Request2 request;
    BUFragment fragment;

    VideoDetailCallback listener;

    public VideoDetailPresenter(BUFragment fragment, VideoDetailCallback listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void cancel() {
        // The account manager is asked to cancel only when there is a fragment, but request is
        // cleared in every case.
        if (request != null && fragment != null) {
            fragment.getAccountManager().cancel(request, true);
        }
        request = null;
    }

    public void load(long id) {
        if (fragment != null) {
            // A repeated load, such as a retry tap, cancels the earlier request so only the newest
            // one is tracked.
            if (request != null) {
                fragment.getAccountManager().cancel(request, true);
            }

            // One callback is created on first use and reused for every request from this
            // presenter.
            if (loadCallback == null) {
                loadCallback = new VideoDetailLoadCallback(this);
            }

            // articleId goes out as a Long and is 0 when the fragment could not parse one.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("merchantId", BUApplication.getPreference().getBranchBizId());
            params.put("articleId", id);

            request = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + "/api/smartWriting/getVideoDetail", params).setResponseClass(VideoDetailResponse.class).build();

            fragment.getAccountManager().execute(request, loadCallback);
        }
    }

    private BaseCallback<VideoDetailResponse> loadCallback;


    /**
     * Implemented by the fragment's DetailCallback; both methods are called from the load callback
     * once the request finishes.
     */
    public interface VideoDetailCallback {
        void onError(RequestResult requestResult, String message);

        void onSuccess(VideoDetailResponse videoDetailResponse);
    }
}
