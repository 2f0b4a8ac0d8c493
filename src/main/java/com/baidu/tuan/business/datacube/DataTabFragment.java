/*
 * Hosts the data center's five sub-tabs as a tab bar over a pager with one fragment per tab: daily
 * report, management, ranking, marketing and member. Three of these are web component pages and
 * two are native fragments. setupTabs creates tab views, fragments and indices together, so a
 * tab's index is also its pager position and its place in the fragments list. Tab clicks,
 * broadcasts and the sub_index of the launching intent all pick a tab by setting currentIndex and
 * calling selectCurrentTab, which clicks the matching tab view. currentIndex survives recreation
 * through the saved instance state.
 */
package com.baidu.tuan.business.datacube;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.comp.BmCompWebFragment;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心Tab
 */
public class DataTabFragment extends BUFragment  {
	
    private View rootView; // 根View
    NuomiViewPager viewPager; // 容器ViewPager
    private LinearLayout tabBar; // 顶部导航栏
    
    private View managementTab; // 经营Tab
    private View rankingTab; // 排行Tab
    private View marketingTab; // 营销Tab
    private View vipTab; // 会员Tab
    
    private View dailyTab; // 日报Tab
    private TabSelectionListener tabSelectionListener; // Tab选中监听器
    
    /**
     * Web component fragments, each matched on restore by its compid argument.
     */
    BmCompWebFragment reportFragment; // 日报Fragment
    BmCompWebFragment marketingFragment; // 营销Fragment
    BmCompWebFragment memberFragment; // 会员Fragment
    
    private DataManageFragment manageFragment; // 经营Fragment
    private DataRankingFragment rankingFragment; // 排行Fragment
    
    /**
     * The tab view currently marked selected; the click listeners move the selected state from it
     * to the clicked view.
     */
    View selectedTab; // 选中Tab的View
    /**
     * Tab-ordered list that TabPagerAdapter reads live; position i holds the fragment for the tab
     * whose index is i.
     */
    List<Fragment> fragments; // Fragment缓存列表
    /**
     * Zero-based like the tab indices, not the one-based DataTabType ids.
     */
    int currentIndex; // 当前Tab的索引
    /**
     * setupTabs fixes the indices at 0 to 4: daily 0, management 1, ranking 2, marketing 3, member
     * 4.
     */
    int dailyIndex; // 日报Tab的索引
    int managementIndex; // 经营Tab的索引
    int rankingIndex; // 排行Tab的索引
    int marketingIndex; // 营销Tab的索引
    int vipIndex; // 会员Tab的索引
    
    boolean reportLoaded; // 登录后重置为false
    boolean marketingLoaded; // 营销是否加载过
    boolean memberLoaded; // 会员是否加载过
    
    private BroadcastReceiver receiver = new TabBroadcastReceiver(this);

    /**
     * 获取Intent
     *
     * @param tabIndex Tab索引
     * @return Intent
     */
    public static Intent createIntent(int tabIndex) {
        // sub_index is the zero-based tab index that handleIntentSubIndex compares with the tab
        // indices; for example 2 opens the ranking tab.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://datacube?sub_index=" + tabIndex));
    }

    /**
     * 数据中心子Tab的类型
     */
    public enum DataTabType {
    	// 1：日报, 2: 经营, 3: 排行榜，4: 营销，5：会员
        DAILY(1, "日报"), MANAGEMENT(2, "经营"), RANKING(3, "排行"), MARKETING(4, "营销"), VIP(5, "会员");
        private String title;
        /**
         * These ids run from 1 to 5 and are separate from the zero-based indices used for tab
         * selection.
         */
        private int id;

        DataTabType(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
    
    /**
     * 创建tabView
     * @param tabTitle Tab标题
     * @return tabView
     */
    private View createTabView(String tabTitle) {
        // Inflated without a parent; layout params are supplied when the view is added to tabBar.
        View tabView = getActivity().getLayoutInflater().inflate(R.layout.data_tab_view, null);
        TextView tabName = ((TextView)tabView.findViewById(R.id.tab_text));
        tabName.setText(tabTitle);
        return tabView;
    }
    
    /**
     * 设置Tab
     * @param savedInstanceState
     */
    private void setupTabs(Bundle savedInstanceState) {
        // On restore, the fragments recreated by the child FragmentManager are reused, so the
        // pager does not get a second copy of each. They are picked by type (the web pages by
        // component id), since the manager's order need not match the tab indices.
        if (savedInstanceState != null && getActivity() != null) {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                // Fragments without arguments get a null compId, so they can only match the two
                // native types.
                String compId = f.getArguments() == null ? null : f.getArguments().getString("compid");
                if (f instanceof DataManageFragment) {
                    manageFragment = (DataManageFragment) f;
                } else if (f instanceof DataRankingFragment) {
                    rankingFragment = (DataRankingFragment) f;
                } else if (f instanceof BmCompWebFragment && "mctStat".equals(compId)) {
                    reportFragment = (BmCompWebFragment) f;
                } else if (f instanceof BmCompWebFragment && "dealPromotion".equals(compId)) {
                    marketingFragment = (BmCompWebFragment) f;
                } else if (f instanceof BmCompWebFragment && "member_marketing".equals(compId)) {
                    memberFragment = (BmCompWebFragment) f;
                }
            }
        }
        
        // A fresh list, filled below in tab order with the restored or new fragments.
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }    
        
        // 日报tab初始化
        if (dailyTab == null) {
            // The index is set once, together with the view. Indices equal pager positions because
            // fragments are appended in this same tab order.
            dailyIndex = 0;
            dailyTab = createTabView(DataTabType.DAILY.getTitle());
            dailyTab.setOnClickListener(new DailyTabClickListener(this));
        }
        tabBar.addView(dailyTab, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A report page already at this position in the list is reused; otherwise the restored one
        // or a new one is used.
        if (fragments.size() > dailyIndex && fragments.get(dailyIndex) instanceof BmCompWebFragment) {
            reportFragment = (BmCompWebFragment) fragments.get(dailyIndex);
        }
        // A new report page gets its component id and page as arguments, which are also what the
        // restore loop matches on. It starts preloading at once.
        if (reportFragment == null) {
        	reportFragment = new BmCompWebFragment();
        	Bundle arguments = new Bundle();
        	arguments.putString("compid", "mctStat");
            arguments.putString("comppage","report");
            reportFragment.setArguments(arguments);
            reportFragment.hideCustomActionBar();
            reportFragment.preloadComp(getContext(), getActivity().getIntent());
        }
        // The contains check keeps a fragment from being added twice.
        if (!fragments.contains(reportFragment)) {
            fragments.add(reportFragment);
        }
        
        // 经营tab初始化
        if (managementTab  == null) {
        	managementIndex = 1;
        	managementTab = createTabView(DataTabType.MANAGEMENT.getTitle());
        	managementTab.setOnClickListener(new BusinessTabClickListener(this));
        }
        tabBar.addView(managementTab, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (fragments.size() > managementIndex && fragments.get(managementIndex) instanceof DataManageFragment) {
            manageFragment = (DataManageFragment) fragments.get(managementIndex);            
        }
        // The management fragment needs no arguments.
        if (manageFragment == null) {
            manageFragment = new DataManageFragment();
        }
        if (!fragments.contains(manageFragment)) {
            fragments.add(manageFragment);
        }
        
        // 排行tab初始化
        if (rankingTab == null) {
            rankingIndex = 2;
            rankingTab = createTabView(DataTabType.RANKING.getTitle());
            rankingTab.setOnClickListener(new RankTabClickListener(this));
        }
        tabBar.addView(rankingTab, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (fragments.size() > rankingIndex && fragments.get(rankingIndex) instanceof DataRankingFragment) {
        	rankingFragment = (DataRankingFragment) fragments.get(rankingIndex);
        }
        if (rankingFragment == null) {
        	rankingFragment = new DataRankingFragment();
        }
        if (!fragments.contains(rankingFragment)) {
            fragments.add(rankingFragment);
        }
        
        // 营销tab初始化
        if (marketingTab == null) {
        	marketingIndex = 3;
        	marketingTab = createTabView(DataTabType.MARKETING.getTitle());
        	marketingTab.setOnClickListener(new MarketingTabClickListener(this));
        }
        tabBar.addView(marketingTab, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (fragments.size() > marketingIndex && fragments.get(marketingIndex) instanceof BmCompWebFragment) {
        	marketingFragment = (BmCompWebFragment) fragments.get(marketingIndex);
        } 
        // The marketing page preloads as soon as it is created; its page URL is loaded on the
        // first click of its tab.
        if (marketingFragment == null) {
        	marketingFragment = new BmCompWebFragment();
        	Bundle arguments = new Bundle();
        	arguments.putString("compid", "dealPromotion");
            arguments.putString("comppage","saleStatistic");
            marketingFragment.setArguments(arguments);
            marketingFragment.hideCustomActionBar();
            marketingFragment.preloadComp(getContext(), getActivity().getIntent());
        }
        if (!fragments.contains(marketingFragment)) {
            fragments.add(marketingFragment);
        }
        
        // 会员tab初始化
        if (vipTab == null) {
        	vipIndex = 4;
        	vipTab = createTabView(DataTabType.VIP.getTitle());
        	vipTab.setOnClickListener(new MemberTabClickListener(this));
        }
        tabBar.addView(vipTab, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (fragments.size() > vipIndex && fragments.get(vipIndex) instanceof BmCompWebFragment) {
        	memberFragment = (BmCompWebFragment) fragments.get(vipIndex);
        } 
        if (memberFragment == null) {
        	memberFragment = new BmCompWebFragment();
        	Bundle arguments = new Bundle();
        	arguments.putString("compid", "member_marketing");
            arguments.putString("comppage","member_myMember");
            memberFragment.setArguments(arguments);
            memberFragment.hideCustomActionBar();
            memberFragment.preloadComp(getContext(), getActivity().getIntent());
        }
        if (!fragments.contains(memberFragment)) {
            fragments.add(memberFragment);
        }
        
        // The adapter is created once and reads fragments live, so getCount and getItem reflect
        // the current list.
        if (viewPager.getAdapter() == null) {
            TabPagerAdapter adapter = new TabPagerAdapter(this, getChildFragmentManager());
            viewPager.setAdapter(adapter);
        }

        // Keeps every other page alive: with five fragments the limit is 4, so switching tabs does
        // not destroy pages.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setScrollable(false);
    }
    
    /**
     * 点击当前索引对应的Tab
     */
    final void selectCurrentTab() {
        // Each branch clicks a tab view, so selection, page switching and the rest of the tab's
        // click handling run as for a user tap. An index that matches no tab, such as 7, does
        // nothing.
        if (currentIndex == dailyIndex) {
            dailyTab.performClick();
        } else if (currentIndex == managementIndex) {
        	managementTab.performClick();
        } else if (currentIndex == rankingIndex) {
        	rankingTab.performClick();
        } else if (currentIndex == marketingIndex) {
        	marketingTab.performClick();
        } else if (currentIndex == vipIndex) {
        	vipTab.performClick();
        }
    }
    
    /**
     * tab选中监听
     * @param index
     */
    void notifyTabChanged(int index) {
        // The listener is optional; with none set, the change is not reported.
        if (tabSelectionListener != null) {
            tabSelectionListener.onTabSelected(index);
        }
    }
    
    /**
     * 注册广播
     */
    private void registerReceiver2() {
        // Registered in createContentView and unregistered in onDestroyView; TabBroadcastReceiver
        // handles the login, tab-change and load actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_logout");
        filter.addAction("com.nuomi.merchant.action_login");
        // 切换Tab
        filter.addAction("com.nuomi.merchant.action_data_cube_tab_change");		
        filter.addAction("com.nuomi.merchant.action_load_data_cube");
        getActivity().registerReceiver(receiver, filter);
    }
    
    /**
     * 读取Intent中的sub_index参数，切换标签
     */
    private void handleIntentSubIndex() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (null != uri) {
                try {
                    // A non-numeric value makes parseInt throw before the assignment; the
                    // exception is caught and currentIndex keeps its earlier value.
                    String sub_index = uri.getQueryParameter("sub_index");
                    if (!CommonUtils.isEmpty(sub_index)) {
                        currentIndex = Integer.parseInt(sub_index);
                        selectCurrentTab();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.data_tab_fragment,
                parent, false);
        viewPager = (NuomiViewPager) rootView.findViewById(R.id.view_pager);

        tabBar = (LinearLayout) rootView.findViewById(R.id.tab_bar);
        if (null != savedInstanceState) {
            // The index saved by onSaveInstanceState is restored here; getInt returns 0 when the
            // key is missing.
            currentIndex = savedInstanceState.getInt("STATE_CUR_INDEX");
        } else {
            currentIndex = 0;
        }   
        // setupTabs must run before handleIntentSubIndex, because that method's tab click needs
        // the tab views and the pager adapter in place.
        setupTabs(savedInstanceState);
        registerReceiver2();
        // Only a non-empty sub_index in the intent's data URI selects a tab here.
        handleIntentSubIndex();
        
        return rootView;
    }


    @Override
    public TitleBarModel getSource() {
        // Stays null unless the small-flow flag is set for this session. In that case a title bar
        // with the data title and a back button that closes the page is built.
        TitleBarModel titleBarModel = null;
        if (BUApplication.getPreference().isHitSmallFlowAiCurSession()) {
            View customMenu = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
            customMenu.findViewById(R.id.right_button)
                    .setVisibility(View.GONE);
            customMenu.findViewById(R.id.right_button_img)
                    .setVisibility(View.GONE);
            TextView title = (TextView) customMenu.findViewById(R.id.title_name);
            title.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.home_tab_data));
            TextView backView = ((TextView) customMenu.findViewById(R.id.left_button));
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new TabTitleBackListener(this));
            TitleBarModel.Builder builder = new TitleBarModel.Builder();
            builder.setCustomView(customMenu);
            titleBarModel = builder.build();
        }
        return titleBarModel;
    }
    public void setTabSelectionListener(TabSelectionListener listener) {
        this.tabSelectionListener = listener;
    }

    @Override
    protected String getPageName() {
        return this.getString(R.string.home_tab_data);
    }
    
    @Override
    protected String getPageTag() {
        return "page_data";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getSafeActivity();
        if (null != activity) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on each resume: the marketing tab shows only for master accounts (isMaster
        // 1) and is hidden otherwise, while its fragment stays in the pager.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            marketingTab.setVisibility(View.VISIBLE);
        } else {
            marketingTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Only the index is saved; setupTabs recovers the fragments themselves from the child
        // FragmentManager.
        if (viewPager != null) {
            outBundle.putInt("STATE_CUR_INDEX", currentIndex);
        }
    }

    /**
     * Tab选中的监听接口
     *
     */
    public interface TabSelectionListener {
        /**
         * Receives the zero-based index of the tab that was just clicked.
         */
        void onTabSelected(int tabIndex);
    }
}
