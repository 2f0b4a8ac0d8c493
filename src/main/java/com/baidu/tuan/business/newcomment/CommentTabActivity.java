/*
 * Hosts the comment screens and picks a layout from the login's master flag. A value of 1 builds a
 * three-tab pager of customer, deal and branch fragments, and a value of 0 shows a single customer
 * fragment in the sub-branch layout. The selected tab comes from saved state and then from the
 * launching URI, which overrides it. setupTabs reuses fragments restored by the fragment manager
 * when the type at each index matches, so recreation does not duplicate them. It then clicks the
 * tab that matches currentTab.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.nuomi.merchant.R;

import java.util.LinkedList;
import java.util.List;

public class CommentTabActivity extends BUActivity {

    NuomiViewPager viewPager;
    private LinearLayout tabBar;
    /**
     * Index of the selected tab: 0 for customer, 1 for deal, 2 for branch. It is saved under
     * STATE_CURRENT_INDEX and restored in onCreate.
     */
    int currentTab;
    int customerTabIndex;
    int dealTabIndex;
    int branchTabIndex;
    // The tab selected last; the tab click listeners move the selection.
    View selectedView;
    private View customerTab;
    private View dealTab;
    private View branchTab;
    private View subBranchLayout;
    List<Fragment> fragments;
    private CommentDealFragment dealFragment;
    private CommentCustomerFragment customerFragment;
    private CommentCustomerFragment currentCustomerFragment;
    private CommentBranchFragment branchFragment;
    private View masterLayout;
    private int subIndex;
    View contentView;


    /**
     * The first id is the label string and the second is the icon drawable.
     */
    private View createTabView(int resId, int resId2) {
        View tabView = this.getLayoutInflater().inflate(R.layout.activity_tab_item, null);
        ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(resId2);
        ((TextView) tabView.findViewById(R.id.tab_text)).setText(resId);
        return tabView;
    }

    /**
     * Only the master login reaches this. The sub-branch layout is hidden here, and the other tab
     * index fields are set the first time their tab is built.
     */
    private void setupTabs(Bundle savedInstanceState) {
        this.subBranchLayout.setVisibility(View.GONE);
        if (savedInstanceState != null) {
            // After a restore, the fragment manager's list is adopted. Each tab below takes the
            // fragment at its index only if the type matches, and otherwise appends a new one.
            this.fragments = this.getSupportFragmentManager().getFragments();
        }

        if (this.fragments == null) {
            this.fragments = new LinkedList();
        }

        if (this.customerTab == null) {
            this.customerTabIndex = 0;
            this.customerTab = this.createTabView(R.string.comment_customer_bar, R.drawable.comment_tab_customer);
            this.customerTab.setOnClickListener(new CommentTabCustomerClickListener(this));
            this.tabBar.addView(this.customerTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        if (this.customerTabIndex < this.fragments.size() && this.fragments.get(this.customerTabIndex) instanceof CommentCustomerFragment) {
            this.currentCustomerFragment = (CommentCustomerFragment)this.fragments.get(this.customerTabIndex);
        }

        if (this.currentCustomerFragment == null) {
            // The sub-tab index is passed on only when the customer tab is the one being opened;
            // otherwise the customer list starts at sub-tab 0.
            this.currentCustomerFragment = CommentCustomerFragment.newInstance(this.currentTab == 0?this.subIndex:0);
            this.fragments.add(this.currentCustomerFragment);
        }

        if (this.dealTab == null) {
            this.dealTabIndex = 1;
            this.dealTab = this.createTabView(R.string.comment_deal_bar, R.drawable.comment_tab_deal);
            this.dealTab.setOnClickListener(new CommentTabDealClickListener(this));
            this.tabBar.addView(this.dealTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        if (this.dealTabIndex < this.fragments.size() && this.fragments.get(this.dealTabIndex) instanceof CommentDealFragment) {
            this.dealFragment = (CommentDealFragment)this.fragments.get(this.dealTabIndex);
        }

        if (this.dealFragment == null) {
            this.dealFragment = new CommentDealFragment();
            this.fragments.add(this.dealFragment);
        }

        if (this.branchTab == null) {
            this.branchTabIndex = 2;
            this.branchTab = this.createTabView(R.string.comment_branch_bar, R.drawable.comment_tab_branch);
            this.branchTab.setOnClickListener(new CommentTabBranchClickListener(this));
            this.tabBar.addView(this.branchTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        if (this.branchTabIndex < this.fragments.size() && this.fragments.get(this.branchTabIndex) instanceof CommentBranchFragment) {
            this.branchFragment = (CommentBranchFragment)this.fragments.get(this.branchTabIndex);
        }

        if (this.branchFragment == null) {
            this.branchFragment = new CommentBranchFragment();
            this.fragments.add(this.branchFragment);
        }

        if (this.viewPager.getAdapter() == null) {
            this.viewPager.setAdapter(new CommentTabPagerAdapter(this, this.getSupportFragmentManager()));
        }

        // With three fragments the limit is 2, so every page stays alive. Swiping is turned off,
        // so only the tab views change pages.
        this.viewPager.setOffscreenPageLimit(this.fragments.size() - 1);
        this.viewPager.setScrollable(false);
        if (this.viewPager != null) {
            // A programmatic click selects the starting tab through the same listener a user tap
            // would. A currentTab outside 0 to 2 selects nothing.
            if (this.currentTab == this.dealTabIndex) {
                this.dealTab.performClick();
            } else if (this.currentTab == this.customerTabIndex) {
                this.customerTab.performClick();
            } else if (this.currentTab == this.branchTabIndex) {
                this.branchTab.performClick();
            }
        }

    }

    /**
     * Both values are parsed in one try. A missing or non-numeric subindex therefore resets
     * currentTab to 0 as well, even if tabindex parsed. For example, a URI with tabindex=2 and no
     * subindex opens tab 0.
     */
    private void parseIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    this.currentTab = Integer.parseInt(uri.getQueryParameter("tabindex"));
                    this.subIndex = Integer.parseInt(uri.getQueryParameter("subindex"));
                } catch (Exception e) {
                    this.currentTab = 0;
                    this.subIndex = 0;
                }
            }
        }

    }

    /**
     * Non-master logins get one customer list for their own branch. The sub-branch layout takes a
     * fixed id so the fragment can be found again after recreation.
     */
    private void setupBranchTab() {
        this.masterLayout.setVisibility(View.GONE);
        this.subBranchLayout.setId(android.R.id.primary);
        // The extras go on the activity's own intent before the fragment is created, marking type
        // 1 with the branch's id and the customer label.
        this.getIntent().putExtra("bundleType", 1);
        this.getIntent().putExtra("bundleId", BUApplication.getPreference().getBranchBizId());
        this.getIntent().putExtra("bundleName", this.getString(R.string.comment_customer_bar));
        this.customerFragment = (CommentCustomerFragment)this.getSupportFragmentManager().findFragmentById(android.R.id.primary);
        if (this.customerFragment == null) {
            this.customerFragment = new CommentCustomerFragment();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.primary, this.customerFragment);
            // commitAllowingStateLoss lets the commit go through even when the state has already
            // been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (this.currentCustomerFragment != null) {
            // Records the visit time on the tabbed customer list before leaving.
            this.currentCustomerFragment.updateVisitTime();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.comment_activity);
        this.subBranchLayout = this.findViewById(R.id.sub_branch_comment_layout);
        this.masterLayout = this.findViewById(R.id.master_layout);
        this.viewPager = (NuomiViewPager)this.findViewById(R.id.comment_view_pager);
        this.tabBar = (LinearLayout)this.findViewById(R.id.comment_tab_bar);
        if (savedInstanceState != null) {
            // The saved tab comes first, so the intent parsed next wins when it carries a URI.
            this.currentTab = savedInstanceState.getInt("STATE_CURRENT_INDEX");
        } else {
            this.currentTab = 0;
        }

        this.parseIntent();
        // Flags other than 0 and 1 build neither layout.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            this.setupTabs(savedInstanceState);
        } else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
            this.setupBranchTab();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.viewPager != null) {
            outState.putInt("STATE_CURRENT_INDEX", this.currentTab);
        }

    }
}
