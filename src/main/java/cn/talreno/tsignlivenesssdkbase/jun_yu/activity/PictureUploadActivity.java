/*
 * Captures the front ID photo. It runs a full-screen autofocus preview under a mask while
 * IdAutoCheckInstance posts messages 1 to 4 to mHandler: auto capture success, a last-frame
 * result, start focus and stop focus. The captured frame is stored as front ID bytes in
 * CollectInfoInstance. After an auto success, a 2-second timer opens PictureActivity, and the Next
 * button does the same. If front ID bytes already exist on resume, the stored image is shown
 * rotated and so initialization is deferred (mInit false) until the take-picture button is
 * pressed. afterTakePicture, the AfterPictureCallBack hook given to PictureBaseImpl, stores the
 * current frame and checks a detected rectangle against CheckOfRect bounds through InvokeSoLib.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CheckOfRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.AfterPictureCallBack;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.IdAutoCheckInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureBaseImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.App;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.GrayBmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.MaskView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.VerticalTextView;

import com.junyufr.szt.util.InvokeSoLib;

import java.util.Timer;
import java.util.TimerTask;

public class PictureUploadActivity extends BaseActivity implements AfterPictureCallBack {
    Button mBtnTakePic;
    CameraView mCameraView;
    private Button mBtnNext;
    private MaskView mImgMask = null;

    VerticalTextView mShotPhotoResult;

    /**
     * One-shot auto-navigation timer. stopTimer nulls both fields because a cancelled
     * java.util.Timer rejects new schedules and a TimerTask can be scheduled only once.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;



    /// <summary>
    /// 设置按钮在可以点击状态时的显示
    /// </summary>
    /// <param name="bEnable">控件是否可用</param>
    @SuppressLint("NewApi")
    final void _IsNextOperationAbled(boolean bEnable) {
        // Does nothing while mCameraView is null. Enabling sets hint5, hides hint2, and makes Next
        // opaque and clickable. Disabling restarts the preview, restores hint1 and hint2, and dims
        // Next to half alpha and makes it unclickable. Both paths make the take-picture button
        // clickable again, undoing the guard in its click listener. setAlpha needs API 11.
        if (mCameraView != null) {
            if (bEnable) {
                if (mHintTxt1 != null) {
                    mHintTxt1.setText(R.string.picture_IdPhoto_hint5);
                    mHintTxt2.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= 11)
                    mBtnNext.setAlpha(1.0f);
                mBtnNext.setClickable(true);
            } else {
                mCameraView.startPreview();
                if (mHintTxt1 != null) {
                    mHintTxt1.setText(R.string.picture_IdPhoto_hint1);
                    mHintTxt2.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= 11)
                    mBtnNext.setAlpha(0.5f);
                mBtnNext.setClickable(false);
            }

            mBtnTakePic.setClickable(true);
        }
    }

    /// <summary>
    /// 初始化视频采集模块 并开始自检
    /// </summary>
    boolean mInit = true;

    /**
     * Puts the UI in the disabled state, which also restarts the preview, then initializes the so
     * library and the IdAutoCheckInstance singleton. Init and handler registration run only when
     * the instance reports it is not yet initialized, so repeated calls leave the existing handler
     * in place.
     */
    final void init() {
        _IsNextOperationAbled(false);

        if (InvokeSoLib.getInstance() != null) // android调用so方法。需要初始化数据
        {
            InvokeSoLib.getInstance().Init();
        }

        if (IdAutoCheckInstance.getInstance() == null)
            IdAutoCheckInstance.getInstance(this);

        if (IdAutoCheckInstance.getInstance() != null && !IdAutoCheckInstance.getInstance().IsInit())
        {
            IdAutoCheckInstance.getInstance().Init(); // android调用so方法。需要初始化数据
            IdAutoCheckInstance.getInstance().setHandler(mHandler); // 设置事件的句柄
        }
    }

    private PictureBaseImpl mPicPreCallBack;

    @SuppressLint({"HandlerLeak", "NewApi"})
    Handler mHandler = new Handler() {
        // Messages are checked with separate ifs, so each one runs only the branch whose number
        // matches msg.what.
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                // Auto success: the preview is frozen, the cached frame is converted to front ID
                // bytes and then recycled, the check thread is stopped, Next is enabled, and a
                // 2-second timer is started to open PictureActivity.
                mCameraView.stopPreview();

                if (IdAutoCheckInstance.getInstance() != null) {
                    Bitmap bmp = IdAutoCheckInstance.getInstance().getBmpCache();
                    if (bmp != null) {
                        CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(bmp));
                    }

                    if (bmp != null)
                        bmp.recycle();
                }

                IdAutoCheckInstance.getInstance().exitThread();

                _IsNextOperationAbled(true);

                startTimer();

            } // end if picture_auto_success

            // The last frame is stored even when it did not qualify; the message only marks it as
            // unrecognized. Next is still enabled but no timer is started, so the user must tap
            // Next or retake.
            if (msg.what == 2) {
                if (IdAutoCheckInstance.getInstance() != null) {
                    CollectInfoInstance.getInstance().setFrontId(
                            BmpUtil.Bitmap2Bytes(IdAutoCheckInstance.getInstance().getLastBmpCache()));

                    if (!IdAutoCheckInstance.getInstance().isIdPicQualified()) {
                        mShotPhotoResult.setText("身份证不能识别");
                        mShotPhotoResult.setVisibility(View.VISIBLE);
                    }
                    IdAutoCheckInstance.getInstance().exitThread();
                }

               _IsNextOperationAbled(true);

            }

            // Messages 3 and 4 toggle focusing only when the view is not already in the requested
            // state.
            if (msg.what == 3) {
                if (!mCameraView.isIsFocusing())
                    mCameraView.startFocus();
            }

            if (msg.what == 4) {
                if (mCameraView.isIsFocusing())
                    mCameraView.stopFocus();
            }
        }

    };

    /**
     * 初始化控件
     */
    private VerticalTextView mHintTxt1; // 提示语
    private VerticalTextView mHintTxt2; // 提示语

    private void initViewOnCreate() {

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mHintTxt1 = (VerticalTextView) findViewById(R.id.textView1);
        mHintTxt2 = (VerticalTextView) findViewById(R.id.textView2);
        mShotPhotoResult = (VerticalTextView) findViewById(R.id.shotPhotoResult);
        mBtnTakePic = (Button) findViewById(R.id.camera_btn);

        // Any tap first cancels a pending auto-navigation and hides the stored ID image.
        mBtnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();

                if (mDrawId != null)
                    if (mDrawId.getVisibility() == View.VISIBLE) {
                        mDrawId.setVisibility(View.GONE);
                    }

                // Clearing clickable blocks repeated taps until _IsNextOperationAbled sets it
                // again.
                if (mBtnTakePic.isClickable()) {
                    mBtnTakePic.setClickable(false);

                    // While previewing with a last frame cached, the tap acts as a manual capture:
                    // isFinish(false) is called and the preview stops. Otherwise it starts a
                    // retake: so data is re-initialized if it was deferred, the preview restarts
                    // through the disabled state, and the check thread starts only if the view is
                    // previewing.
                    if (mCameraView.isPreviewing() && IdAutoCheckInstance.getInstance().getLastBmpCache() != null)
                    {
                        if (IdAutoCheckInstance.getInstance() != null) {
                            IdAutoCheckInstance.getInstance().isFinish(false);
                        }
                        mCameraView.stopPreview();
                    } else {
                        // After resuming with a stored photo, mInit is false, so the first retake
                        // performs the initialization that onResume skipped.
                        if (!mInit) {
                            init(); // 重新初始化
                            mInit = true;
                        }

                        _IsNextOperationAbled(false);

                        if (mCameraView.isPreviewing())
                            IdAutoCheckInstance.getInstance().startThread();

                        mShotPhotoResult.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PictureActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The task runs once on the Timer's background thread after 2000 ms and calls startActivity
     * from there. The null checks let a call after stopTimer build fresh objects.
     */
    final void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), PictureActivity.class);
                    startActivity(intent);
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 2000);
        }
    }

    /**
     * Cancels both objects and drops them so the next startTimer does not reuse a cancelled Timer
     * or task.
     */
    final void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void afterTakePicture() {
        // Next is enabled before the frame is checked, so a frame that fails the position test
        // below can still be carried forward.
        _IsNextOperationAbled(true);

        if (mPicPreCallBack != null && mPicPreCallBack.getCurFrame() != null) {
            CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(mPicPreCallBack.getCurFrame()));

            if (InvokeSoLib.getInstance() != null) {
                GrayBmpUtil bmpUtil = new GrayBmpUtil();
                bmpUtil.PutImg(mPicPreCallBack.getCurFrame());
                OFRect rect = new OFRect();
                // The frame is converted to a gray image, and the so call fills rect. A return of
                // 0 is treated as a detection, and any other value as a failure.
                int iRet = InvokeSoLib.getInstance().getFacePosSyc(bmpUtil.getGrayImg(),
                        bmpUtil.getGrayWidth(), bmpUtil.getGrayHeight(), rect);
                boolean bLoctionOK = true;
                if (iRet == 0) {
                    CheckOfRect checkRect = new CheckOfRect(bmpUtil.getGrayWidth(), bmpUtil.getGrayHeight());

                    // The rectangle must lie inside the CheckOfRect limits for this gray size: top
                    // and left at least the minimums, right and bottom at most the maximums. For
                    // example, a top below getIdTop fails.
                    if ((rect.iTop < checkRect.getIdTop())
                            || (rect.iRight > checkRect.getIdRight())
                            || (rect.iLeft < checkRect.getIdleft())
                            || (rect.iBottom > checkRect.getIdBottom())) {
                        bLoctionOK = false;
                    }
                } else {
                    bLoctionOK = false;
                }

                if (iRet != 0 || !bLoctionOK) {
                    mShotPhotoResult.setText("身份证不能识别");
                    mShotPhotoResult.setVisibility(View.VISIBLE);
                }
            }
            // Runs after both the store and the check, so the frame is not cleared before its
            // bytes are taken.
            mPicPreCallBack.clearBmp();
        }

    }

    /// <summary>
    /// 初始化图像采集显示组件
    /// </summary>
    /// <returns></returns>
    public boolean initCameraView() {
        // Returns false only when SurfaceView1 is missing, and onResume then exits. The callback
        // is created once and attached only if the view has none, so later resumes reuse it.
        boolean bRet = false;

        mCameraView = (CameraView) findViewById(R.id.SurfaceView1);

        if (mCameraView == null)
            bRet = false;
        else {
            mCameraView.setFirstCameraId(0);
            mCameraView.setFullScreen(true);
            mCameraView.setIsAutoFocus(true);

            if (mPicPreCallBack == null) {
                mPicPreCallBack = new PictureBaseImpl(mCameraView, this);
            }

            if (mCameraView.getPreviewCallback() == null) {
                mCameraView.setPreviewCallback(mPicPreCallBack);
            }

            mImgMask = (MaskView) findViewById(R.id.GreenSurface);

            mImgMask.setVisibility(View.VISIBLE);

            bRet = true;
        }

        return bRet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.junyu_activity_picture_upload);
        initViewOnCreate();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onPause() {
        // The timer is stopped first so auto-navigation cannot fire after the pause. Then the so
        // data, the camera and the callback's frame are released.
        super.onPause();

        stopTimer();

        if (IdAutoCheckInstance.getInstance() != null) // android调用so方法。
        {
            IdAutoCheckInstance.getInstance().Release();
        }

        if (mCameraView != null) {
            mCameraView.releaseCamera();
        }

        if (mPicPreCallBack != null)
            mPicPreCallBack.clearBmp();
    }

    /**
     * Assigned only in onResume when stored front ID bytes exist. Otherwise it stays null, which
     * the click listener checks for.
     */
    ImageView mDrawId;

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化摄像头
        if (!initCameraView())
            App.ExitApp();

        // If CollectInfoInstance is null, mInit keeps its previous value.
        if (CollectInfoInstance.getInstance() != null) {
            byte[] bytBuffer = CollectInfoInstance.getInstance().getFrontId();
            if (bytBuffer != null) {
                mInit = false;
                // The stored bytes are decoded and rotated 90 degrees for display in drawIdImg.
                Bitmap bmp = BmpUtil.getRotateBitmap(BmpUtil.Bytes2Bitmap(bytBuffer), 90, true);
                mDrawId = (ImageView) findViewById(R.id.drawIdImg);

                mDrawId.setImageBitmap(bmp);
                mDrawId.setVisibility(View.VISIBLE);

            } else {
                mInit = true;
            }
        }

        // With no stored photo, the so data and self-check are set up immediately. With a stored
        // photo, this waits for the take-picture button.
        if (mInit)
            init(); // 重新初始化SO数据及自检 ,第一次进入不用初始化
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While a stored photo is displayed (mInit false), each gain of focus stops the preview.
        // After a retake sets mInit true, the preview is left running.
        if (hasFocus) {
            if (!mInit) {
                mCameraView.stopPreview();
            }
        }
    }

}
