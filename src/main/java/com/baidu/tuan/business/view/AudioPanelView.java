/*
 * A voice-input panel holding a tip line, a close button and a wave meter. show and hide animate
 * translation and alpha through AudioPanelShowListener and AudioPanelHideListener, and hide runs
 * once during construction. setAudioStatus maps each AudioStatus to a tip string. While cancel
 * mode is on, only NORMAL gets through. setAudioWavedb forwards a level to the wave view.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

public class AudioPanelView extends LinearLayout {

    public enum AudioStatus{
        NORMAL,LISTENING,RECOGNIZING,LOSEN_CANCEL,NUMBER_ONLY,NO_MATCH,FAIL_PERMISSION,FAIL_NETWORK
    }

    private TextView tipView;
    private View closeView;
    AudioWaveView waveView;
    private boolean cancelMode;

    public AudioPanelView(Context context) {
        this(context, null);

    }

    public AudioPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Empty text, or a layout without a tip view, leaves the tip unchanged. warn picks the warning
     * colour and otherwise the black text colour.
     */
    private void setTip(String text, boolean warn) {
        if (!TextUtils.isEmpty(text) && tipView != null) {
            tipView.setText(text);
            if (warn){
                tipView.setTextColor(getResources().getColor(R.color.home_keyboard_audio_tip_warning));
            }else {
                tipView.setTextColor(getResources().getColor(R.color.text_black_b1));
            }
        }
    }

    private void initView() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_audio_panel, this);
        tipView = (TextView) findViewById(R.id.audio_tip);
        closeView = v.findViewById(R.id.audio_close);
        waveView = (AudioWaveView) v.findViewById(R.id.audio_wave_view);
        closeView.setOnClickListener(new AudioTipClickListener(this));
        // hide animates only when the view is visible, so a panel declared gone or invisible in
        // XML stays as it is. Otherwise it slides out at once.
        hide();

        //屏蔽点击
        setOnClickListener(null);
    }

    final void setAudioTip(String text) {
        setTip(text, false);
    }

    public void hide() {
        if (getVisibility() != GONE && getVisibility() != INVISIBLE) {
            // Slides down by the panel height while fading to transparent over 200 ms. The hide
            // listener receives the animation callbacks.
            ViewPropertyAnimator.animate(this).setDuration(200).translationY(getContext().getResources().getDimension(R.dimen.keyboard_audio_panel_height)).alpha(0f).setListener(new AudioPanelHideListener(this));
        }
    }

    public void show() {
        // Any state other than VISIBLE starts the show animation, which returns to translation 0
        // and full opacity over 400 ms.
        if (getVisibility() != VISIBLE) {
            ViewPropertyAnimator.animate(this).setDuration(400).translationY(0f).alphaBy(0f).alpha(1f).setListener(new AudioPanelShowListener(this));
        }
    }

    public void setAudioStatus(AudioStatus audioStatus){

        // While cancelMode is true, every status except NORMAL is ignored. setCancel(false) ends
        // this.
        if (!cancelMode || audioStatus ==AudioStatus.NORMAL){
            switch (audioStatus){
                case LISTENING:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_listening));
                    break;
                case RECOGNIZING:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_recognizing));
                    break;
                case LOSEN_CANCEL:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_loosen_cancel));
                    break;
                case NORMAL:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_normal));
                    break;
                case NO_MATCH:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_not_clear));
                    break;
                case FAIL_PERMISSION:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_permission_error));
                    break;
                case FAIL_NETWORK:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_network_error));
                    break;
                case NUMBER_ONLY:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_number_only));
                    break;
                // Every current constant has its own case above, so this branch falls back to the
                // normal tip.
                default:
                    setAudioTip(getResources().getString(R.string.home_audio_tip_normal));
                    break;
            }
        }
    }


    public void setAudioWavedb(float db){
        // waveView is looked up from the inflated layout in initView, so this needs that layout to
        // contain the wave view.
        waveView.setLevel(db);
    }

    public void setCancel(boolean isCancel) {
        this.cancelMode = isCancel;
    }

    AudioPanelDismissListener dismissListener;
    public void setDismissListener(AudioPanelDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public interface AudioPanelDismissListener {
        void onDismiss();
    }
}
