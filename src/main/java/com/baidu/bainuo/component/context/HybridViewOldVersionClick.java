/*
 * Handles a tap on the old-version entry shown while a newer component syncs. It records the
 * history-click flag, resets the tip view to loading and loads the component page already present.
 * It then records the load time and sets the parent callback's loadDone, so the remaining sync
 * callbacks are ignored.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

class HybridViewOldVersionClick implements View.OnClickListener {

    final HybridViewLoadStateCallback parent;
    final Component component;
    final CompPage page;

    HybridViewOldVersionClick(final HybridViewLoadStateCallback parent, final Component component, final CompPage page) {
        this.parent = parent;
        this.component = component;
        this.page = page;
    }

    @Override
    public void onClick(View throwAway) {
        parent.hybridView.loadStatiticsState |= HybridView.LoadState.loadHistoryClick;
        parent.hybridView.getTipView().initZero();
        parent.hybridView.getTipView().showLoading();
        parent.hybridView.loadLocalCompDone(component, page, false);
        parent.hybridView.loadCompStatistics(System.currentTimeMillis() - parent.hybridView.startLoadComp);
        parent.loadDone = true;
        parent.hybridView.getPageLandedMonitor().addState(false, "[loadComp enter old version]");
    }


}
