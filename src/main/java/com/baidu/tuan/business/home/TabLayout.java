/*
 * Builds the row of bottom tabs from a list of TabItem entries. setTabData stores the list and
 * sizes the view and red-dot arrays to it, then refreshTabs inflates one view per entry and wires
 * each to a TabClickListener. Hidden entries still get a view and a red-dot slot but are left out
 * of the container, so array positions stay equal to entry positions. Selection state lives in
 * package fields that TabClickListener reads and writes.
 */
package com.baidu.tuan.business.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.view.TabRedView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页tab的icon以及文字
 *
 */
public class TabLayout extends LinearLayout{
	private View[] tabViews;
    TabRedView[] redDotViews;
    private LinearLayout container;
    View selectedView;
    int selectedIndex;
    OnTabSelectListener listener;
    private List<TabItem> tabEntities = new ArrayList<>();

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        
       	this.inflate(context, R.layout.layout_tab, this);
       	container = (LinearLayout) findViewById(R.id.root_view);
    }

    private View createTabView(String title, int resId, int index) {
        View tabView = inflate(getContext(), R.layout.activity_home_tab_item, null);
        ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(resId);
        ((TextView)tabView.findViewById(R.id.tab_text)).setText(title);
        // redDotViews must already be sized by setTabData; each tab's red dot starts in the small
        // style.
        if (index >= 0 && index < redDotViews.length) {
            redDotViews[index] = (TabRedView) tabView.findViewById(R.id.tab_red);
            redDotViews[index].setShowType(TabRedView.ShowType.SMALL);
        }
        return tabView;
    }

    public void refreshTabs() {
        container.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            TabItem entity = tabEntities.get(i);
            tabViews[i] = createTabView(entity.title, entity.iconRes, i);
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(new TabClickListener(this));
            // An invisible entry keeps its index in tabViews, so container child positions shift
            // past it.
            if (entity.visible) {
                container.addView(tabViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Selection always resets to the first entry, even when that entry is hidden.
        selectedView = tabViews[0];
        selectedView.setSelected(true);
        selectedIndex = 0;
    }

    public void addTabView(View view, int index) {
        // index is a container child position, which differs from the tab position once any entry
        // is hidden.
        container.addView(view, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 获取小红点视图
     *
     * @return 小红点视图
     */
    public TabRedView[] getRedDotView() {
        return redDotViews;
    }

    public View[] getTabBarView() {
        return tabViews;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabData(List<TabItem> tabData) {
        if (tabData == null || tabData.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabData);

        // Both arrays are replaced, so references taken from the getters earlier keep the old
        // arrays.
        redDotViews = new TabRedView[tabData.size()];
        tabViews = new View[tabData.size()];

        refreshTabs();
    }


    public static class TabItem {
        public TabItem(String title, int resId) {
            // Entries made this way are always visible.
            this(title, resId, true);
        }
        public TabItem(String title, int resId, boolean visible) {
            this.title = title;
            iconRes = resId;
            this.visible = visible;
        }
        public String title;
        public int iconRes;
        public boolean visible;
    }

    public interface OnTabSelectListener {
        /**
         * As invoked by TabClickListener, v is the tab's red-dot view.
         */
        void onTabSelected(int position, View v);
        void onTabReselected(int position, View v);
    }
}
