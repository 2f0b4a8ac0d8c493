package com.baidu.tuan.business.todo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TodoItemFragment fragment;

    BackClickListener(TodoItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button closes this page.
        fragment.closePage();
    }
}
