/*
 * A Dialog that shows one line of tip text on an arrow-shaped background. Create it, call setTip
 * and optionally setPosition, then call show. Touching outside the dialog cancels it.
 */
package com.baidu.tuan.business.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

public class PopupTipView {
    private TextView tipText;
    private Context context;
    private Dialog dialog;

    public PopupTipView(Context context) {
        initView(context);
    }

    private void initView(Context context){
        this.context = context;


        // Inflated without a parent because the Dialog becomes its container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popuptip, null);
        tipText = (TextView) rootView.findViewById(R.id.tvTip);
        rootView.setBackgroundDrawable(
                context.getResources().getDrawable(R.drawable.popup_tip_bottom_arrow));

        dialog = new Dialog(context, R.style.NuomiPopupMenuDialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);

    }

    public void show(){
        if (dialog != null){
            dialog.show();
        }
    }


    /**
     * gravity sets the anchor, and x and y are offsets from that anchor in the window's layout
     * parameters.
     */
    public void setPosition(int gravity, int x, int y){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }

    /**
     * An empty tip is ignored, so the previous text stays.
     */
    public void setTip(String tip){
        if (tipText != null && !CommonUtils.isEmpty(tip)){
            tipText.setText(tip);
        }
    }
}
