/*
 * Shows the merchant's orders in a tab strip with one tab per order status, each tab an
 * OrderItemFragment given that status code. onCreateView inflates and binds the layout, then walks
 * every OrderStatus constant. It leaves out cancelled, completed and fully refunded statuses and
 * wires the resulting tabs to the pager and tab strip. The remaining lifecycle overrides only call
 * the superclass and log.
 */
package com.baidu.merchant.sv.ui.sv;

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
import com.baidu.merchant.sv.ui.sv_wine.order.OrderItemFragment;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderStatus;
import com.nuomi.merchant.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class OrderFragment extends SVBaseFragment{

    /**
     * Takes no arguments, so every instance shows the same set of status tabs.
     */
    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        return fragment;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Bind(R.id.order_tablayout)
    SmartTabLayout mTabLayout;
    @Bind(R.id.order_viewpager)
    ViewPager mViewPager;

    /**
     * Log tag shared by all lifecycle messages below.
     */
    String tag = "OrderFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of the superclass call is discarded; the view returned is the one inflated
        // here.
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout mLayout = (LinearLayout)inflater.inflate(R.layout.sv_order_fragment, container, false);
        ButterKnife.bind(this, mLayout);

       FragmentPagerItems pager = new FragmentPagerItems(getContext());
        // Tabs follow the declaration order of the OrderStatus constants, minus the skipped ones.
        OrderStatus[] orderStatuses = OrderStatus.values();
        for(OrderStatus status : orderStatuses){
            // Statuses are compared by getCode(), so constants sharing a code are treated alike.
            if(status.getCode() == OrderStatus.Cancel.getCode()
                    || status.getCode() == OrderStatus.Completed.getCode()
                    || status.getCode() == OrderStatus.CompleteRefund.getCode()){
                continue;
            }
            Bundle args = new Bundle();
            // Each tab's fragment receives its status code under the "order_status" key.
            args.putInt("order_status", status.getCode());

            // Refunding takes a separate title string instead of its own title resource; every
            // other kept status uses getTitleResId.
            if(status.getCode() == OrderStatus.Refunding.getCode()){
                pager.add(FragmentPagerItem.of(getString(R.string.order_tab_title_after_subtitle),
                        OrderItemFragment.class, args));
            }else {
                pager.add(FragmentPagerItem.of(getString(status.getTitleResId()),
                        OrderItemFragment.class, args));
            }
        }
        // The adapter is local: the pager holds it, and the child fragment manager owns the tab
        // fragments. The tab strip is attached only after the pager has its adapter.
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pager);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabClickListener(new OrderTabClickListener(this));
        Log.d(tag, "onCreateView");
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
