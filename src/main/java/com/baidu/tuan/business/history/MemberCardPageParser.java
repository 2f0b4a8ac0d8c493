/*
 * Converts each page of the member-card response into list items and updates the member-card
 * filter from it. Both success and error clear the filter's changed mark.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.history.model.CertStatusResponse;
import com.baidu.tuan.business.history.model.CertStatusResponse.CertDetail;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class MemberCardPageParser implements com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource<CertStatusResponse, CertDetail> {

    final HistoryFragment fragment;

    MemberCardPageParser(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String errorMsg) {
        this.fragment.memberCardFilter.clearChanged();
    }

    @Override
    public PageResult<CertDetail> loadData(CertStatusResponse response, int currentPage) {
        this.fragment.memberCardFilter.clearChanged();
        PageResult<CertDetail> result = new PageResult();
        result.items = new ArrayList();
        // When res is null, the result is an empty list with hasMore left at its default.
        if (response.res != null) {
            result.hasMore = response.res.hasNextPage();
            // Times from the server replace the filter's range only when they are positive, so a
            // zero keeps the user's range.
            if (response.res.startTime > 0) {
                this.fragment.memberCardFilter.setStartTime(response.res.startTime);
            }
            if (response.res.endTime > 0) {
                this.fragment.memberCardFilter.setEndTime(response.res.endTime);
            }
            if (response.res.data != null) {
                for (CertDetail cert : response.res.data) {
                    // Null certificates are skipped, so a page may come back shorter than
                    // requested.
                    if (cert != null) {
                        result.items.add(cert);
                    }
                }
            }
            // The total count and consumed amount summary is set from the start page only.
            if (currentPage == this.fragment.memberCardListener.getStartPage()) {
                this.fragment.setMemberCardSummary(response.res.totalCount, response.res.totalConsumePrice);
            }
        }
        return result;
    }

    @Override
    public void notifyLoadState(int state, boolean hasLoadAll, boolean hasLoadSuccess) {
    }
}
