/*
 * Mirrors each tick into the sign-up fragment's selectedEntries map, keyed by the store's
 * merchantId.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.MissionRegistry;

/**
 * Keeps the sign-up entries in step with the accounts ticked: one account per store.
 */
class PoiItemSelectListener implements PoiInfoView.OnItemSelectListener {

    final MissionRegistFragment fragment;

    PoiItemSelectListener(MissionRegistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(MissionRegistry.PoiGroup group, MissionRegistry.PoiAccount poiAccount, boolean isSelect) {
        // put replaces any entry already held for the same merchantId, so switching accounts
        // within one store leaves a single entry with the new account. An untick removes that
        // store's entry.
        if (isSelect) {
            MissionRegistFragment.RegistryEntry entry = new MissionRegistFragment.RegistryEntry();
            entry.merchantId = group.merchantId;
            entry.merchantName = group.poiName;
            entry.poiAccount = poiAccount;
            fragment.selectedEntries.put(group.merchantId, entry);
        } else {
            fragment.selectedEntries.remove(group.merchantId);
        }
    }
}
