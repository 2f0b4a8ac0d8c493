/*
 * Handles a delete-by-id result: a non-null response with code 0 completes the subscriber and then
 * calls the list view's showError, while any other response stops after the base onNext.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.Address.AddressResponse;

class DeleteAddressSubscriber extends LoadPresenter.AsyncSubscriber {
  final AddressPresenter presenter;

  DeleteAddressSubscriber(AddressPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  public void handleDeleteResponse(AddressResponse response) {
    super.onNext(response);
    if (response == null || response.code != 0) {
      return;
    }
    onCompleted();
    presenter.listView.showError();
  }

  @Override
  public void onCompleted() {
    super.onCompleted();
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
  }

  @Override
  public void onNext(Object o) {
    handleDeleteResponse((AddressResponse) o);
  }
}
