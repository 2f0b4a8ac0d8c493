/*
 * ID-card recognition intro screen: binds its views, applies the theme, and on each resume
 * re-initialises the shared CollectInfoInstance. The start button leads to IdCardAutoActivity, and
 * the history button uses FaceStep1BackClickListener. Back and onNewIntent both report failure
 * code 1 to the LivenessSdk result callback, clear the callbacks, then finish with the exit
 * transition.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.bean.theme.ThemeConfig;
import cn.talreno.esign.tsignlivenesssdk.enums.IconType;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.util.ImageRecycler;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.BaseActivity;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

import org.json.JSONObject;

public class FaceStep1Activity extends BaseActivity {

    private Button startButton;
    private ImageView imageView;
    private ImageView logoIcon;
    private TextView logoText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step1);
    }

    /**
     * Reads colours and logo mode from the SDK ThemeConfig. Any exception, such as missing
     * settings or unbound views, is swallowed and the layout defaults stay.
     */
    private void applyTheme() {
        try {
            ThemeConfig settings = LivenessSdk.getInstance().getSettings();
            startButton.setBackgroundResource(R.drawable.tsign_selector_login_button);
            startButton.setBackgroundResource(settings.getButtonBackground());
            // Only one logo view is made visible. IconType.none leaves both views as the layout
            // defines them.
            if (settings.getIcon() == IconType.text) {
                logoText.setVisibility(View.VISIBLE);
            } else if (settings.getIcon() == IconType.icon) {
                logoIcon.setVisibility(View.VISIBLE);
            } else if (settings.getIcon() == IconType.none) {

            }

        } catch (Exception e) {

        }
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initData() {
        // These lookups must come before applyTheme, which dereferences startButton, logoText and
        // logoIcon.
        startButton = (Button) findViewById(R.id.btn_start);
        imageView = (ImageView) findViewById(R.id.image);
        logoIcon = (ImageView) findViewById(R.id.iv_logoIcon);
        logoText = (TextView) findViewById(R.id.tv_logoText);
        applyTheme();
    }

    /**
     * 列如button 等的监听事件
     */
    @Override
    protected void initListeners() {
        // historyButton is inherited from BaseActivity.
        startButton.setOnClickListener(new IdCardNavigateListener(this));
        historyButton.setOnClickListener(new FaceStep1BackClickListener(this));
    }

    /**
     * 初始化view 例如textView 等
     */
    @Override
    protected void initView() {
        this.titleText.setText("身份证识别");
        this.titleActionText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Reporting is skipped when no callback is registered, but the screen still finishes.
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject errorResult = ErrorCodes.buildResult(1, ErrorCodes.messageOf(1));
            LivenessSdk.getInstance().getResultCallback().onFail(errorResult);
            // Clearing right after reporting keeps a later screen from delivering a second result
            // to the same caller.
            LivenessSdk.getInstance().clearCallbacks();
        }
        finish();
        playExitTransition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInstance(this) creates the singleton when it is missing. The no-argument getInstance
        // after it then returns a non-null instance.
        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(this);
        }
        // Init runs on every resume, not only the first, so returning to this screen resets the
        // collected state.
        CollectInfoInstance.getInstance().Init();

    }

    @Override
    protected void onDestroy() {
        Log.d(this.logTag, "onDestroy");
        // Releases the image view's bitmap before the activity is torn down.
        ImageRecycler.recycle(this.imageView);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running instance counts as a cancellation with code 1,
        // and the instance then closes.
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject errorResult = ErrorCodes.buildResult(1, ErrorCodes
                    .messageOf(1));
            LivenessSdk.getInstance().getResultCallback().onFail(errorResult);
            LivenessSdk.getInstance().clearCallbacks();
        }
        finish();
        playExitTransition();
    }
}
