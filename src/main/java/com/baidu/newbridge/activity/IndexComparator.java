/*
 * Sorts visitor detail rows by index, smallest first.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;

import java.util.Comparator;

/**
 * Orders the visitor detail rows by their display index.
 */
class IndexComparator implements Comparator<MsgDetailListBottomBean> {
    final VisitorDetailActivity activity;

    IndexComparator(VisitorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(MsgDetailListBottomBean lhs, MsgDetailListBottomBean rhs) {
        // The difference gives the sign: index 2 against 5 yields -3, so the row with index 2
        // comes first.
        return lhs.getIndex() - rhs.getIndex();
    }
}
