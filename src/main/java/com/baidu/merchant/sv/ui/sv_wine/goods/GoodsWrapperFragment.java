/*
 * Hosts a rotating image banner above a tab strip and ViewPager, with one GoodsItemFragment page
 * per category. newInstance or putArguments store the banners, categories and first-page goods
 * result as arguments, and onCreate reads them back. onCreateView binds the views, then sets up
 * the banner and the pager. Each page gets its own bundle: the category id, the banners when
 * present, and, for the first page only, the goods result. refreshData later swaps in new data and
 * refreshes the banner and the pages that already exist. Banner auto-turning starts every 5000 ms,
 * stops in onStop and restarts in onResume.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.merchant.sv.data.model.wine.CategoryModel;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsWrapperFragment extends SVBaseFragment {

    /**
     * The three ARG_PARAM keys hold the wrapper's own arguments: banners, categories and the goods
     * result.
     */
    public static final String ARG_PARAM1 = "arg_param1";
    public static final String ARG_PARAM2 = "arg_param2";
    public static final String ARG_PARAM3 = "arg_param3";
    /**
     * These keys are used in each page's bundle. GoodsItemFragment reads TAB_TAG and ENTITY_TAG
     * from it.
     */
    public static final String BANNER_TAG = "banner_tag";
    public static final String ENTITY_TAG = "entity_tag";
    public static final String TAB_TAG = "tab_tag";

    /**
     * Package-private and replaced on every refreshData; null or empty hides the banner.
     */
    List<BannerModel.BannerItem> banners;

    private List<CategoryModel.CategoryItem> categories;

    private FragmentPagerItems pagerItems;

    private FragmentPagerItemAdapter pagerAdapter;

    private Context context;

    private GoodsListResult goodsResult;

    @Bind(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;

    @Bind(R.id.market_tablayout)
    SmartTabLayout mTabLayout;

    @Bind(R.id.market_viewpager)
    ViewPager mViewPager;

    /**
     * Stays 0 until some category list is non-empty, and keeps the last size after that.
     */
    private int pageLimit = 0;

    private OnItemClickListener bannerClickListener = new BannerClickListener(this);

    private CBViewHolderCreator<BannerHolder> bannerHolderCreator = new BannerHolderCreator(this);

    private SmartTabLayout.OnTabClickListener tabClickListener = new TabClickListener(this);


    public GoodsWrapperFragment() {
        // Required empty public constructor
    }


    /**
     * Static factory that creates the fragment and stores the three values as its arguments.
     */
    public static GoodsWrapperFragment newInstance(List<BannerModel.BannerItem> banners,
                                                   List<CategoryModel.CategoryItem> categoryItems,
                                                   GoodsListResult entity) {
        final GoodsWrapperFragment fragment = new GoodsWrapperFragment();
        putArguments(fragment, banners, categoryItems, entity);
        return fragment;
    }

    /**
     * The casts require each list to be an ArrayList, or null; any other List type throws
     * ClassCastException here.
     */
    public static void putArguments(GoodsWrapperFragment fragment,
                                    List<BannerModel.BannerItem> banners,
                                    List<CategoryModel.CategoryItem> categoryItems,
                                    GoodsListResult entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (ArrayList<BannerModel.BannerItem>) banners);
        args.putSerializable(ARG_PARAM2, (ArrayList<CategoryModel.CategoryItem>) categoryItems);
        args.putSerializable(ARG_PARAM3, entity);
        fragment.setArguments(args);
    }

    /**
     * For three categories, three pages are added, titled by thirdCategoryName. Only page 0 gets
     * ENTITY_TAG, so pages 1 and 2 start with a null result and GoodsItemFragment.refreshData
     * reports no data for them. categoryItems must be non-null; setupViewPager checks this before
     * calling.
     */
    private void addTabs(FragmentPagerItems pages,
                         List<BannerModel.BannerItem> banners,
                         List<CategoryModel.CategoryItem> categoryItems,
                         GoodsListResult goods) {
        for (int i = 0; i < categoryItems.size(); i++) {
            CategoryModel.CategoryItem item = categoryItems.get(i);
            Bundle bundle = new Bundle();
            if (banners != null){
                bundle.putSerializable(BANNER_TAG, (ArrayList<BannerModel.BannerItem>) banners);
            }
            if (i == 0 ){
                bundle.putSerializable(ENTITY_TAG, goods);
            }
            bundle.putInt(TAB_TAG, item.thirdCategoryId);
            pages.add(FragmentPagerItem.of(item.thirdCategoryName, GoodsItemFragment.class, bundle));
        }
    }

    /**
     * With null arguments, the three fields keep their current values. The casts assume the types
     * stored by putArguments.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            banners = (ArrayList<BannerModel.BannerItem>) args.getSerializable(ARG_PARAM1);
            categories = (ArrayList<CategoryModel.CategoryItem>) args.getSerializable(ARG_PARAM2);
            goodsResult = (GoodsListResult) args.getSerializable(ARG_PARAM3);
        }
    }

    /**
     * Inner class so it can be built per banner page by BannerHolderCreator. createView must run
     * before UpdateUI, because it creates the ImageView that later loads are drawn into.
     */
    public class BannerHolder implements Holder {

        private ImageView bannerImage;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            loadBanner(context, position, (BannerModel.BannerItem) data);
        }

        /**
         * A null item or an empty url skips loading, leaving the image as it was. Otherwise Glide
         * shows ic_stub until the image arrives and then stretches it to fill the view.
         */
        public void loadBanner(Context context, int position, BannerModel.BannerItem bannerItem) {
            if (bannerItem != null && !TextUtils.isEmpty(bannerItem.url)) {
                Glide.with(context)
                        .load(bannerItem.url)
                        .placeholder(R.drawable.ic_stub)
                        .into(bannerImage);
            }
        }

        @Override
        public View createView(Context context) {
            bannerImage = new ImageView(context);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return bannerImage;
        }
    }

    /**
     * A non-empty list shows the banner with page indicators, pages, click listener and a 5000 ms
     * turn. An empty or null list hides it. Every call is skipped while the view field is null.
     */
    private void setupBanner() {
        if (banners != null && banners.size() > 0) {
            if (mConvenientBanner != null) {
                mConvenientBanner.setVisibility(View.VISIBLE);
                mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                mConvenientBanner.setPages(bannerHolderCreator, banners);
                mConvenientBanner.setOnItemClickListener(bannerClickListener);
                mConvenientBanner.startTurning(5000);
            }
        } else {
            if (mConvenientBanner != null) {
                mConvenientBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setupBanner, this only swaps the pages and the visibility; indicator, click listener
     * and turning stay as they were.
     */
    private void refreshBanner() {
        if (banners != null && banners.size() > 0) {
            if (mConvenientBanner != null) {
                mConvenientBanner.setPages(bannerHolderCreator, banners);
                mConvenientBanner.setVisibility(View.VISIBLE);
            }
        } else {
            if (mConvenientBanner != null) {
                mConvenientBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When categories is null, no adapter is set and pagerAdapter stays null, so refreshData later
     * skips every page.
     */
    private void setupViewPager() {
        if (categories != null) {
            pagerItems = new FragmentPagerItems(context);
            addTabs(pagerItems, banners, categories, goodsResult);
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
            mViewPager.setAdapter(pagerAdapter);
            // The offscreen limit is set after the adapter is set, and before the tab strip is
            // linked to the pager.
            updateOffscreenLimit();
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setOnTabClickListener(tabClickListener);

        }
    }

    /**
     * With 4 categories the limit becomes 4 pages on each side of the current one. A limit of 0,
     * when no categories were ever seen, is raised by ViewPager to its minimum of 1.
     */
    private void updateOffscreenLimit() {
        if (categories != null && categories.size() > 0) {
            pageLimit = categories.size();
        }
        // keep every tab page in memory
        mViewPager.setOffscreenPageLimit(pageLimit);
    }


    @Override
    protected String getPageName() {
        // Fixed page name for this screen.
        return "page_sv_1919_deal_list";
    }

    /**
     * Replaces the stored data, then refreshes the banner and each GoodsItemFragment the adapter
     * returns, the first with the new goods result under ENTITY_TAG. Pages that do not exist are
     * skipped. The tabs are not rebuilt, so a changed category list neither adds nor removes pages.
     */
    public void refreshData(List<BannerModel.BannerItem> banners,
                            List<CategoryModel.CategoryItem> items,
                            GoodsListResult goodsResult) {
        this.banners = banners;
        this.categories = items;
        this.goodsResult = goodsResult;

        refreshBanner();
        if (pagerAdapter != null && pagerItems != null) {
            for (int i = 0; i < pagerItems.size(); i++){
                // Asks the adapter for an already-created page; pages are not created by this
                // lookup.
                Fragment fragment = pagerAdapter.getPage(i);
                if (fragment != null && fragment instanceof GoodsItemFragment){
                    if (i == 0) {
                        // Writing into the page's existing arguments bundle is what lets
                        // loadArguments inside GoodsItemFragment.refreshData pick up the new
                        // result.
                        fragment.getArguments().putSerializable(ENTITY_TAG, goodsResult);
                    }
                    ((GoodsItemFragment) fragment).refreshData();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved for setupViewPager, which builds FragmentPagerItems with it.
        this.context = getContext();
        readArguments();
        Log.d("GoodsWrapperFragment", "onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sv_goods_fragment, container, false);
        ButterKnife.bind(this, view);
        // The banner is set up before the pager; both need the views bound just above.
        setupBanner();
        setupViewPager();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("GoodsWrapperFragment", "onDestroy");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("GoodsWrapperFragment", "onDestroyView");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("GoodsWrapperFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume; turning only runs while the fragment is visible.
        if (mConvenientBanner != null){
            mConvenientBanner.stopTurning();
        }
        Log.d("GoodsWrapperFragment", "onStop");
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("GoodsWrapperFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConvenientBanner != null){
            // Restarts the 5000 ms cycle whenever the view is bound, even while the banner is
            // hidden for lack of banners.
            mConvenientBanner.startTurning(5000);
        }
        Log.d("GoodsWrapperFragment", "onResume");
    }
}
