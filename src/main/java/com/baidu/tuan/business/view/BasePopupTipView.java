/*
 * Base tooltip popup whose constructor takes its content layout, background and size from four
 * abstract hooks, and which shows at a window position on request.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框tooltip
 */
public abstract class BasePopupTipView extends PopupWindow {

    private Context context;

    public BasePopupTipView(Context context) {
        super(context);
        this.context = context;
        // The hooks run from this superclass constructor, before a subclass's own fields are
        // initialised, so they must not depend on those fields.
        View contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        this.setContentView(contentView);
        this.setBackgroundDrawable(createBackground());
        this.setWidth(getPopupWidth());
        this.setHeight(getPopupHeight());
    }

    abstract int getLayoutResId();

    abstract Drawable createBackground();

    abstract int getPopupWidth();

    abstract int getPopupHeight();

    public Context getContext() {
        return context;
    }

    public void showAt(View anchor, int x, int y) {
        if (anchor != null) {
            setOutsideTouchable(true);
            // Gravity 0 places the popup at x, y in the anchor's window; outside touches are
            // enabled first, and a null anchor shows nothing.
            showAtLocation(anchor, 0, x, y);
        }
    }

}
