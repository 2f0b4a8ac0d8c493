package com.baidu.ultranet.dynamic.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.analyst.NetworkAnalyst;
import com.baidu.ultranet.dynamic.load.Downloader;
import com.baidu.ultranet.utils.FileUtils;

import java.io.File;

/**
 * It is the main class of turbo lib update
 * 
 *
 */
public final class LibUpdater {
	/**
	 * Context
	 */
	private Context context;
    
	/**
	 * SharedPreferences for latest download info
	 */
	private SharedPreferences prefs;
    
	/**
	 * download threads for lib updating
	 */
	private Thread installThread;
	
	/**
	 * base dir, DON'T assign value directly, call {@link #getBaseDir()}
	 */
	private String baseDir;
	
	/**
	 * installed lib, DON'T assign value directly, call {@link #getInstalledLib()}
	 */
	LibInfo installedLib;
	
	/**
	 * download helper
	 */
	private Downloader downloader;
	
	/**
	 * installer
	 */
	TurboLibInstaller installer;
		
	/**
	 * Construct
	 * 
	 * @param context  context
	 */
	public LibUpdater(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("ultranet", Context.MODE_PRIVATE);
		this.downloader = new Downloader();
		this.installer = new TurboLibInstaller(this);
		
		// init installed lib
		getInstalledLib();
	}
	
	/**
	 * Clean up all temp files
	 */
	private void cleanUpTempDir() {
		try {
		    if (Log.isLoggable(2)) {
		        Log.v("ultranet_updater", "start cleaning up temp dir");
		    }
            FileUtils.delete(new File(getTempDir()));
            if (Log.isLoggable(2)) {
                Log.v("ultranet_updater", "finish cleaning up temp dir");
            }
		} catch (Throwable t) {
			t.printStackTrace();
        }
	}
	
	/**
	 * Clean up old versions
	 */
    private void cleanUpOldVersions(final LibInfo installedLib) {
        if (Log.isLoggable(2)) {
            Log.v("ultranet_updater", "start cleaning up old versions");
        }
        try {
            // clear files
            final File path = new File(getLibDir());
            if (path.exists() && path.isFile()) {
                path.delete();
            } else {
                final File[] files = path.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        final File file = files[i];
                        if (file != null && installedLib != null 
                                && file.getName().equalsIgnoreCase(installedLib.getMd5())) {
                            if (Log.isLoggable(2)) {
                                Log.v("ultranet_updater", "active lib kept: " + file.getName());
                            }
                        } else {
                            FileUtils.delete(file);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (Log.isLoggable(2)) {
            Log.v("ultranet_updater", "finish cleaning up old versions");
        }
    }

	/**
	 * save local so info
	 */
	final void saveLib(LibInfo lib) {
		synchronized (this) {
			SharedPreferences.Editor editor = prefs.edit();
			
			// if lib is null, clear it
			if (lib == null || TextUtils.isEmpty(lib.getUrl()) || TextUtils.isEmpty(lib.getMd5())) {
				editor
				.remove("local_so_url")
				.remove("local_so_md5");
			} else {
				editor
				.putString("local_so_url", getLibFile(lib))
				.putString("local_so_md5", lib.getMd5());
			}

			editor.commit();
		}
	}
	
	/**
	 * Get base dir
	 * 
	 * @return the base dir
	 */
	private String getBaseDir() {
		if (TextUtils.isEmpty(baseDir)) {
			baseDir = context.getFileStreamPath("ultranet").getAbsolutePath();
		}
		return baseDir;
	}
	
	/**
	 * @return the tempDir
	 */
	public final String getTempDir() {
		return getBaseDir() + File.separator + "temp";
	}
	
	/**
	 * @return the lib file path in the lib dir
	 */
	public final String getLibFile(LibInfo lib) {
		return getLibDir() + File.separator + lib.getMd5();
	}
	
	/**
	 * Update turbo lib
	 * 
	 * @param url  url
	 * @param md5  md5
	 */
	public final void update(final String url, final String md5) {
	    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
	        if (Log.isLoggable(2)) {
	            Log.v("ultranet_updater", "latest lib is null");
	        }
	        // latest lib is null, clear
	        saveLib(null);
	        
	        return;
	    }
		
	    final LibInfo info = new LibInfo(url, md5);
		// we have newer version then old version
		final boolean needUpdate = !info.equals(getInstalledLib());
		if (!needUpdate) {
		    if (Log.isLoggable(2)) {
		        Log.v("ultranet_updater", "lib is update-to-date");
		    }
		    return;
		}
		
        // we download lib from url in WIFI
        final boolean canDownload = NetworkAnalyst.getInstance(context).getNetworkDetector().getNetworkType() 
            == ConnectivityManager.TYPE_WIFI;
        if (!canDownload) {
            if (Log.isLoggable(2)) {
                Log.v("ultranet_updater", "will download later in wifi");
            }
            return;
        }
		
		// start the thread to install
		if (installThread == null) {
			installThread = new Thread(new Runnable() {
				@Override
				public final void run() {
					try {
						// clean up obsolete dirs
					    try {
    						cleanUpTempDir();
    						cleanUpOldVersions(installedLib);
					    } catch (Throwable t) {
					        t.printStackTrace();
					    }
						
						File downloadLib = null;
						try {
							// download
							downloadLib = new File(getTempDir() + File.separator + info.getMd5());
							if (!downloader.download(info.getUrl(), downloadLib)) {
							    if (Log.isLoggable(5)) {
							        Log.w("ultranet_updater", "download turbo lib failed");
							    }
								return;
							}
							
							// install
							if (installer.install(downloadLib, info)) {
								// save local status
								saveLib(info);
								installedLib = info;
								if (Log.isLoggable(2)) {
									Log.v("ultranet_updater", "installed turbo lib, url: " + info.getUrl() + ", md5: " + info.getMd5());
								}
							} else {
                                if (Log.isLoggable(5)) {
                                    Log.w("ultranet_updater", "install turbo lib failed");
                                }
							}
						} catch (Throwable t) {
							t.printStackTrace();
						} finally {
							// delete downloaded file
							FileUtils.delete(downloadLib);
						}
					} finally {
						// clean up the thread
						installThread = null;
					}
				}
			});
			installThread.start();
		}
	}

	/**
	 * @return the turbolib dir
	 */
	public final String getLibDir() {
		return getBaseDir() + File.separator + "turbolib";
	}
	
	/**
	 * get installed lib
	 * 
	 * @return  installed top lib, it may be null if something wrong
	 */
	public final LibInfo getInstalledLib() {
	    if (installedLib == null) {
	        synchronized (this) {
	            final String url = prefs.getString("local_so_url", "");
	            final String md5 = prefs.getString("local_so_md5", "");
	            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
	                installedLib = new LibInfo(url, md5);
	            }
	        }
	    }
	    
		return installedLib;
	}
}
