/*
 * Shows one category tab of goods as a paged list. onCreate reads the tab's category id and
 * optional first-page result from the arguments, then builds the presenter through GoodsComponent
 * injection and gives it the data callback and category id. onCreateView binds the views, hands
 * the presenter a LoadStatus on the root layout, sets up the recycler and adapter, and shows the
 * preloaded data through refreshData. Load-more, data and item-click events go to helper listener
 * objects built with this fragment. The presenter, adapter and arguments are shared between these
 * steps, so onCreate must run before onCreateView.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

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

import com.baidu.merchant.sv.SVApp;
import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_wine.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv_wine.goods.injection.GoodsModule;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class GoodsItemFragment extends SVBaseFragment {

    @Bind(R.id.goods_item_root)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.goods_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.text_empty)
    TextView mEmptyView;

    /**
     * Filled by the inject call in initPresenter; it is null before onCreate.
     */
    public GoodsPresenter presenter;

    /**
     * Created in setupRecycler; refreshData calls it without a check, so it must not run before
     * onCreateView.
     */
    GoodsListAdapter adapter;

    private Context context;
    /**
     * Category id for this tab, passed to the presenter as its category id.
     */
    private int tabTag;
    /**
     * Only the first tab is given a result under ENTITY_TAG by GoodsWrapperFragment, so on other
     * tabs this is null after loadArguments.
     */
    private GoodsListResult goodsResult;

    private XRecyclerView.LoadingListener loadMoreListener = new GoodsLoadMoreListener(this);

    private ItemDataCallback dataCallback = new GoodsDataListener(this);

    private ItemClickSupport.OnItemClickListener exposureListener = new GoodsExposureListener(this);

    /**
     * When arguments are null, both fields keep their previous values. getInt yields 0 when
     * TAB_TAG is absent.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            tabTag = getArguments().getInt(GoodsWrapperFragment.TAB_TAG);
            goodsResult = (GoodsListResult) getArguments().getSerializable(GoodsWrapperFragment.ENTITY_TAG);
        }
    }

    /**
     * Needs context and tabTag, so it runs after they are set in onCreate. inject must come first
     * because it is what assigns presenter.
     */
    private void initPresenter() {
        GoodsComponent.builder().activityComponent(SVApp.get(context).getAppComponent()).apiModule(new ApiModule(context))
                .goodsModule(new GoodsModule(context)).build().inject(this);

        presenter.setDataCallback(dataCallback);

        presenter.setCategoryId(tabTag);
    }

    /**
     * The empty view and adapter are attached before enableFooter and the loading listener. The
     * item-click listener is added through ItemClickSupport rather than on the adapter.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsListAdapter(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setEmptyView(mEmptyView, false);
        mRecyclerView.setAdapter(adapter);
        adapter.enableFooter();
        mRecyclerView.setLoadingListener(loadMoreListener);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(exposureListener);
    }


    @Override
    protected String getPageName() {
        // Returns null as this fragment's page name.
        return null;
    }

    /**
     * Rereads the arguments, empties the list and resets the presenter first. Items and the page
     * count are shown only when goodsResult, its data and the inner data list are all non-null.
     * Otherwise the presenter is told there is no data.
     */
    public void refreshData() {
        loadArguments();
        adapter.clear();
        presenter.reset();
        if (goodsResult != null && goodsResult.data != null && goodsResult.data.data != null) {
            presenter.setTotalPage(goodsResult.data.totalPage);
            adapter.setData(goodsResult.data.data);
        } else {
            presenter.setHasData(false);
        }
    }

    public GoodsItemFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because the fragment is attached; initPresenter depends on
        // this value.
        this.context = getContext();
        loadArguments();
        initPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_goods_item_fragment, container, false);
        ButterKnife.bind(this, view);
        // The presenter's page view must exist before refreshData, and setupRecycler must come
        // before it too, since refreshData uses the adapter.
        presenter.setPageView(new LoadStatus(mRelativeLayout));
        setupRecycler();
        refreshData();
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
