/*
 * Shows one customer comment, loaded by its id, and lets the merchant write or edit a reply to it.
 * onCreate reads the id from the launching intent's URI and finishes the activity when no positive
 * id is found. createContentView binds the views, starts the load and sets up the common-reply
 * popup. bindComment then renders whatever is held in the comment field. Package-private fields
 * and methods are reached by helper listener classes that are constructed with this fragment, and
 * onStop aborts any load still pending.
 */
package com.baidu.tuan.business.newcomment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newcomment.model.CommentDetailResponse;
import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.business.newcomment.reply.CommonReplyPopup;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价详情
 */
public class CommentDetailFragment extends BUFragment implements View.OnClickListener {

    public static String COMMENT_TYPE_KEY = "commentType";
    /**
     * Parsed from the URI's commentId query parameter in onCreate. It stays 0 when the parameter
     * is absent and becomes -1 when parsing fails, and only a positive value starts a load.
     */
    private long commentId;
    private View mainView;
    private TextView userNameView;
    private TextView dateView;
    private TextView scoreView;
    private TextView scoreUnitView;
    private TextView contentView;
    private View imagesLayout;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private TextView imageLeftView;
    /**
     * Package-private, like replyEdit and comment, so classes in this package that are given this
     * fragment can read or change them.
     */
    TextView replyContentView;
    View replyContainer;
    private TextView merchantNameView;
    private TextView contentStateView;
    private TextView replyView;
    private TextView replyModifyView;
    private TextView commonReplyView;
    private TextView sendButton;
    EditText replyEdit;
    private View replyStateLayout;
    private TextView replyStateText;
    BUPreference preference;
    private View replySendLayout;
    private FrameLayout successLayout;
    private CommonReplyPopup replyPresenter;
    /**
     * Receives the common-reply popup's selections once initPresenter has registered it.
     */
    private CommonReplyPopup.ReplySelectListener replyStateListener = new ReplyOptionListener(this);
    CommentListResponse.Comment comment;
    /**
     * The load that is in flight, if any; requestComment and cancelRequest abort it through the
     * same callback it was started with.
     */
    MapiRequest commentRequest;
    MapiRequest dataRequest;

    MapiCallback commentListener = new ReplySubmitCallback(this);

    /**
     * Gives an empty string for a zero time and also when formatting throws, so a bad timestamp
     * leaves the date blank instead of crashing the bind.
     */
    private String formatTime(long time) {
        String result;
        try {
            result = time == 0 ? "" : CommonUtils.formatDate(time, "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Opens the gallery only for a comment with pictures and an index inside picUrlBig. For
     * example, three big URLs accept indexes 0 to 2, and index 3 does nothing. The whole comment
     * and the index travel as extras, and CommentGalleryFragment reads them back under the same
     * keys.
     */
    void openGallery(CommentListResponse.Comment commentItem, int index) {
        if(commentItem != null && commentItem.picNums > 0 && commentItem.picUrlBig.length > 0 && index >= 0 && index < commentItem.picUrlBig.length) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://commentgallery"));
            intent.putExtra("commonBean", commentItem);
            intent.putExtra("commonGalleryIndex", index);
            this.startActivity(intent);
        }

    }

    /**
     * The callback that commentRequest is executed and aborted with, despite its name; it is the
     * load callback, while commentListener holds the reply-submit one.
     */
    private MapiCallback replyListener = new CommentDetailLoadCallback(this);


    /**
     * Aborts an earlier load first, so at most one getCommentById request is pending and its
     * callback cannot fire after being replaced. The request carries the login ticket and the id
     * as a string, and goes to the base API URL plus the endpoint path.
     */
    final void requestComment() {
        if(this.commentRequest != null) {
            this.getMapiService().abort(this.commentRequest, this.replyListener, true);
        }

        Map params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("commentId", "" + this.commentId);
        this.commentRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getCommentById", CommentDetailResponse.class, params);
        this.getMapiService().exec(this.commentRequest, this.replyListener);
    }


    /**
     * Clearing the field after the abort stops a later requestComment from aborting the same
     * request again.
     */
    private void cancelRequest() {
        if(this.commentRequest != null) {
            this.getMapiService().abort(this.commentRequest, this.replyListener, true);
        }

        this.commentRequest = null;
    }


    /**
     * Precondition: bindViews has run and comment is non-null, because every field of comment is
     * read without a check.
     */
    final void bindComment() {
        this.userNameView.setText(this.comment.nickname);
        this.dateView.setText(this.formatTime(this.comment.updateTime));
        this.scoreView.setText(String.valueOf(this.comment.score));
        // Scores of 4 and above use the highlight colour, and lower ones use gray. For example,
        // 4.0 is highlighted and 3.5 is gray, and the score and its unit always share the colour.
        int colorRes = this.comment.score >= 4.0D ? R.color.main : R.color.text_gray;
        this.scoreView.setTextColor(this.getSafeResources().getColor(colorRes));
        this.scoreUnitView.setTextColor(this.getSafeResources().getColor(colorRes));
        // Hides the text view when there is no text, so it leaves no empty gap.
        if(TextUtils.isEmpty(this.comment.content)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(this.comment.content);
        }

        // Thumbnails appear only when picNums exactly matches the length of picUrl. Counts 1 to 4
        // show that many image views, in order.
        if(this.comment.picNums == 1L && this.comment.picUrl != null && this.comment.picUrl.length == 1) {
            this.imagesLayout.setVisibility(View.VISIBLE);
            this.imageView1.setVisibility(View.VISIBLE);
            this.imageView2.setVisibility(View.GONE);
            this.imageView3.setVisibility(View.GONE);
            this.imageView4.setVisibility(View.GONE);
            this.imageLeftView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[0], this.imageView1);
        } else if(this.comment.picNums == 2L && this.comment.picUrl != null && this.comment.picUrl.length == 2) {
            this.imagesLayout.setVisibility(View.VISIBLE);
            this.imageView1.setVisibility(View.VISIBLE);
            this.imageView2.setVisibility(View.VISIBLE);
            this.imageView3.setVisibility(View.GONE);
            this.imageView4.setVisibility(View.GONE);
            this.imageLeftView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[0], this.imageView1);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[1], this.imageView2);
        } else if(this.comment.picNums == 3L && this.comment.picUrl != null && this.comment.picUrl.length == 3) {
            this.imagesLayout.setVisibility(View.VISIBLE);
            this.imageView1.setVisibility(View.VISIBLE);
            this.imageView2.setVisibility(View.VISIBLE);
            this.imageView3.setVisibility(View.VISIBLE);
            this.imageView4.setVisibility(View.GONE);
            this.imageLeftView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[0], this.imageView1);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[1], this.imageView2);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[2], this.imageView3);
        } else if(this.comment.picNums == 4L && this.comment.picUrl != null && this.comment.picUrl.length == 4) {
            this.imagesLayout.setVisibility(View.VISIBLE);
            this.imageView1.setVisibility(View.VISIBLE);
            this.imageView2.setVisibility(View.VISIBLE);
            this.imageView3.setVisibility(View.VISIBLE);
            this.imageView4.setVisibility(View.VISIBLE);
            this.imageLeftView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[0], this.imageView1);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[1], this.imageView2);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[2], this.imageView3);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[3], this.imageView4);
        } else if(this.comment.picNums > 4L && this.comment.picUrl != null && this.comment.picUrl.length == this.comment.picNums) {
            this.imagesLayout.setVisibility(View.VISIBLE);
            this.imageView1.setVisibility(View.VISIBLE);
            this.imageView2.setVisibility(View.VISIBLE);
            this.imageView3.setVisibility(View.VISIBLE);
            this.imageView4.setVisibility(View.VISIBLE);
            this.imageLeftView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[0], this.imageView1);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[1], this.imageView2);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[2], this.imageView3);
            ImageLoaderHelper.getInstance().display(this.comment.picUrl[3], this.imageView4);
            // The counter shows the total count. For example, six pictures display the first four
            // thumbnails and "+6".
            this.imageLeftView.setText("+" + String.valueOf(this.comment.picNums));
        } else {
            this.imagesLayout.setVisibility(View.GONE);
            this.imageView1.setVisibility(View.GONE);
            this.imageView2.setVisibility(View.GONE);
            this.imageView3.setVisibility(View.GONE);
            this.imageView4.setVisibility(View.GONE);
            this.imageLeftView.setVisibility(View.GONE);
        }

        // Each thumbnail is tagged with the comment and gets its own listener class,
        // CommentImage0ClickListener to CommentImage3ClickListener, in view order. Listeners are
        // attached even to views that are hidden.
        this.imageView1.setTag(this.comment);
        this.imageView1.setOnClickListener(new CommentImage0ClickListener(this));
        this.imageView2.setTag(this.comment);
        this.imageView2.setOnClickListener(new CommentImage1ClickListener(this));
        this.imageView3.setTag(this.comment);
        this.imageView3.setOnClickListener(new CommentImage2ClickListener(this));
        this.imageView4.setTag(this.comment);
        this.imageView4.setOnClickListener(new CommentImage3ClickListener(this));
        this.contentStateView.setText(this.comment.getAuditStatusText());
        CommentListResponse.CommentReply reply;
        // A reply counts as present only when the first array entry has a positive replyId;
        // otherwise the reply button is offered instead.
        if(this.comment.reply != null && this.comment.reply.length > 0 && this.comment.reply[0].replyId > 0L) {
            reply = this.comment.reply[0];
            this.replyContainer.setVisibility(View.VISIBLE);
            // Escaped newlines are restored before the text is put into the string resource and
            // parsed as HTML.
            this.replyContentView.setText(Html.fromHtml(this.getString(R.string.comment_reply_content, new Object[]{CommonUtils.unescapeNewlines(reply.content)})));
            this.replyView.setVisibility(View.GONE);
            // The modify action is shown only when the server reports canModify as exactly 1.
            if(reply.canModify == 1) {
                this.replyModifyView.setVisibility(View.VISIBLE);
            } else {
                this.replyModifyView.setVisibility(View.GONE);
            }
            // Pre-fills the edit box with the existing reply and puts the cursor at its end, so
            // editing continues from the old text.
            String replyText = CommonUtils.unescapeNewlines(reply.content);
            if(!TextUtils.isEmpty(replyText)) {
                this.replyEdit.setText(replyText);
                this.replyEdit.setSelection(replyText.length());
            }

            this.replyStateLayout.setVisibility(View.VISIBLE);
            this.replyStateText.setText(this.comment.reply[0].getStatusText());
        } else {
            this.replyContainer.setVisibility(View.GONE);
            this.replyView.setVisibility(View.VISIBLE);
            this.replyModifyView.setVisibility(View.GONE);
            this.replyStateLayout.setVisibility(View.GONE);
        }

        // With a POI name the line reads name, space, deal description; without one it shows the
        // deal description alone.
        this.merchantNameView.setText(TextUtils.isEmpty(this.comment.poiName) ? this.comment.getDealDescription() : this.comment.poiName + " " + this.comment.getDealDescription());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comment_reply_fragment, null);
        bindViews(rootView);

        // A non-positive id loads nothing; onCreate has already asked the activity to finish in
        // that case.
        if (commentId > 0) {
            requestComment();
        }
        // Must follow bindViews, because the popup is anchored on commonReplyView and mainView,
        // which are null until then.
        initPresenter();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // A custom title view: only the title text and the left button stay active, and the left
        // button gets DetailRefreshClickListener.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        // 设置标题
        ((TextView) titleView.findViewById(R.id.title_name)).setText(getString(R.string.comment_reply_fragment_title));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) titleView.findViewById(R.id.left_button)).setOnClickListener(new DetailRefreshClickListener(this));
        return new TitleBarModel.Builder()
                .setCustomView(titleView)
                .build();
    }

    /**
     * The host activity must be a BDActivity, or the cast throws. Selections in the popup are
     * passed to replyStateListener.
     */
    public void initPresenter() {
        replyPresenter = new CommonReplyPopup((BDActivity) getActivity(), this);
        replyPresenter.setAnchor(commonReplyView, mainView);
        replyPresenter.setSelectionListener(replyStateListener);
    }

    /**
     * Looks up every view once and wires the clicks. The reply and modify views go to onClick,
     * typing in the edit box goes to ReplyLengthWatcher, and the send button goes to
     * CommentReplySubmitListener.
     */
    public void bindViews(View rootView) {
        successLayout = (FrameLayout) rootView.findViewById(R.id.layout_success);
        userNameView = (TextView) rootView.findViewById(R.id.comment_user_name);
        dateView = (TextView) rootView.findViewById(R.id.comment_date);
        scoreView = (TextView) rootView.findViewById(R.id.comment_score);
        scoreUnitView = (TextView) rootView.findViewById(R.id.comment_score_unit);
        contentView = (TextView) rootView.findViewById(R.id.comment_content);
        imagesLayout = rootView.findViewById(R.id.layout_imgs);
        imageView1 = (ImageView) rootView.findViewById(R.id.comment_img_1);
        imageView2 = (ImageView) rootView.findViewById(R.id.comment_img_2);
        imageView3 = (ImageView) rootView.findViewById(R.id.comment_img_3);
        imageView4 = (ImageView) rootView.findViewById(R.id.comment_img_4);
        imageLeftView = (TextView) rootView.findViewById(R.id.comment_img_left);
        replyContentView = (TextView) rootView.findViewById(R.id.reply_content);
        replyContainer = rootView.findViewById(R.id.reply_container);
        merchantNameView = (TextView) rootView.findViewById(R.id.comment_merchant_name_and_deal);
        contentStateView = (TextView) rootView.findViewById(R.id.content_state);
        replyView = (TextView) rootView.findViewById(R.id.comment_reply);
        replyView.setOnClickListener(this);
        replyModifyView = (TextView) rootView.findViewById(R.id.reply_modify);
        replyModifyView.setOnClickListener(this);
        replyStateLayout = rootView.findViewById(R.id.reply_state_layout);
        replyStateText = (TextView) rootView.findViewById(R.id.reply_state);

        mainView = rootView.findViewById(R.id.main);
        replySendLayout = rootView.findViewById(R.id.reply_send_layout);
        replyEdit = (EditText) rootView.findViewById(R.id.reply_content_send);
        replyEdit.addTextChangedListener(new ReplyLengthWatcher(this));
        commonReplyView = (TextView) rootView.findViewById(R.id.reply_common_reply);
        sendButton = (TextView) rootView.findViewById(R.id.reply_send);
        sendButton.setOnClickListener(new CommentReplySubmitListener(this));
    }


    @Override
    protected String getPageName() {
        return "回复评价";
    }

    @Override
    protected String getPageTag() {
        return "page_comment_reply";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only an OK result refreshes the popup's list.
        if (resultCode == Activity.RESULT_OK) {
            replyPresenter.updateList(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The reply view only reveals the send area. The modify view reloads the saved reply into
        // the edit box, overwriting what was typed, unless the saved text is empty.
        switch (v.getId()) {
            case R.id.comment_reply:
                replySendLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.reply_modify:
                if (comment != null && comment.reply != null && comment.reply.length > 0) {
                    String replyText = CommonUtils.unescapeNewlines(comment.reply[0].content);
                    if (!TextUtils.isEmpty(replyText)) {
                        replyEdit.setText(replyText);
                        replyEdit.setSelection(replyText.length());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getActivity().getIntent();
        if(intent != null) {
            Uri data = intent.getData();
            if(data != null) {
                try {
                    // An absent parameter leaves commentId at 0, and a non-numeric one sets it to
                    // -1; both end in finishActivity below.
                    if(data.getQueryParameter("commentId") != null) {
                        this.commentId = Long.parseLong(data.getQueryParameter("commentId"));
                    }
                } catch (Exception e) {
                    this.commentId = -1L;
                }
            }

            if(this.commentId <= 0L) {
                // finishActivity does not end this method; the preference and window setup below
                // still run.
                this.finishActivity();
            }
        }
        preference = new BUPreference(getActivity());
        this.getActivity().getWindow().setSoftInputMode(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Aborting here keeps the load callback from arriving after the fragment has stopped.
        this.cancelRequest();
    }
}
