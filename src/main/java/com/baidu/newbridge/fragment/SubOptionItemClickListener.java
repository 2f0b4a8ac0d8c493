/*
 * Item click in the sub-options popup: takes the option at the clicked position, dispatches it
 * through the owning fragment, then closes the popup. The position must index into options.
 */
package com.baidu.newbridge.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.newbridge.entity.PluginConfigEntity;

class SubOptionItemClickListener implements AdapterView.OnItemClickListener {

    final CommunFragment.SubOptionsPopup adapter;

    SubOptionItemClickListener(CommunFragment.SubOptionsPopup adapter) {
    	this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PluginConfigEntity.SubOptions subOptions = adapter.options.get(position);
		adapter.owner.dispatcheByPluginType(subOptions);
		adapter.cancel();
	}

}
