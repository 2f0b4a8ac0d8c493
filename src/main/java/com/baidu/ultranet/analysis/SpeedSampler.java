package com.baidu.ultranet.analysis;

import com.baidu.ultranet.analyst.SpeedAnalyzer;
import com.baidu.ultranet.analyst.TimeSample;

/**
 * Turns download records into a smoothed download speed (KB/s). Not thread-safe: its owners feed
 * it from one looper.
 */
public class SpeedSampler {
    private final SpeedAnalyzer analyzer = new SpeedAnalyzer();

    public void process(DownloadRecord record) {
        if (record == null) {
            return;
        }
        TimeSample sample = new TimeSample();
        sample.startNanos = record.downloadStartTime;
        sample.endNanos = record.downloadEndTime;
        sample.bytes = record.downloadSizeInBytes;
        analyzer.addSample(sample);
    }

    public void reset() {
        analyzer.reset();
    }

    /**
     * @return the smoothed speed in KB/s, -1 while nothing was measured
     */
    public double getDownloadSpeed() {
        return analyzer.getAverage();
    }
}
