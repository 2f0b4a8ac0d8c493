/*
 * Host operations a web app's JavaScript can call: page navigation, picture display, user and app
 * details, a waiting dialog and tracking. Most actions report a boolean result to the caller.
 */
package com.baidu.wolf.sdk.pubinter.jsapi;

import java.util.List;

/**
 * 
 *js 回调对象
 */

//WebApp与JS交互的回调接口
public interface IWebAppJSCallback {
	
	 /** 灰显顶部header中的左键，即是不允许goToPrev事件的发生。**/
	 public boolean setLeftMenuEnabledOrNot(boolean enabledOrNot);
	 public boolean goToNext(JSModel jsModel);
	 public boolean goToPrev();
	 
	 /** 显示图片 ***/
	 public boolean showPicture(List<String> urls);
	 public String getUserName();
	 public Long getUserId();
	 public String getAppVersionName();
	 
	 /** 等待框的机制是 show一次， hide一次。 ***/
	 public void showWaitingDialog();
	 public void hideWaitingDialog(); 
	 public boolean sendTracker(String track);
}
