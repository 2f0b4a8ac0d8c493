/*
 * Records 16-bit mono PCM on a background thread into an in-memory list of chunks that only grows,
 * and serves reads from that list at a separately movable position. The thread and readers share
 * chunks, recorded and position under the stream's monitor, and the thread calls notifyAll after
 * each chunk and on exit so that blocked reads wake. Reading never discards data, so mills(long)
 * can rewind to any time recorded since the stream opened. close ends the recording loop and
 * releases the recorder.
 */
package com.baidu.nuomispeech;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 16-bit mono PCM from the microphone. A recording thread keeps everything recorded since the
 * stream opened, so the read position can be set by time: mills() is the time of the next byte
 * read, globalMills() the time recorded so far.
 */
public class MicrophoneInputStream extends InputStream {
    private final AudioRecord record;
    /**
     * Two bytes per sample on one channel; for example, 16000 Hz gives 32000 bytes per second.
     */
    private final int bytesPerSecond;
    private final List<byte[]> chunks = new ArrayList<byte[]>();
    /**
     * The total bytes captured, which is also the end of the readable range; position is the byte
     * offset of the next read into the whole recording.
     */
    private long recorded;
    private long position;
    /**
     * Volatile so that the recording loop sees close() without taking the lock.
     */
    private volatile boolean closed;

    public MicrophoneInputStream(int audioSource, int sample) throws IOException {
        bytesPerSecond = sample * 2;
        int minBuffer = AudioRecord.getMinBufferSize(sample, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        record = new AudioRecord(audioSource, sample, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuffer, bytesPerSecond / 5) * 4);
        // A recorder that failed to initialise is released before the exception is thrown.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("#3, Audio recording errors. microphone not available");
        }
        record.startRecording();
        // Each read asks for 100 ms of audio; for example, 3200 bytes at 16000 Hz.
        final int chunkSize = bytesPerSecond / 10;
        new Thread("MicrophoneInputStream") {
            @Override
            public void run() {
                while (!closed) {
                    byte[] chunk = new byte[chunkSize];
                    int read = record.read(chunk, 0, chunk.length);
                    // A read of zero bytes is retried; a negative value is an AudioRecord error
                    // code and ends the recording.
                    if (read <= 0) {
                        if (read < 0) {
                            break;
                        }
                        continue;
                    }
                    synchronized (MicrophoneInputStream.this) {
                        // Short reads are trimmed so every stored chunk holds only real samples.
                        // read's walk over the chunks relies on their lengths adding up to
                        // recorded.
                        if (read < chunk.length) {
                            byte[] part = new byte[read];
                            System.arraycopy(chunk, 0, part, 0, read);
                            chunk = part;
                        }
                        chunks.add(chunk);
                        recorded += read;
                        MicrophoneInputStream.this.notifyAll();
                    }
                }
                // Setting closed here lets waiting readers get -1 when recording stops on an
                // error, not only after close.
                synchronized (MicrophoneInputStream.this) {
                    closed = true;
                    MicrophoneInputStream.this.notifyAll();
                }
            }
        }.start();
    }

    public synchronized long mills() {
        // Converts bytes to ms; for example, position 48000 at 32000 bytes/s gives 1500.
        return position * 1000 / bytesPerSecond;
    }

    /**
     * Moves the read position to that time (within what was recorded), on a sample boundary.
     */
    public synchronized void mills(long mills) {
        // Clamped to 0..recorded, then rounded down to an even byte; for example, 1234 ms at 32000
        // bytes/s gives 39488, which is already even.
        long target = mills * bytesPerSecond / 1000;
        target = Math.max(0, Math.min(target, recorded));
        position = target - (target % 2);
    }

    public synchronized long globalMills() {
        return recorded * 1000 / bytesPerSecond;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        // Blocks until there is data beyond position; the 200 ms timed wait rechecks closed even
        // without a notify. After close, reads still return everything recorded before they give
        // -1.
        while (position >= recorded) {
            if (closed) {
                return -1;
            }
            try {
                wait(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        int copied = 0;
        long start = 0;
        // Walks the chunks from the start to the one holding position, then copies until length
        // bytes are filled or the recorded data ends, so a read may return fewer bytes than asked.
        for (byte[] chunk : chunks) {
            long end = start + chunk.length;
            if (position < end && copied < length) {
                int from = (int) (position - start);
                int n = Math.min(chunk.length - from, length - copied);
                System.arraycopy(chunk, from, buffer, offset + copied, n);
                copied += n;
                position += n;
            }
            start = end;
        }
        return copied;
    }

    @Override
    public void close() throws IOException {
        // Readers blocked in read wake up and, once the recorded data is used up, get -1.
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        record.stop();
        record.release();
    }
}
