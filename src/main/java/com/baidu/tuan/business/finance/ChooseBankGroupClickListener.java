/*
 * Consumes clicks on group headers in the choose-bank expandable list, so taps on a header neither
 * expand nor collapse that group.
 */
package com.baidu.tuan.business.finance;

import android.view.View;
import android.widget.ExpandableListView;

class ChooseBankGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final ChooseBankFragment chooseBankFragment;
    
    ChooseBankGroupClickListener(ChooseBankFragment fragment) {
        chooseBankFragment = fragment;
    }
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			final int groupPosition, long id) {
        // Returning true marks the click as handled, which stops ExpandableListView from running
        // its default expand/collapse toggle.
        return true;
	}
}
