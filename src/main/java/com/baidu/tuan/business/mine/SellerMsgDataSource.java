/*
 * Request factory for the list controller. It ignores page and pageSize and returns the fragment's
 * buildSellerInfoRequest, so every page asks for the same data.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.view.pulltorefresh.listcontrol.ListController;
import com.baidu.tuan.net.request.Request2;

class SellerMsgDataSource extends ListController.RequestFactory {
    final SellerMsgFragment fragment;

    SellerMsgDataSource(SellerMsgFragment owner) {
        this.fragment = owner;
    }

    @Override
    public Request2 createRequest(int page, int pageSize) {
        return this.fragment.buildSellerInfoRequest();
    }
}
