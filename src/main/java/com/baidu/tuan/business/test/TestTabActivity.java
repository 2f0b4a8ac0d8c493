/*
 * Hosts a two-page test screen with a header whose back button finishes the activity, a row of
 * tabs, and a pager of TestConfigFragment and TestPlayGroundsFragment. Tab clicks go through
 * selectTab, which marks the tab and moves the pager. Swipes go through TabPageChangeListener,
 * which marks the tab for the new page. Both paths share selectedTab and tabViews and read each
 * tab's Integer tag as its page index. onCreate binds views before building tabs and pager because
 * both use the bound fields.
 */
package com.baidu.tuan.business.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class TestTabActivity extends BUActivity implements View.OnClickListener {

    @BindView(R.id.test_viewpager)
    NuomiViewPager mViewPager;
    @BindView(R.id.tab_layout)
    LinearLayout mTabLayout;
    /**
     * Currently highlighted tab. It stays null if the first title is empty, because only the tab
     * built at index 0 becomes the initial selection.
     */
    View selectedTab;
    /**
     * Filled by setupTabs in creation order and indexed by page position in TabPageChangeListener.
     */
    List<View> tabViews;

    /**
     * Returns null for an empty title, and setupTabs then skips that tab.
     */
    private View createTabView(Context c, String title, int index) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        VipIndicatorView tab = new VipIndicatorView(c);
        tab.setTag(index);
        tab.setTitle(title);
        return tab;
    }

    void selectTab(View tab) {
        // Unboxing fails if the tab has no Integer tag, so every tab must be tagged before it can
        // be selected.
        int index = (Integer) tab.getTag();
        if (!tab.equals(selectedTab)) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            tab.setSelected(true);
            selectedTab = tab;
        }
        // The bound check uses the adapter count of 2, so a tag of 2 or more marks the tab but
        // leaves the pager where it is. Passing false switches pages without animation.
        if (mViewPager.getAdapter().getCount() > index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    private void bindHeaderButtons() {
        findViewById(R.id.left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.test_title);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        findViewById(R.id.right_button_img).setVisibility(View.GONE);
    }

    private void setupTabs() {
        tabViews = new ArrayList<>();
        String[] tabArr = getResources().getStringArray(R.array.test_tab_title);
        // Only the first two titles are read, matching the two pages. The string array must hold
        // at least two entries or the loop indexes past its end.
        for (int i = 0; i < 2; i++) {
            View v = createTabView(this, tabArr[i], i);
            if (v != null) {
                tabViews.add(v);
                v.setTag(i);
                v.setOnClickListener(new TabClickListener(this));
                mTabLayout.addView(v, i);
                if (i == 0) {
                    selectedTab = v;
                }
            }
        }
        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }
    }

    private void setupPager() {
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        // With two pages and a limit of one, both fragments stay created while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        ButterKnife.bind(this);
        // Gives the base activity a callback that undoes the ButterKnife binding.
        setUnbinder(() -> ButterKnife.unbind(this));
        bindHeaderButtons();
        setupTabs();
        setupPager();
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the two tabs setupTabs builds.
            return 2;
        }

        @Override
        public Fragment getItem(int pos) {
            BUFragment fragment;
            switch (pos) {
                case 0:
                    fragment = TestConfigFragment.newInstance();
                    break;
                case 1:
                    fragment = TestPlayGroundsFragment.newInstance();
                    break;
                // Any position outside 0 and 1 falls back to a new TestConfigFragment.
                default:
                    fragment = TestConfigFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }
}
