/*
 * Implements the list item click contract for a HistoryFragment and keeps that fragment for use by
 * the handlers.
 */
package com.baidu.tuan.business.history;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.history.model.CertStatusResponse.CertDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class HistoryItemClickListener implements ItemClickListener<CertDetail>{
	
	final HistoryFragment fragment;
	
	HistoryItemClickListener(HistoryFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		
	}

	/**
	 * Receives the tapped row's CertDetail along with its adapter position.
	 */
	@Override
	public void onItemClickWithData(AdapterView<?> parent, View view, int position, CertDetail item) {
		
	}

	@Override
	public void onItemLongClick(AdapterView<?> parent, View view, int position) {
		
	}
	
}
