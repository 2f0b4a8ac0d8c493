package com.baidu.merchant.sv.ui.address;

import android.util.Log;

import com.baidu.merchant.sv.base.BaseRequest;
import com.baidu.merchant.sv.data.api.AddressApi;
import com.baidu.merchant.sv.data.model.Address;
import com.baidu.merchant.sv.data.request.AddressEditRequest;
import com.baidu.merchant.sv.data.request.AddressListRequest;
import com.baidu.merchant.sv.data.request.AddressRequest;
import com.baidu.tuan.business.app.BUApplication;

public class AddressDataSource extends BaseRequest {
    AddressApi api;

    public AddressDataSource(AddressApi api){
        this.api = api;
    }

    public void getAddressList(e.p<Address.AddressListResponse> subscriber, int pageNo) {
        Log.d("ww","AddressUserApiImpl getAddressList");
        AddressListRequest addressListRequest = new AddressListRequest();
        addressListRequest.pageNo = pageNo;
        addressListRequest.userId = BUApplication.getPreference().getUserId();
        api.listAddress(params,cityCode,addressListRequest)
                .b(e.g.e_2.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);
    }

    public void saveAddressById(e.p<Address.AddressResponse> subscriber, long id) {
        Log.d("ww","AddressUserApiImpl saveAddress");
        api.deleteAddress(params,cityCode,id)
                .b(e.g.e_2.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);

    }

    public void saveAddress(e.p<Address.AddressResponse> subscriber, AddressRequest addressRequest) {
        Log.d("ww","AddressUserApiImpl saveAddress");
        api.saveAddress(params,cityCode,addressRequest)
                .b(e.g.e_2.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);

    }

    public void saveAddressEdit(e.p<Address.AddressResponse> subscriber, AddressEditRequest addressRequest) {
        Log.d("ww","AddressUserApiImpl saveAddress");
        api.editAddress(params,cityCode,addressRequest)
                .b(e.g.e_2.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);

    }
}
