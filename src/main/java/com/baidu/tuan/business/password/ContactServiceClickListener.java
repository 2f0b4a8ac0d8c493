/*
 * Click handler that opens the customer-service contact screen from FindPasswordByPhoneFragment,
 * using the intent built by ContactCustomerServiceActivity.newIntent().
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.mine.ContactCustomerServiceActivity;

class ContactServiceClickListener implements View.OnClickListener{
    final FindPasswordByPhoneFragment fragment;

    ContactServiceClickListener(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //联系客服页面
        fragment.startActivity(ContactCustomerServiceActivity.newIntent());
    }
}
