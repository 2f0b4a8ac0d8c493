/*
 * Finishes region selection when a city is tapped. It records the city, the province adapter's
 * selected row and that province on the fragment. It then returns the province and city as
 * serializable extras with RESULT_OK and closes the page.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;


/**
 * 选择城市后返回省份和城市
 */
class ChooseRegionSelectListener implements AdapterView.OnItemClickListener {

    final ChooseRegionFragment fragment;

    ChooseRegionSelectListener(ChooseRegionFragment chooseRegionFragment) {
        this.fragment = chooseRegionFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the city adapter's current rows.
        this.fragment.selectedCity = this.fragment.cityAdapter.getItem(position);
        // The province comes from the adapter's selected position, not from the tapped view, so
        // the province list must have a selection when a city is tapped.
        this.fragment.selectedProvinceIndex = this.fragment.provinceAdapter.getSelectedPosition();
        this.fragment.selectedProvince = this.fragment.provinceAdapter.getItem(this.fragment.selectedProvinceIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_PROVINCE_DATA", this.fragment.selectedProvince);
        bundle.putSerializable("BUNDLE_CITY_DATA", this.fragment.selectedCity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtras(bundle);
        this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        this.fragment.closePage();
    }
}
