/*
 * Receives one page of the address list for AddressPresenter and passes its rows to the list view
 * along with the refresh flag. A response that is null, lacks data or has a nonzero code goes to
 * the presenter's handleError instead. A failed request shows a retry that reloads from page 1.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.loading.ApiException;
import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.Address.AddressListResponse;

class AddressListSubscriber extends LoadPresenter.PageSubscriber {
  final AddressPresenter presenter;

  final boolean refresh;

  AddressListSubscriber(AddressPresenter presenter, boolean refresh) {
    // presenter.super() supplies the enclosing instance that the inner PageSubscriber class needs.
    presenter.super();
    this.presenter = presenter;
    this.refresh = refresh;
  }

  public void handleListResponse(AddressListResponse response) {
    super.onNext(response);
    if (response == null || response.data == null || response.code != 0) {
      presenter.handleError(new ApiException("系统繁忙，请您稍后重试"));
      return;
    }
    presenter.totalPage = response.data.totalPage;
    // With a single page there is nothing more to load, so the loading indicator is hidden at
    // once.
    if (1 == presenter.totalPage ) {
      presenter.listView.hideLoading();
    }
    presenter.listView.showAddresses(response.data.data, refresh);
    onCompleted();
  }

  @Override
  public void onCompleted() {
    super.onCompleted();
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    // The retry prompt appears only when the presenter has a page view.
    if (presenter.pageView != null)
      presenter.pageView.showError("系统繁忙，请您稍后重试", new RetryClickListener(this));
  }

  @Override
  public void onNext(Object o) {
    handleListResponse((AddressListResponse) o);
  }
}
