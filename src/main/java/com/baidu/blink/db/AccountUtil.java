/*
 * Tracks which cached user is current for the whole process, backed by the users table that
 * UsersDBUtil reaches. The in-memory current user is loaded lazily from the last cached user. It
 * can also be set directly, which gives it a fresh file token, or reset so the next read goes back
 * to storage. Saving a user stamps its login time, then inserts or updates the row matched by
 * account.
 */
package com.baidu.blink.db;

import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * 帐号相关信息的处理类，主要目的是为了防止多账号的混淆
 */
public class AccountUtil {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static volatile AccountUtil instance;
	/**
	 * 当前正在使用的用户
	 */
	private User nowUser; 

	private AccountUtil(){
		
	}
	
	public static AccountUtil getInstance(){
		if(instance == null){
		    instance = new AccountUtil();
		}
		return instance;
	}
	
	/**
	 * 清除本地所有用户信息
	 */
	public void clearAllUser(){
		try {
			UsersDBUtil.getInstance().deleteAll();
		} catch (Exception e) {
			BlkLogUtil.e("AccountUtil.clearAllUser", "clear All User", e);
		}
	}
	
	/**
	 * 使用正在使用的用户，如果没有，则自动获取缓存中登录时间最近的一个用户
	 * @return
	 */
	public User getNowUser(){
		if(nowUser != null){
			return nowUser;
		}
		// If storage has no user, nowUser stays null, so the next call queries again instead of
		// caching the miss.
		nowUser = UsersDBUtil.getInstance().getLastUser();
		return nowUser;
	}
	
	public User getLastUser(){
	    return UsersDBUtil.getInstance().getLastUser();
	}
	
	/**
	 * 获取当前正在使用的用户的account
	 */
	public String getUserAccount(){
		// Priority is the user stored as logged in, then the in-memory user, then the last cached
		// user; with none of them the result is an empty string.
		String account = "";
		User nowLoginUser = UsersDBUtil.getInstance().getNowLoginUser();
		if(nowLoginUser == null) {
            if(this.nowUser != null) {
                account = String.valueOf(this.nowUser.getAccount());
            } else {
                User lastUser = UsersDBUtil.getInstance().getLastUser();
                if(lastUser != null) {
                    account = String.valueOf(lastUser.getAccount());
                }
            }
        } else {
            account = String.valueOf(nowLoginUser.getAccount());
        }
		return account;
	}
	
	/**
	 * 判断当前使用的用户是否是登出状态
	 */
	public boolean isNowUserLogout() {
		// True when no user is found or isLogin is 2 or 3; every other isLogin value counts as
		// logged in.
		User u = AccountUtil.getInstance().getNowUser();
		// 登录状态 2、3 表示已登出
		return (u != null && (u.isLogin == 2
				|| u.isLogin == 3))
				|| u == null;
	}

	/**
	 * 重置当前的用户
	 */
	public void resetNowUser() {
		nowUser = null;
	}

	/**
	 * 储存或更新用户到缓存
	 * @param cacheUser 新登录的用户
	 */
	public void saveCachedUser(User cacheUser) {
		if (cacheUser != null){
			// The time is set before either branch, so both the insert and the update store it.
			cacheUser.lastLoginTime = System.currentTimeMillis();
			// A row is found by account: absent means insert, present means overwrite that row;
			// the update result is only logged.
			if(UsersDBUtil.getInstance().getUserByAccount(cacheUser.getAccount()) == null){
				UsersDBUtil.getInstance().insert(cacheUser);
			}else{
				boolean isOk = UsersDBUtil.getInstance().update(cacheUser, cacheUser.getAccount());
				BlkLogUtil.i(AccountUtil.class.getSimpleName(), " saveCache:"+isOk);
			}
		}
	}
	
	public void setNowUser(User user){
		this.nowUser = user;
		// user must be non-null; every call replaces its file token with a new random one.
		this.nowUser.fileToken = User.getRandomFielToken();
	}

	public void updateUrlConfig(User user, Server server) {
		// Nothing is written when either argument is null.
		if (user != null && server != null){
			UsersDBUtil.getInstance().updateUserWebUrlConfig(user.getAccount(), server);
		}
	}

}
