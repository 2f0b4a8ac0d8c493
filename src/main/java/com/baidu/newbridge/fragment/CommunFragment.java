/*
 * Shows the list of accepted conversations, opens a chosen one in ChatActivity, shows hints for
 * network, busy/away and reception state, and drives the title-bar plugin button. Input arrives
 * three ways: EventBus events redraw the adapter or explode the visible unread drops, two
 * broadcast receivers registered in onCreate update a visitor's business flag or open a chat by
 * id, and a handler registered with MessageSender in onViewCreated. Changes go out through the
 * ConversationLogic, VisitorLogic and MessageSender singletons. prepareContentView must run before
 * initevent, because it assigns mListView, mPtrListView and the hint views that initData and the
 * handlers use. Each registration is paired with a removal: EventBus and the receivers in
 * onDestroy, the handler in onDestroyView.
 */
package com.baidu.newbridge.fragment;

import com.baidu.blink.utils.DensityUtil;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.WebViewActivity;
import com.baidu.newbridge.adapter.ConversationAdapter;
import com.baidu.newbridge.adapter.PluginOptionAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.MessageNotifier;
import com.baidu.newbridge.client.event.CommonEvent;
import com.baidu.newbridge.database.ConversationDao;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.utils.plugin.PluginController;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.bridgepopwindow.BasePopup;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.dialog.BottomDialog;
import com.baidu.newbridge.view.dropview.CoverManager;
import com.baidu.newbridge.view.dropview.WaterDrop;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 接入对话
 */
public class CommunFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Log tag shared by the broadcast receivers and the plugin logging below.
     */
    private static final String TAG = "CommunFragment" ;
    TitleLayout titleLayout;

    View subTitleLayout;
    private View subStatusTitleLayout;
    private View subReceptionStatusTitleLayout;
    private TextView mSubStatusTitleHint;
    TextView mSubTitleHint;
    ConversationAdapter communMsgAdapter;
    LinearLayout baiduBridgeProgressBar;

    /**
     * Kept in a field so a configuration change and removePluginEffect can close the popup later.
     */
    SubOptionsPopup customPopup;//三方插件弹窗
    Dialog refuseConfirmDialog;//拒绝接收会话弹窗
    private BottomDialog mBottomDialog;//弹窗
    private ReceiveBroadCastUi receiveBroadCastUi;
    private ReceiveBroadCastChat receiveBroadCastChat;

    private SwipeMenuListView.SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Preference key for whether this user accepts new conversations; a missing key reads as true,
     * which means accept.
     */
    public static final String COMMU_RECEPTION = "com.baidu.newbrige.reception_status" ;
    /**
     * Registered with MessageSender in onViewCreated and removed in onDestroyView, so it gets
     * messages only while the view exists.
     */
    private Handler handler = new CommunHandler(this);

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    protected void init() {
        // Built here so that initData can attach the swipe menu creator and initevent can attach
        // the menu click listener.
        mSwipeMenuCreator = new DeleteMenuCreator(this);
        mOnMenuItemClickListener = new MenuItemClickListener(this);
    }

    @Override
    protected void initevent() {

        // mListView must already be assigned by prepareContentView; item clicks go to this
        // fragment's onItemClick.
        mListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mListView.setHeaderViewFactory(mHeaderViewFactory);
        mListView.setOnItemClickListener(this);

        // Any failure in initData is only printed, so the screen stays up with whatever list state
        // was reached.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the unread count row by row through ConversationLogic's index, which treats adapter
     * row i and logic index i as the same conversation, then redraws once at the end.
     */
    public void setAllRead() {
        if (communMsgAdapter != null) {
            int count = communMsgAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ConversationLogic.getInstance().updateUnreadByIndex(i, 0);
            }
            communMsgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the notifier is released and message 82 is sent through MessageSender.
        MessageNotifier.getInstance().release();
        MessageSender.getInstance().sendWhat(82);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup's x offset was computed from the screen width when it opened (see
        // initPopWindow), so after rotation it is closed and dropped rather than left misplaced.
        if (customPopup != null) {
            customPopup.dismiss();
            customPopup = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (communMsgAdapter == null) {
            return;
        }
        // List positions count the header view, so data index is position minus one; e.g. a tap at
        // position 3 reads item 2, and a tap on the header (position 0) gives -1 and is ignored.
        int dataIndex = position-1;
        if (dataIndex >=0 && dataIndex<communMsgAdapter.getCount()) {
            Conversation con = (Conversation) communMsgAdapter.getItem(dataIndex);
            Visitor visitor = VisitorLogic.getInstance().getVisitor(con.conversationId);
            long siteId = con.getSiteId();
            String from_id = con.conversationId;
            String sessionId = con.getSessionId();
            // The unread count passed to the chat comes from ConversationLogic's record looked up
            // by id, not from the adapter item itself.
            Conversation model = ConversationLogic.getInstance().findConversationById(from_id);
            int unread_msg_count = model.unread;

            Intent intent = new Intent(context, ChatActivity.class);

            intent.putExtra("siteId", siteId);
            intent.putExtra("fromId", from_id);
            intent.putExtra("region", con.getRegion());
            intent.putExtra("keywords", visitor.getKeyWords());
            intent.putExtra("refer", visitor.getFromUrl());
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("unread_msg_count", unread_msg_count);
            // A visitor with an empty passport id is treated as anonymous; business is true only
            // when the visitor's buss value is exactly "1".
            intent.putExtra("anonymity", TextUtils.isEmpty(visitor.getPassportId()));
            intent.putExtra("business", "1".equals(visitor.getBuss()));

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            // After the chat starts, this row's unread is set to 0 by index and the conversation
            // is sent as message 16387.
            ConversationLogic.getInstance().updateUnreadByIndex(dataIndex, 0);
            MessageSender.getInstance().sendWithObject(16387, con);
        }
    }

    private void initData() {
        // The friend list is requested only when a user is signed in and the application flags
        // equal exactly 131079.
        if (UserSession.getInstance().getCurrentUser() != null &&
                (BridgeApplication.flagsNormal == 131079)) {
            VisitorLogic.getInstance().requestFriendListIfNeeded();
        }

        // A new adapter is made on each call, replacing any earlier one on the list.
        communMsgAdapter = new ConversationAdapter(context);
        try {
            mListView.setAdapter(communMsgAdapter);
            mListView.setMenuCreator(mSwipeMenuCreator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list shows the progress bar; otherwise the unread total is published and the
        // bar hidden, the same rule onEventMainThread applies after each update.
        if (communMsgAdapter.getCount() == 0) {
            baiduBridgeProgressBar.setVisibility(View.VISIBLE);
        } else {
            refreshUnReadUI();
            baiduBridgeProgressBar.setVisibility(View.GONE);
        }
        // Reception status is fetched on every initData call, whether or not the list is empty.
        ConversationLogic.getInstance().fetchReceptionStatus();
    }

    /**
     * Popup listing a plugin's sub-options under the title-bar button; created by initPopWindow
     * and stored in customPopup.
     */
    class SubOptionsPopup extends BasePopup<SubOptionsPopup> {
        final CommunFragment owner = CommunFragment.this;
        List<PluginConfigEntity.SubOptions> options;
        ListView listView;

        public SubOptionsPopup(Context context, List<PluginConfigEntity.SubOptions> options) {
            super(context);
            this.options = options;

        }

        @Override
        public View onCreatePopupView() {
            // The list view is kept in a field because setUiBeforShow binds the adapter to it,
            // which relies on this method having run first.
            View inflate = View.inflate(mContext, R.layout.bridge_popup_custom, null);
            listView = (ListView)inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            PluginOptionAdapter pluginOptionAdapter = new PluginOptionAdapter(mContext, options);
            listView.setAdapter(pluginOptionAdapter);
            // Item clicks are handed to SubOptionItemClickListener together with this popup.
            listView.setOnItemClickListener(new SubOptionItemClickListener(this));
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The popup's root view is made non-clickable, so only list items respond to taps.
            getCreateView().setClickable(false);
        }
    }

    @Override
    public void prepareHeaderView() {
        // hideHeader may have been set by hideTitleLayout before this view existed; it is applied
        // here when the title is first found.
        titleLayout = (TitleLayout) mLayoutMain.findViewById(R.id.communtitlelayout);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        if (hideHeader) {
            titleLayout.setVisibility(View.GONE);
        }
        //桥应用不需要显示插件
        if (!BridgeIMClient.getInstance().isBridgeApp()) {
            handlePluginView();
        }
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        // Registration happens here, not in onCreate; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mPtrListView = (PtrListView) getView().findViewById(R.id.pull_refresh_list);
        // Pull-to-refresh stays off; onEvent sets it off again before the drop animation.
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = (SwipeMenuListView) mPtrListView.getRefreshableView();
        //保留decore，隐藏divider分割线
        mListView.setDividerHeight(0);
        baiduBridgeProgressBar = (LinearLayout) mLayoutMain.findViewById(R.id.baidu_progressbar_comm);
        subTitleLayout = mLayoutMain.findViewById(R.id.layout_subtitle_hint);
        mSubTitleHint = (TextView) mLayoutMain.findViewById(R.id.hint_txt);

        //无网情况提示
        if (!NetworkUtil.isNetworkAvailable()) {
            subTitleLayout.setVisibility(View.VISIBLE);
            mSubTitleHint.setText("当前网络不可用，请检查您的网络设置");
        } else {
            subTitleLayout.setVisibility(View.GONE);
        }

        //当前状态title与切换状态title
        subStatusTitleLayout = mLayoutMain.findViewById(R.id.layout_subtitle_status_hint);
        subReceptionStatusTitleLayout = mLayoutMain.findViewById(R.id.layout_subtitle_receptionstatus_hint);
        mSubStatusTitleHint = (TextView) mLayoutMain.findViewById(R.id.hint_status_txt);

        // Tapping the busy/away bar goes to ActionClickListener, tapping the reception bar opens
        // the bottom dialog through BottomDialogOpenListener.
        subStatusTitleLayout.setOnClickListener(new ActionClickListener(this));
        subReceptionStatusTitleLayout.setOnClickListener(new BottomDialogOpenListener(this));

        //系统默认
        if (PrefsUtils.getBoolean2(COMMU_RECEPTION, true)) {
            subReceptionStatusTitleLayout.setVisibility(View.GONE);
        } else {//拒绝接收
            subReceptionStatusTitleLayout.setVisibility(View.VISIBLE);
        }

        // Applies the current login status right after the status views are found, since that
        // method dereferences them.
        refreshTheStatusChangeHint();
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.maintabcommon;
    }

    /**
     * Only hides the bar when the network is back; a lost network does not reopen it from here.
     */
    public void refreshNetHint() {
        if (subTitleLayout != null) {
            if (NetworkUtil.isNetworkAvailable()) {
                subTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新回话切换状态提示(忙碌,忙碌中点击切换)
     */
    public void refreshTheStatusChangeHint() {
        // loginStatus 1 shows the busy text, 2 shows the away text, and any other value, e.g. 0,
        // hides the bar.
        if (LoginManager.getInstance().loginStatus == 1
                || LoginManager.getInstance().loginStatus == 2) {
            subStatusTitleLayout.setVisibility(View.VISIBLE);
            if (LoginManager.getInstance().loginStatus == 1)
                mSubStatusTitleHint.setText("当前状态为忙碌，点击可切换 >");
            else
                mSubStatusTitleHint.setText("当前状态为离开，点击可切换 >");
        } else {
            subStatusTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新未接收切换状态
     * @param status
     */
    public void refreshReceptionStatusChangeHint(boolean status) {
        //系统默认
        if (status) {//接收
            // true means accepting, so the refused-reception bar is hidden; false shows it.
            subReceptionStatusTitleLayout.setVisibility(View.GONE);
        } else {//拒绝接收
            subReceptionStatusTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the total unread count from ConversationLogic and posts it as arg1 of message 84; any
     * exception is printed and the count is not sent.
     */
    public void refreshUnReadUI() {
        try {
            int totalUnread = ConversationLogic.getInstance().getTotalUnread();
            MessageSender.getInstance().sendWhatWithArg1(84, totalUnread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent.CommMsgRemoveEvent event) {
        // Collects the visible unread drop views of the rows currently drawn; rows scrolled off
        // screen have no child view and are not included.
        List<WaterDrop> waterDrops = new ArrayList<WaterDrop>();
        int childCount = mListView.getChildCount();
        CoverManager sm = CoverManager.getInstance();
        for (int i = 0; i < childCount; i++) {
            View childAt = mListView.getChildAt(i);
            if (childAt != null) {
                WaterDrop waterDrop = (WaterDrop) childAt.findViewById(R.id.drop);
                if (waterDrop != null &&
                        waterDrop.getVisibility() == View.VISIBLE) {
                    waterDrops.add(waterDrop);
                }
            }
        }
        // With no visible drops nothing changes; otherwise refresh and list input are turned off
        // before the explode animation, and DropExplodeListener gets the callback when it ends.
        if (waterDrops.size() != 0) {
            mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mListView.setEnabled(false);
            sm.detonate(waterDrops, new DropExplodeListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationLogic.ConversationUpdateEvent event) {
        // The adapter is null until initData runs, so early update events are dropped; afterwards
        // the progress bar follows whether the list is empty.
        if (communMsgAdapter != null) {
            communMsgAdapter.notifyDataSetChanged();
            if(communMsgAdapter.getCount() == 0){
                baiduBridgeProgressBar.setVisibility(View.VISIBLE);
            }else{
                baiduBridgeProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Configuration config) {
    }

    /**
     * Two receivers, one per action, and each registration passes a permission string that a
     * sender must hold for its broadcast to be delivered.
     */
    private void initReceiveBroadCast() {
        receiveBroadCastUi = new ReceiveBroadCastUi();
        receiveBroadCastChat = new ReceiveBroadCastChat();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nuomi.merchant.action_bridge_businessmanagement");

        IntentFilter intentFilterChat = new IntentFilter();
        intentFilterChat.addAction("com.nuomi.merchant.action_bridge_communicate");
        //注册广播接收
        getActivity().registerReceiver(receiveBroadCastUi,intentFilter,"com.nuomi.merchant.permission.BROADCAST",null);
        getActivity().registerReceiver(receiveBroadCastChat,intentFilterChat,"com.nuomi.merchant.permission.BROADCAST",null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so broadcasts are handled until
        // onDestroy even while the view is destroyed.
        initReceiveBroadCast();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is registered with the application context, not the activity.
        MessageSender.getInstance().registerHandler(getActivity().getApplicationContext(),handler);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops handler messages once the view is gone, since handling them would touch views that
        // no longer exist.
        MessageSender.getInstance().unregisterHandler(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // These unregister calls pair with the registrations made in initReceiveBroadCast from
        // onCreate.
        getActivity().unregisterReceiver(receiveBroadCastUi);
        getActivity().unregisterReceiver(receiveBroadCastChat);
    }

    public void showTitleLayout() {
        // The flag is stored so that prepareHeaderView applies it if the title layout is created
        // later.
        hideHeader = false;
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleLayout() {
        hideHeader = true;
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    private boolean hideHeader = false;

    /**
     * 展示底部切换状态弹窗
     */
    final void showBottomDialog() {
        // Acts as a toggle: an open dialog is closed, otherwise a new one is built with a single
        // item chosen by the stored reception flag, a refuse option while accepting and a receive
        // option while refusing.
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dialogDismiss();
        } else {
            mBottomDialog = new BottomDialog(getActivity())
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            if (PrefsUtils.getBoolean2(COMMU_RECEPTION, true)) {
                mBottomDialog.addSheetItem(CommunFragment.this.getString(R.string.bottomdialog_reception_false),
                        BottomDialog.SheetItemColor.DEFAULT, 0, new RefuseClickListener(this));
            } else {
                mBottomDialog.addSheetItem(CommunFragment.this.getString(R.string.bottomdialog_reception_true),
                        BottomDialog.SheetItemColor.DEFAULT, 0, new ReceptionOnClickListener(this));
            }
            mBottomDialog.show(true);
        }
    }

    /**
     * 打开拒绝接收会话第二次确认弹窗
     */
    final void openRefuseConfirmDialog() {
        // Any open confirm dialog is closed before a new one is built, so at most one is on
        // screen.
        if (refuseConfirmDialog != null && refuseConfirmDialog.isShowing()) {
            refuseConfirmDialog.dismiss();
        }
        refuseConfirmDialog = new CustomAlertDialog.Builder(context).setTitle(R.string.comfirmdialog_reception_title)
                .setMessage(R.string.comfirmdialog_reception_content)
                .setPositiveButton("确定", new DialogConfirmListener(this))
                .setNegativeButton("取消", new EmptyDialogListener(this))
                .setCancelable(false).create();
        // show can throw, for example when the window is no longer valid; the error is only
        // printed.
        try {
            refuseConfirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles business-state broadcasts whose _params extra is JSON with state and bid; state "1"
     * or "2" (any case) stores that buss value on the visitor and redraws the list, any other
     * state is only logged.
     */
    public class ReceiveBroadCastUi extends BroadcastReceiver{
        @Override //接收到广播后 调用该方法
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String params = intent.getStringExtra("_params");
                    LogUtil.e(TAG, "收到广播：" + params);
                    // A missing or non-JSON _params, or a missing state or bid key, throws here or
                    // on the next read and is caught below, so nothing is changed.
                    JSONObject jsonObject = new JSONObject(params);
                    String state = jsonObject.getString("state");
                    if ("1".equalsIgnoreCase(state)) {
                        String bid = jsonObject.getString("bid");
                        Visitor visitor = VisitorLogic.getInstance().getVisitor(bid);
                        // The visitor is changed and then added back through addVisitor so the
                        // stored copy gets the new buss value; only "1" later makes the chat's
                        // business flag true.
                        visitor.setBuss("1");
                        VisitorLogic.getInstance().addVisitor(visitor);
                        communMsgAdapter.notifyDataSetChanged();
                    } else if ("2".equalsIgnoreCase(state)) {
                        String bid = jsonObject.getString("bid");
                        Visitor visitor = VisitorLogic.getInstance().getVisitor(bid);
                        visitor.setBuss("2");
                        VisitorLogic.getInstance().addVisitor(visitor);
                        communMsgAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e(TAG, "收到广播：设置失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.e(TAG, "收到空广播");
            }
        }
    }

    //点击直接跳转到聊天页面
    public class ReceiveBroadCastChat extends BroadcastReceiver{
        @Override //接收到广播后 调用该方法
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    // _params must be JSON with bid and siteid keys; missing keys throw and are
                    // caught below.
                    String params = intent.getStringExtra("_params");
                    LogUtil.e(TAG, "收到广播：" + params);
                    JSONObject jsonObject = new JSONObject(params);
                    String bid = jsonObject.getString("bid");
                    String siteId = jsonObject.getString("siteid");
                    // Both values must be non-empty; siteid is later parsed with Long.valueOf, so
                    // a non-numeric value throws NumberFormatException and is caught.
                    if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(siteId)) {
                        Conversation model = ConversationLogic.getInstance().findConversationById(bid);
                        if (model != null) {//对话列表包含该代理人的code跳转到对话页面
                            Visitor visitor = VisitorLogic.getInstance().getVisitor(model.conversationId);
                            long siteid = model.getSiteId();
                            String from_id = model.conversationId;
                            String sessionId = model.getSessionId();
                            Conversation conv = ConversationLogic.getInstance().findConversationById(from_id);
                            int unread_msg_count = conv.unread;

                            Intent intentc = new Intent(context, ChatActivity.class);

                            // The chat extras match those built in onItemClick for the same
                            // conversation.
                            intentc.putExtra("siteId", siteid);
                            intentc.putExtra("fromId", from_id);
                            intentc.putExtra("region", model.getRegion());
                            intentc.putExtra("keywords", visitor.getKeyWords());
                            intentc.putExtra("refer", visitor.getFromUrl());
                            intentc.putExtra("sessionId", sessionId);
                            intentc.putExtra("unread_msg_count", unread_msg_count);
                            intentc.putExtra("anonymity", TextUtils.isEmpty(visitor.getPassportId()));
                            intentc.putExtra("business", "1".equals(visitor.getBuss()));

                            startActivity(intentc);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            // Unlike onItemClick, unread is cleared by conversation id here, since
                            // no list row index is known.
                            ConversationLogic.getInstance().setUnreadByConversation(from_id, 0);
                            MessageSender.getInstance().sendWithObject(16387, model);
                        } else {
                            //没有找到这个人则创建对话
                            Visitor visitors = new Visitor();
                            // For an unknown bid a visitor with only from id and site id is
                            // started, a web message is queued for it and the queue flushed, and
                            // the chat opens as anonymous and non-business with no session id or
                            // unread count.
                            visitors.setFromId(bid);
                            visitors.setSiteId(Long.valueOf(siteId));
                            ConversationLogic.getInstance().startVisitorTalking(visitors, false);
                            ConversationLogic.getInstance().queueWebMessage(bid, Long.valueOf(siteId));
                            ConversationLogic.getInstance().flushWebMessages();

                            Intent intentc = new Intent(context, ChatActivity.class);
                            intentc.putExtra("siteId", Long.valueOf(siteId));
                            intentc.putExtra("fromId", bid);
                            intentc.putExtra("anonymity", true);
                            intentc.putExtra("business", false);

                            startActivity(intentc);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    } else {
                        LogUtil.e(TAG, "收到广播：设置失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.e(TAG, "收到空广播");
            }
        }
    }

    final void handlePluginView() {
        // Asks for plugin config with argument 1; PluginEventListener receives the result.
        PluginController.getInstance().requestConfig(1, new PluginEventListener(this));
    }

    final void pluginEffect(PluginConfigEntity pluginNode) {
        LogUtil.d(TAG, "PluginController  " + "pluginEffect");
        // The right image view is sized to 80 by 80 pixels before the plugin icon is loaded into
        // it.
        titleLayout.getMsgTitleRightImg().getLayoutParams().width = 80;
        titleLayout.getMsgTitleRightImg().getLayoutParams().height = 80;
        ImageLoader.getInstance().displayImage(pluginNode.locationiconurl, titleLayout.getMsgTitleRightImg());
        // More than one plugin entry gives PluginClickListener; one or none gives
        // PluginTypeClickListener.
        if (pluginNode.plugin.size() > 1) {
            LogUtil.d(TAG, "PluginController  " + "pluginEffect" + " mul type");
            titleLayout.setRightLayoutListener(new PluginClickListener(this, pluginNode));
        } else {
            LogUtil.d(TAG, "PluginController  " + "pluginEffect" + " single type");
            titleLayout.setRightLayoutListener(new PluginTypeClickListener(this, pluginNode));
        }
    }

    /**
     * Cancels the popup but leaves the field set.
     */
    private void removePluginEffect() {
        if (customPopup != null) {
            customPopup.cancel();
        }
    }

    /**
     * 标题栏右侧显示默认图标
     */
    final void nativeEffect() {
        // Any plugin popup is closed first, then the default icon is shown and the title button
        // opens the bottom menu through BottomMenuClickListener.
        removePluginEffect();
        titleLayout.addRightImageTag(R.drawable.bridge_in_service);
        titleLayout.setRightLayoutListener(new BottomMenuClickListener(this));
    }

    /**
     * 在锚点视图处展示插件选项弹窗
     * @param anchorView
     * @param options
     */
    final void initPopWindow(View anchorView, List<PluginConfigEntity.SubOptions> options) {
        // The x offset is the screen width minus the popup width dimension in pixels, converted by
        // DensityUtil.px2dip and reduced by 20; e.g. 1080 minus 540 gives 540 pixels, and if
        // px2dip returns 180 the offset is 160.
        customPopup = new SubOptionsPopup(context, options);
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int dp = (int) getResources().getDimension(R.dimen.bridge_popup_window_width);
        int intPixels = screenWidth - dp;
        int i = DensityUtil.px2dip(intPixels);
        customPopup
                .showAnim(null)
                .dismissAnim(null)
                .anchorView(anchorView)
                .offset(i - 20, 0)
                .dimEnabled(false).gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * 查看该插件的类型跳转
     * @param plugNode
     */
    final void dispatcheByPluginType(PluginConfigEntity.SubOptions plugNode) {
        // Plugin type 1 opens the bottom status dialog, 2 opens WebViewActivity with pluginurl, 3
        // views the url with user params appended, and any other type does nothing.
        switch (plugNode.plugintype) {
            case 1: //native 跳转
                //打开弹窗
                showBottomDialog();
                break;
            case 2: //h5 跳页
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", plugNode.pluginurl);
                startActivity(intent);
                break;
            case 3: //schema 跳转
                try {
                    // uid stays null when no user is signed in, and that null is still passed to
                    // appendUserParams.
                    String uid = null;
                    if (UserSession.getInstance().getCurrentUser() != null) {
                        uid = UserSession.getInstance().getCurrentUser().uid;
                    }

                    Uri dialUri = Uri
                            .parse(PluginController.getInstance().appendUserParams(plugNode.pluginurl, uid));
                    Intent dialogIntent = new Intent();
                    dialogIntent.setAction(Intent.ACTION_VIEW);
                    dialogIntent.setData(dialUri);
                    context.startActivity(dialogIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //更新最后一条消息
    final void updateLastMessage(Message message) {
        // A null message or an adapter not yet built by initData makes this a no-op.
        if (message ==null || communMsgAdapter == null) {
            return ;
        }
        String conversationId = message.getConversationId();
        if (conversationId !=null) {
            // Nothing is written when the message has no conversation id or the DAO finds no
            // record for it.
            Conversation conversation = ConversationDao.getInstance()
                    .findConversation(conversationId);
            if (conversation !=null) {
                int messageType = message.getMessageType();
                String content = message.getContent();
                long timestamp = message.getTimestamp();
                // For message type 6 the stored text is replaced by the placeholder rather than
                // the message content.
                if (messageType == 6) {
                    content = "[语音]";
                }
                conversation.setLastContent(content);
                conversation.setLastContentType(messageType);
                // The DAO row gets the content, message timestamp, type and conversation id, with
                // 0 as the last argument.
                ConversationDao.getInstance()
                        .updateLastContent(content, timestamp, messageType, conversationId, 0);
                ConversationLogic.getInstance().findConversationById(conversationId).lastContent = "[语音]";
                // The list is redrawn so the row shows the new last message.
                communMsgAdapter.notifyDataSetChanged();
                LogUtil.i(TAG, "voice [语音]");
            }
        }
    }
}
