package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.view.pulltorefresh.listcontrol.ListControl;
import com.baidu.tuan.net.request.Request2;

class SellerMsgDataSource extends ListControl.RequestFactory {
    final SellerMsgFragment fragment;

    SellerMsgDataSource(SellerMsgFragment owner) {
        this.fragment = owner;
    }

    @Override
    public Request2 createRequest(int page, int pageSize) {
        return this.fragment.buildSellerInfoRequest();
    }
}
