/*
 * Forwards local config changes to HybridView. An "account" change that carries a DcpsAccount,
 * while a component is loaded, first pushes the login state into the component's cookies and
 * reports the change only from that callback. Every other change is reported at once.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;

class HybridViewConfigListener implements LocalConfigChangedListener {

    final HybridView hybridView;

    HybridViewConfigListener(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void onDataChanged(String key, Object oldValue, Object newValue) {
        boolean changed = false;
        if (hybridView.comp != null && "account".equals(key)) {
            if (newValue != null && newValue instanceof DcpsAccount) {
                DcpsAccount account = (DcpsAccount) newValue;
                if (hybridView.comp != null) {
                    changed = true;
                    hybridView.comp.updateStoken2Cookie(account.isLogin, new HybridViewConfigStokenCallback(this, key));
                }
            }
        }
        // changed is true only when the report is left to HybridViewConfigStokenCallback, so
        // onServiceChanged is not also called here.
        if (!changed) {
            hybridView.onServiceChanged(key);
        }
    }
}
