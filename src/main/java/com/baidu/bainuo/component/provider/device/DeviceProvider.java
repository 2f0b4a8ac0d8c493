/*
 * Registers the device action names under which the page reaches these action classes.
 * "setLocalNotifyAuthorization" maps to OpenAppInfoAction, which only opens the app's settings
 * screen for the user to change permissions.
 */
package com.baidu.bainuo.component.provider.device;

import com.baidu.bainuo.component.provider.ActionProvider;

public class DeviceProvider extends ActionProvider {
    public DeviceProvider() {
        addAction("setScreenRotate", SetScreenRotate.class);
        addAction("call", CallAction.class);
        addAction("createLocalNotification", CreateLocalNotificationAction.class);
        addAction("deleteAllLocalNotification", DeleteAllLocalNotificationAction.class);
        addAction("deleteLocalNotification", DeleteLocalNotificationAction.class);
        addAction("checkLocalNotifyAuthorization", CheckNotificationStatusAction.class);
        addAction("setLocalNotifyAuthorization", OpenAppInfoAction.class);
    }
}
