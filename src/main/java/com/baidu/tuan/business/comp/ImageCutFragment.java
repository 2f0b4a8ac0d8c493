/*
 * Shows one cached image in a zoomable PhotoView under a FinderView frame and reports whether it
 * was confirmed or cancelled. ImageCutParams arrive as JSON in the "json" query parameter of the
 * launching intent's data URI. The image is base64 text in CompCache under params.key, as
 * ProcessImageTask in ImageAddFragment stores it. finishWithResult returns that key with a suc
 * flag as JSON under "_params", as the activity result and, when params.broad is set, as a
 * broadcast limited to this app's package. A missing data URI or JSON that cannot be parsed shows
 * a non-cancelable error dialog.
 */
package com.baidu.tuan.business.comp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.util.BitmapUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.businesslib.image.PhotoView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.io.Serializable;

public class ImageCutFragment extends BUFragment {

    private View rootView5;
    PhotoView photoView;
    FinderView finderView;

    Bitmap bitmap;
    ImageCutParams params;
    private NuomiAlertDialog errorDialog;
    private boolean jsonError;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intent intent = getActivity().getIntent();

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String json = uri.getQueryParameter("json");
                params = CommonUtils.fromJson2(ImageCutParams.class, json);
                if (params == null) {
                    jsonError = true;
                }
            } else {
                jsonError = true;
            }
        }

        if (jsonError) {
            showErrorDialog(getString(R.string.image_cut_json_error));
        }

        rootView5 = inflater.inflate(R.layout.image_cut_fragment, container, false);

        photoView = (PhotoView) rootView5.findViewById(R.id.image);

        finderView = (FinderView) rootView5.findViewById(R.id.viewfinder_view);

        // The frame ratio is width divided by height; for example, 800 by 600 gives about 1.33. If
        // either value is not positive, the FinderView keeps its own ratio.
        if (params != null) {
            if (params.width > 0 && params.height > 0) {
                float ratio = params.width * 1.0f / params.height;
                finderView.setRatio(ratio);
            }
        }

        if (params != null) {
            // Any decode failure is caught and printed, leaving bitmap null, so the PhotoView gets
            // no image.
            String b64 = CompCache.getInstance().getValue(params.key);
            if (!TextUtils.isEmpty(b64)) {
                try {
                    bitmap = BitmapUtils.decodeByteArray(Base64Util.decode(b64));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        // Both runnables are queued with post, so they run later on the UI thread rather than
        // inside createContentView.
        photoView.post(new ImageCutScaleRunnable(this));
        finderView.post(new ImageCutBoundsRunnable(this));
        return rootView5;
    }


    /**
     * Title bar with only a text cancel on the left, wired to ImageCutCancelListener, and an OK
     * button on the right, wired to ImageCutConfirmListener.
     */
    @Override
    public TitleBarModel getSource() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        TextView title = (TextView) customView.findViewById(R.id.title_name);
        title.setText(R.string.image_cut_title);

        View rightButton = customView.findViewById(R.id.right_button_img);
        rightButton.setVisibility(View.GONE);

        View cancelView = customView.findViewById(R.id.left_button);
        cancelView.setVisibility(View.GONE);

        TextView okView = (TextView) customView.findViewById(R.id.right_button);
        okView.setVisibility(View.VISIBLE);
        okView.setText(R.string.dialog_ok);
        okView.setOnClickListener(new ImageCutConfirmListener(this));

        TextView leftTxt = (TextView) customView.findViewById(R.id.left_txt);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setText(R.string.dialog_cancel);
        leftTxt.setOnClickListener(new ImageCutCancelListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Any key routed here reports suc 0 with the same key and closes the page, and the event
        // is consumed.
        finishWithResult(false);
        closePage();
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.image_cut_title);
    }

    @Override
    protected String getPageTag() {
        return "page_image_crop";
    }

    /**
     * The result always uses RESULT_OK, so a receiver must read suc from the JSON to tell confirm
     * from cancel; key is null when params could not be parsed.
     */
    void finishWithResult(boolean suc) {
        ImageCutResult result = new ImageCutResult();
        result.key = params != null ? params.key : null;
        result.suc = suc ? 1 : 0;

        final String rawResult = CommonUtils.toJson2(result);

        if (params != null && !TextUtils.isEmpty(params.broad)) {
            Intent intent = new Intent(params.broad);
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("_params", rawResult);
            getActivity().sendBroadcast(intent);
        }

        Intent result2 = new Intent();
        result2.putExtra("_params", rawResult);
        getActivity().setResult(Activity.RESULT_OK, result2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The decoded bitmap is recycled when the view goes, so it must not be drawn or reused
        // after onDestroyView.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Crop request: width and height set the frame ratio, key names the CompCache entry and broad
     * is the optional broadcast action; size is carried but not read on this page.
     */
    public static class ImageCutParams implements KeepAttr, Serializable {
        int width;
        int height;
        int size;

        String key;

        String broad;
    }

    /**
     * suc is 1 for confirm and 0 for cancel, and key repeats the request's key, which
     * LoadImageTask uses to read the image back from CompCache.
     */
    public static class ImageCutResult implements KeepAttr, Serializable {
        int suc;
        String key;
    }

    /**
     * Empty messages are ignored; the dialog is created once, made non-cancelable and reused with
     * a new message.
     */
    private void showErrorDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (errorDialog == null) {
            errorDialog = DialogFactory.createAlertDialog(getActivity());
            errorDialog.setCancelable(false);
            errorDialog.setPositiveButton(getString(R.string.dialog_ok), new ImageCutDialogCancelListener(this));
        }

        errorDialog.setMessage(message);
        errorDialog.show();
    }

}
