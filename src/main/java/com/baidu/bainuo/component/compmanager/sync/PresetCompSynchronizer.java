/*
 * Copies preset components into the local repository on an AsyncTask, either every preset or one
 * chosen by ID. Each task holds serialLock for its whole background run, so runs never overlap.
 * sync starts a new task only when the current one is not running, tracked by an AtomicBoolean set
 * in onPreExecute and cleared in onPostExecute. A preset whose local copy is missing or not newer
 * is skipped if an equal valid copy is installed, saved directly if it validates and passes the
 * integrity check, or otherwise rebuilt by the Assembler, fingerprinted and saved; components with
 * resources also log a ref-count event and get a soft link.
 */
package com.baidu.bainuo.component.compmanager.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.commonres.SoftLink;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.CompRepo;
import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.PresetComponent;
import com.baidu.bainuo.component.compmanager.utils.IntegrityChecker;
import com.baidu.bainuo.component.config.LocalConfigService;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PresetCompSynchronizer implements CompSynchronizer {
    private Context context;
    private CompRepo presetRepo;
    private CompRepo localRepo;
    private Assembler assembler;
    /**
     * Shared by all PresetTask instances of this synchronizer, so a new task's background work
     * waits for an earlier one to finish.
     */
    private Object serialLock = new Object();

    public PresetCompSynchronizer(Context context, CompRepo presetRepo, CompRepo localRepo, LocalConfigService config, CompManager compManager) {
        this.context = context;
        this.presetRepo = presetRepo;
        this.localRepo = localRepo;
        this.assembler = new Assembler(context, config, compManager);
    }

    /**
     * Latest task started; it is replaced only after it stops running, and isSyncing reports its
     * state.
     */
    private PresetTask presetTask;

    @Override
    public boolean isSyncing() {
        return presetTask == null ? false : presetTask.isRunning();
    }

    @Override
    public boolean isSyncing(String compId) {
        return false;
    }

    @Override
    public synchronized void regSyncListener(String compId, SyncListener listener) {

    }

    @Override
    public void sync(SyncListener listener) {
        // execute runs onPreExecute before returning, so running is already true and a second call
        // right after this does not start another task.
        if (presetTask == null || !presetTask.isRunning()) {
            // A null compId makes the task process every preset component.
            presetTask = new PresetTask(null, listener);
            presetTask.execute();
        }
    }

    @Override
    public void sync(String compId, SyncListener listener) {
        if (presetTask == null || !presetTask.isRunning()) {
            presetTask = new PresetTask(compId, listener);
            presetTask.execute();
        }
    }

    private class PresetTask extends AsyncTask<String, Integer, Boolean> {
        private String compId;
        /**
         * Built lazily from localRepo on first use and updated after each save, so later
         * components in the same run compare against what this run stored.
         */
        private Map<String, Component> localCompsMap;
        private AtomicBoolean running = new AtomicBoolean();
        private SyncListener listener;

        PresetTask(String compId, SyncListener listener) {
            this.listener = listener;
            this.compId = compId;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            synchronized (serialLock) {
                // An empty or null ID means all presets; otherwise only the one fetched by ID is
                // processed, and doPreset ignores it if it is null or not a PresetComponent.
                if (TextUtils.isEmpty(compId)) {
                    List<Component> comps = presetRepo.getAllCompsSafe();
                    if (comps != null && !comps.isEmpty()) {
                        for (Component comp : comps) {
                            doPreset(comp);
                        }
                    }
                } else {
                    Component comp = presetRepo.getCompSafe(compId);
                    doPreset(comp);
                }
            }
            // Always true regardless of doPreset's results, so the listener's result flag does not
            // reflect individual components.
            return true;
        }

        /**
         * Returns true when an equal valid copy is already installed, when the component was
         * saved, or when assembly produced no file. Returns false for a null or non-preset
         * component, when the local copy is newer, or when the save fails.
         */
        private boolean doPreset(Component comp)
        {
            boolean success=false;
            // isInstance is false for null, so a failed lookup by ID falls through to false.
            if (PresetComponent.class.isInstance(comp)) {
                if (localCompsMap == null) {
                    localCompsMap = new ArrayMap<>();
                    List<Component> localCompList = localRepo.getAllCompsSafe();
                    if (localCompList != null) {
                        for (Component localComp : localCompList) {
                            localCompsMap.put(localComp.getID(), localComp);
                        }
                    }
                }
                Component localComp = localCompsMap.get(comp.getID());
                if ((localComp == null) || !localComp.isNewerThan(comp)) {
                    // An equal installed copy that still validates needs no work, so nothing is
                    // saved and the map is not touched.
                    if(comp.equals(localComp) && localComp.validate())
                    {
                        return true;
                    }
                    // A preset that already validates and passes the integrity check is stored as
                    // it is, without assembling.
                    if (comp.validate() && IntegrityChecker.check(comp)) {
                        if (comp.getResources() != null && comp.getResources().length > 0) {
                            //refcount
                            Map<String, Object> extraMap = new ArrayMap<>();
                            JsonStrBuilder.ObjBuilder b = JsonStrBuilder.object();
                            b.put("comid", comp.getID());
                            b.put("compv", comp.getVersion());
                            extraMap.put("ComExtraParams", b.end());
                            ServiceManager.instance().statisticsService().onEventNALog("CompComPackageResRefCount", "CompComPackageResRefCountExt", null, extraMap);

                            SoftLink.createSoftLink(context, comp);//we do not care if the softlinking process fails

                        }

                        // The map entry is written even when saveCompSafe returns false.
                        success = localRepo.saveCompSafe(comp);
                        localCompsMap.put(comp.getID(), comp);

                    } else {
                        // Otherwise the preset is assembled from its packaged form;
                        // generateFingerprint runs only once the assembled file exists, before the
                        // resource steps and the save.
                        File file = assembler.assemblePresetComponent((PresetComponent) comp);
                        if (file != null && file.exists()) {
                            IntegrityChecker.generateFingerprint(comp);

                            if (comp.getResources() != null && comp.getResources().length > 0) {
                                //refcount
                                Map<String, Object> extraMap = new ArrayMap<>();
                                JsonStrBuilder.ObjBuilder b = JsonStrBuilder.object();
                                b.put("comid", comp.getID());
                                b.put("compv", comp.getVersion());
                                extraMap.put("ComExtraParams", b.end());
                                ServiceManager.instance().statisticsService().onEventNALog("CompComPackageResRefCount", "CompComPackageResRefCountExt", null, extraMap);

                                SoftLink.createSoftLink(context, comp);//we do not care if the softlinking process fails
                            }

                            success = localRepo.saveCompSafe(comp);
                            localCompsMap.put(comp.getID(), comp);
                        }
                        else
                        {
                            // Assembly produced no file: nothing is saved and the map is
                            // unchanged, yet true is returned.
                            success=true;
                        }
                    }
                }
            }

            return success;
        }

        public boolean isRunning() {
            return running.get();
        }

        /**
         * Runs on the main thread after doInBackground. The listener is called before running is
         * cleared, so isSyncing still reports true inside onSyncComplete.
         */
        @Override
        protected void onPostExecute(Boolean bool) {
            if (listener != null) {
                listener.onSyncComplete(compId, bool, null);
            }
            running.set(false);
        }

        @Override
        protected void onPreExecute() {
            // Set here rather than in doInBackground, so the flag is true as soon as execute
            // returns, even while the task is still waiting on serialLock.
            running.set(true);
            super.onPreExecute();
        }

    }
}
