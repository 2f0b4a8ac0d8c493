/*
 * Click listener for one column in the mine top view. It parses the column's URL and starts a VIEW
 * intent for it from the view's own context.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.model.ColumnResponse;

class MineColumnClickListener implements View.OnClickListener {
    final MineTopView view;
    final ColumnResponse.ColumnItem column;

    MineColumnClickListener(MineTopView mineTopView, ColumnResponse.ColumnItem columnItem) {
        this.view = mineTopView;
        this.column = columnItem;
    }

    public void onClick(View v) {
        Uri uri = CommonUtils.parseUri(this.column.columnUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.view.getContext().startActivity(intent);
    }
}
