/*
 * Shows one product tab per category inside a pager, each tab backed by its own GoodsItemFragment.
 * newInstance stores the banners, categories and first page of goods in the arguments, onCreate
 * reads them back, and onCreateView binds the views before setupTabs turns each category into a
 * tab. The banner list goes to every tab, while the prefetched page goes only to the first, so the
 * other tabs start without goods data. The host must implement OnFragmentInteractionListener or
 * attaching fails.
 */
package com.baidu.merchant.sv.ui.sv;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.model.wine.BannerModel.BannerItem;
import com.baidu.merchant.sv.data.model.wine.CategoryModel.CategoryItem;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv.goods.GoodsItemFragment;
import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends SVBaseFragment{
    @Bind(R.id.market_tablayout)
    SmartTabLayout mTabLayout;
    @Bind(R.id.market_viewpager)
    ViewPager mViewPager;
    private FragmentPagerItemAdapter pagerAdapter ;

    String tag = "GoodsFragment";

    private OnFragmentInteractionListener listener;
    private List<BannerItem> banners;
    private List<CategoryItem> categories;
    private GoodsListResult goodsPage;

    /**
     * The lists are cast to ArrayList so they can be stored as Serializable, so callers must pass
     * ArrayList instances or the cast throws. A null passes through and leaves the field null
     * after onCreate.
     */
    public static GoodsFragment newInstance(List<BannerItem> b, List<CategoryItem> c, GoodsListResult page) {
        GoodsFragment fragment = new GoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", (ArrayList)b);
        args.putSerializable("param2", (ArrayList)c);
        args.putSerializable("param3", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 二级目录下
     * 有1~n个三级目录
     */
    private void setupTabs(){
        // With null categories no adapter is set and the pager stays empty; an empty list still
        // builds an adapter, but with no tabs.
        if(categories != null){
            FragmentPagerItems pager = new FragmentPagerItems(getContext());
            for (int i = 0; i < categories.size(); i++) {
                CategoryItem item = categories.get(i);
                Bundle args = new Bundle();
                if(banners != null) {
                    args.putSerializable("banner", (ArrayList) banners);
                }

                //only first tab item has datas
                if(i == 0){
                    args.putSerializable("list", goodsPage);
                }

                // Each tab is keyed by its third-level category id, which GoodsItemFragment reads
                // as "tab". For three categories there are three tabs, and only index 0 also gets
                // the "list" page.
                args.putInt("tab", item.thirdCategoryId);
                pager.add(FragmentPagerItem.of(item.thirdCategoryName,
                        GoodsItemFragment.class, args));
            }
            // The child fragment manager owns the tab fragments. The tab strip is attached only
            // after the pager has its adapter, so the strip can build its tabs from that adapter.
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pager);
            mViewPager.setAdapter(pagerAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setOnTabClickListener(new GoodsTabClickListener(GoodsFragment.this));
        }
    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_deal_list";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the context here keeps the listener reference until onDetach clears it.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and setupTabs then builds nothing.
        if (getArguments() != null) {
            banners = (ArrayList<BannerItem>) getArguments().getSerializable("param1");
            categories = (ArrayList<CategoryItem>) getArguments().getSerializable("param2");
            goodsPage = (GoodsListResult) getArguments().getSerializable("param3");
        }
        Log.d(tag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout mLayout = (LinearLayout)inflater.inflate(R.layout.sv_goods_fragment,
                container, false);
        ButterKnife.bind(this, mLayout);
        // setupTabs runs after binding because it dereferences mViewPager and mTabLayout.
        setupTabs();
        return mLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
    }

    public interface OnFragmentInteractionListener {

    }
}
