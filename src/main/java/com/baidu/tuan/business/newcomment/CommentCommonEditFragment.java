/*
 * Adds, edits or deletes a common reply. onCreate reads the edit type and the existing reply from
 * the activity intent. initView then fills the text box and, in edit mode, shows a delete button.
 * addReply, modifyReply and deleteReply each abort any pending request of the same kind, send the
 * login ticket with their own parameters, and run the request with a callback that is created once
 * and then reused.
 */
package com.baidu.tuan.business.newcomment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.newcomment.model.CommonReplyListResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class CommentCommonEditFragment extends BUFragment {
    /**
     * Read from the commonReplyEditType extra. 0 with a reply means edit mode and 1 means add
     * mode.
     */
    int replyType;
    EditText contentEditText;
    /**
     * The reply being edited, taken from the commonReplyBean extra. It is null when the extra is
     * missing.
     */
    CommonReplyListResponse.CommonReply replyEditText;
    /**
     * The longest text loaded from an existing reply. Longer text is cut to its first 40
     * characters.
     */
    final private int maxContentLength = 40;
    private Button deleteButton;
    /**
     * Each kind of request keeps its own request and callback pair, so one kind can be aborted
     * without touching the others.
     */
    private MapiRequest deleteRequest;
    private BaseResponseCallback<BaseResponse2> deleteCallback;
    private MapiRequest modifyRequest;
    private BaseResponseCallback<BaseResponse2> modifyCallback;
    private MapiRequest addRequest;
    private BaseResponseCallback<BaseResponse2> addCallback;


    /**
     * Aborting the previous delete first means at most one delete is pending at a time.
     */
    void deleteReply(final int replyId) {
        cancelDeleteRequest();
        // Built lazily on the first delete and reused by later deletes, so the abort in
        // cancelDeleteRequest is given the same callback instance.
        if ( null == deleteCallback){
            deleteCallback = new CommentCommonDeleteCallback(this);
        }

        // The raw HashMap fills the Object-valued map, and replyId is autoboxed to an Integer.
        Map<String, Object> params = new HashMap();
        params.put("ticket",BUApplication.getPreference().getLoginTicket());
        params.put("replyId",replyId);
        deleteRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/comment/deleteCommonReply",
                BaseResponse2.class, params);
        // The request is stored before exec so that cancelDeleteRequest can find it and abort it
        // later.
        this.getMapiService().exec(deleteRequest, deleteCallback);

    }

    /**
     * Follows the same abort, lazy callback and store steps as deleteReply, and also sends the new
     * text for the given replyId.
     */
    void modifyReply(final int replyId, final String replyContent) {
        cancelModifyRequest();
        if ( null == modifyCallback){
            modifyCallback = new CommentCommonEditCallback(this);
        }

        Map<String, Object> params = new HashMap();
        params.put("ticket",BUApplication.getPreference().getLoginTicket());
        params.put("replyId",replyId);
        params.put("replyContent",replyContent);
        modifyRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/comment/modifyCommonReply",
                BaseResponse2.class, params);
        this.getMapiService().exec(modifyRequest, modifyCallback);
    }

    /**
     * Creates a new reply, so only the ticket and the text are sent and there is no replyId.
     */
    void addReply( final String replyContent ) {
        cancelAddRequest();
        if ( null == addCallback){
            addCallback = new CommentCommonSubmitCallback(this);
        }

        Map<String, Object> params = new HashMap();
        params.put("ticket",BUApplication.getPreference().getLoginTicket());
        params.put("replyContent",replyContent);
        addRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/comment/addCommonReply",
                BaseResponse2.class, params);
        this.getMapiService().exec(addRequest, addCallback);
    }


    /**
     * Aborts the stored modify request, or does nothing when none is stored. Nulling the field
     * keeps a later call from aborting the same request again.
     */
    final void cancelModifyRequest()
    {
        if ( null != modifyRequest) {
            this.getMapiService().abort(modifyRequest, modifyCallback,true);
            this.modifyRequest = null;
        }
    }
    /**
     * Follows the same abort-then-forget pattern for the add request.
     */
    final void cancelAddRequest()
    {
        if ( null != addRequest) {
            this.getMapiService().abort(addRequest, addCallback,true);
            this.addRequest = null;
        }
    }
    /**
     * Follows the same abort-then-forget pattern for the delete request.
     */
    final void cancelDeleteRequest()
    {
        if ( null != deleteRequest) {
            this.getMapiService().abort(deleteRequest, deleteCallback,true);
            this.deleteRequest = null;
        }
    }

    @Override
    protected View createContentView(final LayoutInflater inflater,
                                     final ViewGroup parent,
                                     final Bundle savedInstanceState) {
        View rootView = null;
        // With a null parent, the layout_ attributes on the XML root are not applied.
        rootView = inflater.inflate(R.layout.comment_reply_edit_fragment, null);
        // initView reads replyType and replyEditText, which onCreate sets from the intent.
        this.initView(rootView);
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);

        ((TextView) contentView.findViewById(R.id.title_name)).setText(getString(R.string.comment_common_reply_edit));
        // Only the image button on the right is hidden. The text button stays and is set up as the
        // submit control below.
        contentView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView backIcon = (TextView) contentView.findViewById(R.id.left_button);
        backIcon.setOnClickListener(new CommentCommonCloseClickListener(this));

        TextView confirmIcon = (TextView) contentView.findViewById(R.id.right_button);
        confirmIcon.setText("保存");
        // Submitting goes through CommentCommonSubmitClickListener, which holds this fragment.
        confirmIcon.setOnClickListener(new CommentCommonSubmitClickListener(this));

        return new TitleBarModel.Builder().setCustomView(contentView).build();
    }

    public void initView(View rootView) {

        this.contentEditText = (EditText)rootView.findViewById(R.id.reply_content);
        // The watcher is added before any setText below, so loaded text also passes through it.
        this.contentEditText.addTextChangedListener(new CommentLengthLimitWatcher(this));
        this.deleteButton = (Button)rootView.findViewById(R.id.delete_common_reply);

        // Edit mode needs type 0 and a non-null reply. Any other type, such as the -1 default,
        // only changes the button when the type is 1.
        if(this.replyType == 0 && null != this.replyEditText) {
            this.deleteButton.setVisibility(View.VISIBLE);
            if ( !TextUtils.isEmpty(this.replyEditText.replyContent) ){
                // For example, a 55-character reply loads its first 40 characters with the cursor
                // at 40, and a 12-character reply loads whole with the cursor at 12.
                if ( this.replyEditText.replyContent.length() > this.maxContentLength) {
                    String content = this.replyEditText.replyContent.substring(0, this.maxContentLength);
                    this.contentEditText.setText(content);
                    this.contentEditText.setSelection(content.length());
                } else {
                    this.contentEditText.setText(this.replyEditText.replyContent);
                    this.contentEditText.setSelection(this.replyEditText.replyContent.length());
                }
            }

            // The delete listener is attached only in edit mode.
            this.deleteButton.setOnClickListener(new CommentCommonDeleteClickListener(this));
        } else if(this.replyType == 1) {
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.comment_common_reply_edit);
    }

    @Override
    protected String getPageTag() {
        return "page_comment_reply_edit";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the fallback when the extra is missing, and it matches neither mode.
        this.replyType = getActivity().getIntent().getIntExtra("commonReplyEditType", -1);
        // A missing extra gives null. An extra of any other Serializable type makes this cast
        // throw a ClassCastException.
        this.replyEditText = (CommonReplyListResponse.CommonReply)getActivity().getIntent().getSerializableExtra("commonReplyBean");
        // Resize mode makes the window resize its content when the soft keyboard opens, so the
        // layout fits above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
