/*
 * Opens the to-do list through an ACTION_VIEW intent for a custom-scheme URI, started from the
 * notice view's context, then logs the click.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class TodoClickListener implements View.OnClickListener {

    final NuomiNoticeView noticeView;

    TodoClickListener(NuomiNoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://todolist"));
        // The click is logged only after startActivity returns without throwing.
        noticeView.context.startActivity(intent);
        ActionLogManager.getInstance().logActionValue("page_home_new/todo_click", 1, 0.0);
    }
}
