/*
 * Drives the device camera for an ID-card capture screen through one shared helper. A mask view's
 * surface callback opens and configures the camera, then starts preview. takePicture fires a
 * shutter beep and a JPEG callback; that callback stops preview, rotates and crops the JPEG to the
 * on-screen mask, scales it to at most 480 pixels wide and writes it to a file. The camera,
 * preview size, previewing flag, mask view and shutter tone live on the singleton, so a mask view
 * must register before a capture for cropping to happen.
 */
package cn.talreno.esign.tsignlivenesssdk.util.camera_idcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.talreno.esign.tsignlivenesssdk.util.BitmapSaver;
import cn.talreno.esign.tsignlivenesssdk.util.PathUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.CameraUtil;

import java.io.File;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraHelper {
    /**
     * Upper bound on the saved image width in pixels; wider images are scaled down proportionally.
     */
    private final int maxBitmapWidth = 480;
    private final String logTag = CameraHelper.class.getSimpleName();
    private Camera camera;
    private MaskSurfaceView maskView;
    private Camera.Size previewSize;
    /**
     * True between startPreview and stopPreview or release, so stopPreview does nothing when no
     * preview is running.
     */
    private boolean previewing;
    /**
     * Created lazily by the shutter callback and reused for later shots.
     */
    ToneGenerator shutterTone;
    private int jpegQuality = 100;
    /**
     * Applied in configureCamera, after openCamera has already forced the flash off.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    private static CameraHelper instance = null;

    private CameraHelper() {
    }

    /**
     * Lazily creates the helper; synchronized so concurrent first calls share one object. After
     * releaseInstance, the next call builds a fresh helper.
     */
    public static synchronized CameraHelper getInstance() {
         if (instance == null) {
             instance = new CameraHelper();
         }
         return instance;
    }

    /**
     * Runs from the JPEG callback: decodes and crops, scales, writes to the file from PathUtil,
     * then returns that file's path.
     */
    String saveBytesToFile(byte[] data) {
        File file = PathUtil.getImageFile();
        // Decode
        Bitmap origin = decodeAndCrop(data);
        // Scale down
        Bitmap result = scaleDown(origin);

        // Save
        BitmapSaver.saveBitmap(result, file);

        // Recycles the saved bitmap right away to free its pixel memory; when no scaling happened,
        // this is the cropped bitmap itself.
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }

        return file.getAbsolutePath();
    }

    private Bitmap decodeAndCrop(byte[] data) {
        Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap result = origin;
        // A portrait mask view means configureCamera rotated the preview 90 degrees, so the JPEG
        // is rotated the same way before cropping.
        if (maskView != null && maskView.getWidth() < maskView.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(90);
            result = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(),
                    matrix, true);
        }
        if (maskView != null) {
            int[] maskSize = maskView.getMaskSize();
            // Bounds are {maskWidth, maskHeight, viewWidth, viewHeight}; a zero mask width or
            // height skips cropping.
            if (maskSize[0] != 0 && maskSize[1] != 0) {

                int viewWidth = result.getWidth();
                int viewHeight = result.getHeight();
                // Converts view pixels to image pixels using the width ratio for both axes.
                // Example: an image 960 wide over a view 480 wide gives 2.0, so a 400x250 mask
                // becomes an 800x500 crop at x=(960-800)/2=80 and, for a 1280-high image,
                // y=(1280-500)/2=390.
                float widthRadio = viewWidth / (float) (maskSize[2]);

                int x = (int) ((viewWidth - maskSize[0] * widthRadio) / 2.0f);
                int y = (int) ((viewHeight - maskSize[1] * widthRadio) / 2.0f);
                int w = (int) (maskSize[0] * widthRadio);
                int h = (int) (maskSize[1] * widthRadio);

                return Bitmap.createBitmap(result, x, y, w, h);
            }
        }

        return result;
    }

    private void configureCamera(SurfaceHolder holder, int format, int viewWidth, int viewHeight,
            int screenWidth, int screenHeight) {
        try {
            Camera.Parameters parameters = camera.getParameters();

            // Bind camera to surface view
            camera.setPreviewDisplay(holder);
            // A landscape view shows the preview unrotated; a portrait view rotates it 90 degrees.
            if (viewWidth > viewHeight) {
                camera.setDisplayOrientation(0);
            } else {
                camera.setDisplayOrientation(90);
            }

            // 拍摄照片设置
            parameters.set("jpeg-quality", jpegQuality);// 设置照片质量。
            parameters.setPictureFormat(PixelFormat.JPEG); // 设置照片的格式。
            parameters.setFlashMode(flashMode);// 闪光灯

            // 优化照片尺寸、预览尺寸
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // The picture size is chosen from the supported picture sizes, with height and width
            // passed in swapped order. The preview size is then chosen from the supported preview
            // sizes against that picture size's dimensions.
            previewSize = CameraUtil.getOptimalPreviewSize(pictureSizes, viewHeight, viewWidth);
            parameters.setPictureSize(previewSize.width, previewSize.height);// 设置照片的尺寸
            previewSize = CameraUtil.getOptimalPreviewSize(previewSizes, previewSize.width,
                    previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(logTag, "相机参数设置错误");
        }
    }

    final void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Returns the input unchanged when it is null, at most 480 wide, or if scaling throws. For
     * example, an image 960 wide gets a factor of 0.5 on both axes.
     */
    public Bitmap scaleDown(Bitmap bitmap) {
        try {
            if (bitmap != null && bitmap.getWidth() > maxBitmapWidth) {
                float wr = (float) maxBitmapWidth / bitmap.getWidth();
                return BmpUtil.getScaleBitmap(bitmap, wr, wr, true);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }

        return bitmap;
    }

    /**
     * Returns the shared instance field, so calls can chain from getInstance.
     */
    public CameraHelper setMaskView(MaskSurfaceView maskView) {
        this.maskView = maskView;
        return instance;
    }

    /**
     * Requires an open camera; camera is null before openCamera and after release.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public void openCamera(SurfaceHolder holder, int format, int viewWidth, int viewHeight,
            int screenWidth, int screenHeight) {
        // Open Camera
        if (camera != null) {
            camera.release();
        }
        // Camera.open throws if the camera is unavailable; the mask view's surface callback turns
        // that into onCameraError.
        camera = Camera.open();

        // Set flash
        Camera.Parameters parameters = camera.getParameters();
        // Flash off and auto focus are set first; configureCamera then applies the flashMode field
        // on top.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);

        configureCamera(holder, format, viewWidth, viewHeight, screenWidth, screenHeight);
        startPreview();
    }

    // Shutter sound and jpeg listener callback
    public void takePicture(final CaptureCallback callback) {
        // The raw callback is null, so only the shutter beep and the JPEG data are delivered.
        camera.takePicture(new ShutterSoundCallback(this), null, new PictureTakenCallback(this, callback));
    }

    public void release() {
        if (camera != null) {
            if (previewing) {
                stopPreview();
            }
            camera.setPreviewCallback(null);
            previewing = false;
            camera.release();
            // Clearing the field makes later release calls no-ops and marks the helper as closed
            // for openCamera.
            camera = null;
        }
    }

    /**
     * Drops the mask view and the singleton so the next getInstance builds a fresh helper; this
     * does not close the camera, so call release first.
     */
    public void releaseInstance() {
        maskView = null;
        instance = null;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            // Starts one focus pass with no callback; previewing is set afterwards so stopPreview
            // knows a preview is running.
            camera.autoFocus(null);
            previewing = true;
        }
    }
}
