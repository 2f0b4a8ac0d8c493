/*
 * Forwards reads to the wrapped source, counting bytes and timing from the first read to end of
 * stream. At end of stream it gives the record once to the speed analyst of the library's internal
 * instance. When there is no instance, nothing is reported. A body closed before its end never
 * produces a record.
 */
package com.baidu.ultranet.extent.io;

import com.baidu.ultranet.analysis.DownloadRecord;
import com.baidu.ultranet.context.UltraNetInternal;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Passes a response body through and, once it is read to the end, hands how long it took to the
 * speed analyst.
 */
public class SpeedAnalysisSource extends ForwardingSource {
    private final DownloadRecord record = new DownloadRecord();
    private long bytes;
    private boolean started;
    private boolean reported;

    public SpeedAnalysisSource(Source delegate) {
        super(delegate);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // Timing starts at the first read, not at construction, so time spent before reading does
        // not lower the measured speed.
        if (!started) {
            started = true;
            record.downloadStart();
        }
        long read = super.read(sink, byteCount);
        if (read == -1) {
            report();
        } else {
            bytes += read;
        }
        return read;
    }

    private void report() {
        // Reads of -1 after the end can repeat; this guard keeps them from adding a second record.
        if (reported) {
            return;
        }
        reported = true;
        record.downloadFinish(bytes);
        UltraNetInternal internal = UltraNetInternal.getInstance();
        if (internal != null) {
            internal.networkAnalyst().speedAnalyst().addDownRecord(record);
        }
    }
}
