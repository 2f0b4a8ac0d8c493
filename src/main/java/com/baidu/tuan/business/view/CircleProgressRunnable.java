/*
 * Moves the progress bar one step forward or back per tick, notifying the listener and redrawing.
 * It then posts the bar's tick runnable again until progress leaves the range 0 to 100.
 */
package com.baidu.tuan.business.view;

class CircleProgressRunnable implements Runnable {
    final CircleProgressbar progressbar;

    CircleProgressRunnable(CircleProgressbar progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public void run() {
        // Removes any pending copy of this runnable before stepping, so repeated posts do not
        // stack up.
        progressbar.removeCallbacks(this);

        switch (progressbar.mode) {
            case COUNT:
                progressbar.progress++;
                break;
            case COUNT_BACK:
                progressbar.progress--;
                break;
        }

        // For any mode other than COUNT or COUNT_BACK, progress is unchanged but the tick is still
        // reposted while in range.
        if (progressbar.progress >= 0 && progressbar.progress <= 100) {
            if (progressbar.progressListener != null) {
                progressbar.progressListener.onProgress(progressbar.progressId, progressbar.progress);
            }

            progressbar.invalidate();
            // Step delay is duration / 100 ms. A duration of 5000 gives 50 ms per step, so a full
            // 0 to 100 run takes about five seconds.
            progressbar.postDelayed(progressbar.tick, progressbar.duration / 100L);
        } else {
            // Out of range, nothing is reposted and the value is passed through normalizeProgress.
            progressbar.progress = progressbar.normalizeProgress(progressbar.progress);
        }
    }
}
