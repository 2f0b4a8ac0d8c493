/*
 * Base dialog that keeps the construction context and applies a default theme when none is given.
 * It also provides the DialogParams holder, which the alert dialogs fill through their setters and
 * read in their update methods.
 */
package com.baidu.merchant.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.baidu.merchant.widget.R;

public class NuomiBaseDialog extends Dialog
{
    protected Context context;
    
    public NuomiBaseDialog(Context context)
    {
        this(context, R.style.NuomiBaseDialog);
    }
    
    public NuomiBaseDialog(Context context, int themeResid)
    {
        super(context, themeResid);
        this.context = context;
    }
    
    /**
     * Does nothing here. NuomiAlertDialog overrides it to show the message; in other subclasses it
     * has no effect.
     */
    public void setMessage(CharSequence message)
    {
    }
    
    static class DialogParams
    {
        public CharSequence title;
        public CharSequence message;
        
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        
        public View contentView;
        
        /**
         * These gravity defaults match what NuomiAlertDialog's setTitle and setMessage pass, so
         * the result is the same whether or not those setters run.
         */
        public int titleGravity = Gravity.CENTER;
        public int messageGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        
        DialogParams()
        {
        }
    }
}
