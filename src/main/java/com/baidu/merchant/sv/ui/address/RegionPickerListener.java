/*
 * Applies a three-level picker choice to the edit screen. The indexes walk the activity's nested
 * provinces, cities and districts lists; for example, 2, 0, 1 reads provinces[2], cities[2][0] and
 * districts[2][0][1]. The shown text is the three names joined by spaces, and the district code,
 * parsed as an int, becomes regionId; a non-numeric code throws NumberFormatException.
 */
package com.baidu.merchant.sv.ui.address;

import com.bigkoo.pickerview.OptionsPickerView;

class RegionPickerListener implements OptionsPickerView.OnOptionsSelectListener {
    final AddressEditActivity activity;
 
    RegionPickerListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1Index, int options2Index, int options3Index) {
        //返回的分别是三个级别的选中位置
        String province = activity.provinces.get(options1Index).getPickerViewText();
        String city = activity.cities.get(options1Index).get(options2Index).getPickerViewText();
        String district = activity.districts.get(options1Index).get(options2Index).get(options3Index).getPickerViewText();
        String regionName = province + ' ' + city + ' ' + district;

        int regionID = Integer.parseInt(activity.districts.get(options1Index).get(options2Index).get(options3Index).getCode());
        activity.regionId = regionID;
        activity.txtRegion.setText(regionName);
    }
}
