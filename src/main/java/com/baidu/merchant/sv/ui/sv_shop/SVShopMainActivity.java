/*
 * Shop screen with a bottom bar of two tabs, goods and orders, whose fragments share
 * root_container and are shown or hidden by tag. onCreate picks the starting tab from saved state
 * or the "tab_action" extra, gives the presenter a loading view and requests shop data, then
 * builds the tabs and clicks the current one. The click, navigation and data-callback objects are
 * each built with this activity, and the package-visible methods switchTab, showGoodsFragment and
 * refreshGoods are not called inside this class, so those objects are how they can be reached. The
 * order fragment is created lazily on first selection. The goods fragment is built from shopData
 * in updateGoodsFragment and added separately by showGoodsFragment.
 */
package com.baidu.merchant.sv.ui.sv_shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import javax.inject.Inject;

import com.pridevik.core.Logger;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.util.DensityUtil;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_shop.goods.GoodsDetailPresenter;
import com.baidu.merchant.sv.ui.sv_shop.goods.GoodsWrapperFragment;
import com.baidu.merchant.sv.ui.sv_shop.goods.ShopDataCallback;
import com.baidu.merchant.sv.ui.sv_shop.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv_shop.goods.injection.GoodsModule;
import com.baidu.merchant.sv.ui.sv_shop.order.SVShopOrderWrapperFragment;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

public class SVShopMainActivity extends SVBaseToolBarActivity {
    /**
     * Index of the tab to show, saved under STATE_CURRENT_INDEX. It is compared against
     * homeTabIndex and orderTabIndex, which are 0 and 1 once setupTabs has run.
     */
    int currentTabIndex;
    int homeTabIndex;
    int orderTabIndex;
    private static final String STATE_CURRENT_INDEX = "STATE_CURRENT_INDEX";
    private Context context;
    boolean firstLaunch = true;

    /** 视图相关 **/
    private GoodsWrapperFragment goodsFragment;
    @Bind(R.id.root_container)
    FrameLayout mRootContainer;
    View placeholderView;

    /** 底部tab **/
    @Bind(R.id.sv_tab_bar)
    LinearLayout mTabLayout;
    private View homeTabView;
    private View orderTabView;

    /**
     * 业务qushu
     **/
    GoodsHomeData shopData;
    /**
     * Assigned in onCreate. refreshGoods and updateGoodsFragment check it for null, so calls made
     * before onCreate do nothing.
     */
    private FragmentManager fragmentManager;

    /**
     * 注入Presenter
     **/
    @Inject
    public GoodsDetailPresenter presenter;


    private View.OnClickListener navigationClickListener = new ShopNavigationClickListener(this);

    private View.OnClickListener actionClickListener = new ShopActionClickListener(this);

    /**
     * Registered with the presenter in bindViewModel, so shop data results are delivered to this
     * activity.
     */
    private ShopDataCallback presenterCallback = new MainShopDataCallback(this);

    /**
     * 单个Tab的View
     *
     * @param text  字符串资源ID
     * @param resId 图片资源ID
     * @return Tab的View
     */
    private View createTabView(int text, int resId) {

        // Inflated without a parent, so the item's root layout params are not applied. setupTabs
        // supplies weighted LinearLayout params when it adds the view.
        View view = getLayoutInflater().inflate(R.layout.activity_tab_item, null);

        ImageView tabIcon = (ImageView) view.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(resId);

        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setText(text);

        return view;
    }

    /**
     * The title is shown on the toolbar, and the int is forwarded unchanged to
     * setTitleIconVisibility.
     */
    private void selectTab(String title, int select) {

        // 显示标题
        setToolbarTitle(title);

        // 右边文本的可见性
        setTitleIconVisibility(select);
    }

    /**
     * One tab switch: toggles the toolbar, shows the tagged fragment while hiding the other, then
     * logs the operation name with a count of 1.
     */
    final void switchTab(boolean isHidden, String fragmentTag, String operation) {

        // 设置toolBar
        setToolbarHidden(isHidden);

        // 显示Fragment
        selectFragmentByTag(fragmentTag);

        ActionLogManager.getInstance().logActionValue(operation, 1, 0.0);
    }

    private void selectFragmentByTag(String fragmentTag) {
        Logger.debug("onSelectFragmentEvent fragmentTag: " + fragmentTag, new Object[0]);
        // Only the order fragment is created on demand here. A missing goods fragment is not
        // created, so selecting goods before showGoodsFragment has added it shows nothing and only
        // hides the order fragment.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {

            if (TextUtils.equals(fragmentTag, "order_tag")) {
                DensityUtil.addFragment(fragmentManager, R.id.root_container, SVShopOrderWrapperFragment.newInstance(), "order_tag");
            }
        }

        // Each show or hide below runs only when its fragment exists, so either tab can be
        // selected before the other tab's fragment has ever been added.
        Fragment tag = fragmentManager.findFragmentByTag("goods_tag");
        Fragment order = fragmentManager.findFragmentByTag("order_tag");
        if (TextUtils.equals(fragmentTag, "goods_tag")) {

            // tag不为空才显示
            if (tag != null) {
                DensityUtil.showFragment(fragmentManager, "goods_tag");
            }

            // order不为空才隐藏
            if (order != null) {
                DensityUtil.hideFragment(fragmentManager, "order_tag");
            }

        } else if (TextUtils.equals(fragmentTag, "order_tag")) {

            // tag不为空才隐藏
            if (tag != null) {
                DensityUtil.hideFragment(fragmentManager, "goods_tag");
            }

            // order不为空才显示
            if (order != null) {
                DensityUtil.showFragment(fragmentManager, "order_tag");
            }

        }
    }

    /**
     * 创建Tab
     */
    private void setupTabs() {

        // Each tab view is created and added only once. The null checks stop repeated calls from
        // adding duplicate tabs to mTabLayout. Width 0 with weight 1 splits the bar evenly between
        // the two tabs.
        if (homeTabView == null) {
            homeTabIndex = 0;
            homeTabView = createTabView(R.string.sv_shop_menu_bottom_goods, R.drawable.home_tab_home);
            homeTabView.setOnClickListener(new GoodsTabClickListener(this));
            mTabLayout.addView(homeTabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        if (orderTabView == null) {
            orderTabIndex = 1;
            orderTabView = createTabView(R.string.main_bottom_item_order, R.drawable.ic_bottom_bar_order);
            orderTabView.setOnClickListener(new OrderTabClickListener(this));
            mTabLayout.addView(orderTabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        // 选中相应的Tab
        if (currentTabIndex == homeTabIndex) {
            // performClick runs the tab's own listener, so the first selection follows the same
            // path as a user tap. An index other than 0 or 1, for example tab_action=5, selects no
            // tab.
            homeTabView.performClick();
        } else if (currentTabIndex == orderTabIndex) {
            orderTabView.performClick();
        }
    }

    final void showGoodsFragment() {
        // goodsFragment is assigned only in updateGoodsFragment, so this must run after that
        // method has built it.
        DensityUtil.addFragment(fragmentManager, R.id.root_container, goodsFragment, "goods_tag");
    }


    final void refreshGoods() {
        // Does nothing until shop data has arrived and onCreate has set the fragment manager.
        if (shopData != null
                && shopData != null && fragmentManager != null) {
            updateGoodsFragment();
        }
    }

    /**
     * If a goods fragment is already attached under goods_tag, it is updated in place. Otherwise a
     * new instance is built from shopData but not added, which is left to showGoodsFragment.
     * shopData is read without a null check here, and refreshGoods is the caller that guards it.
     */
    private void updateGoodsFragment() {
        if (fragmentManager != null) {

            if (fragmentManager.findFragmentByTag("goods_tag") != null && goodsFragment != null) {
                goodsFragment.updateData(shopData.mBanners,
                        shopData.mGoodsTabs, shopData.mFirstTabData);
            } else {
                goodsFragment = GoodsWrapperFragment.newInstance(shopData.mBanners,
                        shopData.mGoodsTabs, shopData.mFirstTabData);
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {

        // Injects presenter from a goods component built on the app component. The callback is
        // registered right afterwards because presenter is null before inject, and onCreate
        // likewise needs presenter to be injected by the time super.onCreate returns.
        GoodsComponent.builder()
                .activityComponent(activityComponent)
                .apiModule(new ApiModule(this))
                .goodsModule(new GoodsModule(this))
                .build()
                .inject(this);

        presenter.setShopDataCallback(presenterCallback);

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
        // A "tab_action" extra in the intent overrides the value restored here.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt(STATE_CURRENT_INDEX);
        } else {
            currentTabIndex = 0;
        }

        final Intent intent = getIntent();
        if (intent != null) {
            currentTabIndex = intent.getIntExtra("tab_action", currentTabIndex);
        }
        // Assigned before the data request and the initial tab click, since selectFragmentByTag
        // and updateGoodsFragment dereference it.
        fragmentManager = getSupportFragmentManager();

        selectTab(BUApplication.getInstance().getString(R.string.app_toolbar_wangshop_title), 8);

        // The presenter gets a LoadStatus over the root container before the shop request is sent.
        presenter.setPageView(new LoadStatus(mRootContainer));
        presenter.requestShopData();

        getToolbar().setNavigationOnClickListener(navigationClickListener);


        getTitleView().setOnClickListener(actionClickListener);

        // Tabs are built last, after the fragment manager, presenter and toolbar listeners are
        // ready, because the initial performClick triggers the tab switch straight away.
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // The default here is -1, unlike in onCreate. An intent without "tab_action" matches
            // neither tab and leaves the shown tab unchanged, but currentTabIndex stays -1 and
            // that value is what gets saved.
            currentTabIndex = intent.getIntExtra("tab_action", -1);
            if (currentTabIndex == homeTabIndex) {
                homeTabView.performClick();
            } else if (currentTabIndex == orderTabIndex) {
                orderTabView.performClick();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current index so that a recreated activity reopens on the same tab.
        outState.putInt(STATE_CURRENT_INDEX, currentTabIndex);
    }

}
