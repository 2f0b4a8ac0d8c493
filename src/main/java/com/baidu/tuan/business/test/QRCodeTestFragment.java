/*
 * Camera QR scanning screen that decodes codes live through a DecodeHandler or from a picked
 * photo, then routes the text. Component or web URIs open screens, and digit codes go to
 * CouponVerifier. Camera setup follows the surface lifecycle: onResume creates a CameraManager and
 * opens the camera at once if the surface still exists, otherwise it waits for surfaceCreated;
 * onPause quits the decode handler and closes the camera. Verification results come back through
 * onResult as a message dialog or a coupon dialog.
 */
package com.baidu.tuan.business.test;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.tuan.business.QRCode.lib.AmbientLightManager;
import com.baidu.tuan.business.QRCode.lib.CameraErrorListener;
import com.baidu.tuan.business.QRCode.lib.CaptureCallback;
import com.baidu.tuan.business.QRCode.lib.BeepManager;
import com.baidu.tuan.business.QRCode.lib.InactivityTimer;
import com.baidu.tuan.business.QRCode.lib.ScanState;
import com.baidu.tuan.business.QRCode.lib.camera.CameraManager;
import com.baidu.tuan.business.QRCode.lib.decode.DecodeHandler;
import com.baidu.tuan.business.QRCode.lib.view.ViewfinderView;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.coupon.CouponVerifier;
import com.baidu.tuan.business.coupon.CouponVerifyResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.nuomi.merchant.R;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class QRCodeTestFragment extends BUFragment implements DialogInterface.OnClickListener, SurfaceHolder.Callback, View.OnClickListener, CaptureCallback, CouponVerifier.VerifyCallback {

    private static final String TAG = QRCodeTestFragment.class.getSimpleName();

    /**
     * A ScanHandler built in createContentView; a message with what 200 routes its String obj
     * through handleResult, and what 300 shows the photo-scan failure toast.
     */
    Handler resultHandler;
    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume and onPause read it to
     * choose between opening the camera directly and working with the surface callback.
     */
    private boolean hasSurface;
    /**
     * Live decode loop; it is null before the camera opens and after onPause quits it.
     */
    private DecodeHandler captureHandler;
    /**
     * Result held by sendDecodeResult until a decode handler exists to receive it.
     */
    private Result savedResult;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    @Override
    public CameraManager getCameraManager() {
        // Null until the first onResume creates a manager.
        return cameraManager;
    }

    /**
     * Replaced on every onResume, so each resume opens a fresh camera driver.
     */
    private CameraManager cameraManager;
    /**
     * Last live scan result; resetViewfinder clears it on each resume.
     */
    private Result lastResult;
    private ViewfinderView viewfinderView;
    private TextView tipView;

    /**
     * Passed to DecodeHandler when it is created; onResume sets the formats and character set back
     * to null.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;

    /**
     * 扫码器的状态。
     */
    private ScanState status;
    private View rootView;
    /**
     * Coupon dialog; showCouponDialog checks it so a second dialog is not stacked while one is
     * showing.
     */
    private NuomiAlertDialog dialog;

    /**
     * Path of the picked photo, set in onActivityResult before the decode thread starts.
     */
    String photoPath;

    /**
     * Created with this fragment as callback, so verification outcomes arrive in onResult.
     */
    private CouponVerifier couponManager;

    @Override
    protected String getPageName() {
        return getString(R.string.qr_fragment_title);
    }

    /**
     * 获取页面唯一标识
     */
    @Override
    protected String getPageTag() {
        return "page_qr_scan";
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return early, so data is only read when the result is
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 100 is the photo pick; a path that resolves to empty shows nothing and
            // starts no decoding.
            case 100:
                this.photoPath = FileUtils2.getPathFromUri(getActivity(), data.getData());
                if (!TextUtils.isEmpty(this.photoPath)) {
                    // The loading message is shown first, then QRCodeDecodeTask runs on a new
                    // background thread with this fragment.
                    showLoadingMessage(getString(R.string.qrcode_photo_scanning), false, null);
                    //异步开启线程获取二维码
                    new Thread(new QRCodeDecodeTask(QRCodeTestFragment.this)).start();
                }
                break;
            default:
                break;
        }
    }

    private void showCameraError() {
        // Non-cancelable dialog whose only button goes to CameraErrorListener; shown when the
        // camera cannot be opened.
        NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.msg_camera_framework_bug));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.dialog_ok), new CameraErrorListener(getActivity()));
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button that uses this fragment as its listener resumes live decoding.
        restartPreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void resetViewfinder() {
        // Called on every resume so a result from before the pause is not kept.
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    @Override
    public View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.qrcode_fragment, container, false);
        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        tipView = (TextView) rootView.findViewById(R.id.tipView);
        // Matches the tip text width to the viewfinder's layout width so the two line up.
        tipView.getLayoutParams().width = viewfinderView.getLayoutParams().width;

        couponManager = new CouponVerifier(this, getMapiService(), this);

        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These helpers are created once per view; the camera manager and decode handler are
        // created on each resume instead.
        resultHandler = new ScanHandler(this);
        // Starting false makes the first onResume register the surface callback and wait for
        // surfaceCreated.
        hasSurface = false;
        beepManager = new BeepManager(getActivity());
        inactivityTimer = new InactivityTimer(getActivity());
        ambientLightManager = new AmbientLightManager(getActivity());
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name)).setText(R.string.qr_fragment_title);
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        final TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.qrcode_photo_text);
        // Both title bar buttons delegate to listeners that hold this fragment.
        rightButton.setOnClickListener(new QRCodePhotoClickListener(QRCodeTestFragment.this));
        ((TextView) view.findViewById(R.id.left_button)).setOnClickListener(new QRCodeScanClickListener(QRCodeTestFragment.this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    public void onResult(int source, CharSequence message, CouponVerifyResponse.CouponCert couponCert) {
        // Sources 1 and 2 show the message in a non-cancelable dialog whose OK goes to
        // QRCodeRetryListener, source 3 opens the coupon dialog with the certificate, and any
        // other source is ignored.
        switch (source) {
            case 1:
            case 2:
                NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
                dialog.setTitle(null);
                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.setPositiveButton(getString(R.string.dialog_ok), new QRCodeRetryListener(QRCodeTestFragment.this));
                dialog.show();
                break;
            case 3:
                showCouponDialog(message.toString(), couponCert);
                break;
            default:
                break;
        }
    }

    private void showCouponDialog(String msg, CouponVerifyResponse.CouponCert cert) {
        // Does nothing while a coupon dialog is showing or when the certificate is null. Otherwise
        // it builds a new dialog whose positive button opens the detail for the certificate's type
        // and id, and whose negative button goes to QRCodeCancelListener.
        if (dialog == null || !dialog.isShowing()) {
            if (cert == null) {
                return;
            }
            dialog = null;
            dialog = DialogFactory.createAlertDialog(getActivity());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(msg);
            String type = cert.certType;
            long couponId = cert.certId;
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.home_coupon_detail_tip), new QRCodeResultDetailListener(QRCodeTestFragment.this, type, couponId));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_ok), new QRCodeCancelListener(QRCodeTestFragment.this));
            dialog.show();
        }
    }


    @Override
    public void onScanResult(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Null results are ignored; a non-null result beeps, is stored as lastResult, resets the
        // inactivity timer and is routed by its text.
        if (rawResult != null) {
            beepManager.playBeepSoundAndVibrate();
            lastResult = rawResult;

            inactivityTimer.onActivity();
            handleResult(rawResult.getText());
        }
    }



    private void handleResult(String result) {
        // Empty text is dropped without restarting the preview.
        if (!TextUtils.isEmpty(result)) {
            Uri dataUri = Uri.parse(result);
            // Absolute or opaque URIs on Honeycomb or later are treated as links: host "component"
            // opens inside this app's package, web URLs are rebuilt by buildComponentUrlNoTicket
            // and opened, and any other such URI does nothing. Text like 1234 5678 has no scheme,
            // so Uri.parse gives a relative URI and it takes the coupon branch.
            if((dataUri.isAbsolute() || dataUri.isOpaque()) && UrlHelper.isHoneycombOrLater()) {
                try {
                    String host = dataUri.getHost();
                    if (TextUtils.equals(host, "component")) {
                        Intent i = new Intent(Intent.ACTION_VIEW, dataUri);
                        i.setPackage(getActivity().getPackageName());
                        startActivity(i);
                    } else if (CommonUtils.isWebUrl(dataUri.toString())) {
                        String webUrl = UrlHelper.buildComponentUrlNoTicket(dataUri.toString());
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                        startActivity(i);
                    }
                } catch (Exception e) {
                    // A failed launch, such as no activity matching the intent, toasts the tip
                    // with the raw text and resumes scanning.
                    String code = getString(R.string.qr_dialog_tips) + result;
                    ToastUtils.showCenterToastContext(getActivity(), code);
                    restartPreview();
                }
            } else {
                // Coupon branch: an empty or non-digit result after stripping toasts a tip and
                // resumes scanning instead of verifying.
                String couponId = CommonUtils.stripNonDigits(result);
                if (CommonUtils.isDigitsOnly(couponId) && couponId.length() > 0) {
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.qrcode_fragment_all_id), getString(R.string.qrcode_fragment_scan_result_name));
                    // An extra stat event depends on the login master flag: 1 and 0 each log their
                    // own event, and other values log none.
                    if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.qrcode_fragment_all_id), getString(R.string.qrcode_fragment_scan_result_zongdian_name));
                    } else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
                        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.qrcode_fragment_all_id), getString(R.string.qrcode_fragment_scan_result_fendian_name));
                    }
                    // Live decoding is not restarted here; the next step comes from the verifier
                    // calling back into onResult.
                    couponManager.verify(couponId, CouponVerifier.VerifySource.QRCODE);
                } else {
                    ToastUtils.showCenterToastContextRes(getActivity(), R.string.qr_dialog_tips);
                    restartPreview();
                }
            }
        }
    }



    public void restartPreview() {
        // Does nothing while paused, because captureHandler is null then.
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    @Override
    public Handler getHandler() {
        // Null while the camera is closed.
        return captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void clearViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * Messages are dropped when getOwner returns null; the handler is static and holds the
     * fragment only through WeakOwnerHandler.
     */
    private static class ScanHandler extends WeakOwnerHandler<QRCodeTestFragment> {

        protected ScanHandler(QRCodeTestFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            QRCodeTestFragment instance = getOwner();
            if (instance != null) {
                switch (msg.what) {
                    case 200:
                        instance.handleResult((String) msg.obj);
                        break;
                    case 300:
                        ToastUtils.showCenterToastContextRes(instance.getActivity(), R.string.qrcode_photo_scanning_failed);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }

    }

    @Override
    public void onDetach() {
        // The beep manager is also closed in onPause; this close runs even if onPause has already
        // run.
        beepManager.close();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The decode handler is quit and cleared before closeDriver so decoding stops before the
        // camera goes away, and restartPreview and getHandler see null until the next initCamera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        beepManager.close();
        ambientLightManager.stop();
        inactivityTimer.onPause();
        cameraManager.closeDriver();

        // If no surface was created the callback is still registered, so it is removed to stop a
        // late surfaceCreated from opening the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) rootView
                    .findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The viewfinder gets this same instance, so both use the newly opened camera.
        cameraManager = new CameraManager(getActivity());

        viewfinderView.setCameraManager(cameraManager);
        // Cleared so that initCamera builds a new DecodeHandler for the new camera manager.
        captureHandler = null;

        resetViewfinder();

        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause gets no new surfaceCreated, so the camera must be
        // opened here or it would never start.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        inactivityTimer.onResume();
        ambientLightManager.start(cameraManager);
        beepManager.updatePrefs();

        // Scan state and decode options are reset on every resume, before the surface callback can
        // open the camera.
        status = ScanState.NONE;
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, onPause removes the callback and the next onResume waits for a new surface.
        hasSurface = false;
    }

    /**
     * Requires the cameraManager from onResume. An already open camera only logs a warning.
     * Otherwise it opens the driver, creates the decode handler if missing, and flushes any saved
     * result. An IOException or RuntimeException from the camera shows the error dialog instead.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
        } else {
            try {
                cameraManager.openDriver(surfaceHolder);
                if (captureHandler == null) {
                    captureHandler = new DecodeHandler(this, decodeFormats, decodeHints, characterSet,
                            cameraManager);
                }
                sendDecodeResult(null, null);
            } catch (IOException ioe) {
                Log.w(TAG, ioe);
                showCameraError();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                showCameraError();
            }
        }
    }

    /**
     * Without a decode handler the argument is stored, and a null argument clears the saved slot.
     * With a handler, a non-null argument replaces the saved result, which is then posted as
     * decode_succeeded, and the slot is emptied. For example, initCamera passes null and null, so
     * only a result saved earlier is posted, and with none saved nothing is sent.
     */
    private void sendDecodeResult(Bitmap barcode, Result rawResult) {
        if(captureHandler == null){
            savedResult = rawResult;
        }else {
            if (rawResult != null) {
                savedResult = rawResult;
            }
            if (savedResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, savedResult);
                captureHandler.sendMessage(message);
            }
            savedResult = null;
        }
    }
}
