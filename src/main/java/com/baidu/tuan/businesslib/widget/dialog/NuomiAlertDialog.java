/*
 * Builds an alert dialog with a title, a message, an optional custom view and up to three buttons,
 * and keeps all of these settings in one AlertParams instance. Every setter writes into that
 * instance and then calls a matching update method. Each update method does nothing while its
 * views are still null, so setters may be called before the dialog is created. onCreate inflates
 * the layout, binds the views and calls refreshAll, which applies everything stored so far.
 * updateButtons then works out the button bar, the dividers and the button backgrounds from which
 * buttons ended up visible.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class NuomiAlertDialog extends NuomiBaseDialog {
    /**
     * Holds every setting, so values set before onCreate are kept until the views exist. The title
     * starts as the default alert title string.
     */
    AlertParams data = new AlertParams();

    TextView titleView;
    TextView messageView;
    Button neutralButton;
    Button positiveButton;
    Button negativeButton;
    LinearLayout buttonLayout;
    LinearLayout contentLayout;
    View topPadding;
    View dividerHorizontal;
    View dividerVertical1;
    View dividerVertical2;

    /**
     * Each listener is created on the first updateButtons pass that finds its button, and later
     * passes reuse it.
     */
    View.OnClickListener neutralListener;
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;

    public NuomiAlertDialog(Context context) {
        super(context, R.style.NuomiAlertDialog);
        data.title = getContext().getString(R.string.alert_dialog_title);
    }

    /**
     * Title and gravity are stored together. updateTopPadding runs too, because whether the top
     * padding shows depends on the title.
     */
    private final void setTitleAndGravity(CharSequence title, int gravity) {
        data.title = title;
        data.titleGravity = gravity;
        updateTitleView();
        updateTopPadding();
    }

    /**
     * Returns null for a code other than the three button constants. It also returns null for all
     * three until onCreate has bound the views.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                return positiveButton;

            case BUTTON_NEGATIVE:
                return negativeButton;

            case BUTTON_NEUTRAL:
                return neutralButton;
        }
        return null;
    }

    /**
     * The text decides each button's visibility first: empty or null text hides the button with
     * GONE. The layout pass below runs only when all three buttons were found, and it reads the
     * visibilities just set.
     */
    void updateButtons() {
        if (positiveButton != null) {
            if (!TextUtils.isEmpty(data.positiveText)) {
                positiveButton.setText(data.positiveText);
                positiveButton.setVisibility(View.VISIBLE);
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // The click listener is attached even to a hidden button, so it is ready if a later
            // call gives the button text.
            if (positiveListener == null) {
                positiveListener = new AlertPositiveListener(this);
            }
            positiveButton.setOnClickListener(positiveListener);
        }

        if (negativeButton != null) {
            if (!TextUtils.isEmpty(data.negativeText)) {
                negativeButton.setText(data.negativeText);
                negativeButton.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            if (negativeListener == null) {
                negativeListener = new AlertNegativeListener(this);
            }
            negativeButton.setOnClickListener(negativeListener);
        }

        if (neutralButton != null) {
            if (!TextUtils.isEmpty(data.neutralText)) {
                neutralButton.setText(data.neutralText);
                neutralButton.setVisibility(View.VISIBLE);
            } else {
                neutralButton.setVisibility(View.GONE);
            }
            if (neutralListener == null) {
                neutralListener = new AlertNeutralListener(this);
            }
            neutralButton.setOnClickListener(neutralListener);
        }

        // Needs all three buttons, since each check below reads every visibility.
        if (negativeButton != null && neutralButton != null && positiveButton != null) {
            // The button bar and the horizontal divider above it are shown when at least one
            // button is visible, and hidden otherwise.
            if (negativeButton.getVisibility() == View.VISIBLE
                    || positiveButton.getVisibility() == View.VISIBLE
                    || neutralButton.getVisibility() == View.VISIBLE) {
                dividerHorizontal.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            } else {
                dividerHorizontal.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }

            // dividerVertical1 shows only when positive and negative are both visible.
            // dividerVertical2 shows when neutral is visible along with either of the other two.
            if (positiveButton.getVisibility() == View.VISIBLE
                    && negativeButton.getVisibility() == View.VISIBLE) {
                dividerVertical1.setVisibility(View.VISIBLE);
            } else {
                dividerVertical1.setVisibility(View.GONE);
            }

            if ((positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE)
                    && neutralButton.getVisibility() == View.VISIBLE) {
                dividerVertical2.setVisibility(View.VISIBLE);
            } else {
                dividerVertical2.setVisibility(View.GONE);
            }

            // Each button gets the background selector that matches its place in the row. Example:
            // with positive and negative visible and neutral gone, positive gets corner_lb and
            // negative gets corner_rb; dividerVertical1 is visible and dividerVertical2 is gone.
            if (positiveButton.getVisibility() == View.VISIBLE) {
                if (negativeButton.getVisibility() == View.VISIBLE
                        || neutralButton.getVisibility() == View.VISIBLE) {
                    positiveButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
                } else {
                    positiveButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }

            }

            // With all three buttons visible, negative is in the middle and gets corner_no. When
            // it is the only visible button it gets corner_lb_rb.
            if (negativeButton.getVisibility() == View.VISIBLE) {
                if (positiveButton.getVisibility() == View.VISIBLE
                        && neutralButton.getVisibility() == View.VISIBLE) {
                    negativeButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_no_selector);
                } else if (positiveButton.getVisibility() == View.VISIBLE
                        && neutralButton.getVisibility() != View.VISIBLE) {
                    negativeButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
                } else if (positiveButton.getVisibility() != View.VISIBLE
                        && neutralButton.getVisibility() == View.VISIBLE) {
                    negativeButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
                } else {
                    negativeButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }

            }

            // A visible neutral button takes corner_rb when another button is visible, and
            // corner_lb_rb otherwise.
            if (neutralButton.getVisibility() == View.VISIBLE) {
                if (positiveButton.getVisibility() == View.VISIBLE
                        || negativeButton.getVisibility() == View.VISIBLE) {
                    neutralButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
                } else {
                    neutralButton
                            .setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }

            }
        }
    }

    /**
     * An unknown whichButton stores nothing, but updateButtons still runs. Passing empty or null
     * text hides that button.
     */
    public final void setButton(int whichButton, CharSequence text,
                                final OnClickListener listener) {
        if (whichButton == BUTTON_POSITIVE) {
            data.positiveText = text;
            data.positiveListener = listener;
        } else if (whichButton == BUTTON_NEGATIVE) {
            data.negativeText = text;
            data.negativeListener = listener;
        } else if (whichButton == BUTTON_NEUTRAL) {
            data.neutralText = text;
            data.neutralListener = listener;
        }
        updateButtons();
    }

    /**
     * Passing null removes any current custom view and hides the content area.
     */
    public final void setCustomView(View view) {
        data.customView = view;
        updateCustomView();
    }

    @Override
    public final void setMessage(CharSequence message) {
        // Plain setMessage uses LEFT | CENTER_VERTICAL, the same gravity AlertParams starts with.
        setMessageWithGravity(message, Gravity.LEFT
                | Gravity.CENTER_VERTICAL);
    }

    public final void setMessageWithGravity(CharSequence message, int gravity) {
        data.message = message;
        data.messageGravity = gravity;
        updateMessageView();
        updateTopPadding();
    }

    @Deprecated
    public void setPositiveButton(CharSequence text, final OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    /**
     * Pushes all stored params to the views. refreshExtra runs after the buttons, and
     * updateTopPadding runs last.
     */
    void refreshAll() {
        updateTitleView();
        updateMessageView();
        updateCustomView();
        updateButtons();
        refreshExtra();
        updateTopPadding();
    }

    @Deprecated
    public void setNegativeButton(CharSequence text, final OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    /**
     * A String title is always parsed with Html.fromHtml, so any markup in it is interpreted. Any
     * other CharSequence, such as an already styled Spanned, is set unchanged. An empty or null
     * title clears the text and hides the view.
     */
    void updateTitleView() {
        if (titleView != null) {
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setGravity(data.titleGravity);
                if (data.title instanceof String) {
                    titleView.setText(Html.fromHtml((String) data.title));
                } else {
                    titleView.setText(data.title);
                }
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(null);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    void updateMessageView() {
        if (messageView != null) {
            if (!TextUtils.isEmpty(data.message)) {
                messageView.setGravity(data.messageGravity);
                // Unlike the title, a String message is set as plain text unless it contains both
                // '<' and '>'. For example, "a < b" stays literal.
                if (data.message instanceof String) {
                    String msg = (String) data.message;
                    // Only parse as HTML when the text looks like markup
                    if (msg.contains("<") && msg.contains(">")) {
                        messageView.setText(Html.fromHtml(msg));
                    } else {
                        messageView.setText(msg);
                    }
                } else {
                    messageView.setText(data.message);
                }

                messageView.setVisibility(View.VISIBLE);
                // ScrollingMovementMethod lets a message longer than the view's height scroll
                // inside the view.
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                messageView.setText(null);
                messageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // setTitle always centers the title, whatever titleGravity held before.
        setTitleAndGravity(title, Gravity.CENTER);
    }

    @Override
    public final void dismiss() {
        if (super.isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Empty here. refreshAll calls it between updateButtons and updateTopPadding, so an override
     * in this package runs at that point.
     */
    void refreshExtra() {

    }

    /**
     * The padding is hidden only when both title and message are empty. Because the constructor
     * sets a default title, the padding stays visible unless the title is cleared.
     */
    void updateTopPadding() {
        if (topPadding != null) {
            if (TextUtils.isEmpty(data.title) && TextUtils.isEmpty(data.message)) {
                topPadding.setVisibility(View.GONE);
            } else {
                topPadding.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The previous custom view is removed first, so repeated calls replace the view rather than
     * stacking views.
     */
    void updateCustomView() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            if (data.customView != null) {
                contentLayout.addView(data.customView);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, because the findViewById calls below return views from
        // this layout.
        setContentView(R.layout.nuomi_dialog_alert);

        // Widens the window to the full screen width.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        topPadding = findViewById(R.id.dialog_top_padding);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        dividerHorizontal = findViewById(R.id.dialog_divider_h);
        dividerVertical1 = findViewById(R.id.dialog_divider_v1);
        dividerVertical2 = findViewById(R.id.dialog_divider_v2);
        positiveButton = (Button) findViewById(R.id.dialog_button_positive);
        negativeButton = (Button) findViewById(R.id.dialog_button_negative);
        neutralButton = (Button) findViewById(R.id.dialog_button_neutral);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content_view);
        // Applies everything set before creation, now that the views are bound.
        refreshAll();
    }
}
