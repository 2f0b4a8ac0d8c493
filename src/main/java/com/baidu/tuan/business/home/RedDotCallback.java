/*
 * Passes a red-dot count response to HomeActivity.updateRedDots only when res and res.data are
 * present, because updateRedDots iterates res.data directly.
 */
package com.baidu.tuan.business.home;

import com.baidu.tuan.business.newhome.model.CountResponse;

class RedDotCallback implements RedDotLoader.Callback{

    final HomeActivity homeActivity;

    RedDotCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onRedDotsLoaded(CountResponse data) {
        if (data != null && data.res != null && data.res.data != null) {
            homeActivity.updateRedDots(data);
        }
    }
}
