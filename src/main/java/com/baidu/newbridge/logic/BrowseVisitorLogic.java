/*
 * Keeps the shared list of visitors and their invite state, fed by web push messages through
 * handleWebMessage and by session and visitor notifications. Incoming JSON is dispatched on its
 * tag and type fields to add, remove or rename visitors, or to update reception and multi-login
 * state. Status changes go through updateVisitorStatus, which keeps invitedVisitors in step with
 * visitors in status 3. Most changes end in notifyVisitorsChanged, which raises dirty for
 * consumeDirty pollers and posts a StatusEvent on the default EventBus, while a daemon timer runs
 * VisitorTimeoutTask every second to move expired statuses 11 and 3 to 5.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.MutiLoginInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.entity.VisitorInfo;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.requests.GetAuthorityRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StringUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseVisitorLogic {
	/**
	 * Posted on the default EventBus: status 1 after a change to the list or reception flags,
	 * status 3 when an invite fails.
	 */
	public class StatusEvent{
		public int status;
	}
	/**
	 * Shared with the timer thread; a visitor is identified by fromId, and addVisitor rejects a
	 * duplicate fromId and re-sorts the list after each add.
	 */
	public List<Visitor> visitors = Collections.synchronizedList(new ArrayList<Visitor>());
	/**
	 * Keyed by fromId; updateVisitorStatus adds a visitor when it moves to status 3 and removes it
	 * for any other status, and the timeout task removes it when status 3 expires.
	 */
	public ConcurrentHashMap<String, Visitor> invitedVisitors = new ConcurrentHashMap<String, Visitor>();
	/**
	 * Refreshed only by notifyVisitorsChanged, so it lags direct list changes such as
	 * clearVisitors.
	 */
	public int visitorCount = 0;
	/**
	 * Both reception flags are written together by tag 1 / type 6 messages: a "reception" entry
	 * with scope -1 clears them, any other scope sets them.
	 */
	public boolean receptionEnabled = true;
	public boolean receptionAvailable = true;
	private static BrowseVisitorLogic instance;
	/**
	 * Starts true so the first consumeDirty call reports a change; pendingUpdate below is reset by
	 * each timer tick.
	 */
	boolean dirty = true;
	private boolean pendingUpdate = false;
	private Timer timer = new Timer(true);

	private BrowseVisitorLogic() {
		// First tick after 1 s, then every 1000 ms for the life of the singleton.
		timer.schedule(new VisitorTimeoutTask(), 1000, 1000);
	}

	public static BrowseVisitorLogic getInstance() {
		synchronized (BrowseVisitorLogic.class) {
			if (instance == null) {
				instance = new BrowseVisitorLogic();
			}
		}
		return instance;

	}

	/**
	 * Precondition: a visitor with this bid must be listed; after renaming, VisitorLogic and
	 * ConversationLogic are told to refresh so their views show the new name.
	 */
	private void renameVisitor(String bid, String name) {
		Visitor visitor = findVisitorById(bid);
		visitor.setName(name);
		notifyVisitorsChanged();
		VisitorLogic.getInstance().refreshVisitor(bid);
		ConversationLogic.getInstance().postUpdateEvent(false);
	}

	/**
	 * tip 1 turns on notification; a device of "pc" in any letter case, e.g. "PC", marks the login
	 * as a session conflict for LoginManager.
	 */
	private void handleMultiLogin(JSONObject json) {
		MutiLoginInfo mutiLoninInfo = new MutiLoginInfo();

		String device = json.optString("device");
		String time = json.optString("time");
		int tip = json.optInt("tip");

		mutiLoninInfo.device = device;
		mutiLoninInfo.time = time;
		mutiLoninInfo.shouldNotify = (tip == 1);
		boolean isSessionConflicted = false;
		if (!TextUtils.isEmpty(device)) {
			if (device.toLowerCase().equals("pc")) {
				isSessionConflicted = true;
			}
		}
		LoginManager.getInstance().setMultiLoginInfo(mutiLoninInfo, isSessionConflicted);

	}

	/**
	 * Only empties the list: the instance, its timer and invitedVisitors remain and no event is
	 * posted.
	 */
	public static void clearInstance() {
		if (instance != null) {
			instance.clearVisitors();
		}
	}

	/**
	 * Builds a Visitor from basicInfo and hands it to onVisitorArrived; without basicInfo nothing
	 * is added. A non-numeric eid or siteId becomes 0, e.g. "abc" gives eid 0.
	 */
	private void handleWebVisitor(JSONObject json) {
		JSONObject basicInfo = json.optJSONObject("basicInfo");
		LogUtil.i("BrowseVisitorLogic", "WebMessageResponse basicInfo " + basicInfo);
		Visitor webVisitor = null;
		if (basicInfo != null) {
			webVisitor = new Visitor();
			String eid = basicInfo.optString("eid");

			try {
				webVisitor.setEid(Integer.parseInt(eid));
			} catch (Exception e) {
				webVisitor.setEid(0);
			}
			webVisitor.setFromId(basicInfo.optString("bid"));
			webVisitor.setFirstVisit(basicInfo.optBoolean("fstVisit"));

			String siteId = basicInfo.optString("siteId");
			try {
				webVisitor.setSiteId(Long.parseLong(siteId));
			} catch (Exception e) {
				webVisitor.setSiteId(0);
			}
			webVisitor.setName(basicInfo.optString("name"));
			webVisitor.setHeadUrl(basicInfo.optString("headUrl"));

			try {
				String buss = basicInfo.optString("buss", "2");
				webVisitor.setBuss(buss);
			} catch (Exception e) {
				webVisitor.setBuss("2");
			}
			try {
				String passportId = basicInfo.optString("passportId");
				webVisitor.setPassportId(passportId);
			}catch (Exception e){
				webVisitor.setPassportId("default");
			}

		}

		JSONObject currentVisitInfo = json.optJSONObject("currentVisitInfo");
		if (currentVisitInfo != null) {
			webVisitor.setRegion(currentVisitInfo.optString("ipArea"));
			webVisitor.setFromUrl(currentVisitInfo.optString("fromUrl"));
			webVisitor.setKeyWords(currentVisitInfo.optString("queryWord"));
			webVisitor.setDeviceType(currentVisitInfo.optInt("clientType"));
			webVisitor.setIp(currentVisitInfo.optString("ip"));

			try {
				String fromNuoMiInfo = currentVisitInfo.optString("fromNuoMiInfo");
				Gson gson = new Gson();
				webVisitor.setFromNuoMiInfo(gson.fromJson(fromNuoMiInfo, VisitorInfo.FromNuoMiInfo.class));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// Read after currentVisitInfo, so its clientType overrides the one set above; optInt
		// yields 0 when the key is missing.
		JSONObject currentClientInfo = json.optJSONObject("currentClientInfo");
		if (currentClientInfo != null) {
			webVisitor.setDeviceType(currentClientInfo.optInt("clientType"));
		}

		if (webVisitor != null) {
			onVisitorArrived(webVisitor);
		}

	}

	/**
	 * Removes every entry with this bid and its invite entry without notifying; handleWebMessage
	 * posts one notification after a batch.
	 */
	private void removeVisitor(String bid) {
		int before = visitors.size();
		Iterator<Visitor> iter = visitors.iterator();
		while (iter.hasNext()) {
			Visitor visitor = iter.next();
			if (visitor.getFromId().equals(bid)) {
				iter.remove();
				invitedVisitors.remove(visitor.getFromId());
			}
		}
		int after = visitors.size();
	}

	/**
	 * Scans the whole list, skipping null entries and ids, and returns the last match or null;
	 * getVisitor returns the first.
	 */
	private Visitor findVisitorById(String id) {
		Visitor visitor = null;
		for (Visitor v : visitors) {
			if (v != null) {
				if (v.getFromId() != null) {
					if (v.getFromId().equals(id)) {
						visitor = v;
					}
				}
			}
		}
		return visitor;
	}

	private void incrementPages(String id) {
		if (id != null) {
			Visitor visitor = findVisitorById(id);
			if (visitor != null) {
				visitor.pages++;
				notifyVisitorsChanged();
				EventBus.getDefault().post(visitor);
			}
		}
	}

	/**
	 * Sound plays only in the bridge app and only more than 2000 ms after the current user's last
	 * login, e.g. a visitor 1500 ms after login is silent.
	 */
	private void playEnterSound(String peerId) {
		if (BridgeIMClient.getInstance().isBridgeApp()) {
			User currentUser = UserSession.getInstance().getCurrentUser();
			long loginTime = currentUser.lastLoginTime;
			if (System.currentTimeMillis() - loginTime > 2000) {
				SoundManager.getInstance().onEnterSound("0");
			}
		}
	}

	public void onInviteFailed(BlkErrorResponse response) {
		Log.i("sendInviteFail", response.toString());
		StatusEvent evt = new StatusEvent();
		evt.status = 3;
		EventBus.getDefault().post(evt);
	}

	/**
	 * The result is not read; each login starts an authority request answered through
	 * AuthorityResponseListener.
	 */
	public void onLoginResult(BlkLoginResult result) {
		GetAuthorityRequest request = new GetAuthorityRequest();
		request.startRequest(new AuthorityResponseListener(this));
	}

	/**
	 * With a named account, session status 0 sets that visitor to status 3, status 1 returns
	 * without notifying, and other values only notify. Otherwise, for a session id, each change
	 * node where the current user's account has curRight 0 sets the session's visitor to status 4.
	 */
	public void onSessionStatus(BlkNtfSessionStatus status) {
		LogUtil.i("BrowseVisitorLogic", "session state change:" + status);
		if (status.getAccount() != null && status.getAccount().getUserName() != null) {
			if (status.getSessStatus() == 0) {
				setVisitorStatus(status.getAccount().getUserName(), 3);
			} else if (status.getSessStatus() == 1) {
				return;
			}
			notifyVisitorsChanged();

		} else if (StringUtils.hasContent(status.getSessionId())) {

			if (status.getChangeNodes() != null) {
				Visitor visitor = getVisitorBySessionId(status.getSessionId());
				if (visitor != null) {
					User currentUser = UserSession.getInstance().getCurrentUser();

					for (BlkChangeSessionNode node : status.getChangeNodes()) {
						if (node.getBlkAccount().getUserName() != null
								&& node.getBlkAccount().getUserName().equals(currentUser.getUid())
								&& node.getCurRight() == 0) {
							setVisitorStatus(visitor.getFromId(), 4);
							notifyVisitorsChanged();

						}
					}
				}
			}

		}
	}

	public void onVisitorStatus(BlkNtfVisitorStatus status) {
		String visitorId = status.getAccount().getUserName();
		if (status.getStatus() == 0) {
			incrementPages(visitorId);
		}
	}

	/**
	 * A status 3 notification with reason "chat" is ignored. Otherwise the incoming visitor's
	 * status is copied to the listed one with the same fromId, its session id is copied when
	 * non-empty (for status 4 even when empty), and one change event follows.
	 */
	public void onVisitorStatusChanged(BlkNtfVisitorStatus status, Visitor visitor) {
		if (status.getStatus() == 3 && status.getReason().equals("chat")) {
		} else {
			if (visitor.getStatus() == 7) {
				setVisitorStatus(visitor.getFromId() + "", visitor.getStatus());
			} else if (visitor.isBrowse()) {
				setVisitorStatus(visitor.getFromId() + "", visitor.getStatus());
			} else if (visitor.getStatus() == 4) {
				setVisitorStatus(visitor.getFromId() + "", visitor.getStatus());
				Visitor listed = findVisitorById(visitor.getFromId() + "");
				if (listed != null) {
					listed.setSessionId(visitor.getSessionId());
				}
			} else {
				setVisitorStatus(visitor.getFromId() + "", visitor.getStatus());

			}

			if (JudgementUtil.isNotEmpty(visitor.getSessionId())) {
				Visitor listed = findVisitorById(visitor.getFromId() + "");
				if (listed != null) {
					listed.setSessionId(visitor.getSessionId());
				}
			}
			notifyVisitorsChanged();
		}

	}

	public void onVisitorInvited(Long peerId) {
		setVisitorStatus(peerId + "", 3);
		notifyVisitorsChanged();
	}

	/**
	 * The blocks below are independent ifs, so a message runs every block whose tag/type pair
	 * fits; any exception, including unparsable data, is caught at the end and only logged.
	 */
	public void handleWebMessage(String data) {
		try {
			LogUtil.d("##WEB MSG##", data);
			JSONObject json = new JSONObject(data);
			String content = json.optString("content");
			int tag = json.optInt("tag");
			int stag = json.optInt("type");

			// 访客下线
			if (tag == 1 || tag == 3) {
				// Departure content may be one object or an array of objects with bid; the array
				// is tried only after object parsing fails, and one change event follows all
				// removals.
				if (stag == 1 && content != null) {
					try {
						json = new JSONObject(content);
						String bid = json.optString("bid");
						removeVisitor(bid);
						notifyVisitorsChanged();
					} catch (JSONException e) {
						LogUtil.e("BrowseVisitorLogic", "trans to json object fail:" + content);
						try {
							JSONArray jsonArray = new JSONArray(content);
							for (int i=0;i<jsonArray.length();i++) {
								String bid = jsonArray.getJSONObject(i).optString("bid");
								removeVisitor(bid);
							}
							notifyVisitorsChanged();
						} catch (JSONException e1) {
							LogUtil.e("BrowseVisitorLogic", "trans to json Array fail:" + content);
						}
					}
				}
			}
			// 接待状态
			if (tag == 1) {
				if (stag == 6 && content != null) {
					try {
						json = new JSONObject(content);
						JSONArray jsonArray = json.getJSONArray("data");
						// Entries apply in order, so the last "reception" entry decides; a change
						// event is posted even if none matched.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							// 客服接待状态为接待
							if (jsonObject.optString("resourceId").equals("reception")
									&& jsonObject.optInt("scope") != -1) {
								receptionEnabled = true;
								receptionAvailable = true;
							} else if (jsonObject.optString("resourceId").equals("reception")
									&& jsonObject.optInt("scope") == -1) {
								receptionEnabled = false;
								receptionAvailable = false;
							}
						}
						notifyVisitorsChanged();
					} catch (JSONException e) {
						LogUtil.e("BrowseVisitorLogic", "trans to json object fail:" + content);
					}
				}
			}

			// 访客上线
			if (tag == 2) {
				if (stag == 1 && content != null) {
					try {
						json = new JSONObject(content);
						handleWebVisitor(json);
					} catch (JSONException e) {
						LogUtil.e("BrowseVisitorLogic", "trans to json object fail:" + content);
					}
				}
			}
			// 多终端处理
			if (stag == 15) {
				if (tag == 1) {
					if (content != null) {
						try {
							json = new JSONObject(content);
							handleMultiLogin(json);
						} catch (JSONException e) {
							LogUtil.e("BrowseVisitorLogic", "trans to json object fail:" + content);
						}
					}
				} else if (tag == 2) {
					LoginManager.getInstance().setMultiLoginInfo(null, false);
				}
			}
			//访客昵称修改
			if (stag == 1 && tag == 4 && content != null) {
				try {
					json = new JSONObject(content);
					JSONObject jsonObject = json.getJSONObject("card");
					String name = jsonObject.optString("name");
					String bid = json.optString("bid");
					String del = json.optString("del");
					// optString gives "" for a missing del, so only an explicit "0" renames.
					if(del.equals("0")){
						renameVisitor(bid, name);
					}
				} catch (JSONException e) {
					LogUtil.e("BrowseVisitorLogic", "trans to json object fail:" + content);
				}
			}
		} catch (Exception e) {
			LogUtil.e("BrowseVisitorLogic", "trans to json object fail:" + data);
		}
	}

	/**
	 * Each tick copies visitors into snapshot and loops over the copy, then clears it. Status 11
	 * becomes 5 after timeBeforeInviteAgain seconds; status 3 becomes 5 after 10000000 ms and
	 * leaves invitedVisitors. A null entry ends the pass.
	 */
	public class VisitorTimeoutTask extends TimerTask {
		List<Visitor> snapshot = new ArrayList<Visitor>();

		@Override
		public void run() {
			snapshot.addAll(visitors);
			for (Visitor visitor : snapshot) {
				if (visitor == null) {
					break;
				}
				boolean statusChanged = false;
				if (visitor.getStatus() == 11) {
					// Example: setVisitorStatus(id, 11) at time t stores a period of 10, so the
					// first tick after t + 10000 ms sets status 5.
					if (System.currentTimeMillis() - visitor.statusUpdateTime > visitor.timeBeforeInviteAgain * 1000L) {
						visitor.setStatus(5);
						statusChanged = true;
					}

				}
				if (visitor.getStatus() == 3) {
					if (System.currentTimeMillis() - visitor.statusUpdateTime > 10000000) {
						visitor.setStatus(5);
						statusChanged = true;
						invitedVisitors.remove(visitor.getFromId());
					}
				}
				if (statusChanged) {
					notifyVisitorsChanged();
					EventBus.getDefault().post(visitor);
				}
			}
			snapshot.clear();
			if (pendingUpdate) {
				pendingUpdate = false;
			}
		}
	}

	protected void setVisitorStatus(String id, int status) {
		updateVisitorStatus(id, 10, status);
	}

	/**
	 * Applies to each listed visitor with this fromId. Since && binds tighter than ||, the early
	 * return covers 4 to 11, 11 to 5 and 11 to 7, and it exits the whole method. Otherwise the
	 * time and period are stamped, the Visitor is posted, and invitedVisitors gains it for status
	 * 3 or loses it otherwise; callers post the list change.
	 */
	protected void updateVisitorStatus(String id, int invitePeriod, int status) {
		for (Visitor visitor : visitors) {
			if (visitor.getFromId().equals(id)) {
				if (visitor.getStatus() == 3) {
					invitedVisitors.remove(visitor.getFromId());
				}
				if ((visitor.getStatus() == 4 && status == 11)
						|| visitor.getStatus() == 11
						&& (status == 5 || status == 7)) {
					return;
				}
				visitor.statusUpdateTime = System.currentTimeMillis();
				visitor.timeBeforeInviteAgain = invitePeriod;
				visitor.setStatus(status);
				EventBus.getDefault().post(visitor);
				if (status == 3) {
					invitedVisitors.put(visitor.getFromId(), visitor);
				} else {
					invitedVisitors.remove(visitor.getFromId());
				}
			}
		}
	}

	/**
	 * Returns false with no change for a listed fromId. A new status 3 visitor already in
	 * invitedVisitors inherits the old statusUpdateTime, so its timeout still counts from the
	 * earlier invite, and replaces the map entry.
	 */
	public boolean addVisitor(Visitor visitor) {
		for (Visitor i : visitors) {
			if (i.getFromId().equals(visitor.getFromId())) {
				return false;
			}
		}
		visitors.add(visitor);
		Collections.sort(visitors);
		if (visitor.getStatus() == 3 && invitedVisitors.containsKey(visitor.getFromId())) {
			visitor.statusUpdateTime = invitedVisitors.get(visitor.getFromId()).statusUpdateTime;
			invitedVisitors.put(visitor.getFromId(), visitor);
		}
		notifyVisitorsChanged();
		return true;
	}

	public Visitor getVisitor(String id) {
		for (Visitor visitor : visitors) {
			if (visitor.getFromId().equals(id)) {
				return visitor;
			}
		}
		return null;
	}

	/**
	 * Stamps times to now and resets pages to 0; the enter sound and the 16394 message happen only
	 * when the visitor was newly added.
	 */
	public void onVisitorArrived(Visitor visitor) {
		visitor.setcTime(System.currentTimeMillis());
		visitor.setVisitTime(System.currentTimeMillis());
		visitor.setPages(0);
		if (addVisitor(visitor)) {
			playEnterSound(visitor.getFromId());
			MessageSender.getInstance().sendWithObject(16394, visitor);
		}
	}

	public Visitor getVisitorBySessionId(String sid) {
		for (Visitor visitor : visitors) {
			if (sid != null && sid.equals(visitor.getSessionId())) {
				return visitor;
			}
		}
		return null;
	}

	/**
	 * dirty is cleared here, and notifyVisitorsChanged sets it to true.
	 */
	public boolean consumeDirty() {
		boolean ret = dirty;
		dirty = false;
		return ret;
	}

	public void clearVisitors() {
		visitors.clear();
	}
	public void clearAndNotify(){
		visitors.clear();
		notifyVisitorsChanged();
	}

	/**
	 * Raises dirty and pendingUpdate, recomputes visitorCount from the list, then posts a
	 * StatusEvent with status 1.
	 */
	public void notifyVisitorsChanged() {
		dirty = true;
		pendingUpdate = true;
		StatusEvent evt = new StatusEvent();
		evt.status = 1;
		visitorCount = visitors.size();
		EventBus.getDefault().post(evt);
	}
}
