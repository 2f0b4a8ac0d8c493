/*
 * Holds one process-wide client that binds to a background service and exposes the resulting
 * bridge, along with an engine selector, a stats collector and a library updater. getOrCreate
 * builds the instance on its first call. connect then binds and starts the service, and the bridge
 * field is filled later by the service connection and cleared by it or by the death recipient.
 * Callers must check isConnected or null-check getBridge before use, because the bridge stays null
 * until binding completes.
 */
package com.baidu.ultranet.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.baidu.ultranet.UltraNetConfig;
import com.baidu.ultranet.UltraNetSandboxService;
import com.baidu.ultranet.UltraNetService;
import com.baidu.ultranet.analyst.NetworkAnalyst;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.dynamic.update.LibInfo;
import com.baidu.ultranet.dynamic.update.LibUpdater;
import com.baidu.ultranet.engine.EngineSelector;
import com.baidu.ultranet.engine.EngineType;

/**
 * 提供了与 {@link UltraNetService} 交互的接口。
 */
public class UltraNetServiceClient {

	/**
	 * Returns null until getOrCreate has run.
	 */
	public static UltraNetServiceClient getInstance() {
		return instance;
	}

	public static UltraNetServiceClient getOrCreate(Context context, UltraNetConfig config) {
		if (instance == null) {
			synchronized (UltraNetServiceClient.class) {
				UltraNetServiceClient client = new UltraNetServiceClient(context, config);
				instance = client;
			}
		}
		return instance;
	}

	private UltraNetServiceClient(Context context, UltraNetConfig config) {
		this.config = config;
		this.context = context.getApplicationContext();
		this.engineSelector = new EngineSelector(config == null ? null : config.enabledEngines());
		this.statsCollector = NetworkAnalyst.getInstance(context);
		this.libraryManager = new LibUpdater(context);
		// The library update runs only when a config exists and enables it.
		if (config != null && config.isLibUpdateEnabled()) {
			libraryManager.update(config.getUpdateKey(), config.getUpdateVersion());
		}
	}

	public final boolean isConnected() {
		return bridge != null;
	}

	public final UltraNetBridge getBridge() {
		return bridge;
	}

	public final EngineSelector getEngineSelector() {
        return engineSelector;
    }

	public final NetworkAnalyst getStatsCollector() {
        return statsCollector;
    }

    public final LibUpdater getLibraryManager() {
        return libraryManager;
    }

    /**
     * 连接 UltraNet SDK 服务端。
     */
	public final void connect() {
		// Binding happens only when the CRONET engine is enabled; otherwise only the stats
		// collector starts and the bridge stays null.
		if (engineSelector.isEnabled(EngineType.CRONET)) {
			LibInfo libInfo = libraryManager.getInstalledLib();
			Intent serviceIntent;
			// A null config selects the sandbox service.
			if (config == null || config.isRunInSandbox()) {
				serviceIntent = new Intent(context, UltraNetSandboxService.class);
			} else {
				serviceIntent = new Intent(context, UltraNetService.class);
			}
			// Empty strings are sent when no library is installed or no cuid is set, so the
			// service always receives these extras.
			serviceIntent.putExtra("extra_lib_path", libInfo != null ? libraryManager.getLibFile(libInfo) : "");
			serviceIntent.putExtra("extra_cuid", config != null && config.getCuid() != null ? config.getCuid() : "");
			serviceIntent.putExtra("extra_lib_verify", libInfo != null ? libInfo.getMd5() : "");
			serviceIntent.putExtra("extra_enable_spdy_or_h2", config != null && config.isSpdyOrH2Enabled());
			// With a null config, thread boost, cert verify cache and zero RTT default to on,
			// while SPDY/H2 and super pipe default to off.
			serviceIntent.putExtra("extra_enable_thread_priority_boost", config == null || config.isThreadBoostEnabled());
			serviceIntent.putExtra("extra_enable_cert_verify_cache", config == null || config.isCertVerifyCacheEnabled());
			serviceIntent.putExtra("extra_enable_zero_rtt", config == null || config.isZeroRttEnabled());
			serviceIntent.putExtra("extra_enable_super_pipe", config != null && config.isSuperPipeEnabled());
			if (config != null) {
				serviceIntent.putExtra("extra_cache_mode", config.getCacheMode());
				serviceIntent.putExtra("extra_cache_max_size", config.getCacheMaxSize());
			}
			try {
				// The same intent is used to bind and to start, so the service stays started after
				// an unbind; failures here are only printed.
				context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
				context.startService(serviceIntent);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
		statsCollector.start();
	}

	/**
     * 与 UltraNet SDK 服务端解除连接。
     */
	public final void disconnect() {
		try {
			if (connection != null) {
				// An unbind error, such as unbinding without a prior bind, is printed and does not
				// prevent the stats collector from stopping.
				context.unbindService(connection);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		statsCollector.stop();
	}

	private static UltraNetServiceClient instance;

	private final Context context;
	private final UltraNetConfig config;

	private final EngineSelector engineSelector;
	private final NetworkAnalyst statsCollector;
	private LibUpdater libraryManager;

	private final ServiceConnection connection = new ClientServiceConnection(this);
	/**
	 * Package-private so ClientServiceConnection and ClientDeathRecipient can set and clear it.
	 */
	UltraNetBridge bridge;
}
