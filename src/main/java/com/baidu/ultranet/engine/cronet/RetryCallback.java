/*
 * Mirrors ResponseCallback. A success bundle becomes the call's response unless one is already
 * set. An error becomes the call's exception, with the journal extras applied from the bundle and
 * the body pipe closed quietly.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Request;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.CronetBundleCodec;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.utils.StreamUtils;

final class RetryCallback extends RemoteCallback.RemoteCallbackStub {
    final CronetCall call;

    final Request request;

    RetryCallback(CronetCall call, Request request) {
        super();
        this.call = call;
        this.request = request;
    }

    @Override
    public void deliver(Bundle bundle, RemoteSource source) throws RemoteException {
        if (CronetBundleCodec.isSuccess(bundle)) {
            if (call.response == null) {
                call.response = CronetBundleCodec.bundleToResponse(request, bundle, source);
            }
        } else {
            call.exception = CronetBundleCodec.bundleToException(bundle);
            JournalBundles.applyExtras(request.journal(), bundle);
            StreamUtils.closeQuietly(call.bodyPipe);
        }
        // Released in both cases, so the thread awaiting the result wakes for success or error.
        call.latch.countDown();
    }
}
