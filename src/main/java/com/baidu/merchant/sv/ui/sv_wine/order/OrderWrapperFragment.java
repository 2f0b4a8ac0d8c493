/*
 * Builds the tabbed order screen. onCreateView inflates the layout and binds the tab strip and
 * pager. It then makes one OrderItemFragment page for each OrderStatus value except Cancel,
 * Completed and CompleteRefund, putting the status code under "order_status" in that page's
 * arguments. Pages are held by the child fragment manager, and tab clicks go to an
 * OrderTabClickListener that holds this fragment. The other lifecycle methods only call the
 * superclass and log their names under TAG.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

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

public class OrderWrapperFragment extends SVBaseFragment {

    @Bind(R.id.order_tablayout)
    SmartTabLayout mTabLayout;
    @Bind(R.id.order_viewpager)
    ViewPager mViewPager;

    /**
     * Creates a fragment with no arguments; nothing in this class reads any.
     */
    public static OrderWrapperFragment newInstance() {
        OrderWrapperFragment fragment = new OrderWrapperFragment();

        return fragment;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.sv_order_fragment, container, false);
        ButterKnife.bind(this, content);

        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        // Tabs follow the declaration order of the OrderStatus values, minus the skipped ones.
        OrderStatus[] allStatus = OrderStatus.values();
        for (OrderStatus _order : allStatus) {
            // Cancelled, completed and refunded orders get no tab of their own
            if (_order.getCode() == OrderStatus.Cancel.getCode() ||
                    _order.getCode() == OrderStatus.Completed.getCode() ||
                    _order.getCode() == OrderStatus.CompleteRefund.getCode()) {
                continue;
            }

            Bundle orderData = new Bundle();
            // This key must match the one OrderItemFragment.onCreate reads. With a different key,
            // that page's status stays null.
            orderData.putInt("order_status", _order.getCode());

            // The refunding tab takes its title from a separate string rather than from the
            // status's own title resource.
            if (_order.getCode() == OrderStatus.Refunding.getCode()) {
                pages.add(FragmentPagerItem.of(getString(R.string.order_tab_title_after_subtitle), OrderItemFragment.class, orderData));
            } else {
                pages.add(FragmentPagerItem.of(getString(_order.getTitleResId()), OrderItemFragment.class, orderData));
            }
        }

        FragmentPagerItemAdapter orderPageAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

        mViewPager.setAdapter(orderPageAdapter);
        // The pager gets its adapter before the tab strip is linked to it, because the tab strip
        // builds its tabs from the adapter's pages.
        mTabLayout.setViewPager(mViewPager);

        mTabLayout.setOnTabClickListener(new OrderTabClickListener(this));
        Log.d(TAG, "onCreateView");
        return content;
    }
    /**
     * Declared after onCreateView but initialised with the instance, so it is already set for
     * every lifecycle log.
     */
    String TAG = "OrderWrapperFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }
}
