/*
 * Runs one request through the remote Cronet service via its bridge, mapping failures to the
 * exception types the caller receives. A CronetCall is started and awaited. A
 * CronetRequestException may be retried with 0-RTT disabled, while other failures are rethrown
 * unchanged or wrapped as EngineException. The journal's retry count and Content-Encoding are set
 * only on success. cancel() may run on another thread and is forwarded to the call currently held.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.RemoteException;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.client.UltraNetServiceClient;
import com.baidu.ultranet.engine.Executor2;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.utils.CancelException;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.EngineInitializingException;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class CronetExecutor implements Executor2 {

    private CronetCall request;

    private volatile boolean canceled;

    @Override
    public Response execute(Call okhttpCall, OkHttpClient client, Request request, boolean modifyRequest) throws IOException {
        UltraNetServiceClient ultraNet = UltraNetServiceClient.getInstance();
        // A missing service client or bridge fails with EngineException before any call is made.
        if (ultraNet == null) {
            throw new EngineException("UltraNet not available..");
        }

        if (ultraNet.getBridge() == null) {
            throw new EngineException("UltraNetBridge not available..");
        }

        this.request = new CronetCall(client, request, ultraNet.getBridge());
        // With limit 2, the request runs at most three times: the first try plus two retries.
        int limit = 2;
        int retryCount = 0;
        while (!canceled && !okhttpCall.isCanceled()) {
            try {
                this.request.execute();
                this.request.awaitResponse();
            } catch (EngineException e) {
                throw e;
            } catch (RemoteException e) {
                throw new EngineException(e.getMessage());
            } catch (EngineInitializingException e) {
                throw e;
            } catch (SocketTimeoutException e) {
                throw e;
            } catch (CancelException e) {
                throw e;
            } catch (NonEngineException e) {
                throw e;
            } catch (CronetRequestException e) {
                // retry with 0-RTT disabled
                if (retryCount < limit && !canceled && !okhttpCall.isCanceled()) {
                    // retry may return null. In that case no retry happens, and the exception is
                    // thrown below.
                    this.request = this.request.retry(e);
                    if (this.request != null) {
                        this.request.disableZeroRtt();
                        if (Log.isLoggable(2)) {
                            Log.v(TAG, "disable 0-rtt and retry for " + e.getMessage());
                        }
                        ++retryCount;
                        continue;
                    }
                }

                // An error code of 0 is thrown as EngineException. Any other code keeps the
                // original CronetRequestException.
                if (e.getErrorCode() == 0) {
                    throw new EngineException(e.getMessage());
                } else {
                    throw e;
                }
            } catch (IOException e) {
                // Any other I/O failure is wrapped as EngineException, which keeps only its
                // message.
                throw new EngineException(e.getMessage());
            }

            // Reached once awaitResponse returns normally. The first successful pass returns, so
            // the loop repeats only through the retry continue.
            Response response = this.request.getResponse();
            Journal journal = request.journal();
            if (journal != null) {
                journal.setRetryCount(retryCount);
                journal.setExtraInfo("content_encoding", response.header("Content-Encoding"));
            }

            return response;
        }

        // Reached only when cancellation is seen before a pass starts, including right after a
        // retry was prepared.
        throw new IOException("Canceled");
    }

    @Override
    public void cancel() {
        // Sets the flag before cancelling, so the loop stops even if the held call is replaced by
        // a retry.
        canceled = true;
        CronetCall request = this.request;
        if (request != null) {
            request.cancel();
        }
    }

    private static final String TAG = "ultranet_cronet_executor";
}
