/*
 * Runs the city picker screen. It loads city lists through an injected presenter, shows them in a
 * sectioned RecyclerView with a letter sidebar and a search bar, and asks a location client for
 * the device's city. Location results are stored in preferences and turned into handler messages;
 * MessageHandler then updates the adapter, and it drops a message once its owning activity is
 * gone. Searching filters the in-memory allCities list, while showDefaultList pushes the full, hot
 * and recent lists back into the adapter. A progress dialog shown from onStart keeps reappearing
 * until dismissProgress marks loading done.
 */
package com.baidu.merchant.sv.ui.cityselect;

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

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.city.CityListResponse;
import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.baidu.merchant.sv.data.model.city.CityResult;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.merchant.sv.result.CodedResult;
import com.baidu.merchant.sv.ui.cityselect.decoration.SectionHeaderDecoration;
import com.baidu.merchant.sv.ui.cityselect.view.CitySearchView;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.view.SideBar;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends SVBaseToolBarActivity {

    /**
     * Filled by inject in bindViewModel; onCreate calls setPageView on it, so injection must
     * already have happened by then.
     */
    CityListPresenter presenter;
    @BindView(R.id.city_content_layout)
    FrameLayout mCityContentLayout;
    Context context;
    String titleTemplate;
    private String defaultTitle;
    @BindView(R.id.city_list)
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    @BindView(R.id.city_dialog)
    TextView mCenterTextView;
    @BindView(R.id.city_sidebar)
    SideBar mSideBar;
    @BindView(R.id.searchHeader)
    CitySearchView mSearchBar;
    CityListAdapter adapter;
    SectionHeaderDecoration sectionDecoration;
    LocationClient locationClient;

    private NuomiProgressDialogV progressDialog;
    private boolean progressDone = false;
    CityComparator indexHelper = new CityComparator();
    int selectedPosition = -1;
    /**
     * Gap in dp left above a target item when scrollToItem scrolls within the visible range; it is
     * converted to pixels on each use.
     */
    float scrollOffsetDp = 30;
    /**
     * These flags are set when a scroll could only jump to a position; they record that a further
     * adjustment is still owed after that jump.
     */
    boolean pendingHeaderScroll = false;
    boolean pendingScrollFix = false;
    private boolean hasMatch = false;
    private String locationFailMessage;
    private String currentCity;


    /**
     * In showDefaultList, hotCities feeds the adapter's recent-city section and groupCities feeds
     * its hot-city section.
     */
    List<CityResponse.City> hotCities = new ArrayList<>();
    List<CityResponse.City> groupCities = new ArrayList<>();
    List<CityResponse.City> allCities = new ArrayList<>();
    /**
     * Reused by every search: filterCities clears and refills it, and when nothing matches it
     * holds only a hint item.
     */
    private List<CityResponse.City> searchResults = new ArrayList<>();
    private CityResult emptyHintItem;

    private BDLocationListener locationListener = new LocationCallback();

    /**
     * Handles the message codes described on MessageHandler; LocationCallback posts to it, and
     * sendDelayedMessage queues through it.
     */
    Handler handler = new MessageHandler(this);

    private CitySearchView.SearchBarListener searchBarListener = new CitySearchListener(this);

    private View.OnClickListener adapterClickListener = new CityClickListener(this);

    private View.OnClickListener navigationClickListener = new CurrentCityClickListener(this);

    private SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBarListener(this);

    private RecyclerView.OnScrollListener scrollListener = new CityScrollListener(this);

    private CityListView viewCallback = new CityListCallback(this);

    // Puts the given city first, followed by at most two other stored recent cities.
    @NonNull
    CityListResponse buildRecentGroup(CityResponse.City currentCity, String recentCity) {
        CityListResponse cityResponse;
        // An empty stored string gives a fresh response; anything else is parsed from JSON.
        if (!TextUtils.isEmpty(recentCity)) {
            cityResponse = CommonUtils.fromJson2(CityListResponse.class, recentCity);
        } else {
            cityResponse = new CityListResponse();
        }
        CityListResponse recentGroup = new CityListResponse();
        recentGroup.mDataList = new ArrayList<>();
        recentGroup.mDataList.add(currentCity);
        // Removes only the first stored entry whose name equals the current city, so that city is
        // not listed twice.
        if (cityResponse.mDataList != null) {
            for (int i = 0; i < cityResponse.mDataList.size(); i++) {
                if (TextUtils.equals(cityResponse.mDataList.get(i).cityName, currentCity.cityName)) {
                    cityResponse.mDataList.remove(i);
                    break;
                }
            }
            // Adds at most two stored entries. For example, stored [A, B, C, D] with current city
            // B becomes [A, C, D] after removal, and the result is [B, A, C].
            for (int j = 0; j < cityResponse.mDataList.size(); j++) {
                CityResponse.City recentCitiy = cityResponse.mDataList.get(j);
                if (j == 2) {
                    break;
                }
                recentGroup.mDataList.add(recentCitiy);
            }
        }
        return recentGroup;
    }

    @Override
    protected String getPageName() {
        return "page_comp_city_list";
    }

    @Override
    protected void bindViewModel(AppComponent appComponent) {
        DaggerCityListComponent.builder()
                .appComponent(appComponent)
                .cityListModule(new CityListModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        // Posts a CodedResult with code 1 on the default EventBus before finishing, so any
        // subscriber learns of the back exit.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CodedResult(1));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_city_select_activity_layout);
        context = this;
        // Read before the location client starts, because LocationCallback and MessageHandler both
        // rely on this text for failures.
        locationFailMessage = context.getResources().getString(R.string.city_select_location_request_fail);
        // Parses any industry id and starts loading before the toolbar, adapter and list are set
        // up.
        handleIncomingIntent();
        initToolbar();
        mSideBar.setTextView(mCenterTextView);
        mSideBar.setOnTouchingLetterChangedListener(sideBarListener);
        mSearchBar.setOnSearchBarListener(searchBarListener);
        presenter.setPageView(new LoadStatus(mCityContentLayout));
        initAdapter();
        initRecyclerView();
        // The listener and options are attached before start, so the first result arrives at
        // LocationCallback under the configured options.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initLocationClient();
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only dismisses the dialog; onStart shows it again unless dismissProgress has set
        // progressDone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start creates the dialog, whose cancel goes to DialogCancelListener, and shows
        // it; later starts reshow it only while progressDone is false.
        if (progressDialog == null) {
            progressDialog = ProgressDialogHelper.createProgressDialog(this, "",
                    false, new DialogCancelListener(this));
            progressDialog.show();
        } else if (!progressDone) {
            progressDialog.show();
        }

    }

    @Override
    protected void onStop() {
        // The null check guards the location client before it is stopped while the screen is not
        // visible.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onStop();
    }

    // 256: search keyword changed, 257: location found, 258: location failed
    private static class MessageHandler extends WeakOwnerHandler<CityListActivity> {
        protected MessageHandler(CityListActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // getOwner may return null after the activity is gone; the message is then ignored.
            CityListActivity ctx = getOwner();
            if (ctx != null) {
                switch (msg.what) {
                    case 256:
                        String keyword = (String) msg.obj;
                        ctx.onSearchChanged(keyword);
                        break;
                    case 257:
                        // LocationCallback stores the city in preferences before sending this
                        // code, so the name is read back from there.
                        String currentLocation = BUApplication.getSvPreference().getCityLocationName();
                        ctx.adapter.setLocation(currentLocation);
                        break;
                    case 258:
                        ctx.adapter.setLocation(ctx.locationFailMessage);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Error location types post the failure code. Any other result with a city name stores that
     * name and posts the success code. A result with an empty city name stores the failure text
     * and posts the failure code.
     */
    private class LocationCallback implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null result posts nothing, so the adapter's location text stays unchanged.
            if (bdLocation != null) {
                int locType = bdLocation.getLocType();
                switch (locType) {
                    // location error types
                    case 62:
                    case 63:
                    case 167:
                        handler.sendEmptyMessage(258);
                        break;
                    default:
                        String location = bdLocation.getCity();
                        if (!TextUtils.isEmpty(location)) {
                            BUApplication.getSvPreference().setCityLocationName(location);
                            handler.sendEmptyMessage(257);
                        } else {
                            // The failure text itself is saved as the location name, so later
                            // reads of that preference return this text.
                            BUApplication.getSvPreference().setCityLocationName(locationFailMessage);
                            handler.sendEmptyMessage(258);
                        }
                        break;
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Index 0 is handed to tryScrollToTop first; other positions are handled by where they sit
     * relative to the visible range.
     */
    void scrollToItem(int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        boolean needToTop = tryScrollToTop(position, firstVisible, lastVisible);
        if (needToTop) {
            return;
        }

        if (position <= firstVisible) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastVisible) {
            // The child index is relative to the first visible row. For example, position 7 with
            // first visible 4 reads child 3, then scrolls by its top minus the pixel value of
            // scrollOffsetDp, leaving the item that far below the list top.
            int top = mRecyclerView.getChildAt(position - firstVisible).getTop();
            int offsetPx = DensityUtil2.dpToPx(context, scrollOffsetDp);
            mRecyclerView.scrollBy(0, top - offsetPx);
        } else {
            // Below the visible range, scrollToPosition only brings the item into view, so
            // pendingScrollFix records that the offset still has to be applied.
            mRecyclerView.scrollToPosition(position);
            pendingScrollFix = true;
        }
    }

    private void handleIntent(Intent intent) {
        loadData();
    }

    private void handleIncomingIntent() {
        Intent intent = getIntent();
        // With no intent, the industry id is not parsed and no data is loaded.
        if (intent != null) {
            parseIndustryFromIntent(intent);
            handleIntent(intent);
        }
    }

    /**
     * Removes any queued message with the same what before sending, so repeated calls with one
     * code keep only the newest queued; a delay of zero or less sends at once.
     */
    void sendDelayedMessage(Message message, long delay) {
        handler.removeMessages(message.what);
        if (delay > 0) {
            handler.sendMessageDelayed(message, delay);
        } else {
            handler.sendMessage(message);
        }

    }

    /**
     * Acts only for position 0 and returns true when it has taken over the scroll. With first
     * visible 0 and last visible 8, it scrolls to the header. With first visible 3, it jumps to 0
     * and sets pendingHeaderScroll. With first and last visible both 0, it returns false.
     */
    private boolean tryScrollToTop(int position, int firstVisible, int lastVisible) {
        if (position == 0) {
            if (position == firstVisible && lastVisible > position) {
                scrollToHeader();
                return true;
            } else if (position < firstVisible) {
                mRecyclerView.scrollToPosition(position);
                pendingHeaderScroll = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Reads industryId from the data URI's query; a non-numeric value makes parseInt throw, the
     * catch prints it, and the stored id is left as it was.
     */
    private void parseIndustryFromIntent(Intent intent) {
        Uri addrUri = intent.getData();
        if (addrUri != null) {
            try {
                String integrateId = addrUri.getQueryParameter("industryId");
                if (!TextUtils.isEmpty(integrateId)) {
                    int activetyId = Integer.parseInt(integrateId);
                    BUApplication.getSvPreference().setIndustryId(activetyId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the keyword in currentCity; an empty keyword restores the default lists, and anything
     * else filters.
     */
    private void onSearchChanged(String keyword) {
        currentCity = keyword;
        if (TextUtils.isEmpty(currentCity)) {
            showDefaultList();
        } else {
            filterCities(currentCity);
        }
    }

    /**
     * Builds a VIEW intent for this screen's custom-scheme URI; it has no industryId query, so
     * parseIndustryFromIntent stores nothing for it.
     */
    public static Intent createIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://cityselectcomp"));
    }

    /**
     * Hides the header even when allCities is empty, in which case the adapter's cities are left
     * untouched.
     */
    private void filterCities(String keyword) {
        adapter.setShowHeader(false);

        if (allCities != null && allCities.size() > 0) {
            searchResults.clear();
            for (CityResponse.City c : allCities) {
                if (!TextUtils.isEmpty(c.cityName)) {
                    String name = c.cityName;
                    String letter = c.letter;
                    // Matches on a name substring or on the letter field starting with the
                    // upper-cased keyword, so "b" matches a city whose letter begins with "B";
                    // cities with an empty name are skipped.
                    if (name.contains(keyword) || letter.startsWith(keyword.toUpperCase())) {
                        hasMatch = true;
                        searchResults.add(c);
                    }
                }
            }

            if (hasMatch && searchResults.size() > 0) {
                adapter.setShowError(false);
                adapter.setShowSearchResult(true);
                adapter.setCities(searchResults);
            } else {
                // An empty result puts the adapter in error mode and gives it a list holding a
                // single CityResult that carries the hint message.
                adapter.setShowSearchResult(false);
                adapter.setShowError(true);
                emptyHintItem = new CityResult();
                emptyHintItem.mMsg = "请检查输入文字 :)";
                searchResults.add(emptyHintItem);
                adapter.setCities(searchResults);
            }
        }
    }

    /**
     * Attaches viewCallback before retryLoad so the presenter has a listener when results arrive;
     * the request passes "all".
     */
    private void loadData() {
        presenter.attachListener(viewCallback);
        presenter.retryLoad("all");
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleTemplate = context.getString(R.string.city_select_main_titile);
        defaultTitle = context.getString(R.string.city_select_main_first_titile);

        // The title is titleTemplate formatted with the stored selected city name, or defaultTitle
        // when no name is stored.
        String bdCurrentCity = BUApplication.getSvPreference().getCitySelectName();
        if (!TextUtils.isEmpty(bdCurrentCity)) {
            setToolbarTitle(String.format(titleTemplate, bdCurrentCity));
        } else {
            setToolbarTitle(defaultTitle);
        }

        // This replaces the toolbar's navigation click with CurrentCityClickListener.
        getToolbar().setNavigationOnClickListener(navigationClickListener);
    }

    private void initAdapter() {
        adapter = new CityListAdapter(context);
        adapter.setShowHeader(true);
        adapter.setClickListener(adapterClickListener);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        sectionDecoration = new SectionHeaderDecoration(adapter);
        // Decorations draw in the order they are added, so section headers are drawn before
        // dividers.
        mRecyclerView.addItemDecoration(sectionDecoration);
        mRecyclerView.addItemDecoration(new DividerDecoration(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(scrollListener);
        adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
    }

    /**
     * Options must be set before start in onCreate; they request address details and GPS, and turn
     * off location descriptions and POI lists.
     */
    private void initLocationClient() {
        LocationClientOption opt = new LocationClientOption();
        opt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        opt.setCoorType("");
        opt.setScanSpan(0);
        opt.setIsNeedAddress(true);
        opt.setOpenGps(true);
        opt.setLocationNotify(true);
        opt.setIsNeedLocationDescribe(false);
        opt.setIsNeedLocationPoiList(false);
        opt.setIgnoreKillProcess(false);
        opt.SetIgnoreCacheException(false);
        opt.setEnableSimulateGps(false);
        locationClient.setLocOption(opt);
    }

    /**
     * Resets all three adapter modes, then pushes only non-empty lists, so an empty list leaves
     * that section as the adapter last had it.
     */
    final void showDefaultList() {
        adapter.setShowHeader(true);
        adapter.setShowError(false);
        adapter.setShowSearchResult(false);
        if (allCities != null && allCities.size() > 0) {
            adapter.setCities(allCities);
        }
        if (groupCities != null && groupCities.size() > 0) {
            adapter.setHotCities(groupCities);
        }
        if (hotCities != null && hotCities.size() > 0) {
            adapter.setRecentCities(hotCities);
        }
    }

    /**
     * Precondition: the header must be among the list's attached children, or findViewById returns
     * null. The scroll is the header's window y plus 230 dp converted to pixels.
     */
    final void scrollToHeader() {
        View mHeaderView = mRecyclerView.findViewById(R.id.city_head_layout);
        int[] li = new int[2];
        mHeaderView.getLocationInWindow(li);
        int px = DensityUtil2.dpToPx(context, 230);
        mRecyclerView.scrollBy(0, px + li[1]);
    }

    /**
     * progressDone is set first so that a later onStart does not reshow the dialog; onStart must
     * already have created the dialog.
     */
    final void dismissProgress() {
        progressDone = true;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
