/*
 * Value holder for a plugin's Resources and AssetManager with its package name, version code and
 * version name. All are public final fields set once by the constructor, with no further
 * behaviour.
 */
package com.baidu.tuan.businesslib.plugin;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A loaded plugin's resources and package identity.
 */
public class PluginResources {

    public final Resources resources;
    public final AssetManager assetManager;
    public final String packageName;
    /**
     * versionCode is the integer version and versionName the display string; they are kept
     * separately.
     */
    public final int versionCode;
    public final String versionName;

    public PluginResources(Resources resources, AssetManager assetManager, String packageName, int versionCode, String versionName) {
        this.resources = resources;
        this.assetManager = assetManager;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
