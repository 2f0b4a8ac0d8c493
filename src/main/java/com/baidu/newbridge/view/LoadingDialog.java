/*
 * Builds its content in code instead of from a layout: a vertical, centred column with an
 * indeterminate progress spinner above a fixed text. The window's frame and background come from
 * the theme passed to the constructor.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a short text, shown while the chat connects.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp turned into pixels by the screen density, e.g. 32 px at density 2.0, so the
        // padding keeps its physical size across screens.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("正在加载...");
        layout.addView(text);
        setContentView(layout);
    }
}
