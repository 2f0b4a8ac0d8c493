/*
 * Click handler for the rank header's advice label: it logs one click under the rank page's action
 * key and asks the owning fragment to fetch growth ideas.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class AdviceClickListener implements View.OnClickListener {
    final BizIncreaseRankFragment fragment;
    AdviceClickListener(BizIncreaseRankFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_bizinsight_rank/biz_advice_click",1,0d);
        fragment.requestRankIdeas();
    }
}
