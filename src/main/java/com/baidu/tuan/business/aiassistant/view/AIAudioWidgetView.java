/*
 * Push-to-talk voice input widget: holding the request button starts a SpeechRecognizeManager
 * session, releasing it stops the session, and the recognized text goes to a Listener. The touch
 * listener and the speech callbacks share two pieces of state. The button's pressed state decides
 * whether each result, or a code-7 error, restarts recognition or ends the session. The mResult
 * buffer collects text across those restarts, and words from two fixed lists are substituted
 * before delivery. onResume must run to refresh the permission flag, because the button starts
 * recognition only when that flag is set; destroy releases the manager.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.SpeechRecognizeListenerAdapter;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.SpeechRecognizeManager;
import com.baidu.tuan.business.permission.DevicePermissionChecker;
import com.baidu.tuan.business.permission.PermissionActivity;
import com.baidu.tuan.business.view.AudioWaveView;
import com.nuomi.merchant.R;

public class AIAudioWidgetView extends FrameLayout {

    /**
     * Selects the tip text and wave visibility in setAudioStatus.
     */
    public enum AudioStatus {
        NORMAL, LISTENING, FAIL_NETWORK
    }

    /**
     * onStart fires on a press that has permission. onResult gets the joined, substituted text
     * after release. onError gets the recognizer's code when codes 1 to 9 end the session.
     */
    public interface Listener {
        void onResult(String text);

        void onError(int errorCode);

        void onStart();
    }

    private TextView mTip;
    AudioWaveView mAudioWaveView;
    ImageView mBtnRequest;

    SpeechRecognizeManager mSpeechManager;

    /**
     * Set only by onResume and false until then, so a press before the first onResume opens the
     * permission screen instead of recording.
     */
    boolean mHasAudioPermission;
    Listener mListener;

    /**
     * Collects text from consecutive onResult calls while the button stays held; cleared on each
     * ACTION_DOWN.
     */
    StringBuilder mResult = new StringBuilder();

    /**
     * On delivery only the first entry found in the result is replaced, in all its occurrences,
     * and the scan then stops. For example, a result holding both the first and second entries
     * keeps the second unchanged.
     */
    String[] mResultOfYanquan = new String[] {"眼圈", "厌倦", "烟圈", "验圈", "烟卷", "源泉", "圆圈", "袁泉", "燕雀"};

    String[] mResultOfShangdan = new String[] {"上班"};

    public AIAudioWidgetView(Context context) {
        this(context, null);
    }

    public AIAudioWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAudio();
    }

    /**
     * Used whenever a session ends on error or after the final result has been handled.
     */
    final void cancelAudioRecognize() {
        mSpeechManager.cancel();
        mAudioWaveView.setLevel(0);
    }

    private void initAudio() {
        mSpeechManager = new SpeechRecognizeManager(getContext());
        mSpeechManager.setListener(new SpeechRecognizeListenerAdapter() {
            @Override
            public void onReady() {
                // Switches to LISTENING only if the button is still held, so a release before the
                // recognizer is ready keeps the NORMAL tip that ACTION_UP set.
                if (isAudioButtonPressed()) {
                    setAudioStatus(AudioStatus.LISTENING);
                }
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                // Levels are fed only while the wave is shown, which happens only in LISTENING.
                if (mAudioWaveView.getVisibility() == VISIBLE) {
                    mAudioWaveView.setLevel(rmsdB);
                }
            }

            @Override
            public void onEndOfSpeech() {
                mAudioWaveView.setLevel(0);
            }

            @Override
            public void onError(int error, String message) {
                // Codes 3, 4, 5, 6, 8 and 9 end the session and return to NORMAL. Code 7 restarts
                // while the button is held. Codes 1 and 2 end the session with the FAIL_NETWORK
                // tip. Any other code is ignored and leaves the session as it is.
                switch (error) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                        cancelAudioRecognize();
                        setAudioStatus(AudioStatus.NORMAL);
                        if (mListener != null) {
                            mListener.onError(error);
                        }
                        break;
                    case 7:
                        // keep listening while the button is still held
                        if (isAudioButtonPressed()) {
                            mSpeechManager.start();
                        } else {
                            cancelAudioRecognize();
                            setAudioStatus(AudioStatus.NORMAL);
                            if (mListener != null) {
                                mListener.onError(error);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        cancelAudioRecognize();
                        setAudioStatus(AudioStatus.FAIL_NETWORK);
                        if (mListener != null) {
                            mListener.onError(error);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResult(String text) {
                // Appended before the pressed check so text from every restarted segment is kept;
                // segments "ab" then "cd" deliver "abcd" after release.
                mResult.append(text);

                // While the button is held, a result only restarts recognition, so dictation
                // continues across recognizer pauses.
                if (isAudioButtonPressed()) {
                    mSpeechManager.start();
                } else {
                    // Empty accumulated text, or a missing listener, delivers nothing, but the
                    // session is still cancelled below.
                    if (!TextUtils.isEmpty(mResult)) {
                        String result = mResult.toString();
                        if (mListener != null) {

                            for (int i = 0; i < mResultOfYanquan.length; i++) {
                                if (result.contains(mResultOfYanquan[i])) {
                                    result = result.replace(mResultOfYanquan[i], "验券");
                                    break;
                                }
                            }

                            for (int i = 0; i < mResultOfShangdan.length; i++) {
                                if (result.contains(mResultOfShangdan[i])) {
                                    result = result.replace(mResultOfShangdan[i], "上单");
                                    break;
                                }
                            }

                            mListener.onResult(result);
                        }
                    }
                    // Runs whether or not anything was delivered, also resetting the wave level.
                    cancelAudioRecognize();
                }
            }

            @Override
            public void onPartialResult(String text) {
            }

        });

        mBtnRequest.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clears the previous utterance on every press, even when permission is
                        // missing.
                        mResult.delete(0, mResult.length());
                        if (mHasAudioPermission) {
                            mSpeechManager.start();

                            // Logged only for presses that actually start recognition.
                            ActionLogManager.getInstance().logActionValue("page_aiassistant/voicebtn", 1,
                                    0.0);

                            // Pressed state is set here explicitly; the speech callbacks read it
                            // through isAudioButtonPressed to decide whether to restart.
                            mBtnRequest.setPressed(true);
                            if (mListener != null) {
                                mListener.onStart();
                            }
                        } else {
                            // Without permission the press only opens the permission screen and
                            // the button is not marked pressed, so the later ACTION_UP just resets
                            // the tip.
                            getContext().startActivity(
                                    PermissionActivity.createIntent(getContext().getString(
                                            R.string.permission_ai_assistant_audio)));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release or cancel calls stop rather than cancel, and clearing the
                        // pressed flag makes the next onResult deliver the buffered text instead
                        // of restarting.
                        mSpeechManager.stop();
                        setAudioStatus(AudioStatus.NORMAL);
                        mBtnRequest.setPressed(false);
                        break;
                    default:
                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the following UP and CANCEL events
                // coming to this listener.
                return true;
            }
        });
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_ai_audio_widget, this);
        mTip = (TextView) v.findViewById(R.id.tip);
        mAudioWaveView = (AudioWaveView) v.findViewById(R.id.audio_wave_view);
        mBtnRequest = (ImageView) v.findViewById(R.id.btn_request);
        // Passing null still marks the widget clickable, so touches on its empty area are consumed
        // here rather than reaching views behind it.
        setOnClickListener(null);
    }

    final boolean isAudioButtonPressed() {
        return mBtnRequest.isPressed();
    }

    /**
     * The default branch mirrors NORMAL; only LISTENING starts the wave animation.
     */
    final void setAudioStatus(AudioStatus status) {
        switch (status) {
            case NORMAL:
                setAudioTip(getContext().getResources().getString(R.string.press_to_talk));
                mAudioWaveView.setVisibility(GONE);
                break;
            case LISTENING:
                setAudioTip(getContext().getResources().getString(R.string.loosen_to_search));
                mAudioWaveView.setVisibility(VISIBLE);
                mAudioWaveView.startUpdating();
                break;
            case FAIL_NETWORK:
                setAudioTip(getContext().getResources().getString(R.string.home_audio_tip_network_error));
                mAudioWaveView.setVisibility(GONE);
                break;
            default:
                setAudioTip(getContext().getResources().getString(R.string.press_to_talk));
                mAudioWaveView.setVisibility(GONE);
                break;
        }
    }

    private void setAudioTip(String tip) {
        // Empty strings are ignored, keeping the previous tip.
        if (!CommonUtils.isEmpty(tip)) {
            mTip.setText(tip);
        }
    }

    public void destroy() {
        if (mSpeechManager != null) {
            mSpeechManager.destroy();
        }
    }

    /**
     * Re-checks permission each time the host resumes, so a grant made on the permission screen
     * takes effect on return.
     */
    public void onResume() {
        mHasAudioPermission = DevicePermissionChecker.canRecordAudio();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
