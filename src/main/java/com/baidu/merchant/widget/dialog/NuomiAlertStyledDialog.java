/*
 * An alert dialog variant that inflates its own layout and reuses all of the parent's params,
 * setters and update flow. Its onCreate looks up no divider views, so those inherited fields stay
 * null. Its updateButtons sets only button texts, visibilities, listeners and the button bar,
 * leaving button backgrounds as the layout defines them.
 */
package com.baidu.merchant.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.merchant.widget.R;

public final class NuomiAlertStyledDialog extends NuomiAlertDialog
{
    public NuomiAlertStyledDialog(Context context)
    {
        super(context);
    }
    
    /**
     * Replaces the parent's version, whose layout step would call setVisibility on the null
     * divider fields once all three buttons are found. The first part matches the parent: empty or
     * null text hides a button, and its listener is attached either way.
     */
    @Override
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
            // Listeners are created once and reused on later refreshes.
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
        
        // The bar is hidden only when all three buttons are gone, for example when no button text
        // was ever set. No corner backgrounds are chosen here.
        if (negativeButton != null && neutralButton != null && positiveButton != null)
        {
            if (negativeButton.getVisibility() == View.VISIBLE ||
                positiveButton.getVisibility() == View.VISIBLE ||
                neutralButton.getVisibility() == View.VISIBLE)
            {
                this.buttonLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                this.buttonLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Mirrors the parent's onCreate, but with this layout and without the divider lookups.
     * updateViews then applies params stored before the first show, including the default title
     * set by the parent constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.nuomi_dialog_alert_styled);
        
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        
        this.topPadding = findViewById(R.id.dialog_top_padding);
        this.titleView = (TextView)findViewById(R.id.dialog_title);
        this.messageView = (TextView)findViewById(R.id.dialog_message);
        this.positiveButton = (Button)findViewById(R.id.dialog_button_positive);
        this.negativeButton = (Button)findViewById(R.id.dialog_button_negative);
        this.neutralButton = (Button)findViewById(R.id.dialog_button_neutral);
        this.buttonLayout = (LinearLayout)findViewById(R.id.layout_button);
        this.contentLayout = (LinearLayout)findViewById(R.id.layout_content_view);
        
        updateViews();
    }
}
