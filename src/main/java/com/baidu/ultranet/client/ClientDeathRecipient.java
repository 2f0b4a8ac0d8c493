/*
 * Clears the client's bridge when the service process dies, so isConnected reports false until the
 * service connects again.
 */
package com.baidu.ultranet.client;

import android.os.IBinder;

import com.baidu.ultranet.Log;

final class ClientDeathRecipient implements IBinder.DeathRecipient {

	ClientDeathRecipient(ClientServiceConnection connection) {
		client = connection;
	}

	@Override
	public final void binderDied() {
		if (Log.isLoggable(6)) {
			Log.e("ultranet_internal", "UltraNet Service just died... T T");
		}
		client.client.bridge = null;
	}

	final ClientServiceConnection client;
}
