// Stand-in for the JunYu face SDK's body (action) check: no engine can judge the actions, so it asks
// for one action (head up), counts its 10 s down and, with no verdict, reports the timeout hint
// (message 0, hint 7). Up to three frames seen meanwhile are kept as the check's photos.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.os.Handler;

import com.junyufr.szt.util.InvokeSoLib;

public class BodyCheckFlowInstance {
    private static final int ACTION_HEAD_UP = 3;
    private static final int ACTION_SECONDS = 10;
    private static final int MAX_PHOTOS = 3;
    private static BodyCheckFlowInstance instance;

    private final Context context;
    private Handler handler;
    private boolean init;
    private int secondsLeft;
    private int photos;

    private BodyCheckFlowInstance(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BodyCheckFlowInstance getInstance() {
        return instance;
    }

    public static synchronized BodyCheckFlowInstance getInstance(Context context) {
        if (instance == null) {
            instance = new BodyCheckFlowInstance(context);
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean IsInit() {
        return init;
    }

    public synchronized void Init() {
        init = true;
        photos = 0;
        secondsLeft = ACTION_SECONDS;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, ACTION_HEAD_UP));
            handler.postDelayed(tick, 1000);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (BodyCheckFlowInstance.this) {
                if (!init || handler == null) {
                    return;
                }
                secondsLeft--;
                handler.sendMessage(handler.obtainMessage(6, secondsLeft));
                if (secondsLeft > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    init = false;
                    handler.sendMessage(handler.obtainMessage(0, 7));
                }
            }
        }
    };

    synchronized void putFrame(byte[] nv21, int width, int height) {
        if (init && photos < MAX_PHOTOS) {
            photos++;
            InvokeSoLib.getInstance().addPhotoNV21Buffer(nv21, width, height);
        }
    }

    /**
     * Plays the prompt of a sound id.
     */
    public void PlaySoundChanged(int soundId, int loop) {
        PlaySoundInstance sound = PlaySoundInstance.getInstance(context);
        sound.play("junyu_sound_" + soundId, loop != 0);
    }

    public synchronized void Release() {
        init = false;
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }
}
