package com.baidu.merchant.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the neutral button's listener when one is set. The dialog is dismissed either way.
 */
class NeutralButtonListener implements View.OnClickListener
{
    final NuomiAlertDialog dialog;
    
    NeutralButtonListener(NuomiAlertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        if (dialog.params.neutralListener != null)
        {
            dialog.params.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        dialog.dismiss();
    }
}
