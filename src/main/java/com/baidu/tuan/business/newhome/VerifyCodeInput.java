/*
 * Manages the coupon code EditText. It groups digits into fours separated by spaces and limits
 * input to 12 digits. Each tap on the clear button deletes one character, or a space together with
 * the digit before it, and deletion repeats while the button is held. Taps and long presses go
 * through DeleteClickListener and DeleteLongClickListener, and repeated deletes arrive as message
 * 1 on handler, which calls deleteChar. The clear button is visible only while the field has text,
 * and placeholderView is shown otherwise.
 */
package com.baidu.tuan.business.newhome;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.tuan.business.view.WeakOwnerHandler;

import java.lang.reflect.Method;

/**
 * 验证码输入框的数据管理类
 */
public class VerifyCodeInput {

    private final View placeholderView;
    final EditText input;
    final View clearButton;
    /**
     * Package-visible so RepeatDeleteTask can post to it from its own thread; message 1 means
     * delete one character.
     */
    Handler handler = new DeleteHandler(this);

    public VerifyCodeInput(EditText verifyCodeInput, View clearButton, View placeholderView, boolean hideSoftInput) {
        this.input = verifyCodeInput;
        this.clearButton = clearButton;
        this.placeholderView = placeholderView;


        // The EditText and the clear button are required. placeholderView may be null, in which
        // case it is skipped.
        if (this.input == null) {
            throw new IllegalArgumentException("Cannot find EditText: R.id.edit_text_input");
        }

        if (clearButton == null) {
            throw new IllegalArgumentException("Cannot find View: R.id.edit_text_clear");
        }

        bindListeners();

        if (hideSoftInput) {
            suppressSoftInput();
        }

    }


    private void suppressSoftInput() {
        // 禁止获取焦点时弹出系统软键盘
        input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // setShowSoftInputOnFocus is tried first and setSoftInputShownOnFocus second, both through
        // reflection. If neither call succeeds, the stack trace is printed.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(input, false);
        } catch (Exception e) {
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(input, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void bindListeners() {
        input.addTextChangedListener(new SpacingTextWatcher());

        // 短按删除
        clearButton.setOnClickListener(new DeleteClickListener(this));

        // 长按删除
        clearButton.setOnLongClickListener(new DeleteLongClickListener(this));
    }

    public EditText getEditText() {
        return input;
    }

    public void setText(CharSequence text) {
        input.setText(text);
    }

    public String getText() {
        return input.getText().toString().trim();
    }

    public void insertText(CharSequence text) {
        // The 12-digit limit is checked against the text before insertion, counting digits only;
        // the whole of text is then inserted at the cursor.
        if (getText().replaceAll(" ", "").length() < 12) {
            int curPosition = input.getSelectionEnd();
            input.getText().insert(curPosition, text);
        }
    }

    public String getCompactText() {
        return getText().replaceAll(" ", "");
    }

    public void deleteChar() {
        int curPosition = input.getSelectionEnd();
        if (curPosition > 0) {
            // If the character before the cursor is a space, that space and the digit before it
            // are removed together. For "1234 5678" with the cursor at 5, range 3 to 5 is deleted,
            // and the watcher regroups the rest as "1235 678".
            if (input.getText().charAt(curPosition - 1) == ' ' && curPosition > 1) {
                input.getText().delete(curPosition - 2, curPosition);
            } else {
                input.getText().delete(curPosition - 1, curPosition);
            }
        }
    }

    /**
     * 优惠券输入框格式化处理, 处理每四个数字自动添加空格的逻辑
     */
    private class SpacingTextWatcher implements TextWatcher {

        /**
         * buffer receives the new text in onTextChanged and is rebuilt into the display string.
         * edited marks a change that needs reformatting and also lets the nested callback from
         * setText through untouched.
         */
        private StringBuilder buffer = new StringBuilder();
        private boolean edited = false;
        private int beforeLength = 0;
        private int lastLength = 0;
        private int newCursorPosition = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            buffer.delete(0, buffer.length());
            beforeLength = s.length();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            buffer.append(s.toString());

            lastLength = s.length();

            // An unchanged length, such as one digit replacing another, skips formatting. When
            // edited is already true, this call comes from this watcher's own setText, so the flag
            // is cleared and that pass is left alone.
            if (lastLength == beforeLength || edited) {
                edited = false;
                return;
            }

            edited = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (edited) {
                newCursorPosition = input.getSelectionEnd();

                // remove all spaces before display
                for (int i = 0; i < buffer.length(); i++) {
                    if (buffer.charAt(i) == ' ') {
                        buffer.deleteCharAt(i);
                        i--;
                    }
                }

                for (int i = 0; i < buffer.length(); i++) {
                    // A space goes in at indexes 4, 9, 14 and so on, so "123456789" becomes "1234
                    // 5678 9". Each inserted space lengthens the buffer, and the loop bound picks
                    // that up.
                    if (i % 5 == 4) {
                        buffer.insert(i, ' ');
                    }
                }


                // number added
                if (lastLength > beforeLength && newCursorPosition % 5 == 0) {
                    // When a digit was added and the cursor lands where a space now goes, the
                    // cursor moves past it. Typing a fifth digit after "1234" leaves the cursor at
                    // 5, which becomes 6, the end of "1234 5".
                    newCursorPosition += 1;
                }


                String displayBuffer = buffer.toString();
                // The cursor is clamped to the new text. Deleting the last digit of "1234 5"
                // leaves "1234 " with the cursor at 5; reformatting gives "1234", and the cursor
                // is clamped to 4.
                if (newCursorPosition > displayBuffer.length()) {
                    newCursorPosition = displayBuffer.length();
                } else if (newCursorPosition < 0) {
                    newCursorPosition = 0;
                }
                // This call re-enters the watcher while edited is still true, so the nested pass
                // skips formatting.
                input.setText(displayBuffer);

                input.setSelection(newCursorPosition);
                // handle end for an edit of the fromatting
                edited = false;
            }

            // 根据是否有内容切换清除按钮和占位View的显示
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            } else {
                clearButton.setVisibility(View.VISIBLE);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            }

        }
    }

    private static class DeleteHandler extends WeakOwnerHandler<VerifyCodeInput> {

        protected DeleteHandler(VerifyCodeInput owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // If getOwner yields no VerifyCodeInput, the message is dropped; what codes other than
            // 1 are ignored.
            VerifyCodeInput owner = getOwner();
            if (owner == null) {
                return;
            }
            if (msg.what == 1) {   //1为长按删除键响应
                owner.deleteChar();
            }
        }
    }
}
