/*
 * Dialog button handler that dismisses whichever dialog delivered the click, whatever button index
 * it receives.
 */
package com.baidu.tuan.business.video.publish;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
    final VideoPublishFragment fragment;

    DialogDismissListener(VideoPublishFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
