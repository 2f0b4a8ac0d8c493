/*
 * Drives video publishing from a fragment: publish checks the local file, then for source 1
 * fetches STS credentials for a BOS/VOD upload, and for source 2 posts the video details straight
 * to the publish endpoint. The class also issues side requests for related merchants, a POI's
 * image and a POI's price status. Each request is kept in a field, cancelled and replaced when
 * reissued, and sent through the fragment's account manager with a callback built once and reused.
 * videoInfo and view are set by publish and read later by startUpload and publishVideo.
 */
package com.baidu.tuan.business.video.publish;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.publish.model.MerchantResponse;
import com.baidu.tuan.business.video.publish.model.PriceStatusResponse;
import com.baidu.tuan.business.video.publish.model.StsCredentialResponse;
import com.baidu.tuan.business.video.publish.model.VideoPublishRequest;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传业务逻辑处理
 */
public class VideoPublishPresenter {

    /**
     * Every network method here returns early while this is null.
     */
    BUFragment fragment;
    /**
     * Set by publish; publishVideo and startUpload read it, so they rely on publish having stored
     * it first.
     */
    VideoPublishRequest videoInfo;
    PublishView view;

    private Request2 sessionTokenRequest;
    private Request2 publishRequest;
    private Request2 poiImgRequest;
    Request2 poiPriceRequest;
    /**
     * Created on the first upload and reused afterwards; the session runs one upload thread at a
     * time.
     */
    private VideoUploadSession uploader;

    /**
     * Callbacks are created lazily on first use and then reused for every later request of the
     * same kind.
     */
    private BaseCallback sessionTokenCallback;
    private BaseCallback publishCallback;
    private BaseCallback poiImgCallback;
    private BaseCallback poiPriceCallback;
    private RelatedBizPresenter relatedBizPresenter;

    /**
     * 上传过程的回调
     */
    public interface PublishView {
        void onProgress(int percent);
        void onSuccess(String playWebUrl);
        void onFailure(String errorMsg);
        void onSuccess();
    }

    /**
     * poi图片
     */
    public interface PoiImgListener {
        void onImgLoaded(MerchantResponse response);
        void onImgError();
    }

    public VideoPublishPresenter(BUFragment fragment) {
        this.fragment = fragment;
        relatedBizPresenter = new RelatedBizPresenter(fragment);
    }

    /**
     * 取消操作
     */
    public void cancelAll() {
        // Stops the related-merchant, POI image, session-token and publish requests and clears
        // their fields.
        if (null != relatedBizPresenter) {
            relatedBizPresenter.cancel();
        }

        cancelRequest(poiImgRequest);
        cancelRequest(sessionTokenRequest);
        cancelRequest(publishRequest);
        publishRequest = null;
        sessionTokenRequest = null;
        poiImgRequest = null;
    }

    /**
     * 取消Request
     *
     * @param request 业务请求
     */
    void cancelRequest(Request2 request) {
        if (null == fragment || null == request) {
            return;
        }

        fragment.getAccountManager().cancel(request, true);
    }


    /**
     * 上传核心逻辑
     * 1、更新session token
     * 2、执行上传逻辑
     */


    /**
     * 请求sessionToken
     */
    private void fetchSessionToken() {
        if (null == fragment) {
            return;
        }

        // Any earlier token request is cancelled first, so only the latest one is held.
        cancelRequest(sessionTokenRequest);
        sessionTokenRequest = null;

        if (null == sessionTokenCallback) {
            sessionTokenCallback = new CredentialCallback(this);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // 传入当前时间戳
        params.put("time", System.currentTimeMillis());

        String url = ApiUrlProvider.getInstance().getHttp2Url() + "/api/smartWriting/getSessionToken";

        sessionTokenRequest = new Request2.Builder()
                .post(url, params)
                .setResponseClass(StsCredentialResponse.class)
                .build();

        fragment.getAccountManager().execute(sessionTokenRequest, sessionTokenCallback);
    }


    /**
     * 根据上传的mediaId，直接提交到服务端
     */
    final void publishVideo() {
        if (null == fragment) {
            return;
        }

        cancelRequest(publishRequest);
        publishRequest = null;

        if (null == publishCallback) {
            publishCallback = new PublishResultCallback(this);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("merchantId", videoInfo.merchantId);
        params.put("title", videoInfo.title);
        params.put("mediaId", videoInfo.mediaId);
        // Media and cover URLs are sent only for source 2; for any other source, including
        // uploaded source 1, both go as empty strings.
        params.put("mediaUrl", videoInfo.source == 2 ? videoInfo.mediaUrl : "");
        params.put("picUrl", videoInfo.source == 2 ? videoInfo.picUrl : "");
        params.put("source", videoInfo.source);
        // videoInfo.poiInfo must be non-null here; its merchantId is sent as poiId, separately
        // from the top-level merchantId.
        params.put("poiId", videoInfo.poiInfo.merchantId);
        params.put("merchantName", videoInfo.poiInfo.merchantName);
        params.put("merchantAddress", videoInfo.poiInfo.merchantAddress);
        params.put("merchantPicUrl", videoInfo.poiInfo.merchantPicUrl);
        params.put("merchantUrl", videoInfo.poiInfo.merchantUrl);
        params.put("isSavePrice", videoInfo.isSavePrice);
        params.put("averagePrice", videoInfo.averagePrice);

        LogUtil2.log("VideoPublish", "merchantId: " + videoInfo.merchantId + "  poiId: " + videoInfo.poiInfo.merchantId);

        String url = ApiUrlProvider.getInstance().getHttp2Url() + "/api/smartWriting/publishVideo";

        publishRequest = new Request2.Builder()
                .post(url, params)
                .build();

        fragment.getAccountManager().execute(publishRequest, publishCallback);
    }

    /**
     * 加载关联商家
     *
     * @param listener 列表逻辑处理完毕之后的回调
     */
    public void loadRelatedBiz(RelatedBizPresenter.RelatedBizListener listener) {
        // Delegates to the related-merchant presenter, which cancels its earlier load before
        // starting a new one.
        relatedBizPresenter.loadMerchants(listener);
    }

    public interface PoiPriceListener {
        void onSelected(PriceStatusResponse response);
        void onPriceError();
    }

    /**
     * 检查poi对应的价格信息
     *
     * @param poiId    poiId
     * @param listener 回调
     */
    public void checkPoiPrice(long poiId, PoiPriceListener listener) {
        if (null == fragment) {
            return;
        }

        cancelRequest(poiPriceRequest);
        poiPriceRequest = null;

        // Kept from the first call, so the listener passed then receives every later price result.
        if (null == poiPriceCallback) {
            poiPriceCallback = new PublishCallback(this, listener);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("merchantId", poiId);

        String url = ApiUrlProvider.getInstance().getHttp2Url() + "/api/smartWriting/checkPoiPrice";

        poiPriceRequest = new Request2.Builder()
                .post(url, params)
                .setResponseClass(PriceStatusResponse.class)
                .build();

        fragment.getAccountManager().execute(poiPriceRequest, poiPriceCallback);
    }


    /**
     * 加载门店对应的POI图片
     *
     * @param poiId    poi 对应的merchantId
     * @param listener 回调
     */
    public void loadPoiImage(long poiId, PoiImgListener listener) {
        if (null == fragment) {
            return;
        }

        cancelRequest(poiImgRequest);
        poiImgRequest = null;

        // As with the price callback, the listener from the first call is the one that keeps being
        // used.
        if (null == poiImgCallback) {
            poiImgCallback = new PoiImgCallback(this, listener);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("merchantId", poiId);

        String url = ApiUrlProvider.getInstance().getHttp2Url() + "/api/smartWriting/gePoiImgUrl";

        poiImgRequest = new Request2.Builder()
                .post(url, params)
                .setResponseClass(MerchantResponse.class)
                .build();

        fragment.getAccountManager().execute(poiImgRequest, poiImgCallback);
    }

    /**
     * 执行发布逻辑，判断本地文件是否存在并执行对应的下一步操作
     *
     * @param upload 上传视频相关的信息
     * @param view   回调接口
     */
    public void publish(VideoPublishRequest upload, PublishView view) {
        // Without a fragment, request or video path the call silently does nothing; a missing file
        // shows a toast instead.
        if (null == fragment) {
            return;
        }

        if (null == upload) {
            return;
        }

        if (TextUtils.isEmpty(upload.uploadVideoPath)) {
            return;
        }

        File videoFile = new File(upload.uploadVideoPath);

        if (!videoFile.exists()) {
            ToastUtils.showBottomToastRes(R.string.video_file_not_exist);
            return;
        }

        // Stored only after the checks pass, so a rejected call leaves the previous video and view
        // in place.
        this.videoInfo = upload;
        this.view = view;

        // Source 1 needs credentials before uploading; source 2 already has its media and is
        // published at once. Any other source value stores the data but sends nothing.
        if (upload.source == 1) {
            fetchSessionToken();
        } else if (upload.source == 2) {
            publishVideo();
        }

    }


    /**
     * Receives STS credentials, applies them to the upload session and starts it with a new
     * UploadProgressListener built on this presenter.
     */
    void startUpload(StsCredentialResponse.StsCredential data) {
        if (null == fragment) {
            return;
        }

        // One session is reused across publishes; if its thread is still running, start only swaps
        // the listener.
        if (null == uploader) {
            uploader = new VideoUploadSession();
        }
        final File videoFile = new File(videoInfo.uploadVideoPath);
        uploader.setCredentials(data);
        uploader.start(videoFile, videoInfo.title, new UploadProgressListener(this));
    }
}
