/*
 * Holds the common phrases shown to the user as one shared list of nodes. It fills that list
 * through an asynchronous request whose listener also caches the raw response JSON in preferences
 * under the account name plus "commword". It checks that cache to tell whether a non-empty phrase
 * list has already been stored.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.requests.GetCommLanguageRequest;
import com.baidu.newbridge.utils.PrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 常用语的逻辑
 */
public class CommLanguageLogic {

    private static CommLanguageLogic instance;
    //本地没有常用语时的默认值
    public String defaultCommVersion = "0";

    /**
     * Lazy double-checked creation of the one instance; the listener and any caller share this
     * object's commLanguageNodes list.
     */
    public static CommLanguageLogic getInstance() {
        if (instance == null) {
            synchronized (CommLanguageLogic.class) {
                if (instance == null) {
                    instance = new CommLanguageLogic();
                }
            }
        }
        return instance;
    }

    //常用语数据的集合
    public ArrayList<CommLanguageNodeEnty> commLanguageNodes = new ArrayList<>();
    
    /**
     * Asynchronous; the listener replaces commLanguageNodes with the results and posts an event
     * only when notifyEvent is true.
     */
    public void loadCommLanguage(boolean notifyEvent) {
        // The listener keeps this instance as its owner, so the result is written into this
        // object's commLanguageNodes and not into a copy.
        CommLanguageResponseListener listener = new CommLanguageResponseListener(this, notifyEvent);
        GetCommLanguageRequest request = new GetCommLanguageRequest();
        request.startRequest(listener);
    }

    /**
     * 判断本地是否缓存了非空的常用语列表
     */
    public boolean hasCommLanguageData() {
        // The current user must be non-null here, or this call throws.
        String user = UserSession.getInstance().getCurrentUser().getAccount();
        // The preference holds the whole cached response JSON; the value "0" is returned when
        // nothing is stored, so it marks an empty cache and not a real version.
        String localCommVersion = PrefsUtils.getString2(user + "commword", defaultCommVersion);

        if (!defaultCommVersion.equals(localCommVersion)) {
            Gson gson = new Gson();
            // The stored string is parsed back into the full response type, the same shape the
            // listener serialized, and only its data part is checked.
            CommLanguageDataEnty data = gson.fromJson(localCommVersion, GetCommLanguageRequest.GetCommLangListResponse.class).data;
            // A cached response whose list is null or has zero items counts the same as having no
            // cache.
            if (data != null && (data.dataList != null && data.dataList.length != 0)) {
                return true;
            }
        }
        return false;
    }
}
