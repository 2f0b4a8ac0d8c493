/*
 * Runnable that re-randomizes the AudioWaveView's bars and then starts its animation each time it
 * runs.
 */
package com.baidu.tuan.business.view;

class WaveRefreshTask implements Runnable {

    final AudioWaveView waveView;

    WaveRefreshTask(AudioWaveView waveView) {
        this.waveView = waveView;
    }

    @Override
    public void run() {
        waveView.randomizeBars();
        waveView.startAnimation();
    }

}
