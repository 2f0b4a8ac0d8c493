/*
 * Coordinates the address screens: it sends list, save, edit, delete and set-default requests
 * through AddressDataSource, each with its own subscriber that reports back to one of three views.
 * The list screen attaches through attachListener, the edit screen through setEditView and the
 * select screen through setSelectView, and each view must be attached before requests whose
 * results go to it. One page counter, starting at 1, is shared by the list and select loads and
 * reset on refresh.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.Context;

import com.baidu.merchant.sv.base.Listener;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.data.request.AddressEditRequest;
import com.baidu.merchant.sv.data.request.AddressRequest;
import com.baidu.merchant.sv.ui.address.AddressDataSource;

public class AddressPresenter extends PagedLoadPresenter {

    AddressDataSource dataSource;
    AddressListView listView;
    AddressDetailView editView;
    AddressListLoadView selectView;

    /**
     * current page
     */
    private int page = 1;

    public AddressPresenter(Context context, AddressDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public void attachListener(Listener listener) {
        // The cast means the listener passed here must be an AddressListView.
        this.listView = (AddressListView) listener;
    }

    public void setEditView(Listener editView) {
        this.editView = (AddressDetailView) editView;
    }

    public void setSelectView(Listener listView) {
        this.selectView = (AddressListLoadView) listView;
    }

    /**
     * Reloads the address list from page 1 with refresh set, the same as loadAddresses(true).
     */
    public void redirectToLogin() {
        page = 1;
        loadAddresses(true);
    }

    public void loadAddresses(boolean refresh) {
        // The subscriber carries refresh so its response handler can pass it on to showAddresses.
        AddressListSubscriber subscriber = new AddressListSubscriber(this, refresh);
        if (refresh) {
            page = 1;
        }
        // Requests the current page; for example, a fresh load followed by two loadMoreAddresses
        // calls asks for page 3.
        dataSource.getAddressList(subscriber, page);
    }


    /**
     * On the last page no request is made and loading is hidden. Otherwise the next page is
     * fetched.
     */
    public void loadMoreAddresses() {
        if (isLastPage()) {
            listView.hideLoading();
        } else {
            // page is advanced before the request, so it stays advanced even if that load fails,
            // until a refresh resets it.
            page ++;
            loadAddresses(false);
        }
    }

    public void removeAddress(AddressEditRequest request) {
        RemoveAddressSubscriber subscriber = new RemoveAddressSubscriber(this);
        // Sends the edit request through saveAddressEdit; on success the edit view is told to show
        // the save result.
        dataSource.saveAddressEdit(subscriber, request);
    }

    public void deleteAddress(long addressId){
        DeleteAddressSubscriber subscriber = new DeleteAddressSubscriber(this);
        // Deletes by id; on success the subscriber reports to the list view.
        dataSource.saveAddressById(subscriber, addressId);
    }

    public void setLoadType(AddressEditRequest addressOperationRequest){
        SetDefaultSubscriber subscriber = new SetDefaultSubscriber(this);
        // Uses the same saveAddressEdit call as removeAddress, but SetDefaultSubscriber reports
        // success to the list view.
        dataSource.saveAddressEdit(subscriber, addressOperationRequest);
    }

    public void loadSelectAddresses(boolean refresh) {
        AddressSelectSubscriber subscriber = new AddressSelectSubscriber(this, refresh);
        if (refresh) {
            page = 1;
        }
        dataSource.getAddressList(subscriber, page);
    }

    public void refreshSelectAddresses() {
        page = 1;
        loadSelectAddresses(true);
    }

    public void loadMoreSelectAddresses() {
        // Mirrors loadMoreAddresses for the select screen, ending with onLoadComplete instead of
        // hideLoading; both share the same page counter.
        if (isLastPage()) {
            selectView.onLoadComplete();
        } else {
            page ++;
            loadSelectAddresses(false);
        }
    }

    public void saveAddress(AddressRequest request) {
        AddressSaveSubscriber subscriber = new AddressSaveSubscriber(this);
        // On success the address returned in the response is shown in the edit view.
        dataSource.saveAddress(subscriber, request);
    }

}
