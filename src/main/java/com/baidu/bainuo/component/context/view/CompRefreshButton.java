package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The debug button that reloads the page, laid over the container.
 */
public class CompRefreshButton extends Button {

    public CompRefreshButton(Context context) {
        super(context);
    }

    /**
     * Places the button at this offset from the container's top left corner.
     */
    public void setLayout(int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }
}
