/*
 * Downloads, verifies, unpacks and saves the components that the server repository lists, and
 * reports results to listeners on the main thread. Each sync call starts a short-lived
 * CompFilterThread. Under reorderAndStatusChgLock it resolves ids against serverRepo, registers
 * the listener, puts components into downQueue, sets their status bits, and starts or replaces the
 * single SyncThread worker. The worker keeps picking the first eligible idle component and has
 * ParseComp download it, check its MD5, assemble it and save it to localRepo. It then updates
 * status and the queue and notifies every listener registered for that component. The status map,
 * downQueue, highestPriorityComp and emptyQueue are shared between these threads and written under
 * reorderAndStatusChgLock, while syncLisnteners is guarded by its own monitor.
 */
package com.baidu.bainuo.component.compmanager.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.commonres.SoftLink;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.CompRepo;
import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.repository.CompConvertException;
import com.baidu.bainuo.component.compmanager.repository.CompPersistenceException;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.IntegrityChecker;
import com.baidu.bainuo.component.config.LocalConfigService;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.MD5Tool;
import com.baidu.bainuo.component.utils.NetworkUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.bainuo.component.utils.ThreadUtils;
import com.baidu.bdhttpdns.a_2;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Base64;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServerCompSynchronizer implements CompSynchronizer {
    /**
     * comp status
     */
    final static int STATUS_DONE = 0x01;
    /**
     * IDLE marks a component the worker may pick, and DONE (0x01) and DOWNLODING (0x04) are the
     * other stage bits. Exactly one stage bit is set at a time, because every status update
     * replaces the stage.
     */
    final static int STATUS_IDLE = 0x02;
    final static int STATUS_DOWNLODING = 0x04;
    /**
     * This extra bit survives each stage change, because updates mask with it before or-ing in the
     * new stage. While it is set, pickFromQueue takes the component without checking its down mode
     * or the network.
     */
    final static int STATUS_DOWN_IMMEDIATE = 0x10;
    private static String TAG = "comp_sync";
    /**
     * Guards the downQueue order, the status map, highestPriorityComp and emptyQueue.
     * CompFilterThread holds it for its whole run, and the worker takes it while picking and while
     * changing status.
     */
    private final Object reorderAndStatusChgLock = new Object();
    /**
     * Components waiting to be fetched, in priority order, scanned from the head. An entry leaves
     * only when its download succeeded or was given up, or when a different entry with the same id
     * replaces it.
     */
    private final LinkedList<Component> downQueue = new LinkedList<Component>();
    /**
     * Passed to Component.getHttpDNSUrl when building the download statistics.
     */
    private a_2 httpDns;
    /**
     * Status bits per component. An entry is created when a component is first queued and is never
     * removed here.
     */
    private volatile Map<Component, Integer> status = new ArrayMap<>();
    /**
     * The last component queued by a jump-the-queue sync; the worker raises its thread priority
     * while downloading it.
     */
    private Component highestPriorityComp;
    /**
     * Set by pickFromQueue when no queued component was eligible, which tells CompFilterThread
     * that the worker may be exiting and a new one is needed.
     */
    private boolean emptyQueue;
    /**
     * Listeners waiting on a component. The map is keyed by the Component object, so lookups
     * depend on Component equality rather than on the id string.
     */
    Map<Component, List<SyncListener>> syncLisnteners = new ArrayMap<Component, List<SyncListener>>();
    /**
     * The single active download thread. A thread stops looping once it is no longer this field's
     * value, which is how CompFilterThread replaces it.
     */
    private volatile SyncThread worker;
    private Downloader downloader;
    private Assembler assembler;
    private CompRepo localRepo;
    private CompRepo serverRepo;
    private StatisticsService statisticsService;
    /**
     * Filter threads still running; isSyncing reports true while any is present.
     */
    private List<CompFilterThread> managers = Collections.synchronizedList(new ArrayList<CompFilterThread>());
    /**
     * Bound to the main looper, so postResult and postProgress deliver callbacks on the UI thread.
     */
    private Handler handler;
    private Context context;

    /**
     * Keeps both repositories, creates the Assembler and Downloader from the shared config, and
     * binds the callback Handler to the main looper. Nothing downloads until sync is called.
     */
    public ServerCompSynchronizer(Context context, CompRepo localRepo, CompRepo serverRepo, LocalConfigService config,
            StatisticsService service, CompManager compManager) {
        this.context = context;
        this.localRepo = localRepo;
        this.serverRepo = serverRepo;
        this.statisticsService = service;
        this.assembler = new Assembler(context, config, compManager);
        this.downloader = new Downloader(context, config);
        handler = new Handler(Looper.getMainLooper());

        httpDns = a_2.a(context);
    }

    /**
     * Returns true only when the downloaded file is non-empty, the component declares an MD5 and
     * the file's digest matches it. A path ending in 7z is compared with getCdn7zMd5 instead. Null
     * arguments throw, and so does an uncomputable digest, which ParseComp.invoke records as a
     * failed download. An empty file or a missing MD5 yields false, so such a download always
     * counts as failed.
     */
    private boolean checkMD5(Component comp, File downFile) throws Exception {
        String downMD5;
        if (downFile == null || comp == null) {
            throw new IllegalArgumentException();
        }
        if (downFile.length() > 0 && !TextUtils.isEmpty(comp.getMD5())) {
            downMD5 = MD5Tool.md5(downFile);
            if (downMD5 == null) {
                throw new Exception("fail to verify file:" + downFile.getAbsolutePath());
            }
            boolean md5Match = false;
            /* use cdn7zmd5 if the downFile has 7z suffix */
            if (downFile.getAbsolutePath().endsWith("7z")) {
                md5Match = comp.getCdn7zMd5().equals(downMD5);
            } else {
                md5Match = comp.getMD5().equals(downMD5);
            }
            if (!md5Match) {
                Log.e(TAG, "[down] fail to match " + comp.getID() + " md5, " + downMD5 + " / " + comp.getMD5());
            }
            return md5Match;
        }
        return false;
    }

    /**
     * Hands one result to one listener on the main thread through handler. A null listener or
     * result is ignored, so callers may pass the optional listener of a sync call unchecked.
     */
    private void postResult(final String compId, final SyncResult r, final SyncListener listener) {
        if (null == listener || null == r) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSyncComplete(compId, r.isSucceed(), r);
            }
        }, handler);
    }

    /**
     * inner, only use under "reorderAndStatusChgLock"
     */
    public boolean checkState(Component comp, int stat) {
        // Tests that every bit in stat is set: status 0x12 passes for STATUS_IDLE (0x02) and
        // STATUS_DOWN_IMMEDIATE (0x10) but not for STATUS_DOWNLODING (0x04). A null comp gives
        // false. A comp with no status entry must be screened out first, as CompFilterThread does
        // with status.get(comp) == null.
        return comp != null && ((status.get(comp) & stat) == stat);
    }

    /**
     * With null or no ids, returns every server component and no missing list. Otherwise found
     * components go into first and unknown ids into second, and each list stays null if nothing
     * lands in it. Empty id strings are skipped, and CompConvertException from serverRepo
     * propagates. For example, ids {"a", "", "x"} where only "a" exists give ([a], ["x"]).
     */
    public Pair<List<Component>, List<String>> filterSyncComps(String[] compIds) throws CompConvertException {
        List<String> missingIds = null;
        List<Component> syncList = null;
        if (null != compIds && compIds.length != 0) {
            for (String compId : compIds) {
                if (TextUtils.isEmpty(compId)) {
                    continue;
                }
                Component comp = serverRepo.getComp(compId);
                if (null == comp) {
                    if (missingIds == null) {
                        missingIds = new ArrayList<>();
                    }
                    missingIds.add(compId);
                } else {
                    if (syncList == null) {
                        syncList = new ArrayList<>();
                    }
                    syncList.add(comp);
                }
            }
        } else {
            syncList = serverRepo.getAllComps();
        }

        return new Pair<>(syncList, missingIds);
    }

    @Override
    public boolean isSyncing() {
        // True while any filter thread is still queuing work or the worker thread is alive.
        return !managers.isEmpty() || worker != null && worker.isAlive();
    }

    @Override
    public boolean isSyncing(String componentId) {
        // Scans downQueue without taking reorderAndStatusChgLock, so the queue may shrink during
        // the scan; the caught exceptions cover that case, and the method then answers false.
        // Matching is by id only, so any queued entry with that id counts.
        if (downQueue.isEmpty() || TextUtils.isEmpty(componentId))
            return false;
        else {
            try {
                for (int i = 0; i < downQueue.size(); i++) {
                    Component component = downQueue.get(i);
                    if (component != null && component.getID().equals(componentId)) {
                        return true;
                    }
                }
                return false;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public void regSyncListener(String componentId, SyncListener listener) {
        if (TextUtils.isEmpty(componentId) || listener == null) {
            throw new IllegalArgumentException();
        }
        // A component unknown to the server is answered at once on the calling thread, not through
        // the handler.
        Component comp = serverRepo.getCompSafe(componentId);
        if (comp == null) {
            listener.onSyncComplete(componentId, false, new SyncResult(SyncResult.SyncState.FAIL_NOT_FOUND, null));
            return;
        }

        synchronized (syncLisnteners) {
            // A component that already validates is reported as existing without being queued.
            // Otherwise the listener waits in syncLisnteners until the worker finishes this
            // component; registering does not itself start a download.
            if (comp.validate()) {
                postResult(comp.getID(), new SyncResult(SyncResult.SyncState.SUC_ALREADY_EXIST, null), listener);
                return;
            } else {
                if (listener != null) {
                    List<SyncListener> lis = syncLisnteners.get(comp);
                    if (lis == null) {
                        lis = new ArrayList<SyncListener>();
                        syncLisnteners.put(comp, lis);
                    }
                    lis.add(listener);
                }
            }
        }
    }

    @Override
    public void sync(SyncListener listener) {
        // Syncs every server component at normal priority: no ids, no queue jumping and no
        // immediate flag, so each component still obeys its down mode.
        CompFilterThread filterThread = new CompFilterThread(listener, false, false);
        managers.add(filterThread);
        filterThread.start();
    }

    @Override
    public void sync(String compId, SyncListener listener) {
        // Syncs one id ahead of everything else. It goes to the head of downQueue and carries
        // STATUS_DOWN_IMMEDIATE, so its down mode is ignored, and the running worker is
        // interrupted if it is busy with another component.
        CompFilterThread filterThread = new CompFilterThread(listener, true, true, compId);
        managers.add(filterThread);
        filterThread.start();
    }

    /**
     * The outcome passed to listeners: a state plus an optional exception, which only FAIL,
     * FAIL_ASSEMBLE, FAIL_PERSISTENCE and FAIL_SERVER_ERR results may carry.
     */
    public static class SyncResult implements Serializable {
        private SyncState syncState;
        private Exception exception;

        SyncResult(SyncState syncState, Exception e) {
            this.syncState = syncState;
            this.exception = e;
        }

        public Exception getE() {
            return exception;
        }

        public SyncState getSyncState() {
            return syncState;
        }

        public boolean isSucceed() {
            // Both SUC and SUC_ALREADY_EXIST count as success; every FAIL state, FAIL_AND_RETRY
            // included, does not.
            return SyncState.SUC == syncState || SyncState.SUC_ALREADY_EXIST == syncState;
        }

        public enum SyncState implements Serializable {
            SUC_ALREADY_EXIST, SUC, FAIL, FAIL_AND_RETRY, FAIL_ASSEMBLE, FAIL_PERSISTENCE, FAIL_NOT_FOUND, FAIL_SERVER_ERR

        }
    }

    /**
     * Worker loop that downloads queued components one at a time; current is the component being
     * handled. failCounter counts consecutive download failures and is reset on a good download or
     * on giving up. Since it belongs to the thread rather than to a component, failures of
     * different components in a row add up too.
     */
    public class SyncThread extends Thread {
        Component current = null;
        private int failCounter = 0;

        private Component pickFromQueue() {

            // Returns the first queued component that is idle and allowed to download now; if none
            // qualifies, it sets emptyQueue and returns null. Immediate components and down mode 0
            // always qualify, mode 3 needs an existing local copy, and modes 1 and 2 both need a
            // network type of at least 3. Any other mode is skipped unless immediate. Example:
            // queue [A mode 1, B mode 0], both idle, network type 1, gives B.
            int networkType = -1;
            synchronized (reorderAndStatusChgLock) {
                // Cleared first, so the flag reflects only the outcome of this latest scan.
                emptyQueue = false;

                Iterator<Component> iterator = downQueue.iterator();
                while (iterator.hasNext()) {
                    Component component = iterator.next();
                    if (!checkState(component, STATUS_IDLE)) {
                        continue;
                    }
                    if (checkState(component, STATUS_DOWN_IMMEDIATE) || component.getDown() == 0) {
                        return component;
                    } else {
                        if (component.getDown() == 3) {
                            // only download if the comp already exists locally
                            try {
                                Component loc = localRepo.getComp(component.getID());
                                if (loc == null) {
                                    continue;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "[down] get component from database error");
                                continue;
                            }
                        } else { // down by net
                            // Fetched lazily and at most once per call, so a scan that never
                            // reaches a mode 1 or 2 component does not query the network.
                            if (networkType < 0) {
                                networkType = NetworkUtils.getNetworkType(context);
                            }
                            switch (component.getDown()) {
                                case 1:
                                    if (networkType < 3)
                                        continue;
                                    else
                                        break;
                                case 2:
                                    if (networkType > 2)
                                        break;
                                    else
                                        continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    return component;
                }
                emptyQueue = true;
                return null;
            }
        }

        /**
         * Relays download progress for targetComp to its listeners on the main thread. The
         * listener list is copied under the syncLisnteners lock and the callbacks run after the
         * lock is released, so a callback that registers a listener does not change the list being
         * walked.
         */
        final void postProgress(final int progress, final long speed, final long fileSize,
                final Component targetComp) {
            if (targetComp != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<SyncListener> clonedList = new ArrayList<SyncListener>();
                        synchronized (syncLisnteners) {
                            List<SyncListener> srcList = syncLisnteners.get(targetComp);
                            if (srcList == null) {
                                return;
                            } else {
                                int srcListSize = srcList.size();
                                for (int i = 0; i < srcListSize; i++) {
                                    clonedList.add(srcList.get(i));
                                }
                            }
                        }

                        for (int i = 0, size = clonedList.size(); i < size && i < clonedList.size(); i++) {
                            SyncListener listener = clonedList.get(i);
                            listener.onSyncProgressChanged(targetComp.getID(), progress, speed, fileSize);
                        }
                    }
                }, handler);
            }
        }

        /**
         * Records a first-time download event for current, with the down mode as the event value
         * and the id and version as parameters. Skipped when no statistics service was given.
         */
        private void staticsDownload() {
            Map<String, Object> params = new ArrayMap<>();
            params.put("compid", current.getID());
            params.put("compv", current.getVersion());
            if (statisticsService != null)
                statisticsService.onEventNALog("CompDownCount",
                        String.valueOf(current.getDown()), null, params);
        }

        /**
         * Loops until the thread is interrupted, is replaced as worker, or finds no eligible
         * component left. Each round marks current DOWNLODING, runs ParseComp and writes back DONE
         * or IDLE. It then updates the queue and failCounter, notifies listeners, reports
         * statistics and deletes the downloaded file.
         */
        @Override
        public void run() {

            // Reused across rounds and cleared at the start of each one; it collects the failure
            // text that ParseComp appends for the statistics.
            StringBuilder failDetail = new StringBuilder();
            try {

                while (!isInterrupted() && worker == this && (current = pickFromQueue()) != null) {
                    failDetail.delete(0, failDetail.length());

                    // This is a reference comparison, so only the exact object set by a
                    // jump-the-queue sync runs at foreground priority; every other component runs
                    // at the lowest priority.
                    if (current == highestPriorityComp) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    } else {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                    }
                    Log.d(TAG, "[down] " + current.getID() + "(" + current.getVersion() + ") start download from "
                            + current.getUrl());

                    synchronized (reorderAndStatusChgLock) {
                        // A jump-the-queue sync may have interrupted this thread after the pick;
                        // leaving here keeps current idle for the replacement worker.
                        if (isInterrupted()) {
                            break;
                        }
                        // & binds tighter than |, so this keeps only the immediate bit and sets
                        // DOWNLODING; for example, 0x12 becomes 0x14. With IDLE cleared,
                        // pickFromQueue skips the component in the meantime.
                        status.put(current, status.get(current) & STATUS_DOWN_IMMEDIATE | STATUS_DOWNLODING);
                    }

                    ParseComp parseComp = new ParseComp(failDetail).invoke();
                    // False only when the download was cut short by an interrupt of this thread;
                    // the finally block then restores IDLE.
                    if (!parseComp.isOk()) {
                        break;
                    }

                    final boolean downSucceed = parseComp.isDownSucceed();
                    final boolean assembleSucceed = parseComp.isAssembleSucceed();

                    boolean persistComp = parseComp.isPersistenceSucceed();

                    final IOException downLoadException = parseComp.getDownLoadException();
                    IOException assembleException = parseComp.getAssembleException();
                    AssemblerException assembleFramewrokException;

                    File downFile = parseComp.getDownFile();

                    long downLength = parseComp.getDownLength();
                    long downoadRunloop = parseComp.getDownoadRunloop();
                    boolean isValidMD5 = parseComp.isValidMD5();

                    assembleFramewrokException = parseComp.getAssembleFramewrokException();
                    // Success needs all three stages: a download with a matching MD5, assembly,
                    // and saving to localRepo.
                    final boolean succeed = downSucceed && assembleSucceed && persistComp;

                    /*
                     * a failed download is retried until it has failed three times in a row
                     */
                    boolean giveUpDown = false;
                    synchronized (reorderAndStatusChgLock) {
                        // update status
                        int preSatus = status.get(current);
                        // Keeps the immediate bit and sets the outcome stage: 0x14 becomes 0x11 on
                        // success or 0x12 on failure. A failed component stays idle and may be
                        // picked again.
                        status.put(current, STATUS_DOWN_IMMEDIATE & preSatus | (succeed ? STATUS_DONE : STATUS_IDLE));

                        if (!downSucceed) {// try once again
                            // With failCounter at 2 this is the third failure, so the component
                            // leaves the queue and giveUpDown tells listeners and statistics that
                            // the failure is final.
                            if (failCounter >= 2) {
                                downQueue.remove(current);
                                failCounter = 0;
                                giveUpDown = true;
                            } else {
                                failCounter++;
                            }
                        } else {// download succeeded
                            // After a good download the component leaves the queue even if
                            // assembly or saving failed, so those failures are not retried here.
                            downQueue.remove(current);
                            failCounter = 0;
                        }

                    }
                    // Success sends SUC. A download failure still being retried sends
                    // FAIL_AND_RETRY and keeps the listener. An assembly failure sends
                    // FAIL_ASSEMBLE with its IOException, and a save failure sends
                    // FAIL_PERSISTENCE. A given-up download sends FAIL with the download
                    // IOException. Every outcome except FAIL_AND_RETRY removes the listener, and
                    // --i keeps the index on the next entry.
                    synchronized (syncLisnteners) {
                        List<SyncListener> listeners = syncLisnteners.get(current);
                        if (listeners == null || listeners.size() <= 0) {
                        } else {
                            SyncListener l;
                            for (int i = 0; i < listeners.size(); i++) {
                                l = listeners.get(i);
                                if (succeed) {
                                    postResult(current.getID(), new SyncResult(SyncResult.SyncState.SUC, null), l);
                                    listeners.remove(i);
                                    --i;
                                } else if (downSucceed || !giveUpDown) {
                                    if(!downSucceed) {
                                        postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL_AND_RETRY, null), l);
                                    } else if (!assembleSucceed) {
                                        postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL_ASSEMBLE, assembleException), l);
                                        listeners.remove(i);
                                        --i;
                                    } else {
                                        postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL_PERSISTENCE, null), l);
                                        listeners.remove(i);
                                        --i;
                                    }
                                } else {
                                    postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL, downLoadException), l);
                                    listeners.remove(i);
                                    --i;
                                }

                            }
                        }
                    }

                    long fileSize = downFile == null ? 0 : downFile.length();
                    // statics
                    if (succeed) {
                        // A success is reported with the elapsed download time from downoadRunloop
                        // and the downloaded byte length.
                        Map<String, Object> prop = new ArrayMap<String, Object>();
                        prop.put("compv", current.getVersion());
                        prop.put("compurl", current.getHttpDNSUrl(httpDns));
                        prop.put("success", true);
                        prop.put("assemblesuc", true);
                        prop.put("size", downLength);
                        if (null != statisticsService) {
                            statisticsService.onEventElapseNALog("CompDown", current.getID(), downoadRunloop, prop);
                            Log.d(TAG, "[stat] " + current.getID() + " download succeed, (" + fileSize
                                    + " bytes) finished in " + downoadRunloop + "ms, compid:" + current.getID()
                                    + ", compv:" + current.getVersion() + ", size:" + downLength + ", compurl:"
                                    + current.getUrl());
                        }
                    } else if (!isInterrupted() && failCounter == 0 && NetworkUtils.getNetworkType(context) > 0) {
                        // Failures are reported only when the thread was not interrupted,
                        // failCounter is 0 and some network is present. failCounter is 0 only
                        // after giving up or after a failure past the download stage, so a
                        // download failure that will be retried is not reported on its own.
                        Map<String, Object> prop = new ArrayMap<String, Object>();
                        prop.put("compv", current.getVersion());
                        prop.put("compurl", current.getHttpDNSUrl(httpDns));
                        prop.put("success", downSucceed);
                        prop.put("assemblesuc", assembleSucceed && persistComp);
                        prop.put("detail", failDetail.toString());
                        if (!isValidMD5) {
                            // Added whenever the MD5 check did not pass, with the expected and the
                            // computed digest side by side.
                            prop.put("md5detail", "Desired:" + current.getMD5() + ", Real:" + MD5Tool.md5(downFile));
                        }
                        // For a failed download that still left bytes on disk, up to the first 512
                        // bytes go into the report as Base64, using only the count actually read.
                        if (!downSucceed && downLength > 0 && downFile != null) {
                            FileInputStream fin = null;
                            try {
                                byte[] header = new byte[512];
                                int read;
                                fin = new FileInputStream(downFile);
                                read = fin.read(header);
                                if (read > 0) {
                                    prop.put("header", Base64.encodeBytes(header, 0, read));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                StreamUtils.closeQuietly(fin);
                            }
                        }
                        if (assembleFramewrokException != null) {
                            prop.put("errorcode", assembleFramewrokException.getErrorCode());
                            prop.put("errormsg", assembleFramewrokException.getErrorMsg());
                        }
                        prop.put("nmlog_level", "4");
                        if (null != statisticsService) {
                            statisticsService.onEventNALog("CompDown", current.getID(), null, prop);
                            Log.d(TAG, "[stat] " + current.getID() + " download failed, compid:" + current.getID()
                                    + ", compv:" + current.getVersion() + ", compurl:" + current.getUrl()
                                    + ", assemblesuc:" + (assembleSucceed && persistComp) + ", detail"
                                    + failDetail.toString());
                        }
                    }

                    // The file of every attempt is deleted, whether it succeeded or not; a retry
                    // downloads again.
                    if (downFile != null) { // remove down file
                        FileUtils.deleteFile(downFile);
                    }
                }
            } finally {
                if (isInterrupted()) {
                    Log.d(TAG, "[down] download worker is interrupted");
                }
                // Runs on every exit. If current is still DOWNLODING, after the ParseComp break or
                // an exception, it returns to IDLE with its immediate bit kept. When the loop
                // ended because nothing was picked, current is null and nothing changes.
                synchronized (reorderAndStatusChgLock) {
                    // clear downloading mark
                    if (checkState(current, STATUS_DOWNLODING)) {
                        int preSatus = status.get(current);
                        status.put(current, STATUS_DOWN_IMMEDIATE & preSatus | STATUS_IDLE);
                    }
                }
            }
        }

        /**
         * One download-assemble-save attempt for current, with each outcome kept in fields for run
         * to read. invoke fills the fields, and myResult is false only when the thread interrupted
         * itself mid-download.
         */
        class ParseComp {
            private File downFile;
            private boolean downSucceed;
            private boolean assembleSucceed = false;
            private boolean persistenceSucceed;
            private IOException downLoadException;
            private IOException assembleException;
            private AssemblerException assembleFramewrokException;

            private long downoadRunloop;
            private long downLength;
            private boolean isValidMD5;
            private boolean is7z = false;
            private StringBuilder failDetail;
            private boolean myResult;

            public ParseComp(StringBuilder failDetail) {
                this.failDetail = failDetail;
                // Starts with the 7z package when the component supports it; invoke may switch to
                // the plain package.
                this.is7z = current.isSupport7z();
            }

            public IOException getAssembleException() {
                return assembleException;
            }

            public AssemblerException getAssembleFramewrokException() {
                return assembleFramewrokException;
            }

            public File getDownFile() {
                return downFile;
            }

            public long getDownLength() {
                return downLength;
            }

            public IOException getDownLoadException() {
                return downLoadException;
            }

            public long getDownoadRunloop() {
                return downoadRunloop;
            }

            public ParseComp invoke() {
                // Holds the start time until the download returns, when it becomes the elapsed
                // milliseconds.
                downoadRunloop = SystemClock.elapsedRealtime();
                // Reset here because invoke calls itself again for the non-7z fallback.
                downFile = null;
                isValidMD5 = false;
                downLoadException = null;
                assembleFramewrokException = null;

                try {
                    downFile = downloader.download(current, new Downloader.DownloadProgressListener() {

                        @Override
                        public void onProgressChanged(int percent, long speed, long fileSize) {
                            postProgress(percent, speed, fileSize, current);
                        }
                    }, is7z);

                    downoadRunloop = SystemClock.elapsedRealtime() - downoadRunloop;

                    isValidMD5 = checkMD5(current, downFile);
                    if (!isValidMD5) {
                        failDetail.append("invalid md5！！！");
                    }

                } catch (InterruptedIOException e) {
                    // Only an interrupt of this thread aborts the round. An InterruptedIOException
                    // without that flag is logged, and the round goes on as a failed download with
                    // no file.
                    if (isInterrupted()) {
                        Log.e(TAG, "Thread interrupted by itself: " + e.getMessage(), e);
                        myResult = false;
                        return this;
                    } else {
                        Log.e(TAG, "Catch thread interrupte: " + e.getMessage(), e);
                    }
                } catch (IOException e) {
                    failDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
                    Log.e(TAG, e.getMessage(), e);
                    // Kept for the FAIL result that listeners receive once the download is given
                    // up.
                    downLoadException = e;
                } catch (Exception e) {
                    failDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
                    Log.e(TAG, e.getMessage(), e);
                }
                // -1 marks that no file exists, which keeps the case distinct from an empty file.
                downLength = downFile == null ? -1 : downFile.length();

                downSucceed = downFile != null && isValidMD5;
                // Reset on each call, again because of the 7z fallback.
                assembleSucceed = false;
                persistenceSucceed = false;
                assembleException = null;

                if (downSucceed) {
                    try {
                        // Assembly that returns false without throwing leaves assembleSucceed
                        // false, so run reports FAIL_ASSEMBLE with no exception.
                        assembleSucceed = assembler.assembleComponent(downFile, current);
                        if (assembleSucceed) {
                            /* generate fingerprint */
                            IntegrityChecker.generateFingerprint(current);
                            /* static download if is firstly download compoents */
                            boolean isNewDownloaded = localRepo.getComp(current.getID()) != null;
                            // The download event is counted only when localRepo has no entry for
                            // this id yet.
                            if (!isNewDownloaded) {
                                staticsDownload();
                            }

                            /* create softlink if comp has res */
                            if (current.getResources() != null && current.getResources().length > 0) {
                                Map<String, Object> params = new ArrayMap<String, Object>();
                                JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
                                builder.put("comid", current.getID());
                                builder.put("compv", current.getVersion());
                                params.put("ComExtraParams", builder.end());
                                ServiceManager.instance().statisticsService().onEventNALog(
                                        "CompComPackageResRefCount",
                                        "CompComPackageResRefCountExt", null, params);
                                SoftLink.createSoftLink(context, current);
                            }
                            
                            /* save comp */
                            persistenceSucceed = localRepo.saveComp(current);
                            // Old files are cleared only after the new component is saved, so a
                            // failed save leaves the previous install as it was.
                            if (persistenceSucceed) {
                                assembler.clearOldComponent(current);
                            }
                        }
                    } catch (AssemblerException e) {
                        assembleFramewrokException = e;
                        failDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
                        // A failed 7z assembly falls back once: is7z is cleared, the file is
                        // deleted and invoke starts over with a plain download, whose result
                        // replaces this attempt. A second AssemblerException is only recorded.
                        if (is7z) {
                            is7z = false;
                            if (downFile != null) {
                                FileUtils.deleteFile(downFile);
                            }

                            return invoke();
                        }
                    } catch (CompPersistenceException e) {
                        // Save failures are mapped to an AssemblerException code, so the
                        // statistics report carries errorcode and errormsg.
                        assembleFramewrokException = new AssemblerException(AssembleError.ERROR_SAVE_TO_DATABASE);
                        failDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
                        if (DcpsEnv.isDebug()) {
                            Log.e(TAG, "comp save failed, " + e.getMessage(), e);
                        }
                    } catch (IOException e) {
                        assembleFramewrokException = new AssemblerException(AssembleError.ERROR_UNKNOWN);
                        // Only this path sets assembleException, which run passes on in a
                        // FAIL_ASSEMBLE result.
                        assembleException = e;
                        failDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
                        if (DcpsEnv.isDebug()) {
                            Log.e(TAG, "comp assemble failed, " + e.getMessage(), e);
                        }
                    } catch (Exception e) {
                        assembleFramewrokException = new AssemblerException(AssembleError.ERROR_UNKNOWN);
                        failDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
                        if (DcpsEnv.isDebug()) {
                            Log.e(TAG, "comp assemble failed, " + e.getMessage(), e);
                        }
                    }

                }

                // Reached after every outcome except a self-interrupt, so run goes on to record
                // the result.
                myResult = true;

                return this;
            }

            public boolean isAssembleSucceed() {
                return assembleSucceed;
            }

            public boolean isDownSucceed() {
                return downSucceed;
            }

            boolean isOk() {
                return myResult;
            }

            public boolean isPersistenceSucceed() {
                return persistenceSucceed;
            }

            public boolean isValidMD5() {
                return isValidMD5;
            }
        }
    }

    /**
     * Turns one sync request into queue entries and listener registrations, and makes sure a
     * worker runs. All of run holds reorderAndStatusChgLock, so queue changes never interleave
     * with the worker's pick or status updates. The thread removes itself from managers when done.
     */
    public class CompFilterThread extends Thread {

        private String[] compIds;
        private SyncListener listener;
        private boolean jumpTheQueue;
        private boolean downImmediate;

        public CompFilterThread(SyncListener listener, boolean jumpTheQueue, boolean downImmediate, String... compIds) {
            this.listener = listener;
            this.compIds = compIds;
            this.jumpTheQueue = jumpTheQueue;
            this.downImmediate = downImmediate;
        }

        @Override
        public void run() {
            try {
                synchronized (reorderAndStatusChgLock) {

                    Pair<List<Component>, List<String>> filterResult;
                    try {
                        filterResult = filterSyncComps(compIds);
                    } catch (CompConvertException e) {
                        // When the server list cannot be read, each requested id gets
                        // FAIL_SERVER_ERR, or a sync of everything gets a single result with an
                        // empty id.
                        if (null == compIds || compIds.length == 0) {
                            postResult("", new SyncResult(SyncResult.SyncState.FAIL_SERVER_ERR, e), listener);
                        } else {
                            for (String compId : compIds) {
                                postResult(compId, new SyncResult(SyncResult.SyncState.FAIL_SERVER_ERR, e), listener);
                            }
                        }
                        return;
                    }

                    List<Component> entity = filterResult == null ? null : filterResult.first;
                    List<String> missed = filterResult == null ? null : filterResult.second;
                    // For a sync of everything, a null list is a server error and an empty list
                    // counts as success. For named ids, unknown ones get FAIL_NOT_FOUND, and if
                    // none was found nothing else is reported.
                    if (compIds == null || compIds.length == 0) {
                        if (entity == null) {
                            postResult("", new SyncResult(SyncResult.SyncState.FAIL_SERVER_ERR, null), listener);
                            return;
                        } else if (entity.isEmpty()) {
                            postResult("", new SyncResult(SyncResult.SyncState.SUC, null), listener);
                            return;
                        }
                    } else {
                        if (missed != null && !missed.isEmpty()) {
                            for (String id : missed) {
                                postResult(id, new SyncResult(SyncResult.SyncState.FAIL_NOT_FOUND, null), listener);
                            }
                        }
                        if (entity == null || entity.isEmpty())
                            return;
                    }

                    boolean addedToQueue = false;
                    // Walks the list backwards, so addFirst leaves jump-the-queue items at the
                    // head in list order and highestPriorityComp ends as the first item: [A, B]
                    // becomes [A, B, ...]. Without jumping, addLast appends them reversed, as
                    // [..., B, A].
                    for (int index = entity.size() - 1; index >= 0; index--) {
                        Component comp = entity.get(index);
                        if (null == comp) {
                            continue;
                        }


                        boolean inQueue = false;
                        synchronized (syncLisnteners) {
                            // A component that is already valid and passes the integrity check is
                            // saved to localRepo and reported SUC_ALREADY_EXIST without being
                            // queued. Otherwise the listener is registered before queueing, so the
                            // worker's result reaches it.
                            if (comp.validate() && IntegrityChecker.check(comp)) {
                                Log.d(TAG, "[down] comp (" + comp.getID() + ") is already exist, no need to download.");
                                try {
                                    localRepo.saveComp(comp);
                                    postResult(comp.getID(), new SyncResult(SyncResult.SyncState.SUC_ALREADY_EXIST, null), listener);
                                } catch (CompPersistenceException e) {
                                    postResult(comp.getID(), new SyncResult(SyncResult.SyncState.FAIL_PERSISTENCE, e), listener);
                                }
                                continue;
                            } else {
                                if (listener != null) {
                                    List<SyncListener> lis = syncLisnteners.get(comp);
                                    if (lis == null) {
                                        lis = new ArrayList<SyncListener>();
                                        syncLisnteners.put(comp, lis);
                                    }

                                    lis.add(listener);
                                }

                            }
                        }

                        // Drops queued entries that share comp's id but are not equal to it, so
                        // only comp remains for that id; an equal entry just sets inQueue. i--
                        // keeps the index on the entry that moved into the removed slot.
                        for (int i = 0; i < downQueue.size(); i++) {
                            Component src = downQueue.get(i);
                            if (src.equals(comp)) {
                                inQueue = true;
                            } else if (src.getID().equals(comp.getID())) { // remove old
                                downQueue.remove(src);
                                i--;
                            }
                        }

                        if (jumpTheQueue) {
                            // Moves comp to the head even if it was already queued.
                            highestPriorityComp = comp;

                            if (inQueue) {
                                downQueue.remove(comp);
                            }
                            downQueue.addFirst(comp);

                        } else if (!inQueue) {
                            downQueue.addLast(comp);
                        }
                        Log.d(TAG, "[down] comp (" + comp.getID() + ") has been added to the download queue, waiting.");
                        // if comp is new, idle or done, mark it idle so the worker picks it up
                        if (status.get(comp) == null || checkState(comp, STATUS_IDLE) || checkState(comp, STATUS_DONE)) {
                            // A component currently DOWNLODING keeps its status, so the worker's
                            // update is not disturbed. Otherwise the status is overwritten, so a
                            // plain sync clears an earlier immediate bit.
                            status.put(comp, (downImmediate ? STATUS_DOWN_IMMEDIATE : 0) | STATUS_IDLE);
                        }

                        addedToQueue = true;
                    }

                    if (!addedToQueue) {
                        return;
                    }

                    boolean interrupt = false;
                    // A jump-the-queue request interrupts the worker unless it is already
                    // downloading the new highest-priority component. The interrupted worker
                    // leaves its loop at its next interrupt check and is replaced below.
                    if (jumpTheQueue && !checkState(highestPriorityComp, STATUS_DOWNLODING) && worker != null) {
                        Log.d(TAG, "[down] shit~~~~download worker interrupt,because the current downloading comp is not the highest priority comp(" + highestPriorityComp.getID() + ")");
                        interrupt = true;
                        worker.interrupt();
                    } else {
                        if (jumpTheQueue && worker != null) {
                            Log.d(TAG, "[down] lucky~~~keep the download worker running,because current downloading comp is the same as the highest priority comp (" + highestPriorityComp.getID() + ")");
                        }
                    }

                    // A new worker starts when none exists, the old one was interrupted, it has
                    // died, or its last scan found nothing eligible and it may be about to exit.
                    // Assigning worker makes any older thread leave its loop, since that loop
                    // checks worker == this.
                    if (worker == null || interrupt || !worker.isAlive() || emptyQueue) {
                        Log.d(TAG, "[down] new download worker start");
                        worker = new SyncThread();
                        worker.start();
                    }

                }
            } finally {
                // Runs even on the early returns above, so isSyncing stops counting this request.
                managers.remove(this);
            }
        }
    }

}
