/*
 * Runs the video trim screen. The VideoItem from the activity intent drives a VideoFrameExtractor,
 * whose info and thumbnail results come back through VideoEditHandler. Once info arrives, the
 * player and edit bar are sized and a Timer loops playback inside the clip. ClipController
 * callbacks update startTime and editDuration, both in microseconds, and seek the player; the
 * player uses milliseconds, so each call divides by 1000. Next either passes the original file to
 * the publish page or runs VideoProcessor, with FragmentTrimListener reporting progress and the
 * result.
 */
package com.baidu.tuan.business.video.edit;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.VideoProcessor;
import com.baidu.tuan.business.video.publish.VideoPublishFragment;
import com.baidu.tuan.business.video.publish.holder.PublishSuccessEvent;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidu.tuan.business.video.widget.NuomiVideoView;
import com.baidu.tuan.business.video.widget.VideoEditLayoutView;
import com.baidu.tuan.business.view.ArcProgressLoadingView;
import com.baidu.tuan.business.view.WeakOwnerTimerTask;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Timer;

public class VideoEditFragment extends BUFragment implements View.OnClickListener, ClipController.ClipTimeListener {

    private long startTime = 0L;// 裁剪起始位置，单位:微秒

    /**
     * Clip length in microseconds, set to the initial edit duration once video info loads.
     */
    private long editDuration;

    private RelativeLayout surfaceLayout;

    private NuomiVideoView videoView;

    private VideoEditLayoutView editLayout;

    private NuomiBaseDialog dialog;

    private VideoFrameExtractor frameLoader;

    private VideoItem editInfo;

    private VideoInfo videoInfo;

    private VideoProcessor trimmer;

    private VideoProcessor.ProcessListener trimListener;

    private ArcProgressLoadingView loadingView;

    private TextView backButton;

    private Button nextButton;

    private int screenWidth;

    /**
     * Package-visible so FragmentTrimListener can post to it; created with the fragment, before
     * any view exists.
     */
    VideoEditHandler handler = new VideoEditHandler(this);

    private Timer playTimer;

    private PlayTimerTask playTask;

    private static final String TAG = VideoEditFragment.class.getSimpleName();

    private View rootView;

    /**
     * Runs on each timer tick via the handler. Position is in ms, the clip in µs, and 100 ms of
     * slack counts as reaching the end. Example: start 2,000,000 µs, duration 5,000,000 µs: at
     * 6950 ms it seeks back to 2000 ms and resets the play line; at 4500 ms the line goes to (4500
     * - 2000) / 5000 = 0.5.
     */
    public void restartPlayback() {
        long currentTime = videoView.getCurrentPositionMs();
        LogUtil2.log(TAG, "restartPlayEditVideo redirectTime is " + currentTime);
        // 播放到截取区域终点时，重置到起点
        if (currentTime + 100 >= (int) ((startTime + editDuration) / 1000)) {
            videoView.seekTo((int) (startTime / 1000));
            LogUtil2.log(TAG, "restartPlayEditVideo in if seek position is  " + startTime / 1000);
            videoView.rePrepare();
            editLayout.updatePlayLine(0.0F);
        } else {
            float currentPercent = (currentTime - startTime / 1000) * 1.0f / (editDuration / 1000);
            LogUtil2.log(TAG, "restartPlayEditVideo currentTime is " + currentTime
                    + ", mVideoEditStartTime is " + startTime / 1000
                    + "currentpercent is " + currentPercent + ", edit duration is " + editDuration / 1000);
            editLayout.updatePlayLine(currentPercent);
        }
    }

    public void resetEditBar() {
        if (editLayout != null) {
            editLayout.hidePlayLine();
        }
    }

    public void dismissLoading2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Called after each trim ends, so submitVideo builds a new VideoProcessor next time.
     */
    final void resetTrimmer() {
        trimmer = null;
        if (loadingView != null) {
            loadingView.reset();
        }
    }

    /**
     * Static, reaching the fragment only through getSource, which may return null; run only posts
     * a message, so restartPlayback runs on the handler's thread rather than the Timer thread.
     */
    private static class PlayTimerTask extends WeakOwnerTimerTask<VideoEditFragment> {
        protected PlayTimerTask(VideoEditFragment fragment) {
            super(fragment);
        }

        /**
         * Cancelling also hides the play line, so each stopPlayTimer call hides it while the
         * fragment is reachable.
         */
        @Override
        public boolean cancel() {
            LogUtil2.log(TAG, "VideoEditPlayTimerTask is cancel");

            VideoEditFragment mFragment = getSource();
            if (mFragment != null) {
                mFragment.resetEditBar();
            }

            return super.cancel();
        }

        @Override
        public void run() {
            LogUtil2.log(TAG, "VideoEditPlayTimerTask is run");
            VideoEditFragment mFragment = getSource();
            if (mFragment != null) {
                mFragment.handler.sendEmptyMessage(R.id.video_playing_task);
            }
        }

    }

    /**
     * Copies size, rotation and rate into editInfo first, because openPublishPage reads them back.
     * A clip still at start 0 with its initial duration, on a video of at most 180,000,000 µs (180
     * s), counts as untouched. For source 1, an untouched clip goes straight to publishing with
     * the original path and no processing; otherwise cutVideo runs. Other sources always go
     * through trimVideo, passing the range only when the clip changed.
     */
    private void submitVideo() {
        stopPlayTimer();
        editInfo.width = videoInfo.mVideoWidth;
        editInfo.height = videoInfo.mVideoHeight;
        editInfo.orientation = videoInfo.mRotation;
        editInfo.rate = videoInfo.mVideoRate;

        if(trimmer == null)
            trimmer = new VideoProcessor();
        if(editInfo.source == 1){
            if (startTime == 0 && editDuration == videoInfo.mVideoEditInitDuration && videoInfo.mVideoDuration <= 180000000L){
                //视频无裁剪，不需要重新编码，直接传递原视频path
                openPublishPage(editInfo.videoPath);
                LogUtil2.log("zhangsan","视频无裁剪，直接进入发布页面");
            }else {
                trimmer.cutVideo(editInfo,startTime,editDuration,trimListener);
                LogUtil2.log("zhangsan","视频裁剪后进入发布页面");
            }
        }else{
            if (startTime == 0 && editDuration == videoInfo.mVideoEditInitDuration && videoInfo.mVideoDuration <= 180000000L){
                //视频无裁剪直接进行压缩
                trimmer.trimVideo(this.getContext(), editInfo, trimListener);
                LogUtil2.log("zhangsan","视频压缩，只压缩前三分钟");
            }else{
                //按指定起始位置裁剪并压缩
                trimmer.trimVideo(this.getContext(), editInfo, startTime, editDuration, trimListener);
                LogUtil2.log("zhangsan","视频压缩，按指定起始时间压缩");
            }
        }

    }

    /**
     * Only source 1 asks for confirmation; the cancel choice takes no action.
     */
    private void confirmExit() {
        if (editInfo.source == 1) {// 弹框确认后退出
            showTwoButtonDialog(getString(R.string.video_edit_exit_dialog_title), getString(R.string.video_edit_exit_dialog_message),
                    getString(R.string.dialog_ok), new ExitClickListener(this), getString(R.string.dialog_cancel),
                    new CancelClickListener(this));
        } else {// 直接退出
            closePage();
        }
    }

    /**
     * stopPlayTimer nulls both fields, so the checks below always build a new Timer and task, as a
     * TimerTask can be scheduled only once. The first tick runs at once, then one every
     * mVideoPlayPeroid ms; videoInfo must already be set.
     */
    private void startPlayTimer() {
        stopPlayTimer();

        if (playTimer == null) {
            playTimer = new Timer();
        }

        if (playTask == null) {
            playTask = new PlayTimerTask(this);
        }
        // 定时检查播放位置，播放到终点时重置到起点
        playTimer.schedule(playTask, 0, videoInfo.mVideoPlayPeroid);
    }

    private void stopPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer.purge();
            playTimer = null;
        }

        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
    }

    /**
     * Returns null when the item or its path is missing, so callers must check before starting it.
     */
    public static Intent createIntent(VideoItem videoItem) {
        Intent intent = null;
        if(videoItem != null && !TextUtils.isEmpty(videoItem.videoPath)){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("VIDEO_EDIT_INFO", videoItem);
            intent.setData(Uri.parse("bnm://smartWritingVideoEdit"));
        }
        return intent;
    }

    /**
     * Size is bytes / 1024 / 1024, e.g. 5,242,880 bytes gives 5.0. Duration is converted from µs
     * to ms. Dimensions, rotation and rate come from editInfo as filled by submitVideo.
     */
    void openPublishPage(String videoPath) {
        float size = FileUtils2.getFileSize(videoPath) * 1.0f / 1024 / 1024;
        VideoItem item = new VideoItem();
        item.source = editInfo.source;
        item.rate = editInfo.rate;
        item.videoSize = CommonUtils.toFloatOrDefault(size);
        item.videoPath = videoPath;
        item.duration = editDuration / 1000L;
        item.orientation = editInfo.orientation;
        item.height = editInfo.height;
        item.width = editInfo.width;

        startActivity(VideoPublishFragment.buildIntent(item));
    }

    /**
     * Leaves editInfo null when there is no activity or the extra is absent. Registers this
     * fragment as the single ClipController clip listener, replacing any earlier one.
     */
    private void readArguments() {
        if(getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if(intent != null){
                editInfo = (VideoItem) intent.getSerializableExtra("VIDEO_EDIT_INFO");
            }else{
                editInfo = new VideoItem();
            }
            screenWidth = DensityUtil2.getScreenWidth(getContext());
            ClipController.getInstance().setClipListener(this);

        }
    }

    /**
     * Only the info thread starts here; the frame thread needs the frame count and duration, so it
     * starts in onVideoInfoReady.
     */
    private void startFrameLoading() {
        frameLoader = new VideoFrameExtractor(this, editInfo.videoPath, handler);
        frameLoader.startInfoThread();
    }

    /**
     * The listener is created once and reused for every trim.
     */
    private void initTrimmer() {
        trimmer = new VideoProcessor();
        if (trimListener == null) {
            trimListener = new FragmentTrimListener(this);
        }
    }

    private void bindViews() {
        surfaceLayout = (RelativeLayout) rootView.findViewById(R.id.video_surface_layout);
        videoView = (NuomiVideoView) rootView.findViewById(R.id.video_surface);
        editLayout = (VideoEditLayoutView) rootView.findViewById(R.id.video_edit_layout);
        backButton = (TextView) rootView.findViewById(R.id.back);
        nextButton = (Button) rootView.findViewById(R.id.next_btn);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @TargetApi(17)
    private void setupVideoView() {
        try {
            videoView.setVideoPath(editInfo.videoPath);
            videoView.setControllerViewEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }
    }

    /**
     * Does nothing until info is loaded. Video area height is screen height minus 102 dp minus
     * thumb height, e.g. 1920 - 306 (density 3) - 150 = 1464 px. Portrait videos fill that height,
     * with width scaled by the short-to-long side ratio: 1920x1080 marked portrait gets 1464 *
     * 1080 / 1920 = 823. Landscape videos taller than wide also fill the height. Otherwise they
     * fill the width, with height screenWidth * h / w, e.g. 1080 * 720 / 1280 = 607. Then the edit
     * bar is sized and looping starts.
     */
    private void layoutVideo() {
        if (videoInfo != null) {

            int viewHeight = DensityUtil2.getScreenHeight(getContext()) - DensityUtil2.dpToPx(getContext(), 102.0F) - videoInfo.mThumbHeight;
            surfaceLayout.getLayoutParams().height = viewHeight;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (videoInfo.mIsPortrait) {
                //竖向视频：高度铺满，宽度等比缩放
                if (videoInfo.mVideoWidth > videoInfo.mVideoHeight) {
                    videoView.getLayoutParams().width = (int) (viewHeight * videoInfo.mVideoHeight * 1.0f / videoInfo.mVideoWidth);
                } else {
                    videoView.getLayoutParams().width = (int) (viewHeight * videoInfo.mVideoWidth * 1.0f / videoInfo.mVideoHeight);
                }
                videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (videoInfo.mVideoWidth < videoInfo.mVideoHeight) {
                    // 宽小于高：高度铺满，宽度等比缩放
                    videoView.getLayoutParams().width = (int) (viewHeight * videoInfo.mVideoWidth * 1.0f / videoInfo.mVideoHeight);
                    videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // 宽不小于高：宽度铺满，高度按屏幕宽等比缩放
                    videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoView.getLayoutParams().height = (int) (screenWidth * videoInfo.mVideoHeight * 1.0f / videoInfo.mVideoWidth);
                }
            }

            editLayout.setVideoDuration(videoInfo.mVideoDuration, videoInfo.mThumbHeight, videoInfo.mVideoFrameCount);

            editLayout.getLayoutParams().height = videoInfo.mThumbHeight;

            startPlayTimer();
            videoView.rePrepare();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootView = inflater.inflate(R.layout.video_edit_fragment, container,false);

        // Loading starts before bindViews, so the loader's info and thumbnails, whose handlers use
        // the views, have to reach the fragment after this method returns.
        startFrameLoading();
        initTrimmer();
        bindViews();
        setupVideoView();
        return rootView;
    }

    public void setLoadingProgress(int progress) {
        if (loadingView != null) {
            loadingView.setProgress(progress);
        }
    }

    /**
     * Seeks to the new start in ms, re-prepares and restarts the loop timer, so playback loops
     * over the new range.
     */
    @Override
    public void onClipRangeChanged(long startTime, long editDuration) {
        this.startTime = startTime;
        this.editDuration = editDuration;
        videoView.seekTo((int) (startTime * 1.0f / 1000));
        videoView.rePrepare();
        startPlayTimer();
    }

    /**
     * While an edge moves, seeks to that edge and stops the loop timer, so a tick cannot send
     * playback back to the start.
     */
    @Override
    public void onClipRangeUpdated(long startTime, long editDuration, boolean seekToEnd) {

        this.startTime = startTime;
        this.editDuration = editDuration;

        if (seekToEnd) {
            // 右边边框滑动，定位到右边框时间
            videoView.seekTo((int) ((startTime + editDuration) * 1.0f / 1000));
        } else {
            // 左边边框滑动，seek到左边框时间
            videoView.seekTo((int) (startTime * 1.0f / 1000));
        }
        stopPlayTimer();
    }

    public void addThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            editLayout.addThumb(bitmap);
        }
    }

    /**
     * A null info shows an error toast and closes the page. Otherwise the info is shared with
     * ClipController, the clip resets to start 0 with the initial duration, and the views are laid
     * out. Only then are thumbnails requested.
     */
    public void onVideoInfoReady(VideoInfo info) {

        if (info == null) {
            ToastUtils.showBottomToastContextRes(getContext(), R.string.video_edit_open_error_tip);
            closePage();
            return;
        }

        videoInfo = info;
        ClipController.getInstance().setVideoInfo(videoInfo);
        startTime = 0;
        editDuration = info.mVideoEditInitDuration;
        layoutVideo();
        frameLoader.startFrameThread(info.mVideoFrameCount, info.mVideoDuration);
    }

    /**
     * The loading view's text is set only when the view is first created, so later messages are
     * not shown. The view and dialog are reused for every trim.
     */
    public void showLoading(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (loadingView == null) {
            loadingView = new ArcProgressLoadingView(getContext());
            loadingView.setText(message);
        }
        if (dialog == null) {
            dialog = DialogFactory.createBaseDialog(getContext(), R.style.AlertDialogStyle);
            dialog.setContentView(loadingView);
        }

        dialog.show();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key code passed in leads to confirmExit before the base handling decides the
        // return value.
        confirmExit();
        return super.handleKeyDown(keyCode, event);
    }

    public void onTrimFinished() {
        dismissLoading2();
        // Re-enables the button that was disabled when submitting.
        nextButton.setEnabled(true);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.video_edit_page_name);
    }

    @Override
    protected String getPageTag() {
        return "page_video_edit";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ActionLogManager.getInstance().logActionValue("page_video_edit/back_click", 1, 0.0);
                confirmExit();
                break;
            case R.id.next_btn:
                ActionLogManager.getInstance().logActionValue("page_video_edit/next_click", 1, 0.0);
                // Ignored until video info has loaded; after a submit the button stays disabled
                // until onTrimFinished or onStop.
                if (videoInfo == null) {
                    break;
                }
                nextButton.setEnabled(false);
                submitVideo();
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameLoader.stopThreads();
        LogUtil2.log(TAG, "life cycle onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        stopPlayTimer();
        // Clears the singleton's listeners, so ClipController stops calling into this fragment.
        ClipController.getInstance().release();
        if (editLayout != null) {
            editLayout.clearThumbs();
        }
        if (videoView != null) {
            videoView.releasePlayer();
        }

        LogUtil2.log(TAG, "life cycle onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.log(TAG, "life cycle onDetach");
    }

    /**
     * A successful publish closes the editor as well.
     */
    @Subscribe
    public void onEvent(PublishSuccessEvent event) {
        closePage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 不使用videoView.pause();
        videoView.stop();

        LogUtil2.log(TAG, "life cycle onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        videoView.start();
        // Returns the player to the clip start; the play line and loop timer come back only once
        // video info exists.
        videoView.seekTo((int) (startTime / 1000L));
        videoView.rePrepare();

        if (videoInfo != null) {
            editLayout.showPlayLine();
            startPlayTimer();
        }
        LogUtil2.log(TAG, "life cycle onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Re-enables next, which stays disabled after an untouched-clip submit because no trim
        // runs to finish it.
        if (nextButton != null)
            nextButton.setEnabled(true);

        videoView.release();

        editLayout.hidePlayLine();
        stopPlayTimer();
        LogUtil2.log(TAG, "life cycle onStop");
    }

    /**
     * Reached through ClipController.notifyTrimFinished.
     */
    @Override
    public void onClipPaused() {
        videoView.pause();
        stopPlayTimer();
    }
}
