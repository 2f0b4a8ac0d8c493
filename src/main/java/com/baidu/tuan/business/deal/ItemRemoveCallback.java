package com.baidu.tuan.business.deal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

/**
 * Opens the page that handles a tapped deal. The row position is the request code, so a
 * successful operation removes that row in DealSubItemFragment.onActivityResult.
 */
class ItemRemoveCallback implements ItemClickListener<DealProcessResult.DealInfo> {
    final DealSubItemFragment fragment;

    ItemRemoveCallback(DealSubItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> parent, View view, int position, DealProcessResult.DealInfo data) {
        // Without a deal or a list type there is no page to pick, so the tap is ignored.
        if (data == null || fragment.type == null) {
            return;
        }
        String page;
        if (fragment.type.equals("online") || fragment.type.equals("reSaleDeal")) {
            page = "bnm://dealdetail";
        } else if (fragment.type.equals("extendDeal")) {
            page = "bnm://dealtime";
        } else if (fragment.type.equals("confirmDeal") || fragment.type.equals("confirmModifiedDeal")) {
            page = "bnm://dealplandetail";
        } else if (fragment.type.equals("promotionPrivilege") || fragment.type.equals("promotionCoupon")) {
            page = "bnm://marketplandetail";
        } else {
            // Any type not matched above opens nothing.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        Bundle bundle = new Bundle();
        bundle.putString("type", fragment.type);
        bundle.putSerializable("beanValues", data);
        intent.putExtras(bundle);
        // The request code comes from the adapter's lookup of the deal rather than the clicked
        // position, e.g. a deal found at index 3 starts the page with request code 3.
        fragment.startActivityForResult(intent, fragment.adapter.getPosition(data));
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position) {
    }
}
