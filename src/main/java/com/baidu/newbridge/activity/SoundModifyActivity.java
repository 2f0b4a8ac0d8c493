/*
 * Settings screen for notification sound and vibration, in one of two modes chosen by the
 * MODIFY_TYPE extra: new messages (1000) or visitors (1001). Each mode reads and writes its own
 * preference keys and mirrors changes into BridgeApplication.settings and SettingsLogic. Tapping
 * the sound row opens SelectVoiceActivity in the same mode. The name it returns is saved under the
 * mode's sound-name key and shown here.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.logic.SettingsLogic;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.component.UISwitchButton;

public class SoundModifyActivity extends BaseFragActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private UISwitchButton newMsgSwitch, shockSwitch;
    private ViewGroup soundDesLayout;
    private TextView soundNameText;
    /**
     * Vibrator pattern in milliseconds: wait 100, vibrate 400, wait 100, vibrate 400, so one
     * second in total; with repeat -1 it plays once.
     */
    private long[] vibratePattern = {100,400,100,400};
    private Vibrator vibrator;

    /**
     * Starts as the new-message mode and is replaced in init by the intent extra.
     */
    private int modifyType = SOUND_MODIFY_NEW_MSG;
    private static final int SOUND_MODIFY_NEW_MSG = 1000;
    private static final int SOUND_MODIFY_VISITOR = 1001;

    @Override
    protected void init() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        modifyType = getIntent().getIntExtra("MODIFY_TYPE",
                SOUND_MODIFY_NEW_MSG);

        newMsgSwitch = (UISwitchButton) findViewById(R.id.swbutton4);
        shockSwitch = (UISwitchButton) findViewById(R.id.swbutton5);
        newMsgSwitch.setChecked(true);
        soundDesLayout = (ViewGroup) findViewById(R.id.layout_sound_des);
        soundNameText = (TextView) findViewById(R.id.sound_name);
        soundDesLayout.setOnClickListener(this);

        // 启动开关设置
        boolean vibrationSetting, soundSetting;
        // Both modes default to on when no preference has been saved yet.
        if (modifyType == SOUND_MODIFY_NEW_MSG) {
            // 分别取得两个配置
            vibrationSetting = PrefsUtils.getBoolean2("vibrator_setting", true);
            soundSetting = PrefsUtils.getBoolean2("sound_setting", true);
        } else {
            vibrationSetting = PrefsUtils.getBoolean2("visitor_vibrator_setting", true);
            soundSetting = PrefsUtils.getBoolean2("visitor_sound_setting", true);
        }
        // The saved state is applied before the listeners are attached, so restoring it writes no
        // preferences and does not vibrate.
        newMsgSwitch.setChecked(soundSetting);
        shockSwitch.setChecked(vibrationSetting);
        this.newMsgSwitch.setOnCheckedChangeListener(this);
        this.shockSwitch.setOnCheckedChangeListener(this);
        // 此处对titleLayout布局进行修改替换设不设按钮，下同
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.sound_modify_titlelayout);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleLayout.addLeftImageTag(R.drawable.back_icon);
        titleLayout.addLeftTitle("访客通知");
        // In new-message mode a second left title is added after the visitor one.
        if (modifyType == SOUND_MODIFY_NEW_MSG) {
            titleLayout.addLeftTitle("新消息通知");
        }
        titleLayout.setLeftLayoutListener(new SoundModifyFinishClickListener(this));
        String soundName = null;
        if (modifyType == SOUND_MODIFY_NEW_MSG) {
            soundName = PrefsUtils.getString2("sound_name_msg", "");
        } else if (modifyType == SOUND_MODIFY_VISITOR) {
            soundName = PrefsUtils.getString2("sound_name_visitor", "");
        }
        // With no saved name, the text from the layout stays.
        if (!TextUtils.isEmpty(soundName)) {
            soundNameText.setText(soundName);
        }

    }

    @Override
    protected void initevent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sound_modify;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // SelectVoiceActivity always sets a result Intent in its finish, so data is expected here;
        // the name inside may be null.
        String soundName = data.getStringExtra("sound");
        if (modifyType == SOUND_MODIFY_NEW_MSG) {
            PrefsUtils.putString("sound_name_msg", soundName);
        } else if (modifyType == SOUND_MODIFY_VISITOR) {
            PrefsUtils.putString("sound_name_visitor", soundName);
        }
        soundNameText.setText(soundName);
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Switches are told apart by view id, so these ids must match the layout.
        if (buttonView.getId() == R.id.swbutton4) {
            // 声音设置
            updateSoundSetting(modifyType, isChecked);
        } else if (buttonView.getId() == R.id.swbutton5) {
            // 震动设置,如果配置为震动，则设置震动一次
            updateVibrateSetting(modifyType, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == soundDesLayout) {
            Intent intent = new Intent(this, SelectVoiceActivity.class);
            // Passes the current mode on, so the picker reads and writes the matching sound keys.
            intent.putExtra("MODIFY_TYPE", modifyType);
            startActivityForResult(intent,0);
        }
    }

    /**
     * Hides the sound-choice row while sound is off, then stores the flag in preferences, in the
     * global settings and through SettingsLogic for the current mode.
     */
    private void updateSoundSetting(int type, boolean isChecked) {

        soundDesLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (type == SOUND_MODIFY_NEW_MSG) {
            PrefsUtils.putBoolean("sound_setting", isChecked);
            BridgeApplication.settings.newMsgSound = isChecked;
            SettingsLogic.getInstance().getSettings(isChecked);
        } else if (type == SOUND_MODIFY_VISITOR) {
            PrefsUtils.putBoolean("visitor_sound_setting", isChecked);
            BridgeApplication.settings.newVisitorSound = isChecked;
            SettingsLogic.getInstance().getChatSettings(isChecked);
        }
    }

    /**
     * Same three writes for vibration. Turning it on plays the pattern once as a preview, and
     * turning it off stops any vibration still running.
     */
    private void updateVibrateSetting(int type, boolean isChecked) {

        if (type == SOUND_MODIFY_NEW_MSG) {
            PrefsUtils.putBoolean("vibrator_setting", isChecked);
            BridgeApplication.settings.newMsgShock = isChecked;
            SettingsLogic.getInstance().getSettingsByFlag(isChecked);
            if (isChecked) {
                vibrator.vibrate(vibratePattern, -1);
            } else {
                vibrator.cancel();
            }
        } else if (type == SOUND_MODIFY_VISITOR) {
            PrefsUtils.putBoolean("visitor_vibrator_setting", isChecked);
            if (BridgeApplication.settings != null) {
                BridgeApplication.settings.newVisitorShock = isChecked;
            }
            SettingsLogic.getInstance().getVisitorSettings(isChecked);
            if (isChecked) {
                vibrator.vibrate(vibratePattern, -1);
            } else {
                vibrator.cancel();
            }
        }
    }
}
