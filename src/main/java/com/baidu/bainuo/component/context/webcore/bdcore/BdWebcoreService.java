/*
 * Chooses the browser kernel mode and starts the kernel at most once per process, with its state
 * kept in static fields. setEnableBdWebcore stores the flag and triggers init, which moves through
 * INITED_NO, INITTING and INITED. When called on the main thread, init runs on a new thread;
 * otherwise it runs on the caller's thread. bdWebCoreLoaded needs a mode other than HYBRID, the
 * enable flag, kernel support and a finished init. In debug builds a stored mode in the
 * "webcore_test" preferences overrides the default, and toasts report kernel load and install
 * events.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener;
import com.baidu.webkit.sdk.WebViewFactory;

public class BdWebcoreService {
	static final String TAG = BdWebcoreService.class.getSimpleName();
    private static final String KERNEL_TYPE_SYS = "sys";
    private static final String KERNEL_TYPE_T7_SYS = "T7_sys";
    private static final String KERNEL_TYPE_T7 = "T7";
    private Handler testHandler;
	//混搭
    public static final int HYBRID = 0;
    //系统内核模式
	public static final int BDWEBCORE_SYS = 1;
    //T7内核模式
    public static final int BDWEBCORE_T7 = 2;
    //BdWebCore 模式
	public static final int BDWEBCORE = -1;
	private static boolean enableBdWebcore = false;
	/**
	 * Cached support result: 0 means not yet checked, 1 means supported, -1 means not supported.
	 */
	private static int supported = 0;
    private static final int INITED_NO = 0;
    private static final int INITTING = 1;
    private static final int INITED = 2;
	/**
	 * Volatile so that readers on other threads see the state written by the init thread.
	 */
	private static volatile int inited = INITED_NO;
	private static volatile BdWebcoreService instance;

	private BdWebcoreService() {
	}

	public static boolean bdWebCoreLoaded() {
		// For example, in a release build before init finishes, curMode returns HYBRID, so this is
		// false.
		return curMode() != HYBRID && isEnableBdWebcore() && getInstance().isInited();
	}
	public static int curMode() {
	    // Release builds follow the init state: HYBRID (0) until INITED, then BDWEBCORE (-1).
	    int def = inited != INITED ? HYBRID : BDWEBCORE;
        if (!DcpsEnv.isDebug()) {
			return def;
		}
		SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences(
				"webcore_test", Context.MODE_PRIVATE);
        return sp.getInt("mode", def);
	}
	
	public static BdWebcoreService getInstance(){
		// Double-checked locking; it relies on instance being volatile.
		if (instance == null){
			synchronized (BdWebcoreService.class) {
				if (instance == null) {
					instance = new BdWebcoreService();
				}
			}
		}
		return instance;
	}
	private static void init() {
	    // Only a call made while in INITED_NO starts initialization; calls made while INITTING or
	    // INITED do nothing.
	    if (inited == INITED_NO) {
	        inited = INITTING;
	        if (Looper.myLooper() == Looper.getMainLooper()) {
	            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().init(DcpsEnv.getContext());
                    }
                }).start();
	        } else {
                getInstance().init(DcpsEnv.getContext());
            }
	    }
	}
	
	final void init(final Context context) {
        inited = INITTING;
        long startTime = System.currentTimeMillis();
        if (DcpsEnv.isDebug()) {
            // In debug builds webkit is enabled only when the stored mode is BDWEBCORE_T7 (2);
            // curMode's default here is HYBRID because inited is INITTING.
            BdSailor.getInstance().setWebkitEnable(curMode() == BDWEBCORE_T7);
        } else {
            BdSailor.getInstance().setWebkitEnable(true);
        }
        WebViewFactory.initOnAppStart(context.getApplicationContext(), true);

        if (DcpsEnv.isDebug()) {
            // The toast handler exists only in debug builds, so toast does nothing in release.
            testHandler = new Handler(context.getMainLooper());
        }

		// Registered before the BdSailor init calls below, so the listener is in place when they
		// run.
		BdSailor.getInstance().addListener(new IWebkitLoaderListener() {

			@Override
			public void onLoadZeusSDKSuccess() {
				Log.e(TAG, "---onLoadZeusSDKSuccess---");
			}

			@Override
			public void onLoadZeusSDKFailed() {
				Log.e(TAG, "---onLoadZeusSDKFailed---");
				toast("浏览器T7内核加载失败");
			}

			@Override
			public void onLoadSysSDKSuccess() {
				Log.e(TAG, "---onLoadSysSDKSuccess---");
			}

			@Override
			public void onLoadSysSDKFailed() {
				Log.e(TAG, "---onLoadSysSDKFailed---");
			}

			@Override
			public void onInstallZeusSDKSuccess(byte arg0) {
				Log.e(TAG, "---onInstallZeusSDKSuccess---");
				toast("浏览器T7内核安装成功");
			}

			@Override
			public void onInstallZeusSDKFailed(byte arg0, String arg1) {
				Log.e(TAG, "---onInstallZeusSDKFailed---" + arg1);
				toast("浏览器T7内核安装失败");
			}
		});

		BdSailor.getInstance().init(context, "/baidu/sailor");
		BdSailor.getInstance().initWebkit(context.getPackageName(), false);
        BdSailor.getInstance().getSailorSettings().setJavaScriptEnabledOnFileScheme(true);
        BdSailor.setDebug(DcpsEnv.isDebug());
		// Set only after every setup step, which switches isInited and curMode's default.
		inited = INITED;
		Log.e(TAG, "---init---" + (System.currentTimeMillis() - startTime));
	}
	public boolean isInited() {
		return inited == INITED;
	}
	public static boolean isEnableBdWebcore() {
		// In debug builds a stored mode of 1 or 2 forces the enable flag on, and that also
		// triggers init.
		if (DcpsEnv.isDebug() && curMode() > HYBRID) {
			setEnableBdWebcore(true);
		}
		return enableBdWebcore && webcoreSupport();
	}

    public static String kernelType() {
        java.lang.String kernelType = KERNEL_TYPE_SYS;
        // Returns "sys" unless the core is loaded; then "T7" if the webkit is loaded, otherwise
        // "T7_sys".
        if (BdWebcoreService.bdWebCoreLoaded()) {
            if (BdZeusUtil.isWebkitLoaded()) {
                kernelType = KERNEL_TYPE_T7;
            } else {
                kernelType = KERNEL_TYPE_T7_SYS;
            }
        }
        return kernelType;
    }

    public static void setEnableBdWebcore(boolean enableBdWebcore) {
		BdWebcoreService.enableBdWebcore = enableBdWebcore;
		init();
	}

	public static void setMode(int mode) {
		// Writes nothing in release builds; commit writes the value synchronously.
		if (DcpsEnv.isDebug()) {
			SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences(
					"webcore_test", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("mode", mode);
			editor.commit();
		}
	}
    final void toast(final String msg) {
        if (testHandler != null) {
            testHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DcpsEnv.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
	private static boolean webcoreSupport(){
		if (supported == 0){
			// Asked once; later calls reuse the cached result.
			supported = BdZeusUtil.isZeusSupported() ? 1: -1;
		}
		return supported > 0;
	}
}
