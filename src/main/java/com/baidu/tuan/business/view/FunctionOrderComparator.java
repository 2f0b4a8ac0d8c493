/*
 * Orders function items by ascending order value. Null items go after all non-null ones, and two
 * nulls compare as equal.
 */
package com.baidu.tuan.business.view;

import java.util.Comparator;

/**
 * 按照 order 从小到大排序，空项排在最后
 */
class FunctionOrderComparator implements Comparator<FunctionScrollView.FunctionItem>{
    final FunctionScrollView scrollView;

    FunctionOrderComparator(FunctionScrollView functionScrollView) {
        scrollView = functionScrollView;
    }

    @Override
    public int compare(FunctionScrollView.FunctionItem lhs, FunctionScrollView.FunctionItem rhs) {
        if((lhs != null) && (rhs != null)) {
            // The sign of the difference decides the order: order 2 against order 5 gives -3, so
            // the order-2 item sorts first.
            return (lhs.order - rhs.order);
        }
        else if(lhs != null) {
            return (-1);
        }
        else if(rhs != null) {
            return (1);
        }
        else {
            return (0);
        }
    }
}
