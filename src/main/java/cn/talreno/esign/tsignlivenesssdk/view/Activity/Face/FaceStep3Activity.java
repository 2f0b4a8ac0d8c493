package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.bean.theme.ThemeConfig;
import cn.talreno.esign.tsignlivenesssdk.bean.VerifyRecord;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.util.IdCardValidator;
import cn.talreno.esign.tsignlivenesssdk.util.NameValidator;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.BaseActivity;
import cn.talreno.network.util.common.StringUtils;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Confirmation screen for the name and ID number. When the validity check is enabled it shows the
 * card's validity and flags an expired card in red.
 */
public class FaceStep3Activity extends BaseActivity {


    Button startButton;
    /**
     * the tip text
     */
    private TextView tipText;
    /**
     * the name input
     */
    EditText nameInput;
    /**
     * the id number input
     **/
    EditText idNoInput;
    /*
    * cached validity check result
    * */
    private Boolean validCache = null;
    private LinearLayout validityLayout;
    private VerifyRecord resultData;
    private TextView validityText;

    /**
     * apply the custom style fort the view
     */
    private void applyTheme() {
        // A zero setting means not configured and keeps the layout default. Any exception leaves
        // the button as laid out.
        try {
            ThemeConfig settings = LivenessSdk.getInstance().getSettings();

            //button background configured
            if (settings.getButtonBackground() != 0) {
                startButton.setBackgroundResource(settings.getButtonBackground());
            }

            //button text color configured
            if (settings.getBackgroundColor() != 0) {
                // The text color comes from getBackgroundColor() and is resolved as a color
                // resource id.
                startButton.setTextColor(getResources().getColor(settings.getBackgroundColor()));
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * check if current date after the certificate validation
     *
     * @return if within the valid date
     */
    final boolean isWithinValidity() {
        //check if there is any cache data,if not ,then do validation
        if (validCache != null) {
            // Once validCache is set, which only initView does, this result is fixed for the life
            // of the activity, even if the end date passes meanwhile.
            return validCache;
        }
        if (LivenessSdk.getInstance().getConfig().isValidityCheckEnabled()) {
            String valid = resultData.getNextProvider();
            boolean isValid = false;
            //valid data is not null
            if (valid != null) {
                // The validity must split on "-" into exactly two parts. Anything else, such as a
                // single date, counts as invalid.
                String[] range = valid.split("-");
                //is valid format
                if (range.length == 2) {
                    String dateStr = range[1];
                    //create date format
                    SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");


                    // An end date that cannot be parsed leaves isValid false, unless it holds no
                    // digit at all, which marks a card without an end date.
                    try {
                        Date data = df.parse(dateStr);
                        //compare date if date after current date ,then return true
                        isValid = new Date().compareTo(data) < 0;
                    } catch (ParseException e) {
                        isValid = !dateStr.matches(".*\\d.*");
                    }
                }
            }
            return isValid;
        } else {
            // With the check disabled every card counts as valid, and no validity text is shown.
            return true;
        }

    }

    /**
     * Check if the input message is right
     *
     * @return if the format is valid
     */
    final boolean isInputValid(){
        // The ID number passes only when the formatter returns an empty result. The name must be
        // non-empty and accepted by NameValidator.
        return StringUtils.isEmpty(new IdCardValidator().validate(idNoInput.getText().toString()))

                &&
                //check if there is name
                !StringUtils.isEmpty(nameInput.getText().toString())
                        &&
                        //check if name is valid
                        NameValidator.isValid(nameInput.getText().toString());
    }

    /**
     * show confirm dialog box to check if the input message is right
     */
    final void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确认身份信息无误?")
                .setPositiveButton("确定", new FaceStep3ConfirmListener(this))
                .setNegativeButton("取消", new FaceStep3DismissListener(this))
                .create().show();
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initData() {
        startButton = (Button) findViewById(R.id.btn_start);
        nameInput = (EditText) findViewById(R.id.etName);
        idNoInput = (EditText) findViewById(R.id.etIdNo);
        validityText = (TextView) findViewById(R.id.tvValidity);
        validityLayout = (LinearLayout) findViewById(R.id.ll_validity);
        tipText = (TextView) findViewById(R.id.tvTip);
        applyTheme();
    }

    /**
     * 列如button 等的监听事件
     */
    @Override
    protected void initListeners() {

        startButton.setOnClickListener(new FaceStep3NextClickListener(this));

        titleActionText.setOnClickListener(new FaceStep3BackClickListener(this));

        // One watcher serves both fields, so a change in either runs the same handling.
        InputTextWatcher watcher = new InputTextWatcher(this);
        //add character length listener
        idNoInput.addTextChangedListener(watcher);
        //add character length listener
        nameInput.addTextChangedListener(watcher);

    }

    /**
     * 初始化view 例如textView 等
     */
    @Override
    protected void initView() {
        historyButton.setVisibility(View.INVISIBLE);
        titleActionText.setText("关闭");
        nameInput.setText(resultData.getEvidenceId());
        idNoInput.setText(resultData.getName());
        if (LivenessSdk.getInstance().getConfig().isValidityCheckEnabled()) {
            validityLayout.setVisibility(View.VISIBLE);
            validityText.setText(resultData.getNextProvider());
            // Stored so that later calls to isWithinValidity return this result without parsing
            // again.
            validCache = isWithinValidity();
            if (!validCache) {
                //set the font color to red
                tipText.setText("身份证已过有效期");
                tipText.setTextColor(getResources().getColor(R.color.tsign_red));
            }
        }

        this.titleText.setText("身份信息确认");

    }

    @Override
    public void onBackPressed() {
        // Reports code 1 once and clears the callbacks before closing.
        if (LivenessSdk.getInstance().getResultCallback() != null) {
            JSONObject errorResult = ErrorCodes.buildResult(1, ErrorCodes.messageOf(1));

            LivenessSdk.getInstance().getResultCallback().onFail(errorResult);
            LivenessSdk.getInstance().clearCallbacks();
        }
        finish();
        playExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step3);

        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(this);
        }
        // Later code dereferences resultData without a null check, so the starting intent must
        // carry a VerifyRecord under "resultData".
        resultData = (VerifyRecord) getIntent().getSerializableExtra("resultData");
    }
}
