/*
 * Applies a role chosen in the popup list to the edit fragment: the label goes into roleText and
 * the item id, cast to int, into selectedRole, which SaveClickListener checks before submitting.
 * Dismiss and reset change nothing.
 */
package com.baidu.tuan.business.phone;

import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;

class RoleSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {
    final PhoneEditFragment fragment;

    RoleSelectListener(PhoneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem newItem, NuomiPopupWindowCommonList.CommonListItem subItem) {
        // A null selection keeps the current role.
        if (newItem != null) {
            fragment.roleText.setText(newItem.label);
            fragment.selectedRole = (int) newItem.itemId;
        }
    }
}
