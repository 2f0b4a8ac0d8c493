package com.baidu.ultranet.dynamic.update;

import com.baidu.ultranet.Log;
import com.baidu.tuan.core.util.MD5Tool;
import com.baidu.ultranet.utils.FileUtils;

import java.io.File;

/**
 * Install downloaded shared library
 * 
 *
 */
public final class TurboLibInstaller {
	/**
	 * LibUpdater witch holds data & it will be used to install
	 */
	private LibUpdater updater;

	public TurboLibInstaller(LibUpdater updater) {
		this.updater = updater;
	}
	
	/**
	 * install with source file
	 * 
	 * @param src  turbo.so
	 * @param lib  lib info
	 * @return true for success, false for fail
	 */
	public final boolean install(File src, LibInfo lib) {
		// check input src
		if (lib == null || !src.exists()) {
			return false;
		}
		
		File dest = null;
		boolean installed = false;
		try {
			// get lib folder
			String libFolder = updater.getLibDir();
			
			File folder = new File(libFolder);
			// the lib folder must be a dir, delete it if it is a file
			if (folder.exists() && folder.isFile()) {
			    folder.delete();
			}
			folder.mkdirs();
			
			// get dest
			dest = new File(libFolder + File.separator + lib.getMd5());
			if (!src.renameTo(dest)) {
				Log.w("ultranet_updater", "fail to rename turbo lib from " + src + " to  " + dest);
				return false;
			}
		
			// verify
			String currentMd5 = MD5Tool.md5(dest);
			if (!lib.getMd5().equalsIgnoreCase(currentMd5)) {
				Log.w("ultranet_updater", "turbo lib verify failed, expect: " + lib.getMd5() + ", actual: " + currentMd5);
				return false;
			}
			installed = true;
		} catch (Throwable t) {
			t.printStackTrace();
			Log.w("ultranet_updater", "fail to install turbo lib, download: " 
				+ src + ", assemble: " + dest + ", error: " + t.getMessage());
			return false;
		} finally {
			// delete source file, and the dest file unless it was installed
			FileUtils.delete(src);
			if (!installed) {
				FileUtils.delete(dest);
			}
		}
		
		return true;
	}
	

}
