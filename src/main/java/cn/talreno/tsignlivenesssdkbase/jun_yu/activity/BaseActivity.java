/*
 * Base for the activities in this package. onCreate keeps the screen on and, when their
 * no-argument getInstance returns null, sets up CollectInfoInstance and SaveTestPhotoInstance with
 * this activity; onResume forces portrait. The first onStart runs initBaseView, initView,
 * setListener and initData in that order, once per instance. Subclasses call setContentView after
 * super.onCreate, so deferring these hooks to onStart lets them find their views. Every
 * startActivity call fades between screens, and isFastClick gives a one-second click debounce
 * shared by all screens.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SaveTestPhotoInstance;

public abstract class BaseActivity extends Activity {
    /**
     * Static, so one timestamp is shared by every screen; starting at 0 lets the first click pass.
     */
    private static long lastClickTime = 0;// 上次点击时间，用于判断快速点击
    protected final String TAG = this.getClass().getSimpleName() + ":devuser";
    protected TextView mTitleText;
    protected LinearLayout mTitleLlRight;
    protected ImageView mTitleIvRight, mTitlePrev;
    protected TextView mTitleNext;
    /**
     * Set on the first onStart so a screen brought back from the background is not set up a second
     * time.
     */
    private boolean mInitBaseItem = false;

    /**
     * Returns true for a click less than 1000 ms after the last accepted one, and a rejected click
     * does not move the mark. Example: a click at 5000 is accepted, one at 5600 is rejected, and
     * one at 6100 passes (1100 ms later) and becomes the new mark.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    protected void initBaseView() {
        // Only wired when a subclass has assigned mTitlePrev before its first onStart.
        if (mTitlePrev != null) {
            mTitlePrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (CollectInfoInstance.getInstance() == null)
            CollectInfoInstance.getInstance(this);
        if (SaveTestPhotoInstance.getInstance() == null)
            SaveTestPhotoInstance.getInstance(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs from onStart rather than onCreate so that a subclass's setContentView, which
        // follows super.onCreate, has already happened.
        if (!mInitBaseItem) {
            mInitBaseItem = true;
            initBaseView();
            initView();
            setListener();
            initData();
        }
    }

    protected abstract void setListener();


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
