/*
 * Toggles the owning activity's menu dialog when run with the menu key code; any other key code
 * returns without doing anything.
 */
package com.baidu.tuan.businesslib.app;

class MenuKeyRunnable implements Runnable {
    final BDActivity activity;

    final int keyCode;

    MenuKeyRunnable(BDActivity activity, int keyCode) {
        this.activity = activity;
        this.keyCode = keyCode;
    }

    public void run() {
        // 82: KEYCODE_MENU
        if (this.keyCode != 82) {
            return;
        }
        // Reads BDActivity.menuDialog directly, so that field must be set before this runs.
        if (this.activity.menuDialog.isShowing())
            this.activity.menuDialog.dismiss();
        else
            this.activity.menuDialog.show();
    }
}
