package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The debug panel laid over the container (shows the web core in use and switches it).
 */
public class DebugLinearLayout extends LinearLayout {

    public DebugLinearLayout(Context context) {
        super(context);
    }
}
