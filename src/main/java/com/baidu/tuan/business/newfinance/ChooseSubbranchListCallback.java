/*
 * Handles a sub-branch search request, showing the fragment's inline loading view instead of a
 * dialog while it runs. On success the returned names, minus the current keyword, are appended to
 * the fragment's keyword list. The adapter is then refilled from that whole list. On error the
 * base handling runs and the loading view is hidden.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.SubBranchResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import java.util.ArrayList;
import java.util.List;

class ChooseSubbranchListCallback extends BaseResponseCallback<SubBranchResponse> {
    final ChooseSubbranchFragment fragment;

    ChooseSubbranchListCallback(ChooseSubbranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest r) {
        super.onRequestStart(r);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(MapiRequest r,
            MapiResponse p, SubBranchResponse s) {
        this.fragment.loadingView.setVisibility(View.GONE);
        if (s.res != null && s.res.subBranchList != null && s.res.subBranchList.length > 0) {
            List<String> newSubBranchList = new ArrayList<String>();
            for (String item : s.res.subBranchList) {
                newSubBranchList.add(item);
            }
            // Only the first occurrence of the current keyword is removed; for example a response
            // of [A, B, A] with keyword A leaves [B, A].
            if (newSubBranchList.contains(this.fragment.currentKeyword)) {
                newSubBranchList.remove(this.fragment.currentKeyword);
            }
            // If nothing remains after that removal, the adapter keeps its previous contents
            // untouched.
            if (newSubBranchList.size() > 0) {
                this.fragment.keywords.addAll(newSubBranchList);
                // The adapter is cleared and refilled from keywords, so entries from earlier
                // responses stay listed ahead of the new ones.
                this.fragment.adapter.clear();
                this.fragment.adapter.addAll(this.fragment.keywords);
                this.fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(MapiRequest r,
            MapiResponse p, String message) {
        super.onError(r, p, message);
        this.fragment.loadingView.setVisibility(View.GONE);
    }

}
