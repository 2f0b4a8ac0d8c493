/*
 * Full-screen popup that lists canned replies, opened from an anchor view and filled through a
 * pull-to-refresh loader. The constructor builds the content view, wires the add, edit and dismiss
 * listeners, then calls initViews. initViews creates the loader over the content view's list and
 * adds a footer holding the add-reply row. It then plugs in CommentDataListener, the adapter, an
 * item click listener and a request factory. The listener classes in this package read and write
 * the popup's package-private state: editMode, loading, footerView, addReplyView, adapter and the
 * anchor and parent views.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newcomment.model.CommonReplyListResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

public class CommonReplyPopup extends PopupWindow {

    protected PopupContentView contentView;
    protected View anchorView;
    protected CheckedTextView toggleView;
    /**
     * 选择回调
     */
    protected PopupCallback callback;

    /**
     * 选择列表
     */
    private PullToRefreshListView listView;
    View parentView;
    View footerView;
    ReplyAdapter adapter;
    PullToRefreshLoader<CommonReplyListResponse, CommonReplyListResponse.CommonReply> pullHelper;

    View addReplyView;
    BUFragment fragment;

    /**
     * Starts true so the first updateList(false) still requests data. CommentDataListener clears
     * it after every load or error.
     */
    boolean loading = true;
    /**
     * Mode 0 hides the footer and shows the settings text on the button. Mode 1 shows the footer
     * and the finish text, and may show the add row.
     */
    int editMode = 0; //0为管理，1为编辑

    ReplySelectListener selectListener;


    public CommonReplyPopup(BDActivity context, BUFragment fragment) {
        super(context);
        this.fragment = fragment;
        // The popup covers the whole screen in both directions.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // With INPUT_METHOD_NOT_NEEDED the window does not interact with the soft keyboard and may
        // be drawn over it.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setAnimationStyle(R.style.NuomiPopupWinddowAnim);
        // The background is a solid color drawable taken from resources, so the dimmed area around
        // the content is part of the window.
        this.setBackgroundDrawable(new ColorDrawable(BUApplication.getInstance().getResources()
                .getColor(R.color.nuomi_popupwindow_bg)));

        // contentView must exist before initViews runs, because getListView reads it.
        contentView = new PopupContentView(context);
        contentView.setAddClickListener(new AddReplyClickListener(this));
        contentView.setEditClickListener(new EditToggleListener(this));
        // On dismiss, the listener clears the anchor's selected state and calls the callback's
        // onDismiss.
        this.setOnDismissListener(new DismissListener(this));
        this.setContentView(contentView);

        this.initViews(context);

    }


    private void initViews(BDActivity activity) {
        // If the activity or the list is null, the loader, footer and adapter are never created.
        // Later calls such as updateList rely on them.
        if (activity == null) {
            return;
        }

        //初始化列表
        listView = getListView();
        if (listView == null) {
            return;
        }

        // The loader uses the activity's MapiService to run its requests.
        pullHelper = new PullToRefreshLoader<CommonReplyListResponse, CommonReplyListResponse.CommonReply>(activity, listView, activity.getMapiService());

        //添加listview尾
        footerView = LayoutInflater.from(activity).inflate(R.layout.comment_reply_popup_listview_footer, null);

        // The add row sits inside the footer, so its visibility only matters while the footer
        // itself is visible.
        addReplyView = footerView.findViewById(R.id.addCommonReply);
        addReplyView.setOnClickListener(new AddCommonReplyListener(this));
        pullHelper.addFooterView(footerView);

        // editMode is always 0 at construction, so the footer starts hidden.
        if (editMode == 0) { //管理模式
            footerView.setVisibility(View.GONE);
        } else if (editMode == 1) { //编辑模式
            footerView.setVisibility(View.VISIBLE);
        }

        dataSource = new CommentDataListener(this);
        pullHelper.setLoadingListener(dataSource);

        new PopupEmptyView(activity).setRetryOnClickListener(new RetryClickListener(this));
        pullHelper.setEmptyView(null, true);

        // The adapter is created here, so adapter stays null if initViews returned early.
        adapter = new ReplyAdapter(activity);
        pullHelper.setAdapter(adapter);

        // The fully qualified name selects the top-level ReplySelectListener class of this
        // package. The simple name would resolve to the nested interface of the same name.
        loadListener = new com.baidu.tuan.business.newcomment.reply.ReplySelectListener(this);
        pullHelper.setItemClickListener(loadListener);
        // CommonReplyRequest serves as the loader's request factory and is kept in the
        // scrollListener field.
        scrollListener = new CommonReplyRequest(this);
        pullHelper.setRequestFactory(scrollListener);

    }

    /**
     * Inner view holding the popup layout. It exposes the list and switches the edit button's text
     * between the two mode labels.
     */
    class PopupContentView extends LinearLayout {


        private View root;
        private Button editButton;
        private PullToRefreshListView listView;
        View.OnClickListener addClickListener;
        View.OnClickListener editClickListener;
        private BDActivity activity;

        public PopupContentView(BDActivity context) {
            super(context);
            activity = context;
            init();
        }

        private void init() {
            setOrientation(LinearLayout.VERTICAL);
            // Because this view is passed as the parent, the layout is attached to it and root is
            // this view itself.
            root = LayoutInflater.from(activity).inflate(R.layout.common_reply_pop_window, this);
            editButton = (Button) root.findViewById(R.id.edit_common_reply);
            editButton.setOnClickListener(new PrimaryClickListener(this));

            listView = (PullToRefreshListView) root.findViewById(R.id.choose_project_listview);
            // Pull gestures are turned off; loading happens only through requestData.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            listView.getRefreshableView().setDivider(null);
            listView.getRefreshableView().setDividerHeight(0);

            root.setOnClickListener(new SecondaryClickListener(this));
            LinearLayout layout = (LinearLayout) root.findViewById(R.id.root);
            layout.setBackgroundColor(getResources().getColor(R.color.transparent));

            // If the XML gave the inner root layout another height, it is forced to WRAP_CONTENT.
            if (layout.getLayoutParams().height != WindowManager.LayoutParams.WRAP_CONTENT) {
                root.findViewById(R.id.root).getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                root.findViewById(R.id.root).invalidate();
            }

        }


        public PullToRefreshListView getListView() {
            return listView;
        }

        /**
         * 0 sets the settings text and 1 sets the finish text. Any other value leaves the text
         * unchanged.
         */
        public void updateEditText(int isEdit) {
            if (isEdit == 0) {
                editButton.setText(activity.getString(R.string.comment_common_reply_setting));
            } else if (isEdit == 1) {
                editButton.setText(activity.getString(R.string.comment_common_reply_edit_finish));
            }

        }

        public void setAddClickListener(View.OnClickListener listener) {
            addClickListener = listener;
        }

        public void setEditClickListener(View.OnClickListener listener) {
            editClickListener = listener;
        }
    }

    /**
     * Renders each canned reply as a text row with a check icon that is always hidden.
     */
    class ReplyAdapter extends ListViewAdapter<CommonReplyListResponse.CommonReply> {

        public ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, CommonReplyListResponse.CommonReply itemObject) {
            // A null item is replaced with an empty reply, so the row shows empty text instead of
            // throwing.
            if (itemObject == null) {
                itemObject = new CommonReplyListResponse.CommonReply();

            }
            // convertView is reused only when its tag is a ViewHolder; otherwise a new row is
            // inflated and tagged.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                ViewHolder viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.comment_reply_popup_listview_item, null);
                convertView.setTag(viewHolder);

                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.dealTitleText);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check);

            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.title.setText(itemObject.replyContent);
            holder.title.setTextColor(getContext().getResources().getColor(R.color.text_black_b2));

            // INVISIBLE, not GONE, so the icon still takes up its space in the row.
            holder.checkIcon.setVisibility(View.INVISIBLE);

            return convertView;
        }

    }

    /**
     * Caches the row's title and icon views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView title;

        private ImageView checkIcon;
    }

    /**
     * 弹窗回调接口
     */
    public interface PopupCallback {
        public void onShow();

        public void onDismiss();
    }

    /**
     * Extends PopupCallback with a callback for picking a reply at a list index.
     */
    public interface ReplySelectListener extends PopupCallback {

        public void onReplySelected(int index, CommonReplyListResponse.CommonReply reply);

    }


    /**
     * 获取列表控件
     */
    public PullToRefreshListView getListView() {

        // Delegates to the content view, which is set in the constructor before initViews calls
        // this method.
        return contentView.getListView();
    }

    /**
     * 设置展开按钮
     */
    public void setAnchor(View toggle, View parent) {
        // A click on the toggle opens or closes the popup. parentView is the window passed to
        // showAtLocation, so both must be set before the first click.
        anchorView = toggle;
        parentView = parent;
        if (anchorView != null) {
            anchorView.setOnClickListener(new AnchorClickListener(this));
        }
    }

    public void setSelectionListener(ReplySelectListener listener) {
        selectListener = listener;
    }

    /**
     * 更新对话框
     */
    public void updateList(boolean needRefresh) {
        // Requests data when a refresh is forced or no load has finished yet; otherwise it only
        // redraws. For example, AnchorClickListener passes true, so every opening reloads.
        if (loading || needRefresh) {
            pullHelper.setRefreshing(true);
            pullHelper.requestData();
        } else {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * These three listener fields are assigned in initViews and stay null if it returns early.
     */
    private ListDataSource<CommonReplyListResponse, CommonReplyListResponse.CommonReply> dataSource;

    private PullToRefreshLoader.DataLoaderListener scrollListener;

    private ItemClickListener<CommonReplyListResponse.CommonReply> loadListener;



}
