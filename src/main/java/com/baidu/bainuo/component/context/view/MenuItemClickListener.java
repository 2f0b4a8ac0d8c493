/*
 * Routes a click on a rendered action-menu view to the onMenuItemClicked handler of the menu item
 * it was built for.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final DefaultTitleView owner;
    final MenuItemHolder item;

    MenuItemClickListener(DefaultTitleView owner, MenuItemHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.onMenuItemClicked();
    }
}
