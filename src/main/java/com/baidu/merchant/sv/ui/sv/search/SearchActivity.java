/*
 * Shows a goods search page: the user types a keyword and taps the search button, and the
 * presenter loads matching goods into a pull-to-refresh list. onCreate sets the layout, hides the
 * keyboard, configures the list with the injected adapter and attaches this view to the presenter.
 * The presenter reports back through showGoodsList and showNoMore, which replace the rows, append
 * to them or stop further loading.
 */
package com.baidu.merchant.sv.ui.sv.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv.search.injection.SearchComponent;
import com.baidu.merchant.sv.ui.sv.search.injection.SearchModule;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

import java.util.Collection;
import java.util.List;

/**
 * @类描述：商品查询
 */
public class SearchActivity extends SVBaseToolBarActivity implements SearchView {
    @Bind(R.id.search_list)
    XRecyclerView mRecyclerView;

    @Bind(R.id.text_empty)
    TextView mEmptyView;

    @Bind(R.id.txt_search)
    EditText mEditText;

    /**
     * Both are expected to be filled by the inject call in bindViewModel; onCreate dereferences
     * both, so injection must have happened by then.
     */
    public SearchPresenter presenter;
    public SearchListAdapter adapter;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        SearchComponent.builder()
                .activityComponent(activityComponent)
                .searchModule(new SearchModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //关闭键盘
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // ADJUST_RESIZE shrinks the window content while the keyboard is up, and STATE_HIDDEN
        // keeps the keyboard closed when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setToolbarTitle(getString(R.string.search_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupRecyclerView();

        // Attached only after setupRecyclerView, so the list and adapter are ready before the
        // presenter can call back into this view.
        presenter.attachView(this);

        presenter.setPageView(new LoadStatus(mRecyclerView));
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setEmptyView(mEmptyView, false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new SearchLoadingListener(this));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new SearchScrollListener(this));
    }

    @OnClick(R.id.btn_search)
    public void onSearchBtnClick() {
        //搜索
        presenter.setKeyword(mEditText.getText().toString());
        presenter.loadData(false);
    }

    @Override
    public void showGoodsList(List<GoodsItem> object, boolean keepLoad) {
        // keepLoad true replaces the data and ends a pull refresh. False appends and ends a
        // load-more when rows already exist. False on an empty list sets the data without ending
        // either state. Example: a first result of 20 rows goes through setData, and a next page
        // of 20 is appended to make 40.
        if (keepLoad) {//刷新
            adapter.setData(object);
            mRecyclerView.refreshComplete();
        } else if (adapter.getData().size() > 0) {
            adapter.addAllItems((Collection<? extends GoodsItem>) object);
            mRecyclerView.loadMoreComplete();
        } else { //首次加载
            adapter.setData(object);
        }
    }

    @Override
    public void showNoMore() {
        mRecyclerView.stopLoading();
    }
}
