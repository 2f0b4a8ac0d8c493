/*
 * Handles a tap in the city list of the region page. It records on the fragment the tapped city
 * and the province currently selected in the province adapter. It then returns both as an OK
 * result and closes the page.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


class ChooseRegionSelectListener implements AdapterView.OnItemClickListener {

    final ChooseRegionFragment fragment;

    ChooseRegionSelectListener(ChooseRegionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int p, long m) {
        this.fragment.selectedCity = this.fragment.cityAdapter.getItem(p);
        // The province comes from the province adapter's selected position, not from this click's
        // position, which indexes the city adapter.
        this.fragment.selectedProvincePosition = this.fragment.provinceAdapter.getSelectedPosition();
        this.fragment.selectedProvince = this.fragment.provinceAdapter
                .getItem(this.fragment.selectedProvincePosition);
        // Both objects go in as Serializable extras under separate keys in one Bundle.
        Bundle extras = new Bundle();
        extras.putSerializable("BUNDLE_PROVINCE_DATA", this.fragment.selectedProvince);
        extras.putSerializable("BUNDLE_CITY_DATA", this.fragment.selectedCity);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtras(extras);
        this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        this.fragment.closePage();
    }
}
