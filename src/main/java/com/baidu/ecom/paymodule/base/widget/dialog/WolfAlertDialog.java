/*
 * An AlertDialog subclass that draws its own layout instead of the platform one. The constructor
 * inflates a layout by name, and the title, message, button and custom-view setters show and fill
 * views inside it. show() registers with DialogManager, closing other open registered dialogs,
 * then installs that layout as the window content and sizes the window from dimension resources.
 * The Builder creates the dialog up front and forwards its setters to it. dismiss() unregisters
 * before closing, so the manager tracks only dialogs still meant to be open.
 */
package com.baidu.ecom.paymodule.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.SystemUtil;

/**
 * wolf 的dialog 作为dialog的基类
 *
 */
public class WolfAlertDialog extends AlertDialog implements View.OnClickListener, IManagedDialog {
    /**
     * Inflated once in the constructor. Every setter finds its views inside it, and it becomes the
     * window content only when show() runs.
     */
    private View mContentView;
    private Button buttonPositive;
    private Button buttonNegative;
    /**
     * Last view given to setView; show() searches it for text-input controls.
     */
    private View mCustomView;
    /**
     * Read in onClick to decide whether the positive button dismisses the dialog after its
     * listener runs.
     */
    private boolean mPositiveAutoDismiss = true;

    @Override
    public void close() {
        dismiss();
    }

    /**
     * Protected, so instances come from Builder, which then sets canceledOnTouchOutside back to
     * true.
     */
    protected WolfAlertDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        mContentView = LayoutInflater.from(context).inflate(SystemUtil.getLayoutId(context,
                "baidu_wolf_ui_dialog_dialer_alert_dialog_2"), null);

        buttonPositive = (Button) mContentView.findViewById(SystemUtil.getId(context, "ok"));
        buttonNegative = (Button) mContentView.findViewById(SystemUtil.getId(context, "cancel"));

        // keycode为search时直接返回true，拦截该按键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the search key; every other key returns false and keeps its
                // default handling.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
    }

    /**
     * 遍历view，判断是否为输入控件
     */
    private static boolean canTextInput(View v) {
        // Walks the tree depth-first, children from last to first, and stops at the first view
        // that reports itself a text editor. Example: for a LinearLayout holding a TextView and
        // then an EditText, the EditText is checked first and the method returns true.
        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            v = vg.getChildAt(i);
            if (canTextInput(v)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void dismiss() {
        // Unregister before dismissing so the manager drops this dialog even if super.dismiss()
        // throws. Such an exception is printed, not rethrown.
        DialogManager.INSTANCE.unRegister(this);
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isOpened() {
        return isShowing();
    }

    @Override
    public void onClick(View v) {
        // Each button carries its listener as a tag set by setButton. The positive button
        // dismisses only when mPositiveAutoDismiss is true; the negative button always dismisses
        // after its listener runs.
        if (v.getId() == SystemUtil.getId(getContext(), "ok")) {
            DialogInterface.OnClickListener l = (DialogInterface.OnClickListener) v.getTag();
            if (l != null) {
                l.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            if (mPositiveAutoDismiss) {
                dismiss();
            }
        } else if (v.getId() == SystemUtil.getId(getContext(), "cancel")) {
            DialogInterface.OnClickListener l = (DialogInterface.OnClickListener) v.getTag();
            if (l != null) {
                l.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }

    @Override
    public void open() {
        show();
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // Passes false, so the button is not selected, then sets auto-dismiss back to true for the
        // positive button.
        setButton(whichButton, text, listener, false);
        if (whichButton == BUTTON_POSITIVE) {
            this.mPositiveAutoDismiss = true;
        }
    }

    /**
     * The boolean parameter sets the button's selected state and, for the positive button, whether
     * it dismisses the dialog.
     */
    public void setButton(int whichButton, CharSequence text, OnClickListener listener, boolean mPositiveAutoDismiss) {
        // The button bar and top divider are made visible even when whichButton is neither
        // positive nor negative and the method returns below.
        mContentView.findViewById(SystemUtil.getId(getContext(), "button")).setVisibility(View.VISIBLE);
        mContentView.findViewById(SystemUtil.getId(getContext(), "button_top_divider")).setVisibility(View.VISIBLE);
        Button button;
        switch (whichButton) {
            case BUTTON_POSITIVE:
                button = buttonPositive;
                this.mPositiveAutoDismiss = mPositiveAutoDismiss;
                break;
            case BUTTON_NEGATIVE:
                button = buttonNegative;
                break;
            default:
                return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setTag(listener);
        button.setOnClickListener(this);

        // The divider between the buttons appears once both are visible and is not hidden again
        // here.
        if (buttonPositive != null && buttonPositive.getVisibility() == View.VISIBLE && buttonNegative != null
                && buttonNegative.getVisibility() == View.VISIBLE) {
            mContentView.findViewById(SystemUtil.getId(getContext(), "button_divider")).setVisibility(View.VISIBLE);
        }
        button.setSelected(mPositiveAutoDismiss);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Makes the message area and its scroll container visible before setting the text.
        mContentView.findViewById(SystemUtil.getId(getContext(), "content")).setVisibility(View.VISIBLE);
        mContentView.findViewById(SystemUtil.getId(getContext(), "message_scroll")).setVisibility(View.VISIBLE);
        TextView messageView = (TextView) mContentView.findViewById(SystemUtil.getId(getContext(), "message"));
        messageView.setText(message);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and goes through the CharSequence form, so the layout's own title
        // view is used.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) mContentView.findViewById(SystemUtil.getId(getContext(), "title"));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void setView(View view) {
        setView(view, false);
    }

    public void setView(View view, boolean resizeHeight) {
        // Replaces any earlier custom view in the custom_view container.
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(SystemUtil.getId(getContext(), "custom_view"));
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.removeAllViews();
        viewGroup.addView(view);
        if(resizeHeight) {
            // The view is measured with no size limit to get its full height. The cap, in pixels,
            // is 200 when density is below 1.0 and 510 otherwise, and the container is only ever
            // shrunk. Example: at density 2.0, a measured height of 800 sets the container height
            // to 510; a height of 400 leaves it unchanged.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int childHeight = view.getMeasuredHeight();
            int threshold;
            if (getContext().getResources().getDisplayMetrics().density < 1.0) {
                threshold = 200;
            } else {
                threshold = 510;
            }
            if (childHeight > threshold) {
                ViewGroup.LayoutParams observerParams = viewGroup.getLayoutParams();
                observerParams.height = threshold;
                viewGroup.setLayoutParams(observerParams);
            }
        }
        // setWholeCustomView does not record its view here, so show() checks only views set
        // through setView.
        mCustomView = view;
    }

    public void setWholeCustomView(View view) {
        // Hides dialog_frame and puts the given view, alone, into whole_custom_view.
        mContentView.findViewById(SystemUtil.getId(getContext(), "dialog_frame")).setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(SystemUtil.getId(getContext(), "whole_custom_view"));
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.removeAllViews();
        viewGroup.addView(view);
    }

    @Override
    public void show() {
        // Order matters. super.show() runs first. registerOnly then closes other open registered
        // dialogs; this one is not yet among them. setContentView runs after the platform has
        // installed its own layout, so mContentView replaces it.
        super.show();
        DialogManager.INSTANCE.registerOnly(this);
        setContentView(mContentView);
        // 对包含有输入控件的dialog，清空FLAG_ALT_FOCUSABLE_IM标记位，避免该情况下，键盘不响应输入.
        if (null != mCustomView && canTextInput(mCustomView)) {
            // setFlags(0, mask) clears just the FLAG_ALT_FOCUSABLE_IM bit and leaves other window
            // flags as they are.
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        int width = (int) getContext().getResources().getDimension(
                SystemUtil.getDimenId(getContext(), "baidu_wolf_dialog_width"));
        int height = (int) getContext().getResources().getDimension(
                SystemUtil.getDimenId(getContext(), "baidu_wolf_dialog_height"));

        ViewGroup.LayoutParams lp;
        ListView listView = ((ListView) mContentView.findViewById(SystemUtil.getId(getContext(), "list")));
        // Uses a fixed height only for a visible list with more than 8 items; otherwise the height
        // wraps the content. Example: 12 items use the dimension height, while 5 items wrap. The
        // layout must contain a ListView with id list, because the lookup result is used without a
        // null check.
        if (listView.getVisibility() == View.VISIBLE && listView.getCount() > 8) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        getWindow().setLayout(lp.width, lp.height);
    }

    /**
     * Creates its dialog in the constructor. create() and show() return that same instance each
     * time, and the setters act on it at once. Builder methods not overridden here do not change
     * mDialog.
     */
    public static class Builder extends AlertDialog.Builder {
        Context mContext;
        WolfAlertDialog mDialog;

        public Builder(Context context) {
            super(context);
            mContext = context;
            mDialog = new WolfAlertDialog(context);
            // Replaces the false set in the WolfAlertDialog constructor.
            mDialog.setCanceledOnTouchOutside(true);
        }

        @Override
        public WolfAlertDialog create() {
            return mDialog;
        }

        @Override
        public Builder setMessage(int messageId) {
            mDialog.setMessage(mContext.getString(messageId));
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            mDialog.setMessage(message);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, mContext.getString(textId), listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(textId), listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            mDialog.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setView(View view) {
            mDialog.setView(view);
            return this;
        }

        @Override
        public WolfAlertDialog show() {
            mDialog.show();
            return mDialog;
        }

    }
}
