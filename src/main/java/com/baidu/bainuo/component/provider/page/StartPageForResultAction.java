/*
 * Opens a page named by a URL for a result and hands that result back to the web caller. doAction
 * first installs an activity-result listener bound to the caller's callback. It then adapts the
 * URL scheme, builds a VIEW intent carrying the JSON params as extras, records the target page in
 * PageStackManager and starts the activity with request code 2. The page's later result reaches
 * the callback through that listener, while failures before the launch report an error code
 * instead.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 带回调的startPage Action
 */
public class StartPageForResultAction extends BaseAction {
    private static final String TAG = StartPageForResultAction.class.getSimpleName();
    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback,
            Component component, String API) {
        String url = params.optString("url");
        // Without a callback there is nowhere to send anything, so the action just returns; an
        // empty url still gets a 60011 failure when a callback exists.
        if (callback == null || TextUtils.isEmpty(url)) {
            Log.d("StartPageForResultAction", " url is empty");
            if (callback != null) {
                callback.callback(NativeResponse.fail(60011L, "url is empty"));
            }
            return;
        } else {
            //监听回调
            container.replaceOnActivityResultListener(new OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only request code 2, the same code passed to startActivityForResult below,
                    // counts as this launch. Any other code, or a result lacking a "_result"
                    // string extra (such as a page closed without posting one), reports 50016.
                    if(requestCode == 2 && data != null && data.hasExtra("_result")) {
                        String result = data.getStringExtra("_result");
                        callback.callback(NativeResponse.success(result));
                    } else{
                        callback.callback(NativeResponse.fail(50016L, "postmessage 方法没有执行"));
                    }
                }
            });
        }

        String scheme = ServiceManager.instance().configService().getLocalString("scheme");
        if (!"bainuo".equals(scheme)
                && url.startsWith("bainuo://component")) {
            url = url.replaceFirst(
                    "bainuo",
                    scheme);
        }

        try {
            Uri uri = Uri.parse(url);
            String page = uri.getHost();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // 首页、附近、我的、更多，这四个主Tab还是清空栈，重进
            if (page != null && (page.equals("home") || page.equals("nearby") || page.equals("mine") || page.equals("more"))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // The URL host becomes the page name stored against the current activity; the
            // lifecycle listener below passes that same activity to PageStackManager.destroy when
            // the container is destroyed.
            PageStackManager.insertMiddlePage(container.getActivityContext(), page);

            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy () {
                    PageStackManager.destroy(container.getActivityContext());
                }
            });

            JSONObject extraObject = params.optJSONObject("params");
            if(extraObject!=null){
                // The whole object is sent as one JSON string under "_params", and each top-level
                // key is also copied as its own string extra. A JSONException from getString ends
                // in the catch below with 50002.
                intent.putExtra("_params",extraObject.toString());
                Iterator keyIterator = extraObject.keys();
                if( keyIterator != null ){
                    while( keyIterator.hasNext() ) {
                        String key = (String) keyIterator.next();
                        intent.putExtra(key, extraObject.getString(key));
                    }
                }
            }
            // 标识发起方
            if (component != null) {
                intent.putExtra("_fromComp", component.getID());
            }
            Activity activity = container.getActivityContext();
            // When the container's lifecycle check fails, no page is opened and the caller gets
            // 50012, so nothing is launched for the listener above to report.
            if(!container.checkLifecycle()) {
                Log.d("StartPageForResultAction","context is null");
                callback.callback(NativeResponse.fail(50012L, "context is null"));
            } else {
                container.startActivityForResult(intent,2);
                // "rtl" and "btt" pick slide animations from the component's anim resources; any
                // other value keeps the default transition.
                String direction = params.optString("direction");
                if ("rtl".equals(direction)) {
                    activity.overridePendingTransition(DcpsEnv.getResource("component_page_start_enter_in_from_right", "anim"), DcpsEnv.getResource("component_page_start_exit_out_to_right", "anim"));
                } else if ("btt".equals(direction)) {
                    activity.overridePendingTransition(DcpsEnv.getResource("component_page_start_enter_in_from_bottom", "anim"), DcpsEnv.getResource("component_page_start_exit_out_to_bottom", "anim"));
                }
            }
        } catch(Exception e) {
            Log.e(TAG, "startPage failed", e);
            callback.callback(NativeResponse.fail(50002L, "start page failed"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
