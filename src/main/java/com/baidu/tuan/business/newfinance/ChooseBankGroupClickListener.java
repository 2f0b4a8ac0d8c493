/*
 * Group-header listener for the bank list. The fragment expands all groups after each load, and
 * this listener keeps them that way, so the groups act only as fixed headers.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;
import android.widget.ExpandableListView;

class ChooseBankGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ChooseBankFragment fragment;

    ChooseBankGroupClickListener(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    // Consumes the click so that groups are never collapsed.
    @Override
    public boolean onGroupClick(ExpandableListView v, View s, int parent, long chid) {
        return true;
    }
}
