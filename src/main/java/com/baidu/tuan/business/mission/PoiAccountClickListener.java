/*
 * Each store account row gets one of these listeners. On a tap it toggles the view's single
 * selectedPoiAccount field, rebinds the store group with bindPoi, and then reports the new choice
 * to the view's listener, if one is set.
 */
package com.baidu.tuan.business.mission;

import android.view.View;

import com.baidu.tuan.business.mission.model.MissionRegistry;

/**
 * Ticks a store's account, or unticks it when it was the ticked one, redraws the checks and tells
 * the listener.
 */
class PoiAccountClickListener implements View.OnClickListener {

    final PoiInfoView view;
    final MissionRegistry.PoiAccount poiAccount;
    final MissionRegistry.PoiGroup poi;
    final boolean isSelectable;

    PoiAccountClickListener(PoiInfoView view, MissionRegistry.PoiAccount poiAccount,
            MissionRegistry.PoiGroup poi, boolean isSelectable) {
        this.view = view;
        this.poiAccount = poiAccount;
        this.poi = poi;
        this.isSelectable = isSelectable;
    }

    @Override
    public void onClick(View v) {
        // The account is selected when nothing is ticked or a different poiAccId is ticked;
        // tapping the ticked account gives false and clears it. Example: with 5 ticked, a tap on 7
        // ticks 7, and a second tap on 7 clears it.
        boolean select = view.selectedPoiAccount == null
                || view.selectedPoiAccount.poiAccId != poiAccount.poiAccId;
        view.selectedPoiAccount = select ? poiAccount : null;
        view.bindPoi(poi, isSelectable);
        if (view.itemSelectListener != null) {
            view.itemSelectListener.onItemSelected(poi, poiAccount, select);
        }
    }
}
