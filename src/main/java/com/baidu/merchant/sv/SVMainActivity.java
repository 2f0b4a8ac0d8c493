/*
 * Hosts a goods tab and an orders tab under a bottom bar, which is built only after the presenter
 * delivers home data. onCreate reads a requested tab index from the intent, stores an industry id
 * from the launch URI into preferences, gives the presenter a load-status view over the root
 * container and starts loading. onDataLoaded keeps the data and fills the bottom bar from a menu
 * resource. selectFragment adds each tab's fragment once under the tag "goods" or "orders" and
 * afterwards only shows or hides it. onNewIntent and onResume apply a later "tab_action" request.
 */
package com.baidu.merchant.sv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.pridevik.core.Logger;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv.GoodsFragment;
import com.baidu.merchant.sv.ui.sv.HomeView;
import com.baidu.merchant.sv.ui.sv.OrderFragment;
import com.baidu.merchant.sv.ui.sv.goods.GoodsDetailPresenter;
import com.baidu.merchant.sv.ui.sv.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv.goods.injection.GoodsModule;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;
import com.roughike.bottombar.BottomBar;

public class SVMainActivity extends SVBaseToolBarActivity implements GoodsFragment.OnFragmentInteractionListener,
        HomeView {

    /**
     * Filled by the GoodsComponent injection in bindViewModel; field injection needs it to be
     * non-private.
     */
    public GoodsDetailPresenter presenter;

    private BottomBar bottomBar;

    private FragmentManager fragmentManager;

    /**
     * Bottom-bar position to select on resume; -1, or any negative value, leaves the current tab
     * alone.
     */
    private int tabAction = -1;

    /**
     * Null until onDataLoaded runs; selectFragment reads it when it first creates the goods
     * fragment.
     */
    com.baidu.merchant.sv.data.model.goods.GoodsHomeData homeData;

    /**
     * Kept from onCreate because initBottomBar runs later, when data arrives, and passes it to
     * BottomBar.attach to restore the bar's state.
     */
    Bundle savedState;

    @Bind(R.id.root_container)
    FrameLayout mRootContainer;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onDataLoaded(com.baidu.merchant.sv.data.model.goods.GoodsHomeData data) {
        // Each load replaces homeData and reapplies the menu items to the same bar, since the bar
        // is attached only once.
        homeData = data;
        initBottomBar();
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        GoodsComponent.builder().activityComponent(activityComponent).apiModule(new ApiModule(this)).goodsModule(new GoodsModule(this)).build().inject(this);
        // Attaches this activity as the presenter's view once injection has set presenter.
        presenter.attachView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_main_activity);
        if (getIntent() != null) {
            // A launch intent without the extra gives -1, so no tab is forced.
            tabAction = getIntent().getIntExtra("tab_action", -1);
        }
        // Runs before loadData, so the preference already holds the URI's industry id when loading
        // starts.
        handleIntentIndustry();
        // Needs presenter to be non-null here, as set through bindViewModel's injection; the load
        // status is shown over the root container.
        presenter.setPageView(new LoadStatus(mRootContainer));
        fragmentManager = getSupportFragmentManager();
        // The bar cannot be attached yet because it needs homeData, so the bundle is kept for
        // later.
        savedState = savedInstanceState;
        presenter.loadData();
        getToolbar().setNavigationOnClickListener(new NavigationClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        setHomeAsUpVisible(true);
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // getIntent() is not replaced here, so the industry id is not read again; only the tab
            // index changes and is applied in the onResume that follows. A new intent without the
            // extra resets tabAction to -1.
            tabAction = intent.getIntExtra("tab_action", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("tab: " + tabAction);
        // bottomBar stays null until the first onDataLoaded, so a request made before the data
        // arrives is not applied here; tabAction is never cleared, so with tab_action 1, as sent
        // from the payment screen, position 1 is selected again on each resume.
        if (tabAction >= 0 && bottomBar != null) {
            bottomBar.selectTabAtPosition(tabAction, true);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bar saves its state only once it exists; this is what savedState later hands back to
        // BottomBar.attach.
        if (outState != null && bottomBar != null) {
            bottomBar.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 显示指定的fragment，并隐藏其他fragment
     *
     * @param tag
     *         待显示的指定fragment的tag
     */
    final void selectFragment(String tag) {
        Logger.debug("getSelFragment tag: " + tag);

        // Both fragments are looked up by tag, so after the first add a tab switch only toggles
        // visibility and keeps each fragment's state. "goods" takes the first branch; any other
        // tag, null included, shows the orders tab.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment goodsFragment = fragmentManager.findFragmentByTag("goods");
        Fragment orderFragment = fragmentManager.findFragmentByTag("orders");

        if ("goods".equals(tag)) {
            if (goodsFragment != null) {
                transaction.show(goodsFragment);
            } else {
                // homeData must be non-null here, because its banners, tabs and first-tab data
                // build the goods fragment.
                transaction.add(R.id.root_container,
                        GoodsFragment.newInstance(homeData.mBanners, homeData.mGoodsTabs, homeData.mFirstTabData),
                        "goods");
            }
            if (orderFragment != null) {
                transaction.hide(orderFragment);
            }
        } else {
            if (orderFragment != null) {
                transaction.show(orderFragment);
            } else {
                transaction.add(R.id.root_container, OrderFragment.newInstance(), "orders");
            }
            if (goodsFragment != null) {
                transaction.hide(goodsFragment);
            }
        }
        // All adds and show/hide steps go out in this one transaction.
        transaction.commit();
    }

    private void initBottomBar() {
        if (bottomBar == null) {
            // Attached only once; later loads reuse the same bar.
            bottomBar = BottomBar.attach(this, savedState);
        }
        bottomBar.setItemsFromMenu(R.menu.main_bottom_bar_menu, new BottomMenuListener(this));
    }

    private void handleIntentIndustry() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    final String key = "industryId";
                    // A missing parameter (parseInt(null)) or a non-numeric one throws
                    // NumberFormatException, which is caught below, so the stored id stays
                    // unchanged; "?industryId=12" stores 12.
                    int industryId = Integer.parseInt(data.getQueryParameter(key));
                    BUApplication.getSvPreference().setIndustryId(industryId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
