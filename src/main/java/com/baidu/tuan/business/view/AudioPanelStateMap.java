/*
 * Builds a lookup table from each AudioPanelView.AudioStatus constant's ordinal to a fixed case
 * number from 1 to 8. The table is filled once, in the static initializer, when the class is first
 * loaded.
 */
package com.baidu.tuan.business.view;

/**
 * Switch table for {@link AudioPanelView.AudioStatus}.
 */
class AudioPanelStateMap {
    /**
     * Indexed by ordinal and sized to the enum's constant count, so every ordinal has a slot. A
     * slot not assigned below keeps 0, which is outside the 1 to 8 range.
     */
    static final int[] $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus = new int[AudioPanelView.AudioStatus.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0. Example: if LISTENING is absent, NORMAL still maps to 1 and RECOGNIZING to 3.
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.LISTENING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.RECOGNIZING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.LOSEN_CANCEL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.NUMBER_ONLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.NO_MATCH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.FAIL_PERMISSION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$tuan$business$view$AudioPanelView$AudioStatus[AudioPanelView.AudioStatus.FAIL_NETWORK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
