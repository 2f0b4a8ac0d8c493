package com.baidu.merchant.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the negative button's listener when one is set. The dialog is dismissed either way.
 */
class NegativeButtonListener implements View.OnClickListener
{
    final NuomiAlertDialog dialog;
    
    NegativeButtonListener(NuomiAlertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        if (dialog.params.negativeListener != null)
        {
            dialog.params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
