/*
 * Records a video with the device camera through a LiveCaptureSession and hands the clip to the
 * edit page. Small listener classes in this package call back into package-private fields and
 * methods here. The session is built in createContentView, resumed in onResume and released in
 * onDestroy. Starting a clip picks output rotation and size from the last device orientation,
 * starts the muxer and a 10 ms tick timer whose ticks pass through a handler, grow the progress
 * bar and stop at three minutes. Stopping keeps clips of at least ten seconds and deletes shorter
 * or failed ones.
 */
package com.baidu.tuan.business.video.record;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cloud.mediastream.config.LiveConfig;
import com.baidu.cloud.mediastream.session.LiveCaptureSession;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.MediaUtils;
import com.baidu.tuan.business.common.util.OrientationHelper;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.edit.VideoEditFragment;
import com.baidu.tuan.business.video.publish.holder.PublishSuccessEvent;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidu.tuan.business.view.VideoRecordView;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.WeakOwnerTimerTask;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordFragment extends BUFragment {
    /**
     * Tick period in milliseconds; each handled tick adds exactly this to recordDuration, so
     * elapsed time is counted in ticks rather than read from a clock.
     */
    private static final int RECORD_TICK = 10;

    /**
     * Recording stops by itself once recordDuration reaches 180000 ms, three minutes; this is also
     * the duration that fills the whole progress bar width.
     */
    private static final int MAX_RECORD_DURATION = 180000;

    /**
     * Clips shorter than 10000 ms are deleted with a tip instead of being opened for editing.
     */
    private static final int MIN_RECORD_DURATION = 10000;

    /**
     * Capture size in pixels; startRecording passes these to the output parameters in an order
     * that depends on orientation, and the media store entry uses them unchanged.
     */
    public int videoHeight = 720;

    public int videoWidth = 1280;

    private View operationLayout;

    private ImageView closeButton;

    /**
     * Package-private so listeners in this package can rotate these icons and show or hide the
     * flashlight button.
     */
    ImageView switchCameraButton;

    ImageView flashlightButton;

    private SurfaceView surfaceView;

    private VideoRecordView captureButton;

    private View labelLayout;

    private View progressBar;

    private View redPoint;

    private TextView recordTimeText;

    private TextView recordLabel;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Current red-point blink set; ProgressAnimationListener restarts it on each end until
     * cancelBlinkAnimation sets it to null.
     */
    AnimatorSet animatorSet;

    /**
     * Created in initCamera and set to null only in onDestroy; onPause, onResume and switchCamera
     * use it without a null check.
     */
    LiveCaptureSession captureSession;

    /**
     * Icon angle in degrees. Absolute rotation events set it to 0, 90, 180 or 270, while
     * incremental changes add or subtract 90 without wrapping, so it can leave that range.
     */
    int rotation;

    private ObjectAnimator rotateAnimator;

    /**
     * True from startRecording until resetRecordingUi; it gates finishRecording and the tick
     * handler.
     */
    private boolean recording;

    /**
     * Elapsed recording time in milliseconds, grown in RECORD_TICK steps and reset to 0 in
     * resetRecordingUi.
     */
    private int recordDuration;

    /**
     * Either 0 or 1; SwitchCameraRunnable flips it on a worker thread, and the flash button is
     * hidden while it is 1.
     */
    public int cameraId;

    /**
     * Mirrors the last value passed to setFlash.
     */
    boolean flashOn;

    /**
     * Set on any key press, not only back. After it is set, onPause stops the session and
     * discards an active recording instead of saving it.
     */
    private boolean backPressed;

    /**
     * Last orientation reported by the helper, upright at first; startRecording reads it to choose
     * output rotation and size.
     */
    OrientationHelper.Rotation orientation = OrientationHelper.Rotation.CLOCKWISE_0;

    private OrientationHelper orientationHelper;

    /**
     * Path of the current clip, rebuilt for each recording from the video directory and the start
     * time in milliseconds.
     */
    private String outputPath;

    /**
     * Timer ticks become empty messages on this handler, which performs each tick's view updates.
     */
    private Handler handler = new RecordTickHandler(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fullscreen is set before inflating, and the camera is set up right after the views
        // because it needs the surface view's holder.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.video_record_fragment, container, false);
        initViews(view);
        initCamera();
        initOrientation();
        return view;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        backPressed = true;
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.video_record_page_name);
    }

    @Override
    protected String getPageTag() {
        return "page_video_record";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so a PublishSuccessEvent closes this page; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops orientation callbacks, releases the camera and cancels any timer, nulling each so
        // a repeated call skips them.
        if (orientationHelper != null) {
            orientationHelper.stop();
            orientationHelper = null;
        }
        if (captureSession != null){
            captureSession.release();
            captureSession = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Subscribe
    public void onEvent(PublishSuccessEvent event) {
        closePage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopRecording does nothing unless recording, so an idle pause leaves the session
        // running; the key-press branch stops the session and destroys the muxer even when idle.
        if (!backPressed) {
            stopRecording();
        } else {
            captureSession.stop();
            captureSession.destroyMp4Muxer();
            if (recording) {
                deleteRecordFile();
                resetRecordingUi();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // captureSession is non-null here because it exists from createContentView until
        // onDestroy.
        captureSession.resume();
    }

    private void initViews(View view) {
        operationLayout = view.findViewById(R.id.operation_layout);
        closeButton = (ImageView) view.findViewById(R.id.close);
        switchCameraButton = (ImageView) view.findViewById(R.id.switch_camera);
        flashlightButton = (ImageView) view.findViewById(R.id.flashlight);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
        captureButton = (VideoRecordView) view.findViewById(R.id.btn_capture);
        progressBar = view.findViewById(R.id.progressbar);
        labelLayout = view.findViewById(R.id.label_layout);
        redPoint = view.findViewById(R.id.red_point);
        recordTimeText = (TextView) view.findViewById(R.id.record_time);
        recordLabel = (TextView) view.findViewById(R.id.record_label);
        // Touches on the preview request focus at the touched point without consuming the event.
        surfaceView.setOnTouchListener(new VideoRecordTouchListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
        flashlightButton.setOnClickListener(new FlashClickListener(this));
        captureButton.setOnClickListener(new RecordClickListener(this));
    }

    private void initCamera() {
        // The session always starts on camera 0 with a 90 degree camera orientation and upright
        // output; startRecording later sets output rotation and size per clip.
        cameraId = 0;
        LiveConfig.Builder configBuilder = new LiveConfig.Builder();
        configBuilder.setCameraOrientation(90)
                .setOutputOrientation(0)
                .setCameraId(cameraId)
                .setVideoWidth(videoWidth)
                .setVideoHeight(videoHeight);
        captureSession = new LiveCaptureSession(getContext(), configBuilder.build());
        captureSession.setSurfaceHolder(surfaceView.getHolder());
        captureSession.setCaptureErrorListener(new CaptureErrorListener(this));
        captureSession.setupDevice();
    }

    private void initOrientation() {
        orientationHelper = new OrientationHelper();
        orientationHelper.start(getActivity(), new OrientationChangeListener(this));
    }

    /**
     * Called on each incremental orientation change: clockwise subtracts 90 and counterclockwise
     * adds 90, then the switch icon animates from its current angle to the new one over 300 ms.
     * For example, from 0 one clockwise change animates to -90. A running animation is cancelled
     * first so quick successive turns start from the icon's current angle.
     */
    void rotateSwitchButton(boolean clockwise) {
        if (clockwise) {
            rotation -= 90;
        } else {
            rotation += 90;
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        // RotationUpdateListener copies each animated angle to the flashlight icon as well.
        rotateAnimator = ObjectAnimator.ofFloat(switchCameraButton, "rotation", switchCameraButton.getRotation(), rotation);
        rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
        rotateAnimator.setDuration(300);
        rotateAnimator.start();
    }

    final void switchCamera() {
        // The switch runs on a new thread, so cameraId, the session and the flash state are
        // changed off the UI thread; when the session reports it cannot switch, only a tip is
        // shown.
        if (captureSession.canSwitchCamera()) {
            new Thread(new SwitchCameraRunnable(this)).start();
        } else {
            ToastUtils.showCenterToastContext(getActivity(), getSafeResources().getString(R.string.video_record_switch_camera_error_tip));
        }
    }

    final void toggleFlash() {
        setFlash(!flashOn);
    }

    /**
     * Sets the torch in the session, records the state, and posts the icon change so this also
     * works when called from the switch thread.
     */
    void setFlash(boolean open) {
        captureSession.toggleFlash(open);
        flashOn = open;
        flashlightButton.post(new FlashImageRunnable(this, open));
    }

    final void toggleRecording() {
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    private void startRecording() {
        // On an unsupported device only a tip is shown and no state changes.
        if (!MediaUtils.isSupportedDevice()) {
            ToastUtils.showCenterToastContext(getActivity(), getSafeResources().getString(R.string.video_record_mounted_error_tip));
        } else {
            alignLabelRotation();
            startBlinkAnimation();
            recording = true;
            captureButton.expand();
            // Each clip gets a distinct name of the form capture-<millis>.mp4 under the video
            // directory.
            outputPath = FileUtils2.videoDir + "capture-" + System.currentTimeMillis() + ".mp4";
            // Upright and upside-down pass videoHeight before videoWidth (720, 1280 with
            // defaults); the sideways cases pass videoWidth first (1280, 720). The angle uses the
            // same 90/270 swap as the icon angle.
            switch (orientation) {
                case CLOCKWISE_0:
                    captureSession.setOutputParameter(0, videoHeight, videoWidth);
                    break;
                case CLOCKWISE_90:
                    captureSession.setOutputParameter(270, videoWidth, videoHeight);
                    break;
                case CLOCKWISE_180:
                    captureSession.setOutputParameter(180, videoHeight, videoWidth);
                    break;
                case CLOCKWISE_270:
                    captureSession.setOutputParameter(90, videoWidth, videoHeight);
                    break;
                default:
                    captureSession.setOutputParameter(0, videoHeight, videoWidth);
            }
            // The muxer gets this clip's path before the session starts; finishRecording and
            // onPause stop the session and then destroy the muxer.
            captureSession.configMp4Muxer(outputPath);
            captureSession.start();
            labelLayout.setVisibility(View.VISIBLE);
            recordLabel.setVisibility(View.GONE);
            recordTimeText.setText(getSafeResources().getString(R.string.video_record_default_time));
            // A new Timer per clip fires every 10 ms starting at once; resetRecordingUi cancels
            // and clears both timer and task.
            timer = new Timer();
            timerTask = new RecordTickTask(this);
            timer.schedule(timerTask, 0, RECORD_TICK);
            operationLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void stopRecording() {
        finishRecording(false);
    }

    /**
     * Does nothing unless recording. An error deletes the clip; otherwise a clip of at least
     * MIN_RECORD_DURATION is added to the media store and opened for editing, and a shorter one is
     * deleted with a tip. Each branch ends in resetRecordingUi. For example, stopping at 9990 ms
     * deletes the file, while at 10000 ms it is kept.
     */
    void finishRecording(boolean error) {
        if (recording) {
            captureSession.stop();
            captureSession.destroyMp4Muxer();
            if (error) {
                ToastUtils.showCenterToastContext(getActivity(), getSafeResources().getString(R.string.video_record_error_tip));
                deleteRecordFile();
                resetRecordingUi();
            } else if (recordDuration >= MIN_RECORD_DURATION) {
                // The media store entry uses the configured width and height and the tick-counted
                // duration, not values read from the file.
                FileUtils2.insertVideoToMediaStore(getActivity(), outputPath,
                        System.currentTimeMillis(), videoWidth, videoHeight, recordDuration);
                openEditPage();
                resetRecordingUi();
            } else {
                ToastUtils.showCenterToastContext(getActivity(), getSafeResources().getString(R.string.video_record_min_time_tip));
                deleteRecordFile();
                resetRecordingUi();
            }
        }
    }

    /**
     * Returns every recording view to idle and clears recording, recordDuration, the progress
     * width and the timer, so the next clip starts from zero.
     */
    private void resetRecordingUi() {
        operationLayout.setVisibility(View.VISIBLE);
        labelLayout.setVisibility(View.GONE);
        recordLabel.setVisibility(View.VISIBLE);
        recordTimeText.setText(getSafeResources().getString(R.string.video_record_default_time));
        captureButton.contract();
        cancelBlinkAnimation();
        recording = false;
        recordDuration = 0;
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = 0;
        progressBar.setLayoutParams(layoutParams);
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    private void openEditPage() {
        // The editor opens only for a file that exists and is non-empty; otherwise the error tip
        // is shown.
        File file = new File(outputPath);
        if (file.exists() && file.length() > 0) {
            VideoItem videoItem = new VideoItem();
            videoItem.videoPath = outputPath;
            videoItem.source = 1;
            startActivity(VideoEditFragment.createIntent(videoItem));
        } else {
            ToastUtils.showCenterToastContext(getActivity(), getSafeResources().getString(R.string.video_record_error_tip));
        }
    }

    private void deleteRecordFile() {
        // Skips deletion when no path has been set or the file is already gone.
        if (!CommonUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Rotates the recording label opposite to the device, like the icons, so CLOCKWISE_90 gives
     * 270 degrees; it runs once at record start, so the label does not follow later turns.
     */
    private synchronized void alignLabelRotation() {
        if (orientation == OrientationHelper.Rotation.CLOCKWISE_0) {
            labelLayout.setRotation(0);
        } else if (orientation == OrientationHelper.Rotation.CLOCKWISE_90) {
            labelLayout.setRotation(270);
        } else if (orientation == OrientationHelper.Rotation.CLOCKWISE_180) {
            labelLayout.setRotation(180);
        } else if (orientation == OrientationHelper.Rotation.CLOCKWISE_270) {
            labelLayout.setRotation(90);
        }
        labelLayout.invalidate();
    }

    /**
     * Fades the red point out and then in over 500 ms each; the end listener restarts the set,
     * giving a one-second blink loop.
     */
    private void startBlinkAnimation() {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(redPoint, "alpha", 1.0f, 0.0f);
        objectAnimator1.setDuration(500);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(redPoint, "alpha", 0.0f, 1.0f);
        objectAnimator2.setDuration(500);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2);
        animatorSet.addListener(new ProgressAnimationListener(this));
        animatorSet.start();
    }

    /**
     * Cancels each child and drops the set, so the end listener's null check ends the loop.
     */
    private void cancelBlinkAnimation() {
        if (animatorSet != null && animatorSet.getChildAnimations() != null) {
            for (Animator animator : animatorSet.getChildAnimations()) {
                animator.cancel();
            }
            animatorSet = null;
        }
    }

    /**
     * 转换成分钟和秒显示
     */
    private String formatTime(int duration) {
        // For example 75500 ms gives sec 75 and min 1, then sec 15, shown as 1:15; leftover
        // milliseconds are dropped.
        int sec = duration / 1000;
        int min = sec / 60;
        sec -= min * 60;
        return String.format("%d:%02d", min, sec);
    }

    /**
     * Focuses only on ACTION_DOWN, at the touch coordinates in the surface view; returning false
     * leaves the event unconsumed.
     */
    boolean focusOnTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (captureSession != null) {
                captureSession.focusToPoint((int) event.getX(), (int) event.getY());
            }
        }
        return false;
    }

    /**
     * Runs on the Timer thread and only sends an empty message; once getSource returns null it
     * sends nothing.
     */
    private static class RecordTickTask extends WeakOwnerTimerTask<VideoRecordFragment> {

        RecordTickTask(VideoRecordFragment o) {
            super(o);
        }

        @Override
        public void run() {
            VideoRecordFragment fragment = getSource();
            if (fragment != null){
                fragment.handler.sendEmptyMessage(0);
            }
        }
    }

    private static class RecordTickHandler extends WeakOwnerHandler<VideoRecordFragment> {
        protected RecordTickHandler(VideoRecordFragment o) {
            super(o);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ticks arriving after recording ended are ignored. Each tick adds 10 ms, and the bar
            // width is the elapsed share of three minutes times screen width, so 90000 ms on a
            // 1080-pixel screen gives 540 pixels.
            VideoRecordFragment fragment = getOwner();
            if (fragment != null && fragment.recording) {
                fragment.recordDuration = fragment.recordDuration + RECORD_TICK;
                ViewGroup.LayoutParams layoutParams = fragment.progressBar.getLayoutParams();
                layoutParams.width = (int) (fragment.recordDuration * 1.0f / MAX_RECORD_DURATION * DensityUtil2.getScreenWidth(BUApplication.getInstance2()));
                fragment.progressBar.setLayoutParams(layoutParams);
                fragment.recordTimeText.setText(fragment.formatTime(fragment.recordDuration));
                // At 180000 ms the clip stops through the normal path and is kept, since it passes
                // the minimum.
                if (fragment.recordDuration >= MAX_RECORD_DURATION) {
                    fragment.stopRecording();
                }
            }
        }
    }

    /**
     * Returns an ACTION_VIEW intent carrying a fixed custom-scheme URI for opening recording.
     */
    public static Intent getRecordIntent(){
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://smartWritingVideoRecord"));
    }
}
