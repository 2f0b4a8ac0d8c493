/*
 * Shows a drop-down popup with one or two linked lists: a top list of CommonListItem entries and,
 * when any top entry has children, a second list holding the pending top entry's children. The
 * window owns a PopupContentView that keeps two selections. The pending one lives in
 * currentTop/currentSub and in each item's selected flag. The confirmed one lives in
 * confirmedTop/confirmedSub, which the adapters paint in the main color. setData passes the list
 * to the content view, which resolves an initial selection and swaps the adapters' items;
 * commitSelection copies pending to confirmed, updates the optional title view, calls the
 * OnSelectListener and dismisses the window.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;

import java.util.List;

public class NuomiPopupWindowCommonList extends PopupWindow {
    android.view.View anchorView;
    PopupContentView contentView;
    /**
     * Called from commitSelection with the pending top and sub items; may stay null.
     */
    OnSelectListener listener;
    /**
     * When set, commitSelection writes the chosen sub label into it, or the top label when there
     * is no labelled sub item.
     */
    private CheckedTextView titleView;
    /**
     * When false, resolveSelection neither confirms a childless top item nor picks any sub item on
     * its own.
     */
    private boolean autoSelect;

    /**
     * Full-screen size, tinted background and auto-selection on.
     */
    public NuomiPopupWindowCommonList(Context ctx) {
        this(ctx, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true, true);
    }

    public NuomiPopupWindowCommonList(Context ctx, int width, int height, boolean transparentBg, boolean autoSelect) {
        super(ctx);

        setWidth(width);
        setHeight(height);
        setFocusable(true);
        this.autoSelect = autoSelect;

        // The popup does not need to interact with the input method.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);

        setAnimationStyle(R.style.NuomiPopupWinddowAnim);

        // As written, true selects the nuomi_popupwindow_bg color and false selects the
        // transparent color.
        if (transparentBg) {
            setBackgroundDrawable(new ColorDrawable(BUApplication.getInstance2().getResources().getColor(R.color.nuomi_popupwindow_bg)));
        } else {
            setBackgroundDrawable(new ColorDrawable(BUApplication.getInstance2().getResources().getColor(R.color.transparent)));
        }

        // Built before any other call, since setData, selectItems and the selection logic all go
        // through it; setOwner lets it read titleView and listener and dismiss this window.
        contentView = new PopupContentView(ctx);
        contentView.setOutsideClickListener(new PopupCancelClickListener(this));
        contentView.setOwner(this);
        setOnDismissListener(new PopupDismissListener(this));
        setContentView(contentView);
    }

    /**
     * Marks the matching items and commits them at once, which also calls the listener and
     * dismisses the popup.
     */
    public void selectItems(long parentId, long id) {
        contentView.selectById(parentId, id);
    }

    /**
     * A null anchor is stored but gets no click listener.
     */
    public void setAnchor(View anchor) {
        this.anchorView = anchor;
        if (anchorView != null) {
            anchorView.setOnClickListener(new PopupToggleClickListener(this));
        }
    }

    public void setTitleView(CheckedTextView titleView) {
        this.titleView = titleView;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Passing the same list object again after the first call is skipped; see
     * PopupContentView.setData.
     */
    public void setData(List<CommonListItem> data) {
        contentView.setData(data);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height becomes the space between the anchor's visible bottom and the
        // display bottom, e.g. a 1920 px display and an anchor ending at 300 px give a 1620 px
        // popup; earlier versions keep the height set in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * One node of the two-level list; the popup itself writes selected when resolving or picking
     * items, and only first-level children are shown.
     */
    public static class CommonListItem {
        public long itemId;
        public String label;
        public boolean selected;
        public List<CommonListItem> children;
    }

    public interface OnSelectListener {
        public void onItemSelected(CommonListItem item, CommonListItem subItem);

        public void onReset();

        public void onDismiss();
    }

    /**
     * Renders the first-level list from its own items field, so setItems is what changes the rows.
     */
    class TopListAdapter extends ArrayAdapter {
        private List<CommonListItem> items;
        private CommonListItem selectedItem;
        /**
         * updateListVisibility sets this to true when no top item has children and to false when
         * some do; rows are styled from that value as written.
         */
        private boolean hasSubList = false;

        public TopListAdapter(Context context, List<CommonListItem> items) {
            super(context, R.layout.popup_window_list1_item, items);
            this.items = items;
        }

        public CommonListItem getItemAt(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        public void setSelectedItem(CommonListItem selected) {
            this.selectedItem = selected;
        }

        public void setItems(List<CommonListItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Redraws only when the value actually flips, so repeated calls from setData cost nothing.
         */
        public void setHasSubList(boolean hasSubList) {
            boolean notify = this.hasSubList != hasSubList;
            this.hasSubList = hasSubList;
            if (notify) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            CommonListItem item = getItemAt(position);
            return item == null ? 0 : item.itemId;
        }

        /**
         * Two kinds of state are shown: item.selected drives the row selector (pending choice),
         * while an itemId equal to selectedItem's paints the text in the main color (confirmed
         * choice). Matching by id means a new object with the confirmed id is highlighted too.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.popup_window_list1_item, null);
                TopItemHolder holder = new TopItemHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.txt);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.headerCheck);
                convertView.setTag(holder);
            }
            TopItemHolder holder = (TopItemHolder) convertView.getTag();
            // With hasSubList true (single list) rows use the list2 background and the confirmed
            // row shows the check icon; otherwise the list1 background and no icon.
            if (hasSubList) {
                holder.rootLayout.setBackgroundResource(R.drawable.selector_popup_list2_item_bg);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.selector_popup_list1_item_bg);
            }

            CommonListItem item = getItemAt(position);
            if (item != null) {
                holder.titleText.setText(item.label);
                holder.rootLayout.setSelected(item.selected);
                // Both branches set color and icon because rows are recycled; dropping either
                // would carry the previous row's look over.
                if (selectedItem != null && selectedItem.itemId == item.itemId) {
                    holder.titleText.setTextColor(getContext().getResources().getColor(R.color.main));
                    if (hasSubList) {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.titleText.setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private class TopItemHolder {
            private TextView titleText;
            private LinearLayout rootLayout;
            private ImageView checkIcon;
        }
    }

    /**
     * Same scheme as TopListAdapter for the second list, except the confirmed row always shows the
     * check icon.
     */
    class SubListAdapter extends ArrayAdapter {
        private List<CommonListItem> items;
        private CommonListItem selectedItem;

        public SubListAdapter(Context context, List<CommonListItem> items) {
            super(context, R.layout.popup_window_list2_item, items);
            this.items = items;
        }

        public CommonListItem getItemAt(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        public void setSelectedItem(CommonListItem selected) {
            this.selectedItem = selected;
        }


        public void setItems(List<CommonListItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            CommonListItem item = getItemAt(position);
            return item == null ? 0 : item.itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.popup_window_list2_item, null);
                SubItemHolder holder = new SubItemHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.txt);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.headerCheck);
                convertView.setTag(holder);
            }
            SubItemHolder holder = (SubItemHolder) convertView.getTag();

            CommonListItem item = getItemAt(position);
            if (item != null) {
                holder.titleText.setText(item.label);
                holder.rootLayout.setSelected(item.selected);
                if (selectedItem != null && selectedItem.itemId == item.itemId) {
                    holder.titleText.setTextColor(getContext().getResources().getColor(R.color.main));
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private class SubItemHolder {
            private TextView titleText;
            private LinearLayout rootLayout;
            private ImageView checkIcon;
        }
    }

    /**
     * Holds both ListViews and all selection state. updating starts true so the first setData
     * always applies, even for a null list.
     */
    class PopupContentView extends LinearLayout {
        private ListView topList;
        TopListAdapter topAdapter;
        private ListView subList;
        SubListAdapter subAdapter;
        private List<CommonListItem> data;
        View.OnClickListener outsideClickListener;
        private View rootView;
        /**
         * Pending choice, changed by resolveSelection, selectById and the item click listeners
         * before commitSelection confirms it.
         */
        CommonListItem currentTop;
        CommonListItem currentSub;
        private NuomiPopupWindowCommonList owner;
        private boolean updating = true;
        private Context context;
        /**
         * Last committed choice; the adapters use it to paint the confirmed rows.
         */
        private CommonListItem confirmedTop;
        private CommonListItem confirmedSub;

        public PopupContentView(Context context) {
            super(context);
            this.context = context;
            initView();
        }

        /**
         * 判断当前项是否没有子项或者子项的标签都为空
         *
         * @param item 当前项
         * @return 没有子项或者子项的标签都为空返回 true，否则返回 false
         */
        boolean isAllChildrenLabeled(CommonListItem item) {
            if (item == null || item.children == null || item.children.isEmpty()) {
                return true;
            }

            for (CommonListItem child : item.children) {
                if (child != null && !TextUtils.isEmpty(child.label)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Inflating with this as root attaches the layout and returns this view, so rootView is
         * the content view itself and its click listener covers the area around the lists. data is
         * still null here, so resolveSelection returns null, both confirmed items stay null and
         * the lists start empty.
         */
        private void initView() {
            this.setOrientation(VERTICAL);
            rootView = LayoutInflater.from(context).inflate(R.layout.view_popup_window, this);
            topList = (ListView) rootView.findViewById(R.id.list1);
            subList = (ListView) rootView.findViewById(R.id.list2);
            topList.setOnItemClickListener(new ProjectItemClickListener(this));
            subList.setOnItemClickListener(new SecondLevelItemClickListener(this));
            topAdapter = new TopListAdapter(context, data);
            // Must run before setSelectedItem, since it is what fills confirmedTop and
            // confirmedSub.
            List<CommonListItem> subItems = resolveSelection();
            subAdapter = new SubListAdapter(context, subItems);
            topAdapter.setSelectedItem(confirmedTop);
            subAdapter.setSelectedItem(confirmedSub);
            topList.setAdapter(topAdapter);
            subList.setAdapter(subAdapter);
            rootView.setOnClickListener(new ProjectConfirmClickListener(this));
            updateListVisibility();
        }

        /**
         * Picks the pending and confirmed items from the selected flags and returns the children
         * for the second list. Example with autoSelect on: data A, B(selected) where B has b1,
         * b2(selected) gives currentTop = confirmedTop = B, currentSub = confirmedSub = b2, and
         * returns [b1, b2]. With no flags set, A is taken, plus its first child if it has any.
         */
        private List<CommonListItem> resolveSelection() {
            List<CommonListItem> subItems = null;
            // Null or empty data returns null and leaves the current and confirmed items as they
            // were.
            if (data == null || data.isEmpty()) {
                return subItems;
            }

            // Returned when no item ends up flagged: the first item's children, which may be null.
            subItems = data.get(0).children;

            // The previous pending top loses its flag before the scan, so that flag alone does not
            // keep it selected.
            if (currentTop != null) {
                currentTop.selected = false;
            }

            CommonListItem selected = null;
            // There is no break, so with several flagged items the last one wins; every entry must
            // be non-null here.
            for (CommonListItem item : data) {
                if (item.selected) {
                    selected = item;
                }
            }

            if (selected == null) {
                selected = data.get(0);
            }
            // A childless top item is confirmed only under autoSelect; otherwise confirmedTop
            // keeps its earlier value.
            if (autoSelect || (selected.children != null && !selected.children.isEmpty())) {
                currentTop = selected;
                currentTop.selected = true;
                confirmedTop = currentTop;
            }


            // Each flagged top item overwrites currentTop and subItems, so the last flagged one
            // decides which children are returned.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && data.get(i).selected) {
                    currentTop = data.get(i);
                    subItems = data.get(i).children;
                    if (currentSub != null) {
                        currentSub.selected = false;
                    }
                    if (subItems != null && !subItems.isEmpty()) {
                        CommonListItem selectSub = null;
                        // Children follow the same rule: the last flagged child, else the first;
                        // it becomes current and confirmed only under autoSelect.
                        for (CommonListItem item : subItems) {
                            if (item.selected) {
                                selectSub = item;
                            }
                        }
                        if (selectSub == null) {
                            selectSub = subItems.get(0);
                        }
                        if (autoSelect) {
                            currentSub = selectSub;
                            if (currentSub != null) {
                                currentSub.selected = true;
                            }
                            confirmedSub = currentSub;
                        }
                    }
                }
            }

            return subItems;
        }

        /**
         * Two-list mode applies when at least one top item has children: the second list shows,
         * the top divider is removed and the layout root fills the height. Otherwise the second
         * list is gone and the root wraps its content. Layout params are touched only when the
         * height differs.
         */
        private void updateListVisibility() {
            boolean hasSub = false;
            if (data != null) {
                for (CommonListItem item : data) {
                    if (item != null && item.children != null && !item.children.isEmpty()) {
                        hasSub = true;
                        break;
                    }
                }
            }

            if (hasSub) {
                subList.setVisibility(View.VISIBLE);
                topList.setDivider(null);
                topAdapter.setHasSubList(false);
                if ((rootView.findViewById(R.id.root)).getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    (rootView.findViewById(R.id.root)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    (rootView.findViewById(R.id.root)).invalidate();
                }
            } else {
                subList.setVisibility(View.GONE);
                topAdapter.setHasSubList(true);
                if ((rootView.findViewById(R.id.root)).getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    (rootView.findViewById(R.id.root)).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    (rootView.findViewById(R.id.root)).invalidate();
                }
            }
        }

        /**
         * Does nothing without an owner. The title prefers a non-empty sub label over the top
         * label. The listener gets both items, and the sub item may be null. Then pending becomes
         * confirmed and the window is dismissed.
         */
        final void commitSelection() {
            if (owner != null) {
                if (owner.titleView != null) {
                    if (currentSub != null && !TextUtils.isEmpty(currentSub.label)) {
                        owner.titleView.setText(currentSub.label);
                    } else if (currentTop != null) {
                        owner.titleView.setText(currentTop.label);
                    }
                }
                if (owner.listener != null) {
                    owner.listener.onItemSelected(currentTop, currentSub);
                }
                confirmedTop = currentTop;
                confirmedSub = currentSub;
                topAdapter.setSelectedItem(confirmedTop);
                subAdapter.setSelectedItem(confirmedSub);
                owner.dismiss();
            }
        }

        /**
         * Repaints both lists from the current data without resolving the selection again.
         */
        public void refresh() {
            if (topAdapter != null) {
                topAdapter.notifyDataSetChanged();
            }
            if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }

        /**
         * For each top item whose id matches, it marks that item and picks the child whose id
         * matches, else the first child, then commits, which dismisses the popup. Example:
         * selectById(5, 9) on item 5 with children 7 and 9 picks 9; with children 7 and 8 it picks
         * 7. If no top id matches, nothing happens.
         */
        public void selectById(long topItemId, long subItemId) {
            if (data != null) {
                for (CommonListItem item : data) {
                    if (item != null && item.itemId == topItemId) {
                        currentTop = item;
                        currentTop.selected = true;
                        currentSub = null;
                        if (item.children != null && !item.children.isEmpty()) {
                            if (item.children.get(0) != null) {
                                currentSub = item.children.get(0);
                            }
                            for (CommonListItem subItem : item.children) {
                                if (subItem != null && subItem.itemId == subItemId) {
                                    currentSub = subItem;
                                }
                            }
                            if (currentSub != null) {
                                currentSub.selected = true;
                            }
                        }
                        commitSelection();
                    }
                }
            }
        }

        public void setOutsideClickListener(View.OnClickListener outsideClickListener) {
            this.outsideClickListener = outsideClickListener;
        }

        public void setOwner(NuomiPopupWindowCommonList owner) {
            this.owner = owner;
        }

        /**
         * Applies only on the first call or when a different list object is passed; a second call
         * with the same mutated list is skipped. Visibility goes first so row styling matches,
         * then resolveSelection, whose confirmed items are set on the adapters before their items
         * change.
         */
        public void setData(List<CommonListItem> data) {
            updating = updating || this.data != data;
            if (updating) {
                this.data = data;
                updateListVisibility();
                List<CommonListItem> subItems = resolveSelection();
                topAdapter.setSelectedItem(confirmedTop);
                topAdapter.setItems(this.data);
                topAdapter.notifyDataSetChanged();
                subAdapter.setSelectedItem(confirmedSub);
                subAdapter.setItems(subItems);
                subAdapter.notifyDataSetChanged();
                updating = false;
            }
        }
    }
}
