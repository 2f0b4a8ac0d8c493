// Stand-in for the JunYu face SDK's environment self-check: every frame (at most one a second) is
// searched for a face through the face engine; a frame with a face is kept and reported with 0x71,
// a frame without one with 0x72 and a hint.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.GrayBmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

public class PictureSelfCheckInstance {
    static final int PICTURE_AUTO_SUCCESS = 0x71;
    static final int PICTURE_AUTO_FAIL = 0x72;
    private static PictureSelfCheckInstance instance;

    private Handler handler;
    private boolean init;
    private Bitmap bmpCache;
    private long lastCheck;

    public static PictureSelfCheckInstance getInstance() {
        return instance;
    }

    public static synchronized PictureSelfCheckInstance getInstance(Context context) {
        if (instance == null) {
            instance = new PictureSelfCheckInstance();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void Init() {
        init = true;
        bmpCache = null;
        lastCheck = 0;
    }

    public synchronized boolean IsInit() {
        return init;
    }

    public synchronized void Release() {
        init = false;
    }

    public synchronized Bitmap getBmpCache() {
        return bmpCache;
    }

    synchronized void putFrame(byte[] nv21, int width, int height) {
        long now = System.currentTimeMillis();
        if (!init || now - lastCheck < 1000) {
            return;
        }
        lastCheck = now;
        Bitmap frame = FrameConverter.toBitmap(nv21, width, height, -90);
        if (frame == null) {
            return;
        }
        GrayBmpUtil gray = new GrayBmpUtil();
        gray.PutImg(frame);
        int found = InvokeSoLib.getInstance().getFacePosSyc(gray.getGrayImg(), gray.getGrayWidth(), gray.getGrayHeight(), new OFRect());
        if (handler == null) {
            return;
        }
        if (found == 0) {
            bmpCache = frame;
            init = false;
            handler.sendEmptyMessage(PICTURE_AUTO_SUCCESS);
        } else {
            handler.sendMessage(handler.obtainMessage(PICTURE_AUTO_FAIL, "请将人脸置于框内"));
        }
    }
}
