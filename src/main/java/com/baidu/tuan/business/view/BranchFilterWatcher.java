/*
 * Filters the branch dialog's two lists as the user types in the search box. Each text change
 * rebuilds the city list from the dialog's full cityList. It keeps only merchants whose name, or
 * the cached pinyin form of that name, contains the typed text. It then pushes the result into
 * both adapters and selects the first city. The dialog's cityList itself is never changed, so
 * clearing the box brings back every city.
 */
package com.baidu.tuan.business.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.tuan.business.branch.PinyinConverter;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BranchFilterWatcher implements TextWatcher {
    final ChooseBranchDialog dialog;

    BranchFilterWatcher(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        List<CityBranches> temp = new ArrayList<CityBranches>();
        String filterText = s.toString();
        // Empty text shows the full, unfiltered city list and clears the highlight keyword.
        if (TextUtils.isEmpty(filterText)) {
            dialog.secondaryAdapter.setKeyword(null);
            temp = dialog.cityList;
        } else {
            dialog.secondaryAdapter.setKeyword(filterText);

            // 先用门店名称直接匹配，匹配不上再用名称转换后的拼音匹配
            PinyinConverter converter = PinyinConverter.getInstance();
            for (CityBranches city : dialog.cityList) {
                long cityId = city.cityId;
                String name = city.cityName;
                boolean filtered = false;

                // A copy of each city is built, so filtering never alters the merchant arrays held
                // in the dialog's cityList.
                CityBranches newCity = new CityBranches();
                newCity.cityId = cityId;
                newCity.cityName = name;
                List<BranchItem> itemList = new ArrayList<BranchItem>();
                List<BranchItem> merchants = city.merchants();
                BranchItem item;
                String merchantName;
                String pinyinNoTone;

                for (int j = 0; j < merchants.size(); j++) {
                    item = merchants.get(j);
                    merchantName = item.name;
                    // A direct substring match is tried first, and only names that miss are
                    // converted to pinyin.
                    if (merchantName.contains(filterText)) {
                        filtered = true;
                        itemList.add(item);
                    } else {
                        pinyinNoTone = converter.toPinyinCached(merchantName);
                        if (pinyinNoTone.contains(filterText)) {
                            filtered = true;
                            itemList.add(item);
                        }
                    }
                }
                // Cities with no matching merchant are dropped. For example, if city A has two
                // hits and city B none, only A with those two merchants is shown.
                if (filtered) {
                    newCity.merchantList = itemList.toArray(new BranchItem[0]);
                    temp.add(newCity);
                }
            }
        }
        dialog.primaryAdapter.setCities(temp);

        // The first remaining city becomes the selection and its merchants fill the right list;
        // with no match at all the right list is emptied.
        if (temp.size() > 0) {
            dialog.selectedIndex = 0;
            List<BranchItem> secondData = Arrays.asList(temp.get(0).merchantList);
            dialog.secondaryAdapter.setMerchants(secondData);
        } else {
            dialog.secondaryAdapter.setMerchants(new ArrayList<BranchItem>());
        }

        dialog.primaryAdapter.setSelectedIndex(dialog.selectedIndex);
        dialog.primaryAdapter.notifyDataSetChanged();
        dialog.secondaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
