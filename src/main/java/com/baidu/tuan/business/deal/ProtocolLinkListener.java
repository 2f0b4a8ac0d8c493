package com.baidu.tuan.business.deal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.deal.model.DealPlanResponse;

/**
 * Opens a protocol's page in the in-app web page.
 */
class ProtocolLinkListener implements View.OnClickListener {
    final DealPlanDetailFragment fragment;
    final DealPlanResponse.ProtocolItem item;

    ProtocolLinkListener(DealPlanDetailFragment fragment, DealPlanResponse.ProtocolItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Links the fragment rejects do nothing; both parts are URI-encoded so an & in the link
        // can't break the query, and a null key gives an empty title.
        if (fragment.isValidUrl(item.value)) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://dealdetail?url="
                    + Uri.encode(item.value) + "&shareTitle=" + Uri.encode(item.key == null ? "" : item.key))));
        }
    }
}
