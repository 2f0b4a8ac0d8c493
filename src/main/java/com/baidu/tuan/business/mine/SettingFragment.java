package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ClickStats;
import com.baidu.tuan.business.common.util.StatisticsTracker;
import com.baidu.tuan.business.view.SwitchButtonX;
import com.baidu.tuan.business.view.TitleBar;
import com.nuomi.merchant.R;

/**
 * Settings page. Each row mirrors one flag held by BUApplication, and clicking a row flips that
 * stored flag rather than the view's own check state.
 */
public class SettingFragment extends BUFragment implements View.OnClickListener {
	private CheckedTextView receiveAudioToggle;
	private CheckedTextView receiveShakeToggle;
	private CheckedTextView nightRefusedToggle;
	private CheckedTextView pressAudioToggle;
	private CheckedTextView pressShakeToggle;
	private CheckedTextView lockScreenToggle;
	private CheckedTextView wifiDownloadToggle;

	private View protocolView;
	private SwitchButtonX protocolAcceptSwitch;

	/**
	 * Re-reads every flag from BUApplication, so the checkmarks always show stored values. Each
	 * view is null-checked, so calling this before createContentView has bound them does nothing.
	 */
	private void refreshToggles() {
		if (receiveAudioToggle != null) {
			receiveAudioToggle.setChecked(BUApplication.getInstance().isMsgReceiveAudioEnabled());
		}
		if (receiveShakeToggle != null) {
			receiveShakeToggle.setChecked(BUApplication.getInstance().isMsgReceiveShakeEnabled());
		}
		if (nightRefusedToggle != null) {
			nightRefusedToggle.setChecked(BUApplication.getInstance().isNightRefuseEnabled());
		}

		if (pressAudioToggle != null) {
			pressAudioToggle.setChecked(BUApplication.getInstance().isKeyPressAudioEnabled());
		}
		if (pressShakeToggle != null) {
			pressShakeToggle.setChecked(BUApplication.getInstance().isKeyPressShakeEnabled());
		}

		if (lockScreenToggle != null) {
			lockScreenToggle.setChecked(BUApplication.getInstance().isLockScreenEnabled());
		}

		if (wifiDownloadToggle != null) {
			wifiDownloadToggle.setChecked(BUApplication.getInstance().isWifiDownloadEnabled());
		}

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting_fragment, container, false);

		receiveAudioToggle = (CheckedTextView) v.findViewById(R.id.msg_receive_audio);
		receiveShakeToggle = (CheckedTextView) v.findViewById(R.id.msg_receive_shake);
		nightRefusedToggle = (CheckedTextView) v.findViewById(R.id.msg_receive_night_refused);
		pressAudioToggle = (CheckedTextView) v.findViewById(R.id.key_press_audio);
		pressShakeToggle = (CheckedTextView) v.findViewById(R.id.key_press_shake);
		lockScreenToggle = (CheckedTextView) v.findViewById(R.id.home_lockscr);
		wifiDownloadToggle = (CheckedTextView) v.findViewById(R.id.back_download_wifi);

		protocolView = v.findViewById(R.id.mtj_protocol);
		protocolAcceptSwitch = (SwitchButtonX) v.findViewById(R.id.mtj_protocol_accept);

		receiveAudioToggle.setOnClickListener(this);
		receiveShakeToggle.setOnClickListener(this);
		nightRefusedToggle.setOnClickListener(this);
		pressAudioToggle.setOnClickListener(this);
		pressShakeToggle.setOnClickListener(this);
		lockScreenToggle.setOnClickListener(this);
		wifiDownloadToggle.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		// The switch gets its stored value before the change listener is attached, so this initial
		// setChecked never reaches ProtocolSwitchListener.
		protocolAcceptSwitch.setChecked(BUApplication.getInstance().isMtjProtocolAccepted());
		protocolAcceptSwitch.setOnChangedListener(new ProtocolSwitchListener(this));

		// Must run after the lookups above. Otherwise the null checks skip every toggle and all
		// rows stay unchecked.
		refreshToggles();

		return v;
	}

	@Override
	public TitleBar createTitleBar() {
		// Inflated with no parent because the view is handed to TitleBarBuilder. Only the left
		// back button stays visible.
		View v = this.getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		((TextView) v.findViewById(R.id.title_name)).setText(R.string.mine_setting);
		v.findViewById(R.id.right_button).setVisibility(View.GONE);
		v.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.left_button)).setOnClickListener(new SettingBackListener(this));
		TitleBar.TitleBarBuilder tb = new TitleBar.TitleBarBuilder();
		tb.setView(v);
		return tb.build();
	}

	@Override
	protected String getTitle() {
		return this.getResources().getString(R.string.mine_setting);
	}

	@Override
	protected String getPageName() {
		// Matches the "page_setting/" prefix of the trackEvent names used in onClick.
		return "page_setting";
	}

	@Override
	public void onClick(View v) {
		// Every toggle case runs in the same order: log the click to ClickStats and
		// StatisticsTracker, invert the stored flag, then refreshToggles. The event names are
		// reporting keys. The night and lock screen rows use "push_night" and "push_lockscreen",
		// which differ from their view ids.
		switch (v.getId()) {
		case R.id.msg_receive_audio:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_push_audio_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/push_audio", 1, 0.0);
			BUApplication.getInstance()
					.setMsgReceiveAudioEnabled(!(BUApplication.getInstance().isMsgReceiveAudioEnabled()));
			refreshToggles();
			break;
		case R.id.msg_receive_shake:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_push_shake_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/push_shake", 1, 0.0);
			BUApplication.getInstance()
					.setMsgReceiveShakeEnabled(!(BUApplication.getInstance().isMsgReceiveShakeEnabled()));
			refreshToggles();
			break;
		case R.id.key_press_audio:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_press_audio_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/press_audio", 1, 0.0);
			BUApplication.getInstance()
					.setKeyPressAudioEnabled(!(BUApplication.getInstance().isKeyPressAudioEnabled()));
			refreshToggles();
			break;
		case R.id.key_press_shake:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_press_shake_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/press_shake", 1, 0.0);
			BUApplication.getInstance()
					.setKeyPressShakeEnabled(!(BUApplication.getInstance().isKeyPressShakeEnabled()));
			refreshToggles();
			break;
		case R.id.msg_receive_night_refused:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_push_refuse_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/push_night", 1, 0.0);
			BUApplication.getInstance()
					.setNightRefuseEnabled(!(BUApplication.getInstance().isNightRefuseEnabled()));
			refreshToggles();
			break;
		case R.id.home_lockscr:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_lock_screen_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/push_lockscreen", 1, 0.0);

			BUApplication.getInstance()
					.setLockScreenEnabled(!(BUApplication.getInstance().isLockScreenEnabled()));
			refreshToggles();

			break;
		case R.id.back_download_wifi:
			ClickStats.onEvent(BUApplication.getAppContext(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_wifi_download_apk_name));
			StatisticsTracker.getInstance().trackEvent("page_setting/wifi_download_apk", 1, 0.0);

			BUApplication.getInstance()
					.setWifiDownloadEnabled(!(BUApplication.getInstance().isWifiDownloadEnabled()));
			refreshToggles();
			break;
		case R.id.mtj_protocol:
			// Opens the bundled mtj_protocol.html through the bnm scheme, with the localized title
			// as shareTitle. startActivity throws ActivityNotFoundException if no activity handles
			// this URI.
			String url = "bnm://dealdetail?asset_url=file:///android_asset/mtj_protocol.html&shareTitle="
					+ getString(R.string.mtj_protocol_title);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			break;
		}

	}
}
