/*
 * Click handler that cycles the web core mode kept by BdWebcoreService and tells the user the
 * change applies after a restart.
 */
package com.baidu.bainuo.component.context;

import android.view.View;
import android.widget.Toast;

import com.baidu.bainuo.component.context.webcore.bdcore.BdWebcoreService;

class HybridViewModeToggleClick implements View.OnClickListener {

    final HybridView hybridView;

    HybridViewModeToggleClick(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void onClick(View v) {
        int mode = BdWebcoreService.curMode();
        // Adds one and wraps at 3, so 1 gives 2 and 2 gives 0.
        BdWebcoreService.setMode((mode + 1) % 3);
        Toast.makeText(hybridView.getContext(), "重启后生效", Toast.LENGTH_SHORT).show();
    }
}
