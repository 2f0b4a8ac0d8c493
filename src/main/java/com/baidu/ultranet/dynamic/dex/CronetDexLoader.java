package com.baidu.ultranet.dynamic.dex;

import android.content.Context;

import com.baidu.nuomi.tool.dexinject.DexInjectException;
import com.baidu.nuomi.tool.dexinject.DexInjectManager;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the Cronet dex class files into the classloader
 * 
 *
 */
public final class CronetDexLoader {
    /**
     * Cronet wrapper class
     */
    static final String CRONET_WRAPPER = "com.baidu.ultranet.UltraNetDexVerify";
    
    /**
     * dex loader listener
     */
    public interface DexLoadListener {
        /**
         * cronet is bundled, nothing to install
         */
        void onLoaded();

        /**
         * dex installed and injected
         */
        void onInstalled();

        /**
         * Failed to inject dex
         */
        void onInjectFailed();
        
        /**
         * Failed to install dex
         */
        void onInstallFailed();
    }

    /**
     * listener instance
     */
    final DexLoadListener listener;
    
    /**
     * bundled result
     */
    private AtomicBoolean bundledResult;
    
    /**
     * installed flag, lazy init
     */
    AtomicBoolean installed;
    
    /**
     * Target dex directory
     */
    final File dexDir;

    /**
     * Target opt directory
     */
    final File optDir;

    /**
     * The dex file
     */
    final File dexFile;

    /**
     * DexChecksumVerifier
     */
    final DexChecksumVerifier verifier;

    /**
     * AssetCopier
     */
    final AssetCopier copier;
    
    /**
     * the injector
     */
    private final DexInjectManager injector;
    
    /**
     * Construct method
     * 
     * @param context Context
     * @param listener DexLoadListener
     */
    public CronetDexLoader(Context context, DexLoadListener listener) {
        this.listener = listener;
        this.dexDir = context.getDir("ultranet-dex", Context.MODE_PRIVATE);
        this.optDir = context.getDir("ultranet-opt", Context.MODE_PRIVATE);
        this.dexFile = new File(dexDir.getAbsolutePath() + File.separator + "cronet.dex");
        this.verifier = new DexChecksumVerifier(context);
        this.copier = new AssetCopier(context);
        this.injector = new DexInjectManager(context);
    }
    
    /**
     * install & inject cronet dex
     */
    private void verifyOrInstall() {
        Log.v("cronet-dex", "[cronet-dex] start verify or install dex");
        
        // second we have to verify the integral of the dex or install the dex file
        try {
            verifier.verify(dexFile, optDir);
            Log.v("cronet-dex", "[cronet-dex] dex verify success");
            
            // if dex is verified, then we have to inject the dex
            inject();
            Log.v("cronet-dex", "[cronet-dex] dex inject success");
                        
            // finally we have installed the dex, notify listener
            installed.set(true);
            if (listener != null) {
                listener.onInstalled();
            }
        } catch (DexVerifyException e) {
            Log.w("cronet-dex", "[cronet-dex] dex verify fail: " + e.getMessage());
            e.printStackTrace();
            
            // [install cronet dex]
            try {
                Log.v("cronet-dex", "[cronet-dex] start installing cronet dex");
                
                // clean up directories
                Log.v("cronet-dex", "[cronet-dex] clean up directories");
                FileUtils.delete(dexDir);
                FileUtils.delete(optDir);
                
                Log.v("cronet-dex", "[cronet-dex] making directories for dex & opt");
                // dex dir must be a dir, delete it if it is a file
                if (dexDir.exists() && dexDir.isFile()) {
                    dexDir.delete();
                }
                dexDir.mkdirs();
                
                // same for opt dir
                if (optDir.exists() && optDir.isFile()) {
                    optDir.delete();
                }
                optDir.mkdirs();
                
                // copy dex from assets
                File dexFile = new File(getDexPath());
                copier.copyAsset("cronet", dexFile.getPath());
                Log.v("cronet-dex", "[cronet-dex] cronet dex install success");
                
                // direct inject the dex
                inject();
                
                // save cronet dex checksum and opt checksum
                Log.v("cronet-dex", "[cronet-dex] saving cronet dex and opt checksum");
                verifier.save(this.dexFile, this.optDir);
                
                // finally we have installed the dex, notify listener
                installed.set(true);
                if (listener != null) {
                    listener.onInstalled();
                }
            } catch (DexInjectException e4) {
                Log.e("cronet-dex", "[cronet-dex] dex inject fail: " + e4.getMessage());
                e4.printStackTrace();
                // dex inject error
                if (listener != null) {
                    listener.onInjectFailed();
                }
            } catch (IOException e3) {                
                Log.w("cronet-dex", "[cronet-dex] dex install fail: " + e3.getMessage());
                e3.printStackTrace();
                // dex IO error
                if (listener != null) {
                    listener.onInstallFailed();
                }
            }
        } catch (DexInjectException e2) {
            Log.e("cronet-dex", "[cronet-dex] dex inject fail: " + e2.getMessage());
            e2.printStackTrace();
            // dex inject error
            if (listener != null) {
                listener.onInjectFailed();
            }
        }
    }

    final String getDexPath() {
        return dexDir.getAbsolutePath() + File.separator + "cronet.dex";
    }
    
    final void inject() throws DexInjectException {
        injector.inject(getDexPath(), optDir.getAbsolutePath(), CRONET_WRAPPER);
    }
    
    /**
     * check if cronet dex is bundled, we have to reflect if we loaded org.chromium.net.UrlRequest, if 
     * it exists we can know if the cronet dex is already bundled.
     *      
     * @return true for bundled, false for not bundled
     */
    private boolean isBundled() {
        if (bundledResult == null) {
            try {
                // load org.chromium.net.UrlRequest to check if cronet dex is bundled
                Class.forName("org.chromium.net.UrlRequest");
                bundledResult = new AtomicBoolean(true);
                Log.v("cronet-dex", "[cronet-dex] cronet jar is bundled, no need to install");
            } catch (Throwable e1) {
                e1.printStackTrace();
                // cronet dex is not bundled, do following actions.
                bundledResult = new AtomicBoolean(false);
                Log.v("cronet-dex", "[cronet-dex] cronet jar is not bundled, need to install..");
            }
        }
        
        return bundledResult.get();
    }
    
    /**
     * Load cronet dex. The install runs only once per instance. If cronet is bundled, listener.onLoaded()
     * is notified; if the dex is installed and injected, listener.onInstalled(). If fail, diff method will be called: 
     * 		1) listener.onInstallFailed() for installed fail.
     *      2) listener.onInjectFailed() for inject fail.
     */
    public final void load() {
        // [check if bundled]
        if (isBundled()) {
            // we have cronet in dex, just notify listener
            if (listener != null) {
                listener.onLoaded();
            }
            return;
        }
        
        // [check if in progress]
        if (installed == null) {
            installed = new AtomicBoolean(false);
            // verify or install in a background thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    verifyOrInstall();                        
                }
            });
            thread.start();                
        }
    }
    
}
