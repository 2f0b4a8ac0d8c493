/*
 * Stateless no-op dialog click listener. A single static instance is kept for reuse, for example
 * by the OK button of the About diagnostics alert.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public static final EmptyDialogClickListener instance;

    static {
        instance = new EmptyDialogClickListener();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
