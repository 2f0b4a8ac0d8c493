/*
 * VoiceLayout binds one chat voice-message bubble. It sizes the bubble from the duration and shows
 * a play or stop icon from the shared VoiceHelper state. When the file named by bcsname is missing
 * from the ImageLoader disk cache, loadSound switches to the loading view and calls
 * downloadFileFromNet. That method checks isRedownable, asks GetDownloadUrlRequest for a URL, then
 * has downloadVoice queue a VoiceRequest, and either way the listener restores the icons. A tap on
 * the bubble retries the download or starts playback, and VoiceHelper reports back through
 * onVoiceStatusChange, which updates this view and the activity.
 */
package com.baidu.newbridge.view.component;

import com.baidu.newbridge.utils.StringUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.activity.VoiceBaseActivity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.requests.GetDownloadUrlRequest;
import com.baidu.blink.utils.DensityUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.VoiceHelper;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.volley.toolbox.VoiceRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.common.volley.http.RequestManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息语音
 * 
 */
public class VoiceLayout implements View.OnClickListener, VoiceBase {

	public interface OnDownloadListener {
		void onDownloadFail();

		void onDownloadSuccess();
	}

	/**
	 * Per-file retry record: count of attempts and the time of the latest one, read by
	 * isRedownable to throttle downloads.
	 */
	class RetryCount {
		int count = 0;
		long lastTime = 0;

		public RetryCount(int count, long lastTime) {
			this.count = count;
			this.lastTime = lastTime;
		}
	}

	private static final String TAG = "MessageVoice";
	private View v;
	private VoiceBaseActivity activity;
	private TextView displayVoiceTime;
	private View voiceBg;
	private int duration;
	/**
	 * Bubble width bounds in dp, converted to pixels in modifyVoiceViewWidth.
	 */
	public static final int MAX_VOICE_UI_LENGTH_DP = 280;
	public static final int MIN_VOICE_UI_LENGTH_DP = 140;
	ImageView displayIcon;
	View displayReceiveLoading, receiveFail;
	String bcsname;
	/**
	 * Keyed by file name; an entry is created on the first attempt and removed after a successful
	 * download or when the user taps a bubble whose file is still missing.
	 */
	public Map<String, RetryCount> reDownCountMap = new HashMap<String, RetryCount>();
	/**
	 * Holds names whose download is in progress: added in loadSound and removed in both listener
	 * callbacks.
	 */
	public Set<String> downloadingSet = new HashSet<String>();

	public VoiceLayout(View v, VoiceBaseActivity activity, String fileName,
			int duration) {
		this.v = v;
		this.bcsname = fileName;
		this.duration = duration;
		this.activity = activity;
		displayVoiceTime = (TextView) v
				.findViewById(AppResources.IdRes.item_voice_time);
		voiceBg = v
				.findViewById(AppResources.IdRes.item_voice_bg);
		displayIcon = (ImageView) v
				.findViewById(AppResources.IdRes.item_voice_play_icon);
		displayReceiveLoading = v
				.findViewById(AppResources.IdRes.chat_item_voice_left_receive_loading);
		receiveFail = v
				.findViewById(AppResources.IdRes.chat_item_voice_left_receive_failure);
	}

	/**
	 * Two steps: fetch a download URL, then fetch the file; a refusal from isRedownable, a failed
	 * URL request or an empty URL each end in onDownloadFail.
	 */
	private void downloadFileFromNet(final OnDownloadListener listener) {
		if (isRedownable(bcsname)) {
			GetDownloadUrlRequest request = new GetDownloadUrlRequest(bcsname,
					GetDownloadUrlRequest.TYPE_VOICE);
			request.startRequest(new IResponseListener() {

				@Override
				public void onRequestComplete(BaseResponse response) {
					if (response.isSuccess()) {
						// Only a successful URL lookup bumps the count and refreshes the time.
						// Example: the first attempt stores (1, now) and a success makes it 2; a
						// retry after 5 s makes it 3; after that isRedownable refuses until the
						// entry is cleared.
						if (reDownCountMap.containsKey(bcsname)) {
							RetryCount count = reDownCountMap.get(bcsname);
							count.lastTime = System.currentTimeMillis();
							count.count++;
							reDownCountMap.put(bcsname, count);
						}

						GetDownloadUrlRequest.GetDownloadUrlResponse downRes = (GetDownloadUrlRequest.GetDownloadUrlResponse) response;
						if (downRes != null && downRes.getData() != null
								&& StringUtils.isNotEmpty(downRes.getData().getUrl())) {
							downloadVoice(downRes.getData().getUrl(), bcsname,
									listener);
						} else {
							listener.onDownloadFail();
						}
					} else {
						listener.onDownloadFail();
					}
				}
			});
		} else {
			listener.onDownloadFail();
		}
	}

	final void downloadVoice(String url, final String fileName,
			final OnDownloadListener listener) {
		LogUtil.i(TAG, "down load voice :" + url + ":" + fileName);
		try {
			// The URL is decoded before it is queued; an encoding error reports failure and sends
			// no request.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, " download voice error.", e);
			listener.onDownloadFail();
			return;
		}
		VoiceRequest request = new VoiceRequest(url, fileName,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String url) {
						// Dropping the entry on success resets the retry budget for this file.
						if (reDownCountMap.containsKey(fileName)) {
							reDownCountMap.remove(fileName);
						}
						listener.onDownloadSuccess();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onDownloadFail();
						LogUtil.i(TAG, " network download fail " + fileName);
					}
				});
		// The request is queued in RequestManager under the "chat" tag.
		RequestManager.addRequest(request, "chat");
	}

	/**
	 * An empty name is never downloadable. A known name needs at least 5 s since its last attempt
	 * and a count below 3. An unknown name is recorded as (1, now) and allowed at once.
	 */
	private boolean isRedownable(String fileName) {
		if (!StringUtils.isNotEmpty(fileName)) {
			return false;
		}
		if (reDownCountMap.containsKey(fileName)) {
			RetryCount count = reDownCountMap.get(fileName);
			boolean redownable = (count.lastTime + 5 * 1000) <= System
					.currentTimeMillis();
			redownable = redownable ? count.count < 3 : redownable;
			return redownable;
		} else {
			reDownCountMap.put(fileName, new RetryCount(1, System
					.currentTimeMillis()));
			return true;
		}
	}

	private void loadSound() {
		OnDownloadListener listener = new OnDownloadListener() {

			@Override
			public void onDownloadSuccess() {
				downloadingSet.remove(bcsname);
				displayReceiveLoading.setVisibility(View.GONE);
				displayIcon.setVisibility(View.VISIBLE);
				receiveFail.setVisibility(View.GONE);

				displayIcon
						.setImageResource(AppResources.DrawableRes.icon_play_white);
				displayIcon.setEnabled(true);
			}

			@Override
			public void onDownloadFail() {
				downloadingSet.remove(bcsname);
				displayReceiveLoading.setVisibility(View.GONE);
				displayIcon.setVisibility(View.VISIBLE);
				receiveFail.setVisibility(View.VISIBLE);
				displayIcon
						.setImageResource(AppResources.DrawableRes.voice_retry);
				// The retry drawable is shown on a disabled icon, so retries go through the
				// bubble's click listener.
				displayIcon.setEnabled(false);
			}
		};
		// The UI switches to the loading state and the name is marked as downloading before any
		// request is sent.
		displayIcon.setEnabled(false);
		displayReceiveLoading.setVisibility(View.VISIBLE);
		displayIcon.setVisibility(View.GONE);
		receiveFail.setVisibility(View.GONE);
		downloadingSet.add(bcsname);
		downloadFileFromNet(listener);
	}

	
	/**
	 * From 11 to 30 s the formula reduces to 7 dp per second plus 70. For example 11 s gives 147
	 * dp and 30 s gives 280 dp. Up to 10 s gives 140 dp, and zero, negative or longer durations
	 * give 280 dp.
	 */
	private void modifyVoiceViewWidth(int duration) {
		int width = 0;
		if (duration > 0 && duration <= 10) {
			width = MIN_VOICE_UI_LENGTH_DP;
		} else if (duration > 10 && duration <= 30) {
			width = ((MAX_VOICE_UI_LENGTH_DP - MIN_VOICE_UI_LENGTH_DP)
			/ 20 * duration - ((MAX_VOICE_UI_LENGTH_DP - MIN_VOICE_UI_LENGTH_DP)
							/ 20 * 10 - MIN_VOICE_UI_LENGTH_DP));
		} else {
			width = MAX_VOICE_UI_LENGTH_DP;
		}
		width = DensityUtil.dip2px(v.getContext(), width);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// Layout params are reset only when the pixel width changes, which avoids a needless
		// relayout on rebinding.
		if (params != null && params.width != width) {
			params.width = width;
			v.setLayoutParams(params);
		}
	}

	public void displayLeftVoice() {
		modifyVoiceViewWidth(duration);
		displayVoiceTime.setText(duration + "\"");

		voiceBg.setOnClickListener(this);
		displayIcon.setVisibility(View.VISIBLE);
		// The stop icon depends only on the helper's playing flag and a non-null current message,
		// not on which file that message names.
		boolean isPlaying = VoiceHelper.getInstance().isPlaying();
		Message message = VoiceHelper.getInstance().getCurrentMessage();
		if (isPlaying && message != null) {
			displayIcon
					.setImageResource(AppResources.DrawableRes.icon_stop_white);
		} else {
			displayIcon
					.setImageResource(AppResources.DrawableRes.icon_play_white);
		}
		// The disk-cache lookup by bcsname decides whether this bubble is ready to play or must
		// download.
		File voiceFile = ImageLoader.getInstance().getDiskCache().get(bcsname);
		if (voiceFile == null || !voiceFile.exists()) {
			loadSound();
		} else {
			displayIcon.setEnabled(true);
			displayReceiveLoading.setVisibility(View.GONE);
			receiveFail.setVisibility(View.GONE);

		}

	}

	@Override
	public List<Message> getMessageList() {
		// Returns a new empty list on each call.
		return new ArrayList<Message>();
	}

	@Override
	public void notifyPrePlay() {
		activity.onPrePlay();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.IdRes.item_voice_bg) {
			// On a cache miss the retry entry is cleared so isRedownable starts fresh; otherwise a
			// Message carrying only the file name is played, with this object as the status
			// callback.
			if (ImageLoader.getInstance().getDiskCache().get(bcsname) == null) {
				reDownCountMap.remove(bcsname);
				loadSound();
			} else {

				Message message = new Message();
				message.setBcsName(bcsname);
				VoiceHelper.getInstance().play(message, this);
			}
		} else if (id == AppResources.IdRes.chat_item_voice_left_receive_failure) {
			// A tap on the failure view reruns the full bind, including the cache check and any
			// download.
			displayLeftVoice();
		}
	}

	/**
	 * Statuses 0 and 4 only report the playing flag (true and false). Status 2 reports not playing
	 * and resets the icon. Any other status updates the icon and reports playing. Every status is
	 * then passed to notifyVoiceStatus.
	 */
	@Override
	public void onVoiceStatusChange(Message message, int status) {
		if (status == 0) {
			activity.updatePlayState(true);
		} else if (status == 4) {
			activity.updatePlayState(false);
		} else if (status == 2) {
			activity.updatePlayState(false);
			updateVoicePlayStatus(message, status);
		} else {
			updateVoicePlayStatus(message, status);
			activity.updatePlayState(true);
		}
		activity.notifyVoiceStatus(status);
	}

	/**
	 * Status 1 shows the stop icon and statuses 2 and 3 show the play icon. A null message or any
	 * other status leaves the icon as it is.
	 */
	public  void updateVoicePlayStatus(Message message, int status) {
		if (message == null) {
		} else {
			if (1 == status) {
				displayIcon
						.setImageResource(AppResources.DrawableRes.icon_stop_white);
			} else if (2 == status) {

				displayIcon
						.setImageResource(AppResources.DrawableRes.icon_play_white);
			} else if (3 == status) {

				displayIcon
						.setImageResource(AppResources.DrawableRes.icon_play_white);
			}
		}
	}
}
