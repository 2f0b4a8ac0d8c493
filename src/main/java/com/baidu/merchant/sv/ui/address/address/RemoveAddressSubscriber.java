/*
 * Handles the result of an edit sent by removeAddress: a non-null response with code 0 completes
 * the subscriber and tells the edit view to show the save result, while any other response stops
 * after the base onNext.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.Address.AddressResponse;

class RemoveAddressSubscriber extends LoadPresenter.AsyncSubscriber {
  final AddressPresenter presenter;

  RemoveAddressSubscriber(AddressPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  public void handleRemoveResponse(AddressResponse response) {
    super.onNext(response);
    if (response == null || response.code != 0) {
      return;
    }
    onCompleted();
    presenter.editView.showSaveResult();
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
    handleRemoveResponse((AddressResponse) o);
  }
}
