/*
 * Filters the branch picker on each keystroke. It rebuilds a city list from the fragment's full
 * cities, keeping only merchants whose name or pinyin contains the keyword, and installs that list
 * in both adapters. The keyword is also handed to the merchant adapter for highlighting, and
 * selectedPosition is reset so it indexes the new list.
 */
package com.baidu.tuan.business.branch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 根据汉字或拼音过滤门店
 */

class FilterTextWatcher implements TextWatcher {
    final ChooseBranchBizFragment fragment;

    FilterTextWatcher(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // empty
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        List<CityBranches> tmpCities = new ArrayList<CityBranches>();
        final String keyword = s.toString();
        // An empty keyword restores the full list itself and turns highlighting off.
        if (TextUtils.isEmpty(keyword)) {
            fragment.secondAdapter.setKeyword(null);
            tmpCities = fragment.cities;
        } else {
            fragment.secondAdapter.setKeyword(keyword);
            PinyinConverter converter = PinyinConverter.getInstance();
            for (CityBranches city : fragment.cities) {
                long cityId = city.cityId;
                String cityName = city.cityName;
                // A fresh city holding only the id, the name and the matching merchants, so
                // filtering never alters the full list; the BranchItem objects are shared, so
                // their checked flags survive.
                CityBranches tmpCity = new CityBranches();
                tmpCity.cityId = cityId;
                tmpCity.cityName = cityName;
                boolean find = false;

                ArrayList<BranchItem> tmpList = new ArrayList<BranchItem>();
                List<BranchItem> mList = city.merchants();
                for (BranchItem merchant : mList) {
                    String name = merchant.name;
                    // Literal match first; the pinyin lookup runs only for names that fail it. For
                    // example, keyword dian misses A店 literally but matches its pinyin Adian.
                    if (name.contains(keyword)) {
                        find = true;
                        tmpList.add(merchant);
                    } else {
                        // Matching is case-sensitive: pinyin comes out lowercase, while other
                        // characters keep their case.
                        String pinyin = converter.toPinyinCached(name);
                        if (pinyin.contains(keyword)) {
                            find = true;
                            tmpList.add(merchant);
                        }
                    }
                }

                // Cities with no matching merchant are left out entirely.
                if (find) {
                    tmpCity.merchantList = tmpList.toArray(new BranchItem[0]);
                    tmpCities.add(tmpCity);
                }
            }
        }
        fragment.primaryAdapter.setCities(tmpCities);
        // With matches, the first city is shown; with none, the merchant list is emptied and
        // selectedPosition keeps its old value.
        if (tmpCities.size() > 0) {
            fragment.selectedPosition = 0;
            CityBranches cityBranch = tmpCities.get(fragment.selectedPosition);
            fragment.secondAdapter.setMerchants(Arrays.asList(cityBranch.merchantList));
        } else {
            fragment.secondAdapter.setMerchants(new ArrayList<BranchItem>());
        }
        fragment.primaryAdapter.setSelectedIndex(fragment.selectedPosition);
        fragment.primaryAdapter.notifyDataSetChanged();
        fragment.secondAdapter.notifyDataSetChanged();
    }
}
