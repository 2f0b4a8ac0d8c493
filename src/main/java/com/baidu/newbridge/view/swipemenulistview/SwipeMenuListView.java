/*
 * Wraps the caller's adapter so that each row becomes a RowLayout holding an optional section
 * header, the caller's content view and a hidden strip of menu buttons. The list records where
 * each touch goes down; a later move that is mostly horizontal and beyond the touch slop opens
 * that row's menu on a left swipe and closes it on a right one. Menus are rebuilt by the
 * SwipeMenuCreator each time a row is bound, and button taps go to the OnMenuItemClickListener.
 * The HeaderViewFactory makes both the rows' headers and the pinned header, which the caller's
 * adapter fills when it is a PinnedHeaderAdapter.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list whose rows reveal a menu of buttons when swiped to the left, and may carry a section
 * header above each row.
 */
public class SwipeMenuListView extends PinnedHeaderListView {

    /** Fills the menu of a row. */
    public interface SwipeMenuCreator {

        void create(SwipeMenu menu, int position);
    }

    /** Hears a tap on a menu button; returning false closes the menu. */
    public interface OnMenuItemClickListener {

        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Makes the section header views: one per row and the pinned one. */
    public interface HeaderViewFactory {

        View createHeaderView(Context context);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private HeaderViewFactory headerViewFactory;
    /**
     * Distance in pixels a finger must move before a drag counts as a swipe, read once from the
     * platform's ViewConfiguration.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * List position under the last down event, or INVALID_POSITION when it fell outside every row;
     * it picks the row a swipe acts on.
     */
    private int touchPosition = INVALID_POSITION;
    /**
     * The row whose menu was opened last; it is closed when another row is swiped open.
     */
    private RowLayout openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Rows take their header from the factory only when they are built, so set it before the
     * adapter; rows built earlier stay without a header.
     */
    public void setHeaderViewFactory(HeaderViewFactory factory) {
        this.headerViewFactory = factory;
        setPinnedHeaderView(factory == null ? null : factory.createHeaderView(getContext()));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The pinned header consults the caller's adapter, since the RowAdapter wrapper is not a
        // PinnedHeaderAdapter.
        setPinnedHeaderAdapter(adapter);
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down point on every gesture, even those the list does not intercept, so that
        // onTouchEvent can measure the swipe from it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchPosition = pointToPosition((int) downX, (int) downY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && menuCreator != null && touchPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            // Example: with a slop of 16, dx = -30 and dy = 10 counts as a left swipe, while dx =
            // -30 and dy = 40 is left to the list as a scroll.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                View child = getChildAt(touchPosition - getFirstVisiblePosition());
                if (child instanceof RowLayout) {
                    RowLayout row = (RowLayout) child;
                    if (dx < 0) {
                        if (openRow != null && openRow != row) {
                            openRow.setMenuOpen(false);
                        }
                        row.setMenuOpen(true);
                        openRow = row;
                    } else {
                        row.setMenuOpen(false);
                    }
                    // Turning the move into a cancel for the list drops its pending click or
                    // scroll, and returning true keeps the gesture here.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /** A row: its section header, its content and its hidden menu. */
    private final class RowLayout extends LinearLayout {

        final View header;
        final LinearLayout line;
        final LinearLayout menuView;
        View content;
        int position;
        SwipeMenu menu;

        RowLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // header is final, so a row keeps the header choice it was built with for as long as
            // it is recycled.
            header = headerViewFactory != null ? headerViewFactory.createHeaderView(context) : null;
            if (header != null) {
                addView(header);
            }
            line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            // menuView is attached to line only in bind, after the content, so it sits to the
            // content's right.
            menuView.setVisibility(GONE);
        }

        void bind(View newContent, final int position) {
            this.position = position;
            // When the inner adapter hands back the same content view, line keeps its children and
            // only the menu is rebuilt.
            if (content != newContent) {
                line.removeAllViews();
                content = newContent;
                // Zero width with weight 1 lets the content take whatever width the menu's buttons
                // leave.
                line.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                line.addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
            // A menu left open for the row's previous position is closed before its buttons are
            // replaced.
            setMenuOpen(false);
            menuView.removeAllViews();
            menu = new SwipeMenu();
            // The creator runs on every bind; without one the menu stays empty and can never open.
            if (menuCreator != null) {
                menuCreator.create(menu, position);
            }
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.rgb(0xF9, 0x3F, 0x25));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads position and menu from the row at tap time, so a recycled row
                        // reports what it shows now; with no listener the menu closes.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(RowLayout.this.position, menu, index);
                        if (!keepOpen) {
                            setMenuOpen(false);
                        }
                    }
                });
                // Each button is as wide in pixels as its item's width and as tall as the row's
                // line.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        void setMenuOpen(boolean open) {
            // A menu with no buttons stays hidden even when asked to open.
            menuView.setVisibility(open && menuView.getChildCount() > 0 ? VISIBLE : GONE);
        }
    }

    /** Wraps each row of the given adapter in a RowLayout. */
    private final class RowAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        /**
         * Observers register on the inner adapter directly, so its change notifications reach the
         * list without passing through this wrapper.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a recycled RowLayout is reused; any other convertView is dropped and a new row
            // is built.
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(parent.getContext());
            // The inner adapter gets the row's previous content as its convertView and the line as
            // parent, so it can reuse its own view.
            row.bind(adapter.getView(position, row.content, row.line), position);
            if (row.header != null && adapter instanceof PinnedHeaderAdapter) {
                ((PinnedHeaderAdapter) adapter).configureHeader(row.header, position);
            }
            return row;
        }
    }
}
