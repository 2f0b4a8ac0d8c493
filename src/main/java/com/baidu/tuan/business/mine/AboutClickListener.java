/*
 * Forwards every click on the view it is attached to into the static AboutFragment.handleClick,
 * passing the fragment captured at construction.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutClickListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutFragment.handleClick(this.fragment);
    }
}
