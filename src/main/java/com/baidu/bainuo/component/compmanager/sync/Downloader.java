/*
 * Downloads one component archive (zip or 7z) to a uniquely named file in a configured temp
 * directory. It connects through the URL returned by the component's getHttpDNSUrl or
 * getHttpDNS7zUrl, sends the host of the plain URL as the Host header, and checks the TLS
 * certificate against that host. A helper thread disconnects the connection if connecting takes
 * longer than 20 seconds. A listener receives progress after every chunk, and a failed or
 * interrupted download deletes its partial file before the exception propagates.
 */
package com.baidu.bainuo.component.compmanager.sync;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.LocalConfigService;
import com.baidu.bainuo.component.httpdns.SNISocketFactory;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.NetworkUtils;
import com.baidu.bdhttpdns.a_2;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * Downloads a component archive through its HTTP DNS address while presenting the original host
 * name, writing it under the configured temp directory.
 */
public class Downloader {
    private static final String TAG = "comp_downloader";
    /**
     * Parent directory for downloaded archives, read from the comp_temp_path setting; download
     * creates it if it is absent.
     */
    private File downloadDir;

    public Downloader(Context context, LocalConfigService localConfigService) {
        NetworkUtils.disableConnectionReuseIfNecessary();
        downloadDir = new File(localConfigService.getLocalString("comp_temp_path"));
        httpDns = a_2.a(context);
    }

    private a_2 httpDns;
    /**
     * Returns the written file only on full success; any exception is logged and rethrown after
     * the streams are closed, the connection is disconnected and the partial file is deleted. The
     * is7z flag picks both the URL pair and the file extension.
     */
    public File download(final Component component, DownloadProgressListener listener, boolean is7z) throws Exception {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;

        Random random=new Random(System.currentTimeMillis());
        // Yields a value in 4096..65535, so the hex suffix always has exactly four digits, e.g.
        // 4096 gives 1000 and 65535 gives ffff.
        int index=random.nextInt(60*1024)+4096;
        String suffix= Integer.toHexString(index);

        // For version 2.1 and suffix 1a2b this is 2.11a2b.zip inside downloadDir.
        final File file = new File(downloadDir, component.getVersion() + suffix + "." + (is7z ? "7z" : "zip"));
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        boolean success = false;

        InterruptThreadTimer timer=null;
        try {
            // Host of the unrewritten URL; it becomes the Host header and, through the verifier
            // below, the name the server certificate must match.
            String host=new URL(is7z?component.get7zUrl():component.getUrl()).getHost();
            URL url = new URL(is7z?component.getHttpDNS7zUrl(httpDns):component.getHttpDNSUrl(httpDns));
            connection = (HttpURLConnection) url.openConnection();

            if(connection instanceof HttpsURLConnection){
                final HttpsURLConnection curConnection = (HttpsURLConnection)connection;
                SSLSocketFactory sslSocketFactory = new SNISocketFactory(curConnection);
                curConnection.setSSLSocketFactory(sslSocketFactory);
                // The connection targets the host of the httpDns-based URL, so checking against
                // that URL would use the wrong name; instead the default verifier is given the
                // Host header, falling back to the URL host only when the header is absent.
                curConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        String host = curConnection.getRequestProperty("Host");
                        if (null == host) {
                            host =  curConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier()
                                .verify(host, sslSession);
                    }
                });
            }

            // Asks the server for an unencoded body, so the bytes read are the bytes counted
            // against getContentLength for progress.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Host",host);
            // These are per-operation timeouts of 15 s; the 20 s timer below is a separate bound
            // on the connect step as a whole.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);


            // disconnects the connection if connecting hangs
            timer=new InterruptThreadTimer(20000, connection);

            // The timer must be running before connect so that it can disconnect a connect call
            // that blocks.
            timer.start();

            try {
                connection.getRequestProperties();
            }
            catch (Throwable e){
                e.printStackTrace();
            }
            connection.connect();

            // Wakes the timer from its sleep so it exits without disconnecting; the body read
            // below is no longer covered by it.
            timer.interrupt();

            in = connection.getInputStream();
            int size = connection.getContentLength();
            // Without a Content-Length, 1048576 is used as the divisor, so progress is only an
            // estimate in that case.
            if (size == -1) {
                size = 1024 * 1024;// set to a large value
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int length;
            float downLengthSum = 0;
            int progress = 0;
            long startTime = SystemClock.elapsedRealtime();
            // Checking the interrupt flag before each read lets another thread stop the download
            // between chunks.
            while (!Thread.currentThread().isInterrupted() && (length = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, length);

                downLengthSum += length;
                // Cumulative percentage, e.g. 524288 of 2097152 bytes gives 25.
                progress = (int) (downLengthSum / size * 100);
                if (listener != null) {
                    long passedTime = SystemClock.elapsedRealtime() - startTime;
                    // Speed is bytes per millisecond truncated to a long, then scaled to bytes per
                    // second, e.g. 300000 bytes after 200 ms gives 1500 * 1000 = 1500000; zero
                    // elapsed time reports 0 instead of an infinite rate.
                    listener.onProgressChanged(progress, passedTime == 0 ? 0 : (long) (downLengthSum / passedTime) * 1000, size);
                }
            }
            // An interrupt ends the loop early; throwing here leaves success false, so the partial
            // file is deleted.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }

            if (listener != null) {
                // A final 100 is sent because the last computed percentage can differ from 100,
                // e.g. with the fallback size or after rounding down.
                listener.onProgressChanged(100, 0, size);
            }
            success = true;
            if (Log.isLoggable(3)) {
                Log.d(TAG, "[down] download success: " + component.getID() + " from " + component.getUrl());
            }
            return file;
        } catch (Exception e) {
            Log.w(TAG, "[down] fail to download: " + component.getID() + " from " + component.getUrl(), e);
            // Rethrown unchanged, so the caller sees the original failure once the finally block
            // has cleaned up.
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Runs after the output stream is closed, so the file is no longer open when it is
            // deleted.
            if (!success) {
                FileUtils.deleteFile(file);
            }
            // Stops a timer that is still sleeping because connect threw before the earlier
            // interrupt was reached.
            if (timer!=null && timer.isAlive()){
                timer.interrupt();
            }
        }
    }
    /**
     * Watchdog thread that sleeps for interruptTime ms and, unless interrupted first, disconnects
     * the given connection so that a hanging connect on the downloading thread returns.
     */
    public class InterruptThreadTimer extends Thread
    {
        private HttpURLConnection con;
        private long interruptTime;

        public InterruptThreadTimer(long interruptTime, HttpURLConnection connection)
        {
            this.con = connection;
            this.interruptTime=interruptTime;
        }

        public void run()
        {
            try {
                // An interrupt during the sleep throws, which skips the disconnect and goes
                // straight to the log in the catch.
                Thread.sleep(interruptTime);
                if(!this.isInterrupted() && this.isAlive() && con!=null) {  //if this timer is not killed yet, someone else must be waiting

                    Log.d(TAG,"Timer thread forcing parent to quit connection");
                    con.disconnect();
                }

            } catch (Exception e) {
                Log.d(TAG,"Timer thread interrupted by parent "+e);
            }
        }
    }
    /**
     * progress is a percentage of fileTotalSize and speed is in bytes per second. fileTotalSize is
     * the Content-Length, or 1048576 when the server sends none. It is called on the downloading
     * thread.
     */
    public interface DownloadProgressListener {
        void onProgressChanged(int progress, long speed, long fileTotalSize);
    }
}
