/*
 * Gathers fixed storage locations as interface constants: internal app-data paths built from the
 * running package name, folders on external storage for images and logs, and a content URI for
 * conversations.
 */
package com.baidu.newbridge.config;

import android.net.Uri;
import android.os.Environment;

import com.baidu.newbridge.application.BridgeApplication;

public interface AppPaths {
    
    /**
     * This is read once, when the interface is first initialized, so the application context must
     * already be set by then; every path below that embeds packageName depends on it.
     */
    final static String packageName = BridgeApplication.context.getPackageName();
    
    final static String prefsDir = "/data/data/" + packageName + "/shared_prefs";
    final static String databasesDir = "/dbdata/databases/" + packageName + "/shared_prefs";
    final static String imageDir = Environment.getExternalStorageDirectory() + "/BaiduBridge/image/";
    
    final static String verifyCodeImagePath = "/data/data/" + packageName + "/v_code.jpg";
    final static String logDir = Environment.getExternalStorageDirectory() + "/BaiduBridge/log/";
    
    /**
     * imageDir already ends in a slash, so each image subfolder joins by plain concatenation and
     * ends in a slash too.
     */
    final static String headImageDir = imageDir + "head/";
    final static String largeImageDir = imageDir + "large/";
    final static String middleImageDir = imageDir + "middle/";
    final static String thumbnailImageDir = imageDir + "thumbnail/";
    
    final static Uri conversationUri = Uri.parse("content://com.baidu.newbridge.conversation/conversation");
    
    final static String[] keyList = {"X10i"};
    
    
}
