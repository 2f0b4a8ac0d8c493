package com.baidu.tuan.business.phone;

import android.view.View;

/**
 * Opens the role list under the tapped role row.
 */
class RoleClickListener implements View.OnClickListener {
    final PhoneEditFragment fragment;

    RoleClickListener(PhoneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showRoleSelector(v);
    }
}
