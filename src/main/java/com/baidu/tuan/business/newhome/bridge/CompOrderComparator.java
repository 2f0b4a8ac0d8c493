/*
 * Orders component items by ascending order field for the sort in CompManager2.parseComps, and
 * places null items after non-null ones.
 */
package com.baidu.tuan.business.newhome.bridge;

import com.baidu.tuan.business.newhome.model.CompResponse.CompItem;

import java.util.Comparator;

class CompOrderComparator implements Comparator {
    final CompManager2 manager;

    CompOrderComparator(CompManager2 manager) {
        this.manager = manager;
    }

    public int compareItems(CompItem a, CompItem b) {
        if (a == null || b == null) {
            if (a == null) {
                return 1;
            } else if (b == null) {
                return -1;
            } else
                return 0;
        }
        // Example: orders 5 and 2 give 3, a positive result, so the item with order 2 sorts first.
        return a.order - b.order;
    }

    @Override
    public int compare(Object p1, Object p2) {
        return compareItems((CompItem) p1, (CompItem) p2);
    }
}
