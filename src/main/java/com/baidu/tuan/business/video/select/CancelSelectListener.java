/*
 * Click handler for the title bar's cancel text; it closes the selection page.
 */
package com.baidu.tuan.business.video.select;

import android.view.View;

class CancelSelectListener  implements View.OnClickListener{
    final VideoSelectFragment fragment;

    CancelSelectListener(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
