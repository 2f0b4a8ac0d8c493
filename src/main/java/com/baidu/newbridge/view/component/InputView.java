/*
 * Inflates its layout into itself and keeps the current mode in mTextMode. setTextMode swaps the
 * text field and the record button, while updateChattingBtn, driven by a text watcher, swaps the
 * send and attach buttons depending on whether the field is empty. On click, the switcher toggles
 * the mode, asking for permissions first when entering voice mode without them. Send hands a
 * TextBody to the listener and clears the field, and quick response goes to the hosting context if
 * it implements FragmentManagerCallBack. Every listener is optional and null-checked.
 */
package com.baidu.newbridge.view.component;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.Body;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.utils.permission.PermissionChecker;

/**
 * The input bar of the chat: text with a send button, or a press-to-talk button in voice mode, an
 * attach button and quick responses.
 */
public class InputView extends LinearLayout implements View.OnClickListener {

    /** Hears a switch between text mode (true) and voice mode (false). */
    public interface OnInputModeChangedListener {
        void onChanged(boolean mode);
    }

    /** Asked for the permissions that voice input needs. */
    public interface OnCheckSystemWritePermissionListener {
        void requestDangerousPermission();

        void requestSystemPermission();
    }

    /** Hears a message the user sends. */
    public interface OnSendMessageListener {
        void onSendMessage(Body body);
    }

    private ImageView mSwitcherButton;
    private ImageView mAttachButton;
    private Button mRecordButton;
    private EditText mChatInputET;
    private Button mSendButton;
    private ImageView mQuickResponseButton;
    private View mVoiceHintView;
    /**
     * Starts in text mode; the constructor calls setTextMode(true) to bring the views in line.
     */
    private boolean mTextMode = true;
    private OnInputModeChangedListener mInputModeListener;
    private OnCheckSystemWritePermissionListener mPermissionListener;
    private OnSendMessageListener mSendMessageListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the layout's views become its children and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_input, this);
        mSwitcherButton = (ImageView) findViewById(R.id.btn_input_switcher);
        mAttachButton = (ImageView) findViewById(R.id.chatting_attach_btn);
        mRecordButton = (Button) findViewById(R.id.btn_input_audio);
        mChatInputET = (EditText) findViewById(R.id.chatting_content_et);
        mSendButton = (Button) findViewById(R.id.chatting_send_btn);
        mQuickResponseButton = (ImageView) findViewById(R.id.chatting_quick_response);
        // The attach button gets its listener later, through setOnAttachClickListener.
        mSwitcherButton.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mQuickResponseButton.setOnClickListener(this);
        mChatInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates the send/attach swap.
                updateChattingBtn(TextUtils.isEmpty(s));
            }
        });
        setTextMode(true);
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitcherButton) {
            // The check applies only when going from text to voice; switching back to text needs
            // no permission. Without the permissions, the mode stays as it is and the listener
            // decides what to ask for.
            if (mTextMode && !hasVoicePermissions()) {
                if (mPermissionListener != null) {
                    mPermissionListener.requestDangerousPermission();
                }
                return;
            }
            setTextMode(!mTextMode);
            if (mInputModeListener != null) {
                // The listener receives the mode after the switch.
                mInputModeListener.onChanged(mTextMode);
            }
        } else if (v == mSendButton) {
            String text = mChatInputET.getText().toString();
            // Whitespace-only text is not sent, but other text is sent untrimmed, e.g. "  hi "
            // keeps its spaces. With no listener set, the text stays in the field.
            if (!TextUtils.isEmpty(text.trim()) && mSendMessageListener != null) {
                mSendMessageListener.onSendMessage(new Body.TextBody(text));
                // Clearing the field fires the watcher, which hides send and shows attach.
                mChatInputET.setText("");
            }
        } else if (v == mQuickResponseButton && getContext() instanceof FragmentManagerCallBack) {
            ((FragmentManagerCallBack) getContext()).fragmentManagerCallBack(v);
        }
    }

    private boolean hasVoicePermissions() {
        return PermissionChecker.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                && PermissionChecker.hasPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    /** Text mode shows the text field, voice mode the press-to-talk button. */
    public void setTextMode(boolean textMode) {
        mTextMode = textMode;
        mChatInputET.setVisibility(textMode ? VISIBLE : GONE);
        mRecordButton.setVisibility(textMode ? GONE : VISIBLE);
        mSwitcherButton.setImageResource(textMode ? R.drawable.chat_btn_input_audio : R.drawable.chat_btn_input_keyboard);
        if (textMode && mVoiceHintView != null) {
            mVoiceHintView.setVisibility(GONE);
        }
        if (!textMode) {
            // In voice mode the text field is gone, so the keyboard is closed.
            hideInputMethod();
        }
        // Re-evaluated because the send button also depends on mTextMode.
        updateChattingBtn(TextUtils.isEmpty(mChatInputET.getText()));
    }

    /** With no text the attach button shows, with text the send button. */
    public void updateChattingBtn(boolean empty) {
        // Example: with "a" in the field but voice mode on, showSend is false and the attach
        // button shows.
        boolean showSend = !empty && mTextMode;
        mSendButton.setVisibility(showSend ? VISIBLE : GONE);
        mAttachButton.setVisibility(showSend ? GONE : VISIBLE);
    }

    /** Whether voice input is offered at all. */
    public void setVoiceEnable(boolean enable) {
        mSwitcherButton.setVisibility(enable ? VISIBLE : GONE);
        // Turning voice off while in voice mode forces text mode; the mode listener is not called
        // for this switch.
        if (!enable && !mTextMode) {
            setTextMode(true);
        }
    }

    public void setVoiceFragment(View voiceHintView) {
        // Only stored here; setTextMode(true) hides it.
        mVoiceHintView = voiceHintView;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the text field's window token to close the keyboard for that window.
            imm.hideSoftInputFromWindow(mChatInputET.getWindowToken(), 0);
        }
    }

    public void setOnAttachClickListener(OnClickListener listener) {
        mAttachButton.setOnClickListener(listener);
    }

    public void setEditTextOnClickChangeListener(OnClickListener listener) {
        mChatInputET.setOnClickListener(listener);
    }

    public void setOnInputModeChangedListener(OnInputModeChangedListener listener) {
        mInputModeListener = listener;
    }

    public void setOnCheckSystemWritePermissionListener(OnCheckSystemWritePermissionListener listener) {
        mPermissionListener = listener;
    }

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        mSendMessageListener = listener;
    }

    /**
     * Exposes the internal field and record button so callers can add their own behaviour to them.
     */
    public EditText getmChatInputET() {
        return mChatInputET;
    }

    public Button getmRecordButton() {
        return mRecordButton;
    }
}
