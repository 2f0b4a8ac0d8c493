/*
 * Runs a two-stage face liveness check over a front-camera preview. In the first stage a
 * PictureSelfImpl preview callback feeds PictureSelfCheckInstance, which reports to
 * mPictureSelfCheckHandler. On PICTURE_AUTO_SUCCESS the fragment stores a scaled snapshot in
 * CollectInfoInstance and swaps the callback to PictureBodyImpl. BodyCheckFlowInstance then posts
 * numbered messages to mHandler, which OnMsg turns into hint text, audio, countdown progress or
 * the final result, while hint codes 2, 6 and 7 send the flow back to the first stage through
 * reStartEnvir. The host activity must implement IJunYuLivenessListener: start() is called when
 * the first stage passes and success() when the body check finishes. onResume builds the camera
 * and first stage, and onPause releases both checks and the camera.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.BodyCheckFlowInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureBodyImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PlaySoundInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.App;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.DrawHookView;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.TextCircleView;

import com.junyufr.szt.util.InvokeSoLib;
import com.oliveapp.face.livenessdetectionviewsdk.uicomponents.CircularCountDownProgressBar;
import com.oliveapp.face.livenessdetectionviewsdk.utils.AudioModule;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class JunYuAuthFragment extends Fragment {
    /**
     * Message codes for the self-check stage; mPictureSelfCheckHandler has cases for
     * PICTURE_AUTO_SUCCESS and PICTURE_STOP_SCAN.
     */
    public static final int PICTURE_AUTO_SUCCESS = 113;
    public static final int PICTURE_AUTO_FAIL = 114;
    public static final int PICTURE_STOP_SCAN = 115;
    /**
     * Handled in OnMsg, where msg.obj carries the remaining milliseconds to show on the progress
     * bar.
     */
    public static final int MY_TIME_CHANGE = 12345;
    /**
     * Length of one action's countdown in milliseconds; reSetTime loads it into time, and it is
     * the total passed to every setRemainTimeSecond call.
     */
    public static final int ACTION_TIMEOUT_MILLISECOND = 10000;
    /**
     * Set in onPause to whether PlaySoundInstance media was playing at that moment.
     */
    private boolean bBeforePauseTickPlay = false;
    CameraView mCameraView;
    private AnimationDrawable mTipAnim;
    private ImageView mIvFaceFrame;
    private float mProHeight;
    /**
     * Both screen sizes are filled in by setParams, but only the width is used to size the views.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private TextView mTxthintMsg;
    private CircularCountDownProgressBar mOliveappCountDownProgressbar;
    private TextCircleView tv_wait;
    DrawHookView iv_success;
    private Timer mCountDownTimer;
    private TimerTask mCountDownTimerTask;
    private AudioModule mAudioModule;
    private int mCurindexT;
    /**
     * Remaining milliseconds of the current action. reSetTime sets it to 10000 and each
     * countdown-change message (what 6) subtracts 1000.
     */
    private int time;
    /**
     * The host activity, cast in onAttach; it is called without a null check in
     * parseFinishBodyCheck.
     */
    IJunYuLivenessListener listener;

    /**
     * Body-check preview callback, created lazily in reStartBodyCheck and reused on every later
     * body check.
     */
    private Camera.PreviewCallback mPreviewCallback;
    /**
     * Self-check preview callback, created lazily in initCameraView or reStartEnvir and reused
     * each time the flow returns to the first stage.
     */
    private Camera.PreviewCallback mPictureSelfCheckPreviewCallback;
    private boolean isFrist = true;

    /**
     * Selects which one of the three overlay widgets showWhich makes visible.
     */
    enum Which {
        CountDown, Wait,Success
    }
    @SuppressLint("HandlerLeak")
    Handler mPictureSelfCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("环境检测不成功的原因调试", msg.toString());
            switch (msg.what) {
                case PICTURE_AUTO_SUCCESS:
                    Log.d(JunYuAuthFragment.class.getSimpleName(), "环境检测成功");
                    if(listener!=null){
                        listener.start();
                    }
                    // The snapshot is stored before reStartBodyCheck calls Release on
                    // PictureSelfCheckInstance, so the cached frame is read while that instance is
                    // still live.
                    saveSelfPhoto();
                    reStartBodyCheck();
                    break;
                case PICTURE_STOP_SCAN:
                    // Only the preview stops here; the camera stays open and is released in
                    // onPause.
                    if (mCameraView != null) {
                        mCameraView.stopPreview();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the cached self-check frame, passes it through BmpUtil.getScaleBitmap with 320,
     * converts the result to bytes and stores them as the sel buffer in CollectInfoInstance. It
     * does nothing without a camera view, and if there is no cached frame it shows a toast and
     * stores nothing.
     */
    final void saveSelfPhoto() {

        if (mCameraView != null) {
            Bitmap bmp = PictureSelfCheckInstance.getInstance().getBmpCache();
            if (bmp == null) {
                Toast.makeText(getActivity(), this.getResources().getString(R.string.picture_none), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // 获取缩放bitmap
            bmp = BmpUtil.getScaleBitmap(bmp, 320, false);// 缩放bitmap
            if (CollectInfoInstance.getInstance() != null) {
                CollectInfoInstance.getInstance().setSelBuffer(BmpUtil.Bitmap2Bytes(bmp));
            }
            // The bytes were already copied out by Bitmap2Bytes, so the bitmap can be recycled; it
            // must not be drawn or read after this point.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }

        }
    }

    /**
     * BodyCheckFlowInstance is given this handler in reStartBodyCheck, and every message it posts
     * is forwarded to OnMsg.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OnMsg(msg);
        }
    };

    /**
     * Dispatches on msg.what. msg.obj is cast to Integer before the switch, so every message
     * arriving here must carry an Integer or null. Cases 0, 1 and 9 return as soon as they have
     * handled a non-null value; the others break.
     */
    final void OnMsg(Message msg) {

        Integer nVal = (Integer) msg.obj;
        switch (msg.what) {
            case 8: {// 动作程度
                if (nVal != null) {
                    cn.talreno.tsignlivenesssdkbase.jun_yu.util.Log.i("动作程度============" + nVal);
                }
                break;
            }
            case 6:// 倒计时改变

                if (nVal != null) {
                    cn.talreno.tsignlivenesssdkbase.jun_yu.util.Log.i("需要改变倒计时=============" + nVal);
                }
                // The decrement happens whether or not nVal is set. For example, three such
                // messages after a reset move the bar from 10000 to 7000 of 10000.
                time -= 1000;
                mOliveappCountDownProgressbar.setRemainTimeSecond(time, ACTION_TIMEOUT_MILLISECOND);
                break;
            case 0: {// 提示信息
                if (nVal != null) {
                    parseHintMsg(nVal);
                    return;
                }
                break;

            }
            case 1: {// 动作改变
                // parseTargetOperationAction does nothing for action 0. Any positive action is a
                // new prompt, so the countdown is restarted and time is refilled to the full
                // 10000.
                if (nVal != null) {
                    parseTargetOperationAction(nVal);
                    if (nVal > 0) {
                        stopCountDownTimer();// 动作改变之前关闭倒计时，再重置
                        startCountDownTimer();
                        reSetTime();
                        return;
                    }
                }
                break;
            }
            case 9: {// 活体检测结束
                if (nVal != null) {
                    // The finish code is recorded and the listener notified before the countdown
                    // stops.
                    parseFinishBodyCheck(nVal);
                    stopCountDownTimer();// 动作完成立即关闭倒计时

                    return;
                }
                break;
            }
            case 3: {// 动作执行结果
                Log.d(JunYuAuthFragment.class.getSimpleName(), " 动作执行成功还是失败需要改变=" + nVal);
                if (nVal != null) {
                    // Codes 0 and 1 both end the action's countdown. Only 0 also plays the success
                    // hook, which switches back to the countdown view and resets time once it
                    // finishes.
                    if (nVal == 0 || nVal == 1)
                        stopCountDownTimer();// 动作完成或者失败立即关闭倒计时
                    if (nVal == 0) {
                        startSuccessWithCountDown();
                    }
                }
                break;
            }
            case 5:// 总计数
                if (nVal != null) {
                    // parseTotalCount shows the timeout hint only when the total is 3.
                    parseTotalCount(nVal);
                }
                break;
            case MY_TIME_CHANGE:
                // Here obj is unboxed to an int, so it must be a non-null Integer.
                mOliveappCountDownProgressbar.setRemainTimeSecond(nVal, ACTION_TIMEOUT_MILLISECOND);
                break;
            default:
                break;
        }

    }

    /**
     * Needs getView() to be non-null and initView1 to have run, because setParams resizes
     * mIvFaceFrame. It selects the front camera without full screen, installs the self-check
     * callback and sizes the views. It returns false when the layout has no SurfaceView1, and
     * onResume then exits the app.
     */
    private boolean initCameraView() {
        boolean isSetCamera = false;
        mCameraView = (CameraView) getView().findViewById(R.id.SurfaceView1);// 相机
        if (mCameraView != null) {

            // 选择第一个摄像头的id 0后摄 1前摄
            mCameraView.setFirstCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);

            // 是否全屏显示 true/false
            mCameraView.setFullScreen(false);

            if (mPictureSelfCheckPreviewCallback == null) {
                mPictureSelfCheckPreviewCallback = new PictureSelfImpl(getActivity(), mCameraView);
            }
            mCameraView.setPreviewCallback(mPictureSelfCheckPreviewCallback);
            setParams();
            isSetCamera = true;
        } else {
            isSetCamera = false;
        }

        return isSetCamera;
    }

    /**
     * Both views get the full screen width and a height of width/3*4. The division happens first
     * on ints, so a width of 1080 gives 360*4 = 1440, and a width of 1081 also gives 1440.
     */
    private void setParams() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        ViewGroup.LayoutParams params = mCameraView.getLayoutParams();
        params.width = mScreenWidth;
        params.height = (mScreenWidth / 3) * 4;// 预览高宽比3：4
        mCameraView.setLayoutParams(params);

        ViewGroup.LayoutParams ivLp = mIvFaceFrame.getLayoutParams();
        ivLp.width = mScreenWidth;
        ivLp.height = (mScreenWidth / 3) * 4; // 预览高宽比3：4
        mIvFaceFrame.setLayoutParams(ivLp);
        mIvFaceFrame.setImageDrawable(getResources().getDrawable(R.drawable.oliveapp_face_without_skeleton1));
        // FIT_START keeps the face frame drawable aligned to the top-left of the view, matching
        // the top of the preview.
        mIvFaceFrame.setScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Has to run before any other method touches the hint text, progress bar, hook or wait view,
     * because it is the only place they are looked up.
     */
    private void initView1() {

        mIvFaceFrame = (ImageView) getView().findViewById(R.id.face_frame);
        mTxthintMsg = (TextView) getView().findViewById(R.id.oliveapp_step_hint_text);

        mOliveappCountDownProgressbar = (CircularCountDownProgressBar) getView()
                .findViewById(R.id.oliveapp_step_countdown_progressbar);
        iv_success = (DrawHookView) getView().findViewById(R.id.iv_success);
        tv_wait = (TextCircleView) getView().findViewById(R.id.tv_wait);
        showWhich(Which.Wait);
    }

    /**
     * Refills both the time field and the progress bar to the full action length, so later what-6
     * messages count down from 10000.
     */
    final void reSetTime() {
        time = ACTION_TIMEOUT_MILLISECOND;
        mOliveappCountDownProgressbar.setRemainTimeSecond(ACTION_TIMEOUT_MILLISECOND, ACTION_TIMEOUT_MILLISECOND);
    }

    private void startCountDownTimer() {
    }

    private void stopCountDownTimer() {
    }

    /**
     * Returns false for a negative code, or when the hint view is missing, without acting in
     * either case. Codes 2, 6 and 7 stop the countdown, return to the environment check and play
     * the fail sound. Codes 3 and 4 play positioning prompts, 5 clears the text and stops the
     * countdown, and any other code just clears the text.
     */
    private boolean parseHintMsg(int subIdx) {

        if (subIdx < 0) {
            return false;
        }

        if (mTxthintMsg != null) {

            switch (subIdx) {
                case 2:
                    stopCountDownTimer();
                    mTxthintMsg.setText("");
                    reStartEnvir();
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_verificationfail");
                    }
                    break;
                case 3:
                    mTxthintMsg.setText("");
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "junyu_front");
                    }
                    break;
                case 4:
                    Log.d(JunYuAuthFragment.class.getSimpleName(), "请靠近摄像头");
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "junyu_anear");
                    }
                    break;
                case 5:
                    stopCountDownTimer();
                    mTxthintMsg.setText("");
                    break;
                case 6:
                    Log.d(JunYuAuthFragment.class.getSimpleName(), "无人");
                    stopCountDownTimer();
                    // Codes 6 and 7 differ only in their log line; the restart and the fail sound
                    // are the same as for code 2.
                    reStartEnvir();
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_verificationfail");
                    }
                    break;
                case 7:
                    Log.d(JunYuAuthFragment.class.getSimpleName(), "超时");
                    stopCountDownTimer();
                    reStartEnvir();
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_verificationfail");
                    }
                    break;
                default:
                    mTxthintMsg.setText("");
                    break;
            }

            return true;
        }

        return false;
    }

    /**
     * 重新提示用户执行合适的动作
     *
     * @param idx
     *            要执行的动作索引
     * @return
     */
    private boolean parseTargetOperationAction(int idx) {
        // Stays false unless idx is non-negative and the hint view exists. Action 0 and unknown
        // actions still return true but leave the text unchanged.
        boolean bRet = false;

        if (idx < 0) {
            return bRet;
        }

        if (mTxthintMsg != null) {
            switch (idx) {
                case 0:
                    break;
                case 1:
                    mTxthintMsg.setText(R.string.operation_action_lefthead);
                    break;
                case 2:
                    mTxthintMsg.setText(R.string.operation_action_righthead);
                    break;
                case 3:
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_headup");
                    }
                    mTxthintMsg.setText(R.string.oliveapp_step_hint_headup);

                    break;
                case 4:
                    mTxthintMsg.setText(R.string.operation_action_downhead);
                    break;
                case 5:
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_mouthopen");
                    }
                    mTxthintMsg.setText(R.string.oliveapp_step_hint_mouthopen);

                    break;
                case 6:
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_eyeclose");
                    }
                    mTxthintMsg.setText(R.string.oliveapp_step_hint_eyeclose);

                    break;

                case 7:
                    // Action 7 plays its sound through BodyCheckFlowInstance rather than
                    // mAudioModule, so it still plays after onStop has cleared mAudioModule.
                    BodyCheckFlowInstance.getInstance().PlaySoundChanged(8, 0);
                    mTxthintMsg.setText(R.string.operation_action_shakehead);
                    break;
                default:
                    break;
            }

            bRet = true;
        }

        return bRet;
    }

    /**
     * Returns true for any non-negative total. The hint view is used without a null check, so
     * initView1 must already have run.
     */
    private boolean parseTotalCount(int total) {

        boolean bRet = false;

        if (total < 0) {
            return bRet;
        }

        bRet = true;

        if (total == 3) {
            mTxthintMsg.setText(R.string.hint_msg_timeout);
        }

        return bRet;
    }

    /**
     * A negative code returns false before anything else happens. Otherwise it releases the body
     * check and records the outcome: code 0 stores true, and any other non-negative code stores
     * false.
     */
    private boolean parseFinishBodyCheck(int code) {

        if (code < 0) {
            return false;
        }

        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().Release();
        }
        mTipAnim = null;
        CollectInfoInstance collectInfoInstance = CollectInfoInstance.getInstance();
        if (collectInfoInstance != null) {
            if (code == 0) {
                collectInfoInstance.setBodySuccess(true);
            } else {
                collectInfoInstance.setBodySuccess(false);
            }
        }
        // This is called for both outcomes, so the listener has to read the body-success flag in
        // CollectInfoInstance to tell pass from fail.
        listener.success();
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.junyu_activity_auth, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are resolved first because onResume, which runs later, writes to the hint text
        // straight away.
        initView1();
        // Each singleton is created with the activity only if it does not exist yet, so
        // re-creating the fragment reuses existing instances.
        if (SharedPrefCfgInstance.getInstance() == null) {
            SharedPrefCfgInstance.getInstance(getActivity());
        }
        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(getActivity());
        }
        if (SaveTestPhotoInstance.getInstance() == null) {
            SaveTestPhotoInstance.getInstance(getActivity());
        }
        if (PlaySoundInstance.getInstance() == null) {
            PlaySoundInstance.getInstance(getActivity());
        }
        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds listener to the host. An activity that does not implement the interface fails here
     * with a ClassCastException naming the required interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (IJunYuLivenessListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + IJunYuLivenessListener.class.getSimpleName());
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * PlaySoundInstance is released only here, so its media survives pause and resume and is only
     * paused in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PlaySoundInstance.getInstance() != null) {
            PlaySoundInstance.getInstance().Release();
        }
    }

    /**
     * PlaySoundInstance is dereferenced without a check, relying on onActivityCreated having
     * created it. Releasing both checks and the camera means the next onResume always starts again
     * from the environment check.
     */
    @Override
    public void onPause() {
        super.onPause();
        bBeforePauseTickPlay = PlaySoundInstance.getInstance().IsMediaPlaying();
        if (bBeforePauseTickPlay) {
            PlaySoundInstance.getInstance().pauseMediaPlay();
        }
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().Release();
        }
        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().Release();
        }
        if (mCameraView != null) {
            mCameraView.releaseCamera();
        }
        stopCountDownTimer();
    }

    /**
     * Runs on every resume: it rebuilds the camera view setup, creates a fresh AudioModule
     * (released in onStop) and starts the self-check. The handler is set before Init, and both are
     * skipped if the self-check is already initialized.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isSetCamera = initCameraView();
        if (!isSetCamera) {
            App.ExitApp();
        }
        mAudioModule = new AudioModule();
        mTxthintMsg.setText(R.string.oliveapp_step_hint_focus);
        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }
        if (PictureSelfCheckInstance.getInstance() == null) {
            PictureSelfCheckInstance.getInstance(getActivity());
        }
        if (PictureSelfCheckInstance.getInstance() != null && !(PictureSelfCheckInstance.getInstance().IsInit())) {
            PictureSelfCheckInstance.getInstance().setHandler(mPictureSelfCheckHandler);
            PictureSelfCheckInstance.getInstance().Init();
        }
        mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_getready");
        showWhich(Which.Wait);

    }

    /**
     * Clearing mAudioModule makes every null-guarded playAudio call a no-op until the next
     * onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAudioModule != null) {
            mAudioModule.release();
            mAudioModule = null;
        }
    }

    /**
     * Each case makes exactly one of the three widgets visible and hides the other two.
     */
    void showWhich(Which which) {
        Log.d(JunYuAuthFragment.class.getSimpleName(), "which.toString()=" + which.toString());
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

    /**
     * Returns to the first stage. The preview is stopped before the body check is released and the
     * callback swapped, and the self-check callback is set before startPreview, so new frames go
     * to the self-check and not to the body check.
     */
    private void reStartEnvir() {
        mCameraView.stopPreview();
        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().Release();
        }
        if (mAudioModule != null) {
            mAudioModule.playAudio(getActivity(), "oliveapp_step_hint_getready");
        }
        if (mPictureSelfCheckPreviewCallback == null) {
            mPictureSelfCheckPreviewCallback = new PictureSelfImpl(getActivity(), mCameraView);
        }

        mTxthintMsg.setText(R.string.oliveapp_step_hint_focus);
        showWhich(Which.Wait);
        mCameraView.setPreviewCallback(mPictureSelfCheckPreviewCallback);
        mCameraView.startPreview();
        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }
        if (PictureSelfCheckInstance.getInstance() == null) {
            PictureSelfCheckInstance.getInstance(getActivity());
        }
        if (PictureSelfCheckInstance.getInstance() != null && !(PictureSelfCheckInstance.getInstance().IsInit())) {
            PictureSelfCheckInstance.getInstance().setHandler(mPictureSelfCheckHandler);
            PictureSelfCheckInstance.getInstance().Init();
        }
    }

    /**
     * Switches to the second stage. The self-check is released first so only PictureBodyImpl
     * processes frames. setHandler runs on every call even when the flow is already initialized,
     * so messages always reach this fragment's mHandler.
     */
    final void reStartBodyCheck() {
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().Release();
        }

        if (mPreviewCallback == null) {
            mPreviewCallback = new PictureBodyImpl(getActivity());
        }
        mCameraView.setPreviewCallback(mPreviewCallback);
        if (mCameraView != null) {
            mCameraView.startPreview();
        }
        if (BodyCheckFlowInstance.getInstance() == null) {
            BodyCheckFlowInstance.getInstance(getActivity());
        }
        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().setHandler(mHandler);
            if (!(BodyCheckFlowInstance.getInstance().IsInit())) {
                BodyCheckFlowInstance.getInstance().Init();
            }
        }
        startSuccessWithCountDown();
    }
    /**
     * Shows the hook and starts its drawing. When it finishes, the countdown is shown and time is
     * reset only if the hook is still visible, so a showWhich call made during the animation
     * cancels that switch.
     */
    private void startSuccessWithCountDown() {

        iv_success.setVisibility(View.VISIBLE);
        showWhich(Which.Success);
        // A new finish listener is registered on every call, replacing the previous one.
        iv_success.setOnFinish(new DrawHookView.OnFinishListener() {
            @Override
            public void onFinish() {
                if(iv_success.getVisibility() == View.VISIBLE) {
                    showWhich(Which.CountDown);
                    reSetTime();
                }
            }
        });
        iv_success.drawHook();
    }
}
