/*
 * Closes the NuomiMenuDialog on each cancel tap; unlike MenuItemClickListener, nothing is sent to
 * the Activity first.
 */
package com.baidu.merchant.widget.dialog;

import android.view.View;

/**
 * The menu's cancel button: closes the dialog.
 */
class CancelClickListener implements View.OnClickListener
{
    final NuomiMenuDialog dialog;
    
    CancelClickListener(NuomiMenuDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
