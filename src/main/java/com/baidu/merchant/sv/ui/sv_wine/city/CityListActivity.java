/*
 * Lets the user pick a city from a sectioned list with a location row, letter-sidebar jumps and
 * keyword search. onCreate first reads the launch intent, then wires the toolbar, sidebar and
 * search bar, builds the adapter and RecyclerView, and starts a Baidu location request whose city
 * is stored in preferences and shown in the adapter. The intent either redirects a logged-in user
 * who has no city id to the service-vendor page or asks the presenter for all cities through
 * dataListener. Search filters allCities into searchResults, and clearing the keyword restores
 * allCities, recentCities and sectionCities. Letter jumps scroll in one step when they can and
 * otherwise set pending flags for a second step.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.city.CityListResponse;
import com.baidu.merchant.sv.data.model.city.CityResult;
import com.baidu.merchant.sv.data.model.city.CityResponse.City;
import com.baidu.merchant.sv.data.util.DensityUtil;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.cityselect.CityComparator;
import com.baidu.merchant.sv.ui.cityselect.decoration.SectionHeaderDecoration;
import com.baidu.merchant.sv.ui.cityselect.view.CitySearchView;
import com.baidu.merchant.sv.ui.view.SideBar;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends SVBaseToolBarActivity {
    @Bind(R.id.city_content_layout)
    FrameLayout mCityContentLayout;

    @Bind(R.id.city_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.city_dialog)
    TextView mCenterTextView;

    @Bind(R.id.city_sidebar)
    SideBar mSideBar;

    /**
     * Not assigned in this class; it is filled by the inject call in bindViewModel.
     */
    CityListPresenter presenter;

    @Bind(R.id.searchHeader)
    CitySearchView mSearchBar;

    CityListAdapter adapter;

    LinearLayoutManager layoutManager;

    CityComparator cityHelper = new CityComparator();
    int scrollTarget = RecyclerView.NO_POSITION;
    SectionHeaderDecoration itemDecoration;

    /**
     * scrollToCityPosition leaves this many dp above a visible target row, converted to pixels for
     * the device density.
     */
    float headerOffsetDp = 30.0f;
    /**
     * Set when scrollToPosition alone cannot place the target; nothing in this class clears them.
     */
    boolean pendingScrollTop = false;
    boolean pendingScrollDown = false;

    private boolean hasMatch = false;

    /**
     * Passed to setHotCities; recentCities goes to setLastVisitCities, and allCities is both the
     * default list and the only search source.
     */
    List<City> sectionCities = new ArrayList<>();
    List<City> recentCities = new ArrayList<>();
    List<City> allCities = new ArrayList<>();

    /**
     * Reused across searches and cleared at the start of each one that has cities to search.
     */
    private List<City> searchResults = new ArrayList<>();

    Context context;
    String mainTitle;
    private String defaultTitle;
    private String searchKeyword;
    private String locationFailText;

    private CityResult errorMessage;

    private NuomiProgressDialogV progressDialog;
    /**
     * Once dismissProgress sets this, onStart stops showing the dialog again.
     */
    private boolean progressDone = false;

    LocationClient locationClient;
    private BDLocationListener locationListener = new LocationReceiver();

    Handler handler = new CityHandler(this);

    private CitySearchView.SearchBarListener searchBarListener = new CitySearchListener(this);

    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    private View.OnClickListener navigationClickListener = new NavigationClickListener(this);

    private SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBarTouchListener(this);

    private RecyclerView.OnScrollListener scrollListener = new CityScrollListener(this);
    /**
     * Registered with the presenter in loadCities so the city responses come back to this
     * activity.
     */
    private CityListView dataListener = new CityDataListener(this);

    // Puts the given city first, followed by at most two other cities from the cached list.
    @NonNull
    CityListResponse buildCityGroup(City city, String cacheString) {
        CityListResponse cityGroup;
        // A null or empty cache gives an empty group, so the result is then just the given city.
        if (!TextUtils.isEmpty(cacheString)) {
            cityGroup = CommonUtils.fromJson2(CityListResponse.class, cacheString);
        } else {
            cityGroup = new CityListResponse();
        }

        CityListResponse newCityGroup = new CityListResponse();
        newCityGroup.mDataList = new ArrayList<>();
        newCityGroup.mDataList.add(city);

        // Example: cache [A, B, C, D] with city C gives [C, A, B]; with city E it gives [E, A, B].
        if (cityGroup.mDataList != null) {
            for (int i = 0; i < cityGroup.mDataList.size(); i++) {
                if (TextUtils.equals(cityGroup.mDataList.get(i).cityName, city.cityName)) {
                    // Only the first entry with the same name is removed, and the break keeps the
                    // loop from running on shifted indices.
                    cityGroup.mDataList.remove(i);
                    break;
                }
            }
            for (int i = 0; i < cityGroup.mDataList.size(); i++) {
                City cityData = cityGroup.mDataList.get(i);
                // Stops after two cached entries, so the result never holds more than three
                // cities.
                if (i == 2) {
                    break;
                } else {
                    newCityGroup.mDataList.add(cityData);
                }
            }
        }
        return newCityGroup;
    }

    private void handleIntent(Intent intent) {
        int cityId = intent.getIntExtra("sv_1919_city_id", -1);
        boolean isLogin = BUApplication.getPreference().isLogin();
        // -1 is the default when the extra is absent; any other case, including a guest user,
        // loads the list here.
        if (cityId == -1 && isLogin) {
            openServiceVendor();
        } else {
            loadCities();
        }
    }

    void sendDelayedMessage(Message msg, long delay) {
        // Drops any queued message with the same what, so only the latest request of each kind
        // runs; a delay of zero or less sends at once.
        handler.removeMessages(msg.what);

        if (delay > 0) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns true only when target 0 was handled. Example: first 0 and last 0 returns false, and
     * the caller then calls scrollToPosition(0).
     */
    private boolean tryScrollToTop(int position, int first, int last) {
        boolean topPosition = false;
        if (position == 0) {
            if (position == first) {
                if (last > position) {
                    scrollPastHeader();
                    topPosition = true;
                }
            } else if (position < first) {
                // Brings row 0 into view; pendingScrollTop marks that the header still needs
                // scrolling past.
                mRecyclerView.scrollToPosition(position);
                pendingScrollTop = true;
                topPosition = true;
            }
        }
        return topPosition;
    }


    void scrollToCityPosition(int targetPosition) {
        final int currentFirstItemPos = layoutManager.findFirstVisibleItemPosition();
        final int currentLastItemPost = layoutManager.findLastVisibleItemPosition();

        if (!tryScrollToTop(targetPosition, currentFirstItemPos, currentLastItemPost)) {
            // Example: first 5, last 12. Target 3 is jumped to directly, target 8 uses child index
            // 3 and is scrolled so its top sits headerOffsetDp below the list top, and target 20
            // only comes to the edge and sets pendingScrollDown.
            if (targetPosition <= currentFirstItemPos) {
                mRecyclerView.scrollToPosition(targetPosition);
            } else if (targetPosition <= currentLastItemPost) {
                final View header = mRecyclerView.getChildAt(targetPosition - currentFirstItemPos);
                final int vTop = header.getTop();
                final int scrollPos = vTop - DensityUtil.dpToPx(context, headerOffsetDp);
                mRecyclerView.scrollBy(0, scrollPos);
            } else {
                mRecyclerView.scrollToPosition(targetPosition);
                pendingScrollDown = true;
            }
        }
    }

    private void readIndustryFromIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            // A non-numeric industryId throws NumberFormatException; it is caught so launch
            // continues and the stored industry stays unchanged.
            try {
                String industryId = data.getQueryParameter("industryId");
                if (!TextUtils.isEmpty(industryId)) {
                    int mIndustryId = Integer.parseInt(industryId);
                    BUApplication.getSvPreference().setIndustryId(mIndustryId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void filterCities(String keyword) {
        searchKeyword = keyword;
        // Null and empty keywords both return to the default list.
        if (TextUtils.isEmpty(searchKeyword)) {
            showDefaultCities();
        } else {
            searchCities(searchKeyword);
        }
    }

    private void searchCities(String keyword) {
        // The section header is hidden while search results are shown; showDefaultCities turns it
        // back on.
        adapter.setShowHeader(false);
        // With no loaded cities the adapter keeps whatever rows it already had.
        if (allCities != null && allCities.size() > 0) {
            searchResults.clear();
            for (City city : allCities) {
                if (!TextUtils.isEmpty(city.cityName)) {
                    String cityName = city.cityName;
                    String cityLetter = city.letter;

                    // Matches a case-sensitive substring of the name or a prefix of letter against
                    // the upper-cased keyword; example: keyword "b" is tested as "B" against
                    // letter.
                    if (cityName.contains(keyword) || cityLetter.startsWith(keyword.toUpperCase())) {
                        hasMatch = true;
                        searchResults.add(city);
                    }
                }
            }

            if (hasMatch) {
                // hasMatch is a field that stays true after any earlier match, so this size check
                // decides between results and the empty state.
                if (searchResults.size() > 0) {
                    adapter.setShowEmptyState(false);
                    adapter.setShowSearchResult(true);
                    adapter.setCities(searchResults);
                } else {
                    adapter.setShowSearchResult(false);
                    adapter.setShowEmptyState(true);
                    errorMessage = new CityResult();
                    errorMessage.mMsg = "请检查输入文字 :)";
                    searchResults.add(errorMessage);
                    adapter.setCities(searchResults);
                }
            } else {
                // searchResults was cleared above, so the CityResult is the only row and carries
                // the empty-state text.
                adapter.setShowSearchResult(false);
                adapter.setShowEmptyState(true);
                errorMessage = new CityResult();
                errorMessage.mMsg = "请检查输入文字 :)";
                searchResults.add(errorMessage);
                adapter.setCities(searchResults);
            }
        }
    }

    private void loadCities() {
        // The listener is set before the request so the response reaches dataListener.
        presenter.setDataListener(dataListener);
        presenter.requestCities("all");
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix, and needing the address is what lets getCity
        // return a city name; coordinates are Baidu's bd09ll latitude and longitude.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // Options must be set before onCreate calls start.
        locationClient.setLocOption(option);
    }

    private void initAdapter() {
        adapter = new CityListAdapter(context);
        adapter.setShowHeader(true);
        adapter.setClickListener(itemClickListener);
    }

    private void initRecyclerView() {
        // Kept in a field because scrollToCityPosition reads the visible positions from it.
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The decoration is built from the adapter, so initAdapter has to run before this method.
        itemDecoration = new SectionHeaderDecoration(adapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.addItemDecoration(new DividerDecoration(context));
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnScrollListener(scrollListener);

        adapter.registerAdapterDataObserver(new CityAdapterDataObserver(this));
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mainTitle = context.getString(R.string.city_select_main_titile);
        defaultTitle = context.getString(R.string.city_select_main_first_titile);
        // May hold locationFailText if an earlier fix found no city, and that text then fills the
        // title.
        String cityName = BUApplication.getSvPreference().getCityLocationName();

        if (!TextUtils.isEmpty(cityName)) {
            // String.format puts the stored location name into the mainTitle template.
            setToolbarTitle(String.format(mainTitle, cityName));
        } else {
            setToolbarTitle(defaultTitle);
        }

        getToolbar().setNavigationOnClickListener(navigationClickListener);
    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_city_list";
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        // The component gets this activity through CityListModule and ApiModule, and inject fills
        // presenter and any other injected fields.
        CityComponent.builder()
                .activityComponent(activityComponent)
                .cityListModule(new CityListModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_city_select_activity_layout);
        context = this;
        locationFailText = context.getResources().getString(R.string.city_select_location_request_fail);

        // Runs before the views are wired. A redirect calls finish, but the rest of onCreate still
        // runs.
        handleLaunchIntent();

        initToolbar();
        // The sidebar shows the touched letter in mCenterTextView and reports changes to
        // sideBarListener.
        mSideBar.setTextView(mCenterTextView);
        mSideBar.setOnTouchingLetterChangedListener(sideBarListener);
        mSearchBar.setOnSearchBarListener(searchBarListener);

        presenter.setPageView(new LoadStatus(mCityContentLayout));

        initAdapter();
        initRecyclerView();

        // Uses the application context; the listener and options are set before start.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initLocation();
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here pairs with onStart, which shows the dialog again while progressDone is
        // false.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        // Creates the "updating" dialog once and shows it again when the screen becomes visible
        // while the load is still pending. onPause dismisses it.
        super.onStart();
        if (progressDialog == null) {
            progressDialog = ProgressDialogHelper.createProgressDialog(CityListActivity.this, "正在更新", false,
                    new ProgressCancelListener(this));
            progressDialog.show();
        } else if (!progressDone) {
            progressDialog.show();
        }
    }

    @Override
    protected void onStop() {
        // onStart does not restart the client, so one location attempt is made for each time the
        // activity is created.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onStop();
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // These three error types show the failure text without storing it in preferences.
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeNetWorkException:
                case BDLocation.TypeCriteriaException:
                case BDLocation.TypeServerError:
                    adapter.setLocation(locationFailText);
                    break;
                default:
                    String cityName = bdLocation.getCity();
                    if (!TextUtils.isEmpty(cityName)) {
                        BUApplication.getSvPreference().setCityLocationName(cityName);
                        adapter.setLocation(cityName);
                    } else {
                        // An empty city also stores locationFailText as the location name, and
                        // initToolbar reads that name on a later launch.
                        adapter.setLocation(locationFailText);
                        BUApplication.getSvPreference().setCityLocationName(locationFailText);
                    }
                    break;
            }
        }
    }


    final void openServiceVendor() {
        startActivity(BUApplication.getInstance2().resolveMappedIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://servicevender"))));
        finish();
    }

    final void showDefaultCities() {
        adapter.setShowHeader(true);
        adapter.setShowEmptyState(false);
        adapter.setShowSearchResult(false);

        // Empty lists are skipped, so the adapter keeps its earlier data for that group.
        if (allCities != null && allCities.size() > 0) {
            adapter.setCities(allCities);
        }

        if (recentCities != null && recentCities.size() > 0) {
            adapter.setLastVisitCities(recentCities);
        }

        if (sectionCities != null && sectionCities.size() > 0) {
            adapter.setHotCities(sectionCities);
        }
    }

    final void scrollPastHeader() {
        // location[1] is the header's y position in the window; the scroll adds a fixed 230dp, for
        // example 690 px at 3x density.
        View container = mRecyclerView.findViewById(R.id.city_head_layout);
        int[] location = new int[2];
        container.getLocationInWindow(location);
        int offset = DensityUtil.dpToPx(context, 230.0f);

        mRecyclerView.scrollBy(0, offset + location[1]);
    }

    final void dismissProgress() {
        // The flag is set first so a later onStart will not show the dialog again.
        progressDone = true;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The industry id is stored before handleIntent decides whether to redirect or load.
            readIndustryFromIntent(intent);
            handleIntent(intent);
        }
    }
}
