/*
 * Shows short toasts for one context, keeping the last one so each new text replaces it instead of
 * queuing behind it.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {
    private final Context context;
    private Toast toast;

    public ToastShow(Context context) {
        this.context = context;
    }

    /**
     * Shows the text, replacing this helper's previous toast.
     */
    public void show(String text) {
        // Cancelling hides the previous toast at once.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
