/*
 * Shows provinces on the left and cities on the right, and hands the chosen city and its province
 * back to the calling activity. On creation it reads any preselected province and city from the
 * activity's intent. It then fills both lists from a cached JSON file or, if that file is empty,
 * from a network request answered through ChooseRegionCallback. Typing in the filter box rebuilds
 * the province list from the full list, keeping only cities that match. Tapping a province swaps
 * the city list, and tapping a city sets RESULT_OK with both items and finishes the activity. Any
 * pending request is aborted on stop and before each new fetch.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.PinyinConverter;
import com.baidu.tuan.business.finance.model.CityListResponse;
import com.baidu.tuan.business.finance.model.CityListResponse.CityItem;
import com.baidu.tuan.business.finance.model.CityListResponse.ProvinceItem;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

public class ChooseRegionFragment extends BUFragment {

    /**
     * Root of the inflated layout; initViews looks up every child view through it, so
     * createContentView must assign it before anything else runs.
     */
    private View rootView;

    /**
     * Full, unfiltered province list from the last accepted response. The filter always starts
     * from this list, so clearing the keyword restores every province.
     */
    private List<ProvinceItem> provinces;
    private ListView primaryList;
    private ListView secondList;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * Preselected province and city from the intent. They are used only to highlight rows and to
     * pick the initial province, and taps never change them.
     */
    ProvinceItem selectedProvince;
    CityItem selectedCity;
    /**
     * Position of the preselected province in provinceAdapter, or -1 when there is none; set by
     * findSelectedProvinceIndex.
     */
    int selectedProvinceIndex = -1;
    private SearchTextWatcher filterWatcher;
    private EditText filterEdit;
    private EditTextClearHelper clearHelper;
    /**
     * Request currently in flight, or null once it has been cancelled.
     */
    MapiRequest request;
    /**
     * Created lazily once and then reused, so that abort is given the same listener that exec
     * received.
     */
    private BaseResponseCallback<CityListResponse> regionListener;

    /**
     * Marks the row as selected in the adapter, which drives each row's selected state, then
     * replaces the city list with that province's cities. A null item leaves the city list
     * unchanged.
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
     * A null response is ignored without feedback. Any other response is accepted only if its
     * first province has a non-null first city; otherwise a "no data" toast is shown. Only the
     * first entry is checked, so other provinces may still have empty city lists.
     */
    void handleRegionResponse(CityListResponse response) {
        if (response != null) {
            if (response.res != null && response.res.provinces != null && response.res.provinces.length != 0 && response.res.provinces[0] != null
                    && response.res.provinces[0].cities != null && response.res.provinces[0].cities.length != 0
                    && response.res.provinces[0].cities[0] != null) {
                provinces = response.res.getProvinceList();
                provinceAdapter.clear();
                provinceAdapter.addAll(response.res.provinces);
                provinceAdapter.notifyDataSetChanged();
                // Uses provinceAdapter.getPosition, so it must run after the adapter has been
                // refilled above.
                findSelectedProvinceIndex();
                // With no preselection, the first province's cities are shown, while the adapter's
                // selected position stays at its current value, which is 0 by default.
                if (selectedProvinceIndex < 0) {
                    cityAdapter.clear();
                    cityAdapter.addAll(response.res.provinces[0].cities);
                    cityAdapter.notifyDataSetChanged();
                } else {
                    selectProvince(selectedProvinceIndex);
                    // Scrolls the province list so the preselected province is visible.
                    primaryList.setSelection(selectedProvinceIndex);
                }

            } else {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.region_no_data);
            }
        }
    }

    /**
     * Must run before initData, because loading data fills the adapters created here.
     */
    private void initViews() {
        filterEdit = (EditText) rootView.findViewById(R.id.filter_edit);
        filterEdit.setHint(R.string.region_search_hint);
        filterWatcher = new SearchTextWatcher();
        filterEdit.addTextChangedListener(filterWatcher);
        View clear = rootView.findViewById(R.id.filter_clear);
        clearHelper = new EditTextClearHelper(filterEdit, clear);

        primaryList = (ListView) rootView.findViewById(R.id.primary_index);
        secondList = (ListView) rootView.findViewById(R.id.second_index);
        provinceAdapter = new ProvinceAdapter(getActivity());
        cityAdapter = new CityAdapter(getActivity());
        primaryList.setAdapter(provinceAdapter);
        secondList.setAdapter(cityAdapter);
        primaryList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only changes which cities are shown; the highlight colour of the preselected
                // province stays where it was.
                selectProvince(position);
            }
        });
        secondList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province returned is the one at the adapter's selected position. After
                // filtering, this is row 0 of the filtered list until another province is tapped.
                if (getActivity() != null && cityAdapter != null && cityAdapter.getItem(position) != null
                        && provinceAdapter.getItem(provinceAdapter.getSelectedPosition()) != null) {
                    Intent intent = new Intent();
                    // These keys match the ones initData reads, so a caller can pass a previous
                    // result back in to preselect it.
                    intent.putExtra("BUNDLE_CITY_DATA", cityAdapter.getItem(position));
                    intent.putExtra("BUNDLE_PROVINCE_DATA", provinceAdapter.getItem(provinceAdapter.getSelectedPosition()));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A bundle that lacks either key yields null here; findSelectedProvinceIndex and
                // the adapters handle a null selection.
                selectedProvince = (ProvinceItem) bundle.getSerializable("BUNDLE_PROVINCE_DATA");
                selectedCity = (CityItem) bundle.getSerializable("BUNDLE_CITY_DATA");
            } else {
                // Placeholder items with no name, so findSelectedProvinceIndex returns -1 and no
                // row is highlighted.
                selectedProvince = new ProvinceItem();
                selectedCity = new CityItem();
            }
        } else {
            selectedProvince = new ProvinceItem();
            selectedCity = new CityItem();
        }

        // Starts empty so that the filter works before any data has arrived.
        provinces = new ArrayList<ProvinceItem>();

        // Use the cached region list if present, otherwise load it from the server
        String cacheJson = JsonFileCache.readFile(getActivity(), "region_json");
        if (TextUtils.isEmpty(cacheJson)) {
            fetchRegions();
        } else {
            // The cached JSON is parsed into the same response type and goes through the same
            // checks as a response from the server.
            CityListResponse response = CommonUtils.fromJson2(CityListResponse.class, cacheJson);
            handleRegionResponse(response);
        }
    }

    /**
     * Matches by province name, not id, and stops at the first match. For example, if the
     * preselected name equals the province at adapter position 3, the index becomes 3. A null
     * selection or an empty name gives -1.
     */
    private void findSelectedProvinceIndex() {
        if (selectedProvince == null || TextUtils.isEmpty(selectedProvince.provinceName)) {
            selectedProvinceIndex = -1;
            return;
        }
        for (ProvinceItem province : provinces) {
            if (province == null) {
                continue;
            }

            if (TextUtils.equals(province.provinceName, selectedProvince.provinceName)) {
                selectedProvinceIndex = provinceAdapter.getPosition(province);
                break;
            }
        }
    }

    /**
     * Cancels any earlier request first, so at most one request is outstanding. It sends the login
     * ticket as the only parameter, and the reply goes to regionListener.
     */
    final void fetchRegions() {
        cancelRegionRequest();
        if (regionListener == null) {
            regionListener = new ChooseRegionCallback(this);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/regionList", CityListResponse.class, params);
        getMapiService().exec(request, regionListener);

    }

    final void cancelRegionRequest() {
        if (request != null) {
            // Passes the same listener that exec received. The request field is cleared either
            // way, so calling this twice is harmless.
            getMapiService().abort(request, regionListener, true);
        }

        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.choose_region, container, false);
        // Keeps the soft keyboard hidden on entry even though the page contains an EditText.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar: the right text button is hidden, the right image reloads the
        // list from the server, and the blank left button finishes the activity.
        View titleBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleBar.findViewById(R.id.title_name)).setText(R.string.choose_open_region_title);
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        ImageView titleImageView = (ImageView) titleBar.findViewById(R.id.right_button_img);
        titleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always goes to the network and skips the cache that initData reads.
                fetchRegions();
            }
        });
        TextView titleTextView = (TextView) titleBar.findViewById(R.id.left_button);
        titleTextView.setText("");
        titleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBar);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.choose_open_region_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_choose_region";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Aborts the load when the page is no longer visible; nothing restarts it when the page
        // becomes visible again.
        cancelRegionRequest();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every keystroke. An empty keyword reuses the full province list. Otherwise each
         * city is kept if its raw name or its pinyin contains the keyword; the match is a plain,
         * case-sensitive contains. Each province with a match becomes a new copy holding only the
         * matching cities, and provinces with no match are dropped. For example, a province with
         * three cities of which one matches yields a copy with that one city.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            List<ProvinceItem> filterProvinces = new ArrayList<ProvinceItem>();
            String filterKeyword = s.toString();
            if (TextUtils.isEmpty(filterKeyword)) {
                cityAdapter.setFilterKeyword(null);
                filterProvinces = provinces;
            } else {
                cityAdapter.setFilterKeyword(filterKeyword);
                PinyinConverter chineseToPinyinConverter = PinyinConverter.getInstance();

                // Keep only the cities whose name or pinyin contains the keyword
                for (ProvinceItem province : provinces) {
                    // Provinces without a city array are skipped only in this branch; with an
                    // empty keyword they pass through unchanged.
                    if (province == null || province.cities == null) {
                        continue;
                    }
                    long provinceId = province.provinceId;
                    String provinceName = province.provinceName;
                    ProvinceItem filterProvince = new ProvinceItem();
                    filterProvince.provinceId = provinceId;
                    filterProvince.provinceName = provinceName;
                    List<CityItem> filterCities = new ArrayList<CityItem>();
                    boolean containsCurrentKeyWord = false;
                    for (CityItem city : province.cities) {
                        if (city == null || city.cityName == null) {
                            continue;
                        }
                        final String cityName = city.cityName;
                        if (cityName.contains(filterKeyword) || chineseToPinyinConverter.toPinyin(cityName).contains(filterKeyword)) {
                            filterCities.add(city);
                            containsCurrentKeyWord = true;
                        }
                    }

                    if (containsCurrentKeyWord) {
                        filterProvince.cities = filterCities.toArray(new CityItem[0]);
                        filterProvinces.add(filterProvince);
                    }
                }
            }
            // After a rebuild the first remaining province is selected and its cities shown. If
            // nothing matches, both lists end up empty. selectProvince(0) already loads the
            // cities, and the following two lines load the same list again.
            provinceAdapter.clear();
            provinceAdapter.addAll(filterProvinces);
            if (filterProvinces.size() > 0) {
                selectProvince(0);
                cityAdapter.clear();
                cityAdapter.addAll(filterProvinces.get(0).cities);
            } else {
                cityAdapter.clear();
                cityAdapter.addAll(new ArrayList<CityItem>());
            }
            provinceAdapter.notifyDataSetChanged();
            cityAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A row's selected state follows selectedPosition, while its text colour marks the preselected
     * province from the intent. These are independent, so two different rows can stand out at
     * once.
     */
    class ProvinceAdapter extends ListViewAdapter<ProvinceItem> {

        private class ProvinceViewHolder {
            TextView nameView;
        }

        /**
         * Starts at 0, so the first row is marked selected before any tap.
         */
        private int selectedPosition = 0;

        public ProvinceAdapter(Context context) {
            super(context);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, ProvinceItem item) {
            ProvinceViewHolder holder;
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
                // Runs only for non-null items, so a recycled view shown for a null item keeps its
                // previous state.
                convertView.findViewById(R.id.root).setSelected(selectedPosition == position);
            }
            return convertView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

    }

    /**
     * Renders city rows, optionally highlighting the filter keyword inside each name.
     */
    class CityAdapter extends ListViewAdapter<CityItem> {

        private class CityViewHolder {
            TextView nameView;
            View checkView;
        }

        private String filterKeyword;

        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, CityItem item) {

            CityViewHolder holder;
            if (convertView == null) {
                // The layout includes a check mark view that is shown only for the preselected
                // city.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
                holder = new CityViewHolder();
                convertView.setTag(holder);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt);
                holder.checkView = convertView.findViewById(R.id.check);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            if (item != null) {
                String itemString = TextUtils.isEmpty(item.cityName) ? "" : item.cityName;
                // Highlight the search keyword inside the city name
                if (!TextUtils.isEmpty(filterKeyword) && itemString.contains(filterKeyword)) {
                    // Every occurrence of the keyword is wrapped in a font tag, and Html.fromHtml
                    // below turns that markup into styled text.
                    itemString = itemString.replace(filterKeyword, "<font color=" + getSafeResources().getColor(R.color.main) + ">" + filterKeyword + "</font>");
                }
                holder.nameView.setText(Html.fromHtml(itemString));
                // Matching is by name only, so any row whose name equals the preselected city's
                // name, in any province, gets the check mark.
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

        /**
         * Passing null turns off highlighting; onTextChanged does this when the keyword becomes
         * empty.
         */
        public void setFilterKeyword(String filterKeyword) {
            this.filterKeyword = filterKeyword;
        }

    }

}
