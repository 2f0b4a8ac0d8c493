/*
 * Hosts five bottom tabs (home, data, service vendor, CMS help, mine) on top of BaseTabActivity,
 * and the list built in createTabItems fixes the order that the TAB_ constants index. onCreate
 * restores or parses the wanted tab, picks it by clicking its tab view, and registers
 * HomeActionReceiver, which later drives tab changes and re-login work through the package-private
 * fields. The two web tabs load their pages lazily on first selection, and red dots come from
 * RedDotLoader on the first resume. Back presses first walk to the home tab, and a timed double
 * press then exits.
 */
package com.baidu.tuan.business.home;

import com.baidu.tuan.business.newhome.event.UpTipAction;
import com.baidu.tuan.business.push.PushMessage;

import org.greenrobot.eventbus.EventBus;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.bainuo.component.context.CompWebFragment;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.GuideDataManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.datacube.DataTabFragment;
import com.baidu.tuan.business.hotfix.HotfixRequester;
import com.baidu.tuan.business.login.LoginRequestManager;
import com.baidu.tuan.business.mine.MineFragment;
import com.baidu.tuan.business.newhome.HomeFragment;
import com.baidu.tuan.business.newhome.bridge.CardManager;
import com.baidu.tuan.business.newhome.model.CompIconResponse;
import com.baidu.tuan.business.newhome.model.CountResponse;
import com.baidu.tuan.business.permission.request.PermissionRequester;
import com.baidu.tuan.business.view.NuomiKeyboard;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 *
 */
public class HomeActivity extends BaseTabActivity {

    /**
     * A pushed message becomes a tip on the home page's tip strip.
     */
    public static void onPushMessage(PushMessage message) {
        EventBus.getDefault().post(new UpTipAction(message));
    }

    private HomeFragment homeFragment;
    private DataTabFragment dataTabFragment;
    /**
     * Both web fragments are created in createTabItems and stay blank until their tab is first
     * selected.
     */
    private CompWebFragment serviceVendorFragment;
    private CompWebFragment cmsHelpFragment;
    private MineFragment mineFragment;

    /**
     * Set once the matching web tab has loaded its page; the login broadcast clears them so the
     * next selection reloads.
     */
    boolean serviceVendorLoaded;
    boolean cmsHelpLoaded;
    /**
     * Position of the selected tab, kept in step by onTabSelected and overwritten by saved state,
     * the intent URI and the receiver.
     */
    int currentTab;
    /**
     * Data-cube sub-tab to show, set from the intent's subtabindex or by DataTabIndexListener.
     */
    int subTabIndex;
    View homeTabView;
    View dataTabView;
    private View vendorTabView;
    View mktTabView;
    private View mineTabView;

    /**
     * Positions in the list built by createTabItems, so the two must change together.
     */
    private final int TAB_HOME = 0;
    private final int TAB_DATA = 1;
    private final int TAB_VENDOR = 2;
    private final int TAB_CMS = 3;
    private final int TAB_MINE = 4;

    /**
     * True during the two seconds after the first back press on the home tab; ExitTimerTask clears
     * it from another thread.
     */
    boolean exitPressed = false;

    private RedDotLoader redDotLoader;
    private LoginRequestManager loginRequestManager;

    /**
     * Default component URLs, replaced in initViews by GuideDataManager entries that have a
     * non-empty uri.
     */
    private String cmsHelpUrl = "BaiduNuomiMerchant://component?compid=college&comppage=homePage-mkt";
    private String serviceVendorUrl = "BaiduNuomiMerchant://component?compid=nuomiplus-sv&comppage=shop";

    private BroadcastReceiver actionReceiver = new HomeActionReceiver(this);

    /**
     * Hides every red dot, then shows one for each item with a positive count, an in-range
     * bottomId and no earlier tap. For example, with five dots an item with bottomId 3 and count 2
     * lights dot 3, while bottomId 5 is ignored. response.res.data must be non-null, which
     * RedDotCallback checks.
     */
    void updateRedDots(CountResponse response) {
        TabRedView[] views = getRedDotViews();
        final int len = views.length;
        for (int k = 0; k < len; ++k) {
            views[k].setVisibility(View.GONE);
        }

        for (CountResponse.CountItem countItem : response.res.data) {
            if (countItem != null && countItem.count > 0 && countItem.bottomId < len &&
                    !BUApplication.getPreference().isRedDotClicked(countItem.bottomId)) {
                views[countItem.bottomId].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads tabindex and subtabindex from the intent's data URI, so tabindex=1 and subtabindex=2
     * give the data tab and sub-tab 2. A non-number is caught and logged. Because tabindex is
     * parsed first, a bad tabindex leaves both fields unchanged, while a bad subtabindex keeps the
     * new currentTab.
     */
    private void parseTabIndexes(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    String tabIndex = data.getQueryParameter("tabindex");
                    String subTabIndex = data.getQueryParameter("subtabindex");
                    if (!CommonUtils.isEmpty(tabIndex)) {
                        currentTab = Integer.parseInt(tabIndex);
                    }
                    if (!CommonUtils.isEmpty(subTabIndex)) {
                        this.subTabIndex = Integer.parseInt(subTabIndex);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        CompWebFragment.preloadJSBEnv(
                new Intent(Intent.ACTION_VIEW, Uri.parse(
                        UrlHelper.buildComponentUrl("https://baidu.com"))));
        // Tab views are taken only when at least five exist; otherwise the tab fields stay null
        // and onCreate skips selectTabFromIntent.
        if (getTabBarViews() != null && getTabBarViews().length >= 5) {
            homeTabView = getTabBarViews()[TAB_HOME];
            dataTabView = getTabBarViews()[TAB_DATA];
            vendorTabView = getTabBarViews()[TAB_VENDOR];
            mktTabView = getTabBarViews()[TAB_CMS];
            mineTabView = getTabBarViews()[TAB_MINE];

            final CompIconResponse.CompData serviceCompData = GuideDataManager.getInstance().findByBizId("servicevendor");
            if (serviceCompData != null && !TextUtils.isEmpty(serviceCompData.uri)) {
                serviceVendorUrl = serviceCompData.uri;
            }
            final CompIconResponse.CompData helpCompData = GuideDataManager.getInstance().findByBizId("cmshelp");
            if (helpCompData != null && !TextUtils.isEmpty(helpCompData.uri)) {
                cmsHelpUrl = helpCompData.uri;
            }
        }

    }

    /**
     * In the AI session an extra assistant tab is inflated and passed to setTabView at position 2;
     * its new-badge shows until AiAssistantClickListener records a tap.
     */
    private void loadTabs() {
        if(BUApplication.getPreference().isHitSmallFlowAiCurSession()) {
            View aiAssistantView = LayoutInflater.from(this).inflate(R.layout.layout_home_tab_ai_assistant, null);
            ImageView tabIcon = (ImageView) aiAssistantView.findViewById(R.id.tab_icon);
            ImageView tabNew = (ImageView) aiAssistantView.findViewById(R.id.tab_new);
            tabIcon.setImageResource(R.drawable.home_tab_ai_assistant);
            if(BUApplication.getPreference().isAiAssistantHomeTabNewClicked()) {
                tabNew.setVisibility(View.GONE);
            } else {
                tabNew.setVisibility(View.VISIBLE);
            }
            aiAssistantView.setOnClickListener(new AiAssistantClickListener(this, tabNew));
            setTabView(aiAssistantView, 2);
        }
    }

    private void setupTabLayout() {
            // The loader is built and run once per activity instance, so later resumes do not
            // refresh the dots.
            if (redDotLoader == null){
                redDotLoader = new RedDotLoader(this, new RedDotCallback(this));
                redDotLoader.load();
            }
    }

    private void initPermissions() {
        PermissionRequester pvg = new PermissionRequester(getMapiService());
        pvg.request();
    }

    private void initChecks() {
        new HotfixRequester(getMapiService()).requestHotfix();
    }

    private void registerActionReceiver() {
        IntentFilter tFilter = new IntentFilter();
        tFilter.addAction("com.nuomi.merchant.action_logout");
        tFilter.addAction("com.nuomi.merchant.action_login");
        tFilter.addAction("com.nuomi.merchant.action_home_data_cube_tab_change");
        registerReceiver(actionReceiver, tFilter);
    }

    /**
     * Registers with the IM bridge using the stored login values, passing the user id twice;
     * called from onCreate and again after each login broadcast.
     */
    final void registerImBridge() {
        String appId = BUApplication.getPreference().getLoginUserId();
        BridgeIMClient.registerBridge(appId, BUApplication.getPreference().getLoginTicket(),
                String.valueOf(BUApplication.getPreference().getBranchBizId()),
                appId, BUApplication.getPreference().getPushUserId(), BUApplication.getPreference().getPushChannelId());
    }

    /**
     * The manager is created once and reused, and each call starts another small-flow load.
     */
    final void initLoginCheck() {
        if (loginRequestManager == null) {
            loginRequestManager = new LoginRequestManager(getMapiService(), null, null);
        }
        loginRequestManager.loadSmallFlow();
    }

    /**
     * Picks the tab held in currentTab by clicking its view, so initViews must have set the tab
     * views first. In the AI session the data tab is built hidden, so that case instead opens the
     * data screen as its own activity, passing subTabIndex.
     */
    private void selectTabFromIntent() {
        if (currentTab == TAB_HOME) {
            homeTabView.performClick();
        } else if (currentTab == TAB_VENDOR) {
            vendorTabView.performClick();
        } else if (currentTab == TAB_DATA) {
            if (BUApplication.getPreference().isHitSmallFlowAiCurSession()) {
                startActivity(DataTabFragment.createIntent(subTabIndex));
            } else {
                dataTabView.performClick();
            }
        } else if (currentTab == TAB_CMS) {
            mktTabView.performClick();
        }else if (currentTab == TAB_MINE) {
            mineTabView.performClick();
        }
    }

    /**
     * Hides the view passed in when it is shown and stores that its red dot was tapped, so
     * updateRedDots keeps it hidden later. It then records currentTab and logs the tab event.
     */
    @Override
    public void onTabSelected(int position, final View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            BUApplication.getPreference().markRedDotClicked(position);
        }
        currentTab = position;
        switch (position) {
            case TAB_DATA:
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.home_fragment_all_id), getString(R.string.home_fragment_tab_data));
                ActionLogManager.getInstance().logActionValue("page_tab_data", 1, 0.0);
                // Tells the data-cube screen to load, carrying the last sub-tab index.
                Intent intent = new Intent("com.nuomi.merchant.action_load_data_cube");
                intent.putExtra("sub_index", subTabIndex);
                sendBroadcast(intent);
                break;
            case TAB_HOME:
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.home_fragment_all_id), getString(R.string.home_fragment_tab_home));
                ActionLogManager.getInstance().logActionValue("page_tab_home", 1, 0.0);
                break;
            case TAB_MINE:
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.home_fragment_all_id), getString(R.string.home_fragment_tab_mine));
                ActionLogManager.getInstance().logActionValue("page_tab_mine", 1, 0.0);
                break;
            case TAB_VENDOR:
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.home_fragment_all_id), getString(R.string.home_fragment_tab_svendor));
                ActionLogManager.getInstance().logActionValue("page_tag_svendor", 1, 0.0);
                // Loads the vendor page only once per login and hides the title's home and up
                // buttons.
                if (!serviceVendorLoaded && serviceVendorFragment != null) {
                    serviceVendorFragment.loadPage(serviceVendorUrl);
                    TitleViewInterface titleView = serviceVendorFragment.getTitleView();
                    if (titleView != null) {
                        titleView.setDisplayHomeAsUpEnabled(false);
                        titleView.setHomeButtonEnable(false);
                    }
                    serviceVendorLoaded = true;
                }
                break;
            case TAB_CMS:
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.home_fragment_all_id), getString(R.string.home_fragment_tab_shangxueyuan));
                ActionLogManager.getInstance().logActionValue("page_cmshelp", 1, 0.0);
                // The CMS help page gets the same one-time load.
                if (!cmsHelpLoaded && cmsHelpFragment != null) {
                    cmsHelpFragment.loadPage(cmsHelpUrl);
                    TitleViewInterface titleView = cmsHelpFragment.getTitleView();
                    if (titleView != null) {
                        titleView.setDisplayHomeAsUpEnabled(false);
                        titleView.setHomeButtonEnable(false);
                    }
                    cmsHelpLoaded = true;
                }
                break;
        }
    }

    @Override
    public List<TabEntry> createTabItems() {
        // Saved first because the AI-session flag is read right after for the data tab's
        // visibility, and later by loadTabs and selectTabFromIntent.
        BUApplication.getPreference().saveHitSmallFlowAiCurSession();

        homeFragment = new HomeFragment();
        dataTabFragment = new DataTabFragment();
        serviceVendorFragment = new CompWebFragment();
        cmsHelpFragment = new CompWebFragment();
        mineFragment = new MineFragment();

        // The shared keyboard is added to the root view at the bottom, full width, and handed to
        // the home fragment together with the tab layout.
        NuomiKeyboard nuomiKeyboard = new NuomiKeyboard(this);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        getRootView().addView(nuomiKeyboard, layoutParams);
        homeFragment.setKeyboard(nuomiKeyboard, getTabLayout());
        dataTabFragment.setTabSelectionListener(new DataTabIndexListener(this));

        // Entries must stay in the order given by the TAB_ constants; the data entry is hidden in
        // the AI session.
        List<TabEntry> tabEntries = new ArrayList<>();
        tabEntries.add(new TabEntry(homeFragment,
                new TabLayout.TabItem(getString(R.string.home_tab_home), R.drawable.home_tab_home)));
        tabEntries.add(new TabEntry(dataTabFragment,
                new TabLayout.TabItem(getString(R.string.home_tab_data), R.drawable.home_tab_data, !BUApplication.getPreference().isHitSmallFlowAiCurSession())));
        tabEntries.add(new TabEntry(serviceVendorFragment,
                new TabLayout.TabItem(getString(R.string.home_tab_service_vendor), R.drawable.home_tab_svendor)));
        tabEntries.add(new TabEntry(cmsHelpFragment,
                new TabLayout.TabItem(getString(R.string.home_tab_mkt), R.drawable.home_tab_mkt)));
        tabEntries.add(new TabEntry(mineFragment,
                new TabLayout.TabItem(getString(R.string.home_tab_mine), R.drawable.home_tab_mine)));
        return tabEntries;
    }

    /**
     * Reached when the current tab is tapped again; for the home tab it scrolls the home fragment
     * back to the top.
     */
    @Override
    public void onTabUnselected(int position, View v) {
        if (position == TAB_HOME && homeFragment != null) {
            homeFragment.scrollToTop();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, back on the data tab goes to home. On home, the first press shows the exit
        // tip and opens a two-second window; a second press inside it resets CardManager and
        // finishes, and one after it shows the tip again.
        if (homeTabView != null && currentTab != TAB_HOME) {
            homeTabView.performClick();
        } else if (exitPressed) {
            CardManager.getInstance().reset();
            // finishAffinity needs Jelly Bean or later, so older devices finish only this
            // activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.finishAffinity();
            } else {
                this.finish();
            }
        } else {
            ToastUtils.showCenterToastContextRes(this, R.string.exit_tip);
            exitPressed = true;
            Thread timerThread = new Thread(new ExitTimerTask(this));
            timerThread.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved tab wins over the default, but parseTabIndexes below can still override it
        // from the intent URI.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("STATE_CUR_INDEX");
        } else {
            currentTab = TAB_HOME; // default tab
        }

        // Order matters: tab views and URLs come first, then the intent's tab and the AI tab, and
        // only then selection.
        initViews();
        parseTabIndexes(getIntent());
        loadTabs();
        if (homeTabView != null) {
            selectTabFromIntent();
        }

        initPermissions();
        initChecks();
        registerActionReceiver();

        // These two run again on each login broadcast through HomeActionReceiver.
        registerImBridge();
        initLoginCheck();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AppDebugFlags.isDebug()) {
            // Debug builds get menu item id 0, which onOptionsItemSelected opens as the test page.
            menu.add(0, 0, 0, "进入测试页");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerActionReceiver in onCreate, and also aborts a pending red-dot
        // request.
        unregisterReceiver(actionReceiver);
        if (redDotLoader != null){
            redDotLoader.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a deep link reselect the tab and sub-tab while the activity already exists.
        parseTabIndexes(intent);
        selectTabFromIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://test"));
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        setupTabLayout();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentTab is saved only once the view pager exists; otherwise onCreate falls back to
        // the home tab.
        if (getViewPager() != null) {
            outState.putInt("STATE_CUR_INDEX", currentTab);
        }
    }
}
