/*
 * The user name arrives as an intent extra from the register screen and is only logged when
 * detection starts. On success a long toast is shown and the activity finishes, without using the
 * frames or returning a result.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.yi_tu.register.SampleRegisterActivity;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

/**
 * The sample's liveness check for a registered user: it hosts the liveness fragment and reports
 * the outcome.
 */
public class SampleStartActivity extends Activity implements IYiTuLivenessListener {
    public static final String TAG = SampleStartActivity.class.getSimpleName();
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra; it is used only in the log line.
        mUsername = getIntent().getStringExtra(SampleRegisterActivity.EXTRA_USERNAME);
        setContentView(R.layout.activity_yitu_liveness);
    }

    @Override
    public void start() {
        Log.i(TAG, "liveness started for " + mUsername);
    }

    @Override
    public void success(LivenessDetectionFrames frames) {
        Toast.makeText(this, "活体检测通过", Toast.LENGTH_LONG).show();
        // The frames are not passed on, so the screen that started this one receives nothing from
        // it.
        finish();
    }
}
