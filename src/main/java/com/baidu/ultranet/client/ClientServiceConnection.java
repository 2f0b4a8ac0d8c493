/*
 * Receives the service binder when binding completes, wraps it as the bridge, stores it on the
 * client and links a death recipient to it; the bridge is cleared again on disconnect.
 */
package com.baidu.ultranet.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.ultranet.bridge.UltraNetBridge;

final class ClientServiceConnection implements ServiceConnection {

	ClientServiceConnection(UltraNetServiceClient client) {
		this.client = client;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// If the service runs in this process, this yields the stub itself rather than a
			// proxy.
			client.bridge = UltraNetBridge.UltraNetBridgeStub.asInterface(service);
			client.bridge.asBinder().linkToDeath(new ClientDeathRecipient(this), 0);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		client.bridge = null;
	}

	final UltraNetServiceClient client;
}
