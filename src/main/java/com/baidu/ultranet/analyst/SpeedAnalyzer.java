/*
 * Turns transfer samples into a smoothed throughput. A sample that overlaps the current time
 * window is merged into it and replaces the last smoothed value, while a disjoint sample starts a
 * new window. Each window's total bytes over its span feed a SmoothedAverage.
 */
package com.baidu.ultranet.analyst;

import com.baidu.ultranet.Log;

import java.util.ArrayList;
import java.util.List;

public final class SpeedAnalyzer {

    private SmoothedAverage smoother;
    private final List<TimeSample> samples;
    private long windowStart;
    private long windowEnd;

    public SpeedAnalyzer() {
        smoother = new SmoothedAverage();
        samples = new ArrayList<TimeSample>();
        // Negative sentinels, so a first sample with non-negative timestamps can't overlap the
        // initial window.
        windowStart = -2000000000L;
        windowEnd = -1000000000L;
    }

    public final void reset() {
        smoother = new SmoothedAverage();
        samples.clear();
        windowStart = -2000000000L;
        windowEnd = -1000000000L;
    }

    /**
     * The smoothed speed in KB/s, or -1 before any sample counted.
     */
    public final double getAverage() {
        return smoother.getAverage();
    }

    public final void addSample(TimeSample timeSample) {
        if (timeSample == null || timeSample.getDuration() <= 0) {
            return;
        }
        // Samples of 1500 bytes or less are ignored, as are null samples and samples without a
        // positive duration.
        if (timeSample.bytes <= 1500) {
            return;
        }

        // new sample overlaps with last time window?
        boolean overlapped = timeSample.startNanos <= windowEnd && timeSample.endNanos >= windowStart;

		// add the new sample to last time window?
        long bytesInWindow = 0;
        long durationInWindow = 0;
        if (overlapped) {
            samples.add(timeSample);
			// Takes back the smoothed value from the window being extended, so the merged window
			// is counted once.
			smoother.rollback();
            for (TimeSample sample: samples) {
                if (sample.startNanos < windowStart) {
                    windowStart = sample.startNanos;
                }
                if (sample.endNanos > windowEnd) {
                    windowEnd = sample.endNanos;
                }
                bytesInWindow += sample.bytes;
            }
            // The merged span runs from the earliest start to the latest end, e.g. samples at 0–2
            // ms and 1–4 ms give 4 ms.
            durationInWindow = windowEnd - windowStart;
        } else { // add new time window
            samples.clear();
            samples.add(timeSample);
            bytesInWindow = timeSample.bytes;
            durationInWindow = timeSample.getDuration();
            windowStart = timeSample.startNanos;
            windowEnd = timeSample.endNanos;
        }

        // calculate speed
        double speed = -1.0;
        if (bytesInWindow > 0 && durationInWindow > 0) {
            // Bytes per millisecond, which the log labels KB/s: 3000 bytes over 2,000,000 ns gives
            // 1500.
            speed = 1000 * 1000 * (double)bytesInWindow / (double)durationInWindow;
        }
		if (speed > 0) {
			smoother.addSample(speed);
		}

        if (Log.isLoggable(3)) {
            Log.d("ultranet_analyst_speed", "duration: " + (durationInWindow / 1E06)
                    + "ms, size: " + timeSample.bytes + "bytes, speed: " + speed + "KB/s, avg: "
                    + smoother.getAverage() + "KB/s");
        }
    }
}
