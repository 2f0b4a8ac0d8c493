/*
 * Runs a goods search screen. The user types a keyword and taps the search button, the injected
 * SearchPresenter is asked to search and load a page, and results return through onResultsLoaded
 * into a SearchListAdapter. That adapter sits in a refreshable, load-more list with an empty-state
 * text. initRecyclerView runs before the presenter is attached, so the adapter exists for any
 * result callback.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.search.injection.SearchComponent;
import com.baidu.merchant.sv.ui.sv_wine.search.injection.SearchModule;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

import java.util.List;

public class SearchActivity extends SVBaseToolBarActivity implements SearchView {

  public SearchPresenter presenter;

  @Bind(R.id.txt_search)
  EditText mEditText;

  @Bind(R.id.search_list)
  XRecyclerView mRecyclerView;

  @Bind(R.id.text_empty)
  TextView mEmptyView;

  SearchListAdapter adapter;

  private void initRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    adapter = new SearchListAdapter(this);
    mRecyclerView.setEmptyView(mEmptyView, false);
    mRecyclerView.setAdapter(adapter);
    // Pull-down and load-more gestures go to SearchLoadingListener, and item taps go to
    // SearchItemClickListener.
    mRecyclerView.setLoadingListener(new SearchLoadingListener(this));
    ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new SearchItemClickListener(this));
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
  protected String getPageName() {
    return null;
  }

  @Override
  public void onResultsLoaded(List<GoodsListResult.GoodsItem> result, boolean isPullDown) {
    // There are three cases. A pull-down replaces the rows and ends the refresh. A later page,
    // with rows already shown, is appended and ends load-more. Otherwise the result becomes the
    // first data set and no completion call is made. For example, an adapter holding 0 items with
    // isPullDown false takes the last branch.
    if (isPullDown) {
      adapter.setData(result);
      mRecyclerView.refreshComplete();
    } else if (adapter.getData().size() > 0) {
      adapter.addAllItems(result);
      mRecyclerView.loadMoreComplete();
    } else {
      adapter.setData(result);
    }
  }

  @Override
  public void hideLoading() {
    mRecyclerView.stopLoading();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.search_activity);

    // Resizes the window when the keyboard appears, and keeps the keyboard hidden when the screen
    // opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    setToolbarTitle(getString(R.string.search_title));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    initRecyclerView();

    // Attaches the view first and then sets the page view; PayFinishActivity makes these two calls
    // in the opposite order.
    presenter.attachView(this);
    presenter.setPageView(new LoadStatus(mRecyclerView));
  }

  @OnClick(R.id.btn_search)
  public void onSearchBtnClick() {
    // The keyword from the box is handed to search before loadPage(false) is called, in that
    // order.
    presenter.search(mEditText.getText().toString());
    presenter.loadPage(false);
  }
}
