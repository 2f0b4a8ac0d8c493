/*
 * Stores the app's settings, login session, cached server values and UI flags as separate keys in
 * the default SharedPreferences, mostly through getter and setter pairs. Many keys are prefixed
 * with the stored login user id. The same accessor therefore reads a different entry for each
 * signed-in account, and uses the bare key when nobody is signed in. saveLoginInfo writes the
 * session fields that isLogin checks. clearLoginInfo removes them and resets a set of
 * account-related global flags. Cached update metadata is stored field by field and compared with
 * the running version name to decide whether an update is offered.
 */
package com.baidu.tuan.business.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.LocationManager;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.mine.model.UpdateResponse.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the preferences handle, so instances can be created wherever a context is
 * at hand and all of them read the same stored values.
 */
public final class BUPreference {

	/**
	 * Every accessor goes through this one handle. Writes ending in commit() block until the value
	 * is on disk; those ending in apply() update memory at once and write to disk in the
	 * background.
	 */
	private SharedPreferences preferences;

	public BUPreference(Context context) {
		// The default preferences file belongs to the whole application package, so instances
		// built from different contexts of the app share one set of values.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public long getLastInstallTipTime() {
		// Reads 0 when no tip time has ever been stored.
		return preferences.getLong("LAST_INSTALL_TIP_TIME", 0);
	}

	public void setLastInstallTipTime(long lastTipTime) {
		preferences.edit().putLong("LAST_INSTALL_TIP_TIME", lastTipTime).commit();
	}

	public long getLastDeviceInfoTime() {
		return preferences.getLong("LAST_DEVICE_INFO_TIME", 0);
	}

	public void setLastDeviceInfoTime(long lastTime) {
		preferences.edit().putLong("LAST_DEVICE_INFO_TIME", lastTime).commit();
	}

	// 设备信息推送错误次数
	public int getDeviceInfoPushErrorTimes() {
		// Counter kept by callers through the setter below; reads 0 until first written.
		return preferences.getInt("DEVICE_INFO_PUSH_ERROR_TIMES", 0);
	}

	public void setDeviceInfoPushErrorTimes(int times) {
		preferences.edit().putInt("DEVICE_INFO_PUSH_ERROR_TIMES", times).commit();
	}

	// 上次显示绑定手机提示的时间（按用户区分）
	public long getLastShowBindPhoneTime() {
		// The key is the user id followed by the suffix: user "123" reads
		// "123LAST_SHOW_BIND_PHONE_TIME". With no user stored, the prefix is empty and the bare
		// suffix is used.
		return preferences.getLong(getLoginUserId() + "LAST_SHOW_BIND_PHONE_TIME", 0);
	}

	public void setLastShowBindPhoneTime(long lastShowBindPhoneTime) {
		preferences.edit().putLong(getLoginUserId() + "LAST_SHOW_BIND_PHONE_TIME", lastShowBindPhoneTime).commit();
	}

	public boolean isNewFinanceAllshop() {
		return preferences.getBoolean("NEW_FINANCE_IS_ALLSHOP", false);
	}

	public void setNewFinanceIsAllshop(boolean isAllshop) {
		preferences.edit().putBoolean("NEW_FINANCE_IS_ALLSHOP", isAllshop).commit();
	}

	// 红点是否已点击
	public boolean isRedDotClicked(int index) {
		// The index is appended to the key, so index 3 uses "RED_DOT_CLICKED3". Each index is
		// tracked on its own and reads false until marked.
		return preferences.getBoolean("RED_DOT_CLICKED" + index, false);
	}

	// 标记红点已点击
	public void markRedDotClicked(int index) {
		// Only ever writes true; nothing in this class turns a marked red dot back off.
		preferences.edit().putBoolean("RED_DOT_CLICKED" + index, true).commit();
	}

	public boolean hasNewFinanceOpenProtocol() {
		// Per-user flag that reads false for a user who has no entry yet.
		return preferences.getBoolean(getLoginUserId() + "NEW_FINANCE_HAS_OPEN_PROTOCOL", false);
	}

	public void setNewFinanceHasOpenProtocol(boolean hasOpen) {
		preferences.edit().putBoolean(getLoginUserId() + "NEW_FINANCE_HAS_OPEN_PROTOCOL", hasOpen).commit();
	}

	public boolean isNewFinanceWithdrawTip() {
		return preferences.getBoolean(getLoginUserId() + "NEW_FINANCE_WITHDRAW_TIP", false);
	}

	public void setNewFinanceWithdrawTip(boolean isTip) {
		// Written with apply(), so getters see the new value immediately while the disk write
		// finishes later.
		preferences.edit().putBoolean(getLoginUserId() + "NEW_FINANCE_WITHDRAW_TIP", isTip).apply();
	}

	// 可提现，或提现Tab红点未标记时返回true
	public boolean canShowWithdrawTab() {
		// Combines a global flag with a per-user one. Example: withdrawal not allowed and the red
		// tip flag set gives false; every other combination gives true.
		return getTabFinanceCanWithdraw() || !isNewFinanceWithdrawTabRedTip();
	}

	// 是否显示新提现流程：气泡
	public boolean isNewFinanceWithdrawTabPopTip() {
		return preferences.getBoolean(getLoginUserId() + "NEW_FINANCE_WITHDRAW_TAB_POP_TIP", false);
	}

	public void setNewFinanceWithdrawTabPopTip(boolean isShow) {
		preferences.edit().putBoolean(getLoginUserId() + "NEW_FINANCE_WITHDRAW_TAB_POP_TIP", isShow).apply();
	}

	// 是否显示新提现流程：红点
	public boolean isNewFinanceWithdrawTabRedTip() {
		return preferences.getBoolean(getLoginUserId() + "NEW_FINANCE_WITHDRAW_TAB_RED_TIP", false);
	}

	public void setNewFinanceWithdrawTabRedTip(boolean isShow) {
		preferences.edit().putBoolean(getLoginUserId() + "NEW_FINANCE_WITHDRAW_TAB_RED_TIP", isShow).apply();
	}

	// 消息类型上一次的时间（按用户区分）
	public long getMessageTypeLastTime() {
		// Unlike the other timestamps here, the fallback for a user with no stored value is this
		// fixed non-zero number rather than 0.
		return preferences.getLong(getLoginUserId() + "MESSAGE_TYPE_LAST_TIME", Long.parseLong("1467216000000"));
	}

	public void setMessageTypeLastTime(long lastTime) {
		preferences.edit().putLong(getLoginUserId() + "MESSAGE_TYPE_LAST_TIME", lastTime).commit();
	}

	// 上次广告弹窗的时间
	public long getLastAdShowTime() {
		return preferences.getLong("LAST_AD_SHOW_TIME", 0);
	}

	public void setLastAdShowTime(long lastAdShowTime) {
		// The three ad-popup values are written with apply(), so the in-memory values change
		// immediately even before they reach disk.
		preferences.edit().putLong("LAST_AD_SHOW_TIME", lastAdShowTime).apply();
	}

	// 每天第一次广告弹窗的时间
	public long getDayAdShowFirstTime() {
		return preferences.getLong("DAY_AD_SHOW_FIRST_TIME", 0);
	}

	public void setDayAdShowFirstTime(long showDay) {
		preferences.edit().putLong("DAY_AD_SHOW_FIRST_TIME", showDay).apply();
	}

	// 每天广告弹窗的次数
	public int getDayAdShowFrequency() {
		return preferences.getInt("DAY_AD_SHOW_FREQUENCY", 0);
	}

	public void setDayAdShowFrequency(int dayShowTime) {
		preferences.edit().putInt("DAY_AD_SHOW_FREQUENCY", dayShowTime).apply();
	}

	// 第一个分店id
	public long getFirstBranchInfoId() {
		return preferences.getLong("FIRST_BRANCH_INFO_ID", 0);
	}

	// 第一个分店name
	public String getFirstBranchInfoName() {
		return preferences.getString("FIRST_BRANCH_INFO_NAME", "");
	}

	/**
	 * A null item clears both stored entries instead of writing nulls. Otherwise the id and the
	 * name are committed as two separate writes.
	 */
	public void setFirstBranchInfo(BranchResponse.BranchItem branchInfo) {
		if (branchInfo == null) {
			clearFirstBranchInfo();
		} else {
			preferences.edit().putLong("FIRST_BRANCH_INFO_ID", branchInfo.id).commit();
			preferences.edit().putString("FIRST_BRANCH_INFO_NAME", branchInfo.name).commit();
		}
	}

	/**
	 * Both removals fall back to the getters' defaults afterwards: id 0 and name "".
	 */
	public void clearFirstBranchInfo() {
		preferences.edit().remove("FIRST_BRANCH_INFO_ID").commit();
		preferences.edit().remove("FIRST_BRANCH_INFO_NAME").commit();
	}

	// 是否单分店（缺省false）
	public boolean isSingleBranch() {
		return preferences.getBoolean("IS_SINGLE_BRANCH", false);
	}

	public void setSingleBranch(boolean isSingleBranch) {
		// Reset to false by clearLoginInfo along with the other account-related branch data.
		preferences.edit().putBoolean("IS_SINGLE_BRANCH", isSingleBranch).commit();

	}

	public int getSchemeLogLevel() {
		return preferences.getInt("SCHEME_LOG_LEVEL", 0);
	}

	public void setSchemeLogLevel(int logLevel) {
		preferences.edit().putInt("SCHEME_LOG_LEVEL", logLevel).commit();
	}

	public long getBranchBizId() {
		return preferences.getLong("BRANCH_BIZ_ID", 0);
	}

	public String getBranchBizName() {
		return preferences.getString("BRANCH_BIZ_NAME", "");
	}

	/**
	 * Same null handling as setFirstBranchInfo, but for the BRANCH_BIZ pair.
	 */
	public void setBranchBiz(BranchResponse.BranchItem branchInfo) {
		if (branchInfo == null) {
			clearBranchBiz();
		} else {
			preferences.edit().putLong("BRANCH_BIZ_ID", branchInfo.id).commit();
			preferences.edit().putString("BRANCH_BIZ_NAME", branchInfo.name).commit();
		}
	}

	/**
	 * Updates only the id; the stored name is left as it was.
	 */
	public void setBranchBizId(long id) {
		preferences.edit().putLong("BRANCH_BIZ_ID", id).commit();
	}

	public void clearBranchBiz() {
		preferences.edit().remove("BRANCH_BIZ_ID").commit();
		preferences.edit().remove("BRANCH_BIZ_NAME").commit();

	}

	public String getLoginUsername() {
		return preferences.getString("LOGIN_USERNAME", "");
	}

	/**
	 * Serves as the prefix for every per-user key in this class; reads "" when no session is
	 * stored.
	 */
	public String getLoginUserId() {
		return preferences.getString("LOGIN_USERID", "");
	}

	public int getLoginIsMaster() {
		// -1 marks "not stored", and isLogin treats that as logged out.
		return preferences.getInt("LOGIN_ISMASTER", -1);
	}

	public String getLoginTicket() {
		return preferences.getString("LOGIN_TICKET", "");
	}

	// 用户名、用户id、ticket均不为空且isMaster不小于0时视为已登录
	public boolean isLogin() {
		String username = getLoginUsername();
		String userId = getLoginUserId();
		int isMaster = getLoginIsMaster();
		String ticket = getLoginTicket();
		// Example: after clearLoginInfo the strings read "" and isMaster reads -1, so this returns
		// false. A stored isMaster of 0 still counts as logged in.
		return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(userId) && isMaster >= 0;
	}

	public String getLoginInputUsername() {
		return preferences.getString("LOGIN_INPUT_USERNAME", "");
	}

	public void setLoginInputUsername(String username) {
		// Remembered login form input, kept separately from the session fields and removed by
		// clearLoginInfo.
		preferences.edit().putString("LOGIN_INPUT_USERNAME", username).commit();
	}

	public String getLoginInputPassword() {
		return preferences.getString("LOGIN_INPUT_PASSWORD", "");
	}

	public void setLoginInputPassword(String password) {
		preferences.edit().putString("LOGIN_INPUT_PASSWORD", password).commit();
	}

	/**
	 * Expects response.res to be present whenever response is. Each field is committed separately
	 * rather than in one editor. The remembered input username and password are not touched here.
	 */
	public void saveLoginInfo(LoginResponse2 response) {
		if (response != null) {
			preferences.edit().putString("LOGIN_USERNAME", response.res.userName).commit();
			preferences.edit().putString("LOGIN_USERID", response.res.userId).commit();
			preferences.edit().putInt("LOGIN_ISMASTER", response.res.isMaster).commit();
			preferences.edit().putString("LOGIN_TICKET", response.res.ticket).commit();
			preferences.edit().putString("LOGIN_PHONE", response.res.phone).commit();
		}
	}

	/**
	 * Removes the session keys and the remembered input credentials, then resets global account
	 * flags. Keys prefixed with a user id are not removed. Because LOGIN_USERID is gone first,
	 * later per-user reads fall back to the empty-prefix entries.
	 */
	public void clearLoginInfo() {
		preferences.edit().remove("LOGIN_USERNAME").commit();
		preferences.edit().remove("LOGIN_USERID").commit();
		preferences.edit().remove("LOGIN_ISMASTER").commit();
		preferences.edit().remove("LOGIN_TICKET").commit();
		preferences.edit().remove("LOGIN_INPUT_USERNAME").commit();
		preferences.edit().remove("LOGIN_INPUT_PASSWORD").commit();
		preferences.edit().remove("LOGIN_PHONE").commit();

		// 清除账户相关的分店信息
		clearBranchBiz();
		clearFirstBranchInfo();
		setSingleBranch(false);
		setStoreCardOpened(false);
		setHasMemberCard(false);

		// 清除账户相关的财务信息
		setFinanceBindPhone("");
		setTabFinanceCanWithdraw(false);
		setNewFinanceIsAllshop(false);

		// Global flags, not per-user, so they must be reset here or the next account would inherit
		// them.
		setHasNewMission(false);
		setHasKtv(false);

		// 清除新账户状态
		setIsNewAccount(false);

		// 清除是否推送绑定成功的状态
		setPushBindingSucc(false);

		// 清除保存的码
		clearSavedCodes();
	}

	/**
	 * A null argument removes every cached update key, so getLastUpdateInfo returns null
	 * afterwards. Otherwise all seven fields are stored.
	 */
	public void saveUpdateInfo(UpdateInfo info) {
		if (info != null) {
			preferences.edit().putString("LAST_UPDATE_VERSION", info.version).commit();
			preferences.edit().putString("LAST_UPDATE_URL", info.downloadUrl).commit();
			preferences.edit().putString("LAST_UPDATE_MSG", info.message).commit();
			preferences.edit().putLong("LAST_UPDATE_FILE_SIZE", info.fileSize).commit();
			preferences.edit().putString("LAST_UPDATE_MD5", info.md5Sum).commit();
			preferences.edit().putInt("LAST_UPDATE_FORCE", info.force).commit();

			preferences.edit().putInt("LAST_HASNEW", info.hasnew).commit();
		} else {
			preferences.edit().remove("LAST_UPDATE_VERSION").commit();
			preferences.edit().remove("LAST_UPDATE_URL").commit();
			preferences.edit().remove("LAST_UPDATE_MSG").commit();
			preferences.edit().remove("LAST_UPDATE_FILE_SIZE").commit();
			preferences.edit().remove("LAST_UPDATE_MD5").commit();
			preferences.edit().remove("LAST_UPDATE_FORCE").commit();

			preferences.edit().remove("LAST_HASNEW").commit();
		}
	}

	public LocationManager.LocationInfo getNuomiLocation() {
		String locStr = preferences.getString("NUOMI_LOCATION", "");
		// The location is kept as one JSON string, serialized by setNuomiLocation through the
		// matching toJson2 and rebuilt on each read.
		return CommonUtils.fromJson2(LocationManager.LocationInfo.class, locStr);
	}

	public void setNuomiLocation(LocationManager.LocationInfo nuomiLocation) {
		preferences.edit().putString("NUOMI_LOCATION", CommonUtils.toJson2(nuomiLocation)).commit();
	}

	public int getCurVersionCode() {
		return preferences.getInt("CUR_VERSION_CODE", 0);
	}

	public void setCurVersionCode(int versionCode) {
		preferences.edit().putInt("CUR_VERSION_CODE", versionCode).commit();
	}

	public float getDeviceDensity() {
		// 0 until the density is first stored; getDensityDpi inherits that 0.
		return preferences.getFloat("DEVICE_DENSITY", 0);
	}

	public void setDeviceDensity(float density) {
		preferences.edit().putFloat("DEVICE_DENSITY", density).commit();
	}

	public int getDeviceWidth() {
		return preferences.getInt("DEVICE_WIDTH", 0);
	}

	public void setDeviceWidth(int deviceWidth) {
		preferences.edit().putInt("DEVICE_WIDTH", deviceWidth).commit();
	}

	public int getDeviceHeight() {
		return preferences.getInt("DEVICE_HEIGHT", 0);
	}

	public void setDeviceHeight(int deviceHeight) {
		preferences.edit().putInt("DEVICE_HEIGHT", deviceHeight).commit();
	}

	public String getDeviceCuid() {
		return preferences.getString("DEVICE_CUID", "");
	}

	public void setDeviceCuid(String deviceCuid) {
		preferences.edit().putString("DEVICE_CUID", deviceCuid).commit();
	}

	public String getLastUpdateVersion() {
		// Returns null when no update is cached, unlike most string getters here, which fall back
		// to "".
		return preferences.getString("LAST_UPDATE_VERSION", null);
	}

	public UpdateInfo getLastUpdateInfo() {
		String updateVer = preferences.getString("LAST_UPDATE_VERSION", null);
		UpdateInfo updateInfo = null;
		// The version string marks presence. If it is missing or empty, no other field is read and
		// null is returned, even if other update keys remain.
		if (!TextUtils.isEmpty(updateVer)) {
			updateInfo = new UpdateInfo();
			updateInfo.version = updateVer;
			updateInfo.hasnew = preferences.getInt("LAST_HASNEW", 0);
			updateInfo.downloadUrl = preferences.getString("LAST_UPDATE_URL", null);
			updateInfo.message = preferences.getString("LAST_UPDATE_MSG", null);
			updateInfo.fileSize = preferences.getLong("LAST_UPDATE_FILE_SIZE", 0);
			updateInfo.md5Sum = preferences.getString("LAST_UPDATE_MD5", null);
			updateInfo.force = preferences.getInt("LAST_UPDATE_FORCE", 0);
		}
		return updateInfo;
	}

	public boolean isUpdateAvailable() {
		boolean isAvailable = false;
		// When UPDATE_ENABLED is false, the cached version is never examined and the result stays
		// false.
		if (isUpdateEnabled()) {
			String updateVer = preferences.getString("LAST_UPDATE_VERSION", null);
			String curVer = AppUtils.getVersionName();
			// Example: cached "2.10" against running "2.9" compares 10 with 9 and returns 1, so an
			// update is offered. A missing cached version compares as all zeros and can never be
			// greater.
			if (compareVersion(updateVer, curVer) > 0) {
				isAvailable = true;
			}
		}

		return isAvailable;
	}

	// 逐段比较版本号，缺少的段按0计
	private int compareVersion(String v1, String v2) {
		String[] a = TextUtils.isEmpty(v1) ? new String[0] : v1.split("\\.");
		String[] b = TextUtils.isEmpty(v2) ? new String[0] : v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parseVersionNumber(a[i]) : 0;
			int y = i < b.length ? parseVersionNumber(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	// 解析版本号，各段依次按十进制累加，无法解析的段按0计
	private int parseVersionNumber(String verStr) {
		int res = 0;

		if (!TextUtils.isEmpty(verStr)) {
			String[] verNumbers = verStr.split("\\.");
			if (verNumbers != null && verNumbers.length > 0) {
				for (int i = 0; i < verNumbers.length; i++) {
					int verNum = 0;
					try {
						verNum = Integer.parseInt(verNumbers[i]);
					} catch (Exception e) {
						// A non-numeric part counts as 0, so "3.beta" compares equal to "3.0".
						verNum = 0;
						e.printStackTrace();
					}

					res = res * 10 + verNum;
				}
			}
		}

		return res;
	}

	public long getLastSendTime() {
		return preferences.getLong("LAST_SEND_TIME", 0);
	}

	public void setLastSendTime(long lastTime) {
		preferences.edit().putLong("LAST_SEND_TIME", lastTime).commit();
	}

	public void setLastUpdateTime(long lastTime) {
		preferences.edit().putLong("LAST_UPDATE_TIME", lastTime).commit();
	}

	public long getLastUpdateTipTime() {
		return preferences.getLong("LAST_UPDATE_TIP_TIME", 0);
	}

	public void setLastUpdateTipTime(long lastTime) {
		preferences.edit().putLong("LAST_UPDATE_TIP_TIME", lastTime).commit();
	}

	public String getLoginPhone() {
		return preferences.getString("LOGIN_PHONE", "");
	}

	public void setLoginPhone(String phone) {
		// The commit is synchronous and finishes before the broadcast, so receivers that read
		// getLoginPhone already see the new number.
		preferences.edit().putString("LOGIN_PHONE", phone).commit();

		BUApplication.getInstance2().broadcastPhoneChanged(phone);
	}

	/**
	 * 是否命中AI小流量（按用户区分）
	 */
	private boolean getHitSmallFlowAi() {
		return preferences.getBoolean(getLoginUserId() + "HIT_SMALL_FLOW_AI", false);
	}

	/**
	 * 保存AI小流量命中的状态
	 */
	public void setHitSmallFlowAi(boolean isHitSmallFlowAi) {
		// Stores the live flag for the current user; isHitSmallFlowAiCurSession does not change
		// until the next snapshot.
		preferences.edit().putBoolean(getLoginUserId() + "HIT_SMALL_FLOW_AI", isHitSmallFlowAi).commit();
	}

	/**
	 * 将当前的命中状态保存为本次会话的命中状态
	 */
	public void saveHitSmallFlowAiCurSession() {
		// Copies the live flag into a separate session key. Later calls to setHitSmallFlowAi do
		// not affect isHitSmallFlowAiCurSession until this runs again.
		boolean isHitSmallFlowAi = getHitSmallFlowAi();
		preferences.edit().putBoolean(getLoginUserId() + "HIT_SMALL_FLOW_AI_CUR_SESSION", isHitSmallFlowAi).commit();
	}

	/**
	 * 本次会话是否命中AI小流量
	 */
	public boolean isHitSmallFlowAiCurSession() {
		return preferences.getBoolean(getLoginUserId() + "HIT_SMALL_FLOW_AI_CUR_SESSION", false);
	}

	public String getHistoryEnvType() {
		// null when unset, letting callers tell "never chosen" apart from an empty value.
		return preferences.getString("HISTORY_ENV_TYPE", null);
	}

	public void setHistoryEnvType(String envType) {
		preferences.edit().putString("HISTORY_ENV_TYPE", envType).commit();
	}

	public boolean getMtjAccept() {
		// Both statistics consent flags read true until explicitly stored.
		return preferences.getBoolean("MTJ_ACCEPT", true);
	}

	public void setMtjAccept(boolean mtjAccept) {
		preferences.edit().putBoolean("MTJ_ACCEPT", mtjAccept).commit();
	}

	public boolean getMtjAcceptChecked() {
		return preferences.getBoolean("MTJ_ACCEPT_CHECKED", true);
	}

	public void setMtjAcceptChecked(boolean mtjAcceptChecked) {
		preferences.edit().putBoolean("MTJ_ACCEPT_CHECKED", mtjAcceptChecked).commit();
	}

	/**
	 * Codes are kept as one comma-separated string. Empty pieces are dropped, so "" yields an
	 * empty list and "A,,B," yields [A, B].
	 */
	public List<String> getSavedCodes() {
		List<String> codes = new ArrayList<>();
		String codesText = preferences.getString("SAVED_CODES", "");
		String[] codeArr = codesText.split(",");
		if (codeArr != null && codeArr.length > 0) {
			for (String code : codeArr) {
				if (!CommonUtils.isEmpty(code)) {
					codes.add(code);
				}
			}
		}
		return codes;
	}

	public String getSavedCodesText() {
		List<String> codes = new ArrayList<>();
		String codesText = "";
		codes = getSavedCodes();
		StringBuilder sb = new StringBuilder();
		if (codes != null && codes.size() > 0) {
			for (String code : codes) {
				if (!CommonUtils.isEmpty(code)) {
					sb.append(code);
					sb.append(",");
				}
			}

			// getSavedCodes never returns empty codes, so a non-empty list always appends at least
			// one comma. Removing the last character only drops the trailing separator: [A, B]
			// gives "A,B".
			sb.deleteCharAt(sb.length() - 1);
			codesText = sb.toString();
		}
		return codesText;
	}

	/**
	 * A null list leaves the stored value unchanged. Empty codes are skipped and each kept code is
	 * followed by a comma, so [A, "", B] is stored as "A,B,".
	 */
	public void setSavedCodes(List<String> saveCodes) {
		if (saveCodes != null) {
			StringBuilder sb = new StringBuilder();
			for (String code : saveCodes) {
				if (!CommonUtils.isEmpty(code)) {
					sb.append(code);
					sb.append(",");
				}
			}

			preferences.edit().putString("SAVED_CODES", sb.toString()).commit();
		}
	}

	public void clearSavedCodes() {
		preferences.edit().remove("SAVED_CODES").commit();
	}

	public boolean getDebugCache() {
		return preferences.getBoolean("DEBUG_CACHE", false);
	}

	public void setDebugCache(boolean debugCache) {
		preferences.edit().putBoolean("DEBUG_CACHE", debugCache).commit();
	}

	public boolean getDebugUseOnline() {
		// Unlike the other debug flags, this one reads true when unset.
		return preferences.getBoolean("DEBUG_USE_ONLINE", true);
	}

	public void setDebugUseOnline(boolean debugUseOnline) {
		preferences.edit().putBoolean("DEBUG_USE_ONLINE", debugUseOnline).commit();
	}

	public boolean getDebugNetwork() {
		return preferences.getBoolean("DEBUG_NETWORK", false);
	}

	public void setDebugNetwork(boolean debugNetwork) {
		preferences.edit().putBoolean("DEBUG_NETWORK", debugNetwork).commit();
	}

	public boolean getLoginJump() {
		return preferences.getBoolean("LOGIN_JUMP", false);
	}

	public void setLoginJump(boolean loginJump) {
		preferences.edit().putBoolean("LOGIN_JUMP", loginJump).commit();
	}

	public boolean getWebviewDebug() {
		return preferences.getBoolean("WEBVIEW_DEBUG", false);
	}

	public void setWebviewDebug(boolean webviewDebug) {
		preferences.edit().putBoolean("WEBVIEW_DEBUG", webviewDebug).commit();
	}

	public boolean getCompDebugQa() {
		return preferences.getBoolean("COMP_DEBUG_QA", false);
	}

	public void setCompDebugQa(boolean compDebugQa) {
		preferences.edit().putBoolean("COMP_DEBUG_QA", compDebugQa).commit();
	}

	public String getAndpatchCurrentFileMd5() {
		return preferences.getString("ANDPATCH_CURRENT_FILE_MD5", "");
	}

	public void setAndpatchCurrentFileMd5(String md5) {
		// Written with apply(); the getter reads "" until a value is stored.
		preferences.edit().putString("ANDPATCH_CURRENT_FILE_MD5", md5).apply();
	}

	public int getAndpatchDirtyFileMd5(String filePath) {
		// One int entry per file, keyed by appending the path to the prefix; reads 0 when that
		// file has no entry.
		return preferences.getInt("ANDPATCH_DIRTY_FILE_MD5" + filePath, 0);
	}

	public void setAndpatchDirtyFileMd5(String filePath, int md5) {
		preferences.edit().putInt("ANDPATCH_DIRTY_FILE_MD5" + filePath, md5).apply();
	}

	// 储值卡：是否已开通
	public boolean getStoreCardOpened() {
		return preferences.getBoolean("STORE_CARD_OPENED", false);
	}

	public void setStoreCardOpened(boolean isOpened) {
		preferences.edit().putBoolean("STORE_CARD_OPENED", isOpened).commit();
	}

	public long getStorecardRecordLastRequestTime() {
		// With nothing stored, the fallback is the server time at the moment of this call, so each
		// read before the first write returns a new current value.
		return preferences.getLong("STORECARD_RECORD_LAST_REQUEST_TIME", ServerTimeManager.getServerTime());
	}

	public void setStorecardRecordLastRequestTime(long storecardRecordLastRequestTime) {
		preferences.edit().putLong("STORECARD_RECORD_LAST_REQUEST_TIME", storecardRecordLastRequestTime).commit();
	}

	// 是否有会员卡
	public boolean hasMemberCard() {
		return preferences.getBoolean("HAS_MEMBER_CARD", false);
	}

	public void setHasMemberCard(boolean hasMemberCard) {
		preferences.edit().putBoolean("HAS_MEMBER_CARD", hasMemberCard).commit();
	}

	// 财务绑定手机号
	public String getFinanceBindPhone() {
		return preferences.getString("FINANCE_BIND_PHONE", "");
	}

	public void setFinanceBindPhone(String bindPhone) {
		preferences.edit().putString("FINANCE_BIND_PHONE", bindPhone).commit();
	}

	public boolean getTabFinanceCanWithdraw() {
		return preferences.getBoolean("TAB_FINANCE_CAN_WITHDRAW", false);
	}

	public void setTabFinanceCanWithdraw(boolean tabFinanceCanWithdraw) {
		preferences.edit().putBoolean("TAB_FINANCE_CAN_WITHDRAW", tabFinanceCanWithdraw).commit();
	}

	public String getCustomerServiceNumber() {
		// This default is returned until setCustomerServiceNumber stores a value.
		return preferences.getString("CUSTOMER_SERVICE_NUMBER", "400-000-0000, 020-00000000");
	}

	public void setCustomerServiceNumber(String[] customerTele) {
		// The array is joined into a single string by CommonUtils before storing; the getter
		// returns that joined text as is.
		String customerNum = CommonUtils.joinObjects(customerTele);
		preferences.edit().putString("CUSTOMER_SERVICE_NUMBER", customerNum).commit();
	}

	// 免密支付通知开关；缺省在非主账号或单分店时开启
	public boolean isOpenFreepayNotice() {
		// Example: a master account (1) with several branches defaults to off. A non-master
		// account, or a logged-out state where isMaster reads -1, defaults to on. An explicitly
		// stored value always overrides this default.
		boolean defValue = getLoginIsMaster() != 1 || isSingleBranch();
		return preferences.getBoolean("IS_OPEN_FREEPAY_NOTICE", defValue);
	}

	public void setOpenFreepayNotice(boolean openFreepayNotice) {
		preferences.edit().putBoolean("IS_OPEN_FREEPAY_NOTICE", openFreepayNotice).commit();
	}

	public long getFreepayNoticeMerchantId() {
		return preferences.getLong("FREEPAY_NOTICE_MERCHANT_ID", 0);
	}

	public void setFreepayNoticeMerchantId(long merchantId) {
		preferences.edit().putLong("FREEPAY_NOTICE_MERCHANT_ID", merchantId).commit();
	}

	public String getFreepayNoticeMerchantName() {
		return preferences.getString("FREEPAY_NOTICE_MERCHANT_NAME", "");
	}

	public void setFreepayNoticeMerchantName(String merhcantName) {
		preferences.edit().putString("FREEPAY_NOTICE_MERCHANT_NAME", merhcantName).commit();
	}

	// AI助理推荐问题
	public String getAiAssistantRecommendQuestion() {
		return preferences.getString("AI_ASSISTANT_RECOMMEND_QUESTION", "");
	}

	public void setAiAssistantRecommendQuestion(String question) {
		preferences.edit().putString("AI_ASSISTANT_RECOMMEND_QUESTION", question).apply();
	}

	// AI助手首页TAB小红点是否点击过
	public boolean isAiAssistantHomeTabNewClicked() {
		return preferences.getBoolean("AI_ASSISTANT_HOME_TAB_NEW_CLICKED", false);
	}

	public void markAiAssistantHomeTabNewClicked() {
		preferences.edit().putBoolean("AI_ASSISTANT_HOME_TAB_NEW_CLICKED", true).apply();
	}

	// 首页锁屏通知开关（缺省开启）
	public boolean getHomeLockScrNotice() {
		return preferences.getBoolean("HOME_LOCK_SCR_NOTICE", true);
	}

	public void setHomeLockScrNotice(boolean homeLockScrNotice) {
		preferences.edit().putBoolean("HOME_LOCK_SCR_NOTICE", homeLockScrNotice).commit();
	}

	// 推送声音开关（true-开启 / false-关闭）
	public boolean getPushAudio() {
		return preferences.getBoolean("PUSH_AUDIO", true);
	}

	public void setPushAudio(boolean pushAudio) {
		preferences.edit().putBoolean("PUSH_AUDIO", pushAudio).commit();
	}

	// 推送震动开关（true-开启 / false-关闭）
	public boolean getPushShake() {
		return preferences.getBoolean("PUSH_SHAKE", false);
	}

	public void setPushShake(boolean pushShake) {
		preferences.edit().putBoolean("PUSH_SHAKE", pushShake).commit();
	}

	// 夜晚时间是否静默（true-静默 / false-不静默）
	public boolean getPushNightRefused() {
		return preferences.getBoolean("PUSH_NIGHT_REFUSED", false);
	}

	public void setPushNightRefused(boolean pushNightRefused) {
		preferences.edit().putBoolean("PUSH_NIGHT_REFUSED", pushNightRefused).commit();
	}

	public String getPushUserId() {
		// Both push identifiers read null, not "", until stored.
		return preferences.getString("PUSH_USER_ID", null);
	}

	public String getPushChannelId() {
		return preferences.getString("PUSH_CHANNEL_ID", null);
	}

	public void setPushUserId(String userId) {
		preferences.edit().putString("PUSH_USER_ID", userId).commit();
	}

	public void setPushChannelId(String channelId) {
		preferences.edit().putString("PUSH_CHANNEL_ID", channelId).commit();
	}

	// 推送是否绑定成功
	public boolean isPushBindingSucc() {
		// Reset to false by clearLoginInfo through setPushBindingSucc.
		return preferences.getBoolean("PUSH_BINDING_SUCC", false);
	}

	// 调试开关配置（缺省关闭）
	public boolean getDebugSwitch() {
		return preferences.getBoolean("DEBUG_SWITCH", false);
	}

	// 调试配置是否生效（缺省开启）
	public boolean isConfigEnabled() {
		return preferences.getBoolean("CONFIG_ENABLED", true);
	}

	// 设备dpi，由设备密度换算
	public int getDensityDpi() {
		// Multiplies the stored density by 160: density 2.0 gives 320, and an unset density gives
		// 0.
		return (int) (getDeviceDensity() * 160);
	}

	// 屏幕参数状态，不大于0时启动页重新记录
	public int getDisplayStatus() {
		return preferences.getInt("DISPLAY_STATUS", 0);
	}

	// 行为日志上传
	public boolean isActionLogEnabled() {
		return preferences.getBoolean("ACTION_LOG_ENABLED", true);
	}

	public long getLastLogUploadTime() {
		return preferences.getLong("LAST_LOG_UPLOAD_TIME", 0);
	}

	public void setLastLogUploadTime(long time) {
		preferences.edit().putLong("LAST_LOG_UPLOAD_TIME", time).commit();
	}

	public int getLogUploadFailCount() {
		// Reads 0 until a failure count is stored; callers keep the count through the setter.
		return preferences.getInt("LOG_UPLOAD_FAIL_COUNT", 0);
	}

	public void setLogUploadFailCount(int count) {
		preferences.edit().putInt("LOG_UPLOAD_FAIL_COUNT", count).commit();
	}

	// 测试页的网络地址配置（json）
	public String getUrlConfigJson() {
		return preferences.getString("URL_CONFIG_JSON", "");
	}

	public void saveUrlConfigJson(String json) {
		preferences.edit().putString("URL_CONFIG_JSON", json).commit();
	}

	// 版本更新是否开启（缺省开启）
	public boolean isUpdateEnabled() {
		// Read by isUpdateAvailable; when false, no update is ever reported as available.
		return preferences.getBoolean("UPDATE_ENABLED", true);
	}

	// 热修复配置的尝试次数（按配置md5区分）
	public int getPatchAttemptCount(String md5) {
		// The md5 is appended to the key, so each patch configuration keeps its own count,
		// starting at 0.
		return preferences.getInt("PATCH_ATTEMPT_COUNT" + md5, 0);
	}

	public void increasePatchAttemptCount(String md5) {
		// Reads the current count, 0 when absent, and commits that value plus one.
		preferences.edit().putInt("PATCH_ATTEMPT_COUNT" + md5, getPatchAttemptCount(md5) + 1).commit();
	}

	public void setIsNewAccount(boolean value) {
		preferences.edit().putBoolean("IS_NEW_ACCOUNT", value).commit();
	}

	public String getSchemeMd5() {
		return preferences.getString("SCHEME_MD5", "");
	}

	public void setSchemeMd5(String schemeMd5) {
		preferences.edit().putString("SCHEME_MD5", schemeMd5).commit();
	}

	public int getSchemeDowngrade() {
		// Reads 1 rather than 0 when no value has been stored.
		return preferences.getInt("SCHEME_DOWNGRADE", 1);
	}

	public void setSchemeDowngrade(int schemeDowngrade) {
		preferences.edit().putInt("SCHEME_DOWNGRADE", schemeDowngrade).commit();
	}

	public boolean getKeyPressAudio() {
		return preferences.getBoolean("KEY_PRESS_AUDIO", true);
	}

	public void setKeyPressAudio(boolean keyPressAudio) {
		preferences.edit().putBoolean("KEY_PRESS_AUDIO", keyPressAudio).commit();
	}

	public boolean getKeyPressShake() {
		return preferences.getBoolean("KEY_PRESS_SHAKE", false);
	}

	public void setKeyPressShake(boolean keyPressShake) {
		preferences.edit().putBoolean("KEY_PRESS_SHAKE", keyPressShake).commit();
	}

	public boolean getWifiDownloadApk() {
		return preferences.getBoolean("WIFI_DOWNLOAD_APK", true);
	}

	public void setWifiDownloadApk(boolean wifiDownloadApk) {
		preferences.edit().putBoolean("WIFI_DOWNLOAD_APK", wifiDownloadApk).commit();
	}

	public boolean getCommentGoodNotice() {
		return preferences.getBoolean("COMMENT_GOOD_NOTICE", false);
	}

	public void setCommentGoodNotice(boolean commentGoodNotice) {
		preferences.edit().putBoolean("COMMENT_GOOD_NOTICE", commentGoodNotice).commit();
	}

	public boolean getCommentBadSmsNotice() {
		// Reads true when unset, while the good-comment notice reads false.
		return preferences.getBoolean("COMMENT_BAD_SMS_NOTICE", true);
	}

	public void setCommentBadSmsNotice(boolean commentBadSmsNotice) {
		preferences.edit().putBoolean("COMMENT_BAD_SMS_NOTICE", commentBadSmsNotice).commit();
	}

	public void setLoginSymmetricKey(String symmetricKey) {
		preferences.edit().putString("LOGIN_SYMMETRIC_KEY", symmetricKey).commit();
	}

	public String getLoginSymmetricKey() {
		return preferences.getString("LOGIN_SYMMETRIC_KEY", "");
	}

	public void setPushBindingSucc(boolean pushBindingSucc) {
		preferences.edit().putBoolean("PUSH_BINDING_SUCC", pushBindingSucc).commit();
	}

	public void setHasNewMission(boolean hasNewMission) {
		preferences.edit().putBoolean("HAS_NEW_MISSION", hasNewMission).commit();
	}

	// 账户是否开通ktv
	public boolean hasKtv() {
		return preferences.getBoolean("HAS_KTV", false);
	}

	public void setHasKtv(boolean hasKtv) {
		preferences.edit().putBoolean("HAS_KTV", hasKtv).commit();
	}
	
	// 电话列表提示次数加一
	public void incrementPhoneListTipCount() {
		// Reads the current count, 0 when absent, and commits it plus one.
		preferences.edit().putInt("PHONE_LIST_TIP_COUNT", getPhoneListTipCount()+1).commit();
	}

	public int getPhoneListTipCount() {
		return preferences.getInt("PHONE_LIST_TIP_COUNT", 0);
	}

	// 上一次提交意见反馈的时间
	public long getLastFeedbackTime() {
		return preferences.getLong("LAST_FEEDBACK_TIME", 0);
	}

	public void setLastFeedbackTime(long lastFeedbackTime) {
		preferences.edit().putLong("LAST_FEEDBACK_TIME", lastFeedbackTime).commit();
	}

	// 投诉与举报的邮箱和电话
	public String getComplaintMail() {
		return preferences.getString("COMPLAINT_MAIL", "");
	}

	public String getComplaintPhone() {
		return preferences.getString("COMPLAINT_PHONE", "");
	}

	public String getReportMail() {
		return preferences.getString("REPORT_MAIL", "");
	}

	public String getReportPhone() {
		return preferences.getString("REPORT_PHONE", "");
	}

	// 免密支付记录上一次的请求时间，缺省为服务器时间
	public long getFreepayRecordLastRequestTime() {
		// Like the store card timestamp, the unset fallback is the server time at this call rather
		// than 0.
		return preferences.getLong("FREEPAY_RECORD_LAST_REQUEST_TIME", ServerTimeManager.getServerTime());
	}

	public void setFreepayRecordLastRequestTime(long freepayRecordLastRequestTime) {
		preferences.edit().putLong("FREEPAY_RECORD_LAST_REQUEST_TIME", freepayRecordLastRequestTime).commit();
	}

	// 银行卡管理页是否可添加银行卡，缺省可添加
	public boolean canAddBankCard() {
		// Per-user flag that reads true when the current user has no stored value.
		return preferences.getBoolean(getLoginUserId() + "CAN_ADD_BANK_CARD", true);
	}

	// 项目管理各类待处理项目数（按用户区分）
	public int getConfirmDealCount() {
		// Each of these counters reads 0 for a user who has no stored counts yet.
		return preferences.getInt(getLoginUserId() + "DEAL_COUNT_CONFIRM", 0);
	}

	public int getConfirmModifiedDealCount() {
		return preferences.getInt(getLoginUserId() + "DEAL_COUNT_CONFIRM_MODIFIED", 0);
	}

	public int getExtendDealCount() {
		return preferences.getInt(getLoginUserId() + "DEAL_COUNT_EXTEND", 0);
	}

	public int getReSaleDealCount() {
		return preferences.getInt(getLoginUserId() + "DEAL_COUNT_RESALE", 0);
	}

	public int getPromotionPrivilegeCount() {
		return preferences.getInt(getLoginUserId() + "DEAL_COUNT_PROMOTION_PRIVILEGE", 0);
	}

	public int getPromotionCouponCount() {
		return preferences.getInt(getLoginUserId() + "DEAL_COUNT_PROMOTION_COUPON", 0);
	}

	public void setDealCounts(int confirm, int confirmModified, int extend, int reSale, int promotionPrivilege,
			int promotionCoupon) {
		// All six counts go through one editor and one commit, so they are stored together under
		// the current user's prefix.
		preferences.edit().putInt(getLoginUserId() + "DEAL_COUNT_CONFIRM", confirm)
				.putInt(getLoginUserId() + "DEAL_COUNT_CONFIRM_MODIFIED", confirmModified)
				.putInt(getLoginUserId() + "DEAL_COUNT_EXTEND", extend)
				.putInt(getLoginUserId() + "DEAL_COUNT_RESALE", reSale)
				.putInt(getLoginUserId() + "DEAL_COUNT_PROMOTION_PRIVILEGE", promotionPrivilege)
				.putInt(getLoginUserId() + "DEAL_COUNT_PROMOTION_COUPON", promotionCoupon).commit();
	}

}
