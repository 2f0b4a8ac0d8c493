/*
 * Main-process end of the synchronizer bridge. doCall decodes a request and runs it on the
 * delegate synchronizer; for sync and listener registration it wraps the caller's token in a
 * SyncListenerProxy, whose events are encoded and sent back to that token. The CompSynchronizer
 * methods only forward to the delegate.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.sync.ServerCompSynchronizer;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

/**
 * Serves synchronizer calls from other processes and sends listener callbacks back to the caller's token.
 */
class MajorCompSynchronizer implements CompSynchronizer {
    public static final String TAG = "MajorCompSynchronizer";
    private final BasicActionService actionService;
    private final CompSynchronizer delegate;

    MajorCompSynchronizer(BasicActionService actionService, CompSynchronizer delegate) {
        this.actionService = actionService;
        this.delegate = delegate;
    }

    /**
     * Returns encoded bytes only for the is-syncing query; every other path, including a null or
     * empty token and an unknown code, returns null.
     */
    byte[] doCall(String token, int actionCode, byte[] param) {
        final Object value = ObjectParser.readValue(param);
        Log.d(TAG, "doCallback token " + token + " actionCode " + actionCode + " param " + value);
        if (null != token && !token.isEmpty()) {
            switch (actionCode) {
                case Constants.ACTION_CODE_SYNCER_IS_SYNCING:
                    // A String param asks about one component; anything else, for example a null
                    // param, asks about syncing as a whole.
                    return ObjectParser.writeValue(String.class.isInstance(value) ? isSyncing((String) value) : isSyncing());
                case Constants.ACTION_CODE_SYNCER_SYNC:
                    // A new proxy for each request ties these events to this caller's token.
                    sync(new SyncListenerProxy(token));
                    break;
                case Constants.ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID:
                    if (String.class.isInstance(value)) {
                        sync((String) value, new SyncListenerProxy(token));
                    } else {
                        Log.e(TAG, "ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID param type error!");
                    }
                    break;
                case Constants.ACTION_CODE_REG_SYNCER:
                    if (String.class.isInstance(value)) {
                        regSyncListener((String) value, new SyncListenerProxy(token));
                    } else {
                        Log.e(TAG, "ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID param type error!");
                    }
                    break;
            }
        }
        return null;
    }


    @Override
    public boolean isSyncing(String compId) {
        return delegate.isSyncing(compId);
    }

    @Override
    public boolean isSyncing() {
        return delegate.isSyncing();
    }

    @Override
    public void regSyncListener(String compID, SyncListener listener) {
        delegate.regSyncListener(compID, listener);
    }

    @Override
    public void sync(SyncListener listener) {
        delegate.sync(listener);
    }

    @Override
    public void sync(String compID, SyncListener listener) {
        delegate.sync(compID, listener);
    }

    /**
     * Stands in for a listener that lives in another process; each event is packed as an Object
     * array and sent to the stored token, where MinorCompSynchronizer matches it by that same
     * token.
     */
    private class SyncListenerProxy implements SyncListener {
        private final String token;

        private SyncListenerProxy(String token) {
            this.token = token;
        }

        @Override
        public void onSyncComplete(final String compID, final boolean result, final ServerCompSynchronizer.SyncResult syncResult) {
            // Three values, matching the length the receiving side checks for complete events.
            actionService.callRemoteWithToken(token, Constants.ACTION_CODE_SYNC_LISTEN_COMPLETE, ObjectParser.writeValue(new Object[]{compID, result, syncResult}));
        }

        @Override
        public void onSyncProgressChanged(final String compID, final int progress, final long current, final long total) {
            // Four values; the int and the longs are boxed to Integer and Long, the types the
            // receiving side casts them to.
            actionService.callRemoteWithToken(token, Constants.ACTION_CODE_SYNC_LISTEN_PROGRESS, ObjectParser.writeValue(new Object[]{compID, progress, current, total}));
        }
    }
}
