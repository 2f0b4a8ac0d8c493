/*
 * Opens a bottom share dialog for the hybrid page from the title, content, imgUrl and url
 * arguments. When the arguments are invalid it shows a centered toast and sends a failure. When
 * they are valid it builds and shows the dialog and sends no callback. Nothing runs unless the
 * container's lifecycle check passes.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ui.UIBaseAction;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.ShareDialog;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;

import org.json.JSONObject;

/**
 * 描述：唤起分享框
 * 参数说明 title ： 分享标题 content ： 分享内容 imgUrl : 分享缩略图 url ：分享链接
 * onlyShare ：为true时只分享，否则带二维码
 */

public class ShareAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        if (container.checkLifecycle()) {
            // A null args fails the same way as a missing url: a toast followed by a failure with
            // no payload.
            if (args == null) {
                ToastUtils.showCenterToastText("参数错误");
                callback.callback(NativeResponse.fail());
                return;
            }

            // optString gives "" for a missing key, so title, content and imgUrl may be empty;
            // only url is required.
            String title = args.optString("title");
            String content = args.optString("content");
            String imgUrl = args.optString("imgUrl");
            String shareUrl = args.optString("url");
            // When onlyShare is missing or false, the QRCODE style is chosen. Only an explicit
            // true gives NORMAL.
            boolean onlyShare = args.optBoolean("onlyShare", false);
            if (TextUtils.isEmpty(shareUrl)) {
                ToastUtils.showCenterToastText("参数错误");
                callback.callback(NativeResponse.fail());
                return;
            }
            ShareDialog.ShareStyle contentStyle = ShareDialog.ShareStyle.NORMAL;
            if (onlyShare) {
                contentStyle = ShareDialog.ShareStyle.NORMAL;
            } else {
                contentStyle = ShareDialog.ShareStyle.QRCODE;
            }
            NuomiBaseDialog dialog = DialogFactory.createBottomDialog(container.getActivityContext());
            dialog.setCancelable(true);
            // The share view receives the dialog it will sit in, then becomes that dialog's
            // content before show. Being cancelable lets the user dismiss it.
            ShareDialog ontentContainer = new ShareDialog(container.getActivityContext(), dialog, contentStyle, null);
            //分享内容
            ontentContainer.setShareData(title, content, shareUrl, imgUrl);
            dialog.setContentView(ontentContainer);
            dialog.show();
        }
    }

}
