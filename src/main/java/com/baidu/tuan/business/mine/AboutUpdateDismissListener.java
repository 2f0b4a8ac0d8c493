/*
 * Handles the negative button of the update prompt. It records a stat event under the About page
 * id with the update-cancel name and does nothing else, so no download task is created.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

final class AboutUpdateDismissListener implements DialogInterface.OnClickListener {

    final AboutFragment aboutFragment;

    AboutUpdateDismissListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StatHelper2.onEvent(BUApplication.getInstance(),
                aboutFragment.getString(R.string.about_fragment_all_id),
                aboutFragment.getString(R.string.about_fragment_update_cancel_name));
    }
}
