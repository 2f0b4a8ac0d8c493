/*
 * The banner list, category list and shop result arrive as serializable arguments through
 * newInstance or putArguments. They are read back in onCreate and drive the views that
 * onCreateView builds once ButterKnife has bound them. Each tab page is a GoodsItemFragment that
 * receives the banners and its own category id, and only the first page also gets the shop result.
 * Later data comes in through updateData, which replaces the held fields, refreshes the banner and
 * redraws the tab pages already created. Banner auto-turning is started in setupBanner and
 * onResume and is stopped in onStop.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.model.wine.BannerModel.BannerItem;
import com.baidu.merchant.sv.data.model.wine.CategoryModel.CategoryItem;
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

/**
 * 商品列表顶部以下的部分，及包含了商品分类的tabs，及每一tab项下的具体列表。
 *
 */
public class GoodsWrapperFragment extends SVBaseFragment {

    /**
     * These are the keys under which putArguments stores the banners, the categories and the shop
     * result, in that order, for readArguments to read back.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";
    private static final String ARG_PARAM3 = "arg_param3";
    /**
     * These are the keys of the Bundle that addTabs builds for each tab page: the banner list, the
     * shop result (first page only) and the category id.
     */
    public static final String BANNER_TAG = "banner_tag";
    public static final String ENTITY_TAG = "entity_tag";
    public static final String TAB_TAG = "tab_tag";
    /**
     * This is the banner auto-turn interval in milliseconds, passed to startTurning by setupBanner
     * and onResume.
     */
    private static final int AUTO_BANNER_TIME_DELAY = 5000;

    /**
     * These fields are filled by the generated view binder when ButterKnife.bind runs in
     * onCreateView, and are null before that.
     */
    @Bind(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @Bind(R.id.market_tablayout)
    SmartTabLayout mTabLayout;
    @Bind(R.id.market_viewpager)
    ViewPager mViewPager;

    /**
     * The page list and its adapter are created together in setupViewPager. updateData only visits
     * the pages when both are non-null.
     */
    private FragmentPagerItems pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * These hold the current data, first set from the arguments and later replaced by updateData.
     * A null banner list hides the banner, and null categories mean no tabs are built.
     */
    private List<CategoryItem> categories;
    List<BannerItem> banners;
    private GoodsListResult shopEntity;
    /**
     * This is the category count last used as the pager's offscreen limit. It keeps its previous
     * value, starting at 0, when categories are null or empty.
     */
    private int tabCount = 0;

    /**
     * These objects are built once with this fragment and reused every time the banner's pages are
     * set.
     */
    private OnItemClickListener bannerClickListener = new BannerClickListener(this);
    private CBViewHolderCreator<BannerHolder> bannerHolderCreator = new BannerHolderCreator(this);
    private SmartTabLayout.OnTabClickListener tabClickListener = new TabClickListener(this);
    /**
     * This is captured in onCreate and used to build the FragmentPagerItems in setupViewPager.
     */
    private Context context;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GoodsWrapperFragment.
     */
    public static GoodsWrapperFragment newInstance(List<BannerItem> banners, List<CategoryItem> categories, GoodsListResult entity) {
        // The arguments are attached before the fragment is returned, so they survive the system
        // recreating it through the empty constructor.
        GoodsWrapperFragment fragment = new GoodsWrapperFragment();
        putArguments(fragment, banners, categories, entity);
        return fragment;
    }

    /**
     * Both lists are cast to ArrayList so they can be stored as Serializable, so a caller must
     * pass ArrayList instances or null. A null list is stored as null, and readArguments later
     * reads it back as absent data.
     */
    public static void putArguments(GoodsWrapperFragment fragment, List<BannerItem> banners, List<CategoryItem> categories, GoodsListResult entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (ArrayList<BannerItem>) banners);
        args.putSerializable(ARG_PARAM2, (ArrayList<CategoryItem>) categories);
        args.putSerializable(ARG_PARAM3, entity);
        fragment.setArguments(args);
    }

    public GoodsWrapperFragment() {
        // Required empty public constructor
    }

    /**
     * This adds one page per category in list order, titled with the category name, and each page
     * gets its own Bundle. For example, three categories with a non-null banner list yield page 0
     * with banners, entity and id, and pages 1 and 2 with banners and id only.
     */
    private void addTabs(FragmentPagerItems pages, List<BannerItem> banners, List<CategoryItem> tabs, GoodsListResult entity) {
        for (int i = 0; i < tabs.size(); i++) {
            CategoryItem item = tabs.get(i);
            Bundle args = new Bundle();
            if (banners != null) {
                args.putSerializable(BANNER_TAG, (ArrayList<BannerItem>) banners);
            }
            if (i == 0) {
                args.putSerializable(ENTITY_TAG, entity);
            }
            args.putInt(TAB_TAG, item.thirdCategoryId);
            pages.add(FragmentPagerItem.of(item.thirdCategoryName, GoodsItemFragment.class, args));
        }
    }

    /**
     * Without arguments, all three fields keep their current values. With arguments, any missing
     * key reads back as null.
     */
    private void readArguments() {
        if (getArguments() != null) {
            banners = (List<BannerItem>) getArguments().getSerializable(ARG_PARAM1);
            categories = (List<CategoryItem>) getArguments().getSerializable(ARG_PARAM2);
            shopEntity = (GoodsListResult) getArguments().getSerializable(ARG_PARAM3);
        }
    }

    /**
     * The banner is configured and shown only when there is at least one item. It gets two
     * indicator images centered horizontally, pages from bannerHolderCreator, the click listener
     * and auto-turning. A null or empty list sets it to GONE so it takes no space, and nothing
     * happens while the view is unbound.
     */
    private void setupBanner() {
        if (banners != null && banners.size() > 0) {
            if (mConvenientBanner != null) {
                mConvenientBanner.setVisibility(View.VISIBLE);
                mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                mConvenientBanner.setPages(bannerHolderCreator, banners);
                mConvenientBanner.setOnItemClickListener(bannerClickListener);
                mConvenientBanner.startTurning(AUTO_BANNER_TIME_DELAY);
            }
        } else {
            if (mConvenientBanner != null) {
                mConvenientBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This uses the same visibility rule as setupBanner, but it only resets the pages. The
     * indicator, click listener and auto-turning are not set again here.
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
     * With null categories nothing is built and pagerItems and pagerAdapter stay null. Otherwise
     * the adapter uses the child fragment manager, so the tab fragments belong to this fragment.
     * The tab strip is attached only after the pager has its adapter, because it builds its tabs
     * from that adapter.
     */
    private void setupViewPager() {
        if (categories != null) {
            pagerItems = new FragmentPagerItems(context);
            addTabs(pagerItems, banners, categories, shopEntity);
            pagerAdapter = new FragmentPagerItemAdapter(
                    getChildFragmentManager(), pagerItems);
            mViewPager.setAdapter(pagerAdapter);
            updateOffscreenLimit();
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setOnTabClickListener(tabClickListener);
        }
    }

    /**
     * This keeps the tab pages alive; for example, five categories give a limit of 5. ViewPager
     * raises a limit below 1, such as the initial 0, to its default of 1.
     */
    private void updateOffscreenLimit() {
        if (categories != null && categories.size() > 0) {
            tabCount = categories.size();
        }
        mViewPager.setOffscreenPageLimit(tabCount);
    }

    @Override
    protected String getPageName() {
        return "page_sv_wangshop_deal_list";
    }

    /**
     * This swaps the fields, refreshes the banner and calls refreshView on each tab page the
     * adapter has already created, skipping pages that are still null. The tab set is not rebuilt,
     * so a changed category list appears only when the view is created again. Before onCreateView
     * runs, only the fields change.
     */
    public void updateData(List<BannerItem> banners, List<CategoryItem> tabs, GoodsListResult entity) {
        this.banners = banners;
        this.categories = tabs;
        this.shopEntity = entity;
        refreshBanner();
        if (pagerAdapter != null && pagerItems != null) {
            for (int i = 0; i < pagerItems.size(); i++) {
                Fragment fragment = pagerAdapter.getPage(i);
                if (fragment != null && fragment instanceof GoodsItemFragment) {
                    GoodsItemFragment itemFragment = (GoodsItemFragment) fragment;
                    itemFragment.refreshView();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and the arguments are taken here, before onCreateView, because setupBanner
        // and setupViewPager read them.
        context = getContext();
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.sv_wangshop_goods_fragment, container, false);
        // Binding has to happen before setupBanner and setupViewPager, which use the bound views.
        ButterKnife.bind(this, rootView);
        setupBanner();
        setupViewPager();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConvenientBanner != null) {
            // This pairs with stopTurning in onStop, so the banner only turns between resume and
            // stop.
            mConvenientBanner.startTurning(AUTO_BANNER_TIME_DELAY);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
        }
    }

    /**
     * Each banner page uses one holder: createView makes a single stretched ImageView and UpdateUI
     * loads the item's image into it. For a null item or an empty url, Glide is not called and the
     * view keeps what it showed before.
     */
    public class BannerHolder implements Holder<BannerItem> {

        /**
         * This is created in createView and then filled by loadImage.
         */
        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, BannerItem data) {
            BannerItem item = data;
            loadImage(context, position, item);
        }

        public void loadImage(Context context, int position, BannerItem item) {
            if (item != null && !TextUtils.isEmpty(item.url)) {
                // The stub drawable is shown while the image loads.
                Glide.with(context)
                        .load(item.url)
                        .placeholder(R.drawable.ic_stub)
                        .into(imageView);
            }
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page regardless of its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }
}
