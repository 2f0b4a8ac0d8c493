package com.baidu.tuan.business.deal;

import com.baidu.tuan.business.view.WeakOwnerHandler;

/**
 * Main-thread handler of the plan detail page; it holds the page weakly.
 */
class PlanHandler extends WeakOwnerHandler<DealPlanDetailFragment> {
    PlanHandler(DealPlanDetailFragment owner) {
        super(owner);
    }
}
