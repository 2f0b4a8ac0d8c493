/*
 * Hosts the business-insight screen: a title bar whose right button shows and changes the current
 * shop, and a three-tab pager for competitor radar (0), growth ranking (1) and my attention (2).
 * onCreate registers with EventBus, sets up the title bar (which picks merchantId), then the tabs
 * and fragments, then the red-dot tracker and a broadcast receiver. Selecting a tab switches the
 * non-swipeable pager and hands merchantId to that tab's fragment. Picking a shop in the branch
 * chooser updates merchantId and re-clicks the radar tab. IndexHolder events drive the attention
 * tab's red dot, which onResume re-requests and onStop cancels.
 */
package com.baidu.tuan.business.bizinsight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.bizinsight.data.IndexHolder;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BizInsightTabActivity extends BUActivity implements View.OnClickListener {

    /** 日志TAG. **/
    private static final String TAG = BizInsightTabActivity.class.getSimpleName();

    /**
     * 标题栏右侧按钮，显示当前门店的名字
     **/
    private TextView rightButton;
    /**
     * 当前选择的门店id
     **/
    private long merchantId;

    private NuomiViewPager viewPager;

    private BizCompetitorRadarFragment radarFragment;
    private BizIncreaseRankFragment rankFragment;
    BizAttentionFragment attentionFragment;
    LinearLayout tabBar;
    View divider;

    private TabRedView attentionRedDot;

    private View radarTab;
    private View rankTab;
    private View attentionTab;
    private View selectedTab;

    /**
     * Pager positions; each tab view carries its index as its tag, which selectTab reads back.
     */
    private int radarTabIndex;
    private int rankTabIndex;
    private int attentionTabIndex;

    /**
     * Pager fragments in tab order; after a restore this starts as the fragment manager's list so
     * restored fragments are reused.
     */
    List<Fragment> fragments;

    /**
     * Last selected index, replayed by clickCurrentTab.
     */
    private int currentTabIndex;

    private RedDotManager pageTracker;

    /**
     * The index is stored as a boxed Integer tag, which selectTab casts back.
     */
    private View createTabView(int title, int tag) {
        VipIndicatorView tabView = new VipIndicatorView(this);
        tabView.setTag(tag);
        tabView.setTitle(getString(title));
        return tabView;
    }

    /**
     * Any positive count shows the dot; zero or a negative value hides it.
     */
    private void updateRedDot(int num) {
        attentionRedDot.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("RestrictedApi")
    private void initViews(Bundle savedInstanceState) {
        // After recreation the fragment manager's restored fragments become the list; with no
        // saved state the field is null and gets an empty list.
        if (savedInstanceState != null) {
            fragments = getSupportFragmentManager().getFragments();
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        divider = findViewById(R.id.divider);
        viewPager = (NuomiViewPager) findViewById(R.id.view_pager);

        // 创建tab, 竞争对手雷达
        if (radarTab == null) {
            radarTabIndex = 0;
            radarTab = createTabView(R.string.biz_insight_competitor_radar_title, radarTabIndex);
            radarTab.setOnClickListener(new TabHeaderClickListener(this));
        }
        // Zero width with equal weight 1 makes the three tabs share the bar evenly.
        tabBar.addView(radarTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // 创建fragment, 竞争对手雷达
        if (fragments.size() > radarTabIndex && fragments.get(radarTabIndex) instanceof BizCompetitorRadarFragment) {
            radarFragment = (BizCompetitorRadarFragment) fragments.get(radarTabIndex);
        }
        if (radarFragment == null) {
            radarFragment = new BizCompetitorRadarFragment();
            fragments.add(radarTabIndex, radarFragment);
        }

        // 创建tab, 增长排行
        if (rankTab == null) {
            rankTabIndex = 1;
            rankTab = createTabView(R.string.biz_insight_increase_rank_title, rankTabIndex);
            rankTab.setOnClickListener(new TabFooterClickListener(this));
        }
        tabBar.addView(rankTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // 创建fragment, 增长排行
        if (fragments.size() > rankTabIndex && fragments.get(rankTabIndex) instanceof BizIncreaseRankFragment) {
            rankFragment = (BizIncreaseRankFragment) fragments.get(rankTabIndex);
        }
        if (rankFragment == null) {
            rankFragment = new BizIncreaseRankFragment();
            fragments.add(rankTabIndex, rankFragment);
        }

        // 创建tab, 我的关注
        if (attentionTab == null) {
            attentionTabIndex = 2;
            attentionTab = createTabView(R.string.biz_insight_attention_title, attentionTabIndex);
            attentionTab.setOnClickListener(new TabActionClickListener(this));
        }
        tabBar.addView(attentionTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (fragments.size() > attentionTabIndex && fragments.get(attentionTabIndex) instanceof BizAttentionFragment) {
            attentionFragment = (BizAttentionFragment) fragments.get(attentionTabIndex);
        }
        if (attentionFragment == null) {
            attentionFragment = new BizAttentionFragment();
            fragments.add(attentionTabIndex, attentionFragment);
        }
        attentionRedDot = (TabRedView) attentionTab.findViewById(R.id.red_info);
        attentionRedDot.setShowType(TabRedView.ShowType.SMALL);

        // The adapter is set only once, so a pager that already has one keeps it.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        }
        // With three fragments the limit is 2, so every page stays alive while another is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // Swiping is disabled, so tab clicks are the only way to change pages.
        viewPager.setScrollable(false);
        // Posted to the view's queue so it runs after initialisation has finished.
        viewPager.post(new TabViewsRevealTask(this));
    }

    void selectTab(View tabView) {
        // The tag must be the Integer set by createTabView, or this cast fails.
        int index = (Integer) tabView.getTag();
        currentTabIndex = index;
        if (selectedTab != tabView) {

        }
        // The previous tab is deselected before the new one is marked, so only one tab appears
        // selected.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        tabView.setSelected(true);
        selectedTab = tabView;

        // The pager moves only when the adapter has a page at this index, without a scroll
        // animation.
        if (viewPager != null && viewPager.getAdapter().getCount() > index) {
            viewPager.setCurrentItem(index, false);
        }

        // Each case hands the current merchantId to its fragment and logs the tab click. For
        // example, index 1 calls setShopId, which reloads only when the id differs.
        switch (index) {
            case 0:
                if (radarFragment != null) {
                    radarFragment.setBizId(merchantId);
                }
                ActionLogManager.getInstance().logActionValue("page_bizinsight/tab_radar_click", 1, 0d);
                break;
            case 1:
                if (rankFragment != null) {
                    rankFragment.setShopId(merchantId);
                }
                ActionLogManager.getInstance().logActionValue("page_bizinsight/tab_rank_click", 1, 0d);
                break;
            case 2:
                if (attentionFragment != null) {
                    attentionFragment.setBizId(merchantId);
                }
                ActionLogManager.getInstance().logActionValue("page_bizinsight/tab_attention_click", 1, 0d);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Title Bar View
     */
    private void initTitleBar() {
        // 返回
        findViewById(R.id.left_button).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_name)).setText(R.string.biz_insight_title);

        rightButton = ((TextView) findViewById(R.id.right_button));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.text_size_mm));
        rightButton.setSingleLine();
        rightButton.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // The arrow and the picker click are enabled only for a master login or an account that is
        // not single-branch; otherwise the button is plain text.
        if (BUApplication.getPreference().getLoginIsMaster() == 1 || !BUApplication.getPreference().isSingleBranch()) {
            Drawable drawableRight = getResources()
                    .getDrawable(R.drawable.icon_arrowdown);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                    drawableRight.getMinimumHeight());
            rightButton.setCompoundDrawables(null, null, drawableRight, null);
            // 点击
            rightButton.setOnClickListener(this);
        } else {
            rightButton.setCompoundDrawables(null, null, null, null);
        }
        final String merchantName = BUApplication.getPreference().getBranchBizName();

        // merchantId comes from the stored branch shop when it has a name, else from the first
        // branch. With neither, merchantId stays 0 and the button asks the user to choose a
        // branch.
        if (!TextUtils.isEmpty(merchantName)) {
            rightButton.setText(merchantName);
            merchantId = BUApplication.getPreference().getBranchBizId();
        } else if (!TextUtils.isEmpty(BUApplication.getPreference().getFirstBranchInfoName())) {
            rightButton.setText(BUApplication.getPreference().getFirstBranchInfoName());
            merchantId = BUApplication.getPreference().getFirstBranchInfoId();
        } else {
            rightButton.setText(R.string.branch_choose);
        }

        // The image button is hidden, although onClick also handles its id.
        this.findViewById(R.id.right_button_img).setVisibility(View.GONE);

    }

    /**
     * 重新点击当前tab
     */
    final void clickCurrentTab() {
        // performClick fires the click listener the tab was given in initViews.
        switch (currentTabIndex) {
            case 0:
                radarTab.performClick();
                break;
            case 1:
                rankTab.performClick();
                break;
            case 2:
                attentionTab.performClick();
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver attentionReceiver = new AttentionBroadcastReceiver(this);

    private void registerAttentionReceiver() {
        IntentFilter attentionFilter = new IntentFilter();
        // Only this action is received; the receiver is unregistered in onDestroy.
        attentionFilter.addAction("com.nuomi.merchant.broadcast.ATTENTION");
        registerReceiver(attentionReceiver, attentionFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 0x0b is the request code used when onClick starts the branch chooser.
            case 0x0b:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    rightButton.setText(data.getStringExtra("INTENT_MERCHANT_NAME"));
                    // A missing id extra gives 0; clicking the radar tab then passes the new id on
                    // through selectTab's radar case.
                    merchantId = data.getLongExtra("INTENT_MERCHANT_ID", 0L);
                    radarTab.performClick();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button_img:
            case R.id.right_button:
                ActionLogManager.getInstance().logActionValue("page_bizinsight/choose_branch_click", 1, 0d);
                // The chooser is opened through this URI with the current merchantId, and its
                // result returns to onActivityResult.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://choosebranchbiz"));
                intent.putExtra("BUNDLE_FROM", "BRANCH_BIZINSIGHT");
                intent.putExtra("BUNDLE_OLD_SELECTED_MERCHANT_ID", merchantId);
                startActivityForResult(intent, 0x0b);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_insight_tab_activity);
        EventBus.getDefault().register(this);
        // The title bar runs first so merchantId is set before the tabs are built and the reveal
        // task is posted.
        initTitleBar();
        initViews(savedInstanceState);
        // Created after the views, so onResume's null check matters only if onCreate stopped
        // early.
        pageTracker = new RedDotManager(getMapiService());
        registerAttentionReceiver();
    }

    @Override
    protected void onDestroy() {
        // EventBus and the receiver are both released here, matching their registration in
        // onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(attentionReceiver);
    }

    @Subscribe
    public void onEvent(IndexHolder event) {
        if (event != null) {
            // The event's value becomes the red-dot count for the attention tab.
            updateRedDot(event.getValue());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
        if (pageTracker != null){
            // merchantId is sent as a string, so an unset id is sent as "0".
            pageTracker.requestRedDot(""+merchantId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 断开请求
        if (pageTracker !=null){
            // Any pending red-dot request is cancelled whenever the screen stops.
            pageTracker.cancelRequest();
        }
    }

}
