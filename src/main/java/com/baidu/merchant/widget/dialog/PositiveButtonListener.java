package com.baidu.merchant.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the positive button's listener when one is set. The dialog is dismissed either way.
 */
class PositiveButtonListener implements View.OnClickListener
{
    final NuomiAlertDialog dialog;
    
    PositiveButtonListener(NuomiAlertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        if (dialog.params.positiveListener != null)
        {
            dialog.params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
