/*
 * Shows a dialog that explains the shop page's figures when the tip icon is tapped, built fresh on
 * each click.
 */
package com.baidu.tuan.business.datacube;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.merchant.widget.dialog.NuomiAlertStyledDialog;
import com.nuomi.merchant.R;

/**
 * The title bar's tip icon: explains how the figures of the page are counted.
 */
class DataShopTipClickListener implements View.OnClickListener {

    final DataShopFragment fragment;

    DataShopTipClickListener(DataShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Kept only in a local variable, unlike the deal and branch pages, which store their
        // dialog on the fragment.
        NuomiAlertStyledDialog dialog = new NuomiAlertStyledDialog(fragment.getActivity());
        dialog.setTitle(fragment.getString(R.string.data_shop_title));
        dialog.setMessage(fragment.getString(R.string.data_tip_content));
        // A null listener means the OK button only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(R.string.dialog_ok), null);
        dialog.show();
    }
}
