/*
 * Builds a Dialog in code. builder() must run first: it creates the dialog, a vertical list for
 * the choices and a fixed cancel row below it. addSheetItem appends rows and numbers them by
 * position, and show displays the sheet pinned to the bottom at full width. Every row, the cancel
 * row included, closes the dialog when tapped, and a choice then reports its number.
 * setCancelable, setCanceledOnTouchOutside, addSheetItem and show rely on builder() having run.
 */
package com.baidu.newbridge.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices that opens from the bottom of the screen, with a cancel row.
 */
public class BottomDialog {

    /** Text colour of a choice. */
    public enum SheetItemColor {
        DEFAULT("#FF333333"), RED("#FFE53935"), BLUE("#FF3C8CE7");

        /**
         * An ARGB hex string that Color.parseColor reads in row().
         */
        final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /** Hears the choice tapped, by its index from 1. */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * Null until builder() runs.
     */
    private Dialog dialog;
    private LinearLayout items;

    public BottomDialog(Context context) {
        this.context = context;
    }

    public BottomDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        // The cancel row uses the default colour and is added after the items list, so it stays
        // last.
        TextView cancel = row("取消", SheetItemColor.DEFAULT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        root.addView(cancel);
        // setLayout below stretches the window itself to full width, because a dialog window
        // otherwise takes the width its theme gives it.
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView row(String text, SheetItemColor color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(17);
        // A null colour falls back to DEFAULT.
        view.setTextColor(Color.parseColor((color == null ? SheetItemColor.DEFAULT : color).color));
        // 14 dp converted to pixels, as padding on every side of the row.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public BottomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BottomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Adds a choice; iconRes 0 shows no icon. */
    public BottomDialog addSheetItem(String text, SheetItemColor color, int iconRes,
            final OnSheetItemClickListener listener) {
        // Computed before the row is added, so the first choice gets 1 and the second gets 2. The
        // cancel row is not in items, so it does not count.
        final int which = items.getChildCount() + 1;
        TextView item = row(text, color);
        if (iconRes != 0) {
            // Draws the icon to the left of the text at its intrinsic size.
            item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet first, then reports the choice.
                dialogDismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        items.addView(item);
        return this;
    }

    /** Shows the sheet; with animation it slides up from the bottom. */
    public void show(boolean animation) {
        Window window = dialog.getWindow();
        if (window != null && animation) {
            // The animation stays set on the window, so later calls with false still slide.
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        dialog.show();
    }

    public boolean isShowing() {
        // False before builder() has run.
        return dialog != null && dialog.isShowing();
    }

    public void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
