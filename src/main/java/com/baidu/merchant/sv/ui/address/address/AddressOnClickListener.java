/*
 * Click handler that calls loadSelectAddresses(true) on the presenter held by the subscriber
 * passed in at construction, on every click.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

class AddressOnClickListener implements View.OnClickListener {
	final AddressSelectSubscriber subscriber;

	AddressOnClickListener(final AddressSelectSubscriber addressSelectSubscriber) {
		subscriber = addressSelectSubscriber;
	}

	@Override
	public void onClick(View v) {
		subscriber.presenter.loadSelectAddresses(true);
	}
}
