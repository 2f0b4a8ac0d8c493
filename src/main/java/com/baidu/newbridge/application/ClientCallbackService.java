/*
 * Runs as a started Android service whose only job is to register callbackHandler with BlkUIEvent
 * each time it receives a start command. The constructor stores the instance that takePendingValue
 * reads. The static pendingSessions list is filled by CallbackHandler and trimmed through
 * removePendingSession. BridgeApplication.initApp starts it through start().
 */
package com.baidu.newbridge.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ClientCallbackService extends Service  {

	private static final String TAG = "ClientCallbackService";

	private static ClientCallbackService instance;

	static int loginState = 0;
	
	static List<BlkNtfSessionStatus> pendingSessions = new ArrayList<BlkNtfSessionStatus>();
	
	public static CustomAlertDialog alertDialog = null;

	private static Handler handler = new Handler();
	
	protected boolean enabled = true;
	
	private Boolean started = false;
	
	private WeakHashMap<String, Integer> counts = new WeakHashMap<String, Integer>();
	private WeakHashMap<String, Runnable> runnables = new WeakHashMap<String, Runnable>();
	private WeakHashMap<String, String> pendingValues = new WeakHashMap<String, String>();

	public Handler callbackHandler = new CallbackHandler(this);
	
	
	/**
	 * Drops the queued transfer requests of the session, once it was transferred.
	 */
	public static synchronized void removePendingSession(String sessionId) {
		// Walks backwards so each removal leaves the indices still to visit unchanged. A null
		// sessionId removes nothing, and duplicates of the id are all removed.
		for (int i = pendingSessions.size() - 1; i >= 0; i--) {
			if (sessionId != null && sessionId.equals(pendingSessions.get(i).getSessionId())) {
				pendingSessions.remove(i);
			}
		}
	}

	/**
	 * Returns null when no service instance exists or the key is absent. The value is removed, so
	 * a second call for the same key returns null.
	 */
	public static String takePendingValue(String key) {
		String ret = null;
		
		if (instance != null) {
			ret = instance.pendingValues.remove(key);
		}
		return ret;
	}
	
	public static void stop(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ClientCallbackService.class);
		context.stopService(intent);
	}

	public static void start(Context context, String from) {
		LogUtil.d(TAG, "start Client Service from :" + from);
		Intent intent = new Intent();
		intent.setClass(context, ClientCallbackService.class);
		context.startService(intent);
	}
	
	/**
	 * The intent is not read, so a sticky restart that delivers a null intent still registers the
	 * handler.
	 */
	private void handleIntent(Intent intent) {
		
		registerCallback();
	}
	
	
	private void registerCallback() {
		
		BlkUIEvent.getInstance().register(getApplicationContext(), callbackHandler);
		
	}
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
    	handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_STICKY asks the system to recreate the service after it is killed, which re-runs
        // the registration.
        return START_STICKY;
    }

    public ClientCallbackService() {
		instance = this;
	}
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
