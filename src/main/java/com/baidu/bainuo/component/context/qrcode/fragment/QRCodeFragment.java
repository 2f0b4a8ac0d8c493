/*
 * Hosts the scanner screen and owns the camera lifecycle. It inflates the layout, waits for the
 * preview surface, then opens the camera and creates a CaptureActivityHandler, which calls back
 * into handleDecode with each decoded text. When opened with fromjs, a non-empty result is
 * returned to the calling activity as the "content" extra. Otherwise the text is opened as a
 * browsable URI. onPause tears down the handler and camera, and onResume reopens them directly or
 * through surfaceCreated, depending on hasSurface.
 */
package com.baidu.bainuo.component.context.qrcode.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.BaseFragment;
import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.context.qrcode.decoding.CaptureActivityHandler;
import com.baidu.bainuo.component.context.qrcode.decoding.InactivityTimer;
import com.baidu.bainuo.component.context.qrcode.view.ViewfinderView;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * This fragment opens the camera and does the actual scanning on a background thread. It draws a
 * viewfinder to help the user place the barcode correctly and handles the decoded result.
 */
public class QRCodeFragment extends BaseFragment implements SurfaceHolder.Callback {
    /**
     * Whether the scanner was opened from JS and should return the result to the caller.
     */
    private boolean fromjs;

    private BeepManager beepManager;
    InactivityTimer mInactivityTimer;
    ViewfinderView mViewfinderView;
    /**
     * Tracks whether the preview surface currently exists, so the camera is opened exactly once
     * per surface, either from onResume or from surfaceCreated.
     */
    boolean hasSurface = false;
    TextView mTipView = null;
    SurfaceView mPreView = null;
    /**
     * Null whenever the camera is not running; pause and onDestroyView clear it after stopping the
     * decode thread.
     */
    CaptureActivityHandler mHandler = null;

    /**
     * ZXing barcode decode formats.
     */
    Vector<BarcodeFormat> decodeFormats = null;

    /**
     * ZXing barcode decode character.
     */
    String characterSet = null;

    /**
     * A private copy of the last decoded barcode bitmap; it is recycled before being replaced and
     * again in onDestroyView.
     */
    private Bitmap mResultBitmap;

    /**
     * Places the tip text below the framing rect once views are measured. Unmeasured views are
     * retried with growing delays: times 0, 1 and 2 retry after 0, 100 and 200 ms, and times 3
     * gives up, showing the root with the tip hidden.
     */
    final void adjustTipView(final int times) {
        final Activity activity = getActivity();
        if (null == activity || activity.isFinishing() || null == mTipView) {
            return;
        }
        final int width = mTipView.getWidth();
        final int height = rootView.getHeight();
        final int textHeight = mTipView.getHeight();
        if (width <= 0 || height <= 0 || textHeight <= 0) {
            if (times > 2) {
                rootView.setVisibility(View.VISIBLE);
                mTipView.setVisibility(View.INVISIBLE);
            } else {
                mTipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustTipView(times + 1);
                    }
                }, 100 * times);
            }
            return;
        }
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTipView.getLayoutParams();
        if (null == params) {
            rootView.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.INVISIBLE);
            return;
        }
        final Rect r = CameraManager.get().getFramingRect();
        if (null == r) {
            rootView.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.INVISIBLE);
            return;
        }

        final int frameWidth = r.right - r.left;
        // A tip already at least as wide as the frame is only redrawn; a narrower one is widened
        // to the frame width.
        if (width >= frameWidth) {
            mTipView.postInvalidate();
        } else {
            params.width = frameWidth;
        }

        final int frameHeight = r.bottom - r.top;
        // Centres the frame, a fixed 100-pixel gap and the tip as one block. For example, a root
        // of 1000, a tip of 40 and a frame of 400 give an offset of (1000-40-100-400)/2 = 230 and
        // a top margin of 230+400+100 = 730.
        final int offset = (height - textHeight - 100 - frameHeight) / 2;
        // The camera manager receives the same offset used for the tip's margin, so the frame and
        // the tip share one vertical layout.
        CameraManager.get().setNewTopOffset(offset);
        params.topMargin = offset + frameHeight + 100;
        mTipView.setLayoutParams(params);
        rootView.setVisibility(View.VISIBLE);
    }

    private void displayFrameworkBugMessageAndExit() {
    }

    /**
     * The NewApi suppression covers Intent.setSelector, which needs a newer API level than the
     * view intent otherwise uses.
     */
    @SuppressLint("NewApi")
    private void handleInternalResult(String result) {
        if (fromjs) {
            // An empty result in fromjs mode does nothing here, leaving the activity open.
            if (!TextUtils.isEmpty(result)) {
                Intent i = new Intent();
                i.putExtra("content", result);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }
            }
        } else {
            try {
                Uri uri = Uri.parse(result);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector means the view intent resolves only by
                // action, category and URI.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to parse or launch restarts scanning immediately rather than leaving
                // the screen on a frozen result.
                restartPreviewAfterDelay(0);
            }
        }
    }

    private void initCamera(final SurfaceHolder surfaceHolder) {
        try {
            // The driver must be open before the handler is built, because the handler's
            // constructor starts the preview at once.
            CameraManager.get().openDriver(surfaceHolder);
            if (null == getHandler()) {
                // A handler is created only when none exists, so a second call with a live handler
                // does not start a second decode thread.
                mHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            }
        } catch (final IOException ioe) {
            displayFrameworkBugMessageAndExit();
        } catch (final RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    private void pause() {
        if (mHandler != null) {
            // The decode thread is stopped before the camera driver closes, so no decode runs
            // against a closed camera.
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
        // The surface callback is removed only when no surface exists yet, so a surfaceCreated
        // arriving while paused cannot open the camera.
        if (!hasSurface && null != mPreView) {
            final SurfaceHolder holder = mPreView.getHolder();
            holder.removeCallback(this);
        }
    }

    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // CameraManager must be initialised here, before any CameraManager.get() call in
        // adjustTipView or initCamera.
        CameraManager.init(getActivity().getApplication());

        rootView = (ViewGroup) inflater.inflate(DcpsEnv.getResource("component_qr_scanner", "layout"), null);
        mViewfinderView = (ViewfinderView) rootView.findViewById(DcpsEnv.getResource("comp_viewfinder_view", "id"));
        mTipView = (TextView) rootView.findViewById(DcpsEnv.getResource("comp_tip_view", "id"));
        mPreView = (SurfaceView) rootView.findViewById(DcpsEnv.getResource("comp_preview_view", "id"));

        hasSurface = false;
        mInactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());
        setHasOptionsMenu(true);

        // The root stays invisible until adjustTipView has positioned the tip, or has given up and
        // made it visible.
        rootView.setVisibility(View.INVISIBLE);
        adjustTipView(0);
        title = getString(DcpsEnv.getResource("component_qrcode_title", "string"));
    }

    public void drawViewfinder() {
        if (null != mViewfinderView) {
            mViewfinderView.drawViewfinder();
        }
    }

    protected void finishAttachedActivity() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    /**
     * Whitespace-only text counts as empty. For example, "  " trims to "" and scanning restarts at
     * once without a beep.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        final String text = rawResult.getText();
        if (TextUtils.isEmpty(text)) {
            restartPreviewAfterDelay(0);
            return;
        }
        String result = text.trim();
        if (TextUtils.isEmpty(result)) {
            restartPreviewAfterDelay(0);
            return;
        }
        if (null != barcode) {
            // The beep and vibration only happen when the decoder supplied a bitmap.
            beepManager.playBeepSoundAndVibrate();

        }
        if (null != mResultBitmap && !mResultBitmap.isRecycled()) {
            mResultBitmap.recycle();
        }
        mResultBitmap = null;
        mInactivityTimer.onActivity();
        mViewfinderView.drawResultBitmap(barcode);
        // A fresh copy is kept, instead of the barcode itself, so that recycling mResultBitmap
        // later works on this fragment's own bitmap.
        mResultBitmap = barcode == null ? null : barcode.copy(barcode.getConfig(), true);
        handleInternalResult(result);
    }

    @Override
    protected void hideSoftInput() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In fromjs mode, the caller receives RESULT_CANCELED with "cancel" as the content extra.
        if (fromjs) {
            Intent i = new Intent();
            i.putExtra("content", "cancel");
            getActivity().setResult(Activity.RESULT_CANCELED, i);
        }
        // The activity is finished 400 ms later, after the soft keyboard is hidden; returning true
        // consumes the back press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInput();
                finishAttachedActivity();
            }
        }, 400);
        return true;
    }

    @UnitTestAnnotation(checkField = "fromjs", targetName = "onCreate")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getActivity().getIntent().getData();
        // 检验是来自JS的跳转
        if (null != uri) {
            // fromjs comes from the launching intent's URI query; Boolean.valueOf yields true only
            // for "true" in any letter case, and false for any other text.
            String fromjsString = uri.getQueryParameter("fromjs");
            if (!TextUtils.isEmpty(fromjsString)) {
                try {
                    fromjs = Boolean.valueOf(fromjsString);
                } catch (Exception e) {
                    fromjs = false;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is shut down and the handler quit before the result bitmap is recycled, so no
        // decode callback can draw it afterwards.
        mInactivityTimer.shutdown();
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (null != mResultBitmap && !mResultBitmap.isRecycled()) {
            mResultBitmap.recycle();
        }
        mResultBitmap = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mViewfinderView.drawViewfinder();
        final SurfaceHolder surfaceHolder = mPreView.getHolder();

        // When the surface survived the pause, the camera opens at once; otherwise it opens from
        // surfaceCreated after the callback is registered.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepManager.updatePrefs();

        // Formats are reset and the character set is re-read from the "CHARACTER_SET" extra on
        // every resume.
        decodeFormats = null;
        characterSet = null;

        final Intent intent = getActivity().getIntent();
        if (null != intent) {
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
        super.onResume();
    }

    public void restartPreviewAfterDelay(final long delayMS) {
        drawViewfinder();

        // Without a live handler only the viewfinder is redrawn; the restart message is delivered
        // to the handler after delayMS.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(DcpsEnv.getResource("comp_restart_preview", "id"), delayMS);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded so repeated surfaceCreated calls do not reopen the camera while one surface is
        // already in use.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        hasSurface = false;
    }
}
