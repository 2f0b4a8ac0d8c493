/*
 * Builds the settings screen and sends every row click through one onClick switch keyed on view
 * id. createContentView binds seven checkable rows, a protocol row and an accept switch, wires
 * their listeners, seeds the switch and then calls refreshToggles. After that, each toggle click
 * logs the event, inverts its BUPreference flag and calls refreshToggles again. The preference
 * store reached through BUApplication holds the state; the check marks only copy it. The protocol
 * row just launches an ACTION_VIEW intent, and the accept switch is saved by
 * SwitchPreferenceListener.
 */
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
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.SwitchButtonX;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

/**
 * Settings page. Each row mirrors one flag held in BUPreference, and clicking a row flips that
 * stored flag rather than the view's own check state.
 */
public class SettingFragment extends BUFragment implements View.OnClickListener {
	/**
	 * Rows for the push audio, push shake and night-refused flags. They are null until
	 * createContentView binds them, which is why refreshToggles checks each one.
	 */
	private CheckedTextView receiveAudioToggle;
	private CheckedTextView receiveShakeToggle;
	private CheckedTextView nightRefusedToggle;
	private CheckedTextView pressAudioToggle;
	private CheckedTextView pressShakeToggle;
	private CheckedTextView lockScreenToggle;
	private CheckedTextView wifiDownloadToggle;

	/**
	 * Row that opens the protocol page. It has no stored flag, so refreshToggles leaves it alone.
	 */
	private View protocolView;
	/**
	 * Switch for the getMtjAccept flag. Unlike the CheckedTextView rows it is not in
	 * refreshToggles: it is set once in createContentView and then saved by its change listener.
	 */
	private SwitchButtonX protocolAcceptSwitch;

	/**
	 * Re-reads every flag from BUPreference, so the checkmarks always show stored values. Each
	 * view is null-checked, so calling this before createContentView has bound them does nothing.
	 */
	private void refreshToggles() {
		if (receiveAudioToggle != null) {
			receiveAudioToggle.setChecked(BUApplication.getPreference().getPushAudio());
		}
		if (receiveShakeToggle != null) {
			receiveShakeToggle.setChecked(BUApplication.getPreference().getPushShake());
		}
		if (nightRefusedToggle != null) {
			nightRefusedToggle.setChecked(BUApplication.getPreference().getPushNightRefused());
		}

		if (pressAudioToggle != null) {
			pressAudioToggle.setChecked(BUApplication.getPreference().getKeyPressAudio());
		}
		if (pressShakeToggle != null) {
			pressShakeToggle.setChecked(BUApplication.getPreference().getKeyPressShake());
		}

		if (lockScreenToggle != null) {
			lockScreenToggle.setChecked(BUApplication.getPreference().getHomeLockScrNotice());
		}

		if (wifiDownloadToggle != null) {
			wifiDownloadToggle.setChecked(BUApplication.getPreference().getWifiDownloadApk());
		}

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the view is returned unattached for the host to add.
		View v = inflater.inflate(R.layout.setting_fragment, container, false);

		// The casts assume these ids are CheckedTextViews in setting_fragment; a different widget
		// type there throws ClassCastException when the page opens.
		receiveAudioToggle = (CheckedTextView) v.findViewById(R.id.msg_receive_audio);
		receiveShakeToggle = (CheckedTextView) v.findViewById(R.id.msg_receive_shake);
		nightRefusedToggle = (CheckedTextView) v.findViewById(R.id.msg_receive_night_refused);
		pressAudioToggle = (CheckedTextView) v.findViewById(R.id.key_press_audio);
		pressShakeToggle = (CheckedTextView) v.findViewById(R.id.key_press_shake);
		lockScreenToggle = (CheckedTextView) v.findViewById(R.id.home_lockscr);
		wifiDownloadToggle = (CheckedTextView) v.findViewById(R.id.back_download_wifi);

		protocolView = v.findViewById(R.id.mtj_protocol);
		protocolAcceptSwitch = (SwitchButtonX) v.findViewById(R.id.mtj_protocol_accept);

		// All rows share this fragment as their listener, so onClick tells them apart by view id.
		// A new row needs both a listener here and a case there.
		receiveAudioToggle.setOnClickListener(this);
		receiveShakeToggle.setOnClickListener(this);
		nightRefusedToggle.setOnClickListener(this);
		pressAudioToggle.setOnClickListener(this);
		pressShakeToggle.setOnClickListener(this);
		lockScreenToggle.setOnClickListener(this);
		wifiDownloadToggle.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		// The switch gets its stored value before the change listener is attached, so this initial
		// setChecked never reaches SwitchPreferenceListener.
		protocolAcceptSwitch.setChecked(BUApplication.getPreference().getMtjAccept());
		protocolAcceptSwitch.setOnChangedListener(SwitchPreferenceListener.INSTANCE);

		// Runs after every toggle is bound, so no null check skips a row and each row starts from
		// its stored flag.
		refreshToggles();

		return v;
	}

	@Override
	public TitleBarModel getSource() {
		// The title bar is inflated from the shared common_detail_titlebar layout with no parent.
		// Both right-side controls are hidden, which leaves the title and a back button.
		View v = this.getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		((TextView) v.findViewById(R.id.title_name)).setText(R.string.mine_setting);
		v.findViewById(R.id.right_button).setVisibility(View.GONE);
		v.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));
		TitleBarModel.Builder tb = new TitleBarModel.Builder();
		tb.setCustomView(v);
		return tb.build();
	}

	@Override
	protected String getPageName() {
		// Uses the same string resource as the title bar text.
		return this.getResources().getString(R.string.mine_setting);
	}

	@Override
	protected String getPageTag() {
		// Same prefix as the ActionLogManager keys in onClick, for example
		// page_setting/push_audio.
		return "page_setting";
	}

	@Override
	public void onClick(View v) {
		// Every toggle case runs in the same order: log the click to StatHelper2 and
		// ActionLogManager, invert the stored flag, then refreshToggles. The event names are
		// reporting keys. The night and lock screen rows use "push_night" and "push_lockscreen",
		// which differ from their view ids.
		switch (v.getId()) {
		case R.id.msg_receive_audio:
			// StatHelper2 gets one event id shared by the whole screen plus a label string per
			// row, so the label tells the rows apart.
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_push_audio_name));
			ActionLogManager.getInstance().logActionValue("page_setting/push_audio", 1, 0.0);
			// Read, invert, write: a stored true becomes false, and refreshToggles then clears the
			// checkmark. The stored value decides the new state, so a view that drifted out of
			// sync is corrected rather than copied into storage.
			BUApplication.getPreference()
					.setPushAudio(!(BUApplication.getPreference().getPushAudio()));
			refreshToggles();
			break;
		case R.id.msg_receive_shake:
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_push_shake_name));
			ActionLogManager.getInstance().logActionValue("page_setting/push_shake", 1, 0.0);
			BUApplication.getPreference()
					.setPushShake(!(BUApplication.getPreference().getPushShake()));
			refreshToggles();
			break;
		case R.id.key_press_audio:
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_press_audio_name));
			ActionLogManager.getInstance().logActionValue("page_setting/press_audio", 1, 0.0);
			BUApplication.getPreference()
					.setKeyPressAudio(!(BUApplication.getPreference().getKeyPressAudio()));
			refreshToggles();
			break;
		case R.id.key_press_shake:
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_press_shake_name));
			ActionLogManager.getInstance().logActionValue("page_setting/press_shake", 1, 0.0);
			BUApplication.getPreference()
					.setKeyPressShake(!(BUApplication.getPreference().getKeyPressShake()));
			refreshToggles();
			break;
		case R.id.msg_receive_night_refused:
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_push_refuse_name));
			ActionLogManager.getInstance().logActionValue("page_setting/push_night", 1, 0.0);
			BUApplication.getPreference()
					.setPushNightRefused(!(BUApplication.getPreference().getPushNightRefused()));
			refreshToggles();
			break;
		case R.id.home_lockscr:
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_lock_screen_name));
			ActionLogManager.getInstance().logActionValue("page_setting/push_lockscreen", 1, 0.0);

			BUApplication.getPreference()
					.setHomeLockScrNotice(!(BUApplication.getPreference().getHomeLockScrNotice()));
			refreshToggles();

			break;
		case R.id.back_download_wifi:
			StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.setting_fragment_all_id),
					getString(R.string.setting_fragment_wifi_download_apk_name));
			ActionLogManager.getInstance().logActionValue("page_setting/wifi_download_apk", 1, 0.0);

			BUApplication.getPreference()
					.setWifiDownloadApk(!(BUApplication.getPreference().getWifiDownloadApk()));
			refreshToggles();
			break;
		case R.id.mtj_protocol:
			String url = "bnm://dealdetail?asset_url=file:///android_asset/mtj_protocol.html&shareTitle="
					+ getString(R.string.mtj_protocol_title);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The activity that resolves the bnm scheme handles it; if none does, startActivity
			// throws ActivityNotFoundException.
			startActivity(intent);
			break;
		}

	}
}
