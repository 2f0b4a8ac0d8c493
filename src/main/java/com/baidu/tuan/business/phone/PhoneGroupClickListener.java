/*
 * Group-click handler for the expandable branch list that always returns true, marking each group
 * tap as handled so groups never expand or collapse on tap.
 */
package com.baidu.tuan.business.phone;

import android.view.View;
import android.widget.ExpandableListView;

class PhoneGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final PhoneListFragment listFragment;

    PhoneGroupClickListener(PhoneListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }


}
