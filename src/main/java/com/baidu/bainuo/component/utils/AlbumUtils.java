/*
 * Turns an image chosen by the user into a Base64 JPEG string for a hybrid container callback.
 * queryAlbum and takePhoto each first install an activity-result listener on the container, then
 * request storage and camera permissions and launch the picker or camera with their own request
 * code. The listener resolves the file path, runs convertImgToBase64, and reports either success
 * with type and base64 or a failure code. convertImgToBase64 reads the bounds only, picks an
 * inSampleSize, decodes, crops to the covering size from calculateNewSize, applies EXIF rotation
 * and compresses. takePhoto relies on the static photoFile, which takePhotoFile sets before the
 * camera starts and takePhotoPath reads back.
 */
package com.baidu.bainuo.component.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.bainuo.component.utils.permiso.Permiso;
import com.baidu.tuan.core.util.Log;

import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class AlbumUtils {
    private static final String TAG;
    /**
     * Request codes matched in the result listeners: TAKE_PHONE for the camera, QUERY_ALBUM for
     * the gallery.
     */
    public static final int TAKE_PHONE = 1001;
    public static final int QUERY_ALBUM = 1000;
    /**
     * Fallback target box when the caller passes a non-positive width or height; also the bound
     * for the extra downsampling step.
     */
    private static final int MAX_PIC_WW = 600;
    private static final int MAX_PIC_HH = 600;
    /**
     * Shared static state written by takePhotoFile and read by takePhotoPath, so a second
     * takePhoto before the first result arrives points both at the newer file.
     */
    public static File photoFile = null;

    static {
        TAG = "album";
    }

    /**
     * 图片大小来取恰当的缩小比例
     */
    private static int computeInitialSampleSize(BitmapFactory.Options origin, int minSideLength, int maxNumOfPixels) {
        double w = origin.outWidth;
        double h = origin.outHeight;

        // lowerBound is the factor needed to stay under maxNumOfPixels: 4000x3000 with a limit of
        // 1,000,000 gives ceil(sqrt(12)) = 4; -1 turns the pixel limit off.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength: 4000x3000
        // with 600 gives min(6, 5) = 5; -1 means 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are set and their ranges overlap, upperBound wins, e.g. 5 over 4 in the
        // example above.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 计算采样的缩放比例
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int sizeNum = 1;
        // Small factors round up to a power of two (3 -> 4, 5 -> 8); larger ones round up to a
        // multiple of 8 (9 -> 16, 20 -> 24).
        if (initialSize <= 8) {
            while (sizeNum < initialSize) {
                sizeNum <<= 1;
            }
        } else {
            sizeNum = (initialSize + 7) / 8 * 8;
        }

        return sizeNum;
    }

    /**
     * Returns a single-line Base64 JPEG of the image at path, scaled and cropped to cover imgWidth
     * x imgHeight. It returns an empty string for an empty or missing path or an undecodable file,
     * and null if rotation or compression throws; callers test the result with TextUtils.isEmpty,
     * which covers both.
     */
    public static String convertImgToBase64(String path, final int imgWidth, final int imgHeight, final int quality) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (!FileUtils.fileIsExist(path)) {
            return "";
        }

        // Non-positive sizes fall back to 600, and a quality outside 0..100 becomes 100.
        int ww = imgWidth > 0 ? imgWidth : MAX_PIC_WW;
        int hh = imgHeight > 0 ? imgHeight : MAX_PIC_HH;
        int qq = (quality < 0 || quality > 100) ? 100 : quality;

        Bitmap thumbMap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a zero outWidth or outHeight means the file
        // could not be parsed as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int bWidth = options.outWidth;
        int bHeight = options.outHeight;
        if (bWidth == 0 || bHeight == 0) {
            return "";
        }

        //计算缩放比例
        int scale = 1;
        int[] newSize = new int[2];
        if (ww > 0 && hh > 0) {
            // The sample factor is the source width over the covering width: 4000x3000 into
            // 600x600 gives newSize [800, 600] and scale 4000/800 = 5, which the decoder may round
            // down to a power of two.
            newSize = calculateNewSize(bWidth, bHeight, ww, hh);
            scale = bWidth / newSize[0];
            if (scale < 1)
                scale = 1;
            int d = scale;
            // If no downsampling was chosen but the covering size still exceeds 600 on a side, the
            // smaller 600-based ratio is used instead: 2400x1500 into 1200x1200 gives newSize
            // [1920, 1200] and scale 1, then bw 4 and bh 2, so scale 2.
            if (d == 1 && (newSize[0] > MAX_PIC_WW || newSize[1] > MAX_PIC_HH)) {
                int bw = bWidth / MAX_PIC_WW;
                int bh = bHeight / MAX_PIC_HH;
                int dd = bw >= bh ? bh : bw;
                if (dd <= 0) {
                    dd = 1;
                }
                scale = dd;
            }
        } else {
            int bw = bWidth / MAX_PIC_WW;
            int bh = bHeight / MAX_PIC_HH;
            int dd = bw >= bh ? bh : bw;
            if (dd <= 0) {
                dd = 1;
            }
            scale = dd;
        }

        // The second pass decodes the pixels at the chosen sample factor.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return "";
            }
        } catch (Exception e) {
            Log.e(TAG, "~~~bitmap decode error\n" + e.getMessage());
            return "";
        }
        // Scales and center-crops to exactly newSize; OPTIONS_RECYCLE_INPUT lets the decoded
        // bitmap be freed.
        thumbMap = ThumbnailUtils.extractThumbnail(bitmap, newSize[0], newSize[1],
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // Bitmap转化为字节流
        ByteArrayOutputStream baos = null;
        String resultStr = null;
        byte[] bitmapByte = null;
        try {
            baos = new ByteArrayOutputStream();
            // Rotation runs after cropping, so for a 90 or 270 degree EXIF orientation the output
            // width and height are swapped relative to newSize.
            thumbMap = rotateImage(thumbMap, path);
            thumbMap.compress(Bitmap.CompressFormat.JPEG, qq, baos);
            baos.flush();
            baos.close();
            bitmapByte = baos.toByteArray();
            resultStr = Base64.encodeToString(bitmapByte, Base64.NO_WRAP);

        } catch (Exception e) {
            Log.e(TAG, "~~~bitmap convert base64 error\n" + e.getMessage());
        } finally {
            // A second close is harmless for ByteArrayOutputStream; the bitmap is recycled here
            // because only the encoded string is returned.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
                if (thumbMap != null && !thumbMap.isRecycled()) {
                    thumbMap.recycle();
                    System.gc();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultStr;
    }

    /**
     * 计算新的尺寸
     *
     * @param imgWidth   原始图片的宽度
     * @param imgHeight  原始图片的高度
     * @param width      新限定的宽度
     * @param height     新限定的高度
     * @return [newwidth, newheight]
     */
    @UnitTestAnnotation(checkField = "", targetName = "calculateNewSize")
    private static int[] calculateNewSize(int imgWidth, int imgHeight, int width, int height) {
        // The quotients are compared as doubles, without truncation. The target
        // box is covered rather than fitted: 4000x3000 into 600x600 gives [800, 600], and neither
        // side ever exceeds the source.
        if ((double) imgWidth / width < (double) imgHeight / height) {
            // Multiplying before dividing keeps the aspect ratio in integer math: 3000x4000 into
            // 600x600 gives height 4000*600/3000 = 800, so [600, 800].
            height = imgHeight * width / imgWidth;
        } else {
            width = imgWidth * height / imgHeight;
        }
        return new int[]{width <= imgWidth ? width : imgWidth, height <= imgHeight ? height : imgHeight};
    }

    /**
     * Maps the EXIF orientation tag to the rotation in degrees; mirrored orientations, a missing
     * tag and an unreadable file all give 0.
     */
    public static int getImageRotateDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            //ignore
        }
        return degree;
    }

    /**
     * createBitmap can hand back the same instance, so the input is recycled only when a different
     * bitmap comes back, and callers must use the returned one.
     */
    public static Bitmap doRotateImage(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        if (!b2.equals(bitmap)) {
            bitmap.recycle();
        }
        return b2;
    }

    public static String getFilePathFromContentUri(Uri uri, ContentResolver cr) {
        String path = "";
        String[] columns = {MediaStore.Images.Media.DATA};

        Cursor cursor = null;
        if (uri != null) {
            cursor = cr.query(uri, columns, null, null, null);
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(columns[0]);
                if (index >= 0)
                    path = cursor.getString(index);
            }

            cursor.close();
        }

        if (uri != null && TextUtils.isEmpty(path) && uri.toString().startsWith("file://")) {
            path = uri.toString().replaceFirst("file://", "");
        }

        return path;
    }

    /**
     * Returns null for a null bitmap, the same bitmap when no rotation is needed, or a rotated
     * copy after the original is recycled.
     */
    public static Bitmap rotateImage(Bitmap bitmap, String path) {
        int rotateDegree = getImageRotateDegree(path);
        if (bitmap == null)
            return null;

        if (rotateDegree != 0) {
            Bitmap b = doRotateImage(bitmap, rotateDegree);
            return b;
        }

        return bitmap;
    }

    /**
     * Size of the pixel storage: the allocation size on API 19 and up (it can exceed the visible
     * pixels when a bitmap is reused), the byte count on 12 to 18, and otherwise row bytes times
     * height.
     */
    public static int sizeOf(Bitmap data) {
        if (Build.VERSION.SDK_INT >= 19) {
            return data.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= 12) {
            return data.getByteCount();
        }
        return data.getRowBytes() * data.getHeight();
    }

    public static void queryAlbum(final HybridContainer container, final BaseAction.AsyncCallback callback,
                                  final int imgWidth, final int imgHeight, final int quality) {
        // The listener is installed before the permission prompt, so it is in place before the
        // picker can return.
        container.replaceOnActivityResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results with any other request code are ignored, and the callback is not invoked
                // for them.
                if (requestCode == AlbumUtils.QUERY_ALBUM) {
                    // A cancel reports 50017; a missing intent or an empty Base64 result reports
                    // 50018.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        //取消
                        callback.callback(NativeResponse.fail(50017L, "用户取消操作"));
                    } else if (data != null) {
                        Uri selectImage = data.getData();
                        String filePath = AlbumUtils.getFilePathFromContentUri(selectImage, container
                                .getActivityContext().getContentResolver());
                        String base64 = AlbumUtils.convertImgToBase64(filePath, imgWidth, imgHeight, quality);
                        if (TextUtils.isEmpty(base64)) {
                            callback.callback(NativeResponse.fail(50018L, "读取图片失败"));
                        } else {
                            JsonStrBuilder.ObjBuilder result = JsonStrBuilder.object();
                            String picType = "";
                            try {
                                // The type is the text after the last dot; a path with no dot
                                // yields the whole path, because lastIndexOf returns -1 and
                                // substring then starts at 0.
                                picType = filePath.substring(filePath.lastIndexOf(".") + 1);
                            } catch (Exception e) {
                                //截取文件类型失败
                            }
                            result.put("type", picType);
                            result.put("base64", base64);
                            callback.callback(NativeResponse.success(result.end()));
                        }
                    } else {
                        callback.callback(NativeResponse.fail(50018L, "读取图片失败"));
                    }
                }
            }

        });

        // Both storage and camera permissions are required even for the gallery; on any denial a
        // toast is shown and the callback is never invoked.
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet resultSet) {
                if (resultSet.areAllPermissionsGranted()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    container.startActivityForResult(intent, AlbumUtils.QUERY_ALBUM);
                } else {
                    Toast.makeText(container.getActivityContext(), "权限获取失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                // The rationale step is passed through at once, without showing anything.
                callback.onRationaleProvided();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static void takePhoto(final HybridContainer container, final BaseAction.AsyncCallback callback,
                                 final int imgWidth, final int imgHeight, final int quality) {
        container.replaceOnActivityResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == AlbumUtils.TAKE_PHONE) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        //取消
                        callback.callback(NativeResponse.fail(50017L, "用户取消操作"));
                    } else {
                        // The image location comes from photoFile, set by takePhotoFile when the
                        // camera was launched, not from the result intent.
                        String filePath = AlbumUtils.takePhotoPath();
                        if (TextUtils.isEmpty(filePath)) {
                            callback.callback(NativeResponse.fail(50018L, "读取图片失败"));
                            return;
                        }
                        String base64 = AlbumUtils.convertImgToBase64(filePath, imgWidth, imgHeight, quality);
                        if (TextUtils.isEmpty(base64)) {
                            callback.callback(NativeResponse.fail(50018L, "读取图片失败"));
                        } else {
                            JsonStrBuilder.ObjBuilder result = JsonStrBuilder.object();
                            // The type is fixed to jpg because the camera wrote into the .jpg file
                            // from takePhotoFile, and compress always produces JPEG.
                            result.put("type", "jpg");
                            result.put("base64", base64);
                            callback.callback(NativeResponse.success(result.end()));
                        }
                    }
                }
            }
        });

        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet resultSet) {
                if (resultSet.areAllPermissionsGranted()) {
                    try {
                        // The camera app writes into a fresh takePhotoFile path through a
                        // FileProvider content URI with authority packageName + ".fileprovider";
                        // getUriForFile throws IllegalArgumentException if that authority or path
                        // is not configured.
                        Uri imageUri = FileProvider.getUriForFile(container.getActivityContext(), container
                                .getActivityContext().getPackageName() + ".fileprovider", takePhotoFile());
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        container.startActivityForResult(cameraIntent, AlbumUtils.TAKE_PHONE);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(container.getActivityContext(), "权限获取失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                callback.onRationaleProvided();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Builds a timestamped .jpg path (the file itself is not created) under /baidu/bainuo on
     * mounted external storage, or under the cache's image folder otherwise, and stores it in
     * photoFile.
     */
    public static File takePhotoFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 存储卡存在
            File dcim = new File(Environment.getExternalStorageDirectory(), "/baidu/bainuo");
            if (!dcim.exists()) {
                dcim.mkdirs();
            } else if (!dcim.isDirectory()) {
                // A plain file holding the directory's name is deleted so that the directory can
                // be created.
                dcim.delete();
                dcim.mkdirs();
            }
            photoFile = new File(dcim, System.currentTimeMillis() + ".jpg");
        } else {
            photoFile = new File(DcpsEnv.getContext().getCacheDir(), "image/" + System.currentTimeMillis() + ".jpg");
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }

    /**
     * Returns an empty string until takePhotoFile has run.
     */
    public static String takePhotoPath() {
        return photoFile == null ? "" : photoFile.getPath();
    }

}
