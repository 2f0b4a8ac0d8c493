/*
 * Loads plugin APK files at runtime and records their resources, class loader and declared pages
 * in three static maps keyed by file path. loadPlugin builds an AssetManager through the
 * reflective addAssetPath call and reads the package name and version from the archive. It then
 * wraps the assets in Resources using the host's display metrics and configuration, creates a
 * PluginClassLoader whose parent is the host class loader, and turns each page.config entry into a
 * PageSpec. getAllPageSpecs and findClassLoader see only plugins already passed to loadPlugin.
 * Failures are printed and swallowed, so a plugin can end up partly registered.
 */
package com.baidu.tuan.businesslib.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;
import com.google.gson.Gson;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginLoader {

    /**
     * Loading the same path again replaces that path's entries in each map it reaches.
     */
    private static Map<String, PluginResources> pluginResources = new HashMap<>();
    private static Map<String, PluginClassLoader> pluginClassLoaders = new HashMap<>();
    private static Map<String, List<PageSpec>> pageSpecsByPlugin = new HashMap<>();

    /**
     * Returns a new list whose order follows HashMap iteration, not load order.
     */
    public static List<PageSpec> getAllPageSpecs() {
        List<PageSpec> allSpecs = new ArrayList<>();
        for (String path : pageSpecsByPlugin.keySet()) {
            List<PageSpec> specs = pageSpecsByPlugin.get(path);
            allSpecs.addAll(specs);
        }
        return allSpecs;
    }

    public static void loadPlugin(String path) {
        InputStream pageConfigInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // A null or empty path is ignored without error.
        if (!TextUtils.isEmpty(path)) {
            try {
                // load the plugin's assets through the hidden addAssetPath method
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPathMethod.invoke(assetManager, path);

                //packageInfo
                String packageName = null;
                int version = 0;
                String versionName = "";
                PackageInfo packageInfo = BDApplication.getInstance().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    if (packageInfo.applicationInfo != null) {
                        packageName = packageInfo.applicationInfo.packageName;
                    }
                    version = packageInfo.versionCode;
                    versionName = packageInfo.versionName;
                }
                // Thrown into the catch below before anything is stored, so an archive with no
                // readable package registers nothing.
                if (packageName == null) {
                    throw new RuntimeException("package not found in AndroidManifest.xml [" + path + "]");
                }

                // resources
                Resources hostResources = BDApplication.getInstance().getResources();
                Resources resources = new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
                PluginResources pluginResource = new PluginResources(resources, assetManager, packageName, version, versionName);
                // Resources and the class loader are stored before page.config is read, so a
                // missing or malformed config leaves them registered with no pages.
                pluginResources.put(path, pluginResource);

                // classLoader
                PluginClassLoader classLoader = new PluginClassLoader(path, BDApplication.getInstance().getCacheDir().getAbsolutePath(), null, BDApplication.getInstance().getClassLoader());
                pluginClassLoaders.put(path, classLoader);

                // page.config
                pageConfigInputStream = assetManager.open("page.config", AssetManager.ACCESS_BUFFER);
                inputStreamReader = new InputStreamReader(pageConfigInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();
                // readLine drops line breaks and the lines are joined with nothing between them,
                // which JSON whitespace rules allow.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                Gson gson = new Gson();
                // Example: a page.config of
                // {"config":[{"host":"order","clazz":"com.example.OrderFragment","login":true,"version":3}]}
                // gives one PageSpec for host "order".
                PluginConfig pluginConfig = gson.fromJson(builder.toString(), PluginConfig.class);

                if (pluginConfig != null && pluginConfig.config != null && pluginConfig.config.length > 0) {
                    List<PageSpec> specs = new ArrayList<>();
                    // The list is registered before the loop, so if loadClass throws
                    // ClassNotFoundException on one entry, the pages added before it stay and
                    // later entries are dropped.
                    pageSpecsByPlugin.put(path, specs);
                    final int length = pluginConfig.config.length;
                    for (int i = 0; i < length; i++) {
                        PluginConfig.ConfigEntry configEntry = pluginConfig.config[i];
                        Class aClass = classLoader.loadClass(configEntry.clazz);
                        if (aClass != null) {
                            // The activity slot is null, so BDApplication.resolveMappedIntent
                            // sends such a page to the mapping's loader or to LoaderActivity.
                            specs.add(new PageSpec(configEntry.host, aClass, null, configEntry.login, configEntry.version));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each reader and stream is closed in its own try, so one failing close does not
                // skip the others.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pageConfigInputStream != null) {
                    try {
                        pageConfigInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the class loader of the plugin that declared a page whose fragment class name equals
     * clazz exactly, or null when no loaded plugin declares it.
     */
    public static DexClassLoader findClassLoader(String clazz) {
        for (String path : pageSpecsByPlugin.keySet()) {
            List<PageSpec> specs = pageSpecsByPlugin.get(path);
            if (specs == null) {
                continue;
            }
            for (PageSpec spec : specs) {
                if (spec.fragment.getName().equals(clazz)) {
                    return pluginClassLoaders.get(path);
                }
            }
        }
        return null;
    }

}
