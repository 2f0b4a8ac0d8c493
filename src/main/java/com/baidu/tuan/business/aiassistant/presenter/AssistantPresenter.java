/*
 * Sends questions to the assistant endpoint and runs the app version check. It holds the fragment
 * that owns the network service and the listeners the callbacks report to. Both kinds of request
 * are stored in the single request field, which cancel and VersionCancelListener clear. The
 * callbacks are created lazily and reused, and they read this object's package-private fields
 * directly.
 */
package com.baidu.tuan.business.aiassistant.presenter;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistantPresenter {

    public interface AssistantListener {
        public void onFailure();
        public void onSuccess(List<AssistantResponse.CardItem> data);
        public void onError(String msg);
    }

    public interface VersionCheckListener {
        public void checkVersionSuccess();
    }
    VersionCheckListener versionListener;
    /**
     * May be null, in which case AssistantCallback drops every event.
     */
    AssistantListener listener;
    BUFragment fragment;
    MapiRequest request;
    
    public AssistantPresenter(BUFragment fragment) {
        this(fragment, null);
    }
    
    public AssistantPresenter(BUFragment fragment, AssistantListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Does nothing without a fragment. The welcome value is 1 for the common-questions request and
     * 0 for a typed question.
     */
    private void requestAnswer(String question, int type) {
        if (fragment != null) {
            if (assistantCallback == null) {
                assistantCallback = new AssistantCallback(this);
            }

            Map<String, Object> requestParams = new HashMap<String, Object>();
            // The login ticket is read from preferences on each call, so it follows the current
            // login.
            requestParams.put("ticket", BUApplication.getPreference().getLoginTicket());
            requestParams.put("query", question);
            requestParams.put("welcome", type);
            request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) +
                            "/bmapi/ai/assistant",
                    AssistantResponse.class, requestParams);
            fragment.getMapiService().exec(request, assistantCallback);
        }
    }

    public void askCommonQuestions() {
        // Sends a fixed query text with welcome set to 1.
        requestAnswer("常用问题", 1);
    }
    
    BaseResponseCallback<UpdateResponse> versionCallback;
    
    public void checkVersion(VersionCheckListener l) {
        if (fragment != null) {
            // Any earlier request still held in the field is aborted before the new one replaces
            // it.
            if (request != null) {
                fragment.getMapiService().abort(request, versionCallback, true);
            }
            
            // Stored before exec so VersionCallback can find it when the response arrives.
            versionListener = l;
            
            if (versionCallback == null) {
                versionCallback = new VersionCallback(this);
            }
            
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bmapi/app/checkVersion",
            		UpdateResponse.class, requestParams);
            fragment.getMapiService().exec(request, versionCallback);
        }
    }

    /**
     * Created on the first requestAnswer call and reused for every later question.
     */
    private BaseResponseCallback<AssistantResponse> assistantCallback;

    public void ask(String question) {
        requestAnswer(question, 0);
    }
    
    /**
     * Aborts the pending request and clears the field in both cases, so a second call skips the
     * abort.
     */
    public void cancel() {
        if (request != null && fragment != null) {
            fragment.getMapiService().abort(request, assistantCallback, true);
        }
        request = null;
    }

}
