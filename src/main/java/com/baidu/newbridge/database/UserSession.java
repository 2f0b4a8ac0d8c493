/*
 * Tracks the signed-in user for the process and falls back to the stored users table when nothing
 * is held in memory. getCurrentUser caches whatever it loads. getCurrentAccount tries three
 * sources in turn: the logged-in row in storage, then the user in memory, then the last login. The
 * per-account DAOs use that account to choose their database.
 */
package com.baidu.newbridge.database;

import com.baidu.newbridge.entity.User;

/**
 * 用户会话管理类
 * 单例
 */
public class UserSession {
    
    //当前会话的用户
    private User currentUser;
    private static volatile UserSession instance;
    
    private UserSession() {

    }
    
    public static UserSession getInstance() {
        if (instance == null){
            instance = new UserSession();
        }
        return instance;
    }
    
    /**
     * 得到当前会话用户
     *
     * @return
     */
    public User getCurrentUser() {
        // 优先在内存中获取数据
        if (this.currentUser != null) {
            return this.currentUser;
        }
        
        //持久化存储数据中取
        this.currentUser = UsersDBUtil.getInstance().findLastLoginUser();
        
        return this.currentUser;
    }
    
    /**
     * 只设置当前会话用户，不做持久化
     *
     * @param user
     */
    public void setCurrentUser(User user) {
        this.currentUser = user;
        // Each call assigns a new file token, so passing null throws here.
        this.currentUser.fileToken = User.getRandomFielToken();
    }
    
    /**
     * 从持久化存储中获取上次用户
     *
     * @return
     */
    public User getStoredUser() {
        return UsersDBUtil.getInstance().findLastLoginUser();
    }
    
    /**
     * 持久化存储传入用户数据
     *
     * @param user
     */
    public void saveUser(User user) {
        
        if (user == null){
            return;
        }
    
        User u0 = UsersDBUtil.getInstance().findUserByAccount(user.getAccount());
        
        // The time is stamped before the branch, but only the insert path persists it; an existing
        // account gets only its remember-password flag updated.
        user.lastLoginTime = System.currentTimeMillis();
        
        if (u0 == null) {
            
            UsersDBUtil.getInstance().insertUser(user);
        } else {
            UsersDBUtil.getInstance().updateRememberPassword(user.getAccount(), user.isRememberPassword);
            
        }
    }
    
    /**
     * 清空用户会话记录
     *
     * @param user
     */
    public void clearUser(User user) {
        // Memory is cleared first, and then the stored row for the account is marked logged out.
        this.currentUser = null;
        UsersDBUtil.getInstance().setUserLogout(user.getAccount());
    }
    
    /**
     * 获取当前用户Account
     *
     * @return
     */
    public String getCurrentAccount() {
        
        // Storage wins over memory: a logged-in row in the table decides the account even when a
        // different user is held in memory.
        User user = UsersDBUtil.getInstance().findLoggedInUser();
        
        if (user == null){
            if (this.currentUser != null){
                return String.valueOf(this.currentUser.getAccount());
            }
            
            //持久化存储数据中取用户数据
            user = UsersDBUtil.getInstance().findLastLoginUser();
            if (user == null) {
                return "";
            }
    
            return String.valueOf(user.getAccount());
        }
    
        return String.valueOf(user.getAccount());

    }
    
    /**
     * 是否是已登录状态
     *
     * @return
     */
    public boolean isLoggedIn() {
        User user = this.getCurrentUser();
        // Logged in means is_login equals 1; the value 2 set by the version-1 upgrade counts as
        // not logged in.
        return user != null && user.getIsLogin() == 1;
    }
}
