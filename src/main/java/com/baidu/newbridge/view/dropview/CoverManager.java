package com.baidu.newbridge.view.dropview;

import android.content.Context;

import java.util.List;

/**
 * Runs the bursts of unread bubbles.
 */
public class CoverManager {

    private static CoverManager instance;

    private final DropCover dropCover = new DropCover();

    /** Prepares the manager when the app starts. */
    public static synchronized void init(Context context) {
        getInstance();
    }

    public static synchronized CoverManager getInstance() {
        if (instance == null) {
            instance = new CoverManager();
        }
        return instance;
    }

    /** Bursts the bubbles; the listener hears the start and the end. */
    public void detonate(List<WaterDrop> drops, DropCover.OnExplodeListener listener) {
        if (drops.isEmpty()) {
            return;
        }
        dropCover.explode(drops, listener);
    }
}
