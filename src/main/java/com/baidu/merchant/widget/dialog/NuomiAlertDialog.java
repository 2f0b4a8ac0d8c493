/*
 * Builds an alert dialog from a shared DialogParams holder. The setters write the title, message,
 * custom view and button texts into params and then call the matching update method, which copies
 * those values into the views and hides any part whose value is empty. The view fields stay null
 * until onCreate inflates the layout, so every update method first checks its view and does
 * nothing before that. onCreate then calls updateViews to apply everything stored so far.
 * updateButtons picks dividers and corner backgrounds from the visibilities it has just set, so it
 * always refreshes all three buttons together.
 */
package com.baidu.merchant.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.merchant.widget.R;

public class NuomiAlertDialog extends NuomiBaseDialog
{
    /**
     * Holds every value the caller sets. It outlives the views, so values set before the dialog is
     * first shown are applied later by onCreate.
     */
    DialogParams params = new DialogParams();
    
    /**
     * View-level click listeners, built lazily in updateButtons. They are separate from the
     * DialogInterface listeners that setButton stores in params.
     */
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    View.OnClickListener neutralListener;
    
    /**
     * Spacer above the title and message; updateTopPadding hides it when both are empty.
     */
    View topPadding;
    
    TextView titleView;
    TextView messageView;
    
    LinearLayout contentLayout;
    
    /**
     * Horizontal divider above the button bar and two vertical dividers between buttons. Only
     * updateButtons changes them, and only when all three buttons were found.
     */
    View dividerH;
    View dividerV1;
    View dividerV2;
    
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    
    LinearLayout buttonLayout;
    
    public NuomiAlertDialog(Context context)
    {
        // Uses the alert dialog theme rather than the base dialog's default theme.
        super(context, R.style.NuomiAlertDialog);
        // A default title is preset from resources, so the title row shows unless the caller sets
        // an empty or null title.
        this.params.title = getContext().getString(R.string.alert_dialog_title);
    }
    
    /**
     * Shows the title when non-empty and hides it otherwise. A plain String title is always parsed
     * as HTML, so a literal '<' or '&' in it is treated as markup. Any other CharSequence, such as
     * a styled Spanned, is set as is and keeps its spans.
     */
    void updateTitle()
    {
        if (this.titleView != null)
        {
            if (!TextUtils.isEmpty(this.params.title))
            {
                this.titleView.setGravity(this.params.titleGravity);
                if (this.params.title instanceof String)
                {
                    this.titleView.setText(Html.fromHtml((String)this.params.title));
                }
                else
                {
                    this.titleView.setText(this.params.title);
                }
                this.titleView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.titleView.setText(null);
                this.titleView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Unlike the title, a String message is parsed as HTML only when it contains both '<' and '>'.
     * For example "a < b" is shown literally, while "<b>Note</b>" is rendered bold. The order of
     * the two characters is not checked, so "x > 1 and y < 2" is also parsed as HTML.
     */
    void updateMessage()
    {
        if (this.messageView != null)
        {
            if (!TextUtils.isEmpty(this.params.message))
            {
                this.messageView.setGravity(this.params.messageGravity);
                if (this.params.message instanceof String)
                {
                    String str = (String)this.params.message;
                    if (str.contains("<") && str.contains(">"))
                    {
                        this.messageView.setText(Html.fromHtml(str));
                    }
                    else
                    {
                        this.messageView.setText(str);
                    }
                }
                else
                {
                    this.messageView.setText(this.params.message);
                }
                this.messageView.setVisibility(View.VISIBLE);
                // The scrolling movement method lets a long message scroll within the TextView's
                // own bounds.
                this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            else
            {
                this.messageView.setText(null);
                this.messageView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The spacer is hidden only when title and message are both empty; a custom view or buttons
     * alone do not keep it. Because it depends on both fields, setTitleWithGravity and
     * setMessageWithGravity each call this after their own update.
     */
    void updateTopPadding()
    {
        if (this.topPadding != null)
        {
            if (TextUtils.isEmpty(this.params.title) && TextUtils.isEmpty(this.params.message))
            {
                this.topPadding.setVisibility(View.GONE);
            }
            else
            {
                this.topPadding.setVisibility(View.VISIBLE);
            }
        }
    }
    
    void updateContentView()
    {
        if (this.contentLayout != null)
        {
            // Removing all children first keeps repeated refreshes from adding the same view
            // twice. ViewGroup.addView throws if the child already has a parent, so the supplied
            // view must not be attached elsewhere.
            contentLayout.removeAllViews();
            if (this.params.contentView != null)
            {
                this.contentLayout.addView(this.params.contentView);
                this.contentLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                this.contentLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Sets each button's text and visibility from its text in params, where empty or null hides
     * the button. The view listener is attached whether or not the button is visible. The second
     * half then derives the bar, dividers and corner backgrounds from the resulting visibilities,
     * so it must come after the first.
     */
    void updateButtons()
    {
        if (this.positiveButton != null)
        {
            if (!TextUtils.isEmpty(this.params.positiveText))
            {
                this.positiveButton.setText(this.params.positiveText);
                this.positiveButton.setVisibility(View.VISIBLE);
            }
            else
            {
                this.positiveButton.setVisibility(View.GONE);
            }
            // Each listener is created once and reused on later refreshes. NuomiAlertStyledDialog
            // overrides this method for its layout without dividers.
            if (this.positiveListener == null)
            {
                this.positiveListener = new PositiveButtonListener(this);
            }
            this.positiveButton.setOnClickListener(this.positiveListener);
        }
        
        if (this.negativeButton != null)
        {
            if (!TextUtils.isEmpty(this.params.negativeText))
            {
                this.negativeButton.setText(this.params.negativeText);
                this.negativeButton.setVisibility(View.VISIBLE);
            }
            else
            {
                this.negativeButton.setVisibility(View.GONE);
            }
            if (this.negativeListener == null)
            {
                this.negativeListener = new NegativeButtonListener(this);
            }
            this.negativeButton.setOnClickListener(this.negativeListener);
        }
        if (this.neutralButton != null)
        {
            if (!TextUtils.isEmpty(this.params.neutralText))
            {
                this.neutralButton.setText(this.params.neutralText);
                this.neutralButton.setVisibility(View.VISIBLE);
            }
            else
            {
                this.neutralButton.setVisibility(View.GONE);
            }
            if (this.neutralListener == null)
            {
                this.neutralListener = new NeutralButtonListener(this);
            }
            this.neutralButton.setOnClickListener(this.neutralListener);
        }
        
        // This layout step runs only when all three buttons were found, and it then assumes that
        // dividerH, both vertical dividers and buttonLayout exist too. With no button text set,
        // the whole bar and its top divider are hidden.
        if (negativeButton != null && neutralButton != null && positiveButton != null)
        {
            if (negativeButton.getVisibility() == View.VISIBLE ||
                positiveButton.getVisibility() == View.VISIBLE ||
                neutralButton.getVisibility() == View.VISIBLE)
            {
                this.dividerH.setVisibility(View.VISIBLE);
                this.buttonLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                this.dividerH.setVisibility(View.GONE);
                this.buttonLayout.setVisibility(View.GONE);
            }
            
            // The first vertical divider appears only when positive and negative are both visible.
            // For example, positive and neutral alone leave it gone but show the second one.
            if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE)
            {
                this.dividerV1.setVisibility(View.VISIBLE);
            }
            else
            {
                this.dividerV1.setVisibility(View.GONE);
            }
            
            // The second divider separates the neutral button from whichever button sits before it
            if ((positiveButton.getVisibility() == View.VISIBLE ||
                negativeButton.getVisibility() == View.VISIBLE) && neutralButton.getVisibility() == View.VISIBLE)
            {
                this.dividerV2.setVisibility(View.VISIBLE);
            }
            else
            {
                this.dividerV2.setVisibility(View.GONE);
            }
            
            // Background choice, traced: positive alone gets lb_rb. Positive with negative gives
            // positive lb and negative rb. All three give positive lb, negative no and neutral rb.
            // Negative with neutral gives negative lb and neutral rb. A hidden button's background
            // is left unchanged.
            if (positiveButton.getVisibility() == View.VISIBLE)
            {
                if (negativeButton.getVisibility() == View.VISIBLE ||
                    neutralButton.getVisibility() == View.VISIBLE)
                {
                    positiveButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
                }
                else
                {
                    positiveButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }
            }
            
            if (negativeButton.getVisibility() == View.VISIBLE)
            {
                if (positiveButton.getVisibility() == View.VISIBLE && neutralButton.getVisibility() == View.VISIBLE)
                {
                    negativeButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_no_selector);
                }
                else if (positiveButton.getVisibility() == View.VISIBLE && neutralButton.getVisibility() != View.VISIBLE)
                {
                    negativeButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
                }
                else if (positiveButton.getVisibility() != View.VISIBLE && neutralButton.getVisibility() == View.VISIBLE)
                {
                    negativeButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_selector);
                }
                else
                {
                    negativeButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }
            }
            if (this.neutralButton.getVisibility() == View.VISIBLE)
            {
                if (this.positiveButton.getVisibility() == View.VISIBLE || this.negativeButton.getVisibility() == View.VISIBLE)
                {
                    this.neutralButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_rb_selector);
                }
                else
                {
                    this.neutralButton.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                }
            }
        }
    }
    
    /**
     * Refreshes every part in one pass. onLayoutUpdated runs after the buttons have settled and
     * before the top padding, so an override sees the final button layout.
     */
    void updateViews()
    {
        updateTitle();
        updateMessage();
        updateContentView();
        updateButtons();
        onLayoutUpdated();
        updateTopPadding();
    }
    
    /**
     * Empty hook. It is package-private, so only subclasses in this package can override it.
     */
    void onLayoutUpdated()
    {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is inflated here rather than in the constructor, so the view fields are null
        // until onCreate runs on the first show or create call.
        setContentView(R.layout.nuomi_dialog_alert);
        
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        
        this.topPadding = findViewById(R.id.dialog_top_padding);
        this.titleView = (TextView)findViewById(R.id.dialog_title);
        this.messageView = (TextView)findViewById(R.id.dialog_message);
        this.dividerH = findViewById(R.id.dialog_divider_h);
        this.dividerV1 = findViewById(R.id.dialog_divider_v1);
        this.dividerV2 = findViewById(R.id.dialog_divider_v2);
        this.positiveButton = (Button)findViewById(R.id.dialog_button_positive);
        this.negativeButton = (Button)findViewById(R.id.dialog_button_negative);
        this.neutralButton = (Button)findViewById(R.id.dialog_button_neutral);
        this.buttonLayout = (LinearLayout)findViewById(R.id.layout_button);
        this.contentLayout = (LinearLayout)findViewById(R.id.layout_content_view);
        
        // Applies every value stored in params before the views existed.
        updateViews();
    }
    
    /**
     * Final override of Dialog.setTitle that does not call the Dialog implementation. It routes
     * the title into params and the layout's title view, always centered.
     */
    @Override
    public final void setTitle(CharSequence text)
    {
        setTitleWithGravity(text, Gravity.CENTER);
    }
    
    /**
     * Stores title and gravity, then refreshes the title view and the top spacer, whose visibility
     * depends on the title.
     */
    private final void setTitleWithGravity(CharSequence text, int gravity)
    {
        this.params.title = text;
        this.params.titleGravity = gravity;
        updateTitle();
        updateTopPadding();
    }
    
    /**
     * Overrides the empty base setMessage. The gravity passed equals the DialogParams default, so
     * the message stays left-aligned and vertically centered.
     */
    @Override
    public final void setMessage(CharSequence message)
    {
        setMessageWithGravity(message, Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }
    
    /**
     * The gravity passed here stays in params and is reapplied by every later updateMessage.
     */
    public final void setMessageWithGravity(CharSequence message, int gravity)
    {
        this.params.message = message;
        this.params.messageGravity = gravity;
        updateMessage();
        updateTopPadding();
    }
    
    /**
     * Returns null before onCreate has found the buttons, and for any value other than the three
     * DialogInterface button constants.
     */
    public Button getButton(int whichButton)
    {
        Button button = null;
        switch (whichButton)
        {
            case DialogInterface.BUTTON_POSITIVE:
                button = this.positiveButton;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                button = this.negativeButton;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                button = this.neutralButton;
                break;
        }
        return button;
    }
    
    @Deprecated
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }
    
    @Deprecated
    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }
    
    /**
     * Stores the text and DialogInterface listener for one button, then refreshes all buttons,
     * since dividers and backgrounds depend on the whole set. An unknown whichButton stores
     * nothing but still triggers the refresh. An empty or null text hides that button.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener)
    {
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
        {
            this.params.positiveText = text;
            this.params.positiveListener = listener;
        }
        else if (whichButton == DialogInterface.BUTTON_NEGATIVE)
        {
            this.params.negativeText = text;
            this.params.negativeListener = listener;
        }
        else if (whichButton == DialogInterface.BUTTON_NEUTRAL)
        {
            this.params.neutralText = text;
            this.params.neutralListener = listener;
        }
        updateButtons();
    }
    
    /**
     * A null view hides the content area; a non-null view replaces any previously set one.
     */
    public final void setCustomView(View view)
    {
        this.params.contentView = view;
        updateContentView();
    }
    
    /**
     * Dismissing is skipped when the dialog is not showing, so calling this twice, or before show,
     * does nothing.
     */
    @Override
    public final void dismiss()
    {
        if (super.isShowing())
        {
            super.dismiss();
        }
    }
}
