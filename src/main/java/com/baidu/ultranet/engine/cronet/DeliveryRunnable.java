/*
 * Hands a response bundle and a remote reader over the body source to the task's listener. The
 * reader wraps the BufferedSource, and a read that returns fewer bytes than requested counts as
 * the end of the body. That final bundle gets the request info, phase costs, redirect URLs, route
 * and total received bytes, and then the reader closes itself. Any failure stores an Exception on
 * the task and cancels it, and finishDelivery always runs.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.engine.cronet.bridge.RemoteReader;
import com.baidu.ultranet.extent.log.Timeline;
import com.baidu.ultranet.internal.Util;

import okio.BufferedSource;

final class DeliveryRunnable implements Runnable {
    final CronetTask task;
    final BufferedSource source;
    final Bundle bundle;

    DeliveryRunnable(CronetTask task, BufferedSource source, Bundle bundle) {
        this.task = task;
        this.source = source;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            RemoteReader.BufferedSourceStub $source = new RemoteReader.BufferedSourceStub(source) {
                @Override
                public Bundle readBytes(byte[] sink, int offset, int byteCount) throws RemoteException {
                    // For example, asking for 8192 bytes and getting 100 back triggers the
                    // statistics block; a full 8192-byte read returns the bundle unchanged.
                    Bundle bundle = super.readBytes(sink, offset, byteCount);
                    // A short read marks the end of the body: attach the request statistics.
                    if (RemoteReader.getReadLen(bundle) < byteCount) {
                        JournalBundles.putStringMap(task.requestInfo, bundle);
                        Timeline timeline = task.timeline;
                        // The bundle returned by super.readBytes() may be null, so each put is
                        // guarded.
                        if (bundle != null && timeline != null) {
                            bundle.putLong("dns_cost", timeline.getDnsCost());
                            bundle.putLong("conn_cost", timeline.getConnectCost());
                            bundle.putLong("ssl_cost", timeline.getSslCost());
                            bundle.putLong("send_cost", timeline.getSendCost());
                        }
                        JournalBundles.putRedirectUrls(task.redirectUrls, bundle);
                        String remoteEndpoint = task.remoteEndpoint;
                        if (bundle != null && !TextUtils.isEmpty(remoteEndpoint)) {
                            bundle.putString("request_route", remoteEndpoint);
                        }
                        long responseLen = task.responseInfo.getReceivedBytesCount();
                        if (bundle != null) {
                            bundle.putLong("response_total_bytes", responseLen);
                        }
                        // Closing the stub on the short read releases the wrapped source once the
                        // statistics are attached; closeQuietly ignores close errors.
                        Util.closeQuietly(this);
                    }
                    return bundle;
                }
            };
            RemoteCallback callback = task.listener;
            if (callback != null) {
                callback.deliver(bundle, $source);
            }
        } catch (Throwable e) {
            // Throwables that are not Exceptions, such as Errors, are wrapped so that task.error
            // always holds an Exception.
            task.error = e instanceof Exception ? (Exception) e : new Exception(e);
            e.printStackTrace();
            task.cancel();
        } finally {
            CronetTask.finishDelivery(task);
        }
    }
}
