package com.baidu.volley.toolbox;

import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.WavHeader;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * Downloads voice data, stores the body in the image loader's disk cache under bcsname, and
 * delivers the local file path instead of the body.
 */
public class VoiceRequest extends Request<String> {
    private static String TAG = "VoiceRequest";
    /** The default socket timeout in milliseconds */
    private static final int IMAGE_TIMEOUT_MS = 1000;

    /** The default number of retries */
    private static final int IMAGE_MAX_RETRIES = 3;

    /** The default backoff multiplier */
    private static final float IMAGE_BACKOFF_MULT = 2f;

    private final Response.Listener<String> mListener;
    private String bcsname = "";
    private static final Object DECODE_LOCK = new Object();

    /**
     * Creates a new voice request whose response body is stored in the disk
     * cache under the given name.
     * 
     * @param url
     *            URL of the voice data
     * @param bcsname
     *            name under which the data is cached
     * @param listener
     *            Listener to receive the cached file path
     * @param errorListener
     *            Error listener, or null to ignore errors
     */
    public VoiceRequest(String url, String bcsname, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {

        super(Method.GET, url, errorListener);
        // Short 1000 ms timeout with up to 3 retries, each retry lengthening the timeout by the 2x
        // backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
        this.bcsname = bcsname;
        // Volley's own cache is skipped because the data is kept in the image loader's disk cache
        // instead.
        setShouldCache(false);
    }

    private Response<String> doParse(NetworkResponse response) {
        byte[] data = response.data;
        InputStream cacheData = null;
        String fname = "";
        try {
            cacheData = new ByteArrayInputStream(data);
            // The path is built by hand rather than returned by save(), so the "/" + bcsname +
            // ".0" form has to match how the disk cache names the file for that key.
            fname = com.baidu.newbridge.view.imageloader.ImageLoader.getInstance().getDiskCacheDir()+"/"+bcsname+".0";
            LogUtil.i(TAG ,"file path:" + fname);
            com.baidu.newbridge.view.imageloader.ImageLoader.getInstance().getDiskCache().save(bcsname, cacheData, null);
        } catch (Exception e) {
           e.printStackTrace();
           fname = "";
        }

        // fname is empty when building the path or saving the data threw, and that case becomes a ParseError.
        if (fname != null && !"".equals(fname)) {
            return Response.success(fname, HttpHeaderParser.parseCacheHeaders(response));
        }else{
            return Response.error(new ParseError(response));
        }
    }

    private void writeToFile(InputStream inputStream, String fileName) throws IOException{
        FileOutputStream outputStream = new FileOutputStream(fileName);

        ReadableByteChannel inputChannel = Channels.newChannel(inputStream);
        FileChannel outputChannel = outputStream.getChannel();

        ByteBuffer buffer = ByteBuffer.allocate(1024);

        // Keeps looping after end of stream until the buffer is empty; compact() carries over any
        // bytes that a partial write left behind.
        while (inputChannel.read(buffer) >= 0 || buffer.position() > 0) {
            buffer.flip();
            outputChannel.write(buffer);
            buffer.compact();
        }
        inputChannel.close();
        outputChannel.close();
    }

    @Deprecated
    public ByteArrayInputStream convertAudioFiles(byte[] data) throws IOException {
        int l = data.length;
        WavHeader header = new WavHeader();
        // Builds a 44-byte PCM WAV header for 8 kHz, 16-bit mono audio. The RIFF chunk size is the
        // data length plus 36, which is the header minus its first 8 bytes. For example, 16000
        // data bytes give 16036.
        header.chunkSize = l + 36;
        header.subChunk1Size = 16;
        header.bitsPerSample = 16;
        header.numChannels = 1;
        header.audioFormat = 1;
        header.sampleRate = 8000;
        header.blockAlign = (short) (header.numChannels * header.bitsPerSample / 8);
        // 1 channel x 16 bits / 8 = 2 bytes per frame, and 2 x 8000 Hz = 16000 bytes per second.
        header.byteRate = header.blockAlign * header.sampleRate;
        header.subChunk2Size = l;
        byte[] new_data = header.toBytes();
        LogUtil.i("convertAudioFiles", "convertAudioFiles " + new_data.toString());
        assert (new_data.length == 44);

        byte[] data2 = new byte[l + 44];
        System.arraycopy(new_data, 0, data2, 0, 44);
        System.arraycopy(data, 0, data2, 44, l);
        LogUtil.i("VoiceRequest", "data len :"+ l+" new data len " + data2.length);
        return new ByteArrayInputStream(data2);
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (DECODE_LOCK) {
            try {
                return doParse(response);
            } catch (OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(e));
            }
        }
    }
}
