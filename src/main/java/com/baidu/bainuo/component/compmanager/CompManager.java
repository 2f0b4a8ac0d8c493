/*
 * Central entry to component handling. It holds the local, server and preset repositories (plus a
 * debug repository in debug builds), an active-component pool and the server synchronizer.
 * refreshComp drives startup: common resources are assembled first, then presetComp installs
 * bundled components once, and server sync starts only after the preset sync reports completion
 * through presetCompLock. Queries read the repositories, while activation only records components
 * in the pool. The second constructor sets just the configuration, server repository and pool, so
 * methods using the local repository, synchronizer or context need the first.
 */
package com.baidu.bainuo.component.compmanager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.commonres.CommonResFileManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.DebugCompRepo;
import com.baidu.bainuo.component.compmanager.repository.LocalCompRepo;
import com.baidu.bainuo.component.compmanager.repository.PresetCompRepo;
import com.baidu.bainuo.component.compmanager.repository.ServerCompRepo;
import com.baidu.bainuo.component.compmanager.sync.PresetCompSynchronizer;
import com.baidu.bainuo.component.compmanager.sync.ServerCompSynchronizer;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonObject;

public class CompManager {

    CompSynchronizer updateSyncSynchronizer;
    CompConfigService configService;
    /**
     * Counted down by the preset sync's completion callback; refreshComp waits on it so that
     * server sync never starts before presets are in place.
     */
    CountDownLatch presetCompLock = new CountDownLatch(1);
    /**
     * Volatile so that a presetComp call on another thread sees that presets were already started.
     */
    private volatile boolean preseted;
    private CompRepo serverRepo;
    private DebugCompRepo debugRepo;
    private CompRepo presetRepo;
    private Context context;
    private ActiveCompPool activeManager;


    private CompRepo localRepo;


    public CompManager(Context context, CompConfigService configService,
            StatisticsService statisticsService) {

        // Install locations are read from local configuration and set before any repository is
        // constructed.
        Component.initInstallPath(
                configService.getLocalString("comp_external_install_dir"),
                configService.getLocalString("comp_internal_install_dir"));

        localRepo = new LocalCompRepo(context, configService);
        serverRepo = new ServerCompRepo(configService);
        presetRepo = new PresetCompRepo(context, configService);
        if (DcpsEnv.isDebug()) {
            debugRepo = new DebugCompRepo(context);
        }
        this.configService = configService;
        this.context = context;
        activeManager = new ActiveCompPool();
        updateSyncSynchronizer = new ServerCompSynchronizer(context, localRepo, serverRepo,
                configService, statisticsService, this);
    }


    public CompManager(CompRepo terminalCompRepo, CompConfigService configService) {
        Component.initInstallPath(
                configService.getLocalString("comp_external_install_dir"),
                configService.getLocalString("comp_internal_install_dir"));
        this.configService = configService;

        this.serverRepo = terminalCompRepo;
        activeManager = new ActiveCompPool();
    }

    /**
     * 激活组件
     *
     * @return 返回激活的组件，如果组件为空 返回null
     */
    protected Component activeComp(Component component) {
        if (component == null) {
            return null;
        } else {
            activeManager.put(component);
            return component;
        }
    }

    public Component activeComp(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Loads the component from the local repository; if it is missing, the result is null and
        // the pool is unchanged.
        return activeComp(localRepo.getCompSafe(name));
    }

    /**
     * 清理组件
     */
    public void clearComponent() {
        try {
            JsonObject object = ServiceManager.instance().configService().getJsonObject("clearrule");
            if (object != null && object.has("time")) {
                // The clearrule time is given in seconds; for example, time 86400 becomes
                // 86,400,000 ms passed to clearUp.
                long clearTime = 1000L * object.get("time").getAsInt();
                if (localRepo != null) {
                    // clearUp returns the names of the components it dropped. Their directories
                    // under the internal install dir are then deleted on a separate thread, so
                    // this call does not wait on file deletion.
                    final ArrayList<String> list = ((LocalCompRepo) localRepo).clearUp(clearTime);
                    if (list != null && list.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (String name : list) {
                                    FileUtils.deleteFile(new File(
                                            configService.getLocalString(
                                                    "comp_internal_install_dir")
                                                    + File.separator + name));
                                }
                            }
                        }).start();
                    }
                }
            }

        } catch (Exception ce) {
            // Any configuration or cleanup error is only printed; cleanup is best effort.
            ce.printStackTrace();
        }
    }

    public boolean existComps(String compName) {
        return localRepo.getCompSafe(compName) != null;
    }

    public CompSynchronizer getSynchronizer() {
        return updateSyncSynchronizer;
    }

    /**
     * 停止使用组件
     *
     * @return 如果组件本身是失活的 或者组件名称为空 返回null
     */
    public Component inactiveComp(String compName) {
        return activeManager.remove(compName);
    }

    public void inactiveComps() {
        activeManager.removeAll();
    }

    public boolean isActive(String compName) {
        return activeManager.exist(compName);
    }

    public boolean isSyncing(String compName) {
        return updateSyncSynchronizer.isSyncing(compName);
    }

    /**
     * Runs the preset synchronizer at most once per instance. The listener ignores progress and
     * counts the latch down on completion, whether or not the sync succeeded.
     */
    public void presetComp() {
        if (preseted) {
            return;
        }
        preseted = true;
        new PresetCompSynchronizer(context, presetRepo, localRepo, configService, this)
                .sync(new CompSynchronizer.SyncListener() {
                    @Override
                    public void onSyncProgressChanged(String compName, int state,
                            long completedSize, long totalSize) {
                    }

                    @Override
                    public void onSyncComplete(String compName, boolean success,
                            ServerCompSynchronizer.SyncResult result) {
                        presetCompLock.countDown();
                    }
                });
    }

    public Component queryActiveComp(String name) {
        return activeManager.get(name);
    }

    public Component queryComp(String name) {
        return localRepo.getCompSafe(name);
    }

    public List<Component> queryComps() {
        return localRepo.getAllCompsSafe();
    }

    public Component queryDebugComp(String name) {
        if (debugRepo == null) {
            return null;
        }
        return debugRepo.getCompSafe(name);
    }

    public Component queryServerComp(String name) {
        return serverRepo.getCompSafe(name);
    }

    /**
     * If the preset sync has already finished, server sync starts inside this callback. Otherwise
     * a new thread blocks on the latch and starts it afterwards, so the caller is never blocked.
     */
    public void refreshComp() {
        CommonResFileManager.instance().assembleCommonRes(context,
                new CommonResFileManager.CommonResComplete() {
                    @Override
                    public void result(boolean success) {
                        //第一次确保运行时有文件来协助组件的加载
                        CompManager.this.presetComp();
                        if (presetCompLock.getCount() == 0) {
                            //运行时间组件版本更新
                            CompManager.this.updateSyncSynchronizer.sync(null);
                        } else {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // If this thread is interrupted while waiting, the server
                                        // sync is skipped.
                                        presetCompLock.await();
                                        CompManager.this.updateSyncSynchronizer.sync(null);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                });
    }

    public boolean removeComp(String compName) {
        if (TextUtils.isEmpty(compName)) {
            return false;
        }

        // Deactivates first, so the pool does not keep a component that the local repository no
        // longer holds.
        inactiveComp(compName);
        return localRepo.removeComp(compName);
    }

    public void reset() {
        inactiveComps();
    }

    public void updateUsedTime(Component component) {
        if (component != null && localRepo != null) {
            ((LocalCompRepo) localRepo).updateUsedTime(component);
        }
    }
}
