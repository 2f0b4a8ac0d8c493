package com.baidu.merchant.sv;

import com.nuomi.merchant.R;
import com.roughike.bottombar.OnMenuTabClickListener;

/**
 * The bottom bar of the sv main page: the goods tab shows the goods fragment, the orders tab the
 * orders fragment.
 */
class BottomMenuListener implements OnMenuTabClickListener {
    private final SVMainActivity activity;

    BottomMenuListener(SVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuTabSelected(int menuItemId) {
        if (menuItemId == R.id.bottom_bar_goods) {
            activity.selectFragment("goods");
        } else if (menuItemId == R.id.bottom_bar_order) {
            activity.selectFragment("orders");
        }
    }

    @Override
    public void onMenuTabReSelected(int menuItemId) {
    }
}
