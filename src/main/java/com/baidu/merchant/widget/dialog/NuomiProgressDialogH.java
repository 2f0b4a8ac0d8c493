/*
 * A dialog that shows a title, a file size, a percentage progress bar, a message and up to three
 * buttons, with a close icon in the corner. Each public setter writes into the shared dialogState
 * and then calls the matching update method. Those update methods do nothing while the views are
 * still null, so values set before the dialog is shown are kept and later applied by refreshAll
 * once onCreate has found the views. Button clicks go to the listeners stored in dialogState,
 * falling back to dismiss when none is set.
 */
package com.baidu.merchant.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.merchant.widget.R;

import java.text.NumberFormat;

public final class NuomiProgressDialogH extends NuomiBaseDialog {
    /**
     * Holds every displayed value apart from the views, so setters may run before onCreate.
     */
    ProgressDialogState dialogState = new ProgressDialogState();
    private TextView titleView;
    private TextView sizeView;
    private ImageView closeButton;
    private TextView rateView;
    private ProgressBar progressBar;
    private View progressLayout;
    private TextView messageView;
    private View topPaddingView;
    private View dividerHorizontal;
    private View dividerVertical1;
    private View dividerVertical2;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private LinearLayout buttonLayout;
    /**
     * True only after setProgress got a non-negative value; it decides whether the progress row
     * and the top padding are shown.
     */
    private boolean hasProgress = false;
    /**
     * Click adapters built once in updateButtons and reused on later refreshes; each one forwards
     * to whatever listener dialogState holds at click time, so replacing that listener needs no
     * new adapter.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;

    public NuomiProgressDialogH(Context context) {
        super(context, R.style.NuomiAlertDialog);
        // Starts with a default title, so the title row shows unless setTitle is later given null
        // or empty text.
        this.dialogState.title = getContext().getString(R.string.alert_dialog_title);
    }

    /**
     * 格式化数字
     */
    private String formatSize(double number) {
        // Uses the default locale's number format, so decimal and grouping separators follow the
        // device language; whole values print without a fraction, e.g. 5.0 prints as 5.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);

        return nf.format(number);
    }

    /**
     * 更新文件大小
     */
    private void updateSize() {
        if (sizeView != null) {
            String size;
            // Picks the largest unit the byte count reaches: 500 gives 500B, 1536 gives 1536/1024
            // = 1.5KB, 5242880 gives 5MB; only KB and MB values go through formatSize and get up
            // to two decimals.
            if (dialogState.size >= 1024 * 1024) {
                size = formatSize((double) dialogState.size * 1.0 / 1024 / 1024) + "MB";
            } else if (dialogState.size >= 1024) {
                size = formatSize((double) dialogState.size * 1.0 / 1024) + "KB";
            } else {
                size = String.valueOf(dialogState.size) + "B";
            }

            sizeView.setText(size);
        }
    }

    /**
     * 更新下载进度
     */
    private void updateProgress() {
        // progressLayout only exists after onCreate; before that the state is only stored.
        if (progressLayout != null) {
            if (hasProgress) {
                this.progressLayout.setVisibility(View.VISIBLE);
            } else {
                this.progressLayout.setVisibility(View.GONE);
            }
        }
        // The bar and the label take the same stored value, which setProgress has already clamped
        // to 0..100, so 42 sets the bar to 42 and the label to 42%.
        if (rateView != null && progressBar != null) {
            progressBar.setProgress(dialogState.progress);
            rateView.setText(dialogState.progress + "%");
        }
    }

    private void updateTitle() {
        if (titleView != null) {
            // Null and empty titles both clear the text and hide the row, so no blank space is
            // left in the layout.
            if (!TextUtils.isEmpty(dialogState.title)) {
                titleView.setText(dialogState.title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(null);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes every stored value to the views; it is called at the end of onCreate, the first point
     * where the views exist.
     */
    private void refreshAll() {
        updateSize();
        updateTitle();
        updateProgress();
        updateMessage();
        updateButtons();
        updateTopPadding();
    }

    private void updateTopPadding() {
        if (topPaddingView != null) {
            boolean showTopPadding = false;
            // The gap above the content appears if any of title, message or progress row is
            // present; with only buttons it is hidden.
            if (!TextUtils.isEmpty(dialogState.title)
                    || !TextUtils.isEmpty(dialogState.message)
                    || this.hasProgress) {
                showTopPadding = true;
            }

            int visibility = showTopPadding ? View.VISIBLE : View.GONE;
            topPaddingView.setVisibility(visibility);
        }
    }

    private void updateButtons() {
        // A button is visible only while its text is non-empty; setting null or empty text hides
        // it again.
        if (positiveButton != null) {
            if (!TextUtils.isEmpty(dialogState.positiveText)) {
                positiveButton.setText(dialogState.positiveText);
                positiveButton.setVisibility(View.VISIBLE);
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // The adapter reads dialogState.positiveListener at click time; with no listener
            // stored, a click just dismisses the dialog.
            if (positiveListener == null) {
                positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogState.positiveListener != null) {
                            dialogState.positiveListener.onClick(NuomiProgressDialogH.this,
                                    DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dismiss();
                        }

                    }
                };
            }
            positiveButton.setOnClickListener(positiveListener);
        }

        // The negative and neutral buttons repeat the same pattern, passing BUTTON_NEGATIVE and
        // BUTTON_NEUTRAL to their listeners.
        if (negativeButton != null) {
            if (!TextUtils.isEmpty(dialogState.negativeText)) {
                negativeButton.setText(dialogState.negativeText);
                negativeButton.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            if (negativeListener == null) {
                negativeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogState.negativeListener != null) {
                            dialogState.negativeListener.onClick(NuomiProgressDialogH.this,
                                    DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dismiss();
                        }

                    }
                };
            }
            negativeButton.setOnClickListener(negativeListener);
        }

        if (neutralButton != null) {
            if (!TextUtils.isEmpty(dialogState.neutralText)) {
                neutralButton.setText(dialogState.neutralText);
                neutralButton.setVisibility(View.VISIBLE);
            } else {
                neutralButton.setVisibility(View.GONE);
            }
            if (neutralListener == null) {
                neutralListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogState.neutralListener != null) {
                            dialogState.neutralListener.onClick(NuomiProgressDialogH.this,
                                    BUTTON_NEUTRAL);
                        } else {
                            dismiss();
                        }

                    }
                };
            }
            neutralButton.setOnClickListener(neutralListener);
        }

        // Before onCreate the buttons are null, so the divider and background work below runs only
        // once the views exist; it also expects the dividers and button row to have been found
        // along with the buttons.
        if (null == negativeButton || null == neutralButton
                || null == positiveButton) {
            return;
        }

        // When no button is visible, the whole button row and the line above it are hidden.
        if (negativeButton.getVisibility() != View.VISIBLE
                && positiveButton.getVisibility() != View.VISIBLE
                && neutralButton.getVisibility() != View.VISIBLE) {
            dividerHorizontal.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            dividerHorizontal.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        // The first vertical divider needs both positive and negative visible; the second needs
        // neutral plus at least one of the others, so negative and neutral alone show only the
        // second divider.
        if (positiveButton.getVisibility() == View.VISIBLE
                && negativeButton.getVisibility() == View.VISIBLE) {
            dividerVertical1.setVisibility(View.VISIBLE);
        } else {
            dividerVertical1.setVisibility(View.GONE);
        }

        if ((positiveButton.getVisibility() == View.VISIBLE || negativeButton
                .getVisibility() == View.VISIBLE)
                && neutralButton.getVisibility() == View.VISIBLE) {
            dividerVertical2.setVisibility(View.VISIBLE);
        } else {
            dividerVertical2.setVisibility(View.GONE);
        }
        // Each visible button gets a corner drawable chosen by which other buttons are visible: a
        // lone button gets the lb_rb variant, and with all three visible the negative one gets the
        // no variant.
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

    private void updateMessage() {
        if (messageView != null) {
            if (!TextUtils.isEmpty(dialogState.message)) {
                messageView.setGravity(dialogState.messageGravity);

                // A String holding both '<' and '>' anywhere, such as "<b>Done</b>", is parsed
                // with Html.fromHtml; plain strings and other CharSequence types, such as spanned
                // text, are set unchanged.
                if (dialogState.message instanceof String) {
                    String text = (String) dialogState.message;
                    if (text.contains("<") && text.contains(">")) {
                        messageView.setText(Html.fromHtml(text));
                    } else {
                        messageView.setText(text);
                    }
                } else {
                    messageView.setText(dialogState.message);
                }
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setText(null);
                messageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Negative input hides the progress row and stores 0, and values above 100 are clamped: -5
     * stores 0 with the row hidden, 150 stores 100 with the row shown. The top padding is
     * refreshed too because it depends on hasProgress.
     */
    public final void setProgress(int progress) {
        this.hasProgress = true;
        if (progress < 0) {
            hasProgress = false;
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        dialogState.progress = progress;
        updateProgress();
        updateTopPadding();
    }

    /**
     * Stores text and listener for BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; any other
     * id changes nothing but still refreshes the buttons. Null or empty text hides that button,
     * and a null listener makes its click dismiss.
     */
    public final void setButton(int whichButton, CharSequence text,
                                DialogInterface.OnClickListener listener) {
        if (whichButton == BUTTON_POSITIVE) {
            dialogState.positiveText = text;
            dialogState.positiveListener = listener;
        } else if (whichButton == BUTTON_NEGATIVE) {
            dialogState.negativeText = text;
            dialogState.negativeListener = listener;
        } else if (whichButton == BUTTON_NEUTRAL) {
            dialogState.neutralText = text;
            dialogState.neutralListener = listener;
        }

        updateButtons();
    }

    /**
     * The size is a byte count; updateSize turns it into B, KB or MB text.
     */
    public final void setSize(long size) {
        dialogState.size = size;
        updateSize();
    }

    /**
     * Read only by the close icon at click time, so it can be set before or after show; without it
     * the icon dismisses the dialog.
     */
    public void setCancelListener(OnClickListener listener) {
        dialogState.cancelListener = listener;
    }

    /**
     * 设置message文本
     */
    @Override
    public final void setMessage(CharSequence message) {
        setMessageWithGravity(message, Gravity.LEFT
                | Gravity.CENTER_VERTICAL);
    }

    /**
     * Both values are stored before refreshing; the top padding is updated as well because a
     * message alone makes it visible.
     */
    public final void setMessageWithGravity(CharSequence message, int gravity) {
        dialogState.message = message;
        dialogState.messageGravity = gravity;
        updateMessage();
        updateTopPadding();
    }

    @Deprecated
    public void setPositiveButton(CharSequence text,
                                  OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    @Override
    public final void dismiss() {
        // Calls super only while the dialog is showing, so a second call, e.g. from a button
        // handler after the dialog has closed, does nothing.
        if (super.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuomi_dialog_progress_h);
        setCanceledOnTouchOutside(false);//设置点击dialog,不消失
        // With cancelable false the back key does not close the dialog either, so it closes only
        // through the close icon, the buttons or code.
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        topPaddingView = findViewById(R.id.dialog_top_padding);
        titleView = (TextView) findViewById(R.id.title);
        sizeView = (TextView) findViewById(R.id.size);
        rateView = (TextView) findViewById(R.id.rate);
        progressBar = (ProgressBar) findViewById(R.id.download_progressBar);
        closeButton = (ImageView) findViewById(R.id.close);
        // The close icon passes BUTTON_NEUTRAL as its id to the cancel listener, the same id the
        // neutral button sends, so a listener shared by both cannot tell them apart by id.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogState.cancelListener != null) {
                    dialogState.cancelListener.onClick(NuomiProgressDialogH.this,
                            DialogInterface.BUTTON_NEUTRAL);
                } else {
                    dismiss();
                }
            }
        });
        messageView = (TextView) findViewById(R.id.dialog_message);
        dividerHorizontal = findViewById(R.id.dialog_divider_h);
        dividerVertical1 = findViewById(R.id.dialog_divider_v1);
        dividerVertical2 = findViewById(R.id.dialog_divider_v2);
        positiveButton = (Button) findViewById(R.id.dialog_button_positive);
        negativeButton = (Button) findViewById(R.id.dialog_button_negative);
        neutralButton = (Button) findViewById(R.id.dialog_button_neutral);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
        this.progressLayout = findViewById(R.id.progress_layout);

        // Applies everything the setters stored before the dialog was created.
        refreshAll();
    }

    @Override
    public final void setTitle(CharSequence title) {
        dialogState.title = title;
        updateTitle();
        updateTopPadding();
    }

    /**
     * Adds progress, byte size and the close-icon listener to the shared dialog fields; its
     * private constructor means only the enclosing dialog creates one.
     */
    static class ProgressDialogState extends DialogParams {
        public int progress;                                            // 当前进度
        public long size;
        public OnClickListener cancelListener;                        // 取消Listener

        private ProgressDialogState() {
        }
    }
}
