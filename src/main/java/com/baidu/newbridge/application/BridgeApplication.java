/*
 * Holds process-wide static state for the chat client and runs its startup sequence. setContext
 * must come first, because initApp and isNetworkReady read the static context. init2 then runs
 * initApp and hands the context to BlinkControler. initApp starts ClientCallbackService, sets up
 * the utility singletons, image loader, settings and network receiver, and loads the plugins last.
 * settings, themeAttrs, audioManager, streamVolume and appList are filled there and read elsewhere
 * through the public statics, and the two silence checks combine the loaded settings with
 * LoginManager's notify switch.
 */
package com.baidu.newbridge.application;

import com.baidu.blink.utils.DensityUtil;
import com.baidu.blink.utils.FileUtil;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.config.AppPaths;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Settings;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.logic.SettingsLogic;
import com.baidu.newbridge.utils.Counters;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkStateReciever;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.utils.SignedDataUtils;
import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.plugin.PluginController;
import com.baidu.newbridge.view.dropview.CoverManager;
import com.baidu.newbridge.view.imageloader.DefaultConfigurationFactory;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.imageloader.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.baidu.newbridge.view.imageloader.RoundedBitmapDisplayer;
import com.common.volley.http.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BridgeApplication {

	public static final int THEME_ID = R.style.NuomiPinkTheme;

	/**
	 * CallbackHandler overwrites this on a login failure.
	 */
	public static int flagsNormal = 131080;

	/**
	 * Copies flagsNormal only once, at class load, so it keeps the initial value after flagsNormal
	 * is reassigned.
	 */
	public static int flagsAlt = flagsNormal;

	public static Handler handler = new Handler();

	public static AudioManager audioManager;
	public static int streamVolume;
	public static TypedArray themeAttrs;

	public static List<String> appList;

	public static String appKey = "YOUR_APP_KEY";

	private static final Object lock = new Object();

	private static BridgeApplication instance;

	public static Settings settings;

	/**
	 * 获取application实例
	 */
	public static BridgeApplication getInstance() {
		// The public constructor also assigns instance, so any direct construction replaces the
		// object returned here.
		synchronized (lock) {
			if (instance == null) {
				instance = new BridgeApplication();
			}
		}
		return instance;
	}

	public static Context context;

	/**
	 * Must run before init2, because initApp reads the static context for every system service it
	 * fetches.
	 */
	public static void setContext(Context c) {
		BlinkApplication.setContext(c);
		context = c;
	}

	/**
	 * @param type
	 *            0 提示音，1 震动
	 */
	public static boolean shouldSilence(int type) {
		// Returns true when the setting for the given type is off or LoginManager reports
		// notifications disabled. For example, type 0 with newMsgSound false gives true. Null
		// settings count as enabled, and types other than 0 and 1 depend only on the notify
		// switch.
		boolean someDisabled = false;
		if (0 == type) {
			if (settings != null && !settings.newMsgSound) {
				someDisabled = true;
			}
		} else if (1 == type) {
			if (settings != null && !settings.newMsgShock) {
				someDisabled = true;
			}
		}
		if (someDisabled || !LoginManager.getInstance().isNotifyEnabled()) {
			return true;
		}
		return false;
	}

	public static void init2(Context c) {
		// initApp runs before BlinkControler receives the context.
		BridgeApplication.getInstance().initApp();
		BlinkControler.getInstance().initContext(c);
	}

	public static boolean isNetworkReady() {
		// Reports ready only when the device is connected and a user session is logged in; either
		// check failing gives false.
		boolean ret = NetworkUtil.isConnected(context)
				&& UserSession.getInstance().isLoggedIn();
		return ret;
	}

	/**
	 * @param type
	 *            0 提示音，1 震动
	 */
	public static boolean shouldSilenceVisitor(int type) {
		// Same rule as shouldSilence, but reads the visitor sound and vibration settings instead
		// of the message ones.
		boolean someDisabled = false;
		if (0 == type) {
			if (settings != null && !settings.newVisitorSound) {
				someDisabled = true;
			}
		} else if (1 == type) {
			if (settings != null && !settings.newVisitorShock) {
				someDisabled = true;
			}
		}
		if (someDisabled || !LoginManager.getInstance().isNotifyEnabled()) {
			return true;
		}
		return false;
	}

	public BridgeApplication() {
		instance = this;
	}

	private void initPreferences() {

		FileUtil.foundFolder(AppPaths.logDir);
		FileUtil.foundFolder(AppPaths.imageDir);
		FileUtil.foundFolder(AppPaths.headImageDir);
		FileUtil.foundFolder(AppPaths.largeImageDir);
		FileUtil.foundFolder(AppPaths.middleImageDir);
		FileUtil.foundFolder(AppPaths.thumbnailImageDir);

	}

	public void initApp() {

		// A null name counts as "not found" and also skips the remote-session binding below.
		String processName = getProcessName(context);
		LogUtil.i("BridgeApplication", "onCreate当前的程序"
				+ " pid:" + android.os.Process.myPid() + " process name:"
				+ processName);

		// Clears the bus before the remote session is bound again.
		BlkClientBus.getInstance().clear();

		// bind remote service
		if (processName != null && !processName.contains(":remote")) {
			BlkClientBus.getInstance().doBindRemoteSession(context);
		}

		// The service registers CallbackHandler with BlkUIEvent when it handles its start command.
		ClientCallbackService.start(context, "blink初始化");

		try {
			// Blocks the calling thread for 200 ms; an interruption is only printed and startup
			// continues.
			Thread.sleep(200);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must precede initImageLoader, which reaches AppDirs and therefore
		// ResourceUtil.getContext.
		ResourceUtil.init(context);
		CoverManager.init(context);
		// 获得屏幕大小
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Stores the default display size in DensityUtil's static fields for later layout code.
		DensityUtil.SCREEN_WIDTH = windowManager.getDefaultDisplay().getWidth();
		DensityUtil.SCREEN_HEIGHT = windowManager.getDefaultDisplay().getHeight();

		Counters.pendingCount = 0;
		Counters.totalCount = 0;
		RequestManager.init(context);

		PrefsUtils.init(context);
		System.setProperty("java.net.preferIPv6Addresses", "false");

		appList = SignedDataUtils.getData();

		initPreferences();

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		streamVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);

		initImageLoader();

		SmileyManager.init(context);

		SoundManager.getInstance();

		// The four preference keys below mirror the loaded flags. They are left untouched when no
		// settings are returned.
		settings = SettingsLogic.getInstance().getCurrentSettings();

		if (settings != null) {
			PrefsUtils.putBoolean("vibrator_setting",
					settings.newMsgShock);
			PrefsUtils.putBoolean("visitor_vibrator_setting",
					settings.newVisitorShock);
			PrefsUtils.putBoolean("sound_setting",
					settings.newMsgSound);
			PrefsUtils.putBoolean("visitor_sound_setting",
					settings.newVisitorSound);
		}

		// 网络监听
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkStateReciever();
		// The receiver is kept in networkReceiver, the field declared below.
		context.registerReceiver(networkReceiver, filter);
		
		// All visitor images share this option, which draws them with 8 dp rounded corners.
		Visitor.options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 8))).build();
		
		initStyleAttrs(context);

		initBackend();
	}
	
	NetworkStateReciever networkReceiver = null;

	/**
	 * Readers of themeAttrs index it by position in this array, for example ThemeColor at index
	 * 12, so reordering or inserting entries shifts every later index.
	 */
	public void initStyleAttrs(Context context) {
		// The chat art comes from the chat theme, whatever theme the hosting app runs.
		themeAttrs = new ContextThemeWrapper(context, THEME_ID).obtainStyledAttributes(new int[] {
						R.attr.default_from_avatar,
						R.attr.default_from_csr_avatar,
						R.attr.icon_pause_blue,
						R.attr.icon_play_blue,
						R.attr.located_1,
						R.attr.muti_avatar,
						R.attr.rigel_commu_head_icon,
						R.attr.team_avatar,
						R.attr.voice_phone_mode,
						R.attr.voice_speaker_mode,
						R.attr.chat_btn_input_audio_normal,
						R.attr.chat_btn_input_keyboard_normal,
						R.attr.ThemeColor,
		});
	}

	private void initBackend() {
		PluginController.getInstance().initPlugin();
	}

	/**
	 * Looks up the name of the current application process, so that logic
	 * which is only needed in the main process can be skipped elsewhere.
	 * 
	 * @param ctx
	 *            context used to query the running processes
	 * @return the current process name, or null if it is not found
	 */
	String getProcessName(Context ctx) {
		int pid;
		pid = android.os.Process.myPid();// we can use this API to get current
											// pid
		ActivityManager mActivityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for the entry whose pid matches this process. With no match
		// the loop ends and the caller's bind step is skipped.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public void initImageLoader() {
		// The cache folder "uil-images" sits under the external app folder and is created if
		// missing.
		File cacheDir = AppDirs.getDir("uil-images");

		ImageLoaderConfiguration config = null;

		try {
			// Caps the disk cache at 100 * 1024 * 1024 = 104,857,600 bytes.
			config = new ImageLoaderConfiguration.Builder(context).diskCache(
					new LruDiskCache(cacheDir,
							DefaultConfigurationFactory
									.createFileNameGenerator(),
							100 * 1024 * 1024)).build();
		} catch (IOException e) {
			// If the cache cannot be opened, the loader falls back to the builder's defaults
			// without this disk cache.
			config = new ImageLoaderConfiguration.Builder(context).build();
			e.printStackTrace();
		}
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public String getFilesPath() {

		// Returns "" when the folder still does not exist after getDir tried to create it.
		File f = AppDirs.getDir("files");

		if (f.exists()) {
			return f.getAbsolutePath();
		} else {
			return "";
		}
	}
	  

}
