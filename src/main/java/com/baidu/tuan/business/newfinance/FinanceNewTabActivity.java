/*
 * Hosts four finance tabs (income, outpay, check code and withdraw) in a NuomiViewPager with
 * swiping turned off, so pages change only through the tab views' click listeners. onCreate
 * restores the saved tab index, and setupTabs builds each tab view, reuses a fragment restored by
 * the fragment manager or creates one, attaches FinanceTabPagerAdapter and clicks the tab that
 * matches currentIndex. onCreate then registers a receiver for two withdraw actions and creates
 * FinanceRequestHelper with a withdraw listener and a protocol listener. It next reads the
 * isOpenCapital flag from the launch URI and may ask the helper whether capital must be opened.
 * Stored preferences decide the one-time popup tip and the withdraw badge; helper requests are
 * cancelled in onStop and the receiver is unregistered in onDestroy.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.PopupTipView;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

import java.util.LinkedList;
import java.util.List;

public class FinanceNewTabActivity extends BUActivity {

    private static final String STATE_CURRENT_INDEX = "STATE_CURRENT_INDEX";

    NuomiViewPager viewPager;
    /**
     * Pages for the pager; after setupTabs, income, outpay, check and withdraw fragments are taken
     * from or added to this list, in that order.
     */
    List<Fragment> fragments;
    View tabPlaceholder;
    private LinearLayout tabBar;

    View outpayTab;
    private View incomeTab;
    private View checkTab;
    private View withdrawTab;
    private TabRedView withdrawBadge;
    FinanceOutpayFragment outpayFragment;
    private FinanceIncomeFragment incomeFragment;
    private FinanceCheckCodeFragment checkFragment;
    FinanceWithdrawHomeFragment withdrawFragment;

    /**
     * Index of the selected tab, saved in onSaveInstanceState and restored in onCreate; the four
     * tab indexes below are set to 0 to 3 when their tab views are built.
     */
    int currentIndex;
    int outpayIndex;
    int incomeIndex;
    int checkIndex;
    int withdrawIndex;

    /**
     * Created when the field is initialised, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new FinanceActionReceiver(this);

    FinanceRequestHelper capitalManager;
    private FinanceRequestHelper.WithdrawListener successCallback;
    private FinanceRequestHelper.ProtocolListener failCallback;
    /**
     * Stays 0 unless the launch URI has a parseable isOpenCapital value; only the value 1 triggers
     * the capital check.
     */
    private int openCapitalFlag = 0;

    private void setupTabs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After a restore, the fragment manager's list is reused so the restored fragments are
            // not duplicated.
            fragments = getSupportFragmentManager().getFragments();
        }

        if(fragments == null) {
            fragments = new LinkedList<Fragment>();
        }

        // 每个tab需要一个fragment和一个tab view
        if (incomeTab == null) {
            // Each tab view is appended to tabBar as its index is assigned, so the bar order
            // matches the indexes 0 to 3; each tab gets weight 1 and width 0, so the bar is split
            // evenly.
            incomeIndex = 0;
            incomeTab = createTabView(R.string.finance_income_title, R.drawable.finance_tab_flow);
            incomeTab.setOnClickListener(new IncomeTabClickListener(this));
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tabBar.addView(incomeTab, tabLayoutParams);
        }
        // A restored fragment is reused only if it sits at the expected index and has the expected
        // type; otherwise a new one is created and appended to the end of the list.
        if (incomeIndex < fragments.size() && fragments.get(incomeIndex) instanceof FinanceIncomeFragment) {
            incomeFragment = (FinanceIncomeFragment) fragments.get(incomeIndex);
        }
        if(incomeFragment == null) {
            incomeFragment = new FinanceIncomeFragment();
            fragments.add(incomeFragment);
        }

        if (outpayTab == null) {
            outpayIndex = 1;
            outpayTab = createTabView(R.string.finance_outpay_title, R.drawable.finance_tab_audit);
            outpayTab.setOnClickListener(new AuditTabClickListener(this));
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tabBar.addView(outpayTab, tabLayoutParams);
        }
        if (outpayIndex < fragments.size() && fragments.get(outpayIndex) instanceof FinanceOutpayFragment) {
            outpayFragment = (FinanceOutpayFragment) fragments.get(outpayIndex);
        }
        if(outpayFragment == null) {
            outpayFragment = new FinanceOutpayFragment();
            fragments.add(outpayFragment);
        }

        if (checkTab == null) {
            checkIndex = 2;
            checkTab = createTabView(R.string.finance_check_title, R.drawable.finance_tab_check);
            checkTab.setOnClickListener(new CheckTabClickListener(this));
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tabBar.addView(checkTab, tabLayoutParams);
        }
        if (checkIndex < fragments.size() && fragments.get(checkIndex) instanceof FinanceCheckCodeFragment) {
            checkFragment = (FinanceCheckCodeFragment) fragments.get(checkIndex);
        }
        if(checkFragment == null) {
            checkFragment = new FinanceCheckCodeFragment();
            fragments.add(checkFragment);
        }

        if (withdrawTab == null) {
            withdrawIndex = 3;
            withdrawTab = createTabView(R.string.finance_withdraw_tab_label, R.drawable.finance_tab_withdraw);
            withdrawTab.setOnClickListener(new WithdrawTabClickListener(this));
            withdrawBadge = (TabRedView) withdrawTab.findViewById(R.id.tab_red);
            withdrawBadge.setShowType(TabRedView.ShowType.SMALL);
            // The badge is set before the tab is added to the bar, so it shows the stored state as
            // soon as the tab appears.
            refreshWithdrawBadge(); // update badge
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tabBar.addView(withdrawTab, tabLayoutParams);
        }
        if (withdrawIndex < fragments.size() && fragments.get(withdrawIndex) instanceof FinanceWithdrawHomeFragment) {
            withdrawFragment = (FinanceWithdrawHomeFragment)fragments.get(withdrawIndex);
        }
        if(withdrawFragment == null) {
            withdrawFragment = new FinanceWithdrawHomeFragment();
            fragments.add(withdrawFragment);
        }

        // The adapter is attached only once, so calling setupTabs again keeps the existing one.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FinanceTabPagerAdapter(this, getSupportFragmentManager()));
        }
        // Keeps every page alive off screen; with the four tab fragments the limit is 4 - 1 = 3.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // 去掉左右滑动的功能,tab的切换只能通过点击进行
        viewPager.setScrollable(false);

        // performClick runs the matching tab's listener, which selects the page; with a fresh
        // start currentIndex is 0, so the income tab is clicked, and a value that matches no index
        // leaves no tab clicked.
        if(viewPager != null) {
            if(currentIndex == outpayIndex) {
                // 当前是审核的tab
                outpayTab.performClick();
            } else if(currentIndex == incomeIndex) {
                // 当前是流水tab
                incomeTab.performClick();
            } else if(currentIndex == checkIndex) {
                // 当前是核销tab
                checkTab.performClick();
            } else if (currentIndex == withdrawIndex) {
                // 当前是自动打款tab
                withdrawTab.performClick();
            }
        }
    }

    /**
     * Inflates one tab item and fills in its icon and label; the caller attaches the click
     * listener and adds the view to the bar.
     */
    private View createTabView(int textId, int icon) {
        View tabView = getLayoutInflater().inflate(R.layout.activity_tab_item, null);
        ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
        TextView tabText = (TextView) tabView.findViewById(R.id.tab_text);

        tabIcon.setImageResource(icon);
        tabText.setText(textId);
        return tabView;
    }

    /**
     * 读取isOpenCapital参数
     */
    private void readOpenCapitalFlag(){
        // A missing URI or parameter leaves the flag at 0, and a value that fails to parse is
        // logged and also leaves it unchanged.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if ((uri != null) && (uri.getQueryParameter("isOpenCapital") != null)){
                try {
                    openCapitalFlag = Integer.parseInt(uri.getQueryParameter("isOpenCapital"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查打款提示
     */
    private void checkCapitalPrompt(){
        // Needs capitalManager, so initCapitalCallbacks must run first, and readOpenCapitalFlag
        // must run before this check; the request is sent only when no open protocol is stored and
        // the flag is 1.
        if (!BUApplication.getPreference().hasNewFinanceOpenProtocol() && this.openCapitalFlag == 1)
            capitalManager.requestNeedOpenCapital();
    }

    /**
     * The protocol listener and the withdraw listener are built around this activity and handed to
     * the helper together with the shared mapi service.
     */
    private void initCapitalCallbacks(){
        failCallback = new ProtocolDialogListener(this);
        successCallback = new WithdrawOpenListener(this);
        capitalManager = new FinanceRequestHelper(getMapiService(), successCallback, failCallback);
    }

    private void showWithdrawUpdateTip(){
        // Shown at most once: the preference is set to true right after the tip is displayed.
        if (!BUApplication.getPreference().isNewFinanceWithdrawTabPopTip()){
            PopupTipView pvTip = new PopupTipView(this);
            // The tip is anchored to the bottom-right, offset by 15dp and 50dp converted to pixels
            // for the screen density.
            pvTip.setPosition(Gravity.BOTTOM | Gravity.RIGHT, DensityUtil2.dpToPx(this, 15f), DensityUtil2.dpToPx(this, 50f));
            pvTip.setTip(getString(R.string.finance_withdraw_update_tip));
            pvTip.show();
            BUApplication.getPreference().setNewFinanceWithdrawTabPopTip(true);
        }
    }

    /**
     * The same receiver instance handles both actions and must be unregistered, which onDestroy
     * does.
     */
    private void registerActionReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_withdraw_record_to_audit");
        filter.addAction("com.nuomi.merchant.action_finance_withdraw_change");
        registerReceiver(actionReceiver, filter);
    }

    /**
     * The badge is always made visible; its count is 1 when the withdraw tab preference allows it
     * and 0 otherwise, and it does nothing before the withdraw tab exists.
     */
    final void refreshWithdrawBadge() {
        if (withdrawBadge != null) {
            withdrawBadge.setVisibility(View.VISIBLE);
            if (BUApplication.getPreference().canShowWithdrawTab()) {
                withdrawBadge.setMessageUnreadCount(1L);
            } else {
                withdrawBadge.setMessageUnreadCount(0L);
            }
        }
    }

    /**
     * Only request code 10 is handled: OK sends the protocol request, cancel clears the stored
     * open-protocol flag, and other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 10){
                capitalManager.requestProtocol();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 10){
                BUApplication.getPreference().setNewFinanceHasOpenProtocol(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity);

        viewPager = (NuomiViewPager) findViewById(R.id.finance_view_pager);
        tabBar = (LinearLayout) findViewById(R.id.finance_tab_bar);

        // Without saved state the income tab at index 0 is shown first.
        if(savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_CURRENT_INDEX);
        } else {
            currentIndex = 0;
        }

        // setupTabs runs before the capital steps because it needs viewPager and tabBar, which are
        // looked up just above.
        setupTabs(savedInstanceState);
        registerActionReceiver();
        initCapitalCallbacks();
        readOpenCapitalFlag();
        checkCapitalPrompt();
        showWithdrawUpdateTip();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is saved only once the pager was found, matching the restore in onCreate.
        if (this.viewPager != null) {
            outState.putInt(STATE_CURRENT_INDEX, this.currentIndex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending helper requests are dropped when the activity leaves the screen, so their
        // listeners do not fire on a stopped activity.
        if (capitalManager != null){
            capitalManager.cancelRequests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerActionReceiver in onCreate; a second unregister of the same receiver
        // would throw.
        unregisterReceiver(actionReceiver);
    }
}
