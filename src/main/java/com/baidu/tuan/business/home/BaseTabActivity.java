/*
 * Base activity for tab screens: a subclass supplies TabEntry pairs through createTabItems, and
 * each pair joins a page fragment to its tab item. onCreate looks up the views, loads the entries,
 * gives the fragments to a view pager that cannot be swiped, and gives the tab items to TabLayout,
 * in that order. After a restore, the pager uses the fragments the fragment manager recreated
 * instead of the new ones. onActivityResult passes results for requests the activity started on to
 * every fragment.
 */
package com.baidu.tuan.business.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.home.TabLayout.TabItem;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.TabRedView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一的TabActivity，适用各不同Fragment的切换
 */
public abstract class BaseTabActivity extends BUActivity {
    /**
     * On first creation these are the pages in tab order; after a restore they are whatever the
     * fragment manager holds.
     */
    private List<Fragment> fragments;
    private FrameLayout rootView;
    NuomiViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    /**
     * Set by loadTabs; setupViewPager and setupTabLayout both read it, so it has to be filled
     * before either one runs.
     */
    private List<TabEntry> tabItems;

    /**
     * 创建ViewPager的Adapter，并初始化ViewPager的视图控制
     */
    @SuppressLint("RestrictedApi")
    private void setupViewPager(Bundle savedInstanceState) {
        // On restore the fragment manager has already recreated the fragments, so those are reused
        // instead of the new instances from createTabItems; getFragments is restricted API, which
        // is why the lint warning is suppressed.
        if (savedInstanceState != null) {
            fragments = getSupportFragmentManager().getFragments();
        }
        // Runs on first creation, and also when the restored list is null or empty; it builds one
        // page per TabEntry, in tab order.
        if (CommonUtils.isEmptyCollection(fragments)) {
            this.fragments = new ArrayList<Fragment>();
            for (TabEntry tabItem : tabItems) {
                fragments.add(tabItem.fragment);
            }
        }
        if (viewPager.getAdapter() == null) {
            this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(this.pagerAdapter);
        }

        // Keeps every page attached: with 4 tabs the limit is 3. With a single tab the value is 0,
        // which ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setScrollable(false);
    }

    /**
     * Must run after setContentView, or the lookups find nothing.
     */
    private void initViews() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        viewPager = (NuomiViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    private void loadTabs() {
        tabItems = createTabItems();
    }

    /**
     * The tab items go in the same order as the fragments built from createTabItems, so tab i
     * matches page i on first creation.
     */
    private void setupTabLayout() {
        tabLayout.setListener(new TabListener(this));
        List<TabItem> tabList = new ArrayList<TabLayout.TabItem>();
        for (TabEntry tabItem : tabItems) {
            tabList.add(tabItem.tab);
        }
        tabLayout.setTabData(tabList);
    }

    /**
     * 创建Tab Items
     */
    public abstract List<TabEntry> createTabItems();

    /**
     * Empty by default; a subclass overrides this and onTabUnselected to react to tab changes.
     */
    public void onTabSelected(int position, View tabContainer) {
    }

    public void onTabUnselected(int position, View tabContainer) {
    }

    public void setTabView(View view, int position) {
        tabLayout.addTabView(view, position);
    }

    public NuomiViewPager getViewPager() {
        return viewPager;
    }

    public View[] getTabBarViews() {
        return tabLayout.getTabBarView();
    }

    public TabRedView[] getRedDotViews() {
        return tabLayout.getRedDotView();
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Pages that a tab starts through this activity (the H5 tabs' containers do) answer here: the
     * answer goes on to the tabs. Answers to a tab's own requests reach it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a request a fragment made itself, FragmentActivity stores that fragment's index plus
        // one in the upper 16 bits, so super has already delivered it. For example, 0x10005 >> 16
        // is 1 and is skipped here, while 5 >> 16 is 0 and goes to every fragment.
        if ((requestCode >> 16) == 0 && fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views come before anything uses them, tab entries before the pager
        // and tab layout read them, and the pager is set up before the tabs are bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        initViews();
        loadTabs();
        setupViewPager(savedInstanceState);
        setupTabLayout();
    }

    /**
     * Pairs a page fragment with its tab item; as a non-static inner class, each entry keeps a
     * reference to the activity.
     */
    public class TabEntry {
        public TabEntry(Fragment fragment, TabItem tab) {
            this.fragment = fragment;
            this.tab = tab;
        }

        public Fragment fragment;
        public TabItem tab;
    }

    /**
     * Serves pages straight from the shared fragments list; a null list gives zero pages, and in
     * that case getItem returns null.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }
    }
}
