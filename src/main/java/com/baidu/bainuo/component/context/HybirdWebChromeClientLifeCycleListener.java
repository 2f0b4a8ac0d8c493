/*
 * Handles a back press for the hybrid view's chrome client: when the client has a callback set and
 * a custom view is showing, back hides that view and reports the press as handled.
 */
package com.baidu.bainuo.component.context;

class HybirdWebChromeClientLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {
    private final HybridView.HybirdWebChromeClient outerClient;

    HybirdWebChromeClientLifeCycleListener(HybridView.HybirdWebChromeClient client) {
        outerClient = client;
    }

    @Override
    public boolean onBack() {
        boolean handled = false;
        if (outerClient.mCallback != null) {
            if (outerClient.customView != null) {
                outerClient.onHideCustomView();
                handled = true;
            }
        }
        return handled;
    }
}
