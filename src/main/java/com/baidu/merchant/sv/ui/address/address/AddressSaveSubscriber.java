/*
 * Handles the result of saving an address: a non-null response with code 0 completes the
 * subscriber and passes the returned address to the presenter's edit view, while any other
 * response returns after the base onNext without completing.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.Address.AddressResponse;

class AddressSaveSubscriber extends LoadPresenter.AsyncSubscriber {
  final AddressPresenter presenter;

  AddressSaveSubscriber(AddressPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  public void handleSaveResponse(AddressResponse response) {
    super.onNext(response);
    if (response == null || response.code != 0) {
      return;
    }
    onCompleted();
    presenter.editView.showAddress(response.data);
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
    handleSaveResponse((AddressResponse) o);
  }
}
