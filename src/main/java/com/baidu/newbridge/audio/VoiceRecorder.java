/*
 * Tracks whether audio is idle or being recorded and reports the recorder's peak amplitude only
 * while recording.
 */
package com.baidu.newbridge.audio;

import android.media.MediaRecorder;

import java.io.File;

public class VoiceRecorder {
	private final int STATE_IDLE = 0;
	private final int STATE_RECORDING = 1;

	public interface StateListener {
	}

	private int state = STATE_IDLE;
	private StateListener listener = null;
	private long startTime = 0;
	private long endTime = 0;
	private File outputFile = null;
	private MediaRecorder recorder = null;
	/**
	 * 获取录音最大声音振幅
	 */
	public int getAmplitude() {
		// Returns 0 outside recording so the recorder, which starts null, is never queried while
		// idle.
		if (state != STATE_RECORDING) {
			return 0;
		}
		return recorder.getMaxAmplitude();
	}

	public int getState() {
		return state;
	}

}
