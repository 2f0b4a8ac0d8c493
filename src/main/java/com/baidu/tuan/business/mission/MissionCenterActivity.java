/*
 * Hosts a mission list and an award list as pages of one pager, with a tab bar of two tab views
 * above it. onCreate restores the current page index, then setupTabs builds the tab views, reuses
 * fragments the fragment manager restored when each sits at its expected position with the right
 * type, creates any that are missing, and installs the pager adapter once. In single-tab mode the
 * award fragment is never created and the tab bar is hidden, though the award tab view is still
 * added to it. The tab click listeners, the adapter and the posted setup task are each built with
 * this activity.
 */
package com.baidu.tuan.business.mission;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心
 * 
 */
public class MissionCenterActivity extends BUActivity {

    /**
     * Bundle key under which currentIndex is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_CUR_INDEX = "STATE_CUR_INDEX";

    NuomiViewPager viewPager;

    private LinearLayout tabBar;
    
    private MissionListFragment listFragment;
    /**
     * Position of the mission page, fixed to 0 in setupTabs and used to match a restored
     * MissionListFragment.
     */
    int missionTabIndex;
    View missionTabView;
    private AwardListFragment awardFragment;
    /**
     * Position of the award page, fixed to 1 in setupTabs and used to match a restored
     * AwardListFragment.
     */
    int awardTabIndex;
    View awardTabView;
    View selectedTabView;
    /**
     * Index of the page to show: 0 on a fresh start, otherwise the value saved under
     * STATE_CUR_INDEX.
     */
    int currentIndex;
    /**
     * On restore this is the fragment manager's own list; otherwise a new list that setupTabs
     * fills with the mission fragment and, outside single-tab mode, the award fragment.
     */
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_tab);
        viewPager = (NuomiViewPager) this.findViewById(R.id.view_pager);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        // A fresh start has no saved state, so the first page is chosen.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_CUR_INDEX);
        } else {
            currentIndex = 0;
        }
        // The tab bar and pager must already be looked up here, since setupTabs adds views to the
        // tab bar and configures the pager.
        setupTabs(savedInstanceState);
        if (ServerConfig.isSingleTabMode()) {
            tabBar.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is written only when the pager was found, so the key is missing if that lookup
        // failed.
        if (viewPager != null) {
            outState.putInt(STATE_CUR_INDEX, currentIndex);
        }
    }

    /**
     * Inflates with no parent, so the tab's size comes from the weighted layout params given later
     * to addView.
     */
    private View createTabView(int titleId, int iconId) {
        View tabView = getLayoutInflater().inflate(R.layout.activity_tab_item, null);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
        textView.setText(titleId);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
        imageView.setImageResource(iconId);
        return tabView;
    }

    private void setupTabs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After a restore the manager has already re-created its fragments; reusing them keeps
            // setupTabs from adding a second copy of each page.
            fragments = getSupportFragmentManager().getFragments();
        }
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }

        // Each tab view is built and given its listener only on the first call, while its field is
        // still null.
        if (missionTabView == null) {
            missionTabIndex = 0;
            missionTabView = createTabView(R.string.mission_tab_title, R.drawable.mission_tab_task);
            missionTabView.setOnClickListener(new MissionTabClickListener(this));
        }
        tabBar.addView(missionTabView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // A restored fragment is reused only if position 0 holds a MissionListFragment; otherwise
        // a new one is created and appended.
        if (fragments.size() > missionTabIndex
                && fragments.get(missionTabIndex) instanceof MissionListFragment) {
            listFragment = (MissionListFragment) fragments.get(missionTabIndex);
        }
        if (listFragment == null) {
            listFragment = new MissionListFragment();
            fragments.add(listFragment);
        }

        if (awardTabView == null) {
            awardTabIndex = 1;
            awardTabView = createTabView(R.string.award_tab_title, R.drawable.mission_tab_award);
            awardTabView.setOnClickListener(new AwardTabClickListener(this));
        }
        tabBar.addView(awardTabView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // In single-tab mode the list keeps one fragment and awardFragment stays null.
        if (!ServerConfig.isSingleTabMode()) {
            if (fragments.size() > awardTabIndex
                    && fragments.get(awardTabIndex) instanceof AwardListFragment) {
                awardFragment = (AwardListFragment) fragments.get(awardTabIndex);
            }
            if (awardFragment == null) {
                awardFragment = new AwardListFragment();
                fragments.add(awardFragment);
            }
        }
        
        // The adapter is set only once, so a second setup keeps the existing one.
        if (this.viewPager.getAdapter() == null) {
            this.viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        }
        // Keeps every page alive off screen: two fragments give a limit of 1, a single fragment
        // gives 0.
        this.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        this.viewPager.setScrollable(false);
        // Posted to the pager's message queue, so PagerSetupTask runs only after onCreate has
        // returned.
        this.viewPager.post(new PagerSetupTask(this));
    }

}
