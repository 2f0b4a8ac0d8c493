/*
 * Decodes, rotates and JPEG-encodes bitmaps, sampling file decodes down to a requested size or the
 * screen size to limit memory use. fixOrientation chains these steps: it reads a file's EXIF
 * orientation, decodes the file at screen size, rotates it and writes it back over the same path.
 */
package com.baidu.tuan.business.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Bitmap 工具类
 */
@SuppressWarnings("unused")
public class BitmapUtils {
    /**
     * 根据需要的尺寸计算BitmapFactory.Options的sampleSize
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // The options must come from a bounds-only decode so that outWidth and outHeight hold the
        // image size. The false argument turns off rounding the sample size to a power of two.
        return ImageSizeUtils.computeImageSampleSize(new ImageSize(options.outWidth,
                options.outHeight), new ImageSize(reqWidth, reqHeight), ViewScaleType.FIT_INSIDE,
                false);
    }

    /**
     * 旋转Bitmap，可选择回收原始bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean shouldRecycle) {
        // A null or recycled bitmap, or zero degrees, is returned as it is and is not recycled
        // here. The source is recycled only after createBitmap has produced the copy, which is
        // rotated about the centre with filtering on.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (degrees != 0) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                Bitmap result =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                rotateMatrix, true);
                if (shouldRecycle) {
                    bitmap.recycle();
                }
                return result;
            }
        }

        return bitmap;
    }

    /**
     * 从可用内存的角度对大图片进行解析，使用屏幕大小作为可用宽高来规避OOM。
     */
    public static Bitmap decodeFile(String file) {
        // The screen width and height stored in preferences serve as the target size.
        return decodeFileScaled(file, BUApplication.getPreference().getDeviceWidth(),
                BUApplication.getPreference().getDeviceHeight());
    }

    /**
     * 按指定宽高采样解码图片文件
     */
    public static synchronized Bitmap decodeFileScaled(String file, int reqWidth, int reqHeight) {
        // Two passes share these options: the first, with inJustDecodeBounds set, only fills in
        // the image size without allocating pixels, and the second decodes with the computed
        // sample size.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file, opt);

        // Both sizes must be positive to be used. Otherwise the fixed sample size of 2 halves each
        // side, which decodes about a quarter of the pixels. A file that cannot be decoded yields
        // null.
        if (reqWidth > 0 && reqHeight > 0) {
            opt.inSampleSize = computeSampleSize(opt, reqWidth, reqHeight);
        } else {
            // 未指定有效宽高时使用固定的采样率
            opt.inSampleSize = 2;
        }

        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, opt);
    }

    /**
     * Decodes at full size with no sampling; null data returns null.
     */
    public static Bitmap decodeByteArray(byte[] data) {
        if (data == null) {
            return null;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
    }

    /**
     * 将Bitmap压缩为JPG
     *
     * @param bitmap 输入的原始Bitmap
     * @param recycle 是否要手动回收原始Bitmap
     */
    public static byte[] compressToJpeg(Bitmap bitmap, boolean recycle) {
        // Encodes at JPEG quality 100. Returns null when the bitmap is null or compression throws,
        // and closes the stream in every case. With recycle set, the caller's bitmap is unusable
        // afterwards.
        ByteArrayOutputStream outStream = null;
        byte[] toUpload = null;
        if (bitmap != null) {
            try {
                outStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                if (recycle) {
                    bitmap.recycle();
                }
                toUpload = outStream.toByteArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return toUpload;
    }

    public static void fixOrientation(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        try {
            // 根据拍摄时的方向和Bitmap方向决定旋转的角度
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // A missing tag reads as ORIENTATION_NORMAL. Only the three pure rotation values lead
            // to a rewrite; normal, mirrored and transposed values leave the file untouched.
            int orientation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            int degrees = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }

            // The image is decoded at screen size, so the rewritten file can have fewer pixels
            // than the original.
            if (degrees != 0) {
                // 存在角度值不为0，表示需要进行旋转
                Bitmap srcBitmap = BitmapUtils.decodeFile(imagePath);

                // 对Bitmap进行旋转并替换原始文件
                Bitmap bmp = BitmapUtils.rotateBitmap(srcBitmap, degrees, true);
                // A null here means the decode failed, for example on an unreadable file.
                if (bmp == null) {
                    return;
                }
                FileOutputStream fos = new FileOutputStream(imagePath);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                bmp.recycle();
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
