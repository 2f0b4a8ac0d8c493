/*
 * An EditText whose onCreateInputConnection returns null, so an input method gets no connection to
 * send text through. The one- and two-argument constructors chain down to the three-argument one,
 * with the platform edit-text style as the default.
 */
package com.baidu.tuan.business.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 不建立输入连接的输入框，软键盘无法向其输入文字
 */
public class CodeText extends EditText {
    public CodeText(Context context) {
        this(context, null);
    }

    public CodeText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return super.onCheckIsTextEditor();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null here, instead of the connection EditText would build, is what keeps typed
        // keyboard text from reaching this view.
        return null;
    }
}
