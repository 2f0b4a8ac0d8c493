/*
 * Runs one request through the UltraNet bridge with a CronetHttpEngine, retrying URL request
 * failures through recovery and mapping other failures to EngineException. execute loops on send
 * and read, then stores the retry count in the response journal. cancel may be called from another
 * thread to flag the loop and cancel the current engine.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.RemoteException;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.context.UltraNetInternal;
import com.baidu.ultranet.engine.EngineExecutor;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.utils.CancelException;
import com.baidu.ultranet.utils.EngineException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.chromium.net.UrlRequestException;

public class CronetEngineExecutor implements EngineExecutor {

    /**
     * Volatile so that a cancel from another thread is seen by the retry loop.
     */
    private volatile boolean cancel;

    private CronetHttpEngine engine;

    @Override
    public void cancel() {
        cancel = true;
        CronetHttpEngine engine = this.engine;
        if (engine != null) {
            engine.cancel();
        }
    }

    @Override
    public Response execute(Call call, OkHttpClient client, Request req, boolean disableProxy)
            throws IOException {
        int retryCount = 0;
        UltraNetInternal instance = UltraNetInternal.getInstance();
        if (instance == null) {
            throw new EngineException("UltraNet not available..");
        }
        if (instance.getUltraNetBridge() == null) {
            throw new EngineException("UltraNetBridge not available..");
        }
        // Replaced by recover on each retry, so cancel reaches the current attempt.
        engine = new CronetHttpEngine(client, req, instance.getUltraNetBridge());
        while (true) {
            // Checked before every attempt, so a cancel between retries stops the loop before a
            // new request is sent.
            if (cancel || call.isCanceled()) {
                throw new IOException("Canceled");
            }
            try {
                engine.sendRequest();
                engine.readResponse();
            } catch (EngineException ee) {
                throw ee;
            } catch (RemoteException re) {
                throw new EngineException(re.getMessage());
            } catch (SocketTimeoutException ste) {
                throw ste;
            } catch (CancelException e) {
                throw e;
            } catch (UrlRequestException ure) {
                // Allows at most two retries, so three attempts in total. Retries stop early if
                // the call is cancelled or if recover returns null.
                if (retryCount < 2 && !cancel && !call.isCanceled()) {
                    engine = engine.recover(ure);
                    if (engine != null) {
                        if (Log.isLoggable(3)) {
                            Log.d("ultranet_cronet_executor", "retry for " + ure.getMessage());
                        }
                        retryCount++;
                        continue;
                    }
                }

                // An error code of zero is reported as EngineException, and any other code
                // rethrows the original exception.
                if (ure.getErrorCode() == 0) {
                    throw new EngineException(ure.getMessage());
                }
                throw ure;
            } catch (IOException e) {
                throw new EngineException(e.getMessage());
            }
            break;
        }
        Response response = engine.getResponse();
        Journal journal = response.journal();
        if (journal != null) {
            journal.setRetryCount(retryCount);
        }
        return response;
    }
}
