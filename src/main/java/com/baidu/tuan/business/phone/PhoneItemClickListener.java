/*
 * Item-click handler for the city list that passes the clicked position to the fragment's
 * selectCity, the same call the list load makes with position 0.
 */
package com.baidu.tuan.business.phone;

import android.view.View;
import android.widget.AdapterView;

class PhoneItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PhoneListFragment listFragment;

    PhoneItemClickListener(PhoneListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.listFragment.selectCity(position);
    }

}
