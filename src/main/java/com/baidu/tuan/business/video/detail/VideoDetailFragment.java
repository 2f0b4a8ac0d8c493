/*
 * Shows one merchant's uploaded video article. On creation it binds views, reads articleId from
 * the launching intent's data URI, then asks a VideoDetailPresenter to fetch the detail, whose
 * result comes back through DetailCallback into bindVideoDetail. Binding colours a status banner
 * from the upload and review states, either plays the video or shows an upload placeholder, and
 * fills a tappable merchant card. The views and presenter are set up in createContentView and used
 * by the lifecycle hooks; onResume and onPause start and stop playback, and teardown cancels the
 * request and releases the player.
 */
package com.baidu.tuan.business.video.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.video.detail.presenter.VideoDetailPresenter;
import com.baidu.tuan.business.video.detail.response.VideoDetailResponse;
import com.baidu.tuan.business.video.widget.NuomiVideoView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

public class VideoDetailFragment extends BUFragment {


    /**
     * 文章id
     */
    long articleId;

    /**
     * 视频相关
     */
    private TextView titleView;
    /**
     * Status banner above the video; setMsgTipStyle sets its colours and statusDesc sets its text.
     */
    private TextView msgTip;
    private NuomiVideoView videoView;
    /**
     * Container whose current height is used to size the upload placeholder in updateVideoArea.
     */
    private View videoLayout;
    private View uploadLayout;
    private ImageView uploadImg;

    /**
     * 商户相关
     */
    private View bizInfo;
    private ImageView bizThumb;
    private TextView bizName;
    private TextView bizLocation;

    /**
     * Created in loadData; package-private so RetryClickListener can call load on it again.
     */
    VideoDetailPresenter presenter;

    /**
     * 设置标识，根据不同的状态显示不同背景
     *
     * @param style 颜色模式；1：默认；2：成功；3：失败
     */
    private void setMsgTipStyle(int style) {
        // Any style other than 1, 2 or 3 leaves the banner's current colours unchanged.
        switch (style) {
            case 1:
                msgTip.setBackgroundColor(getSafeResources().getColor(R.color.video_detail_msg_tip_bg));
                msgTip.setTextColor(getSafeResources().getColor(R.color.video_detail_msg_tip_text));
                break;
            case 2:
                msgTip.setBackgroundColor(getSafeResources().getColor(R.color.video_detail_msg_tip_success_bg));
                msgTip.setTextColor(getSafeResources().getColor(R.color.video_detail_msg_tip_success_text));
                break;
            case 3:
                msgTip.setBackgroundColor(getSafeResources().getColor(R.color.video_detail_msg_tip_fail_bg));
                msgTip.setTextColor(getSafeResources().getColor(R.color.video_detail_msg_tip_fail_text));
                break;
            default:
                break;
        }
    }

    /**
     * DetailCallback calls this only after the load callback has checked that res, its merchant
     * and a non-empty title are present, so bindMerchant gets a non-null merchant.
     */
    void bindVideoDetail(VideoDetailResponse.VideoDetail videoDetail) {
        updateStatus(videoDetail);
        updateVideoArea(videoDetail);
        titleView.setText(videoDetail.title);
        bindMerchant(videoDetail.merchant);
    }

    private void bindMerchant(final VideoDetailResponse.VideoDetail.MerchantInfo merchantInfo) {
        bizInfo.setVisibility(View.VISIBLE);
        ImageLoaderHelper.getInstance().display(merchantInfo.merchantPicUrl, bizThumb);
        bizName.setText(merchantInfo.merchantName);
        bizLocation.setText(merchantInfo.merchantAddress);
        // Each bind sets a new listener holding the latest merchant, so a reload replaces the
        // earlier click target.
        bizInfo.setOnClickListener(new MerchantClickListener(this, merchantInfo));
    }

    /**
     * Leaves articleId at its current value, 0 on first creation, when there is no intent data, no
     * articleId parameter, or a value that is not a long; for example ?articleId=abc is logged and
     * reported, and the request then goes out with 0.
     */
    private void parseArticleId() {
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            Uri uri = intent.getData();
            if (null != uri) {
                if (uri.getQueryParameter("articleId") != null) {
                    try {
                        articleId = Long.parseLong(uri.getQueryParameter("articleId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrabSDK.uploadException(e);
                    }
                }
            }
        }
    }

    private void updateStatus(VideoDetailResponse.VideoDetail videoDetail) {
        // Review status is read only once the upload succeeded. For example, videoStatus 2 with
        // status 3 gives the failure style, while videoStatus 1 gives the default style whatever
        // status holds; an unknown videoStatus changes no colours.
        if (videoDetail.videoStatus == VideoDetailResponse.VideoDetail.UPLOAD_STATUS_SUCCESS) {
            switch (videoDetail.status) {
                case VideoDetailResponse.VideoDetail.CHECK_STATUS_DRAFT:
                case VideoDetailResponse.VideoDetail.CHECK_STATUS_CHECKING:
                case VideoDetailResponse.VideoDetail.CHECK_STATUS_PASS:
                    setMsgTipStyle(1);
                    break;
                case VideoDetailResponse.VideoDetail.CHECK_STATUS_FAIL:
                    setMsgTipStyle(3);
                    break;
                case VideoDetailResponse.VideoDetail.CHECK_STATUS_PUBLISH:
                    setMsgTipStyle(2);
                    break;
                default:
                    break;
            }
        } else if (videoDetail.videoStatus == VideoDetailResponse.VideoDetail.UPLOAD_STATUS_ING) {
            setMsgTipStyle(1);
        } else if (videoDetail.videoStatus == VideoDetailResponse.VideoDetail.UPLOAD_STATUS_FAIL) {
            setMsgTipStyle(3);
        }
        // The banner is shown in every case, with empty text when statusDesc is empty.
        msgTip.setVisibility(View.VISIBLE);
        msgTip.setText(CommonUtils.isEmpty(videoDetail.statusDesc) ? "" : videoDetail.statusDesc);
    }

    private void playVideo(String url, String imgUrl) {
        // Playback loops with controls enabled; the image URL is the album picture and the file
        // URL is the video source.
        videoView.setLoop(true);
        videoView.setControllerViewEnable(true);
        videoView.setVideoAlbumPath(imgUrl);
        videoView.setVideoPath(url);
    }

    private void bindViews(View contentView) {
        msgTip = contentView.findViewById(R.id.msg_tip);
        titleView = contentView.findViewById(android.support.v4.R.id.title);
        videoView = contentView.findViewById(R.id.videoView);
        videoLayout = contentView.findViewById(R.id.video_layout);
        uploadLayout = contentView.findViewById(R.id.upload_layout);
        uploadImg = contentView.findViewById(R.id.upload_img);

        bizInfo = contentView.findViewById(R.id.biz_info);
        bizThumb = contentView.findViewById(R.id.iv_biz_thumb);
        bizName = contentView.findViewById(R.id.tv_biz_name);
        bizLocation = contentView.findViewById(R.id.tv_biz_location);

        // The merchant text colours are set in code, so they apply whatever the layout specifies.
        bizName.setTextColor(getSafeResources().getColor(R.color.white));
        bizLocation.setTextColor(getSafeResources().getColor(R.color.text_black_b3));

    }

    private void updateVideoArea(VideoDetailResponse.VideoDetail videoDetail) {
        // Only a successful upload shows the player. Any other state shows the placeholder, whose
        // icon changes only for the in-progress and failed states.
        if (videoDetail.videoStatus == VideoDetailResponse.VideoDetail.UPLOAD_STATUS_SUCCESS) {
            videoView.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
            playVideo(videoDetail.file, videoDetail.image);
        } else {
            videoView.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
            if (videoDetail.videoStatus == VideoDetailResponse.VideoDetail.UPLOAD_STATUS_ING) {
                uploadImg.setImageResource(R.drawable.ic_video_upload_ing);
            } else if (videoDetail.videoStatus == VideoDetailResponse.VideoDetail.UPLOAD_STATUS_FAIL) {
                uploadImg.setImageResource(R.drawable.ic_video_upload_fail);
            }
            ViewGroup.LayoutParams params = uploadLayout.getLayoutParams();
            // The placeholder is the video area's height minus 90 dp; for example, a 600 px area
            // at density 2 gives 600 − 2 × 90 = 420 px.
            params.height = videoLayout.getHeight() - 2 * DensityUtil2.dpToPx(getContext(), 45.0F);
            uploadLayout.setLayoutParams(params);
        }
    }

    private void loadData() {
        // Builds a new presenter and callback; this runs once per createContentView.
        presenter = new VideoDetailPresenter(this, new DetailCallback(VideoDetailFragment.this));
        presenter.load(articleId);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loading because the callbacks write to them, and articleId is
        // parsed before loadData sends it.
        View contentView = inflater.inflate(R.layout.video_detail_fragment, container, false);
        bindViews(contentView);
        parseArticleId();
        loadData();
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar with the video detail title, both right-side controls hidden,
        // and a left button that closes the page.
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) view.findViewById(R.id.title_name);
        title.setText(R.string.video_detail_title);

        View rightButton = view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
        View ring = view.findViewById(R.id.right_button_img);
        ring.setVisibility(View.GONE);

        TextView btnClose = (TextView) view.findViewById(R.id.left_button);
        btnClose.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the content view was never created.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player together with the view that holds it.
        videoView.releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the page is paused and starts again in onResume.
        videoView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.release();
    }
}
