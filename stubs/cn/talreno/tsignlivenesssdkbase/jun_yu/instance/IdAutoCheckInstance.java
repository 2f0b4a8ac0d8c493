// Stand-in for the JunYu face SDK's automatic ID-photo check: while started, each frame is searched
// for the card's portrait through the face engine; a frame whose portrait lies where CheckOfRect
// wants it is kept and reported (1). Ending the check by hand reports 2 with the last frame.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CheckOfRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.GrayBmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

public class IdAutoCheckInstance {
    private static IdAutoCheckInstance instance;

    private Handler handler;
    private boolean init;
    private boolean running;
    private boolean qualified;
    private Bitmap bmpCache;
    private Bitmap lastBmpCache;
    private long lastCheck;

    public static IdAutoCheckInstance getInstance() {
        return instance;
    }

    public static synchronized IdAutoCheckInstance getInstance(Context context) {
        if (instance == null) {
            instance = new IdAutoCheckInstance();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void Init() {
        init = true;
        qualified = false;
        bmpCache = null;
        startThread();
    }

    public synchronized boolean IsInit() {
        return init;
    }

    public synchronized void Release() {
        init = false;
        running = false;
    }

    public synchronized void startThread() {
        running = true;
    }

    public synchronized void exitThread() {
        running = false;
    }

    /**
     * Ends the check now; the last frame is what the user took.
     */
    public synchronized void isFinish(boolean finished) {
        running = false;
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    public synchronized boolean isIdPicQualified() {
        return qualified;
    }

    public synchronized Bitmap getBmpCache() {
        return bmpCache;
    }

    public synchronized Bitmap getLastBmpCache() {
        return lastBmpCache;
    }

    synchronized void putFrame(Bitmap frame) {
        lastBmpCache = frame;
        long now = System.currentTimeMillis();
        if (!running || now - lastCheck < 1000) {
            return;
        }
        lastCheck = now;
        GrayBmpUtil gray = new GrayBmpUtil();
        gray.PutImg(frame);
        OFRect rect = new OFRect();
        if (InvokeSoLib.getInstance().getFacePosSyc(gray.getGrayImg(), gray.getGrayWidth(), gray.getGrayHeight(), rect) != 0) {
            return;
        }
        CheckOfRect bounds = new CheckOfRect(gray.getGrayWidth(), gray.getGrayHeight());
        if (rect.iTop >= bounds.getIdTop() && rect.iBottom <= bounds.getIdBottom()
                && rect.iLeft >= bounds.getIdleft() && rect.iRight <= bounds.getIdRight()) {
            qualified = true;
            bmpCache = frame;
            running = false;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }
}
