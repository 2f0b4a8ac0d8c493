/*
 * Forwards clicks to the wrapped listener and ignores them when that listener is null, so a retry
 * button can always have a listener attached.
 */
package com.baidu.tuan.business.view;

import android.view.View;

final class RetryClickDelegate implements View.OnClickListener {
    final View.OnClickListener listener;

    RetryClickDelegate(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

}
