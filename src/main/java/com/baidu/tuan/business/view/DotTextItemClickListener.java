/*
 * Click handler for one text item of a DotTextItemListView; it opens the item's link.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;

class DotTextItemClickListener implements View.OnClickListener {

    final DotTextItemListView dotTextItemListView;
    final DotTextItemListView.TextItem item;

    DotTextItemClickListener(DotTextItemListView listView, DotTextItemListView.TextItem textItem) {
        dotTextItemListView = listView;
        item = textItem;
    }

    @Override
    public void onClick(View v) {
        // CommonUtils.parseUri turns linkText into a Uri, which is sent as an ACTION_VIEW intent
        // started from the list view's context.
        Intent intent = new Intent(Intent.ACTION_VIEW, CommonUtils.parseUri(item.linkText));
        dotTextItemListView.getContext().startActivity(intent);
    }
}
