/*
 * Client end of the synchronizer bridge in a non-main process. Each sync or registration stores
 * its listener under a fresh token and sends the request with that token. Events that later come
 * back through doCallback are decoded and given to the listener found by that token.
 * syncListenerMap and syncAllTokens are shared between the calling threads and the callback path,
 * so every access holds the map's lock.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.sync.ServerCompSynchronizer;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Forwards synchronizer calls to the main process and dispatches the returned callbacks
 * to the listener registered under each call's token.
 */
class MinorCompSynchronizer implements CompSynchronizer {
    public static final String TAG = "MinorCompSynchronizer";
    /**
     * Static, so tokens stay distinct across all instances in the process.
     */
    private final static AtomicLong sequence = new AtomicLong(0);
    /**
     * Maps a token to its listener; an entry lives until a final complete event, and it is never
     * removed if it belongs to a full sync.
     */
    private final Map<String, SyncListener> syncListenerMap = new ArrayMap<String, SyncListener>();
    /**
     * Tokens of full syncs, whose listeners are kept; guarded by syncListenerMap.
     */
    private final Set<String> syncAllTokens = new HashSet<String>();
    private final BasicActionService actionService;

    public MinorCompSynchronizer(BasicActionService actionService) {
        this.actionService = actionService;
    }


    /**
     * Events with a null value, an empty token or an unknown token are dropped silently; the
     * listener is looked up under the lock but called outside it.
     */
    void doCallback(String token, int actionCode, byte[] params) {
        final Object value = ObjectParser.readValue(params);
        Log.d(TAG, "doCallback token " + token + " actionCode " + actionCode + " param " + value);
        if (null == value) {
            return;
        }
        if (null != token && !token.isEmpty()) {
            SyncListener syncListener;
            synchronized (syncListenerMap) {
                syncListener = syncListenerMap.get(token);
            }
            if (null == syncListener) {
                return;
            }
            switch (actionCode) {
                case Constants.ACTION_CODE_SYNC_LISTEN_PROGRESS:
                    if (Object[].class.isInstance(value)) {
                        final Object[] args = (Object[]) value;
                        if (args.length != 4) {
                            Log.e(TAG, "ACTION_CODE_SYNC_LISTEN_PROGRESS param error!");
                            break;
                        }
                        // The indexes follow the order in which the main process packs them:
                        // compID, progress, current, total.
                        syncListener.onSyncProgressChanged((String) args[0], (Integer) args[1], (Long) args[2], (Long) args[3]);
                    } else {
                        Log.e(TAG, "ACTION_CODE_SYNC_LISTEN_PROGRESS param type error!");
                    }
                    break;
                case Constants.ACTION_CODE_SYNC_LISTEN_COMPLETE:
                    if (Object[].class.isInstance(value)) {
                        final Object[] args = (Object[]) value;
                        if (args == null || args.length != 3) {
                            Log.e(TAG, "ACTION_CODE_SYNC_LISTEN_COMPLETE param error!");
                            break;
                        }
                        syncListener.onSyncComplete((String) args[0], (Boolean) args[1], (ServerCompSynchronizer.SyncResult) args[2]);
                        // A final result ends a registration or a one-component sync, as the main
                        // process drops its listener then too. A full sync reports each component
                        // and sends no end, so its listener stays.
                        if (((ServerCompSynchronizer.SyncResult) args[2]).getSyncState() != ServerCompSynchronizer.SyncResult.SyncState.FAIL_AND_RETRY) {
                            synchronized (syncListenerMap) {
                                if (!syncAllTokens.contains(token)) {
                                    syncListenerMap.remove(token);
                                }
                            }
                        }
                        break;
                    }
                    // Reached only when the value is not an array.
                    Log.e(TAG, "ACTION_CODE_SYNC_LISTEN_COMPLETE param type error!");
                    break;
            }
        }
    }

    @Override
    public boolean isSyncing(String compId) {
        // Returns false when the reply is empty or decodes to null.
        byte[] resultByte = actionService.callRemote(Constants.ACTION_CODE_SYNCER_IS_SYNCING, ObjectParser.writeValue(compId));
        if (resultByte != null && resultByte.length > 0) {
            final Object value = ObjectParser.readValue(resultByte);
            if (value != null) {
                return ((Boolean) value).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean isSyncing() {
        // Same as above but without a param, which the main side treats as the overall query.
        byte[] resultByte = actionService.callRemote(Constants.ACTION_CODE_SYNCER_IS_SYNCING);
        if (resultByte != null && resultByte.length > 0) {
            final Object value = ObjectParser.readValue(resultByte);
            if (value != null) {
                return ((Boolean) value).booleanValue();
            }
        }
        return false;
    }

    @Override
    public void regSyncListener(String compID, SyncListener listener) {
        final String uniqueToken;
        // A fresh token for each registration, so two listeners for the same compID get separate
        // event streams.
        uniqueToken = getUniqueToken();
        synchronized (syncListenerMap) {
            syncListenerMap.put(uniqueToken, listener);
        }
        // The token sent here is the key the main process uses for every later event, so it must
        // match the key stored above, before any event can come back.
        actionService.callRemoteWithToken(uniqueToken, Constants.ACTION_CODE_REG_SYNCER, ObjectParser.writeValue(compID));
    }

    @Override
    public void sync(SyncListener listener) {
        final String uniqueToken;
        uniqueToken = getUniqueToken();
        synchronized (syncListenerMap) {
            syncListenerMap.put(uniqueToken, listener);
            // Marks the token so that complete events never remove this listener.
            syncAllTokens.add(uniqueToken);
        }
        actionService.callRemoteWithToken(uniqueToken, Constants.ACTION_CODE_SYNCER_SYNC);
    }

    private String getUniqueToken() {
        // For example, at 5000 ms since boot with sequence 7 the token is "5000x7"; the counter
        // alone keeps two tokens made in the same millisecond distinct.
        return SystemClock.elapsedRealtime() + "x" + sequence.getAndIncrement();
    }

    @Override
    public void sync(String compID, SyncListener listener) {
        final String uniqueToken;
        uniqueToken = getUniqueToken();
        synchronized (syncListenerMap) {
            // Not added to syncAllTokens, so the first final complete event removes this listener.
            syncListenerMap.put(uniqueToken, listener);
        }
        actionService.callRemoteWithToken(uniqueToken, Constants.ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID, ObjectParser.writeValue(compID));
    }
}
