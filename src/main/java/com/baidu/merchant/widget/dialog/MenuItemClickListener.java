package com.baidu.merchant.widget.dialog;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

/**
 * Hands the clicked button's MenuItem tag to the Activity's onOptionsItemSelected, as an options
 * menu would, then closes the dialog.
 */
class MenuItemClickListener implements View.OnClickListener
{
    final NuomiMenuDialog dialog;
    
    MenuItemClickListener(NuomiMenuDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        MenuItem menuItem = (MenuItem)v.getTag();
        if (menuItem != null && dialog.context3 instanceof Activity)
        {
            ((Activity)dialog.context3).onOptionsItemSelected(menuItem);
        }
        dialog.dismiss();
    }
}
