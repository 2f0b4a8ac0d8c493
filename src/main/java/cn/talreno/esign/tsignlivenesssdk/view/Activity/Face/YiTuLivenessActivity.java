/*
 * Hosts the YiTu liveness check and handles its start and success events through
 * IYiTuLivenessListener. On success it waits one second, then passes the detection frames to
 * FinishWithFramesRunnable. Back reports code 1 if detection has not begun and code 2 once start()
 * has fired, then clears the SDK callbacks and closes.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.BaseActivity;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.IYiTuLivenessListener;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

import org.json.JSONObject;

public class YiTuLivenessActivity extends BaseActivity implements IYiTuLivenessListener {

    /**
     * Set by start() and never cleared; it decides the failure code reported on back.
     */
    public boolean livenessStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yitu_liveness);
        // The volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the display on while detection is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject errorResult = ErrorCodes.buildResult(1, ErrorCodes
                    .messageOf(1));

            // For example, a back press after start() sends code 2 with its message instead of
            // code 1.
            if (livenessStarted) {
                errorResult = ErrorCodes.buildResult(2, ErrorCodes.messageOf
                        (2));
            }
            LivenessSdk.getInstance().getResultCallback().onFail(errorResult);
            LivenessSdk.getInstance().clearCallbacks();
        }
        finish();
        playExitTransition();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {


        historyButton.setOnClickListener(new YiTuBackClickListener(this));

    }

    @Override
    protected void initView() {

        titleActionText.setVisibility(View.INVISIBLE);
        this.titleText.setText("人脸识别");

    }

    @Override
    public void start() {
        livenessStarted = true;
    }

    @Override
    public void success(LivenessDetectionFrames frames) {
        // new Handler() binds to the looper of the thread calling success, so the runnable runs on
        // that thread about 1000 ms later, holding this activity and the frames until then.
        new Handler().postDelayed(new FinishWithFramesRunnable(this, frames), 1000);

    }
}
