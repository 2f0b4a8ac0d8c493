/*
 * Keeps a running weighted geometric average by blending samples in log space. The new value's
 * weight shrinks over the first samples and then settles at a fixed 5 percent.
 */
package com.baidu.ultranet.analyst;

public final class SmoothedAverage {

    private final double alpha;
    private final int windowSize;

    private int sampleCount;
    private double average;
    private double previousAverage;

    public SmoothedAverage() {
        alpha = 0.05;
        windowSize = (int) Math.ceil(20.0);
        average = -1.0;
        previousAverage = -1.0;
    }

    public final void rollback() {
        // Undoes only the latest addSample, and only when an earlier average existed; after one
        // undo previousAverage is -1, so a second call does nothing.
        if (sampleCount > 0 && previousAverage != -1.0) {
            sampleCount--;
            average = previousAverage;
            previousAverage = -1.0;
        }
    }

    public final void addSample(double value) {
        previousAverage = average;
        if (sampleCount > windowSize) {
            // Past the window, new = exp(0.95*ln(avg) + 0.05*ln(value)); values must be positive
            // for the logs.
            average = Math.exp((1 - alpha) * Math.log(average) + alpha * Math.log(value));
        } else if (sampleCount > 0) {
            // E.g. on the second sample, factor = 1*0.95/2 = 0.475, so the new value gets weight
            // 0.525.
            double factor = sampleCount * (1 - alpha) / (sampleCount + 1);
            average = Math.exp(factor * Math.log(average) + (1 - factor) * Math.log(value));
        } else {
            average = value;
        }
        sampleCount++;
    }

    public final double getAverage() {
        return average;
    }
}
