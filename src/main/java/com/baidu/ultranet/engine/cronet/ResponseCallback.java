/*
 * Receives the remote engine's result for a call, stores it on the CronetCall, and releases the
 * latch that the waiting thread blocks on.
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

final class ResponseCallback extends RemoteCallback.RemoteCallbackStub {
    final CronetCall call;

    final Request request;

    ResponseCallback(CronetCall call, Request request) {
        super();
        this.call = call;
        this.request = request;
    }

    @Override
    public void deliver(Bundle bundle, RemoteSource source) throws RemoteException {
        // success or error
        if (CronetBundleCodec.isSuccess(bundle)) {
            // Keeps the first response. A later success bundle does not replace it.
            if (call.response == null) {
                call.response = CronetBundleCodec.bundleToResponse(request, bundle, source);
            }
        } else {
            // On failure, the decoded exception and the journal extras are recorded, and the body
            // pipe is closed quietly so a close error cannot stop the latch release.
            call.exception = CronetBundleCodec.bundleToException(bundle);
            JournalBundles.applyExtras(request.journal(), bundle);
            StreamUtils.closeQuietly(call.bodyPipe);
        }

        // Counted down on both paths, so the waiter wakes for a response or an error alike.
        call.latch.countDown();
    }
}
