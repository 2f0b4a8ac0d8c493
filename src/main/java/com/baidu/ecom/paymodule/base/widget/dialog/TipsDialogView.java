/*
 * A LinearLayout, inflated from a layout by name, that presents a title, a text or an image, and a
 * close control inside a WolfAlertDialog. Callers fill it through the chained setters and then
 * call show(). show() creates the dialog, puts this view in as its whole content and stores the
 * dialog so the click handlers can dismiss it. The static helpers do both steps for a text tip or
 * an image tip.
 */
package com.baidu.ecom.paymodule.base.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.SystemUtil;

public class TipsDialogView extends LinearLayout {

    private TextView contentTV;
    private TextView titleTV;
    private ImageView imageView;
    private View closeView;
    /**
     * Null until show(), so clicks before then do nothing; each show() replaces it with a new
     * dialog.
     */
    WolfAlertDialog dialog;

    public TipsDialogView(Context context) {
        super(context);
        init(context);
    }

    public TipsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, SystemUtil.getLayoutId(context, "h_tips_layout"), this);
        titleTV = (TextView) findViewById(SystemUtil.getId(context, "tips_title"));
        contentTV = (TextView) findViewById(SystemUtil.getId(context, "tips_content"));
        imageView = (ImageView) findViewById(SystemUtil.getId(context, "tips_image"));
        closeView = findViewById(SystemUtil.getId(context, "tips_close"));
        // A tap on the view with id container dismisses the shown dialog.
        findViewById(SystemUtil.getId(context, "container")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // A listener, even an empty one, makes this view clickable. Taps on it stop here and are
        // not passed on to a clickable parent.
        findViewById(SystemUtil.getId(context, "dialog_content")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public static void showImageTips(Context context, int imgId) {
        TipsDialogView tipView = new TipsDialogView(context);
        tipView.setImage(imgId);
        tipView.show(context);
    }

    public static void showTips(Context context, int contentId) {
        TipsDialogView tipView = new TipsDialogView(context);
        tipView.setContent(contentId);
        tipView.show(context);
    }

    /**
     * The resource-id form hides the image so only text shows. The String form below leaves the
     * image's visibility as it is.
     */
    public TipsDialogView setContent(int resId) {
        contentTV.setText(resId);
        imageView.setVisibility(View.GONE);
        return this;
    }

    public TipsDialogView setContent(String content) {
        contentTV.setText(content);
        return this;
    }

    public TipsDialogView setTitle(String title) {
        titleTV.setText(title);
        return this;
    }

    public TipsDialogView setTitle(int resId) {
        titleTV.setText(resId);
        return this;
    }


    /**
     * Hides the text view, but it does not make the image visible again if setContent(int) hid it
     * earlier.
     */
    public TipsDialogView setImage(int resId) {
        imageView.setImageResource(resId);
        contentTV.setVisibility(View.GONE);
        return this;
    }

    public void show(Context context) {
        // The Builder has already set canceledOnTouchOutside(true). setWholeCustomView swaps the
        // standard frame for this view, and the dialog's show() closes other registered dialogs.
        dialog = new WolfAlertDialog.Builder(context).create();
        dialog.setWholeCustomView(this);
        dialog.show();
    }

}
