/*
 * Full-screen drop-down popup that shows a pull-to-refresh list of deals for one deal type. The
 * window owns a DealListView, which wires a PullToRefreshLoader to a request builder, a result
 * callback, an adapter and an empty view with retry. These helpers reach back into package-private
 * fields such as dealType, selectedDealId, needsRefresh, headerView and listener. Clicking the
 * anchor toggles the window and opening it triggers reload; dismissal clears the anchor and calls
 * onHide. needsRefresh decides whether reload fetches from the network or only re-renders rows.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.history.model.CityDealResponse;
import com.baidu.tuan.business.history.model.CityDealResponse.DealInfo;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

/**
 * custom popupwindow for history
 */
public class ProjectPopupWindow extends PopupWindow {

    /**
     * Clicking it toggles the popup, and it is marked selected while the popup is open.
     */
    View anchorView;

    /**
     * Optional; it is null-checked before each call here.
     */
    PopupListener listener;

    CheckedTextView selectedView;

    DealListView dealView;

    /**
     * Builds a full-size window with a transparent background, then creates the deal list and
     * hooks up its confirm button and the dismiss handler.
     */
    public ProjectPopupWindow(BDActivity context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the window receives the back key; INPUT_METHOD_NOT_NEEDED keeps the soft
        // keyboard from showing over it.
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setAnimationStyle(R.style.NuomiPopupWinddowAnim);
        // On older Android versions a PopupWindow without a background does not close on an
        // outside touch or the back key.
        setBackgroundDrawable(new ColorDrawable(BUApplication.getInstance2().getResources()
                .getColor(R.color.transparent)));
        dealView = new DealListView(context);
        dealView.setConfirmListener(new PopupCloseClickListener(this));
        // Gives the list a back-reference so its result callback can reach listener.
        dealView.setPopupWindow(this);
        setOnDismissListener(new PopupDismissHandler(this));
        setContentView(dealView);
    }

    /**
     * Does the same as the anchor's open path: it fetches only when needsRefresh is set.
     */
    public void refresh() {
        if (dealView != null) {
            dealView.reload();
        }
    }

    /**
     * Forwards to the list, which marks a refresh when the type differs and reloads at once.
     */
    public void setDealType(long dealType) {
        if (dealView != null) {
            dealView.setDealType(dealType);
        }
    }

    /**
     * Replaces any click listener on the anchor with the toggle; a null anchor is stored but gets
     * no listener.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        if (this.anchorView != null) {
            this.anchorView.setOnClickListener(new PopupAnchorClickListener(this));
        }
    }

    public void setSelectedView(CheckedTextView selectedView) {
        this.selectedView = selectedView;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is set to the space between the anchor's bottom and the display's
        // bottom; earlier versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // E.g. a 1920 px display with the anchor ending at 300 gives a height of 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Content view of the window: it inflates the list layout into itself and owns the loader and
     * the selection state.
     */
    class DealListView extends LinearLayout {

        private BDActivity activity;
        private View rootView;
        private PullToRefreshListView listView;
        PullToRefreshLoader<CityDealResponse, DealInfo> pager;
        ListViewAdapter<DealInfo> adapter;
        View headerView;
        PullToRefreshLoader.DataLoaderListener requestor;
        private ListDataSource<CityDealResponse, DealInfo> dataSource;
        ProjectPopupWindow popupWindow;
        /**
         * Deal type sent with each request; changing it through setDealType marks the list for
         * refresh.
         */
        long dealType;
        /**
         * 0 means no single deal is chosen and the header row shows the check; a fetching reload
         * resets it to 0.
         */
        long selectedDealId = 0;
        /**
         * Starts true so the first open fetches; the result callback clears it after a load or an
         * error.
         */
        boolean needsRefresh = true;
        /**
         * The window sets one here that dismisses it.
         */
        View.OnClickListener confirmListener;

        public DealListView(BDActivity activity) {
            super(activity);
            this.activity = activity;
            initViews();
        }

        /**
         * Must run before reload, which uses pager and adapter.
         */
        private void bindViews(final View row) {
            listView = (PullToRefreshListView) row.findViewById(R.id.choose_project_listview);
            listView.getRefreshableView().setDivider(null);
            listView.getRefreshableView().setDividerHeight(0);
            pager = new PullToRefreshLoader<>(activity, listView, activity.getMapiService());
            adapter = new DealListAdapter(activity);
            headerView = LayoutInflater.from(activity).inflate(R.layout.history_all_project_listview_item, null);
            // selectedDealId is still 0 when this runs from the constructor, so the header starts
            // out checked.
            if (selectedDealId == 0) {
                headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
            }
            pager.addHeaderView(headerView);
            PopupEmptyView emptyView = new PopupEmptyView(activity);
            emptyView.setRetryOnClickListener(new PopupRetryClickListener(this));
            pager.setEmptyView(emptyView, true);
            pager.setAdapter(adapter);
            requestor = new DealHistoryRequestLoader(this);
            pager.setRequestFactory(requestor);
            dataSource = new DealListCallback(this);
            pager.setLoadingListener(dataSource);
            pager.setItemClickListener(new HistorySelectListener(this));
            this.rootView.setOnClickListener(new ForwardClickListener(this));
        }

        private void initViews() {
            this.setOrientation(LinearLayout.VERTICAL);
            // Inflating with this view as root attaches the layout's views under this LinearLayout
            // and returns the root, so rootView is this view itself.
            this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.view_deal_popup_window, this);
            bindViews(this.rootView);
        }

        /**
         * With needsRefresh set, it clears the selection and fetches from the start page with the
         * refresh indicator showing; otherwise it only redraws rows so the check marks update. The
         * flag is cleared by the result callback, not here, so each reload made before a response
         * arrives sends another request.
         */
        public void reload() {
            if (needsRefresh) {
                selectedDealId = 0;
                pager.setRefreshing(true);
                pager.requestData();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        public void setDealType(long dealType) {
            // Keeps any refresh already pending and adds one when the type changes; e.g. type 1 to
            // 2 sets the flag, while 2 to 2 leaves it as it was.
            this.needsRefresh = this.needsRefresh || (this.dealType != dealType);
            this.dealType = dealType;
            reload();
        }

        public void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        /**
         * Caches one row's views and the id of the deal it shows.
         */
        private class DealViewHolder {

            private TextView title;
            private TextView startTime;
            private TextView expireTime;
            private ImageView check;
            private long dealId;
        }

        public void setPopupWindow(ProjectPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        private class DealListAdapter extends ListViewAdapter<DealInfo> {

            public DealListAdapter(Context con) {
                super(con);
            }

            /**
             * Reuses convertView only if its tag is a DealViewHolder, so a recycled view of
             * another kind is inflated again; it then binds the deal text and sets the check
             * marks.
             */
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, DealInfo item) {
                if (item == null) {
                    // A null item is shown as an empty DealInfo instead of failing.
                    item = new DealInfo();
                }
                // The instanceof test is also false for a null tag.
                if ((convertView == null) || !(convertView.getTag() instanceof DealViewHolder)) {
                    DealViewHolder holder = new DealViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.history_project_listview_item,
                            null);
                    convertView.setTag(holder);
                    holder.title = (TextView) convertView.findViewById(R.id.dealTitleText);
                    holder.startTime = (TextView) convertView.findViewById(R.id.dealStartTimeText);
                    holder.expireTime = (TextView) convertView.findViewById(R.id.dealExpireTimeText);
                    holder.check = (ImageView) convertView.findViewById(R.id.check);
                    holder.dealId = 0;
                }
                DealViewHolder viewHolder = (DealViewHolder) convertView.getTag();
                viewHolder.title.setText(item.dealTitle);
                viewHolder.startTime.setText(item.dealStartTime);
                viewHolder.expireTime.setText(item.dealExpireTime);
                viewHolder.dealId = item.dealId;
                // An id of 0 checks only the header; a matching row shows its check and unchecks
                // the header; other rows are unchecked and leave the header as it is. E.g. with
                // selectedDealId 42 only the row whose dealId is 42 is checked.
                if (selectedDealId == 0) {
                    viewHolder.check.setVisibility(View.INVISIBLE);
                    headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
                } else if (selectedDealId == item.dealId) {
                    viewHolder.check.setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.check.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
        }
    }

    /**
     * popup window listener
     */
    public interface PopupListener {

        /**
         * Called after the window is dismissed, by any route.
         */
        void onHide();

        /**
         * Called after an anchor click opens the window and reload has started.
         */
        void onShow();

        /**
         * Called for each page that holds at least one deal, only while the list has a popup
         * window attached.
         */
        void onDealLoaded(long dealType, CityDealResponse.CityDealData dealData, boolean firstPage);

        void onDealSelected(long dealId, long dealType);
    }
}
