/*
 * Runs a camera-based face liveness check inside a fragment. On activity creation it looks up its
 * views, opens the front camera through PhotoModule with its own handler thread, and builds a
 * VerificationController; onResume then attaches that controller as the preview callback. The
 * controller reports back through the ViewUpdateEventHandlerIf methods, which switch among three
 * indicator states, set step hints and play audio prompts. mIsLivenessFinished links the result
 * callbacks, the delayed action audio and the restart task, and the host activity must implement
 * the listener interface, which is told when prestart succeeds.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.view_controller;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.DrawHookView;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.TextCircleView;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.IYiTuLivenessListener;

import com.oliveapp.camerasdk.PhotoModule;
import com.oliveapp.camerasdk.utils.CameraUtil;
import com.oliveapp.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.oliveapp.face.livenessdetectionviewsdk.uicomponents.CircularCountDownProgressBar;
import com.oliveapp.face.livenessdetectionviewsdk.utils.AudioModule;
import com.oliveapp.face.livenessdetectionviewsdk.verification_controller.VerificationController;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.FacialActionType;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;
import com.oliveapp.face.livenessdetectorsdk.prestartvalidator.datatype.PrestartDetectionFrame;
import com.oliveapp.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 实现实时活体检测的基类。
 */
public abstract class LivenessDetectionMainFragment extends Fragment implements
        ViewUpdateEventHandlerIf {

    /**
     * Log tag shared by every log call in this class.
     */
    public static final String TAG = LivenessDetectionMainFragment.class
            .getSimpleName();

    // instance counter, used to detect leaked fragments
    private static int classObjectCount = 0;

    /**
     * Frames counted since mLastTimestamp; onFrameDetected shows and resets the count once more
     * than 1000 ms have passed.
     */
    private int mFrameRate = 0;
    /**
     * Starts at construction, so the first window also covers setup time before any frame arrives.
     */
    private long mLastTimestamp = System.currentTimeMillis();

    /**
     * Set by onLivenessSuccess and onLivenessFail so that pending action audio is skipped, and
     * cleared by MyTask two seconds after a restart.
     */
    boolean mIsLivenessFinished = false;

    private View cameraPreviewView;
    private DrawHookView iv_success;
    private TextCircleView tv_wait;

    /**
     * Assigned from the host activity in onAttach; read only in onPrestartSuccess.
     */
    public IYiTuLivenessListener listener;

    /**
     * Runs first in onCreate, so an AssertionError here stops the fragment from being created at
     * all.
     */
    private void increaseClassObjectCount() {
        LivenessDetectionMainFragment.classObjectCount++;
        Log.i(LivenessDetectionMainFragment.TAG,
                "LivenessDetectionMainFragment classObjectCount onCreate: "
                        + LivenessDetectionMainFragment.classObjectCount);
        // The counter rises in onCreate and falls only in finalize, so it counts instances not yet
        // garbage-collected, not live fragments. At ten, a GC is requested and pending finalizers
        // are run just before the assertion checks that fewer than ten remain.
        if (LivenessDetectionMainFragment.classObjectCount == 10) {
            System.gc();
            System.runFinalization();
        }
        // to check the memory leak of Activity
        if (LivenessDetectionMainFragment.classObjectCount >= 10) {
            // Example: a tenth instance arrives while nine are uncollected, giving 10; GC and
            // finalization run, and if finalize brings the count down to 7 the check passes,
            // otherwise onCreate throws.
            throw new AssertionError("LivenessDetectionMainFragment leaked: " + LivenessDetectionMainFragment.classObjectCount);
        }
    }

    /**
     * Decrements the counter even when super.finalize throws, because that catch only logs.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (final Throwable e) {
            LogUtil.e(LivenessDetectionMainFragment.TAG, "无法完成finalize...", e);
        }
        LivenessDetectionMainFragment.classObjectCount--;
        Log.i(LivenessDetectionMainFragment.TAG, "LivenessDetectionMainFragment classObjectCount finalize: "
                        + LivenessDetectionMainFragment.classObjectCount);
    }

    /**
     * 预览的最大宽度。
     */
    private static final int MAX_PREVIEW_WIDTH = 961;
    /**
     * 强制指定相机的预览比率。
     */
    private static final float TARGET_PREVIEW_RATIO = 1f;

    /**
     * 两次动画之间的间隔
     */
    private static final int ANIMATION_INTERVAL_MILLISECOND = 1000;

    // views:
    private ImageView mOliveappResultIcon;
    /**
     * Package-private like the step hint text, countdown bar and audio module, so code in the same
     * package can drive them directly.
     */
    private TextView mOliveappResultText;
    TextView mOliveappStepHintText;
    private RelativeLayout mOliveappResultLayout;
    private RelativeLayout mOliveappStepHintLayout;

    /**
     * Reset to a full 10 000 ms countdown on prestart success and after each action's success
     * animation, and updated from each detected frame.
     */
    CircularCountDownProgressBar mOliveappCountDownProgressbar;

    private TextView mFrameRateText;

    /**
     * Created in initViews and in onStart, and released and nulled in onStop and onDestroy, so it
     * is null between onStop and the next onStart.
     */
    AudioModule mAudioModule;

    // other components:
    private PhotoModule mPhotoModule;
    /**
     * Receives preview frames on mCameraHandler and is built with a main-looper handler; replaced
     * entirely by reStartLivenessDetection.
     */
    private VerificationController mVerificationController;

    // data:
    private LivenessDetectorConfig mLivenessDetectorConfig;
    private ImageProcessParameter mImageProcessParameter;

    /**
     * Used by onActionChanged to resolve hint strings by resource name.
     */
    private String mPackageName;

    /**
     * Started in initCamera, quit and joined in onDestroy.
     */
    private HandlerThread mCameraHandlerThread;
    /**
     * Passed with the controller to setPreviewDataCallback so frame handling runs on the camera
     * thread instead of the main thread.
     */
    private Handler mCameraHandler;

    public final static int REQUEST_CODE = 10001;

    /**
     * Needs cameraPreviewView, so initViews must run first.
     */
    private void initCamera() {
        LogUtil.i(TAG, "[BEGIN] initCamera");

        int number = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Extras are written for every front-facing camera, so a later one overwrites an earlier
        // one; with id 0 rear and id 1 front, the facing extra becomes 1.
        for (int i = 0; i < number; i++) {
            Camera.getCameraInfo(i, info);

            LogUtil.i(TAG, "camera id: " + i + ", facing: " + info.facing
                    + ", expect facing: " + Camera.CameraInfo.CAMERA_FACING_FRONT);

            // choose the front camera
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The choice and preview limits go onto the host activity's intent before
                // PhotoModule.init is handed that activity; with no front camera, none of these
                // extras is written here.
                this.getActivity().getIntent()
                        .putExtra("android.intent.extras.CAMERA_FACING", i);
                this.getActivity().getIntent()
                        .putExtra("max-preview-width", MAX_PREVIEW_WIDTH);
                this.getActivity().getIntent()
                        .putExtra("target-preview-ratio",
                                TARGET_PREVIEW_RATIO);
            }
        }

        // Create PhotoModule instance and initialize.
        mPhotoModule = new PhotoModule();
        mPhotoModule.init(this.getActivity(), cameraPreviewView);
        mPhotoModule.setPlaneMode(false, false);
        mPhotoModule.onStart();

        // Init the desired HandlerThread to receive the camera callback.
        mCameraHandlerThread = new HandlerThread("CameraHandlerThread");
        mCameraHandlerThread.start();
        mCameraHandler = new Handler(mCameraHandlerThread.getLooper());

        LogUtil.i(TAG, "[END] initCamera");
    }

    /**
     * A failure in setDetectionParameter is only logged, so the controller may be built with
     * parameters or a config that were never set or never validated.
     */
    private void initControllers() {
        try {
            this.setDetectionParameter();
        } catch (final Exception e) {
            LogUtil.e(LivenessDetectionMainFragment.TAG, "Failed to set parameter...", e);
        }

        // The main-looper handler lets the controller's view callbacks run on the thread that owns
        // the views.
        mVerificationController = new VerificationController(AccessInfo.getInstance(), this,
                mImageProcessParameter, mLivenessDetectorConfig, this.getActivity(),
                new Handler(Looper.getMainLooper()));
    }

    /**
     * Depends on onCreateView having returned a view, since every lookup goes through getView().
     */
    private void initViews() {
        // Below API 16 the window is made fullscreen through the window flag.
        if (Build.VERSION.SDK_INT < 16) {
            this.getActivity().getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        iv_success = (DrawHookView) getView().findViewById(R.id.iv_success);
        tv_wait = (TextCircleView) getView().findViewById(R.id.tv_wait);

        mOliveappStepHintLayout = (RelativeLayout) getView().findViewById(
                R.id.oliveapp_step_hint_layout);
        mOliveappStepHintText = (TextView) getView().findViewById(
                R.id.oliveapp_step_hint_text);
        mOliveappCountDownProgressbar = (CircularCountDownProgressBar) getView()
                .findViewById(R.id.oliveapp_step_countdown_progressbar);
        // Called only after iv_success, tv_wait and the countdown bar are found, since showWhich
        // touches all three.
        showWhich(Which.Wait);

        mAudioModule = new AudioModule();
        mFrameRateText = (TextView) getView().findViewById(
                R.id.oliveapp_frame_rate_text);

        cameraPreviewView = getView().findViewById(R.id.cameraPreviewView);
    }

    /**
     * Builds the image-process parameters and the detector config that initControllers passes to
     * the controller.
     */
    private void setDetectionParameter() throws Exception {
        mImageProcessParameter = new ImageProcessParameter(false,
                1.0f,
                0.0f,
                90
        );

        // prepare the detection config.
        mLivenessDetectorConfig = new LivenessDetectorConfig();
        mLivenessDetectorConfig.usePredefinedConfig(0);
        // head up, mouth open, eye close
        final List<Integer> candidateActionList = Arrays
                .asList(53, 1, 3);
        // Set after usePredefinedConfig, so it replaces that config's candidate list; codes 53, 1
        // and 3 match the head-up, mouth-open and eye-close hints in onActionChanged.
        mLivenessDetectorConfig.candidateActionList = candidateActionList;

        if (mLivenessDetectorConfig != null) {

            // May throw; the exception propagates to initControllers, which logs it.
            mLivenessDetectorConfig.validate();
        }

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // 确保宿主Activity确实实现了IYiTuLivenessListener。
        try {
            // A host that does not implement the listener fails here with a message naming the
            // interface it needs.
            listener = (IYiTuLivenessListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + IYiTuLivenessListener.class.getSimpleName());
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Counted before super.onCreate, so a leak assertion fires before any other setup.
        this.increaseClassObjectCount();
        Log.i(LivenessDetectionMainFragment.TAG,
                "[BEGIN] LivenessDetectionMainFragment::onCreate()");
        super.onCreate(savedInstanceState);

        // Read once here for the name-based string lookups in onActionChanged.
        mPackageName = this.getActivity().getPackageName();

        Log.i(LivenessDetectionMainFragment.TAG,
                "[END] LivenessDetectionMainFragment::onCreate()");
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.oliveapp_activity_liveness_detection_main, container,
                false);
    }

    @Override
    public void onDestroy() {
        if (mPhotoModule != null) {
            // Teardown goes camera, audio, camera thread, controller, countdown bar, each nulled
            // so a second pass does nothing.
            mPhotoModule.onStop();
        }
        mPhotoModule = null;

        if (mAudioModule != null) {
            mAudioModule.release();
            mAudioModule = null;
        }

        // Shut down the desired HandlerThread.
        if (mCameraHandlerThread != null) {
            try {
                // quit stops the camera looper and join waits for its thread to end, so no frame
                // callback is still running when the controller is uninitialised below.
                mCameraHandlerThread.quit();
                mCameraHandlerThread.join();
            } catch (final InterruptedException e) {
                LogUtil.e(TAG, "Fail to join CameraHandlerThread", e);
            }
        }
        mCameraHandlerThread = null;

        if (mVerificationController != null) {
            mVerificationController.uninit();
        }
        mVerificationController = null;

        if (mOliveappCountDownProgressbar != null) {
            mOliveappCountDownProgressbar.destory();
        }
        mOliveappCountDownProgressbar = null;

        // Clears the library's static context field.
        CameraUtil.sContext = null;
        super.onDestroy();
    }

    /**
     * Shows the success hook for the finished step, then, when its animation ends, the new step's
     * hint and a full countdown; audio for the new action follows one second later unless liveness
     * has finished.
     */
    @Override
    public void onActionChanged(int oldActionType, int result,
                                final int newActionType, int actionIndex) {
        LogUtil.i(
                TAG,
                "[BEGIN] onActionChanged, current action index: " + actionIndex
                        + " , " + oldActionType + " -> " + newActionType
                        + ", result: " + result);


        final String hintText;

        // Hints are looked up by resource name; 53 gives the head-up hint, and 0 and any code not
        // listed fall back to the normal hint.
        switch (newActionType) {
            case 0:
                hintText = getString(getResources().getIdentifier(
                                "oliveapp_step_hint_normal", "string", mPackageName));
                break;
            case 1:
                hintText = getString(getResources().getIdentifier(
                        "oliveapp_step_hint_mouthopen", "string", mPackageName));
                break;
            case 3:
                hintText = getString(getResources().getIdentifier(
                        "oliveapp_step_hint_eyeclose", "string", mPackageName));
                break;
            case 51:
                hintText = getString(getResources().getIdentifier(
                                "oliveapp_step_hint_headleft", "string", mPackageName));
                break;
            case 52:
                hintText = getString(getResources()
                                .getIdentifier("oliveapp_step_hint_headright", "string", mPackageName));
                break;
            case 53:
                hintText = getString(getResources().getIdentifier(
                                "oliveapp_step_hint_headup", "string", mPackageName));
                break;
            case 60:
                hintText = getString(getResources()
                                .getIdentifier("oliveapp_step_hint_headshake", "string", mPackageName));
                break;
            default:
                hintText = getString(getResources().getIdentifier(
                                "oliveapp_step_hint_normal", "string", mPackageName));
                break;

        }

        iv_success.setVisibility(View.VISIBLE);
        showWhich(Which.Success);

        // update the hint once the success animation has finished
        iv_success.setOnFinish(new DrawHookView.OnFinishListener() {
            @Override
            public void onFinish() {
                mOliveappStepHintText.setText(hintText);
                showWhich(Which.CountDown);
                // Both arguments are 10 000 ms, so the countdown restarts full for the new action.
                mOliveappCountDownProgressbar.setRemainTimeSecond(10 * 1000, 10 * 1000);
            }
        });

        iv_success.drawHook();


        // new Handler() binds to the calling thread's looper; the one-second delay is
        // ANIMATION_INTERVAL_MILLISECOND, and a result within that second sets the flag that skips
        // this audio.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mIsLivenessFinished) {
                        Log.d(TAG,
                                "FacialActionType.getStringResourceName(fNewActionType)="
                                        + FacialActionType.getStringResourceName(newActionType));
                        Log.d(TAG,
                                "FacialActionType.getStringResourceName(fNewActionType)="
                                        + FacialActionType.getStringResourceName(newActionType));
                        // The audio clip is chosen by the resource name FacialActionType gives for
                        // the new action.
                        mAudioModule.playAudio(LivenessDetectionMainFragment.this.getActivity(),
                                FacialActionType.getStringResourceName(newActionType));
                    }
                } catch (Exception e) {
                    // Any exception here, including a null audio module after onStop, is only
                    // logged.
                    LogUtil.e(LivenessDetectionMainFragment.TAG, "TODO", e);
                }

            }
        }, ANIMATION_INTERVAL_MILLISECOND);

        LogUtil.i(TAG, "[END] onActionChanged");
    }

    /**
     * Order matters: views first for the preview view, then the camera, then the controller that
     * onResume attaches to the camera.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
        this.initCamera();
        this.initControllers();
    }

    /**
     * Sets the countdown from the face-rectangle timeout out of 10 000 ms and updates the
     * frame-rate readout.
     */
    @Override
    public void onFrameDetected(final int fFrameInfo, final int fFramePassCount,
                                final int fFrameIndex, final int fFaceRectTimeoutRemain) {
        LogUtil.i(TAG, "[BEGIN] onFrameDetected");

        LogUtil.i(TAG, "[BEGIN] onFrameDetected " + fFaceRectTimeoutRemain);

        mOliveappCountDownProgressbar.setRemainTimeSecond(fFaceRectTimeoutRemain, 10 * 1000);

        mFrameRate++;

        long current_timestamp = System.currentTimeMillis();
        // Example: with the window starting at 0 ms, if the 30th call lands at 1020 ms it shows
        // "FrameRate: 30 FPS" and the count restarts at 0.
        if (current_timestamp - mLastTimestamp > 1000) {
            mLastTimestamp = current_timestamp;
            mFrameRateText.setText("FrameRate: " + mFrameRate + " FPS");
            mFrameRate = 0;
        }
        LogUtil.i(TAG, "[END] onFrameDetected");
    }

    @Override
    public void onInitializeFail(final Throwable e) {
    }

    @Override
    public void onInitializeSucc() {
    }

    /**
     * Sets the finished flag first so pending action audio is skipped; only codes 3 and 4 have
     * prompts, so other codes, including 5 from onResume, play nothing.
     */
    @Override
    public void onLivenessFail(final int livenessCode, final LivenessDetectionFrames oLivenessDetectionFrames) {
        try {
            mIsLivenessFinished = true;
            if (3 == livenessCode) {
                mAudioModule.playAudio(this.getActivity(),
                        "oliveapp_step_hint_verificationfail");
            } else if (4 == livenessCode) {
                mAudioModule.playAudio(this.getActivity(),
                        "oliveapp_step_hint_timeout");
            }
        } catch (final Exception e) {
            LogUtil.e(LivenessDetectionMainFragment.TAG, "TODO", e);
        }


    }

    /**
     * Marks liveness finished and plays the pass prompt; failures, such as a released audio
     * module, are logged.
     */
    @Override
    public void onLivenessSuccess(final LivenessDetectionFrames oLivenessDetectionFrames) {
        try {
            mIsLivenessFinished = true;
            mAudioModule.playAudio(this.getActivity(),
                    "oliveapp_step_hint_verificationpass");
        } catch (final Exception e) {
            LogUtil.e(LivenessDetectionMainFragment.TAG, "TODO", e);
        }

    }

    @Override
    public void onPause() {
        Log.i(LivenessDetectionMainFragment.TAG,
                "[BEGIN] LivenessDetectionMainFragment::onPause()");
        super.onPause();

        // Pauses the camera only if initCamera created it; onResume resumes it.
        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }

        Log.i(LivenessDetectionMainFragment.TAG,
                "[END] LivenessDetectionMainFragment::onPause()");
    }

    /**
     * Prestart failure is only logged here.
     */
    @Override
    public void onPrestartFail(final int fFrameInfo) {
        LogUtil.wtf(TAG, "[END] onPrestartFail");
    }

    @Override
    public void onPrestartFrameDetected(
            final PrestartDetectionFrame prestartDetectionFrame,
            final int frameIndex) {
        LogUtil.i(TAG, "[BEGIN] onPrestartFrameDetected");
        LogUtil.i(TAG, "[END] onPrestartFrameDetected");
    }

    /**
     * Starts the full 10 000 ms countdown, notifies the host listener, then switches the indicator
     * to the countdown.
     */
    @Override
    public void onPrestartSuccess(final LivenessDetectionFrames oLivenessDetectionFrames) {
        LogUtil.i(TAG, "[BEGIN] onPrestartSuccess");
        mOliveappCountDownProgressbar.setRemainTimeSecond(10 * 1000, 10 * 1000);

        if (listener != null)
            listener.start();

        showWhich(Which.CountDown);
        LogUtil.i(TAG, "[END] onPrestartSuccess");
    }

    /**
     * Resumes the camera, or reports failure code 5 when it was never created, then reattaches the
     * frame callback and plays the get-ready prompt.
     */
    @Override
    public void onResume() {
        Log.i(LivenessDetectionMainFragment.TAG,
                "[BEGIN] LivenessDetectionMainFragment::onResume()");
        super.onResume();

        if (mPhotoModule != null) {
            mPhotoModule.onResume();
        } else {
            // 相机未能打开
            this.onLivenessFail(5, null);
        }

        // Re-set the PreviewDataCallback on onResume().
        try {
            // When mPhotoModule is null this throws NullPointerException, which the catch logs,
            // leaving no frame callback attached.
            mPhotoModule.setPreviewDataCallback(mVerificationController,
                    mCameraHandler);
        } catch (final NullPointerException e) {
            Log.d(LivenessDetectionMainFragment.TAG,
                    "PhotoModule set callback failed", e);
        }

        if (mAudioModule != null) {
            mAudioModule.playAudio(this.getActivity(), "oliveapp_step_hint_getready");
        }

        Log.i(LivenessDetectionMainFragment.TAG, "[END] LivenessDetectionMainFragment::onResume()");
    }

    /**
     * Recreates the audio module that onStop released, so prompts work again after the fragment
     * returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mAudioModule == null) {
            mAudioModule = new AudioModule();
        }
    }

    @Override
    public void onStop() {
        Log.i(LivenessDetectionMainFragment.TAG,
                "[BEGIN] LivenessDetectionMainFragment::onStop()");
        super.onStop();

        // Released here and recreated in onStart; until then every prompt call finds it null.
        if (mAudioModule != null) {
            mAudioModule.release();
            mAudioModule = null;
        }

        Log.i(LivenessDetectionMainFragment.TAG,
                "[END] LivenessDetectionMainFragment::onStop()");
    }

    /**
     * Replaces the controller, reattaches it to the existing camera and handler, and shows the
     * wait state with the focus hint; the camera and thread are kept.
     */
    protected void reStartLivenessDetection() {
        if (mVerificationController != null) {
            mVerificationController.uninit();
        }
        mVerificationController = null;

        this.initControllers();

        // Re-set the PreviewDataCallback.
        try {
            mPhotoModule.setPreviewDataCallback(mVerificationController,
                    mCameraHandler);
        } catch (final NullPointerException e) {
            Log.d(LivenessDetectionMainFragment.TAG,
                    "PhotoModule set callback failed", e);
        }

        showWhich(Which.Wait);
        mOliveappStepHintText.setText(getResources().getString(R.string.oliveapp_step_hint_focus));

        // play the "get ready" hint after a two second delay
        new MyTask().execute();
    }

    /**
     * Advances only while the controller is at step 0, so repeated calls after the start do
     * nothing; a null controller or other exception is logged.
     */
    public void startVerification(){
        try {
            if (mVerificationController.getCurrentStep() == 0) {

                mVerificationController.nextVerificationStep();
            }
        } catch (final Exception e) {
            LogUtil.e(TAG, "无法开始活体检测...", e);
        }
    }


    /**
     * Sleeps two seconds on a background thread; onPostExecute runs on the UI thread, where it
     * plays the get-ready prompt and clears the finished flag.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (mAudioModule != null) {
                mAudioModule.playAudio(
                        LivenessDetectionMainFragment.this.getActivity(),
                        "oliveapp_step_hint_getready");
            }
            mIsLivenessFinished = false;

        }
    }


    /**
     * The three mutually exclusive indicator states chosen by showWhich.
     */
    enum Which {
        CountDown, Wait, Success
    }

    /**
     * Leaves exactly one of the countdown bar, success hook and wait circle visible; all three
     * must already be found by initViews.
     */
    void showWhich(Which which) {
        switch (which) {
            case CountDown:
                mOliveappCountDownProgressbar.setVisibility(View.VISIBLE);
                iv_success.setVisibility(View.INVISIBLE);
                tv_wait.setVisibility(View.INVISIBLE);
                break;
            case Wait:
                tv_wait.setVisibility(View.VISIBLE);
                mOliveappCountDownProgressbar.setVisibility(View.INVISIBLE);
                iv_success.setVisibility(View.INVISIBLE);
                break;
            case Success:
                iv_success.setVisibility(View.VISIBLE);
                tv_wait.setVisibility(View.INVISIBLE);
                mOliveappCountDownProgressbar.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
