/*
 * Connects the custom NuomiKeyboard to the home fragment's code input. Key presses and speech
 * results are inserted into fragment.codeUtil. The enter key checks the branch and the code before
 * verification starts through fragment.couponManager. Showing or hiding the keyboard toggles the
 * cursor and logs the event.
 */
package com.baidu.tuan.business.newhome;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.coupon.CouponVerifier;
import com.baidu.tuan.business.view.NuomiKeyboard;
import com.nuomi.merchant.R;

/**
 * 键盘监听回调
 */
class KeyboardListener implements NuomiKeyboard.KeyboardListener {
    final HomeFragment fragment;

    KeyboardListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.codeUtil.getEditText().setCursorVisible(true);

        ActionLogManager.getInstance().logActionValue("page_home_new/keyboard_show",1,0);

    }

    @Override
    public void onKeyPressed(NuomiKeyboard.KeyCode code) {
        // Every key except enter inserts its value at the cursor, subject to the 12-digit limit in
        // insertText.
        if (code != NuomiKeyboard.KeyCode.CODE_ENTER) {
            fragment.codeUtil.insertText(code.getValue());
        } else {
            long branchId = BUApplication.getPreference().getBranchBizId();
            // A stored branch id of 0 and a negative id each pass 1 and their own message to
            // onResult, then stop before verification.
            if (branchId == 0) {
                fragment.onResult(1, fragment.getString(R.string.branch_please_choose), null);
                return;
            } else if (branchId < 0) {
                fragment.onResult(1, fragment.getString(R.string.branch_no_branch), null);
                return;
            }
            String code2 = fragment.codeUtil.getCompactText();
            // The text is trimmed and stripped of spaces first, so a field holding only spaces
            // counts as empty.
            if (TextUtils.isEmpty(code2)) {
                fragment.onResult(1, fragment.getString(R.string.home_coupon_null), null);
                return;
            }

            // The verify click is always logged, plus a role-specific entry when getLoginIsMaster
            // is 1 or 0; other values add nothing.
            ActionLogManager.getInstance().logActionValue("page_home_new/keyboard/verify_btn_click", 1, 0);
            // 1 管理员
            if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                ActionLogManager.getInstance().logActionValue("page_home_new/keyboard/verify_btn_click_master", 1, 0);
            }
            // 0 店员
            else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
                ActionLogManager.getInstance().logActionValue("page_home_new/keyboard/verify_btn_click_branch", 1, 0);
            }

            // onResult(0, null, null) is called before verify starts, and verify reads the compact
            // text again, without spaces.
            fragment.onResult(0, null, null);

            fragment.couponManager.verify(fragment.codeUtil.getCompactText(), CouponVerifier.VerifySource.KEYBOARD);
        }
    }

    @Override
    public void onSpeechResult(String text) {
        fragment.codeUtil.insertText(text);
    }

    @Override
    public void onHide() {
        if (fragment.codeUtil != null){
            fragment.codeUtil.getEditText().setCursorVisible(false);
        }

        if (fragment.headerView != null){
            fragment.headerView.hideCode();
        }

        ActionLogManager.getInstance().logActionValue("page_home_new/keyboard_hide",1,0);
    }
}
