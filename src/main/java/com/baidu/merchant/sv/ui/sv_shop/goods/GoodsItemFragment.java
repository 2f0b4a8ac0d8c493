/*
 * Shows the goods of a single category as a paged list. onCreate reads the tab number and a
 * serialized goods result from the arguments, then injects the adapter and presenter and tells the
 * presenter which tab it serves. onCreateView binds the views, gives the presenter a LoadStatus
 * over the root, sets up the list and fills it from the stored result. Paging, item clicks and
 * presenter results go through listener and callback objects built with this fragment.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import javax.inject.Inject;

import com.baidu.merchant.sv.SVApp;
import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_shop.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv_shop.goods.injection.GoodsModule;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

/**
 * 只展示单个分类商品
 */
public class GoodsItemFragment extends SVBaseFragment {

    /** 视图 **/
    @Bind(R.id.goods_item_root)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.goods_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.text_empty)
    TextView mEmptyView;

    /** 列表Adapter **/
    @Inject
    public GoodsListAdapter adapter;

    /** 当前tab的商品数据 **/
    private GoodsListResult goodsResponse;
    /**
     * Stays 0 when there are no arguments, and getInt also returns 0 when tab_tag is absent.
     */
    private int tabTag = 0;
    private Context context;

    /**
     * 注入Presenter
     **/
    @Inject
    public GoodsDetailPresenter presenter;

    private XRecyclerView.LoadingListener loadingListener = new GoodsLoadingListener(this);

    private GoodsListCallback  presenterCallback = new ItemGoodsListCallback(this);

    private ItemClickSupport.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);

    @Override
    protected String getPageName() {
        return null;
    }

    private void readArguments() {
        if (getArguments() != null) {
            tabTag = getArguments().getInt("tab_tag");
            // May be null if the entry is missing, and refreshView handles that case.
            goodsResponse = (GoodsListResult) getArguments().getSerializable(GoodsWrapperFragment.ENTITY_TAG);
        }
    }

    /**
     * Relies on context captured in onCreate. The callback and tab are set on the presenter before
     * any view exists.
     */
    private void initInjection() {
        GoodsComponent.builder()
                .activityComponent(SVApp.get(context).getAppComponent())
                .apiModule(new ApiModule(context))
                .goodsModule(new GoodsModule(context))
                .build().inject(this);

        presenter.setGoodsListCallback(presenterCallback);

        // 初始化起始Tab
        presenter.setTabTag(tabTag);
    }

    private void setupRecyclerView() {
        // Needs the adapter injected by initInjection and the views bound by ButterKnife; onCreate
        // and onCreateView guarantee both before this runs.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setEmptyView(mEmptyView, false);
        mRecyclerView.setAdapter(adapter);
        adapter.enableFooter();
        mRecyclerView.setLoadingListener(loadingListener);
        // 处理子项点击
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(itemClickListener);
    }

    public void refreshView() {
        // The list is cleared and the presenter reset before reloading, so a repeated call
        // replaces the rows instead of appending to them.
        adapter.clear();
        presenter.reset();

        // The response, its data wrapper and the item list are each checked, because any of them
        // can be absent. If one is missing, the list stays empty and load-more is switched off
        // instead of requesting further pages.
        if (goodsResponse != null && goodsResponse.data != null && goodsResponse.data.data != null) {
            // 更新列表总页数
            presenter.setTotalPage(goodsResponse.data.totalPage);
            adapter.setData(goodsResponse.data.data);
        } else {
            presenter.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because initInjection needs a context before any view has been created.
        context = getContext();
        // 读取arguments
        readArguments();
        // 初始化数据
        initInjection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sv_goods_item_fragment, container, false);
        ButterKnife.bind(this, view);

        presenter.setPageView(new LoadStatus(mRelativeLayout));

        setupRecyclerView();
        // 刷新UI视图
        refreshView();

        return view;
    }
}
