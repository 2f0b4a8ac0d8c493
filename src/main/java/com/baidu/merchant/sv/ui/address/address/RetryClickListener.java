/*
 * Retry button for a failed list load; it reloads the address list from page 1 through the
 * subscriber's presenter.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
  final AddressListSubscriber subscriber;

  RetryClickListener(AddressListSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  public void onClick(View v) {
    subscriber.presenter.loadAddresses(true);
  }
}
