/*
 * Shows an icon with a title and subtitle, plus an optional arrow and click handler. The
 * constructors inflate the layout and then bind the four annotated views; this order is needed so
 * the ids exist. The icon can come from a drawable resource or from a URL loaded with Glide, and
 * the subtitle from a spannable or an HTML string.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

public class ImageTextView extends LinearLayout {

    @Bind(R.id.status_icon)
    ImageView mIconView;

    @Bind(R.id.status_title)
    TextView mTitleTxt;

    @Bind(R.id.status_subtitle)
    TextView mSubTitleTxt;

    @Bind(R.id.next_img)
    ImageView mNextImg;
    private LayoutInflater inflater;

    public ImageTextView(Context context) {
        super(context);
        this.initView();
        ButterKnife.bind(this);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
        ButterKnife.bind(this);
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.common_image_title_item, this);
    }

    /**
     * Nothing changes unless both title and subtitle are non-empty; the spannable keeps its
     * styling.
     */
    public void setStatus(int resId, String title, SpannableString subTitle) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
            mIconView.setImageDrawable(this.getContext().getResources().getDrawable(resId));
            mTitleTxt.setText(title);
            mSubTitleTxt.setText(subTitle);
        }
    }


    /**
     * Same guard as setStatus; the subtitle is parsed as HTML markup before display.
     */
    public void setStatusWithHtml(int resId, String title, String subTitle) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
            mIconView.setImageDrawable(this.getContext().getResources().getDrawable(resId));
            mTitleTxt.setText(title);
            mSubTitleTxt.setText(Html.fromHtml(subTitle));
        }
    }

    public void setStatusWithUrl(String url, String title, String subTitle) {
        if (TextUtils.isEmpty(url)) {

        }

        // Glide loads the image into the icon asynchronously, while the title and subtitle below
        // are set at once with no empty check.
        Glide.with(this.getContext())
                .load(url)
                .into(mIconView);

        mTitleTxt.setText(title);
        mSubTitleTxt.setText(subTitle);
    }

    /**
     * A null listener keeps any earlier click listener.
     */
    public void setNextImgAndClick(boolean nextImgVisible, View.OnClickListener listener) {
        mNextImg.setVisibility(nextImgVisible ? VISIBLE : GONE);
        if (null != listener) {
            this.setOnClickListener(listener);
        }
    }
}
