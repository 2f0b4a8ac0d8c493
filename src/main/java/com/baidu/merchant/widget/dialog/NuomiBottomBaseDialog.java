/*
 * A full-width dialog anchored to the bottom center of the screen, using the menu style and
 * animations. It sets no content view of its own.
 */
package com.baidu.merchant.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.baidu.merchant.widget.R;

public final class NuomiBottomBaseDialog extends NuomiBaseDialog
{
    
    public NuomiBottomBaseDialog(Context context)
    {
        super(context, R.style.NuomiMenuDialog);
        // Gravity and animations are applied to the window in the constructor, before any show.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.NuomiMenuAnim);
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }
    
    @Override
    public final void dismiss()
    {
        if (super.isShowing())
        {
            super.dismiss();
        }
    }
}
