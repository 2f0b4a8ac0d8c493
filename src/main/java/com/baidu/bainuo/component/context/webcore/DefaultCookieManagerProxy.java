/*
 * Extends the default cookie manager so that each write, removal, accept setting and sync call
 * also reaches the webkit CookieManager and CookieSyncManager. The inherited manager is updated
 * first, then the webkit one. Reads prefer the webkit store and fall back to the inherited one,
 * while acceptCookie and hasCookies consult only the inherited manager.
 */
package com.baidu.bainuo.component.context.webcore;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.webkit.sdk.CookieManager;
import com.baidu.webkit.sdk.CookieSyncManager;

public class DefaultCookieManagerProxy extends BNCookieManager.DefaultCookieManager {

  private CookieManager cookieManager;
  private CookieSyncManager cookieSyncManager;

  public DefaultCookieManagerProxy(Context context) {
    super(context);
    cookieSyncManager = CookieSyncManager.createInstance(context);
    cookieManager = CookieManager.getInstance();
  }
  
  @Override
  public boolean acceptCookie() {
    return super.acceptCookie();
  }
  
  @Override
  public String getCookie(String url) {
    // Queries the webkit store twice. If it returns null or empty for the url, the inherited
    // manager's cookie string is returned instead.
    if (!TextUtils.isEmpty(cookieManager.getCookie(url))) { 
        return cookieManager.getCookie(url);
    }else{
      return super.getCookie(url);
    }
  }
  
  @Override
  public boolean hasCookies() {
    return super.hasCookies();
  }
  
  @Override
  public void removeAllCookie() {
    super.removeAllCookie();

    cookieManager.removeAllCookie();
  }
  
  @Override
  public void removeExpiredCookie() {
    super.removeExpiredCookie();

    cookieManager.removeExpiredCookie();
  }
  
  @Override
  public void removeSessionCookie() {
    super.removeSessionCookie();

    cookieManager.removeSessionCookie();
  }
  
  @Override
  public void setAcceptCookie(boolean accept) {
    super.setAcceptCookie(accept);
    
    cookieManager.setAcceptCookie(accept);
  }
  
  @Override
  public void setCookie(String url, String value) {
    super.setCookie(url, value);
    
    cookieManager.setCookie(url, value);
  }
  
  @Override
  public void startSync() {
    super.startSync();
    
    cookieSyncManager.startSync();
  }
  
  @Override
  public void stopSync() {
    super.stopSync();
    
    cookieSyncManager.stopSync();
  }
  
  @Override
  public void sync() {
    super.sync();
    
    cookieSyncManager.sync();
  }

}
