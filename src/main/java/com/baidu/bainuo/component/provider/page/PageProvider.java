/*
 * Registers the page bridge actions by name with the ActionProvider base class, and overrides
 * setAction so that the action stored under "onCityChange" is wrapped in OnCityChangedActionProxy.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;

public class PageProvider extends ActionProvider {
    private static final String ACTION_ON_CITY_CHANGE = "onCityChange";
    
    public PageProvider(){
        addAction("start", StartPageAction.class);
        addAction("back", BackAction.class);
        addAction("setPageId", SetPageIdAction.class);
        addAction("getData", GetDataAction.class);
        addAction("registerReceiver", RegisterReceiverAction.class);
        addAction("unRegisterReceiver", UnRegisterReceiverAction.class);
        addAction("sendBroadcast", SendBroadcastAction.class);
        addAction("startBind", StartBindAction.class);
        // "startBind" gets a second registration here, an instance tagged "2.2", next to the class
        // registration above.
        addAction("startBind", new StartBindActionToLogin(), "2.2");
        addAction("onBtnBackClick", BtnBackClickAction.class);

        addAction("reShow", ReShowAction.class);
        addAction("postMessage", PostMessageAction.class);
        
        addAction("nativeAlbumPage", GetAlbumAction.class);
        addAction("startPageforResult", StartPageForResultAction.class);

        addAction("loadPage", LoadPageAction.class);// 页面跳转action

        addAction("leave", PageLeaveAction.class);

        addAction("selectImages",SelectImagesAction.class);// 图片选择action
        addAction("uploadImages",UploadImagesAction.class);// 上传图片
        addAction("getScreenshots",GetScreenshots.class);  // 获取截图
        addAction("deleteImage",DeleteImage.class);
    }
    

    /**
     * Any action set under "onCityChange" is wrapped. The proxy's constructor calls the wrapped
     * action at once, so the global city registration starts when the action is set, while other
     * types are stored unchanged.
     */
    @Override
    public void setAction(String type, BaseAction action) {
    	/**
    	 * 城市切换的调用代理到OnCityChangedActionProxy
    	 */
        if(ACTION_ON_CITY_CHANGE.equals(type)){
         	super.setAction(type,new OnCityChangedActionProxy(action));
       }else{
    	   super.setAction(type, action);
       }

    }
}
