/*
 * Numeric keypad view with a press-and-hold voice input panel, reporting digit and enter presses,
 * speech results and show/hide events to a single KeyboardListener. Key clicks play feedback
 * through FeedbackHelper and forward a KeyCode to the listener. The show and hide methods animate
 * translationY between the two stored targets together with alpha, and the shown flag decides
 * whether an animation runs. Voice input runs startRecording, then handleTouch marking a drag as
 * cancelled, then finishRecording and dismissRecordingPanel, all sharing the cancelled flag and
 * the speechManager.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.FeedbackHelper;
import com.baidu.tuan.business.common.util.SpeechRecognizeManager;
import com.baidu.tuan.business.newhome.VerifyCodeInput;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

public class NuomiKeyboard extends LinearLayout implements View.OnClickListener {
    private Context context;
    private boolean shown;
    VerifyCodeInput codeUtil;
    private TextView errorTipView;
    private View keyboardMaskView;
    ImageView audioButton;
    AudioPanelView audioPanelView;
    SpeechRecognizeManager speechManager;
    KeyboardListener listener;
    /**
     * Target translationY used when hide() animates the keyboard out; showTranslationY below is
     * the target for show().
     */
    float hideTranslationY;
    float showTranslationY;
    /**
     * X and y of the last ACTION_DOWN, the origin that handleTouch measures drag distance from.
     */
    private float[] touchDownPosition = new float[2];
    /**
     * Set by handleTouch when the finger leaves the cancel zone; finishRecording reads it to
     * choose between stopping and cancelling recognition.
     */
    private boolean cancelled;
    private TranslateAnimation shakeAnimation;
    LinearLayout audioViewCoverLayout;
    private ImageView audioViewCover;

    public NuomiKeyboard(Context context) {
        this(context, null);
    }

    public NuomiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    /**
     * Tracks a press-and-hold gesture. ACTION_DOWN stores the origin and clears cancelled;
     * ACTION_MOVE cancels once either axis strays more than half a key width, e.g. key width 80
     * gives limit 40, so a 50 px move in x shows LOSEN_CANCEL. Moving back inside restores
     * LISTENING only once, on the first move after a cancel. Every action, including UP, pushes
     * the current flag to the panel.
     */
    void handleTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPosition[0] = event.getX();
                touchDownPosition[1] = event.getY();
                cancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The dimension is resolved again on each move event, so resource changes are
                // picked up without caching.
                float limit = getContext().getResources().getDimension(R.dimen.keyboard_key_width) / 2;
                if (Math.abs(touchDownPosition[0] - event.getX()) > limit
                        || Math.abs(touchDownPosition[1] - event.getY()) > limit) {
                    audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.LOSEN_CANCEL);
                    cancelled = true;
                } else {
                    if (cancelled) {
                        audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.LISTENING);
                        cancelled = false;
                    }
                }
                break;
        }
        audioPanelView.setCancel(cancelled);
    }

    /**
     * init view
     */
    private void initView() {

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
        // Inflating with this as root attaches the layout to the keyboard itself, so view and this
        // are the same hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.view_keyboard, this);
        view.findViewById(R.id.code_0).setOnClickListener(this);
        view.findViewById(R.id.code_1).setOnClickListener(this);
        view.findViewById(R.id.code_2).setOnClickListener(this);
        view.findViewById(R.id.code_3).setOnClickListener(this);
        view.findViewById(R.id.code_4).setOnClickListener(this);
        view.findViewById(R.id.code_5).setOnClickListener(this);
        view.findViewById(R.id.code_6).setOnClickListener(this);
        view.findViewById(R.id.code_7).setOnClickListener(this);
        view.findViewById(R.id.code_8).setOnClickListener(this);
        view.findViewById(R.id.code_9).setOnClickListener(this);
        view.findViewById(R.id.code_ok).setOnClickListener(this);
        view.findViewById(R.id.hide_view).setOnClickListener(this);
        keyboardMaskView = view.findViewById(R.id.keyboard_mask_view);
        audioButton = (ImageView) view.findViewById(R.id.code_audio);
        audioPanelView = (AudioPanelView) view.findViewById(R.id.audio_panel_view);
        audioViewCoverLayout = (LinearLayout) view.findViewById(R.id.audio_view_cover_layout);
        audioViewCover = (ImageView) view.findViewById(R.id.audio_view_cover);
        // Shake for the error tip: swings 8 px either way, 60 ms per pass, repeated 10 times in
        // reverse mode, so 11 passes of about 660 ms in total.
        shakeAnimation = new TranslateAnimation(-8, 8, 0, 0);
        shakeAnimation.setInterpolator(new LinearInterpolator());
        shakeAnimation.setDuration(60);
        shakeAnimation.setRepeatCount(10);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        errorTipView = (TextView) view.findViewById(R.id.error_tip);
        // The flag starts true while the view is invisible, so a show() call before the flag is
        // cleared skips the animation.
        shown = true;
        setVisibility(View.INVISIBLE);
        setOnTouchListener(new KeyboardDragTouchListener(this));
        post(new KeyboardResetTask(this));
        postDelayed(new AudioPanelHeightTask(this), 1000);
        initListeners();
    }

    /**
     * Wires the recognizer and the voice controls; the recognizer is asked to convert spoken
     * numbers to digits, and results come back through SpeechResultCallback.
     */
    private void initListeners() {
        speechManager = new SpeechRecognizeManager(getContext());
        speechManager.setConvertNumbers(true);
        speechManager.setListener(new SpeechResultCallback(this));

        audioButton.setOnTouchListener(new KeyboardTouchListener(this));

        audioButton.setOnClickListener(new KeyboardAudioClickListener(this));

        audioButton.setOnLongClickListener(new KeyboardLongClickListener(this));

        audioViewCover.setOnTouchListener(new KeyboardPressListener(this));

        audioPanelView.setDismissListener(new AudioPanelCallback(this));
        keyboardMaskView.setOnClickListener(new KeyboardDismissListener(this));
    }

    /**
     * Shows the cover layout and marks the cover pressed so isPressing stays true, and shows the
     * mask view before starting recognition.
     */
    final void startRecording() {
        audioViewCoverLayout.setVisibility(View.VISIBLE);
        audioViewCover.setPressed(true);
        keyboardMaskView.setVisibility(View.VISIBLE);
        speechManager.start();
    }

    /**
     * Releases the cover press. When the gesture was not dragged away the recognizer is stopped;
     * otherwise the panel goes back to NORMAL and recognition is cancelled.
     */
    final void finishRecording() {
        audioViewCover.setPressed(false);
        if (!cancelled) {
            speechManager.stop();
        } else {
            audioPanelView.setAudioStatus(AudioPanelView.AudioStatus.NORMAL);
            cancelRecognition();
        }
    }

    /**
     * Destroys the recognizer and hides the mask, cover layout and panel, resetting the wave level
     * to 0.
     */
    final void dismissRecordingPanel() {
        speechManager.destroy();
        keyboardMaskView.setVisibility(View.GONE);
        audioViewCoverLayout.setVisibility(View.GONE);
        audioPanelView.hide();
        audioPanelView.setAudioWavedb(0);
    }

    final void cancelRecognition() {
        speechManager.cancel();
        audioPanelView.setAudioWavedb(0);
    }

    /**
     * True while either the audio button or the recording cover is pressed; the cover press is set
     * by startRecording and cleared by finishRecording.
     */
    final boolean isPressing() {
        return audioButton.isPressed() || audioViewCover.isPressed();
    }

    /**
     * 显示
     */
    public void show() {
        // The listener is told on every call, even when the keyboard is already shown.
        if (listener != null) {
            listener.onShow();
        }
        // This if covers the whole SDK branch: below Honeycomb only visibility is set, otherwise a
        // 400 ms animation moves to showTranslationY and fades alpha up to 1.
        if (!shown)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                setVisibility(View.VISIBLE);
            } else {
                ViewPropertyAnimator.animate(this).setDuration(400)
                        .translationY(showTranslationY)
                        .alphaBy(0f).alpha(1f).setListener(new KeyboardShowListener(this));
            }
        shown = true;
    }

    /**
     * 隐藏
     *
     */
    public void hide(long duration) {
        // The listener is notified on every call, but the animation only runs if currently shown;
        // clearing the flag first stops repeated calls from restarting the fade.
        if (listener != null) {
            listener.onHide();
        }
        if (shown) {
            shown = false;
            ViewPropertyAnimator.animate(this).setDuration(duration)
                    .translationY(hideTranslationY).alpha(0f).setListener(new KeyboardHideListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set every click is ignored, including the hide_view key. Digits play
        // NORMAL feedback and the ok key plays RETURN feedback before reporting CODE_ENTER.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.hide_view:
                    hide(300);
                    break;

                case R.id.code_1:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_1);
                    break;
                case R.id.code_2:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_2);
                    break;
                case R.id.code_3:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_3);
                    break;
                case R.id.code_4:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_4);
                    break;
                case R.id.code_5:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_5);
                    break;
                case R.id.code_6:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_6);
                    break;
                case R.id.code_7:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_7);
                    break;
                case R.id.code_8:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_8);
                    break;
                case R.id.code_9:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_9);
                    break;
                case R.id.code_0:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.NORMAL);
                    listener.onKeyPressed(KeyCode.CODE_0);
                    break;
                case R.id.code_ok:
                    FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.RETURN);
                    listener.onKeyPressed(KeyCode.CODE_ENTER);
                    break;
                default:
                    break;
            }
        }
    }

    public void setCodeUtil(VerifyCodeInput codeUtil) {
        this.codeUtil = codeUtil;
    }

    /**
     * Null or empty text just clears the tip; non-empty text also shakes the tip and plays ERROR
     * feedback.
     */
    public void setErrorTip(CharSequence text) {
        errorTipView.setText(text);
        if (!TextUtils.isEmpty(text)) {
            errorTipView.startAnimation(shakeAnimation);
            FeedbackHelper.getInstance().playFeedback(FeedbackHelper.FeedbackType.ERROR);
        }
    }

    public void setKeyboardEventListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {

        public void onShow();

        public void onKeyPressed(KeyCode key);

        public void onHide();

        public void onSpeechResult(String result);
    }

    /**
     * Keys reported to the listener; digits carry their number and digit text, and CODE_ENTER
     * takes code 10 after the ten digits.
     */
    public enum KeyCode {
        CODE_0(0, "0"),
        CODE_1(1, "1"),
        CODE_2(2, "2"),
        CODE_3(3, "3"),
        CODE_4(4, "4"),
        CODE_5(5, "5"),
        CODE_6(6, "6"),
        CODE_7(7, "7"),
        CODE_8(8, "8"),
        CODE_9(9, "9"),
        CODE_ENTER(10, "");

        private int code;
        private CharSequence value;

        KeyCode(int code, CharSequence value) {
            this.code = code;
            this.value = value;
        }

        public CharSequence getValue() {
            return value;
        }
    }
}
