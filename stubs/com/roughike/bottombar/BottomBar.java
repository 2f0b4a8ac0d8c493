/*
 * Stand-in for BottomBar 1.x (com.roughike:bottom-bar, served only by the retired JCenter, so
 * Maven cannot fetch it). It keeps the members SVMainActivity uses: attach() puts a bar of tabs
 * under the activity's content, setItemsFromMenu() makes one tab per menu item and selects the
 * first (or the saved) one, and the listener hears selections as the library reports them.
 */
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final String STATE_CURRENT_POSITION = "STATE_CURRENT_POSITION";
    private static final int COLOR_SELECTED = Color.parseColor("#FF4D6A");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<Integer> itemIds = new ArrayList<Integer>();
    private OnMenuTabClickListener listener;
    private int currentPosition;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Moves the activity's content into a column with the bar at its foot. savedInstanceState
     * (may be null) gives back the tab selected before.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        BottomBar bar = new BottomBar(activity);
        if (savedInstanceState != null) {
            bar.currentPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION, 0);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            column.addView(child, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        column.addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    /** One tab per item of the menu resource; the current tab is selected and reported. */
    public void setItemsFromMenu(int menuRes, OnMenuTabClickListener listener) {
        this.listener = listener;
        removeAllViews();
        tabs.clear();
        itemIds.clear();
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new android.view.MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tab.setOnClickListener(new TabClickListener(this, i));
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
            itemIds.add(item.getItemId());
        }
        if (currentPosition >= tabs.size()) {
            currentPosition = 0;
        }
        if (!tabs.isEmpty()) {
            select(currentPosition, true);
        }
    }

    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        select(position, position != currentPosition);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_POSITION, currentPosition);
    }

    public int getCurrentTabPosition() {
        return currentPosition;
    }

    void select(int position, boolean changed) {
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        if (listener != null) {
            if (changed) {
                listener.onMenuTabSelected(itemIds.get(position));
            } else {
                listener.onMenuTabReSelected(itemIds.get(position));
            }
        }
    }

    private static class TabClickListener implements View.OnClickListener {
        private final BottomBar bar;
        private final int position;

        TabClickListener(BottomBar bar, int position) {
            this.bar = bar;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            bar.select(position, position != bar.currentPosition);
        }
    }
}
