/*
 * Shows a camera preview behind a mask shaped like an ID card, lets the user shoot, retake or
 * confirm a photo, and uploads the confirmed image Base64-encoded through LivenessPresenter.
 * captureStep is the shared state: 0 shows only the shutter button, 1 shows retake and confirm,
 * and the listener objects wired in initListeners act on it. A successful upload arrives through
 * the three-argument showMessage, which saves name and ID number on CollectInfoInstance and
 * restarts the intent with "sessionId1". Each onComplete counts a failed recognition, and the
 * third failure reports error 10510 and closes the screen. The camera is released on pause, stop
 * and destroy, and the preview restarts on restart.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.bean.theme.ThemeConfig;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.presenter.LivenessPresenter;
import cn.talreno.network.util.Base64;
import cn.talreno.esign.tsignlivenesssdk.util.camera_idcard.CameraHelper;
import cn.talreno.esign.tsignlivenesssdk.util.camera_idcard.CaptureCallback;
import cn.talreno.esign.tsignlivenesssdk.util.camera_idcard.MaskSurfaceView;
import cn.talreno.esign.tsignlivenesssdk.view.callback.VerifyCallback;
import cn.talreno.network.util.common.StringUtils;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍摄身份证Activity
 */
public class IdCardCameraActivity extends BaseActivity implements CaptureCallback, VerifyCallback {

    protected MaskSurfaceView surfaceView;
    protected ImageView imageView;
    protected String filePath;
    protected Bitmap bitmap;
    protected ViewGroup titleLayout;
    private Button takePhotoButton;
    private Button resetButton;
    private Button nextButton;
    /**
     * 0 表示预览模式
     * 1表示拍照模式
     */
    protected int captureStep = 0;

    /**
     * Raised in onComplete before the limit check. With MAX_RETRY_COUNT 3, the first two failures
     * return to preview and the third ends the activity.
     */
    int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    LivenessPresenter presenter;

    /**
     * The error JSON is built and sent only when a result callback is registered, and the
     * callbacks are cleared after onFail. A JSONException while adding serviceId is printed and
     * the result is still sent. The activity finishes either way.
     */
    private void finishWithError(int errorCode, String errorMessage) {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject result = ErrorCodes.buildResult(errorCode, errorMessage);
            try {
                result.put("serviceId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LivenessSdk.getInstance().getResultCallback().onFail(result);
            LivenessSdk.getInstance().clearCallbacks();
        }
        finish();
        playExitTransition();
    }

    /**
     * Any exception while reading settings or setting the colour is swallowed, so the mask keeps
     * its current corner colour.
     */
    private void applyCornerColor() {
        try {
            ThemeConfig settings = LivenessSdk.getInstance().getSettings();
            surfaceView.setCornerColor(settings.getHighlightColor());
        } catch (Exception ignored) {
        }
    }

    /**
     * Only step 1 shows retake and confirm; every other value, including 0, shows the shutter
     * alone.
     */
    final void updateButtonVisibility() {
        if (captureStep==1){
            takePhotoButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.VISIBLE);
        } else {
            takePhotoButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the state and restarts the preview but leaves the buttons alone, so callers that
     * change the visible state call updateButtonVisibility next.
     */
    final void resetCapture() {
        captureStep = 0;
        CameraHelper.getInstance().startPreview();
    }

    final boolean isRetryLimitReached() {
        return retryCount >= MAX_RETRY_COUNT;
    }

    @Override
    protected void initData() {
        titleText.setText("拍摄身份证");
        titleActionText.setText("拍照");
        surfaceView =findViewById(R.id.surface_view);
        imageView = findViewById(R.id.image_view);
        titleLayout = (ViewGroup)findViewById(R.id.rlTitle);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        //身份证比例为 54mm*85.6mm
        surfaceView.setMaskSize((int)((float)dm.widthPixels*0.9D),(int)((float)dm.widthPixels*0.9D*54.0D/85.6D));

        applyCornerColor();
    }

    @Override
    public void showResult(ApiResult error ) {
    }

    /**
     * Progress is shown before the path check. An empty path hides it and returns to preview mode.
     * Otherwise the progress stays up until showMessage or onComplete hides it.
     */
    public void submitPhoto(String filepath) {
        showProgress("上传身份证...",false);
        if (StringUtils.isEmpty(filepath)) {
            hideProgress();
            showMessage("拍照失败,请重新尝试");
            resetCapture();
            updateButtonVisibility();
        } else {
            byte[] idcard = FileUtil.GetBytes(filepath);
            byte[] data = Base64.encode(idcard).getBytes();
            // The file path travels with the callback, and the encoded bytes go to the presenter
            // with null as the second argument.
            presenter.sendData(data, null, new UploadCallback(this, filepath));
        }
    }

    @Override
    public void showMessage(String serviceId, String name, String idNumber) {
        hideProgress();
        getIntent().putExtra("sessionId1", serviceId);
        CollectInfoInstance.getInstance().setName(name);
        CollectInfoInstance.getInstance().setIdcard(idNumber);
        startActivity(getIntent());
        playEnterTransition();
        // Finishing after startActivity removes this screen from the back stack once the next one
        // is launched.
        finish();

    }


    @Override
    public void onResult(boolean capturedSuccess, String imagePath) {
        // The path is stored even when capture failed. Only a failure switches the views back to
        // the live preview; on success the visibility is left as it is.
        this.filePath = imagePath;
        Log.d(logTag, "mFilepath=" + filePath);
        Log.d(logTag, filePath);
        if (!capturedSuccess) {
            resetCapture();
            imageView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
         surfaceView.setOnOpenCameraListener(new IdCardPermissionDeniedCallback(this));
        // Each listener receives this activity, so the actions run against the activity's
        // captureStep, buttons and camera.
        historyButton.setOnClickListener(new BackClickListener(this));
        takePhotoButton.setOnTouchListener(new ShutterTouchListener(this));
        resetButton.setOnClickListener(new RetakeClickListener(this));
        nextButton.setOnClickListener(new ConfirmPhotoClickListener(this));
        surfaceView.setOnClickListener(new AutoFocusClickListener(this));

    }


    @Override
    public void onComplete(ApiResult error) {
        hideProgress();
        retryCount++;


        // Checked after the increment, so the third onComplete (retryCount 3 >= 3) ends the flow
        // instead of retrying.
        if (isRetryLimitReached()) {
            finishWithError(10510, ErrorCodes.messageOf(10510));
            return;
        }
        showMessage("身份证识别失败，请重新拍摄...");
        resetCapture();
        updateButtonVisibility();
    }
    @Override
    public void onFailure(String errorMsg) {
    }

    @Override
    protected void initView() {
        titleActionText.setVisibility(View.INVISIBLE);
        updateButtonVisibility();
    }

    @Override
    public void onBackPressed() {
        // A user cancel reports code 1 with its standard message and, unlike finishWithError, adds
        // no serviceId field.
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject result = ErrorCodes.buildResult(1, ErrorCodes.messageOf(1));
            LivenessSdk.getInstance().getResultCallback().onFail(result);
            LivenessSdk.getInstance().clearCallbacks();
        }
        finish();
        playExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        getWindow().addFlags(128);
        // The layout must be set before the findViewById calls below so the three buttons resolve
        // from it.
        setContentView(R.layout.tsign_activity_rect_camera);
        presenter = new LivenessPresenter(this);
        takePhotoButton = findViewById(R.id.btnTakePhoto);
        resetButton = findViewById(R.id.btn_reset);
        nextButton = findViewById(R.id.btn_next);
         //单例对象必须先初始化
        if(CollectInfoInstance.getInstance()==null){
            CollectInfoInstance.getInstance(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraHelper.getInstance().release();
        // Releases the camera first and then drops the helper's shared instance, so a later
        // getInstance starts fresh.
        CameraHelper.getInstance().releaseInstance();

    }

    @Override
    public void onPause() {
        super.onPause();
        CameraHelper.getInstance().release();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A restart after stop returns to preview mode and shows only the shutter, discarding any
        // photo shown before.
        resetCapture();
        updateButtonVisibility();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released again on stop as well as on pause, so it stays released while the
        // activity is not visible.
        CameraHelper.getInstance().release();
    }



}
