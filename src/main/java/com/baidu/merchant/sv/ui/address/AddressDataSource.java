/*
 * Runs the address API calls over RxJava. Each method builds or takes a request and passes it,
 * with the params and ticket inherited from BaseRequest, to the matching AddressApi call, then
 * subscribes the caller's Subscriber. The request runs on the IO scheduler and results are
 * delivered on the Android main thread, so subscribers may update views directly. The caller owns
 * the subscriber and any unsubscription.
 */
package com.baidu.merchant.sv.ui.address;

import android.util.Log;

import com.baidu.merchant.sv.base.BaseRequest;
import com.baidu.merchant.sv.data.api.AddressApi;
import com.baidu.merchant.sv.data.model.Address.AddressListResponse;
import com.baidu.merchant.sv.data.model.Address.AddressResponse;
import com.baidu.merchant.sv.data.request.AddressEditRequest;
import com.baidu.merchant.sv.data.request.AddressListRequest;
import com.baidu.merchant.sv.data.request.AddressRequest;
import com.baidu.tuan.business.app.BUApplication;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressDataSource extends BaseRequest {
    AddressApi api;

    public AddressDataSource(AddressApi api){
        this.api = api;
    }

    /**
     * Requests one page of addresses; pageNo is passed through unchanged, and the user id is read
     * from preferences on every call, so a later login is picked up without rebuilding this
     * object.
     */
    public void getAddressList(Subscriber<AddressListResponse> subscriber, int pageNo) {
        Log.d("ww","AddressUserApiImpl getAddressList");
        AddressListRequest addressListRequest = new AddressListRequest();
        addressListRequest.pageNo = pageNo;
        addressListRequest.userId = BUApplication.getPreference().getLoginUserId();
        api.listAddress(params,ticket,addressListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the id to the API's deleteAddress call and reports the resulting AddressResponse to
     * the subscriber.
     */
    public void saveAddressById(Subscriber<AddressResponse> subscriber, long id) {
        Log.d("ww","AddressUserApiImpl saveAddress");
        api.deleteAddress(params,ticket,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    public void saveAddress(Subscriber<AddressResponse> subscriber, AddressRequest addressRequest) {
        Log.d("ww","AddressUserApiImpl saveAddress");
        api.saveAddress(params,ticket,addressRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * Unlike saveAddress, this takes an AddressEditRequest and goes through the API's editAddress
     * call.
     */
    public void saveAddressEdit(Subscriber<AddressResponse> subscriber, AddressEditRequest addressRequest) {
        Log.d("ww","AddressUserApiImpl saveAddress");
        api.editAddress(params,ticket,addressRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
