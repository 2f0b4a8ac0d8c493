/*
 * Shrinks picked images into small JPEG copies in a cache folder. getCompressImage reads the
 * shared static quality setting, picks a size target in KB and calls compress. compress skips
 * files already under the target unless they are HEIF. Otherwise it decodes a sample sized to the
 * screen, lowers the JPEG quality until the bytes fit, and writes them to a new file under
 * basePath. deleteTemp removes that whole folder.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.tuan.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

/**
 * @describe 图片压缩的辅助类（本质原理是压缩质量）
 */
public class ImageCompressHelper {
    // 低品质
    private static final int PIC_KB_LOW = 100;
    // 中品质
    private static final int PIC_KB_MID = 300;
    private static final String TAG = "comp_image";
    /**
     * A value of 0 turns compression off, 1 selects the 300 KB target, and any other nonzero value
     * selects the 100 KB target.
     */
    public static int mQuality = 0;
    // 压缩图片的缓存目录
    public static final File basePath = new File(DcpsEnv.getContext().getCacheDir(), "imageCache");

    private static boolean checkHeif(String puri) {
        boolean heif = false;
        if (!TextUtils.isEmpty(puri)) {
            // The check is a plain suffix match on the lowercased path, so HEIC and HEIF files are
            // re-encoded as JPEG even when they are small.
            if (puri.toLowerCase(Locale.US).endsWith("heic")) {
                heif = true;
            } else if (puri.toLowerCase(Locale.US).endsWith("heif")) {
                heif = true;
            }
        }

        return heif;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        // Example: a 4000x3000 image with maxNumOfPixels 2,000,000 gives ceil(sqrt(6)) = 3. With
        // minSideLength -1 the upper bound is 128, so the method returns 3.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / (double) minSideLength), Math
                .floor(h / (double) minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1;
            } else {
                // When only a minimum side is given, the value taken from the side ratio is
                // returned.
                return minSideLength == -1 ? lowerBound : upperBound;
            }
        }
    }

    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Results of 8 or less round up to a power of two, so 3 becomes 4. Larger results round up
        // to a multiple of 8, so 13 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;

            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static void deleteTemp() {
        doDelete(basePath);
    }

    /**
     * The method recurses into folders and deletes the starting folder as well, so basePath itself
     * disappears. writeIntoCompressFile creates it again with mkdirs.
     */
    private static void doDelete(File f) {
        if (null != f && f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else {
                String[] children = f.list();
                if (children == null || children.length == 0) {
                    f.delete();
                } else {
                    File[] files = f.listFiles();
                    if (files == null) {
                        f.delete();
                    } else {
                        for (int i = 0; i < files.length; i++) {
                            doDelete(files[i]);
                            files[i].delete();
                        }
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * The original uri is returned when mQuality is 0, or when compress returns null because the
     * file is missing or already small, or because decoding or writing failed.
     */
    public static String getCompressImage(String uri) {
        // mQuality 为 0 时不压缩
        if (mQuality != 0) {
            int size = PIC_KB_LOW;

            if (mQuality == 1) {
                size = PIC_KB_MID;
            }

            File file = new File(uri);
            String newUri = compress(file, size);
            if (null != newUri) {
                uri = newUri;
                Log.i(TAG, "压缩后cache的图片路径：" + uri);
            }
        }

        return uri;
    }

    public static Pair<Integer, Integer> getImageSize(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        // The pair is ordered height first, then width. When the bounds cannot be decoded,
        // BitmapFactory leaves both values at -1.
        return new Pair<Integer, Integer>(options.outHeight, options.outWidth);
    }

    public static Bitmap getSampleBitmap(File file, int maxWight, int maxHeight) {
        if ((null == file) || !file.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // The screen area is the pixel budget. For example, a 1080x1920 screen gives 2,073,600
        // pixels. A 4000x3000 photo then gets an initial size of 3, rounded to 4, and decodes at
        // 1000x750.
        options.inSampleSize = computeSampleSize(options, -1, maxWight * maxHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e1) {
            // Running out of memory returns null, so compress gives up and the caller keeps the
            // original file.
            return null;
        }
    }

    public static void setmQuality(int mQuality) {
        ImageCompressHelper.mQuality = mQuality;
    }

    /**
     * @describe 将压缩后的图片，写入临时文件夹
     */
    public static String writeIntoCompressFile(byte[] data) {
        FileOutputStream stream = null;
        File file = null;
        String path = null;
        try {
            if (!basePath.exists()) {
                basePath.mkdirs();
            }

            // 产生一个随机基数
            Random random = new Random(System.currentTimeMillis());

            // nextInt(0xF000) + 0x1000 falls between 0x1000 and 0xFFFF, so every name is exactly
            // four hex digits.
            String fileName = Integer.toHexString(random.nextInt(0xF000) + 0x001000);
            file = new File(basePath, fileName + ".jpg");
            path = file.getAbsolutePath();
            stream = new FileOutputStream(file);
            stream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns a null path, and getCompressImage then falls back to the
            // original uri.
            path = null;
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    /**
     * @describe 压缩图片方法
     */
    public static String compress(File file, int max) {
        String filePath;
        if ((null == file) || !file.exists()) {
            return null;
        }

        long len = file.length();
        // The limit is in bytes: with max 100 it is 102,400. Files below it are left alone unless
        // they are HEIF.
        if (len < max * 1024) {
            if (!checkHeif(file.getAbsolutePath())) {
                Log.i(TAG, "原始的图片大小：" + len);
                return null;
            }
        }

        // 获取当前设备信息
        DisplayMetrics dm = DcpsEnv.getContext().getResources().getDisplayMetrics();
        // 将properties传入，进行压缩至适合的大小
        Bitmap bm = getSampleBitmap(file, dm.widthPixels, dm.heightPixels);
        if (null == bm) {
            return null;
        }

        // 初始化一个ByteArrayOutputStream
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // 迭代压缩
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, stream);
        // Quality drops by 3 per pass from 100 until the output fits under max KB or quality reaches 1.
        while (stream.size() > max * 1024 && options > 3) {
            stream.reset();
            options -= 3;
            bm.compress(Bitmap.CompressFormat.JPEG, options, stream);
        }

        // The bitmap is freed as soon as the JPEG bytes exist, since only the bytes are written
        // out.
        if (null != bm && !bm.isRecycled()) {
            bm.recycle();
        }

        byte[] bytes = stream.toByteArray();
        Log.i(TAG, "原始的图片大小：" + len + ", 压缩后的图片的大小：" + bytes.length);

        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        filePath = writeIntoCompressFile(bytes);
        return filePath;
    }
}
