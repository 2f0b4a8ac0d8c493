/*
 * Drives the client's connect-and-login sequence and reacts to login-related server replies. A
 * login starts in startAutoLogin, which records the user and restarts the network service.
 * register then sends the connection name, and the server's register reply either completes login
 * directly through onLoginSuccess or leads loginTs to send a login command, whose reply ends in
 * onLoginSuccess or an error event. startSocketTimeOutMonitor arms a timeout keyed by localTaskId
 * that the replies cancel. The fields needToLoginUser, isUserFirstLogin, localTaskId and
 * lastStatus are shared by these methods and by the timeout callback.
 */
package com.baidu.blink.logic;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.application.TimeoutManger;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.db.UsersDBUtil;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.command.ChangeStatusCommand;
import com.baidu.blink.msg.command.HeartBeatExCommand;
import com.baidu.blink.msg.command.LoginCommand;
import com.baidu.blink.msg.command.LogoutCommand;
import com.baidu.blink.msg.command.RegisterCommand;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.ChangeStatusResponse;
import com.baidu.blink.msg.response.ForbiddenResponse;
import com.baidu.blink.msg.response.HeartBeatExResponse;
import com.baidu.blink.msg.response.HeartBeatResponse;
import com.baidu.blink.msg.response.LoginResponse;
import com.baidu.blink.msg.response.LogoutResponse;
import com.baidu.blink.msg.response.NtfKickoutResponse;
import com.baidu.blink.msg.response.RegisterResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.net.ResponseDispatcher;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ErrorResponseUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.blink.utils.PreferenceUtil;
import com.baidu.protol.login_protocol.Login;

/**
 * 登陆逻辑
 */
public class LoginLogic implements ReceivedMessageAble {
	private static final String TAG = "LoginLogic";

	private static LoginLogic instance = null;

	private LoginLogic() {
	}

	/**
	 * Set by startAutoLogin and cleared by the timeout callback and after loginTs in the
	 * register-reply branch. While it is true, register sends a non-reconnect request, and a
	 * register reply always goes through loginTs.
	 */
	boolean isUserFirstLogin = false;

	/**
	 * The user a login is in progress for. onLoginSuccess, kick-out and logout reset it to null,
	 * and register and loginTs fill it from the last stored user when it is null.
	 */
	public User needToLoginUser;
	/**
	 * Key of the pending socket timeout task, taken from System.currentTimeMillis in
	 * startSocketTimeOutMonitor; 0 means no task is tracked.
	 */
	long localTaskId;
	/**
	 * User status before the most recent changeStatus call, restored if the server rejects that
	 * change; -1 until the first call.
	 */
	private int lastStatus = -1;

	/**
	 * 添加socket timeout任务
	 * 
	 * @param taskId
	 */
	private void addTimeoutTask(long taskId) {
		BlkLogUtil.d(TAG, "添加timeout任务，" + taskId);
		TimeoutManger.getInstance().addTimeoutTask(taskId,
				new TimeoutManger.TimeoutCallback() {
					@Override
					public void timeout(long taskId) {
						// The timeout reports a failure only while the current user is still
						// logged out; if login already went through, it does nothing. When it does
						// fire, it clears localTaskId and isUserFirstLogin before notifying the
						// UI, so the next attempt starts fresh.
						if (AccountUtil.getInstance().isNowUserLogout()) {
							BlkLogUtil.i(TAG, "超时，" + taskId);
							// 处理登录超时
							localTaskId = 0;
							isUserFirstLogin = false;
							
							BlkErrorResponse blkErrorResponse = new BlkErrorResponse();
							blkErrorResponse
									.setErrorType(11);
							blkErrorResponse.setErrorDesc("登录超时");
							BlkUIEvent.getInstance().notifications(
									-16777214,
									blkErrorResponse);
						}
					}
				});
	}

	public static LoginLogic getInstance() {
		if (instance == null) {
			synchronized (LoginLogic.class) {
				if (null == instance) {
					instance = new LoginLogic();
				}
			}
		}
		return instance;
	}

	/**
	 * Blink登陆流程的第一步: 通知service打开、重启socket
	 */
	private void openNetSocket() {
		BlkLogUtil.i(TAG, "用户登陆，先通知service打开、重启socket");
		BlinkApplication.appStatus = 131073;
		NetworkService.restartNetworkService("用户点击登录/自动登录  restartNetwork");
	}

	public long changeStatus(int status) {

		User user = AccountUtil.getInstance().getNowUser();
		// The old status is kept and the new one cached before the server answers, and a failed
		// ChangeStatusResponse restores lastStatus. Example: status 1, then changeStatus(3),
		// caches 3 and keeps 1. Only one earlier status is held, so with two changes in flight a
		// failure restores the status from before the second. A current user must exist, since it
		// is used without a null check.
		lastStatus = user.getUserStatus();
		user.setUserStatus(status);
		AccountUtil.getInstance().saveCachedUser(user);
		ChangeStatusCommand command = new ChangeStatusCommand(status);
		return NetManager.getInstance().sendMessage(command);
	}

	public boolean hasLoginUser() {
        return needToLoginUser != null;
    }

	/**
	 * 发送登录命令；没有待登录用户时取最近一次登陆且记住密码的用户
	 */
	public void loginTs() {

		// The dispatcher is reset before anything else, including on the path below that gives up
		// without sending.
		ResponseDispatcher.getInstance().reset();

		if (needToLoginUser == null) {
			// 取最近一次登陆
			User tmpUser = AccountUtil.getInstance().getLastUser();
			// The last user is used for automatic login only when it exists, its isLogin is
			// neither 2 nor 3, and its password is remembered. Otherwise the tunnel is stopped and
			// the pending timeout removed, which ends the attempt without any UI event.
			if (tmpUser == null || tmpUser.isLogin == 2
					|| tmpUser.isLogin == 3
					|| !tmpUser.isRememberPassword) {

				BlkLogUtil
						.d(TAG,
								"NO Need to Login User in [loginTs] user NULL["
										+ (tmpUser == null)
										+ "] islogin["
										+ ((tmpUser == null) ? null
												: tmpUser.isLogin) + "]");
				NetworkService.stopTunnel(" NO Need to Login User !");
				BlinkApplication.appStatus = 131078;

				// 清除超时
				TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
				return;
			} else {
				BlkLogUtil.i(TAG, "自动登录逻辑分支，取最近一次登陆的用户"
						+ tmpUser.toString());
				needToLoginUser = tmpUser;
			}
		}

		BlkLogUtil.v(TAG, "当前需要登录用户 【" + needToLoginUser.toString() + "】");
		AccountUtil.getInstance().setNowUser(needToLoginUser);
		// The command's message id is sent to the UI before the command goes out, so the UI can
		// match the later login reply.
		LoginCommand cmd = new LoginCommand(needToLoginUser);

		// send MsgId to UI
		BlkUIEvent.getInstance().notifications(
				-16777211, cmd.getMsgId());

		// Sent without retry, straight to the tunnel rather than through sendMessage.
		cmd.setRetry(false);
		NetManager.getInstance().doSendToRemoteTunnel(cmd);

	}

	/**
	 * 注销登陆
	 * 
	 * @param user
	 * @param bNeedServerRes
	 *            true:需要服务器返回应答 false:仅断开本地连接
	 */
	public long logout(User user, boolean bNeedServerRes) {
		// Returns -1 and sends nothing when user is null or bNeedServerRes is false; otherwise it
		// returns the id from the tunnel send. Local cleanup is not done here; it happens when the
		// LogoutResponse arrives.
		long msgId = -1;
		if (user == null) {
		} else {
			if (bNeedServerRes) {
				LogoutCommand request = new LogoutCommand(user);
				request.setRetry(false);
				msgId = NetManager.getInstance().doSendToRemoteTunnel(request);
			}
		}
		return msgId;
	}

	public void onLoginSuccess(LoginResponse loginResponse) {

		// A success with no pending user stops the tunnel instead of completing the login.
		if (needToLoginUser == null) {

			NetworkService.stopTunnel(" login su but needToLoginUser == null !");
			BlinkApplication.appStatus = 131078;
			return;
		} else {

			BlinkApplication.appStatus = 131079;
			BlkLogUtil.v(TAG, "登录成功:" + needToLoginUser.toString());

			Login.login_ack ack = null;

			// loginResponse is null when the register reply showed that no login was needed. In
			// that case the dispatcher is left as it is, ack stays null, and the token, nickname
			// and uid already stored on the user are the ones reported.
			if (loginResponse != null) {
				ResponseDispatcher.getInstance().reset();
				ResponseDispatcher.getInstance().getExpectNext()
						.set(2);
				ack = loginResponse.getLoginAck();
			}

			BlkLoginResult loginResult = new BlkLoginResult();
			if (ack != null) {
				needToLoginUser.token = new String(ack.getToken());
				needToLoginUser.nickname = new String(ack.nickname);
				needToLoginUser.setUid(loginResponse.getUserId());
				needToLoginUser.setAuthType(ack.user.authtype);

				loginResult.setStatus(ack.getStatus());
                loginResult.setReserved("" + new String(ack.getReserved()));
			}

			// isLogin 1 marks the user as logged in; register and the heartbeat error branch test
			// for this value.
			needToLoginUser.isLogin = 1;
			needToLoginUser.lastLoginTime = System.currentTimeMillis();

			AccountUtil.getInstance().setNowUser(needToLoginUser);
			// 更新本地数据库中的用户信息
			UsersDBUtil.getInstance().update(needToLoginUser,
					needToLoginUser.getAccount());

			loginResult.setNickName(needToLoginUser.getNickname());
			loginResult.setToken(needToLoginUser.token);
			loginResult.setUid(needToLoginUser.getUid());
			if (loginResponse != null) {
                loginResult.setMsgid(loginResponse.getMsgId());
            }
			// This first event is sent on every success; the second one is sent only when a real
			// login reply arrived.
			BlkUIEvent.getInstance().notifications(
					-16777215, loginResult);

			if (loginResponse != null) {
				BlkUIEvent.getInstance().notifications(
						21793, loginResult);
			}

			// keep alive
			BlkClientBus.getInstance().startKeepAlive();
			// 检测未发送成功的消息进行重传
			NetManager.getInstance().getMessageQueue().checkAndDoRetry();

			// Cleared last, so a later register or loginTs falls back to the last stored user.
			needToLoginUser = null;

			return;
		}
	}

	@Override
	public void onReceivedMessage(BLinkBaseResponse resp) {

		if (resp != null && resp instanceof LoginResponse) {

			TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
			// 登录应答
			LoginResponse loginResponse = (LoginResponse) resp;

			if (loginResponse.isSuccess()) {
				onLoginSuccess(loginResponse);
			} else {
				BlkLogUtil.e(TAG, "登陆失败");
				BlkClientBus.getInstance().stopWakeupProcess();
				BlkErrorResponse response = ErrorResponseUtil
						.getErrorResonse(loginResponse);
				BlkUIEvent.getInstance().notifications(
						-16777214, response);

			}

		} else if (resp != null && resp instanceof HeartBeatResponse) {
			// server心跳回包
			BlkLogUtil.i(TAG, "agt_heartbeat Received Keep Alive!");
			HeartBeatResponse heartBeatResp = (HeartBeatResponse) resp;
			if (heartBeatResp.isSuccess()) {
				BlkClientBus.getInstance().cancelTimeoutAlarm();
			} else {
				BlkLogUtil.i(TAG, " agt_heartbeat receive error");

				// The last user replaces any pending one here. The network is restarted only if
				// that user is marked logged in, after its connection name is saved.
				needToLoginUser = AccountUtil.getInstance().getLastUser();

				// 已登录用户才进行状态重连的检测
				if (null != needToLoginUser
						&& needToLoginUser.isLogin == 1) {
					// 保存connName
					PreferenceUtil.setConnNameByAccount(needToLoginUser
							.getAccount());
					NetworkService.restartNetworkService("agt_heartbeat receive error");
				}
			}
		} else if (resp instanceof NtfKickoutResponse) {
			// The connection name is saved for the current user, or for the last user when there
			// is no current one. Reason 1 ends the session locally, but only if a user was found;
			// reason 2 reconnects; any other reason does nothing more.
			BlkClientBus.getInstance().stopWakeupProcess();
			// 被踢下线的通知
			User user = AccountUtil.getInstance().getNowUser();
			if (null == user) {
				user = AccountUtil.getInstance().getLastUser();
			}
			if (null != user) {
				PreferenceUtil.setConnNameByAccount(user.getAccount());
			}
			NtfKickoutResponse ntfKickOYresp = ((NtfKickoutResponse) resp);
			if (ntfKickOYresp.kickOutReason == 1) {
				BlkLogUtil.e(TAG, "客服被踢下线");
				if (null != user) {
					needToLoginUser = null;
					UsersDBUtil.getInstance().setUserKickout(user.getAccount());

					AccountUtil.getInstance().resetNowUser();
					// 停止通道
					BlkClientBus.getInstance().stopWakeupProcess();

					BlkUIEvent.getInstance().notifications(
							-16777208);
					BlinkApplication.appStatus = 131081;
					NetManager.getInstance().reset();
					NetworkService.stopTunnel("用户退出 Blink");
				}
			} else if (ntfKickOYresp.kickOutReason == 2) {
				BlkLogUtil.e(TAG, "agt_heartbeat KICK_TIME_OUT 超时！尝试重连");
				NetworkService.restartNetworkService("KICK_TIME_OUT 超时！");
			}
		} else if (resp != null && resp instanceof HeartBeatExResponse) {
			// server的轮训命令，回复应答
			HeartBeatExCommand response = new HeartBeatExCommand(
					BLinkMsgType.MSG_RESPONSE);
			// The server's poll is answered with a response-type HeartBeatExCommand sent straight
			// to the tunnel, and then the keep-alive task is checked.
			NetManager.getInstance().doSendToRemoteTunnel(response);

			// 检查保活任务
			BlkClientBus.getInstance().checkAliveTask();
		} else if (resp != null && resp instanceof ChangeStatusResponse) {
			ChangeStatusResponse changeStatusResponse = (ChangeStatusResponse) resp;
			if (changeStatusResponse.isSuccess()) {
				BlkUIEvent.getInstance().notifications(
						20742,
						changeStatusResponse.getMsgId(),
						changeStatusResponse.status);
			} else {// 失败，还原之前的状态
				// Rolls the cached user back to the status saved by changeStatus.
				User user = AccountUtil.getInstance().getNowUser();
				user.setUserStatus(lastStatus);
				AccountUtil.getInstance().saveCachedUser(user);

				BlkErrorResponse response = ErrorResponseUtil
						.getErrorResonse(changeStatusResponse);
				BlkUIEvent.getInstance().notifications(
						20743, response);
			}

		} else if (resp != null && resp instanceof RegisterResponse) {
			/**
			 * 注册回包 the conn has established
			 */
			RegisterResponse rpResp = (RegisterResponse) resp;
			/*
			 * 收到这个reponse的情况有两种：自动登录、用户输入密码登录
			 */
			BlkLogUtil.i(TAG, " isNeedLogin:" + rpResp.isNeedLogin());

			BlkLogUtil.d(TAG, "取消socket timeout任务，" + localTaskId);
			// A register reply ends the socket timeout, so the later login reply has no timeout
			// under localTaskId.
			TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
			localTaskId = 0;

			// The server's no-login answer is accepted only outside a fresh login. Right after
			// startAutoLogin the flag is true, so loginTs runs even if isNeedLogin is false, and
			// the flag is then cleared.
			if (!rpResp.isNeedLogin() && !isUserFirstLogin) {
				// 不需要登录，直接按登录成功处理
				BlkLogUtil.i(TAG, " no need login");
				needToLoginUser = AccountUtil.getInstance().getLastUser();
				onLoginSuccess(null);
			} else {
				// 需要登录
				BlkLogUtil.i(TAG, "go to login");
				loginTs();
				isUserFirstLogin = false;
			}
		} else if (resp != null && resp instanceof ForbiddenResponse) {
			BlkLogUtil.i(TAG, " forbidden relogin");

			// A forbidden reply triggers another login attempt with the pending or last stored
			// user.
			loginTs();
		} else if (resp != null && resp instanceof LogoutResponse) {
			BlkLogUtil.i(TAG, " LogoutResponse relogin");
			LogoutResponse rpResp = (LogoutResponse) resp;

			// The timeout removed here is keyed by the logout reply's message id, not by
			// localTaskId.
			TimeoutManger.getInstance().removeTimeoutTask(rpResp.getMsgId());
			User user = AccountUtil.getInstance().getNowUser();
			if (user != null
					&& JudgementUtil.isNotEmpty(user.getAccount())) {
				PreferenceUtil
						.removeConnNameByAccount(user.getAccount());
			}

			// 重置消息队列
			NetManager.getInstance().reset();
			// 停止网络服务
			NetworkService.stopTunnel("用户退出 Blink");
			// 重置当前用户
			AccountUtil.getInstance().resetNowUser();
			// 停止通道
			BlkClientBus.getInstance().stopWakeupProcess();

			// The logged-out state is written to the database only when a current user existed
			// before the reset above.
			if (user != null) {
				UsersDBUtil.getInstance().setUserLogout(user.getAccount());
			}

			needToLoginUser = null;

			BlkUIEvent.getInstance().notifications(
					-16777199);

		}
	}

	/**
	 * 登录注册
	 */
	public void register() {
		// Registration goes ahead only when the controller is initialised and a usable user is
		// found below.
		boolean shouldDo = (BlinkControler.getInstance().isInit() ? true : false);
		BlkLogUtil.i(TAG, "register to server");
		byte[] connName = null;
		if (null != needToLoginUser) {
			connName = PreferenceUtil.getConnNameByAccount(needToLoginUser.account);
		} else {
			needToLoginUser = AccountUtil.getInstance().getLastUser();
			// Without a pending user, the last user is taken and used only if its isLogin is 1.
			// needToLoginUser keeps that last user even when registration is skipped.
			if (null != needToLoginUser && needToLoginUser.getIsLogin() == 1) {
				connName = PreferenceUtil
						.getConnNameByAccount(AccountUtil.getInstance()
								.getLastUser().account);
			} else {
				BlkLogUtil.i(TAG, "没有登录的用户");
				shouldDo &= false;
			}
		}
		if (shouldDo) {
			// 注册命令
			RegisterCommand cmd = new RegisterCommand(connName);

			// A registration made right after startAutoLogin is sent as a new connection; any
			// other registration is sent as a reconnect.
			if (isUserFirstLogin) {
				cmd.setReconnect(false);
			} else {
				cmd.setReconnect(true);
			}


			BlkLogUtil.i(TAG, "regitser conn_name:" + connName);
			NetManager.getInstance().doSendToRemoteTunnel(cmd);
			
		} else {
            // When registration is skipped, the timeout task is removed and localTaskId is reset
            // to 0.
            BlinkApplication.appStatus = 131078;
            // 清除超时
            TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
            localTaskId = 0;
		}
	}

	/**
	 * Blink登陆开始：无网络时通知登录失败，否则记录待登录用户并打开socket
	 */
	public void startAutoLogin(User user) {
		// The flag is set before the network check, so it stays true on the no-network path as
		// well.
		isUserFirstLogin = true;
		boolean hasConn = NetworkUtil.isConnected(BlinkApplication.context);
		if (!hasConn) {
			BlkErrorResponse blkErrorResponse = new BlkErrorResponse();
			blkErrorResponse.setErrorType(1);
			blkErrorResponse.setErrorDesc("请检测网络连接状况");
			BlkUIEvent.getInstance().notifications(
					-16777214, blkErrorResponse);
			BlinkApplication.appStatus = 131078;
		} else {
			needToLoginUser = user;

			AccountUtil.getInstance().setNowUser(needToLoginUser);
			openNetSocket();
		}
	}

	/**
	 * socket连接超时
	 */
	public void startSocketTimeOutMonitor() {
		// Any earlier task is cancelled first, so this field tracks at most one task. The new key
		// is the current time in milliseconds, which is always above 0 and so passes the check on
		// the next call.
		if (localTaskId > 0) {
			BlkLogUtil.d(TAG, "取消timeout任务，" + localTaskId);
			TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
		}
		localTaskId = System.currentTimeMillis();
		addTimeoutTask(localTaskId);
	}
}
