/*
 * Hosts the shop order screen as a row of tabs over a pager, with one SVShopOrderItemFragment page
 * for each order status except Cancel and Completed. onCreateView inflates the layout, builds the
 * page list with each status code in that page's arguments, and connects the pager and tab strip.
 * The other lifecycle methods only log under the tag.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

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
import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class SVShopOrderWrapperFragment extends SVBaseFragment {

    @Bind(R.id.order_tablayout)
    SmartTabLayout mTabLayout;

    @Bind(R.id.order_viewpager)
    ViewPager mViewPager;

    String tag = "SVShopOrderWrapperFragment";

    public static SVShopOrderWrapperFragment newInstance() {
        return new SVShopOrderWrapperFragment();
    }

    @Override
    protected String getPageName() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The cast requires the layout's root view to be a LinearLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sv_order_fragment, container, false);
        ButterKnife.bind(this, view);

        FragmentPagerItems items = new FragmentPagerItems(getContext());

        OrderStatus values[] = OrderStatus.values();
        // Pages follow the declaration order of OrderStatus, skipping the two excluded statuses.
        // The "order_status" key must match the one SVShopOrderItemFragment reads in onCreate,
        // where fromCode turns the code back into a status.
        for (OrderStatus orderStatus : values) {
            if (!orderStatus.equals(OrderStatus.Cancel)
                    && !orderStatus.equals(OrderStatus.Completed)) {
                Bundle bundle = new Bundle();
                bundle.putInt("order_status", orderStatus.getCode());
                items.add(FragmentPagerItem.of(getString(orderStatus.getTitleRes()),
                        SVShopOrderItemFragment.class,
                        bundle));
            }
        }

        // Pages live in the child fragment manager, so they are nested in this fragment rather
        // than held by its activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), items);

        mViewPager.setAdapter(adapter);
        // setViewPager builds the tabs from the pager's adapter, which is why the adapter is set
        // on the pager first.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });

        Log.d(tag, "onCreateView");
        return view;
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
        Log.d(tag, "onDetach");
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
}
