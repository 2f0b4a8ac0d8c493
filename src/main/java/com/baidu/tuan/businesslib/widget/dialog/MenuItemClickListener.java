/*
 * Routes the MenuItem stored as a clicked menu row's tag to the hosting Activity's options
 * handler, then dismisses the menu dialog.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final NuomiMenuDialog dialog;

    MenuItemClickListener(final NuomiMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        final MenuItem menuItem = (MenuItem) v.getTag();
        // Skipped when the row carries no tag or the context is not an Activity; dismissal still
        // happens.
        if (null != menuItem && dialog.context instanceof Activity) {
            ((Activity) dialog.context).onOptionsItemSelected(menuItem);
        }

        dialog.dismiss();
    }
}
