/*
 * Search screen for places in the city passed in the "city" extra. prepareContentView creates the
 * POI and suggestion search objects, the result list with its PlaceAdapter, and the close, item
 * and clear listeners. initevent then adds the suggestion result, search button and text-change
 * listeners, all built with this activity. Both search objects are destroyed along with the
 * activity.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.PlaceAdapter;
import com.baidu.newbridge.view.component.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索界面
 * 
 */
public class MapSearchActivity extends BaseFragActivity {

    EditText searchEditText;
    private Button searchButton;
    private ListView searchListView;
    private View cancelView;
    private PoiSearch poiSearch;
    SuggestionSearch suggestionSearch;
    // 搜索结果
    List<PoiInfo> searchResults;
    // 搜索结果显示适配器
    PlaceAdapter searchAdapter;
    // 当前城市
    String city = "";

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        // getString returns null when the extra is absent, which replaces the default empty
        // string.
        city = getIntent().getExtras().getString("city");
        poiSearch = PoiSearch.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchButton = (Button) findViewById(R.id.search);
        searchListView = (ListView) findViewById(R.id.search_listview);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.map_title);
        titleLayout.setLeftLayoutListener(new MapSearchCloseListener(this));
        // The adapter wraps this same list, so results added to it appear once the adapter is
        // notified.
        searchResults = new ArrayList<PoiInfo>();
        searchAdapter = new PlaceAdapter(getLayoutInflater(), searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new MapSearchItemClickListener(this));
        cancelView = findViewById(R.id.cancle);
        cancelView.setOnClickListener(new MapSearchClearListener(this));

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {

    }

    /**
     * Reads suggestionSearch, searchButton and searchEditText, so it must run after
     * prepareContentView has set them.
     */
    @Override
    protected void initevent() {
        // 搜索提示监听器
        suggestionSearch.setOnGetSuggestionResultListener(new MapSuggestionListener(this));
        // 添加按钮监听器
        searchButton.setOnClickListener(new MapSearchSuggestionClickListener(this));
        // 编辑框监听器
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
        suggestionSearch.destroy();
    }
}
