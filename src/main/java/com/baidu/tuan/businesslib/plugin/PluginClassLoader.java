/*
 * Dex class loader for plugin archives; it adds nothing and passes every argument to
 * DexClassLoader.
 */
package com.baidu.tuan.businesslib.plugin;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
