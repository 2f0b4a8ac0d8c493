/*
 * Cancel handler that finishes the hosting activity when forceUpdate is set, so cancelling the
 * dialog, for example with the back key, cannot skip that mode.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final HomeFragment fragment;

    ExitOnCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.forceUpdate) {
            fragment.getActivity().finish();
        }
    }
}
