/*
 * Drives a paged list inside a PullToRefreshListView, sending one Request2 at a time through a
 * NetworkClient. A RequestFactory builds each request and keeps page counters and load state;
 * ResponseCallback feeds results through the ListDataSource into the adapter and sets the state of
 * the loading-more footer and empty view. The package's listener classes change the
 * package-private fields directly. Call setEmptyView before setAdapter, setRequestFactory before
 * requestData, setRefreshing or reset, and setLoadingListener before requestData.
 */
package com.baidu.tuan.business.view.pulltorefresh.listcontrol;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.EmptyViewWrapper;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.pulltorefresh.common.AutoLoadMode;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.baidu.tuan.business.view.pulltorefresh.lib.LoadingMoreView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.client.NetworkClient;
import com.baidu.tuan.net.request.Request2;

import java.util.ArrayList;
import java.util.List;

public class ListController<T1 extends BaseResponse2, T2> {

    PullToRefreshListView listView;
    ListViewAdapter<T2> adapter;
    RequestFactory requestFactory;
    ListDataSource<T1, T2> loadingListener;
    AutoLoadMode loadMode = AutoLoadMode.AUTO_CLICK_LOAD;

    LoadingMoreView loadingMoreView;
    EmptyViewWrapper emptyViewWrapper;
    private NetworkClient requestManager;

    /**
     * Tells ResponseCallback that the next result replaces the adapter's items; it clears the
     * adapter and resets this flag on success or failure.
     */
    boolean refreshing;
    boolean loading;
    /**
     * Non-null while a request is in flight; requestData sends nothing then, and ResponseCallback
     * or reset clears it.
     */
    Request2 request;

    private Context context;
    private List<View> headerViews;
    private List<View> footerViews;
    private BaseCallback<T1> requestCallback;
    /**
     * True makes updateViews show the empty view as a footer; false lets setAdapter set it as the
     * list's empty view.
     */
    private boolean emptyViewEnabled;

    public ListController(Context context, PullToRefreshListView listView, NetworkClient requestManager) {
        this.listView = listView;
        this.context = context;
        this.requestManager = requestManager;

        headerViews = new ArrayList<View>();
        footerViews = new ArrayList<View>();

        if (listView == null || context == null || requestManager == null) {
            throw new NullPointerException("ListViewController args cannot be null");
        }

        listView.setClickable(true);
        listView.setShowIndicator(false);

        emptyViewWrapper = new EmptyViewWrapper(context);

        listView.getRefreshableView().setFooterDividersEnabled(false);
        listView.getRefreshableView().setHeaderDividersEnabled(false);

        setLoadMode(AutoLoadMode.AUTO_CLICK_LOAD);
        initLoadingMoreView();
        // Allowed only because adapter is still null; installs a PopupEmptyView with
        // emptyViewEnabled false.
        setEmptyView(new PopupEmptyView(context));
    }

    private void initLoadingMoreView() {
        loadingMoreView = new LoadingMoreView(context);
        loadingMoreView.setOnClickListener(new LoadMoreClickListener(this));
    }

    /**
     * Called by ResponseCallback after each result. When emptyViewEnabled is true an empty adapter
     * gets emptyViewWrapper as a single footer in place of the loading-more footer; once items
     * exist only the empty footer is removed, and ResponseCallback adds loading-more back on
     * success.
     */
    final void updateViews() {
        // When enabled, the empty view is shown as a footer in place of the loading-more view
        if (emptyViewEnabled) {
            if (adapter.getCount() == 0) {
                if (!hasFooterView(emptyViewWrapper)) {
                    addFooterView(emptyViewWrapper);
                }
                removeFooterView(loadingMoreView);
            } else {
                removeFooterView(emptyViewWrapper);
            }
        }
    }

    /**
     * Throws when the factory or data source is missing; otherwise requests getNextPage() with
     * getPageSize() unless one is pending, e.g. page 1, size 20 on a default factory's first call.
     */
    public void requestData() {
        if (requestFactory == null) {
            throw new NullPointerException("RequestFactory is null, call setRequestFactory ");
        }

        if (loadingListener == null) {
            throw new NullPointerException("mLoadingListener is null, call setLoadingListener ");
        }

        if (request == null) {
            request = requestFactory.createRequest(requestFactory.getNextPage(), requestFactory.getPageSize());
            requestManager.execute(request, requestCallback);
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        listView.getRefreshableView().addFooterView(view);
    }

    /**
     * lastPage is the last page whose items were added and nextPage the page to ask for. Defaults
     * (1, 20) start at 0 and 1; ResponseCallback advances with nextPage() when a page has items
     * and calls revertPage() when it is empty or fails.
     */
    public abstract static class RequestFactory {
        private int startPage;
        private int pageSize;
        private int lastPage;
        private int nextPage;
        private LoadState loadState;

        public RequestFactory() {
            this(1, 20);
        }

        public RequestFactory(int startPage, int pageSize) {
            this.startPage = startPage;
            this.pageSize = pageSize;
            this.lastPage = startPage - 1;
            this.nextPage = startPage;
            this.loadState = LoadState.HAS_MORE_LOADING;
        }

        public abstract Request2 createRequest(int page, int size);

        public LoadState getLoadState() {
            return loadState;
        }

        public void setLoadState(LoadState loadState) {
            this.loadState = loadState;
        }

        public int getStartPage() {
            return startPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getLastPage() {
            return this.lastPage;
        }

        public int getNextPage() {
            return this.nextPage;
        }

        public void resetNextPage() {
            // Only nextPage moves, so revertPage can undo it.
            this.nextPage = startPage;
        }

        /**
         * Marks the next page as loaded and advances to the one after it.
         */
        public void nextPage() {
            lastPage = nextPage;
            nextPage = lastPage + 1;
        }

        public void revertPage() {
            nextPage = lastPage + 1;
        }

        public void resetLastPage() {
            lastPage = startPage - 1;
        }

    }

    public void setRequestFactory(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
        // The callback is created here, so requestData cannot send before this call.
        this.requestCallback = new ResponseCallback(this);
    }

    public void setAdapter(ListViewAdapter<T2> adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);

        if (!emptyViewEnabled) {
            listView.setEmptyView(emptyViewWrapper);
        }

        // Refresh and last-item listeners are installed only here, so pulling and scroll loading
        // begin after an adapter is set.
        listView.setOnRefreshListener(new RefreshListener(this));

        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
    }

    /**
     * 使用caller提供的自定义EmptyViewWrapper，当Adapter设置之后EmptyView自动生效
     */
    public void setEmptyView(LoadStateView loadStateView) {
        setEmptyView(loadStateView, false);
    }

    /**
     * 使用caller提供的自定义EmptyViewWrapper，emptyViewEnabled决定EmptyView是否生效
     */
    public void setEmptyView(LoadStateView loadStateView, boolean emptyViewEnabled) {
        if (adapter != null) {
            throw new IllegalArgumentException("must invoke before setAdapter() method");
        }
        emptyViewWrapper.setEmptyView(loadStateView);
        this.emptyViewEnabled = emptyViewEnabled;
    }

    public void setLoadMode(AutoLoadMode loadMode) {
        // With the list DISABLED nothing changes; otherwise the list is forced to PULL_FROM_START
        // whatever loadMode is passed.
        if (listView.getMode() != PullToRefreshBase.Mode.DISABLED) {
            this.loadMode = loadMode;
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void setLoadingListener(ListDataSource<T1, T2> loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * reset must run first: it sets nextPage to lastPage + 1, which resetNextPage then overrides
     * with startPage. After pages 1 to 3 the next request is page 1, and ResponseCallback clears
     * the adapter when it arrives.
     */
    public void setRefreshing(boolean refreshing) {
        reset();
        this.refreshing = refreshing;
        this.requestFactory.resetNextPage();
    }

    /**
     * cancel request and enable ListController to send request.
     */
    public void reset() {
        if (request != null) {
            requestManager.cancel(request, true);
        }
        loading = false;
        request = null;
        requestFactory.revertPage();
    }


    public void removeFooterView(View view) {
        footerViews.remove(view);
        listView.getRefreshableView().removeFooterView(view);
    }

    public boolean hasFooterView(View view) {
        return footerViews.contains(view);
    }

}
