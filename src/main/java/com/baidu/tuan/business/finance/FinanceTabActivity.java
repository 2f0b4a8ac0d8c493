/*
 * Hosts four finance pages (flow, audit, check code, withdraw) in a view pager that cannot be
 * swiped, and builds a tab bar with one tab view per page. onCreate inflates the layout and
 * restores the saved page index. setupFragments then either reuses the fragments the fragment
 * manager returns after recreation or creates new ones, and selects a tab by simulating a click on
 * it. A broadcast receiver listens for two withdraw-related actions; it is registered in onCreate
 * and unregistered in onDestroy. The tab views, the indices, the fragment list and currentIndex
 * are package-visible and are shared with the listener, receiver and adapter objects built with
 * this activity.
 */
package com.baidu.tuan.business.finance;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.TabRedView;
import com.nuomi.merchant.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 资金管理二级tab的Activity
 *
 */
public class FinanceTabActivity extends BUActivity {

    private View flowTabView;
    View auditTabView;
    private View checkTabView;
    private View withdrawTabView;
    View selectedTabView;
    private LinearLayout tabBar;
    private FinanceFlowFragment flowFragment;
    FinanceAuditFragment auditFragment;
    private FinanceCheckCodeFragment checkCodeFragment;
    private FinanceWithdrawFragment withdrawFragment;

    NuomiViewPager viewPager;

    /**
     * Each page's position in fragments and in the pager. These are set only when that tab view is
     * first built, so they hold 0 until setupFragments runs.
     */
    int flowTabIndex;
    int auditTabIndex;
    int checkTabIndex;
    int withdrawTabIndex;

    private static final String STATE_CURRENT_INDEX = "STATE_CURRENT_INDEX";
    /**
     * The list backing the pager adapter; after recreation it is whatever list getFragments
     * returned.
     */
    List<Fragment> fragments;
    /**
     * Index of the selected page. It is saved in onSaveInstanceState and read back in onCreate
     * before the tabs are built.
     */
    int currentIndex;

    private TabRedView withdrawRedDot;

    /**
     * Created together with the activity, so the same instance is passed to registerReceiver and
     * later to unregisterReceiver.
     */
    private BroadcastReceiver actionReceiver = new FinanceTabReceiver(this);

    /**
     * Inflated with no parent, so the tab's size comes only from the layout params that
     * setupFragments passes to addView.
     */
    private View createTabView(int strId, int drawableId) {
        View tabView = this.getLayoutInflater().inflate(R.layout.activity_tab_item, null);
        ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(drawableId);
        TextView tabText = (TextView) tabView.findViewById(R.id.tab_text);
        tabText.setText(strId);
        return tabView;
    }

    /**
     * Builds the tabs in a fixed order: flow, audit, check, withdraw. For each one it creates the
     * tab view once, takes the fragment at that tab's index if it has the expected type, and
     * otherwise creates a fragment and appends it. Appending puts each page at its index only
     * while the earlier tabs are already in the list. On a fresh start the list is empty, every
     * index-below-size check fails, and the four new fragments land at positions 0, 1, 2 and 3.
     */
    @SuppressWarnings("unchecked")
    private void setupFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragments = getSupportFragmentManager().getFragments();
        }

        // Covers both a fresh start and a null result from getFragments after recreation.
        if (fragments == null) {
            fragments = new LinkedList<Fragment>();
        }

        if (flowTabView == null) {
            flowTabIndex = 0;

            flowTabView = createTabView(R.string.finance_flow_title, R.drawable.finance_tab_flow);
            flowTabView.setOnClickListener(new FinanceTabFlowListener(this));

            // A width of 0 with weight 1 splits the bar into equal widths, one per tab.
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tabBar.addView(flowTabView, lParam);
        }

        // The type check matters because a restored list may hold a different fragment at this
        // position. In that case a fresh instance is appended instead.
        if (flowTabIndex < fragments.size() && fragments.get(flowTabIndex) instanceof FinanceFlowFragment) {
            flowFragment = (FinanceFlowFragment) fragments.get(flowTabIndex);
        }

        if (flowFragment == null) {
            flowFragment = new FinanceFlowFragment();

            fragments.add(flowFragment);
        }

        if (auditTabView == null) {
            auditTabIndex = 1;

            auditTabView = createTabView(R.string.finance_audit_title, R.drawable.finance_tab_audit);
            auditTabView.setOnClickListener(new FinanceTabAuditListener(this));
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tabBar.addView(auditTabView, lParam);
        }

        if (auditTabIndex < fragments.size() && fragments.get(auditTabIndex) instanceof FinanceAuditFragment) {
            auditFragment = (FinanceAuditFragment) fragments.get(auditTabIndex);
        }

        if (auditFragment == null) {
            auditFragment = new FinanceAuditFragment();

            fragments.add(auditFragment);
        }

        if (checkTabView == null) {
            checkTabIndex = 2;

            checkTabView = createTabView(R.string.finance_check_title, R.drawable.finance_tab_check);
            checkTabView.setOnClickListener(new FinanceTabCheckClickListener(this));
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tabBar.addView(checkTabView, lParam);
        }

        if (checkTabIndex < fragments.size() && fragments.get(checkTabIndex) instanceof FinanceCheckCodeFragment) {
            checkCodeFragment = (FinanceCheckCodeFragment) fragments.get(checkTabIndex);
        }

        if (checkCodeFragment == null) {
            checkCodeFragment = new FinanceCheckCodeFragment();

            fragments.add(checkCodeFragment);
        }

        if (withdrawTabView == null) {
            withdrawTabIndex = 3;

            withdrawTabView = createTabView(R.string.withdraw_title, R.drawable.finance_tab_withdraw);
            withdrawTabView.setOnClickListener(new FinanceTabWithdrawClickListener(this));
            withdrawRedDot = (TabRedView) withdrawTabView.findViewById(R.id.tab_red);
            withdrawRedDot.setShowType(TabRedView.ShowType.SMALL);
            updateWithdrawRedDot();

            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tabBar.addView(withdrawTabView, lParam);
        }

        if (withdrawTabIndex < fragments.size() && fragments.get(withdrawTabIndex) instanceof FinanceWithdrawFragment){
            withdrawFragment = (FinanceWithdrawFragment) fragments.get(withdrawTabIndex);
        }

        if (withdrawFragment == null){
            withdrawFragment = new FinanceWithdrawFragment();

            fragments.add(withdrawFragment);
        }

        // The adapter is set only once; the views and fragments above must exist before this
        // point.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FinanceTabPagerAdapter(this, getSupportFragmentManager()));
        }

        // Keeps every other page in memory: with four pages the limit is 3, so switching tabs does
        // not destroy the off-screen fragments.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // With swiping off, pages change only through the tab click listeners.
        viewPager.setScrollable(false);

        if (viewPager != null) {
            // performClick runs the tab's own listener, which selects the restored page. Only the
            // audit, flow and check tabs are checked here, so a restored index matching none of
            // them triggers no click.
            if (currentIndex == auditTabIndex) {
                auditTabView.performClick();
            } else if (currentIndex == flowTabIndex) {
                flowTabView.performClick();
            } else if (currentIndex == checkTabIndex) {
                checkTabView.performClick();
            }
        }
    }

    /**
     * The receiver is registered on the activity context for two app-specific action strings; any
     * broadcast carrying either action reaches it.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_withdraw_record_to_audit");
        filter.addAction("com.nuomi.merchant.action_finance_withdraw_change");
        registerReceiver(actionReceiver, filter);
    }

    /**
     * 修改申请提现红点
     */
    final void updateWithdrawRedDot() {
        // Does nothing until setupFragments has built the withdraw tab. After that the dot view
        // stays visible, and only its unread count changes: 1 when the preference allows the
        // withdraw tab, 0 otherwise.
        if (withdrawRedDot != null) {
            withdrawRedDot.setVisibility(View.VISIBLE);
            if (BUApplication.getPreference().canShowWithdrawTab()) {
                withdrawRedDot.setMessageUnreadCount(1L);
            } else {
                withdrawRedDot.setMessageUnreadCount(0L);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass, which passes results on to fragments that started
        // activities.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity);
        this.viewPager = (NuomiViewPager) findViewById(R.id.finance_view_pager);
        this.tabBar = (LinearLayout) findViewById(R.id.finance_tab_bar);
        // The index must be restored before setupFragments, because setupFragments reads it to
        // decide which tab to click.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_CURRENT_INDEX);
        } else {
            currentIndex = 0;
        }
        // Requires viewPager and tabBar to be looked up first, because setupFragments adds views
        // to the bar and sets the pager's adapter.
        setupFragments(savedInstanceState);

        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would keep a reference
        // to the destroyed activity.
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            outState.putInt(STATE_CURRENT_INDEX, currentIndex);
        }
    }
}
