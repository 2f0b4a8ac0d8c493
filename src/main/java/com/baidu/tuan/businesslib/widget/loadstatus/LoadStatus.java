/*
 * Swaps a content view for a loading or error page and back again, through a ViewSwitcher that
 * puts each page into the content view's slot. Every call inflates a fresh page, and restore puts
 * the original view back.
 */
package com.baidu.tuan.businesslib.widget.loadstatus;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class LoadStatus {
    private ViewSwitcher switcher;

    public LoadStatus(View v) {
        this(new ViewSwitcherImpl(v));
    }

    public LoadStatus(ViewSwitcher switcher) {
        this.switcher = switcher;
    }

    public void showLoading() {
        // The image in the loading layout must hold an AnimationDrawable, or the cast fails. The
        // animation starts before the page is swapped in.
        View view = switcher.inflate2(R.layout.sv_page_loading);
        ImageView animView = (ImageView) view
                .findViewById(R.id.page_tip_loading_view);
        AnimationDrawable animDrawable = (AnimationDrawable) animView
                .getDrawable();
        animDrawable.start();

        switcher.swapTo(view);
    }

    public void showError(String msg, View.OnClickListener listener) {
        View view = switcher.inflate2(R.layout.loadview_error);
        TextView msgView = (TextView) view
                .findViewById(R.id.textView1);
        msgView.setText(msg);
        Button button = (Button) view.findViewById(R.id.button1);
        // The retry button appears only when a listener is given. A null listener hides the button
        // and clears any old listener.
        if (listener != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
        } else {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }

        switcher.swapTo(view);
    }

    public void restore() {
        switcher.restore();
    }
}
