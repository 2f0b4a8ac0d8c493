/*
 * Hosts a three-tab data screen: a LinearLayout tab bar of custom tab views moves a NuomiViewPager
 * whose pages are a manage, a biz and a deal fragment. onCreate restores the selected index, then
 * setupTabs picks up fragments the FragmentManager kept across recreation. It then builds each tab
 * with a click handler that moves the pager, and fills the fragments list in tab order. The biz
 * tab is visible only for a master login. currentIndex is shared by the click handlers, the posted
 * pager update and onSaveInstanceState, and is the only state saved across recreation.
 */
package com.baidu.tuan.business.datacube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.NuomiViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据概览
 */
public class DataActivity extends BUActivity {
    /**
     * Pages in tab order: manage at 0, biz at 1, deal at 2.
     */
    List<Fragment> fragments;

    View spareView;
    // tab
    View manageTab;
    View bizTab;
    View dealTab;

    int manageIndex;
    int bizIndex;
    int dealIndex;

    /**
     * Selected page; read from STATE_CUR_INDEX in onCreate and applied to the pager by the
     * Runnable posted at the end of setupTabs.
     */
    int currentIndex;

    private DataManageFragment manageFragment;
    private DataBizFragment bizFragment;
    private DataDealFragment dealFragment;

    private LinearLayout tabBar;
    NuomiViewPager viewPager;


    private View createTabView(int titleResId, int imageResId) {
        View tabview = null;
        // Inflated with no parent, so its size comes from the LayoutParams passed to addView in
        // setupTabs.
        tabview = getLayoutInflater().inflate(
                        com.nuomi.merchant.R.layout.activity_tab_item, null);
        ImageView icon = (ImageView) tabview
                .findViewById(com.nuomi.merchant.R.id.tab_icon);
        icon.setImageResource(imageResId);
        TextView title = (TextView) tabview
                .findViewById(com.nuomi.merchant.R.id.tab_text);
        title.setText(titleResId);
        return tabview;
    }

    private void setupTabs(Bundle savedInstanceState) {
        // fragment初始化
        if (savedInstanceState != null) {
            // After recreation the FragmentManager already holds the old fragments; they are
            // matched by type so those same instances go into the fragments list instead of new
            // ones. getFragments can return null, which is skipped.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof DataManageFragment) {
                        manageFragment = (DataManageFragment) f;
                    } else if (f instanceof DataBizFragment) {
                        bizFragment = (DataBizFragment) f;
                    } else if (f instanceof DataDealFragment) {
                        dealFragment = (DataDealFragment) f;
                    }
                }
            }
        }
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }

        // The tab view, its index and its click handler are created only while manageTab is still
        // null.
        if (manageTab == null) {
            manageIndex = 0;
            manageTab = createTabView(
                    com.nuomi.merchant.R.string.data_manage_title,
                    com.nuomi.merchant.R.drawable.data_tab_manage);
            manageTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing; otherwise the pager
                    // scrolls to that page with animation.
                    if (currentIndex != manageIndex) {
                        currentIndex = manageIndex;
                        viewPager.setCurrentItem(currentIndex, true);
                    }
                }
            });
        }
        // Zero width with weight 1 gives each visible tab an equal share of the bar's width.
        tabBar.addView(manageTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // A fragment of the right type already at this index wins over a restored one. A new one
        // is made only when neither exists, and the contains check keeps it from being listed
        // twice.
        if (fragments.size() > manageIndex
                && fragments.get(manageIndex) instanceof DataManageFragment) {
            manageFragment = (DataManageFragment) fragments.get(manageIndex);
        }
        if (manageFragment == null) {
            manageFragment = new DataManageFragment();
        }
        if (!fragments.contains(manageFragment)) {
            fragments.add(manageFragment);
        }


        if (bizTab == null) {
            bizIndex = 1;
            bizTab = createTabView(com.nuomi.merchant.R.string.data_biz_title,
                    com.nuomi.merchant.R.drawable.data_tab_biz);
            bizTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentIndex != bizIndex) {
                        currentIndex = bizIndex;
                        viewPager.setCurrentItem(currentIndex, true);
                    }
                }
            });
        }
        tabBar.addView(bizTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        if (fragments.size() > bizIndex
                && fragments.get(bizIndex) instanceof DataBizFragment) {
            bizFragment = (DataBizFragment) fragments.get(bizIndex);
        }
        if (bizFragment == null) {
            bizFragment = new DataBizFragment();
        }
        if (!fragments.contains(bizFragment)) {
            fragments.add(bizFragment);
        }


        // GONE also drops the biz tab's width share, so the other two tabs split the bar; the biz
        // page still stays in fragments at index 1.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            bizTab.setVisibility(View.VISIBLE);
        } else {
            bizTab.setVisibility(View.GONE);
        }

        // 交易
        if (dealTab == null) {
            dealIndex = 2;
            dealTab = createTabView(com.nuomi.merchant.R.string.data_deal_title,
                    com.nuomi.merchant.R.drawable.data_tab_deal);
            dealTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentIndex != dealIndex) {
                        currentIndex = dealIndex;
                        viewPager.setCurrentItem(currentIndex, true);
                    }
                }
            });
        }
        tabBar.addView(dealTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        if (fragments.size() > dealIndex
                && fragments.get(dealIndex) instanceof DataDealFragment) {
            dealFragment = (DataDealFragment) fragments.get(dealIndex);
        }
        if (dealFragment == null) {
            dealFragment = new DataDealFragment();
        }
        if (!fragments.contains(dealFragment)) {
            fragments.add(dealFragment);
        }


        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new TabPagerAdapter(this,
                    getSupportFragmentManager()));
        }
        // With three fragments the limit is 2, so every page other than the current one stays
        // alive off screen.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setScrollable(false);

        // Posted to run on a later pass of the UI thread's message queue, after setup finishes, so
        // the restored page is selected without animation.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentIndex, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.nuomi.merchant.R.layout.activity_data_tab);

        viewPager = (NuomiViewPager) findViewById(com.nuomi.merchant.R.id.view_pager);
        tabBar = (LinearLayout) findViewById(com.nuomi.merchant.R.id.tab_bar);


        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which also lands on the first tab.
            currentIndex = savedInstanceState.getInt("STATE_CUR_INDEX");
        } else {
            currentIndex = 0;// 默认选中第一个Tab
        }
        setupTabs(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The index is saved only when the pager was found; otherwise the key is absent and a
        // restore falls back to 0.
        if (viewPager != null) {
            outState.putInt("STATE_CUR_INDEX", currentIndex);
        }
    }
}
