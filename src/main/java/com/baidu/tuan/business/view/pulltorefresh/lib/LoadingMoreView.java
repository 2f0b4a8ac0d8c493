/*
 * The footer for loading more items. It inflates view_loading_more into itself and shows one
 * LoadState at a time by setting the visibility of the inner layout and progress bar and the
 * message text. Construction shows the divider and starts in HAS_MORE_LOADING. setLastLoadState
 * stores the state that isLoading, isNoMore and getLastLoadState report.
 */
package com.baidu.tuan.business.view.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.nuomi.merchant.R;

/**
 * 自动加载更多的View
 */
public class LoadingMoreView extends LinearLayout implements LoadStateView {
    private LinearLayout loadingLayout;

    private View divider;

    private ProgressBar progressBar;

    private TextView messageText;

    private LoadState lastLoadState;

    /**
     * The view keeps its own context for LayoutInflater during initView.
     */
    private Context context;

    public LoadingMoreView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the inflated layout straight into this LinearLayout,
        // so the findViewById calls below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading_more, this);
        loadingLayout = (LinearLayout) view.findViewById(R.id.layout);
        divider = view.findViewById(R.id.divider);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        messageText = (TextView) view.findViewById(R.id.txt_msg);
        setDividerVisible(true);
        // The view starts in the loading state until a callback sets the real one.
        setLastLoadState(LoadState.HAS_MORE_LOADING);
    }

    public void setDividerVisible(boolean isVisible) {
        if (isVisible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * HAS_MORE_WAITING does not count as loading, so this is true only while a load is running.
     */
    public boolean isLoading() {
        return lastLoadState == LoadState.HAS_MORE_LOADING;
    }

    public boolean isNoMore() {
        return lastLoadState == LoadState.NO_MORE;
    }

    public LoadState getLastLoadState() {
        return lastLoadState;
    }

    @Override
    public void setLastLoadState(LoadState loadState) {
        // The state is stored before the views change. A state none of the branches below handle
        // is still stored and leaves the views as they were.
        lastLoadState = loadState;
        if (loadState == LoadState.HAS_MORE_LOADING) {
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            messageText.setText(R.string.loading_more);
        } else if (loadState == LoadState.HAS_MORE_WAITING) {
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageText.setText(R.string.loading_click);
        } else if (loadState == LoadState.NO_MORE) {
            // NO_MORE hides the whole layout. Its text is still set, so the finish message is
            // ready if the layout is made visible again.
            loadingLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            messageText.setText(R.string.loading_finish);
        } else if (loadState == LoadState.LOAD_FAILED) {
            // A failure keeps the layout visible without a spinner, so the refresh_fail message
            // can be seen.
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageText.setText(R.string.refresh_fail);
        }
    }
}
