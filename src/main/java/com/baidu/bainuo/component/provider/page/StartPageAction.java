/*
 * Opens a page from a URL passed by the hybrid caller, first adapting its scheme to the host app,
 * and answers synchronously. Before launching it records the target in PageStackManager and hooks
 * container destruction to clear that stack data. The caller's params travel both as one JSON
 * string and as separate string extras, along with the calling component's id. An optional
 * direction picks an enter and exit animation.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class StartPageAction extends BaseAction {

    private static final String TAG = StartPageAction.class.getSimpleName();

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public NativeResponse doActionSync(final HybridContainer container, JSONObject param, Component comp, String invokeFrom) {
        String url = param.optString("url");
        NativeResponse nativeResponse;
        if (TextUtils.isEmpty(url)) {
            nativeResponse = NativeResponse.fail(50001, "url is empty");
        } else {
            String localScheme = ServiceManager.instance().configService().getLocalString("scheme");
            String targetUrl = url;
            if (!"bainuo".equals(localScheme)) {
                if (url.startsWith("bainuo://component")) {
                    targetUrl = url.replaceFirst("bainuo", localScheme);
                }
            }
            try {
                Uri uri = Uri.parse(targetUrl);
                // The host names the target; a URL without a host makes the equals calls below
                // throw, which the catch reports as failure 50002.
                String tabBarType = uri.getHost();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        uri);
                // The tab hosts home, nearby, mine and more close the activities above an existing
                // instance of the target instead of stacking a new copy on top.
                if (tabBarType.equals("home") || tabBarType.equals("nearby")
                        || tabBarType.equals("mine") || tabBarType.equals("more")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                PageStackManager.insertMiddlePage(container.getActivityContext(), tabBarType);
                //监听当前栈被移除，去清空堆栈数据
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        PageStackManager.destroy(container.getActivityContext());
                    }
                });
                JSONObject params = param.optJSONObject("params");
                if (params != null) {
                    // Each key is also copied as its own string extra, so a receiver can read
                    // either the whole JSON or single values.
                    intent.putExtra("_params", params.toString());
                    Iterator<String> temp = params.keys();
                    if (temp != null) {
                        while (temp.hasNext()) {
                            String key = temp.next();
                            intent.putExtra(key, params.getString(key));
                        }
                    }
                }
                if (comp != null) {
                    intent.putExtra("_fromComp", comp.getID());
                }
                Activity context = container.getActivityContext();
                // Refuses with 50012 when the container is no longer in a usable lifecycle state.
                if (!container.checkLifecycle()) {
                    return NativeResponse.fail(50012, "get context error");
                }
                container.startActivity(intent);
                //部分页面启动时候可能需要特殊效果，外部定义的效果
                String transEffect = param.optString("direction");
                // overridePendingTransition must follow startActivity directly to apply to this
                // launch; "rtl" uses the right-side animations, "btt" the bottom ones, and any
                // other value keeps the default.
                if ("rtl".equals(transEffect)) {
                    int enterAnim = DcpsEnv.getResource("component_page_start_enter_in_from_right", "anim");
                    int exitAnim = DcpsEnv.getResource("component_page_start_exit_out_to_right", "anim");
                    context.overridePendingTransition(enterAnim, exitAnim);
                } else if ("btt".equals(transEffect)) {
                    int enterAnim = DcpsEnv.getResource("component_page_start_enter_in_from_bottom", "anim");
                    int exitAnim = DcpsEnv.getResource("component_page_start_exit_out_to_bottom", "anim");
                    context.overridePendingTransition(enterAnim, exitAnim);
                }

            } catch (Exception e) {
                Log.e(TAG, "startPage failed", e);
                return NativeResponse.fail(50002, "start page failed");
            }
            nativeResponse = NativeResponse.success();
        }
        return nativeResponse;
    }
}
