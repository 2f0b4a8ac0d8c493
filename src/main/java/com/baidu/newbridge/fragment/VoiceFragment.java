/*
 * Drives a push-to-talk voice recording and shows its state in a hint window. It starts the
 * recognition engine and buffers the encoded audio the engine streams back. On completion it saves
 * that audio as a WAV in the image loader's disk cache and passes text, file name and whole-second
 * duration to a SpeakFinishListener. onCreateView must run before initVoiceRecognization, because
 * the engine it obtains is used to start each session. Engine status codes arrive at
 * VoiceListener, which moves RecordStatus between states and requests layout changes;
 * getNextVolumLayout filters those requests so that error screens stay up. One Handler runs the 50
 * ms volume poll, the 8 s recognition timeout and the delayed cancel notice.
 */
package com.baidu.newbridge.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DensityUtil2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.VoiceUtil;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.nuomivoicerecognition.android.Candidate;
import com.baidu.nuomivoicerecognition.android.VoiceRecognitionClient;
import com.baidu.nuomivoicerecognition.android.VoiceRecognitionConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceFragment extends Fragment {
	private static String TAG = VoiceFragment.class.getSimpleName();
	private View mRootView = null;
	private static VoiceFragment instance = null;

	/**
	 * Lazily creates the shared instance under the class lock, so concurrent first calls get the
	 * same object.
	 */
	public static VoiceFragment getInstance() {
		synchronized (VoiceFragment.class) {
			if (instance == null)
				instance = new VoiceFragment();
		}
		return instance;
	}

	VoiceRecognitionClient mAsrEngine;

	boolean isRecognition = false;

	/**
	 * Divides the byte count by twice the configured sample rate; at a rate of 16000 that is 32000
	 * bytes per second, so 48000 bytes gives 1.5. The config is null until initVoiceRecognization
	 * has run.
	 */
	public double getVoiceDoubleLength(int volumLength) {
		return volumLength * 1.0 / (getVoiceRecognitionConfig().getSampleRate() * 2);
	}

	/**
	 * Rounds up to whole seconds: 1.5 becomes 2, and 0 bytes stays 0.
	 */
	public int getVoiceLength(int volumLength) {
		double second = getVoiceDoubleLength(volumLength);
		return (int) Math.ceil(second);
	}

	public enum RecordStatus {
		INIT, // 初始化完成
		RECORDING, // 录音中
		RECONGNIZING, // 最终结果识别中
		DONE // 语音识别结束
	}

	private VoiceListener mVoiceListener = new VoiceListener();
	RecordStatus mRecordStatus = RecordStatus.DONE;
	SpeakFinishListener mSpeakFinishListener;

	/**
	 * Does nothing when no audio was buffered, so the listener is not called in that case.
	 * Otherwise the duration is capped at maxDuration (60), the WAV is written before the listener
	 * is told, and the buffer is emptied afterwards.
	 */
	private void recongnizeSuccess() {
		if (mVoiceBuffer.size() > 0) {
			mDuration = getVoiceLength(mVoiceBuffer.size());
			if (mDuration > maxDuration) {
				mDuration = maxDuration;
			}
			if (mDuration <= 0) {
				updateVolumeLayout(LayoutType.ERROR_RECONGNIZE);
				handleRecongnizeError();
			} else {
				// The first argument is the buffer's byte count, and the channel count goes into
				// the last parameter.
				saveVoiceFile(mVoiceBuffer.size(), getVoiceRecognitionConfig().getSampleRate(),
						mChannels);
				if (mSpeakFinishListener != null) {
					// A missing final text is reported as an empty string, never as null.
					mSpeakFinishListener.onSpeakFinish(mRecongText == null ? "" : mRecongText,
							mVoiceName, mDuration);
				}
			}
			mVoiceBuffer.reset();
		}
	}

	private VoiceRecognitionConfig voiceRecognitionConfig;

	private VoiceRecognitionConfig getVoiceRecognitionConfig() {
		return voiceRecognitionConfig;
	}

	/**
	 * Starts a fresh session and returns the engine's start code. Only 0 moves the status to INIT;
	 * any other code leaves the previous status in place. mAsrEngine must already be set by
	 * onCreateView or setmAsrEngine.
	 */
	public int initVoiceRecognization() {
		voiceRecognitionConfig = new VoiceRecognitionConfig(880);
		/*
		 * 设置语音名称
		 */
		mVoiceName = DensityUtil2.generateVoiceName();
		LogUtil.i(TAG, "add new bcsname:" + mVoiceName);
		try {
			voiceRecognitionConfig.setLightAppParam(mVoiceName);
		} catch (Exception e) {
			// Newer engines no longer take the parameter and refuse it.
			LogUtil.e(TAG, e.getMessage());
		}
		// The buffer is created once and then reused across sessions.
		if (mVoiceBuffer == null) {
			mVoiceBuffer = new ByteArrayOutputStream();
		} else {
			mVoiceBuffer.reset();
		}
		isRecognition = false;
		isReleaseSend = true;
		// Resetting to NONE clears any error screen, which getNextVolumLayout would otherwise keep
		// showing forever.
		curLayoutType = LayoutType.NONE;
		mDuration = 0;
		mTimeLeft = maxDuration;
		mRecongText =null;
		mIsRecongining.set(false);

		// A system property can override the server; the same URL serves as both input and search
		// URL.
		String speechUrl = System.getProperty("nuomispeech.server-url", "http://vop.baidu.com/echo.fcgi");
		voiceRecognitionConfig.setInputUrl(speechUrl);
		voiceRecognitionConfig.setSearchUrl(speechUrl);
		voiceRecognitionConfig.setProp(20000);
		voiceRecognitionConfig.setLanguage("cmn-Hans-CN");
		voiceRecognitionConfig.enableVoicePower(true);
		voiceRecognitionConfig.enableBeginSoundEffect(R.raw.bdspeech_recognition_start);
		/* 自由vad模式 */
		voiceRecognitionConfig.setmEnableVAD(false);
		try {
			voiceRecognitionConfig.setmEnableCompress(true);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}

		int intLast = mAsrEngine.startVoiceRecognition(mVoiceListener, voiceRecognitionConfig);
		if (intLast == 0) {
			mRecordStatus = RecordStatus.INIT;
		}
		return intLast;
	}

	/*
	 * 语音时长，单位秒
	 */
	int mDuration = 0;
	/*
	 * 保存录音中的音频信息 byte[]
	 */
	private ByteArrayOutputStream mVoiceBuffer = null;
	/*
	 * 语音的声道数，除了极少数设备为2，绝大数设备都为1
	 */
	private int mChannels = 1;
	/*
	 * 当前语音的名字
	 */
	String mVoiceName = null;
	/*
	 * 是否需要发送
	 */
	private boolean isReleaseSend = true;
	/*
	 * 最终识别结果
	 */
	String mRecongText = "";
	/*
	 * 最大时长
	 */
	private int maxDuration = 60;
	/*
	 * 显示倒计时的时长
	 */
	private int maxCountDuration = 10;
	/*
	 * 剩余录音时长
	 */
	private int mTimeLeft = maxDuration;

	public boolean isReleaseSend() {
		return isReleaseSend;
	}

	public void setReleaseSend(boolean isReleaseSending) {
		this.isReleaseSend = isReleaseSending;
	}

	/**
	 * The Handler binds to the looper of the thread that constructs the fragment, so every posted
	 * runnable and timeout runs there.
	 */
	Handler mVoiceHandler = new Handler(); 

	/*
	 * 录音时的显示状态条
	 */
	private LinearLayout mVolumeLayout = null;
	/*
	 * 提示标题，toast
	 */
	private TextView mTvTip;
	/*
	 * 要显示的小图片
	 */
	private ImageView mIvTip;
	/*
	 * 倒计时
	 */
	private TextView mTvTimeCount;
	/*
	 * 当前显示的状态
	 */
	private LayoutType curLayoutType;

	public enum LayoutType {
		RELEASE_SEND, // 上滑动取消发送
		RELEASE_DROP, // 上滑送开，取消发送语音
		RECONGNIZING, // 识别中
		UNRECONGNIZING, // 语音识别失败
		ERROR_INIT, // 识别引擎启动失败
		ERROR_RECONGNIZE, // 识别引擎工作失败
		NONE,
		TIME_COUNT
	// 开始倒计时
	}

	/**
	 * Maps a requested layout to the one actually shown. ERROR_INIT, ERROR_RECONGNIZE and
	 * UNRECONGNIZING absorb every request until a new session resets the layout to NONE. While
	 * RECONGNIZING, requests to send, drop or count are ignored. From RELEASE_DROP, a countdown
	 * request is ignored. Sliding back to send resumes the countdown when at most 10 seconds
	 * remain: current RELEASE_DROP, request RELEASE_SEND and mTimeLeft 8 gives TIME_COUNT. Once
	 * counting, a send request keeps TIME_COUNT.
	 */
	private LayoutType getNextVolumLayout(LayoutType layoutType) {
		LayoutType nextLayoutType = layoutType;
		if ((curLayoutType == LayoutType.ERROR_INIT)
				|| (curLayoutType == LayoutType.ERROR_RECONGNIZE)
				|| curLayoutType == LayoutType.UNRECONGNIZING) {
			/*
			 * 已经出错的界面不允许设置其他相关界面
			 */
			nextLayoutType = curLayoutType;
		} else {
			if ((curLayoutType == LayoutType.RECONGNIZING)
					&& ((nextLayoutType == LayoutType.RELEASE_SEND)
							|| (nextLayoutType == LayoutType.RELEASE_DROP) || (nextLayoutType == LayoutType.TIME_COUNT))) {
				nextLayoutType = curLayoutType;
			} else if ((curLayoutType == LayoutType.RELEASE_DROP)
					&& (nextLayoutType == LayoutType.TIME_COUNT)) {
				nextLayoutType = curLayoutType;
			} else if ((curLayoutType == LayoutType.RELEASE_DROP)
					&& ((nextLayoutType == LayoutType.RELEASE_SEND))) {
				if (mTimeLeft <= maxCountDuration) {
					nextLayoutType = LayoutType.TIME_COUNT;
				}
			} else if ((curLayoutType == LayoutType.TIME_COUNT)
					&& ((nextLayoutType == LayoutType.RELEASE_SEND))) {
				nextLayoutType = LayoutType.TIME_COUNT;
			}
		}
		return nextLayoutType;
	}

	public void updateVolumeLayout(LayoutType layoutType) {
		layoutType = getNextVolumLayout(layoutType);
		// Views are rebuilt only on a real change, except for TIME_COUNT, which is redrawn on
		// every call so the remaining seconds stay current.
		if ((layoutType != curLayoutType) || (layoutType == LayoutType.TIME_COUNT)) {

			if (layoutType == LayoutType.RELEASE_DROP) {
				// Entering the cancel layout is what turns a later release into a cancel in
				// stopRecording and status 5.
				isReleaseSend = false;
				mIvTip.setVisibility(View.VISIBLE);
				mIvTip.setImageResource(R.drawable.chat_voice_garbage);
				mVolumeLayout.setVisibility(View.INVISIBLE);
				mTvTimeCount.setVisibility(View.GONE);
				mTvTip.setText(R.string.release_cancle);
			} else if (layoutType == LayoutType.RELEASE_SEND) {
				// The send layout is applied only when recognition is not already under way.
				if ((mRecordStatus == RecordStatus.RECORDING || mRecordStatus == RecordStatus.INIT || mRecordStatus == RecordStatus.DONE)) {
					isReleaseSend = true;
					mIvTip.setVisibility(View.VISIBLE);
					mIvTip.setImageResource(R.drawable.chat_voice_mike);
					mVolumeLayout.setVisibility(View.VISIBLE);
					mTvTimeCount.setVisibility(View.GONE);
					mTvTip.setText(R.string.slide_up_cancle);
				}
			} else if (layoutType == LayoutType.ERROR_INIT) {
				mIvTip.setVisibility(View.VISIBLE);
				mIvTip.setImageResource(R.drawable.chat_voice_broken);
				mVolumeLayout.setVisibility(View.INVISIBLE);
				mTvTimeCount.setVisibility(View.GONE);
				mTvTip.setText(R.string.voice_init_error);
			} else if (layoutType == LayoutType.ERROR_RECONGNIZE) {
				mIvTip.setVisibility(View.VISIBLE);
				mIvTip.setImageResource(R.drawable.chat_voice_broken);
				mVolumeLayout.setVisibility(View.INVISIBLE);
				mTvTimeCount.setVisibility(View.GONE);
				mTvTip.setText(R.string.voice_recong_error);
			} else if (layoutType == LayoutType.RECONGNIZING) {
				mIvTip.setVisibility(View.VISIBLE);
				mVolumeLayout.setVisibility(View.INVISIBLE);
				mTvTimeCount.setVisibility(View.GONE);
				mIvTip.setImageResource(R.drawable.chat_voice_mike);
				mTvTip.setText(R.string.voice_recongnizing);
				// Showing the recognizing screen arms the 8 s timeout; handleVoieRecongizeDone
				// removes it when a result arrives.
				mVoiceHandler.postDelayed(recongTimeOutRunnable, RECONGNIZIONG_TIMEOUT);
				mIsRecongining.set(true);
			} else if (layoutType == LayoutType.UNRECONGNIZING) {
				mIvTip.setVisibility(View.VISIBLE);
				mIvTip.setImageResource(R.drawable.chat_voice_broken);
				mVolumeLayout.setVisibility(View.INVISIBLE);
				mTvTimeCount.setVisibility(View.GONE);
				mTvTip.setText(R.string.voice_recong_error);
			} else if (layoutType == LayoutType.TIME_COUNT) {
				mIvTip.setVisibility(View.GONE);
				mVolumeLayout.setVisibility(View.INVISIBLE);
				mTvTimeCount.setVisibility(View.VISIBLE);
				mTvTip.setText(R.string.slide_up_cancle);
				mTvTimeCount.setText(mTimeLeft + "");
			}
			curLayoutType = layoutType;
			mRootView.postInvalidate();
		}
	}

	private static final int UPDATE_INTERVAL = 50;

	/**
	 * Reschedules itself every 50 ms only while isRecognition is true, so the poll stops by itself
	 * once recording ends.
	 */
	Runnable updateVolumeRunnable = new Runnable() {
		@Override
		public void run() {
			if (isRecognition) {
				updateVolume((int) mAsrEngine.getCurrentDBLevelMeter());
				mVoiceHandler.postDelayed(updateVolumeRunnable, UPDATE_INTERVAL);
			}
		}
	};
	private int lastLevel = -1;

	/**
	 * Maps the engine level to 0 to 4 bars. For example, 25 gives level 3, so the first three
	 * children of the volume layout are coloured and the rest are white. Nothing happens while
	 * that layout is hidden, and repainting is skipped when the level equals the last painted one.
	 */
	final void updateVolume(int volumn) {
		int curLevel = 3;

		if (mVolumeLayout.getVisibility() == View.VISIBLE) {
			if (volumn > 30) {
				curLevel = 4;
			} else if (volumn > 20) {
				curLevel = 3;
			} else if (volumn > 10) {
				curLevel = 2;
			} else if (volumn > 3) {
				curLevel = 1;
			} else {
				curLevel = 0;
			}

			if (lastLevel != curLevel) {
				lastLevel = curLevel;
				int childCount = mVolumeLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					if (i < curLevel) {
						mVolumeLayout.getChildAt(i).setBackgroundColor(
								getResources().getColor(R.color.voice_normal_title));
					} else {
						mVolumeLayout.getChildAt(i).setBackgroundColor(
								getResources().getColor(R.color.white));
					}

				}
			}
		}
	}

	/**
	 * Cancels the timeout. If no final result object is given, the text from the last intermediate
	 * result (status 10) is kept.
	 */
	public void handleVoieRecongizeDone(Object obj) {
		mVoiceHandler.removeCallbacks(recongTimeOutRunnable);
		mIsRecongining.set(false);
		if (obj != null) {
			mRecongText = getRecognitionResult(obj);
		}
		recongnizeSuccess();
	}

	public void handleRecongnizeError() {
		isRecognition = false;
		mRecordStatus = RecordStatus.DONE;
		updateVolumeLayout(LayoutType.ERROR_RECONGNIZE);
		// Set after the layout update, since showing RELEASE_SEND would set it back to true.
		// False makes a later status 5 skip delivery.
		isReleaseSend = false;
		mAsrEngine.stopVoiceRecognition();
		if (mSpeakFinishListener != null) {
			/*
			 * 延迟0.7s通知识别取消
			 */
			mVoiceHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mSpeakFinishListener != null) {
						mSpeakFinishListener.onRecognizeCancel();
					}
				}
			}, 700);

		}

	}

	/**
	 * Acts only if recognition is still marked active 8 s after the recognizing screen appeared,
	 * that is, if neither status 5 nor 61440 has arrived.
	 */
	private Runnable recongTimeOutRunnable = new Runnable() {
		@Override
		public void run() {
			if (isRecognition) {
				LogUtil.i(TAG, "recongnizeError time out is:" + RECONGNIZIONG_TIMEOUT
						+ " curStatus:" + mRecordStatus);
				handleRecongnizeError();
			}
		}
	};
	private final static int RECONGNIZIONG_TIMEOUT = 8000;
	AtomicBoolean mIsRecongining = new AtomicBoolean(false);

	/**
	 * Receives the engine's numeric status codes and translates them into fragment state, layout
	 * requests and delivery.
	 */
	class VoiceListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {
		private int lastVolumn = 0;
		@Override
		public void onClientStatusChange(int status, Object arg1) {
			LogUtil.i(TAG, "status:" + status + " obj:" + arg1);
			switch (status) {
			case 0:
				LogUtil.i(TAG, "CLIENT_STATUS_START_RECORDING");
				/*
				 * 已经开始录音
				 */
				isRecognition = true;
				mRecordStatus = RecordStatus.RECORDING;
				mVoiceBuffer.reset();
				mDuration = 0;
				mTimeLeft = maxDuration;
				// Any timeout or volume poll left over from an earlier session is removed first,
				// so only one poll chain runs.
				mVoiceHandler.removeCallbacks(recongTimeOutRunnable);
				mVoiceHandler.removeCallbacks(updateVolumeRunnable);
				mVoiceHandler.postDelayed(updateVolumeRunnable, UPDATE_INTERVAL);
				updateVolumeLayout(LayoutType.RELEASE_SEND);

				break;
			case 4:
				// 识别中
				mVoiceHandler.removeCallbacks(updateVolumeRunnable);
				mRecordStatus = RecordStatus.RECONGNIZING;
				updateVolumeLayout(LayoutType.RECONGNIZING);
				break;
			case 5:
				// 识别结束，结果是arg1
				mRecordStatus = RecordStatus.DONE;
				isRecognition = false;

				LogUtil.i(TAG, "isReleaseSending:" + isReleaseSend);
				LogUtil.i(TAG, "recongText:" + mRecongText + " voiceName:" + mVoiceName
						+ " duration:" + mDuration);
				// After a slide-to-cancel or an error, isReleaseSend is false and the result is
				// dropped without calling the listener.
				if (isReleaseSend) {
					handleVoieRecongizeDone(arg1);
				}
				break;
			case 10:
				// 中间识别结果
				if (arg1 != null) {
					mRecongText = getRecognitionResult(arg1);
				}
				break;
			case 11:
				// 将编码后的音频数据写入缓存
				LogUtil.i(TAG, "step into receive data");
				if (arg1 != null) {
					try {
						mVoiceBuffer.write((byte[]) arg1);
					} catch (IOException e) {
						LogUtil.e(TAG, "recong voice text error", e);
					}
				}
				// Recomputes the remaining seconds from the buffered bytes. With 52 seconds
				// buffered, 8 are left and the countdown shows 8. At 60 seconds or more, recording
				// is stopped.
				mTimeLeft = maxDuration - getVoiceLength(mVoiceBuffer.size());
				if (mTimeLeft > 0 && mTimeLeft <= maxCountDuration) {
					updateVolumeLayout(LayoutType.TIME_COUNT);
				} else if (mTimeLeft <= 0) {
					stopRecording();
				}
				break;
			case 61440:
				// 退出
				isRecognition = false;
				mRecordStatus = RecordStatus.DONE;
				break;
			case 65535:
				// 未知错误
				mVoiceHandler.removeCallbacks(updateVolumeRunnable);
				handleRecongnizeError();
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(int errorType, int errorCode) {
			LogUtil.e(TAG, "type:" + errorType + " errorCode:" + errorCode);
		}

		@Override
		public void onNetworkStatusChange(int arg0, Object arg1) {
		}

		public int getLastVolumn() {
			return lastVolumn;
		}

		public void setLastVolumn(int lastVolumn) {
			this.lastVolumn = lastVolumn;
		}
	};

	/**
	 * Accepts two result shapes. For a list of lists, it joins the word of the first Candidate in
	 * each non-empty inner list, so [[a, b], [c]] gives word(a) + word(c). For a flat list, it
	 * returns the first element's text. Anything else, or an empty list, gives "".
	 */
	private String getRecognitionResult(Object obj) {
		if (obj != null && obj instanceof List<?>) {
			List<?> results = (List<?>) obj;
			if (results.size() > 0) {
				if (results.get(0) instanceof List<?>) {
					List<?> results2 = (List<?>) obj;
					StringBuffer sb = new StringBuffer();
					for (List<?> result : (List<List<?>>) results2) {
						if (result != null && result.size() > 0) {
							sb.append(((Candidate) result.get(0)).getWord());
						}
					}
					return sb.toString();
				} else {
					return results.get(0).toString();
				}
			}
		}
		return "";
	}

	/*
	 * 将录音保存到磁盘缓存
	 */
	private void saveVoiceFile(long duration, int sampleRate, int sampleHigh) {
		try {
			ByteArrayInputStream bis = VoiceUtil.toWavStream(mVoiceBuffer, duration, sampleRate,
					sampleHigh);
			ImageLoader.getInstance().getDiskCache().save(mVoiceName, bis, null);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.chat_voice_hint_window, container, false);
		// The engine is taken from the application context, not from the activity.
		mAsrEngine = VoiceRecognitionClient.getInstance(getActivity().getApplicationContext());
		mVolumeLayout = (LinearLayout) mRootView.findViewById(R.id.chat_voice_block);
		mTvTip = (TextView) mRootView.findViewById(R.id.tv_voice_tip);
		mIvTip = (ImageView) mRootView.findViewById(R.id.iv_tip_image);
		mTvTimeCount = (TextView) mRootView.findViewById(R.id.tv_timer);
		return mRootView;
	}

	public interface SpeakFinishListener {

		/*
		 * 当语音识别结束时
		 * 
		 * @param content
		 * 
		 * @param voiceName
		 * 
		 * @param duration
		 */
		void onSpeakFinish(String content, String voiceName, int duration);

		/*
		 * 语音识别取消
		 */
		void onRecognizeCancel();
	}


	/**
	 * When sending, this tells the engine the speech is finished, so it goes on to produce a final
	 * result (status 5). Otherwise the engine is stopped and the listener hears the cancel at
	 * once. Case 11 calls this when the 60-second limit is reached.
	 */
	public void stopRecording() {
		if (null != mAsrEngine) {
			if (isReleaseSend) {
				mAsrEngine.speakFinish();
				mRecordStatus = RecordStatus.RECONGNIZING;
			} else {
				mAsrEngine.stopVoiceRecognition();
				if (mSpeakFinishListener != null) {
					mSpeakFinishListener.onRecognizeCancel();
				}
			}
		}

	}

	public VoiceRecognitionClient getmAsrEngine() {
		return mAsrEngine;
	}

	public void setmAsrEngine(VoiceRecognitionClient mAsrEngine) {
		this.mAsrEngine = mAsrEngine;
	}

	public RecordStatus getmRecordStatus() {
		return mRecordStatus;
	}

	public void setmRecordStatus(RecordStatus mRecordStatus) {
		this.mRecordStatus = mRecordStatus;
	}

	public SpeakFinishListener getmSpeakFinishListener() {
		return mSpeakFinishListener;
	}

	public void setmSpeakFinishListener(SpeakFinishListener mSpeakFinishListener) {
		this.mSpeakFinishListener = mSpeakFinishListener;
	}

}
