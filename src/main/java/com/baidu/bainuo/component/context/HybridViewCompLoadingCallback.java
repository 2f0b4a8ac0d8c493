/*
 * Decides what HybridView does once a local component lookup reports back: a SUCCESS state shows
 * the component straight away, and any other state falls back to the normal load path.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

class HybridViewCompLoadingCallback implements ComponentLoader.LoadingStateCallback {

    final HybridView hybridView;
    final ComponentLoader loader;
    final String compId;
    final String compPage;

    HybridViewCompLoadingCallback(final HybridView hybridView, final ComponentLoader loader, final String compId, final String compPage) {
        this.hybridView = hybridView;
        this.loader = loader;
        this.compId = compId;
        this.compPage = compPage;
    }

    // 加载数据中回调
    @Override
    public void onCallback(Component comp, CompPage page,
                           ComponentLoader.LoaderState state, int status, long arg1,
                           long arg2) {

        // 加载成功的回调
        if (state == ComponentLoader.LoaderState.SUCCESS) {
            // initZero runs before showLoading so the tip view starts from a cleared state. The
            // true flag is the only difference from the loadLocalCompDone calls in
            // HybridViewLoadStateCallback, which pass false.
            hybridView.getTipView().initZero();
            hybridView.getTipView().showLoading();
            hybridView.loadLocalCompDone(comp, page, true);
        } else {
            // Every non-SUCCESS state lands here, and the fallback uses the id and page name
            // captured at construction rather than the comp and page arguments.
            hybridView.doNormalLoadComp(loader, compId, compPage);
        }
    }
}
