/*
 * Keeps one process-wide PatchManager that installs patch bundles under files/patch and loads them
 * through a single PatchLoader. init() must run before getInstance(). The constructor first copies
 * the bundled unpreverified.patch asset and loads it with a SimplePatchLoader, and falls back to
 * DefaultPatchLoader if that fails. Each loadPatch() call skips a name that is already loaded.
 * Otherwise it finds or installs the bundle for that name and version, checks it with
 * PatchVerifier against the current config, loads it with the PatchEntry entry class and records
 * it.
 */
package com.baidu.nuomi.andpatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.nuomi.andpatch.patchloader.DefaultPatchLoader;
import com.baidu.nuomi.andpatch.patchloader.PatchLoader;
import com.baidu.nuomi.andpatch.patchloader.SimplePatchLoader;
import com.baidu.nuomi.andpatch.util.IoUtils;
import com.baidu.nuomi.andpatch.util.PatchLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PatchManager implements NoProguard {

    /**
     * Set once, under the class lock, in init(); getInstance() throws until then.
     */
    private static PatchManager instance;
    private Context context;
    private PatchConfig config;
    private PatchVerifier verifier;
    private PatchErrorPrinter printer;

    /**
     * Raw list of the PatchBundle objects already loaded, created on the first successful load. A
     * name in this list is never loaded again.
     */
    private List patches;
    private PatchInstaller fileManager;
    private PatchLoader loader;

    {
        // Runs before the constructor body of each new instance, so the flag is false before
        // loadUnpreverified() loads anything.
        ConstructorInjectFlag.FLAG = false;
    }

    /**
     * The install directory is files/patch under the app's private files dir. loadUnpreverified()
     * always assigns loader unless it throws first, so loader is set whenever the constructor
     * returns normally.
     */
    private PatchManager(Context context) throws PatchInitException {
        this.context = context;
        verifier = new PatchVerifier();
        fileManager = new PatchInstaller(new File(
                context.getFilesDir(), "patch"));
        printer = new PatchErrorPrinter();

        loadUnpreverified();
    }

    /**
     * get patch manager
     *
     * @return patch manager instance
     */
    public static PatchManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("init first!!");
        }

        return instance;
    }

    /**
     * find an installed patch by name and version
     *
     * @param name
     *            patch's name
     * @param md5
     *            patch's version
     * @return the installed patch, or null
     */
    private PatchBundle findPatch(String name, String md5) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        return fileManager.findPatch(name, md5);

    }

    /**
     *
     * @param context
     * @throws PatchLoadException
     * @throws PatchSetupException
     * @throws PatchInitException
     */
    public static void init(Context context, PatchConfig config)
            throws PatchInitException, PatchLoadException, PatchSetupException {
        // A second init() returns here without applying its config, so only the first call's
        // config and patch list take effect.
        if (instance != null) {
            return;
        }

        // The null check is repeated inside the lock so that two racing callers create only one
        // instance.
        synchronized (PatchManager.class) {
            if (instance == null) {
                instance = new PatchManager(context);
            }
        }

        // With a null config the instance still exists, but config stays null and the log level is
        // not changed.
        if (config != null) {
            instance.config = config;
        } else {
            return;
        }

        PatchLog.level = instance.config.debug ? Log.VERBOSE : Log.ERROR;

        if (config.patches == null) {
            return;
        }

        for (PatchConfig.PatchItem item : config.patches) {
            // A load failure of an earlier item propagates out of init. An empty version silently
            // ends the loop instead.
            if (TextUtils.isEmpty(item.version)) {
                // version should not be empty!
                return;
            }

            instance.loadPatch(item.name, item.file, item.version);
        }
    }

    /**
     * check if there is a patch has been loaded which has matched name.
     *
     * @param name
     * @return
     */
    private boolean isLoaded(String name) {
        if (patches == null || TextUtils.isEmpty(name)) {
            return false;
        }

        // Matching is on name only, so a loaded name blocks every other version with the same
        // name.
        for (Object O : patches) {
            if (name.equals(((PatchBundle) O).name)) {
                PatchLog.debug("andpatch", "patch has loaded." + name);
                return true;
            }
        }

        return false;
    }

    /**
     * copy the internal unpreverified.patch from assets to
     * context.getFilesDir() and load it; falls back to the default loader
     * if that fails.
     *
     * @throws PatchInitException
     */
    private void loadUnpreverified() throws PatchInitException {
        boolean exist = false;
        InputStream in = null;
        FileOutputStream out = null;
        File dir = fileManager.getInstallDir();
        if (dir.exists() && dir.isFile()) {
            throw new IllegalStateException(dir.getAbsolutePath()
                    + " exists and not a directory!");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            in = context.getAssets().open("unpreverified.patch");
            // AssetManager.open throws when the asset is missing; the catch below then leads to
            // DefaultPatchLoader.
            if (in != null) {
                File unpreverified = new File(context.getFilesDir(),
                        "unpreverified.patch");
                if (!unpreverified.exists()) {
                    unpreverified.createNewFile();
                }
                out = new FileOutputStream(unpreverified);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }

                this.loader = new SimplePatchLoader(context);
                String name = unpreverified.getName();
                if (!isLoaded(name)) {
                    // The internal patch always uses version 1.0. An installed copy with that
                    // version is reused, and the freshly copied file is installed only when none
                    // is found.
                    PatchBundle pb = findPatch(name, "1.0");
                    if (pb == null) {
                        pb = fileManager.install(name, unpreverified,
                                "1.0");
                    }
                    try {
                        loader.load(pb, "com.baidu.nuomi.andpatch.UnPreverifiedStub");

                        if (patches == null) {
                            patches = new ArrayList();
                        }
                        patches.add(pb);
                    } catch (PatchLoadException e) {
                        PatchLog.error("andpatch", e.getMessage(), e);
                        throw e;
                    }
                }
                exist = true;
            }
        } catch (Throwable e) {
            // Every failure ends here, including the PatchLoadException rethrown above, so the
            // constructor does not propagate it and exist stays false.
            e.printStackTrace();
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }

        // exist is true only when the asset was copied and the patch either loaded now or was
        // already loaded. Only then does SimplePatchLoader stay in place; any other outcome
        // replaces it.
        if (!exist) {
            this.loader = new DefaultPatchLoader(context);
        }
    }

    /**
     * load a patch
     *
     * @param name
     *            patch's name ,should be unique for all patches
     * @param file
     *            patch's file
     * @param versionCode
     *            patch's version
     * @throws PatchSetupException
     * @throws PatchLoadException
     */
    public void loadPatch(String name, File file, String versionCode)
            throws PatchSetupException, PatchLoadException {

        // A null name passes the reserved-name check. isLoaded then returns false for it, and
        // findPatch returns null, so the bundle is installed.
        if (file == null || TextUtils.isEmpty(versionCode)) {
            throw new IllegalArgumentException("patch file or version is empty!");
        }

        if ("unpreverified.patch".equals(name)) {
            throw new PatchLoadException("unpreverified.patch is a internal patch!");
        }

        // An already loaded name returns silently, without being verified or loaded again.
        if (!isLoaded(name)) {
            // get patch bundle
            PatchBundle pb = findPatch(name, versionCode);
            if (pb == null) {
                pb = fileManager.install(name, file, versionCode);
            }
            // verify
            if (!PatchVerifier.verify(pb, config, context)) {
                throw new PatchLoadException(
                        "patch load failed,the patch's file is illegal!"
                                + (pb.dir == null ? ""
                                : pb.dir.getAbsolutePath()));
            }

            // load
            try {
                // The bundle joins the loaded list only after load() succeeds, so a failed name
                // can be tried again in this process.
                loader.load(pb, "com.baidu.nuomi.andpatch.PatchEntry");

                if (patches == null) {
                    patches = new ArrayList();
                }
                patches.add(pb);
            } catch (PatchLoadException e) {
                PatchLog.error("andpatch", e.getMessage(), e);
                throw e;
            }
        }
    }
}
