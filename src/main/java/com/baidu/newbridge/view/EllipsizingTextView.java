package com.baidu.newbridge.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view that shortens long text at the end or in the middle (file names keep their
 * extension).
 */
public class EllipsizingTextView extends TextView {

    public static final int ELLIPSIZE_TYPE_END = 0;

    public static final int ELLIPSIZE_TYPE_MIDDLE = 1;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setEllipsizeType(int type) {
        setEllipsize(type == ELLIPSIZE_TYPE_MIDDLE ? TextUtils.TruncateAt.MIDDLE : TextUtils.TruncateAt.END);
    }
}
