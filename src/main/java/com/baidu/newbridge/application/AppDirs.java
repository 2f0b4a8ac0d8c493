/*
 * Builds the app's storage directories and creates each one on every call before returning it.
 * Plugin files live under the internal files directory, and other named directories sit in a
 * folder named by the app_name string in external storage.
 */
package com.baidu.newbridge.application;

import android.os.Environment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.FileUtil2;

import java.io.File;

public class AppDirs {

	public static File getPluginDir() {

		File result = new File(getInternalFilesDir(), "bridge_plugin");

		FileUtil2.makeDirs(result);

		return result;
	}

	public static File getDir(String name) {
		File f = new File(getExternalAppDir(), name);
		FileUtil2.makeDirs(f);
		return f;
	}

	/**
	 * ResourceUtil must already hold a context; initApp calls ResourceUtil.init before
	 * initImageLoader first reaches this path.
	 */
	private static File getExternalAppDir() {

		String appName = ResourceUtil.getContext().getString(R.string.app_name);
		File f = new File(Environment.getExternalStorageDirectory(), appName);

		FileUtil2.makeDirs(f);

		return f;
	}

	private static File getInternalFilesDir() {
		File result = new File(ResourceUtil.getContext()
				.getApplicationContext().getFilesDir().getAbsolutePath());
		FileUtil2.makeDirs(result);

		return result;
	}
}
