/*
 * Forwards a tap on the province list to the fragment, which selects that province by its row
 * position.
 */
package com.baidu.tuan.business.finance;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择省份的事件
 */
class ChooseRegionItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseRegionFragment fragment;

    ChooseRegionItemClickListener(ChooseRegionFragment chooseRegionFragment) {
        this.fragment = chooseRegionFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.selectProvince(position);
    }
}
