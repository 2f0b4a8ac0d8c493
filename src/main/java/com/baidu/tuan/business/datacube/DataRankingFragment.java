/*
 * Shows ranking lists for three business types, one DataCubeRankView per RankingType, inside a
 * pull-to-refresh scroll view under a tab strip. Creating the content view builds the views and
 * tabs, sends the first ranking request and starts listening for the login broadcast; tab clicks,
 * pull refreshes and logins are routed to listener objects that hold this fragment. loadData
 * cancels the request in flight before sending a new one. The request is also cancelled on stop,
 * and the receiver is unregistered when the view is destroyed.
 */
package com.baidu.tuan.business.datacube;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.datacube.model.RankResponse;
import com.baidu.tuan.business.datacube.view.DataCubeRankView;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */
public class DataRankingFragment extends BUFragment {
	
    private View rootView; // 根View
    
    private LinearLayout indicatorLayout; // 顶部排行榜类型导航栏
    /**
     * Built in enum order, so list position i holds the view for the type whose index is i,
     * matching selectedIndex.
     */
    List<DataCubeRankView> rankViews; // 排行榜列表
    PullToRefreshScrollView refreshView; // scrollView下拉刷新控件
    ScrollView scrollView; // 排行榜滚动View
    int selectedIndex; // 选中的排行榜类型索引
    View selectedTab; // 选中Tab的View
    long busType; // 选中的业务类型
    
    /**
     * Created on the first loadData and reused, so cancelRequest aborts with the same callback the
     * request was sent with.
     */
    private BaseResponseCallback<RankResponse> pageLoader; // 页面数据回调
    /**
     * Only the latest request is kept; cancelRequest aborts it and clears the field.
     */
    MapiRequest request; // 异步请求
    private BroadcastReceiver receiver = new RankingLoginReceiver(this);

    /**
     * Each type carries an index (its tab position and rank view slot), an id sent as busType, a
     * tab title and a string value.
     */
    public enum RankingType {
        COUPON(0, 1, "团购券", "coupon"), STORE_CARD(1, 1001, "储值卡", "ecard"), FREE_PAY(
                2, 1006, "到店付", "freepay");

        private String name;
        private long id;
        private int index;
        private String value;

        RankingType(int index, long id, String name, String value) {
            this.index = index;
            this.id = id;
            this.name = name;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * Builds a full-size, centered tip view with the given image and text and no actions. If
     * PageTipViews returns null, no layout params are set and null is returned.
     */
    View createPlaceholderView(int imageId, String text) {
        View placeholderView = null;
        placeholderView = PageTipViews.createTipView(getActivity(),
                getSafeResources().getDrawable(imageId), text, null, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        if (placeholderView != null) {
            placeholderView.setLayoutParams(lp);
        }
        return placeholderView;
    }

    /**
     * 初始化
     */
    private void initViews() {
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicator);
        rankViews = new ArrayList<DataCubeRankView>();
        // One rank view per enum constant, so the number of views follows the number of
        // RankingType constants.
        int size = RankingType.values().length;
        for (int i = 0; i < size; i++) {
            rankViews.add(new DataCubeRankView(getActivity()));
        }
        refreshView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.rank_scroll_content_layout);
        scrollView = refreshView.getRefreshableView();
        // 初始化首个排行榜
        scrollView.addView(rankViews.get(0));
        // Pull-to-refresh events go to a listener that holds this fragment.
        refreshView.setOnRefreshListener(new RankingRefreshListener(this));

    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        // Each tab is tagged with its RankingType, so its click listener can tell which type was
        // picked.
        for (RankingType entry : RankingType.values()) {
            if (null != entry) {
                VipIndicatorView itemView = new VipIndicatorView(getActivity());
                itemView.setTag(entry);
                itemView.setTitle(entry.name);
                itemView.setTag(entry);
                itemView.setOnClickListener(new RankFilterClickListener(this));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                indicatorLayout.addView(itemView, lp);
            }

        }
        // The first tab starts selected. busType becomes the coupon id and index 0 is chosen
        // before its click is performed; then the tab is marked as selected.
        if (indicatorLayout.getChildCount() > 0) {
            busType = RankingType.COUPON.getId();
            selectedIndex = 0;
            // The click goes through the same listener as a user tap.
            indicatorLayout.getChildAt(0).performClick();
            selectedTab = indicatorLayout.getChildAt(0);
            selectedTab.setSelected(true);
        }
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only the login action is registered; onDestroyView unregisters the receiver.
        filter.addAction("com.nuomi.merchant.action_login");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * 重置排行榜列表
     */
    final void refreshView() {
        // Puts the selected type's view into the scroll view, ends the pull-refresh animation,
        // then reloads data for the current busType.
        ScrollView sv = refreshView.getRefreshableView();
        sv.removeAllViews();
        sv.addView(rankViews.get(selectedIndex));
        refreshView.onRefreshComplete();
        loadData();
    }

    /**
     * Requests the ranking for the current busType over a window that ends yesterday, replacing
     * any request still in flight.
     */
    final void loadData() {
        cancelRequest();
        if (pageLoader == null) {
            pageLoader = new RankRequestCallback(this);
        }
        String url = ApiUrlProvider.getInstance().getApiUrl(false)
                + "/dataCube/rank";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("busType", busType);
        // Branch accounts (isMaster 0) also send their branch id as merchantId. Master accounts
        // send no merchantId.
        if (BUApplication.getPreference().getLoginIsMaster() == 0) {
            params.put("merchantId", BUApplication.getPreference().getBranchBizId());
        }
        // endDate is one day before server time: 24*60*60*1000 = 86,400,000 ms, and the trailing
        // 1000L makes the product a long before the subtraction.
        params.put(
                "endDate",
                CommonUtils.formatDate(
                        ServerTimeManager.getServerTime() - 24 * 60 * 60 * 1000L,
                        "yyyy-MM-dd"));
        // startDate is 30 days back: 30*24*60*60*1000 = 2,592,000,000 ms, which is above the int
        // maximum of 2,147,483,647. The leading 30L keeps the whole product in long arithmetic.
        // Server time is read separately for each date.
        params.put(
                "startDate",
                CommonUtils.formatDate(
                        ServerTimeManager.getServerTime() - 30L * 24 * 60 * 60
                                * 1000, "yyyy-MM-dd"));
        request = MapiRequestFactory.create(
                url, RankResponse.class, params);
        // The response goes to pageLoader, the same object cancelRequest passes to abort.
        getMapiService().exec(request, pageLoader);
    }

    /**
     * 刷新
     */
    final void resetRankViews() {
        // Empties the scroll view and clears every rank view. Nothing is added back here;
        // refreshView is the method that reinserts the selected view.
        scrollView.removeAllViews();
        for (DataCubeRankView view : rankViews) {
        	if (view != null) {
        		view.clear();
        	}        	
        }
    }

    /**
     * With no request outstanding, this only leaves request null.
     */
    private void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, pageLoader, true);
        }
        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // initViews must run before initTabs, because initTabs adds its tabs to indicatorLayout,
        // which initViews looks up.
        rootView = inflater.inflate(R.layout.data_ranking_fragment, parent,
                false);
        initViews();
        initTabs();
        loadData();
        registerLoginReceiver();
        return rootView;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return "page_data_rank";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment that is no longer attached; the receiver is only
        // unregistered when an activity is available.
        Activity activity = getSafeActivity();
        if (null != activity) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping aborts the pending ranking request, and nothing here sends it again.
        cancelRequest();
    }
}
