/*
 * Hosts a two-tab screen, goods and orders, whose content is fragments shown and hidden inside one
 * root container. onCreate picks the selected tab from saved state and the intent's tab_action
 * extra, reads the stored city, and hands a LoadStatus wrapper to the injected GoodsPresenter. It
 * then asks the presenter to load goods for that city, builds the tab bar and clicks the selected
 * tab. openCitySelect starts a city list for a result; on return the stored city is reread and
 * goods are reloaded. Goods data kept in pageData is either turned into a new GoodsWrapperFragment
 * or pushed into the existing one.
 */
package com.baidu.merchant.sv.ui.sv_wine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pridevik.core.Logger;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.util.DensityUtil;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsCallback;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsPresenter;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsWrapperFragment;
import com.baidu.merchant.sv.ui.sv_wine.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv_wine.goods.injection.GoodsModule;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderWrapperFragment;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

// 葡萄酒主页
public class SVWineMainActivity extends SVBaseToolBarActivity {

    /**
     * Bundle key under which onSaveInstanceState stores currentTab, for onCreate to restore.
     */
    private static final String STATE_CURRENT_INDEX = "STATE_CURRENT_INDEX";

    /**
     * Request code matched in onActivityResult to tell a return from the city list apart from
     * other results.
     */
    private static final int REQ_SELECT_CITY_CODE = 100;

    @Bind(R.id.root_container)
    FrameLayout mRootContainer;

    @Bind(R.id.sv_tab_bar)
    LinearLayout mTabLayout;

    private FragmentManager fragmentManager;
    private Context context;

    /**
     * -1 means no city has been chosen. It stays -1 until loadSelectedCity finds a stored id other
     * than -1 together with a non-empty name, and it is the value loadGoods first receives.
     */
    private int cityId = -1;
    boolean cityLoaded = true;
    View headerView;

    private View goodsTab, orderTab;
    /**
     * initBottomTabs fixes the indexes at 0 and 1; currentTab holds the wanted index, which is
     * matched against them to pick the tab to click.
     */
    int goodsTabIndex, orderTabIndex, currentTab;

    /**
     * Latest goods home data; refreshGoods does nothing while it is null.
     */
    GoodsHomeData pageData;
    public GoodsPresenter goodsPresenter;
    private GoodsWrapperFragment goodsFragment;

    /**
     * These objects are built with this activity during field initialisation, which runs before
     * onCreate; bindViewModel hands goodsCallback to the presenter.
     */
    private View.OnClickListener navClickListener = new NavigationClickListener(this);
    private View.OnClickListener cityClickListener = new CityClickListener(this);
    private GoodsCallback goodsCallback = new MainGoodsCallback(this);

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        GoodsComponent.builder()
                .activityComponent(activityComponent)
                .apiModule(new ApiModule(this))
                .goodsModule(new GoodsModule(this))
                .build()
                .inject(this);
        // The presenter exists only after inject, so the callback has to be set after it.
        goodsPresenter.setCallback(goodsCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code, a cancel included, rereads the stored city and reloads goods; if
        // nothing valid is stored, cityId keeps its old value.
        if (requestCode == REQ_SELECT_CITY_CODE) {
            loadSelectedCity();
            applyCityId(cityId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.sv_main_activity);

        // Priority is the intent's tab_action, then the saved index, then 0; for example, a fresh
        // start with tab_action 1 opens the order tab.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(STATE_CURRENT_INDEX);
        } else {
            currentTab = 0;
        }

        if (getIntent() != null) {
            currentTab = getIntent().getIntExtra("tab_action", currentTab);
        }

        fragmentManager = getSupportFragmentManager();
        // Has to run before loadGoods so that a stored city, if any, is used instead of -1.
        loadSelectedCity();

        LoadStatus contentViewWrapper = new LoadStatus(mRootContainer);
        // The presenter gets its page view before loadGoods is called.
        goodsPresenter.setPageView(contentViewWrapper);
        goodsPresenter.loadGoods(cityId);

        getToolbar().setNavigationOnClickListener(navClickListener);
        getTitleView().setOnClickListener(cityClickListener);

        setTitleIconVisibility(0);
        // Runs last so the tab click it triggers finds fragmentManager and cityId already set.
        initBottomTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean val = super.onCreateOptionsMenu(menu);
        setTitleClickEnabled(true);
        return val;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra gives -1, which matches neither index, so no tab is clicked even
            // though currentTab is overwritten.
            currentTab = intent.getIntExtra("tab_action", -1);
            if (currentTab == goodsTabIndex) {
                goodsTab.performClick();
            } else if (currentTab == orderTabIndex) {
                orderTab.performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("tab: " + currentTab, new Object[0]);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_INDEX, currentTab);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void applyCityId(int cityId) {
        goodsPresenter.loadGoods(cityId);
    }

    /**
     * Inflated without a parent, so its layout params come from addView in initBottomTabs.
     */
    private View createTabView(int resTxt, int resImg) {
        View view = getLayoutInflater().inflate(R.layout.activity_tab_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.tab_icon);
        img.setImageResource(resImg);
        TextView txt = (TextView) view.findViewById(R.id.tab_text);
        txt.setText(resTxt);
        return view;
    }

    /**
     * The second argument goes straight to setTitleIconVisibility; loadSelectedCity passes 0.
     */
    private void selectTab(String cityName, int i) {
        setToolbarTitle(cityName);
        setTitleIconVisibility(i);
    }

    /**
     * Enables the city title click only when isSwitched is true, shows the tagged fragment, then
     * logs statCode once.
     */
    final void onTabSwitched(boolean isSwitched, String currentFragment, String statCode) {
        setTitleClickEnabled(isSwitched);
        switchFragment(currentFragment);
        ActionLogManager.getInstance().logActionValue(statCode, 1, 0.0);
    }

    private void switchFragment(String fragmentTag) {
        Logger.log("onSelectFragmentEvent fragmentTag: " + fragmentTag, new Object[0]);
        // the order fragment is created lazily on first selection
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            if (TextUtils.equals(fragmentTag, "order_tag")) {
                DensityUtil.addFragment(fragmentManager, R.id.root_container , OrderWrapperFragment.newInstance(), fragmentTag);
            }
        }
        Fragment goods = fragmentManager.findFragmentByTag("goods_tag");
        Fragment order = fragmentManager.findFragmentByTag("order_tag");
        // Only the two known tags change visibility and any other tag is ignored; a goods fragment
        // that was never added is left absent here, not created.
        if (TextUtils.equals(fragmentTag, "goods_tag")) {
            if (goods != null) {
                DensityUtil.showFragment(fragmentManager, "goods_tag");
            }
            if (order != null) {
                DensityUtil.hideFragment(fragmentManager, "order_tag");
            }
        } else if (TextUtils.equals(fragmentTag, "order_tag")) {
            if (goods != null) {
                DensityUtil.hideFragment(fragmentManager, "goods_tag");
            }
            if (order != null) {
                DensityUtil.showFragment(fragmentManager, "order_tag");
            }
        }
    }

    /**
     * Each tab is made only once, guarded by its null check, and gets zero width with weight 1 so
     * the two tabs share the bar equally.
     */
    private void initBottomTabs() {
        if (goodsTab == null) {
            goodsTabIndex = 0;
            goodsTab = createTabView(R.string.main_bottom_item_goods, R.drawable.ic_bottom_bar_goods);
            goodsTab.setOnClickListener(new GoodsTabClickListener(this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            mTabLayout.addView(goodsTab, lp);
        }
        if (orderTab == null) {
            orderTabIndex = 1;
            orderTab = createTabView(R.string.main_bottom_item_order, R.drawable.ic_bottom_bar_order);
            orderTab.setOnClickListener(new OrderTabClickListener(this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            mTabLayout.addView(orderTab, lp);
        }
        // Selection goes through performClick, so the tab's own listener does the work just as a
        // tap would; a currentTab other than 0 or 1 clicks nothing.
        if (currentTab == goodsTabIndex) {
            goodsTab.performClick();
        } else if (currentTab == orderTabIndex) {
            orderTab.performClick();
        }

    }

    final void openCitySelect() {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_city_list/click", 1, 0.0);
        // The current cityId goes with it as an extra. This is the 1919 city list (it reads
        // sv_1919_city_id); bnm://cityselect leads to the shared cityselect screen instead.
        Intent intent = new Intent(this, com.baidu.merchant.sv.ui.sv_wine.city.CityListActivity.class);
        intent.putExtra("sv_1919_city_id", cityId);
        startActivityForResult(intent, REQ_SELECT_CITY_CODE);
    }

    private void loadSelectedCity() {
        // The stored id and the stored name must both be valid; an empty name or an id of -1
        // leaves the title and cityId unchanged.
        int selectedCityId = BUApplication.getSvPreference().getCitySelectId();
        String selectedCityName = BUApplication.getSvPreference().getCitySelectName();
        if (!TextUtils.isEmpty(selectedCityName) && selectedCityId != -1) {
            selectTab(selectedCityName, 0);
            cityId = selectedCityId;
        }
    }

    /**
     * Adds goodsFragment under goods_tag, so updateGoodsFragment must already have created that
     * fragment.
     */
    final void showGoodsFragment() {
        DensityUtil.addFragment(fragmentManager, R.id.root_container, goodsFragment, "goods_tag");
    }

    final void refreshGoods() {
        // Both null checks have to pass because updateGoodsFragment reads pageData's fields.
        if (pageData == null || (pageData == null || fragmentManager == null)) {
            return;
        }
        updateGoodsFragment();
    }

    private void updateGoodsFragment() {
        if (fragmentManager == null) {
            return;
        }
        Fragment goods = fragmentManager.findFragmentByTag("goods_tag");
        // A new fragment is built when none is attached under goods_tag or none exists yet;
        // otherwise the attached one takes the new data through refreshData. Building does not
        // attach it; showGoodsFragment does the add.
        if (goods == null || goodsFragment == null) {
            goodsFragment = GoodsWrapperFragment.newInstance(
                    pageData.mBanners,
                    pageData.mGoodsTabs,
                    pageData.mFirstTabData);
        } else {
            goodsFragment.refreshData(
                    pageData.mBanners,
                    pageData.mGoodsTabs,
                    pageData.mFirstTabData);
        }
    }

}
