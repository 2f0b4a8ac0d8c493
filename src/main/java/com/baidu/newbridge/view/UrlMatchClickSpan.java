package com.baidu.newbridge.view;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.newbridge.activity.WebViewActivity;

/**
 * A web address in a chat message: tapping it opens it in the app's web screen.
 */
public class UrlMatchClickSpan extends ClickableSpan {

    private final String url;
    private final Context context;

    public UrlMatchClickSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url.startsWith("http") ? url : "http://" + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
