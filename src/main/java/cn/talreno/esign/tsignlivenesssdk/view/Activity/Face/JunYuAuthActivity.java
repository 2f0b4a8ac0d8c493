/*
 * Hosts the JunYu liveness check and receives its start and success events through
 * IJunYuLivenessListener. Success forwards the incoming intent to WaitFaceAllCompareActivity,
 * while back reports failure code 1 before detection starts and code 2 after.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.BaseActivity;
import cn.talreno.tsignlivenesssdkbase.jun_yu.activity.IJunYuLivenessListener;

import org.json.JSONObject;

/**
 * livenessStarted switches from false to true when start() is called and is never reset, so it
 * decides which failure code back reports.
 */
public class JunYuAuthActivity extends BaseActivity implements IJunYuLivenessListener {

    public boolean livenessStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jun_yu_auth);
        // The volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the display awake during detection.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject errorResult = ErrorCodes.buildResult(1, ErrorCodes.messageOf(1));

            // For example, a back press after start() sends code 2 with its message instead of
            // code 1.
            if (livenessStarted) {
                errorResult = ErrorCodes.buildResult(2, ErrorCodes.messageOf(2));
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


        historyButton.setOnClickListener(new JunYuAuthBackClickListener(this));

    }

    @Override
    protected void initView() {
        this.titleText.setText("人脸识别");
        this.titleActionText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void start() {
        livenessStarted = true;
    }

    @Override
    public void success() {
        // Reusing the received intent carries its extras, such as filePath and resultData, which
        // WaitFaceAllCompareActivity reads in initView.
        Intent intent = getIntent();
        intent.setClass(this, WaitFaceAllCompareActivity.class);
        startActivity(intent);
        // Unlike back, success does not touch the result callback; reporting is left to later
        // screens.
        finish();

    }
}
