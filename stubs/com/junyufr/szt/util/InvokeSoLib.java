// Stand-in for the JunYu native face engine: face search is handed to Android's FaceDetector; the
// body check keeps the photos and the self photo it is given, and packs them as its data buffer.
package com.junyufr.szt.util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFDataParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InvokeSoLib {
    private static final InvokeSoLib INSTANCE = new InvokeSoLib();

    private final List<NV21PhotoBufParam> photos = new ArrayList<>();
    private final List<byte[]> jpgPhotos = new ArrayList<>();
    private byte[] selfPhoto;

    public static InvokeSoLib getInstance() {
        return INSTANCE;
    }

    /**
     * Drops everything the previous check kept.
     */
    public synchronized void Init() {
        photos.clear();
        jpgPhotos.clear();
        selfPhoto = null;
    }

    /**
     * Finds a face in an 8-bit gray image: 0 and the face's box, or -1 when there is none.
     */
    public int getFacePosSyc(byte[] gray, int width, int height, OFRect rect) {
        if (gray == null || width < 2 || height < 2) {
            return -1;
        }
        // FaceDetector wants an RGB_565 bitmap of even width
        int w = width & ~1;
        int[] pixels = new int[w * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < w; x++) {
                int g = gray[y * width + x] & 0xff;
                pixels[y * w + x] = 0xff000000 | (g << 16) | (g << 8) | g;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, height, Bitmap.Config.RGB_565);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(w, height, 1).findFaces(bitmap, faces);
        bitmap.recycle();
        if (found < 1 || faces[0] == null) {
            return -1;
        }
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        float eyes = faces[0].eyesDistance();
        rect.iLeft = (int) (mid.x - eyes);
        rect.iRight = (int) (mid.x + eyes);
        rect.iTop = (int) (mid.y - eyes);
        rect.iBottom = (int) (mid.y + eyes * 1.5f);
        return 0;
    }

    /**
     * Keeps one frame of the body check as a photo.
     */
    public synchronized void addPhotoNV21Buffer(byte[] nv21, int width, int height) {
        NV21PhotoBufParam param = new NV21PhotoBufParam();
        param.FeatureBuf = nv21.clone();
        param.iWidth = width;
        param.iHeight = height;
        photos.add(param);
        jpgPhotos.add(null);
    }

    public synchronized int getOFPhotoNum() {
        return photos.size();
    }

    public synchronized void getPhotoNV21Buffer(int index, NV21PhotoBufParam out) {
        if (index >= 0 && index < photos.size()) {
            NV21PhotoBufParam p = photos.get(index);
            out.FeatureBuf = p.FeatureBuf;
            out.iWidth = p.iWidth;
            out.iHeight = p.iHeight;
        }
    }

    public synchronized void setPhotoJpgBuffer(int index, byte[] jpg) {
        if (index >= 0 && index < jpgPhotos.size()) {
            jpgPhotos.set(index, jpg);
        }
    }

    public synchronized void setSelfPhotoJpgBuffer(byte[] jpg) {
        selfPhoto = jpg;
    }

    /**
     * The check's data: the self photo and then every photo, each as a 4-byte length and its JPEG.
     */
    public synchronized void getDataBuffer(OFDataParam out) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        writeBlock(buffer, selfPhoto);
        for (byte[] jpg : jpgPhotos) {
            writeBlock(buffer, jpg);
        }
        out.DataBuf = buffer.toByteArray();
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] block) {
        int n = block == null ? 0 : block.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        if (n > 0) {
            out.write(block, 0, n);
        }
    }
}
