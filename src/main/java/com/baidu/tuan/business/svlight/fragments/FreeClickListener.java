/*
 * Acts only while the fragment is attached. With the agreement box ticked, openPresenter opens the
 * service by industryId and industryTbId. Otherwise a one-button tip dialog is shown and kept in
 * fragment.alertDialog.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.view.View;

import com.baidu.merchant.widget.dialog.NuomiAlertStyledDialog;
import com.nuomi.merchant.R;

/**
 * "Open for free": opens the service once the agreement is ticked; otherwise a dialog asks the
 * merchant to tick it first.
 */
class FreeClickListener implements View.OnClickListener {
    private final OpenServiceFragment fragment;

    FreeClickListener(OpenServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to build a dialog on.
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.protocolCheck.isChecked()) {
            fragment.openPresenter.openService(fragment.industryId, fragment.industryTbId);
            return;
        }
        // A dialog still showing is dismissed first, so repeated taps leave only one on screen.
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
        }
        NuomiAlertStyledDialog dialog = new NuomiAlertStyledDialog(fragment.getActivity());
        dialog.setMessage(fragment.getString(R.string.service_open_protocol_tip));
        dialog.setPositiveButton(fragment.getString(R.string.service_open_protocol_ok), null);
        fragment.alertDialog = dialog;
        dialog.show();
    }
}
