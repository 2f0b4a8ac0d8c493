/*
 * On resume, sets the HybridView title to a fixed prompt caption when a title view exists; the
 * default listener's onResume is not called.
 */
package com.baidu.bainuo.component.context;

class HybridViewPromptLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {

    final HybridView hybridView;

    HybridViewPromptLifeCycleListener(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void onResume() {
        if (this.hybridView.getTitleView() != null) {
            hybridView.getTitleView().setTitle("提示");
        }
    }
}
