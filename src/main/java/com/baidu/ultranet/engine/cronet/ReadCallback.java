/*
 * Serves request body bytes to the remote side. Each readBytes call reads from the call's body
 * pipe into the given array and returns the count in a success bundle. If the read throws an
 * IOException, it returns an error bundle holding that exception instead of throwing it through
 * the remote interface.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.RemoteReader;

import java.io.IOException;

final class ReadCallback extends RemoteSource.RemoteSourceStub {
    final CronetCall call;

    ReadCallback(CronetCall call) {
        super();
        this.call = call;
    }

    @Override
    public Bundle readBytes(byte[] target, int off, int maxCount) throws RemoteException {
        try {
            int read = call.bodyPipe.read(target, off, maxCount);
            return RemoteReader.successBundle(read);
        } catch (IOException e) {
            e.printStackTrace();
            return RemoteReader.errorBundle(e);
        }
    }

}
