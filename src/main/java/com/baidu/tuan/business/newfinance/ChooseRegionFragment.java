/*
 * Shows a two-pane region picker: provinces on the left and the cities of the highlighted province
 * on the right, with a filter box above them. Region data comes from the cached JSON file
 * "region_json" when it is non-empty, otherwise from a network request whose callback object is
 * built with this fragment. showRegionData fills the province list, looks up the province passed
 * in the intent extras by name, and shows that province's cities, or the first province's cities
 * when there is no match. Typing in the filter replaces both lists with copies that hold only the
 * matching cities. createContentView must build the views before reading the intent, because
 * reading it can fill the adapters at once.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.PinyinConverter;
import com.baidu.tuan.business.newfinance.settlement.CityListResponse;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;

public class ChooseRegionFragment extends BUFragment {

    private View rootView;

    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * Province and city handed in through the intent extras. Rows are highlighted by comparing
     * names with these, and they may be null when the extras lack the keys.
     */
    CityListResponse.ProvinceItem selectedProvince;
    CityListResponse.CityItem selectedCity;
    private ListView primaryIndexList;
    private ListView secondIndexList;

    private EditText filterEdit;
    private EditTextClearHelper clearButtonHelper;
    private RegionSearchWatcher searchWatcher;
    /**
     * Full, unfiltered province list from the last shown response. The search watcher filters from
     * it and restores it when the filter is cleared.
     */
    private List<CityListResponse.ProvinceItem> provinces;
    /**
     * Row index of selectedProvince in provinceAdapter, or -1 when it has not been found.
     */
    int selectedProvincePosition = -1;

    MapiRequest request;
    private BaseResponseCallback<CityListResponse> requestCallback;

    /**
     * Moves the row highlight to the given position and replaces the right-hand list with that
     * province's cities. If the adapter has no item there, the city list is left unchanged.
     */
    void selectProvince(int position) {
        provinceAdapter.setSelectedPosition(position);
        provinceAdapter.notifyDataSetChanged();

        if (provinceAdapter.getItem(position) != null) {
            cityAdapter.clear();
            cityAdapter.addAll(provinceAdapter.getItem(position).cities);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示地区数据
     */
    void showRegionData(CityListResponse response) {
        // A null response returns silently, with no toast.
        if (response == null) {
            return;
        }
        // Only the first province and its first city are checked here. Later entries may still be
        // null or empty, and the adapters and the search watcher skip such entries where they test
        // for null.
        if (response.res == null
            || (response.res.provinces == null || response.res.provinces.length == 0)
            || (response.res.provinces[0] == null)
            || (response.res.provinces[0].cities == null || response.res.provinces[0].cities.length == 0)
            || (response.res.provinces[0].cities[0] == null)) {
            // 数据有问题
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.region_no_data);
            return;
        }

        // The search source comes from getProvinceList, while the adapter is filled from the
        // array. locateSelectedProvince searches the first and maps the hit through the second's
        // getPosition, so both must hold the same item objects.
        provinces = response.res.getProvinceList();
        provinceAdapter.clear();
        provinceAdapter.addAll(response.res.provinces);
        provinceAdapter.notifyDataSetChanged();
        locateSelectedProvince();

        // With no match, the first province's cities are shown. ProvinceAdapter's selectedPosition
        // keeps its default of 0, so row 0 also appears selected.
        if (selectedProvincePosition < 0) {
            cityAdapter.clear();
            cityAdapter.addAll(response.res.provinces[0].cities);
            cityAdapter.notifyDataSetChanged();
        } else {
            selectProvince(selectedProvincePosition);
            // Scrolls the province list so the preselected province is visible.
            primaryIndexList.setSelection(selectedProvincePosition);
        }
    }

    private void initViews() {
        filterEdit = (EditText) rootView.findViewById(R.id.filter_edit);
        filterEdit.setHint(R.string.region_search_hint);
        // The watcher reads provinces, which readIntentData sets later to an empty list before any
        // data arrives.
        searchWatcher = new RegionSearchWatcher();
        filterEdit.addTextChangedListener(searchWatcher);
        View clearButton = rootView.findViewById(R.id.filter_clear);
        clearButtonHelper = new EditTextClearHelper(filterEdit, clearButton);

        primaryIndexList = (ListView) rootView.findViewById(R.id.primary_index);
        secondIndexList = (ListView) rootView.findViewById(R.id.second_index);
        provinceAdapter = new ProvinceAdapter(getActivity());
        cityAdapter = new CityAdapter(getActivity());
        primaryIndexList.setAdapter(provinceAdapter);
        secondIndexList.setAdapter(cityAdapter);
        primaryIndexList.setOnItemClickListener(new ChooseRegionItemClickListener(this));
        secondIndexList.setOnItemClickListener(new ChooseRegionSelectListener(this));
    }

    private void readIntentData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getSerializable returns null for an absent key, so either field can end up null
                // even when a bundle exists.
                selectedProvince = (CityListResponse.ProvinceItem) bundle.getSerializable("BUNDLE_PROVINCE_DATA");
                selectedCity = (CityListResponse.CityItem) bundle.getSerializable("BUNDLE_CITY_DATA");
            } else {
                // Empty placeholders keep the later name comparisons free of null checks. An empty
                // provinceName simply matches nothing in locateSelectedProvince.
                selectedProvince = new CityListResponse.ProvinceItem();
                selectedCity = new CityListResponse.CityItem();
            }
        } else {
            selectedProvince = new CityListResponse.ProvinceItem();
            selectedCity = new CityListResponse.CityItem();
        }
        // Starts empty so a search typed before any data loads iterates nothing.
        provinces = new ArrayList<CityListResponse.ProvinceItem>();
        String json = JsonFileCache.readFile(getActivity(), "region_json");
        // A cached copy skips the network entirely. If the cached data fails the checks in
        // showRegionData, a toast is shown and no request is made; the title-bar retry button gets
        // its own listener built with this fragment.
        if (TextUtils.isEmpty(json)) {
            requestRegionList();
        } else {
            CityListResponse response = CommonUtils.fromJson2(CityListResponse.class, json);
            showRegionData(response);
        }
    }

    /**
     * 根据当前的省定位列表中的位置
     */
    private void locateSelectedProvince() {
        // No chosen province, or one without a name, means nothing to locate. If the loop below
        // finds no match, the field keeps its previous value, which is -1 on first use.
        if (selectedProvince == null || TextUtils.isEmpty(selectedProvince.provinceName)) {
            selectedProvincePosition = -1;
            return;
        }
        for (CityListResponse.ProvinceItem provinceItem : provinces) {
            if (provinceItem != null && TextUtils.equals(provinceItem.provinceName, selectedProvince.provinceName)) {
                selectedProvincePosition = provinceAdapter.getPosition(provinceItem);
                break;
            }
        }
    }

    /**
     * Only one request is outstanding at a time, because any earlier one is aborted first. The
     * callback is created once and reused, so abort receives the same instance that exec was
     * given.
     */
    final void requestRegionList() {
        cancelRequest();
        if (requestCallback == null) {
            requestCallback = new ChooseRegionListCallback(this);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The login ticket from preferences is the only parameter sent.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/regionList",
                                       CityListResponse.class, params);
        getMapiService().exec(request, requestCallback);
    }

    final void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, requestCallback, true);
        }
        // Cleared even when nothing was pending, so a null request always means none is in flight.
        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.choose_region, container, false);
        // Keeps the soft keyboard hidden when the page opens, although the filter box is present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        readIntentData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name)).setText(R.string.choose_open_region_title);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.right_button_img)).setOnClickListener(new ChooseRegionRetryClickListener(
                this));
        TextView backButton = (TextView) view.findViewById(R.id.left_button);
        // The back button shows no text.
        backButton.setText("");
        backButton.setOnClickListener(new ChooseRegionBackClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_choose_region_pagename);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_choose_region";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Aborts any pending region request once the fragment is no longer visible.
        cancelRequest();
    }

    /**
     * Keeps two separate highlights. The text colour marks the province whose name equals the one
     * passed in, and the root view's selected state marks the row at selectedPosition, set through
     * selectProvince.
     */
    class ProvinceAdapter extends ListViewAdapter<CityListResponse.ProvinceItem> {
        /**
         * Defaults to 0, so the first row shows as selected before any selectProvince call.
         */
        private int selectedPosition = 0;

        public ProvinceAdapter(Context activity) {
            super(activity);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, CityListResponse.ProvinceItem item) {
            ProvinceViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_city_item, null);
                holder = new ProvinceViewHolder();
                convertView.setTag(holder);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt);
            } else {
                holder = (ProvinceViewHolder) convertView.getTag();
            }

            if (item != null) {
                holder.nameView.setText(TextUtils.isEmpty(item.provinceName) ? "" : item.provinceName);

                if (selectedProvince != null && TextUtils.equals(selectedProvince.provinceName, item.provinceName)) {
                    holder.nameView.setTextColor(getSafeResources().getColor(R.color.main));
                } else {
                    holder.nameView.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                }

                // Runs only for non-null items, so a recycled view shown for a null item keeps
                // whatever selected state it had.
                convertView.findViewById(R.id.root).setSelected(selectedPosition == position);
            }
            return convertView;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        private class ProvinceViewHolder {
            TextView nameView;
        }
    }

    class CityAdapter extends ListViewAdapter<CityListResponse.CityItem> {
        /**
         * Current filter text, or null when the filter is empty. It is set by the search watcher
         * and used only to highlight matches.
         */
        private String keyword;

        public CityAdapter(Context activity) {
            super(activity);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, CityListResponse.CityItem item) {
            CityViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
                holder = new CityViewHolder();
                convertView.setTag(holder);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt);
                holder.checkView = convertView.findViewById(R.id.check);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            if (item != null) {
                // 设置城市名称，高亮搜索关键字
                String cityName = TextUtils.isEmpty(item.cityName) ? "" : item.cityName;

                // Every occurrence is wrapped in a font tag carrying the main colour as an
                // integer. For example, keyword "州" turns "广州" into "广<font color=…>州</font>".
                // Pinyin-only matches contain no raw substring, so they are shown without a
                // highlight.
                if (!TextUtils.isEmpty(keyword) && cityName.contains(keyword)) {
                    String fontStart = "<font color=" + getSafeResources().getColor(R.color.main) + ">";
                    String fontEnd = "</font>";
                    cityName = cityName.replace(keyword, fontStart + keyword + fontEnd);
                }

                holder.nameView.setText(Html.fromHtml(cityName));

                // 设置是否选中
                if (selectedCity != null && TextUtils.equals(selectedCity.cityName, item.cityName)) {
                    convertView.findViewById(R.id.root).setSelected(true);
                    holder.nameView.setTextColor(getSafeResources().getColor(R.color.main));
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.root).setSelected(false);
                    holder.nameView.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                    holder.checkView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        private class CityViewHolder {
            TextView nameView;
            View checkView;
        }

    }

    private class RegionSearchWatcher implements TextWatcher {

        /**
         * Runs on every edit. The comparison is a case-sensitive String.contains against the raw
         * keyword, which is not trimmed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            List<CityListResponse.ProvinceItem> provinceSearchResult = new ArrayList<CityListResponse.ProvinceItem>();
            String keyword = s.toString();
            if (TextUtils.isEmpty(keyword)) {
                cityAdapter.setKeyword(null);
                // Clearing the filter reuses the full list itself rather than a copy.
                provinceSearchResult = provinces;
            } else {
                cityAdapter.setKeyword(keyword);
                PinyinConverter parser = PinyinConverter.getInstance();
                for (CityListResponse.ProvinceItem provinceItem : provinces) {
                    // Provinces without a city array can never match and are dropped from the
                    // results.
                    if (provinceItem.cities == null) {
                        continue;
                    }
                    long provinceId = provinceItem.provinceId;
                    String oldName = provinceItem.provinceName;
                    // The result entry is a new object carrying only the id, the name and the
                    // matching cities, so the full list in provinces is never modified.
                    CityListResponse.ProvinceItem matchedItem = new CityListResponse.ProvinceItem();
                    matchedItem.provinceId = provinceId;
                    matchedItem.provinceName = oldName;
                    boolean matched = false;
                    ArrayList<CityListResponse.CityItem> matchedCityList = new ArrayList<CityListResponse.CityItem>();
                    for (CityListResponse.CityItem cityItem : provinceItem.cities) {
                        if (cityItem != null && cityItem.cityName != null) {
                            String cityName = cityItem.cityName;
                            // A city matches on its raw name or on its pinyin form. A
                            // province with no matching city is left out, even if the province
                            // name itself contains the keyword.
                            if (cityName.contains(keyword) || parser.toPinyinCached(cityName).contains(keyword)) {
                                matched = true;
                                matchedCityList.add(cityItem);
                            }
                        }
                    }
                    if (matched) {
                        matchedItem.cities = matchedCityList.toArray(new CityListResponse.CityItem[] {});
                        provinceSearchResult.add(matchedItem);
                    }
                }
            }
            provinceAdapter.clear();
            provinceAdapter.addAll(provinceSearchResult);
            if (provinceSearchResult.size() > 0) {
                // selectProvince(0) already loads the first result's cities and moves the row
                // highlight to 0. The clear and addAll that follow load the same cities again.
                selectProvince(0);
                cityAdapter.clear();
                cityAdapter.addAll(provinceSearchResult.get(0).cities);
            } else {
                // No match leaves both lists empty.
                cityAdapter.clear();
                ArrayList<CityListResponse.CityItem> list = new ArrayList<CityListResponse.CityItem>();
                cityAdapter.addAll(list);
            }
            // Repaints both lists after swapping their contents, including when nothing matched.
            provinceAdapter.notifyDataSetChanged();
            cityAdapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
