/*
 * An EditText that never hands the input method a connection, so keyboards and other input methods
 * cannot commit text into it; whether it still counts as a text editor is left to EditText.
 */
package com.baidu.tuan.business.newhome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * @描述 不提供输入连接（InputConnection 为 null）的 EditText
 */
public class CodeText extends EditText{
    /**
     * Both shorter constructors chain down to the three-argument one, and the two-argument form
     * supplies the platform's default edit text style.
     */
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
        // Returning null means the input method has no InputConnection for this view.
        return null;
    }
}
