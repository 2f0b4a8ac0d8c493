/*
 * Shows one tab of goods as a scrolling list, optionally topped by a rotating banner, with loading
 * driven by an injected presenter. onCreate reads the tab id, banners and any prefetched page from
 * the arguments. It then injects the presenter and adapter and asks the presenter to load the tab,
 * before any view exists. onCreateView binds the views, gives the presenter a load-status wrapper
 * around the root, builds the banner and list, and seeds the adapter from the prefetched page. The
 * presenter pushes results back through showGoods and stopLoading.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.SVApp;
import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.wine.BannerModel.BannerItem;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;
import com.baidu.merchant.sv.ui.sv.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv.goods.injection.GoodsModule;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GoodsItemFragment extends SVBaseFragment implements GoodsItemView{

    @Inject
    public GoodsDetailPresenter presenter;

    @Inject
    public GoodsListAdapter adapter;

    @Bind(R.id.goods_list)
    XRecyclerView mRecyclerView;

    @Bind(R.id.text_empty)
    TextView mEmptyView;

    @Bind(R.id.goods_item_root)
    RelativeLayout mLayoutRoot;

    ConvenientBanner banner;
    ArrayList<BannerItem> banners;
    private GoodsListResult goodsPage;

    /**
     * Category id of this tab; it stays 0 when the fragment has no arguments.
     */
    private int tabId;

    /**
     * Must run after the arguments are read, since loadTab is passed tabId; it starts loading
     * while the views are still unbound.
     */
    private void injectDependencies() {
        GoodsComponent.builder()
                .activityComponent(SVApp.get(getContext()).getAppComponent())
                .apiModule(new ApiModule(getContext()))
                .goodsModule(new GoodsModule(getContext()))
                .build()
                .inject(this);

        presenter.attachView(this);
        presenter.loadTab(tabId);
    }

    /**
     * Public no-argument constructor, which the platform needs in order to recreate the fragment.
     */
    public GoodsItemFragment() {
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The empty-view flag is true only when a header banner was built, so setupBanner has to
        // run first.
        if(banner != null){
            mRecyclerView.setEmptyView(mEmptyView, true);
        }else {
            mRecyclerView.setEmptyView(mEmptyView, false);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.removeFooter();

        mRecyclerView.setLoadingListener(new GoodsLoadingListener(GoodsItemFragment.this));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new GoodsRecyclerListener(GoodsItemFragment.this));
    }

    private void setupBanner(){
        // No banner is built for a null or empty list, which leaves banner null so that onPause
        // and onResume skip it.
        if(banners != null && banners.size() > 0){
            banner = new ConvenientBanner(getContext());
            ViewGroup.LayoutParams layoutParams
                    = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
            banner.setLayoutParams(layoutParams);
            banner.setPages(new BannerHolderCreator(GoodsItemFragment.this), banners)
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator,
                            R.mipmap.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.setOnItemClickListener(new BannerItemClickListener(GoodsItemFragment.this));
            adapter.addHeaderView(banner);
            // Pages advance every 5000 milliseconds; onPause stops this and onResume restarts it.
            banner.startTurning(5000);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void showGoods(List<GoodsItem> goodsList, boolean isNewPage) {
        // A new page replaces the data and ends a pull-to-refresh. Otherwise the items are
        // appended and the load-more state ends. If the list was empty, the items are set instead
        // and loadMoreComplete is not called.
        if(isNewPage){
            adapter.setData(goodsList);
            mRecyclerView.refreshComplete();
        }else {
            if(adapter.getData().size()>0){
                adapter.addAllItems(goodsList);
                mRecyclerView.loadMoreComplete();
            }else {
                adapter.setData(goodsList);
            }
        }
    }

    @Override
    public void stopLoading() {
        mRecyclerView.stopLoading();
    }

    public class BannerImageHolder implements Holder<BannerItem> {

        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, BannerItem data) {
            loadImage(context, position, data);
        }

        public void loadImage(Context context, int position, BannerItem data){
            // Null items or empty URLs leave the view as it is, with no placeholder set.
            if(data != null && !TextUtils.isEmpty(data.url)){
                Glide.with(context)
                        .load(data.url)
                        .placeholder(R.drawable.ic_stub)
                        .into(imageView);
            }
        }

        @Override
        public View createView(Context context) {
            // The holder keeps the one image view it created, which loadImage later fills.
            imageView  = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab");
            banners = (ArrayList<BannerItem>) getArguments().getSerializable("banner");
            goodsPage = (GoodsListResult) getArguments().getSerializable("list");
        }
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_goods_item_fragment, container, false);
        ButterKnife.bind(this, view);

        // The presenter is given the load-status view only here, after onCreate has already
        // started loading.
        presenter.setPageView(new LoadStatus(mLayoutRoot));

        setupBanner();
        setupRecyclerView();

        // Clearing and resetting first means a recreated view starts from the prefetched page, not
        // from earlier items.
        adapter.clear();
        presenter.reset();
        // When no usable page came with the arguments, as for every tab but the first, hasMore is
        // set to false. Otherwise the page's total page count and items seed the list.
        if(goodsPage != null && goodsPage.data != null && goodsPage.data.data != null){
            presenter.setTotalPage(goodsPage.data.totalPage);
            adapter.setData(goodsPage.data.data);
        }else {
            presenter.setHasMore(false);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(banner != null)
            banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(banner != null)
            banner.startTurning(5000);
    }
}
