/*
 * Runs a camera barcode scanner for coupon codes and hands numeric results to a CouponVerifier.
 * onResume builds a CameraManager and opens the camera right away if the preview surface already
 * exists, or later from surfaceCreated; initCamera2 then builds the DecodeHandler, whose decoded
 * results come back through onScanResult. A code can also come from a picked photo:
 * onActivityResult starts a PhotoDecodeTask thread that posts to ScanHandler, and both routes meet
 * in handleScanResult. Verification outcomes arrive in onResult and open dialogs whose buttons
 * resume decoding, while onPause quits the decoder and closes the camera.
 */
package com.baidu.tuan.business.QRCode;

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
import com.baidu.tuan.business.QRCode.lib.BeepManager;
import com.baidu.tuan.business.QRCode.lib.CameraErrorListener;
import com.baidu.tuan.business.QRCode.lib.CaptureCallback;
import com.baidu.tuan.business.QRCode.lib.InactivityTimer;
import com.baidu.tuan.business.QRCode.lib.ScanState;
import com.baidu.tuan.business.QRCode.lib.camera.CameraManager;
import com.baidu.tuan.business.QRCode.lib.decode.DecodeHandler;
import com.baidu.tuan.business.QRCode.lib.view.ViewfinderView;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.coupon.CouponVerifier;
import com.baidu.tuan.business.coupon.CouponVerifyResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.nuomi.merchant.R;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Acts as its own dialog, surface, view, capture and verify callback; the CaptureCallback getters
 * hand the decode handler, viewfinder and camera manager to the decoding side.
 */
public class QRCodeFragment extends BUFragment implements DialogInterface.OnClickListener, SurfaceHolder.Callback,
        View.OnClickListener,
        CaptureCallback,
        CouponVerifier.VerifyCallback {

    private static final String logTag = QRCodeFragment.class.getSimpleName();

    private View rootView;
    private NuomiAlertDialog couponDialog;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume reads it to choose between opening
     * the camera now and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    /**
     * Replaced by a new instance on every onResume and closed in onPause, so no reference to it
     * should be kept across a pause.
     */
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private TextView tipView;
    /**
     * Null until initCamera2 succeeds and again after onPause; resumeScan and sendDecodeResult
     * both check for null before using it.
     */
    private DecodeHandler decodeHandler;
    /**
     * Set on each non-null camera scan and cleared by resetViewfinder.
     */
    private Result lastResult;

    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;

    private Result pendingResult;

    // 券码校验
    private CouponVerifier presenter;

    private ScanState sourceState;

    /**
     * Package-visible so PhotoDecodeTask can read it; it is set in onActivityResult before the
     * task's thread is started.
     */
    String photoPath;

    /**
     * Built in createContentView and receives PhotoDecodeTask's 200 and 300 messages, which it
     * posts from its worker thread.
     */
    Handler resultHandler;

    /**
     * Reaches the fragment through WeakOwnerHandler; if getOwner returns null, the message is
     * dropped without further handling.
     */
    private static class ScanHandler extends WeakOwnerHandler<QRCodeFragment> {
        protected ScanHandler(QRCodeFragment qrCodeActivity) {
            super(qrCodeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            QRCodeFragment qrCodeFragment = getOwner();
            if (qrCodeFragment == null) {
                return;
            }
            switch (msg.what) {
                // 200 sends the photo's decoded text through the same routing as a camera scan.
                case 200: {
                    qrCodeFragment.handleScanResult((String) msg.obj);
                }
                    break;
                // 300 means the photo held no readable code; it only shows a toast and leaves
                // camera scanning as it was.
                case 300: {
                    ToastUtils.showCenterToastContextRes(qrCodeFragment.getActivity(), R.string.qrcode_photo_scanning_failed);
                }
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    }

    /**
     * With no decodeHandler, it stores result, which can be null, in pendingResult. Otherwise a
     * non-null result replaces the stored one, the stored one is posted as decode_succeeded if
     * there is one, and the slot is cleared.
     */
    private void sendDecodeResult(Bitmap bitmap, Result result) {
        if (decodeHandler == null) {
            this.pendingResult = result;
        } else {
            if (result != null) {
                this.pendingResult = result;
            }
            if (this.pendingResult != null) {
                Message message = Message.obtain(decodeHandler, R.id.decode_succeeded, this.pendingResult);
                decodeHandler.sendMessage(message);
            }
            pendingResult = null;
        }
    }

    /**
     * Opens the camera on the given surface and builds the DecodeHandler if none exists. A null
     * holder throws IllegalStateException, and open failures show the camera error dialog instead
     * of propagating.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Covers a surfaceCreated that arrives after onResume has already opened the camera, so
        // the driver is not opened twice.
        if (cameraManager.isOpen()) {
            Log.w(logTag, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Built only after openDriver succeeds, so the decoder starts with an open camera; an
            // existing handler is kept.
            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            // Called with no new result, so this only forwards a result stored while no handler
            // existed.
            sendDecodeResult(null, null);
        } catch (IOException ioe) {
            Log.w(logTag, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(logTag, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }


    /**
     * Text that parses as a URI with a scheme goes to the URI branch. Anything else is reduced by
     * stripNonDigits and, if digits remain, verified as a coupon code. For example, 12345678 has
     * no scheme, so Uri.parse gives a relative URI, isUri is false, and the code reaches
     * presenter.verify. Empty or null text is ignored.
     */
    private void handleScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Uri uri = Uri.parse(result);
        // An opaque URI also has a scheme, so in practice this is true exactly when the text
        // starts with a scheme.
        boolean isUri = uri.isAbsolute() || uri.isOpaque();
        if (isUri && UrlHelper.isHoneycombOrLater()) {
            try {
                // The URI is opened with ACTION_VIEW only when AppDebugFlags.isDebug() is true;
                // otherwise a tip toast is shown and decoding restarts.
                if (AppDebugFlags.isDebug()) {
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                } else {
                    ToastUtils.showCenterToastContextRes(getActivity(), R.string.qr_dialog_tips);
                    resumeScan();
                }
            } catch (Exception e) {
                result = getString(R.string.qr_dialog_tips) + result;
                ToastUtils.showCenterToastContext(getActivity(), result);
                resumeScan();
            }
        } else {
            result = CommonUtils.stripNonDigits(result);
            // The length check sends a result with no digits left to the tip toast instead of the
            // verifier.
            if (CommonUtils.isDigitsOnly(result) && result.length() > 0) {
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.qrcode_fragment_all_id), getString(R.string.qrcode_fragment_scan_result_name));
                // getLoginIsMaster values 1 and 0 each log one more event; any other value logs
                // only the general scan event above.
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    // 操作总店
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.qrcode_fragment_all_id), getString(R.string.qrcode_fragment_scan_result_zongdian_name));
                } else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
                    // 操作分店
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.qrcode_fragment_all_id), getString(R.string.qrcode_fragment_scan_result_fendian_name));
                }
                // The verdict comes back asynchronously through onResult.
                presenter.verify(result, CouponVerifier.VerifySource.QRCODE);
            } else {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.qr_dialog_tips);
                resumeScan();
            }
        }
    }

    /**
     * Returns early while a coupon dialog is still showing, so repeated results do not stack
     * dialogs, and when cert is null, because the buttons need its type and id. The dialog cannot
     * be cancelled, so the user must press one of its two buttons.
     */
    private void showCouponDialog(String errorMsg, final CouponVerifyResponse.CouponCert cert) {
		if (couponDialog != null && couponDialog.isShowing()) {
			return;
		}
        if (cert == null) {
            return;
        }
        couponDialog = null;
        couponDialog = DialogFactory.createAlertDialog(getActivity());
        couponDialog.setCancelable(false);
        couponDialog.setCanceledOnTouchOutside(false);
        couponDialog.setMessage(errorMsg);
        final String type = cert.certType;
        final long id = cert.certId;
        // The detail button captures the cert's type and id now; the OK button dismisses the
        // dialog and resumes decoding.
        couponDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.home_coupon_detail_tip), new ResultDetailListener(this, type, id));
        couponDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_ok), new ScanCancelListener(this));
        couponDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so its single button, handled by CameraErrorListener with
     * the host activity, is the only way out.
     */
    private void showCameraError() {
        NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.msg_camera_framework_bug));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.dialog_ok),
                new CameraErrorListener(getActivity()));
        dialog.show();
    }

    /**
     * Makes the viewfinder visible again and forgets the previous result; called on every
     * onResume.
     */
    private void resetViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    /**
     * Creates the views and the objects that live as long as the view: the verifier, result
     * handler, inactivity timer, beep manager and light manager. Camera objects are created in
     * onResume instead.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qrcode_fragment, container, false);
        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        tipView = (TextView) rootView.findViewById(R.id.tipView);
        ViewGroup.LayoutParams lp = tipView.getLayoutParams();
        // lp is the tip view's own params object, so setting its width makes the tip as wide as
        // the viewfinder's layout width.
        lp.width = viewfinderView.getLayoutParams().width;

        presenter = new CouponVerifier(this, getMapiService(), this);

        // 扫描时保持屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        resultHandler = new ScanHandler(this);
        // A freshly inflated view has no surface yet, so the camera must wait for surfaceCreated
        // or the next onResume check.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());
        ambientLightManager = new AmbientLightManager(getActivity());
        return rootView;
    }

    /**
     * Builds a custom title bar: a text button on the right opens photo picking through
     * PhotoClickListener, the left button goes back, and the right image button is hidden.
     */
    @Override
    public TitleBarModel getSource() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView title_name = (TextView) v.findViewById(R.id.title_name);
        title_name.setText(R.string.qr_fragment_title);
        View rightImageBtn = v.findViewById(R.id.right_button_img);
        rightImageBtn.setVisibility(View.GONE);
        TextView right_button = (TextView) v.findViewById(R.id.right_button);
        right_button.setVisibility(View.VISIBLE);
        right_button.setText(R.string.qrcode_photo_text);
        right_button.setOnClickListener(new PhotoClickListener(this));

        TextView left_button = (TextView) v.findViewById(R.id.left_button);
        left_button.setOnClickListener(new BackClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(v);
        return builder.build();
    }


    /**
     * Result 3 shows the coupon dialog with a detail link. Results 1 and 2 show a plain message
     * dialog whose OK button resumes decoding. Any other value shows nothing and does not resume
     * decoding here.
     */
    @Override
    public void onResult(int result, CharSequence message, CouponVerifyResponse.CouponCert couponCert) {
        switch (result) {
            case 3:
                showCouponDialog(message.toString(), couponCert);
                break;
            case 1:
            case 2:
                NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
                dialog.setTitle(null);
                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.setPositiveButton(getString(R.string.dialog_ok), new ScanRetryListener(this));
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * A null result is ignored. Otherwise the inactivity timer is reset, the beep and vibration
     * play, and the text is routed.
     */
    @Override
    public void onScanResult(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (rawResult != null) {
            inactivityTimer.onActivity();
            lastResult = rawResult;
            beepManager.playBeepSoundAndVibrate();
            handleScanResult(rawResult.getText());
        }
    }

    /**
     * Does nothing while decodeHandler is null, for example after onPause and before the camera
     * reopens.
     */
    public void resumeScan() {
        if (decodeHandler != null) {
            // Continue capturing frames.
            decodeHandler.restartPreviewAndDecode();
        }
    }

    @Override
    public Handler getHandler() {
        return decodeHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void clearViewfinder() {
        viewfinderView.clearResultBitmap();
    }


    @Override
    protected String getPageName() {
        return getString(R.string.qr_fragment_title);
    }

    @Override
    protected String getPageTag() {
        return "page_qr_scan";
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Only a successful result for request 100, the photo pick, is handled. The path is resolved
     * from the returned URI, and an empty path is silently ignored. PhotoDecodeTask decodes on a
     * new thread and dismisses the loading message itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        photoPath = FileUtils2.getPathFromUri(getActivity(), data.getData());
                        if (!TextUtils.isEmpty(photoPath)) {
                            showLoadingMessage(getString(R.string.qrcode_photo_scanning), false, null);
                            new Thread(new PhotoDecodeTask(this)).start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any dialog built with the fragment as its listener resumes decoding, whichever button is
     * pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        resumeScan();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * The timer is shut down here, while onPause and onResume only pause and resume it.
     */
    @Override
    public void onDetach() {
        inactivityTimer.shutdown();
        super.onDetach();
    }

    /**
     * The decode handler is quit and set to null before the camera closes, so later resumeScan and
     * sendDecodeResult calls find no handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a live surface the callback is removed, so a late surfaceCreated cannot open the
        // camera while paused. With a surface, the callback stays so that surfaceDestroyed can
        // still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    /**
     * The new CameraManager is handed to the viewfinder and, further down, to the light manager
     * before the camera opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getActivity());
        viewfinderView.setCameraManager(cameraManager);
        // Cleared so that initCamera2 builds a new handler for the new CameraManager.
        decodeHandler = null;
        resetViewfinder();
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        // These resets run after initCamera2 in the hasSurface branch, so a DecodeHandler built
        // there receives the values held before this reset.
        sourceState = ScanState.NONE;
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The flag guard makes a repeated callback a no-op; initCamera2 also returns early if the
     * camera is already open.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    /**
     * Only clears the flag; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

}
