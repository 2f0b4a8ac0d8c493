/*
 * Runs one chat screen with a single partner, identified by fromId and siteId. parseIntent fills
 * in the partner, region and session from the launching Intent, and loadMessages reads recent rows
 * from MessageDBUtil into a MessageListAdapter. Each send builds a Message, hands it to
 * MessageLogic2, appends it to the adapter and scrolls to the end. Camera, content-URI, file and
 * map results come back through onActivityResult by request code. onCreate registers uiHandler
 * with MessageSender and a business-management receiver, and onDestroy undoes both. onNewIntent
 * shows the rebuild order: parseIntent, the three prepare*View methods, then initevent.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.utils.IntentUtils;
import com.baidu.newbridge.utils.StringUtils;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.blink.utils.FileUtil;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.MessageListAdapter;
import com.baidu.newbridge.adapter.PluginOptionAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.MessageNotifier;
import com.baidu.blink.utils.Utils;
import com.baidu.newbridge.application.ProximityMonitor;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.OnLineVisitorEnty;
import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.fragment.CommLanguageFragment;
import com.baidu.newbridge.fragment.VoiceFragment;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.MessageLogic2;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.HistoryMessageLogic;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.receiver.HeadsetPlugReceiver;
import com.baidu.newbridge.utils.BitmapUtil;
import com.baidu.newbridge.utils.CommonUtil;
import com.baidu.blink.utils.DensityUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.VoiceHelper;
import com.baidu.newbridge.utils.permission.PermissionCallback;
import com.baidu.newbridge.utils.permission.PermissionChecker;
import com.baidu.newbridge.utils.plugin.PluginController;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.bridgepopwindow.BasePopup;
import com.baidu.newbridge.view.component.EmojiPanel;
import com.baidu.newbridge.view.component.InputExtPanel;
import com.baidu.newbridge.view.component.InputView;
import com.baidu.newbridge.view.component.QuickResponsePanel;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.imageloader.Md5FileNameGenerator;
import com.baidu.newbridge.view.popwindow.BasePopWindow;
import com.baidu.newbridge.view.popwindow.UserInfoPopWindow;
import com.google.gson.internal.LinkedTreeMap;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides being the screen, the activity is the click listener for the unread tip, the new-message
 * badge, the play-mode button and the business banner. It is also the FragmentManagerCallBack that
 * swaps the quick-response fragment in and out.
 */
public class ChatActivity extends BaseFragActivity implements View.OnClickListener,
        FragmentManagerCallBack {

    private static final String TAG = "ChatActivity";
    /**
     * Id of the chat partner. It is the toId of every outgoing message, the conversation key for
     * database queries and notifications, and what onNewIntent compares to decide whether to
     * rebuild.
     */
    public String fromId = "";
    /**
     * Stamped on every outgoing message and, through updateSessionIds, on every listed message.
     * updateMask resets it to "" when the partner is not active, and it may fall back to the
     * browsing visitor's session in parseIntent.
     */
    public String sessionId = "";
    public boolean anonymity = false; //是否匿名
    /**
     * True once business management is enabled for this partner. The broadcast receiver flips it,
     * it hides the business banner in prepareContentView, and it picks lookurl over inserturl in
     * handlePluginOption.
     */
    public boolean business = false;
    /**
     * Title fallback when the visitor has no name. parseIntent fills it from the visitor, a CSR
     * name or the unknown-region string when the Intent leaves it empty.
     */
    public String region = "";
    /**
     * The title task last posted by updateMask. It is kept so that a later call finding the
     * partner active can remove it before it runs.
     */
    Runnable pendingStatusRunnable = null;
    /**
     * Always set equal to fromId by parseIntent. It is used for visitor, CSR and multi-chat
     * lookups.
     */
    String visitorId = "";
    private String ip = "";
    /**
     * Set from the conversation in loadMessages and -1 until then. updateVoiceHint treats 1 as the
     * case that shows the mobile hint and enables voice input.
     */
    int deviceType = -1;
    private String keywords = "";
    private String refer = "";
    /**
     * Starts as the Intent's "unread_msg_count". If that is positive, loadMessages replaces it
     * with the number of unread ids in the database. showNewMessageTip compares it to the visible
     * row count.
     */
    private int unreadMsgCount = 0;
    /**
     * Set by showNewMessageTip and cleared by hideNewMessageTip. It chooses between an animated
     * slide-out and a plain hide.
     */
    boolean unreadTipShown = false;
    boolean isRecording = false;
    /**
     * Orientation recorded by lockOrientation(true); -1 means nothing is recorded.
     */
    private int savedOrientation = -1;
    /**
     * Orientation from the last configuration change. While it is landscape, text and position
     * sends close the input panel afterwards.
     */
    private int orientation = -1;
    /**
     * Site of the partner, 0 when the Intent omits it. parseIntent may overwrite it from the
     * visitor record, and it is put on every outgoing message and used in DB queries.
     */
    long siteId;

    private View.OnClickListener leftClickListener = new ChatCloseClickListener(this);
    private View.OnClickListener closeOverlayListener = new ChatCloseOverlayClickListener(this);
    private View.OnClickListener userInfoClickListener = new ChatUserInfoClickListener(this);
    /**
     * Receives the messaging events registered with MessageSender in onCreate. It also runs every
     * delayed UI task this activity posts.
     */
    Handler uiHandler = new ChatHandler(this);
    private View.OnClickListener attachClickListener = new ToggleVisibilityClickListener(this);
    private View.OnClickListener emojiClickListener = new TextModeClickListener(this);
    private View.OnClickListener photoClickListener = new ChatOptionClickListener(this);
    private View.OnClickListener cameraClickListener = new CameraClickListener(this);
    private View.OnClickListener fileClickListener = new UploadFileClickListener(this);
    private View.OnClickListener locationClickListener = new LocationPermissionClickListener(this);
    /**
     * Permission callbacks handed to requestPermissions. The location callback is kept separate so
     * a grant can lead to a different action.
     */
    PermissionCallback permissionCallback = new ChatPermissionCallback(this);
    PermissionCallback locationPermissionCallback = new ChatLocationPermissionCallback(this);
    PermissionCallback permissionNoopCallback = new ChatPermissionNoopCallback(this);
    /**
     * Reset to -1 each time hideVoiceFragment closes the recording overlay.
     */
    float sensorValue = -1.0f;
    /**
     * Cache-directory path of the pending captured image, built as cache dir + "/" + uuid + ".0".
     * It is set before the camera starts and read back when request code 2 returns.
     */
    private String cameraFilePath;
    /**
     * Uuid set together with cameraFilePath. zoomAndSend uses it as the disk-cache key, and
     * sendImageMessage puts it on the image message, so both must see the same value.
     */
    private String bcsName;
    /**
     * Created on the first playback start and reused after that. It is started on event 0 and
     * stopped on event 4 or onPause.
     */
    private ProximityMonitor voicePlayHelper;
    private InputView.OnInputModeChangedListener inputModeListener = new ChatInputModeListener(this);
    private InputView.OnCheckSystemWritePermissionListener systemPermissionListener = new ChatSystemPermissionListener(this);
    /**
     * Non-null only while registered. The null checks and resets in onPause and on playback end
     * keep it from being unregistered twice.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;
    Runnable pendingRunnable = null;
    /**
     * Business-management receiver, registered in onCreate and unregistered in onDestroy.
     */
    private ReceiveBroadCast broadcastReceiver;

    /**
     * Begun once in onCreate and committed by showVoiceFragment the first time the voice fragment
     * is created.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Cached by onPlayStatusChanged when the proximity sensor switches to the earpiece, so a later
     * status 1 can restore the speaker.
     */
    private boolean isSpeakerMode;

    LinearLayout unreadTipLayout;
    private TextView unreadCountText;
    ListView messageList;
    InputView inputView;
    FrameLayout panelLayout;
    private LinearLayout newMessageLayout;
    private TextView newMessageCountText;
    ImageView playModeImage;
    ImageView maskImage;
    EmojiPanel emojiPanel;
    InputExtPanel inputExtPanel;
    QuickResponsePanel quickResponsePanel;
    FrameLayout voiceHintLayout;
    VoiceFragment voiceFragment;
    String title;
    ProgressBar historyLoadingBar;
    TitleLayout titleLayout;
    /**
     * Recreated in onConfigurationChanged when it is showing, so it drops down under the title bar
     * at the new width.
     */
    BasePopWindow userInfoPopWindow;
    MessageListAdapter messageAdapter;
    // 电源管理
    PowerManager.WakeLock wakeLock;
    private RelativeLayout businessLayout;
    private ImageView businessImage;
    /**
     * The plugin option popup. It is dismissed and nulled on rotation, and cancelled by
     * clearTitleRightImage.
     */
    PluginSubOptionsPopup subOptionsPopup;
    /**
     * Kept so prepareContentView can remove the previous loading header before adding a new one
     * when the screen is rebuilt.
     */
    private View loadingHeaderView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public Object getUiScreen() {
        // Returns no screen object for the base activity.
        return null;
    }

    /**
     * Looked up again on every call, so it reflects the latest VisitorLogic data and can be null.
     */
    public Visitor getCurrentVisitor(){
        return VisitorLogic.getInstance().getVisitor(visitorId);
    }

    /**
     * Popup listing a plugin's sub-options in a ListView. A click on an item goes to
     * PluginOptionItemClickListener.
     */
    class PluginSubOptionsPopup extends BasePopup<PluginSubOptionsPopup> {

        ListView listView;
        List<PluginConfigEntity.SubOptions> subOptions;

        /**
         * The list is held as given and only bound to an adapter in setUiBeforShow.
         */
        public PluginSubOptionsPopup(Context context,List<PluginConfigEntity.SubOptions> subOptions) {
            super(context);
            this.subOptions = subOptions;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Makes the popup's root view non-clickable.
            getCreateView().setClickable(false);
        }

        @Override
        public View onCreatePopupView() {
            // Inflates the popup layout and keeps the ListView so setUiBeforShow can fill it.
            View view = View.inflate(mContext, R.layout.bridge_popup_custom,null);
            listView = (ListView) view.findViewById(R.id.listview);
            return view;
        }

        @Override
        public void setUiBeforShow() {

            // A new adapter is built for each show from the list given to the constructor.
            PluginOptionAdapter adapter = new PluginOptionAdapter(mContext,subOptions);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new PluginOptionItemClickListener(this));
        }
    }


    @Override
    protected void init() {
        // Fills all partner fields from the launching Intent. onNewIntent repeats this for later
        // Intents.
        parseIntent(getIntent());
    }

    @Override
    protected void initevent() {
        // Loads messages after the views exist, because loadMessages binds the adapter to
        // messageList and toggles historyLoadingBar.
        loadMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {// 选择地址
            if (resultCode == RESULT_OK) {
                // Under RESULT_OK the map result is expected to carry these extras. The
                // coordinates and names go straight into the position message.
                double longitude = data.getExtras().getDouble("longitude");
                double latitude = data.getExtras().getDouble("latitude");
                String positionName = data.getExtras().getString("positionName");
                String positionDetail = data.getExtras().getString("positionDetail");
                data.getExtras().getString("url");
                sendPositionMessage(longitude, latitude, positionName, positionDetail);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String selectedFilePath = data.getStringExtra("TRANS_FILE_PATH");
                // An empty or missing path sends nothing. Otherwise the file is stored in the
                // database and uploaded by sendFileMessage.
                if (JudgementUtil.isNotEmpty(selectedFilePath)) {
                    LogUtil.i(TAG, " select file:" + selectedFilePath);
                    sendFileMessage(selectedFilePath);
                }
            }
        } else {
            onImageActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 处理相册选图与拍照的返回结果
     */
    private void onImageActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String imagePath = Utils.getPathFromContentUri(data.getData());
                // If the content URI cannot be resolved to a path, nothing is sent.
                if (imagePath != null) {
                    new Md5FileNameGenerator();
                    bcsName = CommonUtil.generateUuid();
                    cameraFilePath = ImageLoader.getInstance().getDiskCacheDir() + "/" + bcsName + ".0";
                    LogUtil.i(TAG, "zoomAndSend " + cameraFilePath);
                    zoomAndSend(imagePath, new File(imagePath));
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && cameraFilePath != null) {
            File cameraFile = new File(cameraFilePath);
            zoomAndSend(cameraFilePath, cameraFile);
        }
    }

    @Override
    public void onBackPressed() {
        if ((voiceHintLayout != null) && voiceHintLayout.isShown()) {
            hideVoiceFragment();
        } else if ((panelLayout != null) && panelLayout.isShown()) {
            hideInput();
        } else {
            // Read acks and conversation cleanup in leaveChat run only if the input view is
            // visible when the screen closes.
            if ((getInputView() != null) && getInputView().isShown()) {
                leaveChat();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_unread_message_tip_ll) {
            // Loads the unread rows above the current top message, then slides the tip away.
            loadUnreadHistory();
            hideNewMessageTip();
        } else if (v.getId() == R.id.play_mode) {
            togglePlayMode();
            // The button stays disabled after a toggle until enablePlayModeButton turns it on
            // again.
            playModeImage.setEnabled(false);
        } else if (v.getId() == R.id.new_messagge_count_ll) {
            // Count 0 clears the adapter's new-message state and shrinks the badge; the list then
            // scrolls to the last row.
            updateNewMessageTip(0);
            messageList.smoothScrollToPosition(messageAdapter.getCount());
        } else if (v.getId() == R.id.img_business) {
            // Dismissing the business banner only hides it for this view. The business flag is
            // unchanged.
            businessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (subOptionsPopup != null){
            subOptionsPopup.dismiss();
            subOptionsPopup = null;
        }
        // A showing user-info window is replaced with a new one for the current visitor, dropped
        // down again under the title bar.
        if (userInfoPopWindow != null && userInfoPopWindow.isShowing()) {
            userInfoPopWindow.dismiss();
            final View titleBar = findViewById(R.id.title_bar);
            userInfoPopWindow = new UserInfoPopWindow(this, getCurrentVisitor());
            userInfoPopWindow.showAsDropDown(titleBar);
        }

        boolean isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        TitleLayout title = (TitleLayout) findViewById(R.id.title_bar);
        title.onScreenOrientationChanged((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));

        final ViewGroup grp = (ViewGroup) getWindow().getDecorView();
        // Starts the recursive search for main_layout at the window's decor view.
        setMainLayoutWidth(grp, isLandscape);

        orientation = newConfig.orientation;

        // The input panel is 180 dp tall in landscape and 200 dp in portrait. An undefined
        // orientation keeps the previous height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = panelLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(this, 180);
            panelLayout.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = panelLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(this, 200);
            panelLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because Android accepts window features only before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the chat window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Begun here so showVoiceFragment can use it without starting a transaction of its own.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A partial wake lock is created here under the tag "chat". onDestroy releases it only if
        // it is held.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "chat");
        // Messaging events reach uiHandler from here on. The registration must be paired with the
        // unregister in onDestroy.
        MessageSender.getInstance().registerHandler(getApplicationContext(), uiHandler);
        registerBusinessReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters uiHandler so MessageSender no longer reaches this activity after it is
        // destroyed.
        MessageSender.getInstance().unregisterHandler(uiHandler);
        // 如果屏幕唤醒着,则释放屏幕
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Pairs with registerBusinessReceiver in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The comparison has to happen before parseIntent overwrites fromId. A different partner
        // rebuilds the header, content and messages; the same partner only refreshes the fields.
        boolean isNewFromId = !intent.getStringExtra("fromId").equals(fromId);
        parseIntent(intent);
        if (isNewFromId) {
            prepareHeaderView();
            prepareContentView();
            prepareFooterView();
            initevent();
        }
        LogUtil.e(TAG, "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops voice playback and the headset and proximity listeners that
        // playback started.
        if (VoiceHelper.getInstance().isPlaying()) {
            VoiceHelper.getInstance().stopPlayback();
        }
        // 注销监听耳机状态广播
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        if (voicePlayHelper != null) {
            voicePlayHelper.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears system notifications for this partner now that the chat is visible, and refreshes
        // file-transfer rows in the list.
        MessageNotifier.getInstance().cancelNotificationByFromId(fromId);
        messageAdapter.refreshTransferringFiles();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped again on stop, even if onPause already did it.
        VoiceHelper.getInstance().stopPlayback();
    }

    @Override
    public void prepareContentView() {
        unreadTipLayout = ((LinearLayout) findViewById(R.id.chat_unread_message_tip_ll));
        unreadCountText = ((TextView) findViewById(R.id.chat_unread_msg_count_tv));
        messageList = ((ListView) findViewById(R.id.message_list));
        newMessageLayout = (LinearLayout) findViewById(R.id.new_messagge_count_ll);
        newMessageCountText = (TextView) findViewById(R.id.new_messagge_count_tv);
        playModeImage = (ImageView) findViewById(R.id.play_mode);
        maskImage = (ImageView) findViewById(R.id.unable_mask_layer);
        inputView = (InputView) findViewById(R.id.chating_footer);
        voiceHintLayout = (FrameLayout) findViewById(R.id.chat_layout_voice_hint);

        businessLayout = (RelativeLayout) findViewById(R.id.rl_business);
        businessImage = (ImageView) findViewById(R.id.img_business);
        // The business banner shows only for a partner not yet in business, not anonymous, and
        // only when the "businessmanagement" plugin function is present.
        if(!business && !anonymity
                && PluginController.getInstance().hasFunction("businessmanagement")){
            businessLayout.setVisibility(View.VISIBLE);
        }else {
            businessLayout.setVisibility(View.GONE);
        }

        // Wires the input bar to the voice overlay and to the listeners for attachments, mode
        // changes, system write permission and taps on the text field.
        inputView.setVoiceFragment(voiceHintLayout);
        inputView.setOnAttachClickListener(attachClickListener);
        inputView.setOnInputModeChangedListener(inputModeListener);
        inputView.setOnCheckSystemWritePermissionListener(systemPermissionListener);
        inputView.setEditTextOnClickChangeListener(closeOverlayListener);

        panelLayout = (FrameLayout) findViewById(R.id.panel);
        // On a rebuild the old panels are still inside panelLayout, so they are removed before new
        // ones are added.
        if (inputExtPanel != null) {
            panelLayout.removeView(inputExtPanel);
            panelLayout.removeView(emojiPanel);
            panelLayout.removeView(quickResponsePanel);
        }
        // The extension panel is the only one left visible. Its buttons open the emoji panel, the
        // photo picker, the camera, location and file sending.
        inputExtPanel = new InputExtPanel(ChatActivity.this);
        inputExtPanel.setOnClickEmojiListener(emojiClickListener);
        inputExtPanel.setOnClickPhotoListener(photoClickListener);
        inputExtPanel.setOnClickCameraListener(cameraClickListener);
        inputExtPanel.setOnClickLocationListener(locationClickListener);
        inputExtPanel.setOnClickFileListener(fileClickListener);
        // 添加表情面板
        emojiPanel = new EmojiPanel(ChatActivity.this);
        emojiPanel.setVisibility(View.GONE);
        // 添加常用语页面
        quickResponsePanel = new QuickResponsePanel(ChatActivity.this);
        quickResponsePanel.setVisibility(View.GONE);
        // All three panels share panelLayout. Visibility decides which one shows.
        panelLayout.addView(inputExtPanel);
        panelLayout.addView(emojiPanel);
        panelLayout.addView(quickResponsePanel);
        // Removes the old loading header so repeated rebuilds do not stack spinners at the top of
        // the list.
        if (loadingHeaderView != null) {
            messageList.removeHeaderView(loadingHeaderView);
        }
        View loadingView = LayoutInflater.from(this).inflate(R.layout.history_loading_layout, null);
        loadingHeaderView = loadingView;
        historyLoadingBar = (ProgressBar) loadingView.findViewById(R.id.history_loading_pb);
        // The loading spinner is list position 0. That is why loadHistory adds 1 when it restores
        // the scroll position.
        messageList.addHeaderView(loadingView);
        // Listeners are bound last, because they need every view and panel created above.
        bindListeners();
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareHeaderView() {
        // The header is the title bar, built by initTitle from the visitor name or region.
        initTitle();
    }

    public InputView getInputView() {
        return inputView;
    }

    /**
     * Turns the current display rotation into a fixed orientation so recording can pin the screen.
     * naturalPortrait is read from the current width and height. Example: a phone at ROTATION_90
     * reports 1920x1080, so naturalPortrait is false and the result is LANDSCAPE; at ROTATION_270
     * it is REVERSE_LANDSCAPE. An unknown rotation gives UNSPECIFIED.
     */
    private int computeRequestedOrientation() {
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display dpy = wm.getDefaultDisplay();
        final boolean naturalPortrait = dpy.getWidth() < dpy.getHeight();
        switch (dpy.getRotation()) {
            case Surface.ROTATION_0: {
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            case Surface.ROTATION_90: {
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            case Surface.ROTATION_180: {
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            case Surface.ROTATION_270: {
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * 显示权限解释Dialog
     */
    final void showPermissionRationaleDialog() {
        Dialog rationaleDialog = new CustomAlertDialog.Builder(context)
                .setTitle(R.string.bridge_permission_rationale_title)
                .setMessage(R.string.bridge_permission_rationale_message)
                .setPositiveButton(R.string.bridge_dialog_ok,
                        new ChatPermissionSettingsDialogListener(this))
                .setNegativeButton(R.string.bridge_dialog_cancel, new ChatNoopDialogListener(this))
                .setCancelable(false).create();
        // If showing the dialog throws, for example because the window is no longer valid, the
        // error is printed and no dialog appears.
        try {
            rationaleDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks PluginController for plugin config with type 2. The result goes to ChatPluginCallback.
     * initTitle calls this only outside the bridge app.
     */
    final void initBridgeListener() {
        PluginController.getInstance().requestConfig(2,new ChatPluginCallback(this));
    }

    final void clearTitleRightImage() {
        // The popup is cancelled first so no option list stays attached to an icon that is being
        // removed.
        dismissPluginPopup();
        titleLayout.getMsgTitleRightImg().setImageDrawable(null);
        titleLayout.getMsgTitleRightImg().destroyDrawingCache();
        titleLayout.getMsgTitleRightImg().setVisibility(View.GONE);
    }

    /**
     * Cancels the popup but keeps the reference. onConfigurationChanged is where it is set to
     * null.
     */
    private void dismissPluginPopup(){
        if(subOptionsPopup != null){
            subOptionsPopup.cancel();
        }
    }

    /**
     * Handles the business-management broadcast. "_params" holds JSON with "state" and "bid".
     * State "1" marks the visitor "1", hides the banner and sets business; state "2" reverses all
     * three.
     */
    public  class  ReceiveBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                try {
                    // A missing "_params", malformed JSON or a missing key throws. The catch below
                    // logs it and leaves the screen unchanged.
                    String _params = intent.getStringExtra("_params");
                    Log.e(TAG,"收到广播："+_params);
                    JSONObject json = new JSONObject(_params);
                    String state = json.getString("state"); // 1开启 2关闭
                    if ("1".equalsIgnoreCase(state)){
                        String bid = json.getString("bid");// 参数传值 bid
                        // The visitor is looked up by the broadcast's bid, not fromId. If that
                        // visitor is unknown, the null access throws before the banner changes.
                        Visitor visitor = VisitorLogic.getInstance().getVisitor(bid);
                        visitor.setBuss("1");
                        VisitorLogic.getInstance().addVisitor(visitor);
                        businessLayout.setVisibility(View.GONE);
                        business =true;
                    }else if ("2".equalsIgnoreCase(state)){
                        String bid = json.getString("bid");// 参数传值 bid
                        Visitor visitor = VisitorLogic.getInstance().getVisitor(bid);
                        visitor.setBuss("2");
                        VisitorLogic.getInstance().addVisitor(visitor);
                        businessLayout.setVisibility(View.VISIBLE);
                        business =false;
                    }else{
                        // Any state other than "1" or "2" is only logged.
                        Log.e(TAG,"收到广播：设置失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Log.e(TAG,"收到空广播");
            }
        }
    }

    private void registerBusinessReceiver() {
        broadcastReceiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts from senders holding the named permission reach this receiver.
        filter.addAction("com.nuomi.merchant.action_bridge_businessmanagement");
        // 注册一个广播
        registerReceiver(broadcastReceiver, filter, "com.nuomi.merchant.permission.BROADCAST", null);
    }

    /**
     * Builds an outgoing location message of type 12 whose text is the localized "position"
     * string, with name, detail and coordinates attached. It returns the id MessageLogic2 assigns.
     */
    private long sendPositionMessage(double longitude, double latitude, String positionName, String positionDetail) {

        Message message = new Message();
        User user = UserSession.getInstance().getCurrentUser();
        message.setFromId(user.getUid());
        message.setFromType(0);
        message.setToId(fromId);
        // Partners found in the customer-service list get toType 0, and all others get 1. Every
        // send method here uses the same rule.
        boolean isEnt = CustomerServiceLogic.getInstance().containsCsr(fromId);
        if (!isEnt) {
            message.setToType(1);
        } else {
            message.setToType(0);
        }
        message.setMessageType(12);
        message.setInOrOut(1);
        message.setEid(user.getConfig().eid);
        message.setSiteId(siteId);
        String positionDes = getString(R.string.position);
        message.setContent(positionDes);
        message.setSessionId(sessionId);
        message.setTimestamp(System.currentTimeMillis());
        // New sends start at status 0. loadMessages later marks status-0 sends older than a minute
        // as status 2.
        message.setStatus(0);
        message.setUnread(1);
        message.setPositionDetail(positionDetail);
        message.setPositionName(positionName);
        message.setLat(latitude);
        message.setLon(longitude);
        long msgId = MessageLogic2.getInstance().sendMessage2(message);
        message.setMsgId(msgId);

        messageAdapter.addMessage(message);
        // Scrolls to the row just appended.
        messageList.setSelection(messageAdapter.getCount() - 1);
        // With count 0 the new-message badge clears, because the user's own send brings them to
        // the end.
        updateNewMessageTip(0);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideInput();
        }
        return msgId;
    }

    private void parseIntent(Intent intent) {
        // Every later query and send keys on these extras. An absent siteId is 0 and an absent
        // unread count is 0.
        fromId = intent.getStringExtra("fromId");
        siteId = intent.getLongExtra("siteId", 0);
        sessionId = intent.getStringExtra("sessionId");
        region = intent.getStringExtra("region");
        keywords = intent.getStringExtra("keywords");
        refer = intent.getStringExtra("refer");
        unreadMsgCount = intent.getIntExtra("unread_msg_count", 0);
        ip = intent.getStringExtra("ip");
        anonymity = intent.getBooleanExtra("anonymity", false);
        business = intent.getBooleanExtra("business", false);

        visitorId = fromId;
        // Region fallback chain: the visitor's region, which also replaces siteId; else the CSR's
        // name; else the localized unknown-region string.
        if ((region == null) || "".equals(region)) {
            Visitor visitor = VisitorLogic.getInstance().getVisitor(visitorId);
            CsrEntity csr = CustomerServiceLogic.getInstance().getCsr(visitorId);
            if ((visitor != null) && !TextUtils.isEmpty(visitor.getRegion())) {
                region = visitor.getRegion();
                siteId = visitor.getSiteId();
            } else if (csr != null) {
                region = csr.name;
            } else {
                region = BridgeApplication.context.getString(R.string.unknown_region);
            }
        }
        // Without a session from the Intent, the browsing visitor's session is used when one
        // exists; otherwise it stays empty.
        if (TextUtils.isEmpty(sessionId)) {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(visitorId);
            if (visitor != null) {
                sessionId = visitor.getSessionId();
            }
        }
    }

    final void takePhoto() {
        // bcsName and cameraFilePath share one uuid, so the image the camera writes to that path
        // is cached and sent under the same name. The camera result arrives as request code 2.
        String fileName = ImageLoader.getInstance().getDiskCacheDir() + "/" + System.currentTimeMillis();
        Md5FileNameGenerator md5 = new Md5FileNameGenerator();
        String uuid = CommonUtil.generateUuid();
        bcsName = uuid;
        cameraFilePath = ImageLoader.getInstance().getDiskCacheDir() + "/" + uuid + ".0";
        IntentUtils.startCamera(this, cameraFilePath, 2);
    }

    final void openMap() {
        Intent intent = new Intent(this, MapActivity.class);
        // The chosen location returns as request code 6 and is sent by sendPositionMessage.
        startActivityForResult(intent, 6);
    }

    final void updateVoiceHint() {
        // Device type 1 shows the mobile hint and enables voice. Any other type disables voice
        // only inside the bridge app; elsewhere the input view is left as it was.
        if (deviceType == 1) {
            titleLayout.showMobileHint();
            if (inputView != null) {
                inputView.setVoiceEnable(true);
            }
        } else if (BridgeIMClient.getInstance().isBridgeApp()) {
            titleLayout.hideMobileHint();
            if (inputView != null) {
                inputView.setVoiceEnable(false);
            }
        }
    }

    private void loadMessages() {
        // Recent rows for this partner and site, which become the adapter's initial list.
        List<Message> messages = MessageDBUtil.getInstance().listRecentByConversation(fromId, siteId);
        // 超过一分钟仍在发送中的消息标记为发送失败
        for (int k = 0; k < messages.size(); k++) {
            // Only the outgoing kinds this screen sends are checked: text 1, image 3, file 5,
            // voice 7 and position 12. Example: a type-3 row at status 0 sent 90 s ago has
            // timestamp + 60000 below now, so it becomes status 2.
            if (((messages.get(k).getMessageType() == 3)
                    || (messages.get(k).getMessageType() == 5)
                    || (messages.get(k).getMessageType() == 12)
                    || (messages.get(k).getMessageType() == 1)
                    || (messages.get(k).getMessageType() == 7))
                    && (messages.get(k).getStatus() == 0)
                    && ((messages.get(k).getTimestamp() + (60 * 1000)) < System.currentTimeMillis())) {
                messages.get(k).setStatus(2);
            }
        }
        messageAdapter = new MessageListAdapter(this, messages, messageList);
        messageList.setAdapter(messageAdapter);
        messageList.setSelection(messageAdapter.getCount());
        // Exactly 10 rows shows the top spinner, suggesting older history. Any other count hides
        // it.
        if (messages.size() == 10) {
            historyLoadingBar.setVisibility(View.VISIBLE);
        } else {
            historyLoadingBar.setVisibility(View.GONE);
        }
        // Mask and title state are settled before session ids are stamped, because updateMask may
        // clear sessionId first.
        updateMask();
        updateSessionIds();

        // The Intent's count is replaced by the real number of unread ids. The adapter gets those
        // ids as pending, and ChatUpdateTask runs 200 ms later.
        if (unreadMsgCount > 0) {
            List<Long> unreadMsgIds = MessageDBUtil.getInstance().listUnreadIds(fromId);
            unreadMsgCount = unreadMsgIds.size();
            messageAdapter.setPendingMsgIds(unreadMsgIds);
            uiHandler.postDelayed(new ChatUpdateTask(this), 200);
        }
        Conversation conversation = ConversationLogic.getInstance().findConversationById(fromId);
        // Device type, read acks and the offline-message request happen only when a conversation
        // record exists for this partner.
        if (conversation != null) {
            deviceType = conversation.deviceType;
            updateVoiceHint();

            // 加载完历史消息后，把到来的离线消息标记为已读
            markRead(messages);
            UserSession.getInstance().getCurrentUser();
            HistoryMessageLogic.getInstance().requestOfflineMessages(visitorId);
        }
    }

    /**
     * Only the newest listed message is checked. A read ack goes out only when its unread flag is
     * 0. An empty or null list sends nothing.
     */
    private void markRead(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            Message lastMessage = messages.get(messages.size() - 1);
            if (lastMessage != null && lastMessage.getUnread() == 0) {
                MessageLogic2.getInstance().sendReadAck(lastMessage);
            }
        }
    }

    /**
     * Overwrites the session on every message held in the adapter, in memory only. An empty or
     * null sessionId leaves them untouched.
     */
    final void updateSessionIds() {
        if ((sessionId == null) || "".equals(sessionId)) {
            return;
        }
        List<Message> messages = messageAdapter.getMessageList();
        for (Message message : messages) {
            message.setSessionId(sessionId);
        }
    }

    /**
     * The tip shows only when the list is scrolled away from the top and more messages are unread
     * than fit on screen. Example: positions 3 to 9 give 7 visible rows; with 12 unread, the tip
     * slides in from 102 dp to 0 over 500 ms.
     */
    final void showNewMessageTip() {
        // The flag is set before the check. So hideNewMessageTip runs the slide-out animation
        // after any call to this method, even if the tip never slid in.
        unreadTipShown = true;
        int first = messageList.getFirstVisiblePosition();
        int visibleCount = messageList.getLastVisiblePosition() - first + 1;
        if ((first > 0) && (visibleCount < unreadMsgCount)) {
            int newCount = messageAdapter.getPendingCount();
            // The text is the adapter's pending count, not unreadMsgCount.
            unreadCountText.setText(newCount + "条新消息");
            unreadTipLayout.setVisibility(View.VISIBLE);
            int distance = DensityUtil.dip2px(this, 102);
            ViewHelper.setTranslationX(unreadTipLayout, distance);
            ObjectAnimator oa = ObjectAnimator.ofFloat(unreadTipLayout, "translationX", distance,
                    0);
            oa.setDuration(500);
            oa.setInterpolator(new AccelerateInterpolator());
            oa.start();
        }
    }

    final void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.title_bar);
        // Uses the chat header style with a back button that goes to the close listener.
        titleLayout.init(TitleLayout.HeaderStyle.CHAT);
        titleLayout.addLeftImageTag(R.drawable.btn_title_back);
        titleLayout.setLeftLayoutListener(leftClickListener);
        Visitor visitor = VisitorLogic.getInstance().getVisitor(visitorId);
        // The visitor's name wins; a missing visitor or blank name falls back to region.
        title = (visitor == null || TextUtils.isEmpty(visitor.getName())) ? region : visitor.getName();
        titleLayout.addMiddleTitle(title);

        if (!BridgeIMClient.getInstance().isBridgeApp()) {
            initBridgeListener();
        }
        // Multi-agent chats get a right icon, a "多客服_" title prefix and the user-info click
        // listener. The other two branches only set the plain title.
        if (MultiChatLogic.getInstance().isPlainChat(visitorId)) {
            titleLayout.addRightImageTag(R.drawable.muti);
            titleLayout.addMiddleTitle("多客服_" + title);
            titleLayout.setRightLayoutListener(userInfoClickListener);
        } else if (CustomerServiceLogic.getInstance().containsCsr(visitorId)) {
            // ent chat
            titleLayout.addMiddleTitle(title);
        } else {
            titleLayout.addMiddleTitle(title);
        }
    }

    /**
     * 请求权限
     */
    void requestPermissions(PermissionCallback callback, final String... permissions) {
        new PermissionChecker(this).setCallback(callback).setRationaleMessage(
                R.string.permission_rationale_message).setDeniedMessage(
                R.string.permission_rationale_message).setSettingsText(
                R.string.permission_gosetting).setPermissions(permissions).request();
    }

    /**
     * Listens for wired headset plug events for as long as voice playback runs.
     */
    private void registerHeadsetReceiver() {
        // 注册耳机状态广播
        headsetPlugReceiver = new HeadsetPlugReceiver(new ChatHeadsetListener(this));
        IntentFilter headseFilter = new IntentFilter();
        headseFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, headseFilter);
    }

    /**
     * Sends a text message of type 1 built like the other sends. Null or empty text only shows a
     * toast and creates no message.
     */
    void sendTextMessage(String chatContent) {
        if ((chatContent != null) && !"".equals(chatContent)) {
            Message message = new Message();
            User user = UserSession.getInstance().getCurrentUser();
            message.setFromId(user.getUid());
            message.setFromType(0);
            message.setToId(fromId);
            if (!CustomerServiceLogic.getInstance().containsCsr(fromId)) {
                message.setToType(1);
            } else {
                message.setToType(0);
            }
            message.setMessageType(1);
            message.setInOrOut(1);
            message.setEid(user.getConfig().eid);
            message.setSiteId(siteId);
            message.setContent(chatContent);
            message.setSessionId(sessionId);
            message.setTimestamp(System.currentTimeMillis());
            message.setStatus(0);
            message.setUnread(1);
            long msgId = MessageLogic2.getInstance().sendMessage2(message);
            message.setMsgId(msgId);

            messageAdapter.addMessage(message);
            messageList.setSelection(messageAdapter.getCount() - 1);
            updateNewMessageTip(0);
            // In landscape the input panel is closed after sending to free room for the list.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideInput();
            }
        } else {
            Toast.makeText(ChatActivity.this, R.string.send_content_null, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connects the tip, badge, play-mode and banner views to onClick, and the input, emoji, scroll
     * and touch events to their own listener objects.
     */
    private void bindListeners() {
        businessImage.setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
        playModeImage.setOnClickListener(this);
        inputView.setOnSendMessageListener(new ChatSendMessageListener(this));
        emojiPanel.setOnEmojiSelectedListener(new ChatEmojiSelectListener(this));
        emojiPanel.setOnClickDeleteEmojiListener(new ChatEmojiDeleteListener(this));
        messageList.setOnScrollListener(new ChatListScrollListener(this));
        messageList.setOnTouchListener(new ChatTouchListener(this));
        unreadTipLayout.setOnClickListener(this);
        // Record-button touches go to ChatVoiceTouchListener.
        bindRecordTouch();
    }

    /**
     * 图片大小压缩并且发送
     */
    private void zoomAndSend(String cameraFilePath, File dirtyFile) {
        if (dirtyFile.exists()) {
            try {
                Bitmap bitmap = null;
                if (!NetworkUtil.isFastNetwork(ChatActivity.this)) {
                    bitmap = BitmapUtil.getBitmapByPath(cameraFilePath, 480, 480);
                    bitmap = BitmapUtil.compressToMaxSize(bitmap, 40);
                    LogUtil.i(TAG, "dirtyFile slow network:" + bitmap.getRowBytes() * bitmap.getHeight());
                } else {
                    bitmap = BitmapUtil.getBitmapByPath(cameraFilePath, 1280, 1280);
                }

                if (bitmap != null) {
                    // The bitmap is saved to the disk cache under bcsName. The save result is only
                    // logged, and sendImageMessage runs next.
                    boolean saved = ImageLoader.getInstance().getDiskCache().save
                            (bcsName, bitmap);
                    int bytesPerRow = bitmap.getRowBytes();
                    int byteCount = bytesPerRow * bitmap.getHeight();
                    LogUtil.i(TAG, "zoomAndSend "+ saved +" "+byteCount+" "+cameraFilePath);
                    sendImageMessage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载更多历史消息
     */
    final void loadMoreHistory() {
        long timestamp = System.currentTimeMillis();
        List<Message> messageList = messageAdapter.getMessageList();
        int size = messageList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Message m = messageAdapter.getMessage(i);
                if ((m != null) && (m.getMessageType() != 8)
                        && (m.getMessageType() != 20)
                        && (m.getMessageType() != 10)) {
                    timestamp = m.getTimestamp();
                    break;
                }
            }
        }
        loadHistory(timestamp);
    }

    /**
     * 历史消息显示
     */
    private void scheduleHistoryCheck() {
        uiHandler.postDelayed(new ChatHideTitleTask(this), 1000);
    }

    private void loadHistory(long before) {
        // Rows older than the given timestamp for this partner and site.
        List<Message> messages = MessageDBUtil.getInstance().listHistoryByConversation(
                fromId, siteId, before);
        LogUtil.i(TAG, "loadHistory " + messages);
        if (messages.size() > 0) {
            int index = messageList.getSelectedItemPosition();
            if (index < 0) {
                index = 0;
            }

            // A full page of 20 keeps the spinner for more loading. A shorter page schedules the
            // delayed task instead.
            if (messages.size() == 20) {
                historyLoadingBar.setVisibility(View.VISIBLE);
            } else {
                scheduleHistoryCheck();
            }
            // After prepending, the list keeps the user's place: the old row moves down by count,
            // plus 1 for the header. Example: index 0 and 20 new rows select position 21, 23 dp
            // from the top.
            int count = messageAdapter.prependMessages(messages);
            int offset = DensityUtil.dip2px(this, 23);
            messageList.setSelectionFromTop((index + count + 1), offset);
            updateSessionIds();
        } else {
            // No older rows: the spinner is hidden.
            historyLoadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads every stored row above the current top message by its database id. If the top row is
     * type 8, the row below it is used instead. The list then scrolls to the top and the pending
     * unread ids are cleared.
     */
    private void loadUnreadHistory() {
        Message topMessage = messageAdapter.getMessage(0);
        if (topMessage.getMessageType() == 8) {
            topMessage = messageAdapter.getMessage(1);
        }

        long beforeId = topMessage.getId();
        List<Message> messages = MessageDBUtil.getInstance().listHistoryBefore(
                fromId, siteId, beforeId);
        LogUtil.i(TAG, "clickUnreadLoadHistory " + messages.size() + messages);
        messageAdapter.prependMessages(messages);
        messageList.smoothScrollToPosition(0);
        messageAdapter.clearPendingIds();
        updateSessionIds();
    }

    /**
     * 更新页面列表未读信息
     */
    public void onUnreadCountChanged(int dec) {
        unreadCountText.setText(dec + "条新消息");
        if (dec == 0) {
            hideNewMessageTip();
        }
    }

    /**
     * Reads the live status of the browsing visitor, -1 when unknown. An active partner, meaning
     * visitor status 4 or an enterprise CSR with no visitor record, keeps the session. Otherwise
     * the session is cleared and a title update runs after 500 ms.
     */
    final void updateMask() {
        ConversationLogic.getInstance().findConversationById(fromId);
        Visitor online = BrowseVisitorLogic.getInstance().getVisitor(fromId);
        int status = -1;
        if (online != null) {
            OnLineVisitorEnty onEntity = online.getOnLineVisitorEnty();
            if (onEntity != null) {
                status = onEntity.getIsStatus();
            }
        }
        //当非弹窗式展现时，没有visitor所以需要判断是否为企业客服
        //区分常规接入和企业版
        if (online != null && online.getStatus() == 4
                || online == null && CustomerServiceLogic.getInstance().containsCsr(visitorId)) {
            // Cancels a title task left from an earlier inactive check so it cannot overwrite this
            // title.
            if (pendingStatusRunnable != null) {
                uiHandler.removeCallbacks(pendingStatusRunnable);
            }
            maskImage.setVisibility(View.GONE);
            // Online status 10 appends "(他人接待)" to the title.
            if (status == 10) {
                titleLayout.addMiddleTitle(title + "(他人接待)");
            }
            LogUtil.i(TAG, "ifMaskLayer " + sessionId);
        } else {
            maskImage.setVisibility(View.GONE);
            hideKeyboard();
            // With the session cleared, later sends carry an empty sessionId until one is set
            // again.
            sessionId = "";

            // The status read above goes to ChatTitleLayoutTask, which runs 500 ms later on
            // uiHandler.
            pendingStatusRunnable = new ChatTitleLayoutTask(this, status);
            uiHandler.postDelayed(pendingStatusRunnable, 500);
        }
    }

    final void leaveChat() {
        // Sets the slide-out animation, zeroes the conversation's unread count, marks its rows
        // read in the database, and notifies MessageSender with code 16393 and the partner id.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        Visitor offlineVisior = new Visitor();
        offlineVisior.setFromId(fromId);
        offlineVisior.setSiteId(siteId);

        ConversationLogic.getInstance().setUnreadByConversation(fromId, 0);
        MessageDBUtil.getInstance().markConversationRead(fromId);
        MessageSender.getInstance().sendWithString(16393, fromId);
    }

    /**
     * Hides the keyboard and collapses the whole panel area at once.
     */
    final void hideInput() {
        inputView.hideInputMethod();
        panelLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard now and lets ChatShowViewsTask change views 300 ms later.
     */
    final void hideInputDelayed() {
        inputView.hideInputMethod();
        uiHandler.postDelayed(new ChatShowViewsTask(this), 300);
    }

    /**
     * Sends an image message of type 3 that names the cached file by the current bcsName.
     * zoomAndSend must have saved the bitmap under that name first.
     */
    private void sendImageMessage() {
        Message message = new Message();
        User user = UserSession.getInstance().getCurrentUser();
        message.setFromId(user.getUid() + "");
        message.setFromType(0);
        message.setToId(fromId);
        if (!CustomerServiceLogic.getInstance().containsCsr(fromId)) {
            message.setToType(1);
        } else {
            message.setToType(0);
        }
        message.setMessageType(3);
        message.setInOrOut(1);
        message.setEid(user.getConfig().eid);
        message.setSiteId(siteId);
        message.setSessionId(sessionId);
        message.setTimestamp(System.currentTimeMillis());
        message.setBcsName(bcsName);
        message.setStatus(0);
        message.setUnread(1);

        long realID = MessageLogic2.getInstance().sendMessage2(message);
        message.setMsgId(realID);
        messageAdapter.addMessage(message);
        hideInput();
        messageList.setSelection(messageAdapter.getCount() - 1);
        updateNewMessageTip(0);
    }

    /**
     * Sends a voice message of type 7 with its content, file name and duration. A blank bcsName
     * means no recording, and nothing is sent.
     */
    void sendVoiceMessage(String chatContent, String bcsName, int voiceDuration) {
        LogUtil.i(TAG, "chatContent::" + chatContent + " bcsname:" + bcsName);
        if (!StringUtils.isEmpty(bcsName)) {
            Message message = new Message();
            User user = UserSession.getInstance().getCurrentUser();
            message.setFromId(user.getUid());
            message.setFromType(0);
            message.setToId(fromId);
            if (!CustomerServiceLogic.getInstance().containsCsr(fromId)) {
                message.setToType(1);
            } else {
                message.setToType(0);
            }
            message.setMessageType(7);
            message.setInOrOut(1);
            message.setEid(user.getConfig().eid);
            message.setSiteId(siteId);
            message.setContent(chatContent);
            message.setBcsName(bcsName);
            message.setVoiceDuration(voiceDuration);
            message.setSessionId(sessionId);
            message.setTimestamp(System.currentTimeMillis());
            message.setStatus(0);
            message.setUnread(1);

            long realID = MessageLogic2.getInstance().sendMessage2(message);
            message.setMsgId(realID);
            messageAdapter.addMessage(message);
            messageList.setSelection(messageAdapter.getCount() - 1);
            updateNewMessageTip(0);
        }
    }

    private void bindRecordTouch() {
        // Record-button touches go to ChatVoiceTouchListener.
        inputView.getmRecordButton().setOnTouchListener(new ChatVoiceTouchListener(this));
    }

    /**
     * 隐藏新消息提示
     */
    public void hideNewMessageTip() {
        if (!unreadTipShown) {
            if (unreadTipLayout.isShown()) {
                unreadTipLayout.setVisibility(View.GONE);
            }
            return;
        } else {
            unreadTipShown = false;
        }

        int distance = DensityUtil.dip2px(this, 102);
        ObjectAnimator oa = ObjectAnimator.ofFloat(unreadTipLayout, "translationX", 0,
                distance);
        oa.setDuration(500);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.addListener(new ChatHideViewAnimatorListener(this));
        oa.start();
    }

    /**
     * 显示新消息提示
     */
    public void updateNewMessageTip(int count) {
        int lastVisiblePosition = messageList.getLastVisiblePosition();
        // Example: count 3 with the last visible position 2 hides the badge; count 0 matches only
        // when the list reports -1.
        if (lastVisiblePosition == count - 1) {
            if (newMessageLayout.isShown()) {
                newMessageLayout.setVisibility(View.GONE);
            }
        } else {
            if (count == 0) {
                messageAdapter.clearNewMessages();
            }
            if (count > 0) {
                if (newMessageLayout.getVisibility() == View.GONE) {
                    newMessageLayout.setVisibility(View.VISIBLE);
                    playZoomInAnimation(newMessageLayout);
                }
                newMessageCountText.setText(String.valueOf(count));
            } else {
                // The zoom-out plays even if the badge is already gone. Its end listener leaves
                // the view hidden either way.
                playZoomOutAnimation(newMessageLayout);
            }
        }
    }

    /**
     * Scales the view from 1.0 to 0.1 in 500 ms around its bottom centre, taken from a 29x35 dp
     * box. ChatViewHideAnimatorListener hides it when the animation ends.
     */
    private void playZoomOutAnimation(final View view) {
        float width = DensityUtil.dip2px(this, 29);
        float height = DensityUtil.dip2px(this, 35);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.1f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        ViewHelper.setPivotX(view, width / 2);
        ViewHelper.setPivotY(view, height);
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
        // The listener is attached right after start, before the 500 ms animation can end.
        set.addListener(new ChatViewHideAnimatorListener(this, view));
    }

    /**
     * Reverse of the zoom-out, from 0.1 to 1.0 with deceleration. It adds no listener, because the
     * view is already visible.
     */
    private void playZoomInAnimation(View view) {
        float width = DensityUtil.dip2px(this, 29);
        float height = DensityUtil.dip2px(this, 35);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        ViewHelper.setPivotX(view, width / 2);
        ViewHelper.setPivotY(view, height);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }
    public void enablePlayModeButton() {
        // Turns the play-mode button back on after onClick disabled it during a toggle.
        playModeImage.setEnabled(true);
    }


    /**
     * 距离感应引起播放模式变化时调用
     *
     * @param newStatus 当前的模式
     */
    public void onPlayStatusChanged(int newStatus) {
        LogUtil.i(TAG,"onPlayStatusChnage onSensorPlayModeChanged > "+newStatus);
        if(newStatus == 1){
            if (isSpeakerMode){
                playModeImage.setImageResource(R.drawable.nuomi_voice_speaker_mode);
                VoiceHelper.getInstance().setPlayMode(isSpeakerMode);
                LogUtil.i(TAG,"onPlayStatusChnage onSensorPlayModeChanged getVoicePlayHelper > "+isSpeakerMode );
            }
        }else {
            isSpeakerMode = VoiceHelper.getInstance().loadPlayMode();
            if (isSpeakerMode){
                playModeImage.setImageResource(R.drawable.nuomi_voice_phone_mode);
                VoiceHelper.getInstance().setPlayMode(!isSpeakerMode);
                LogUtil.i(TAG,"onPlayStatusChnage onSensorPlayModeChanged getVoicePlayHelper > ----" +isSpeakerMode);
            }
        }

    }

    /**
     * 切换模式
     */
    public void togglePlayMode() {
        boolean isSpeakerMode = VoiceHelper.getInstance().loadPlayMode();
        if (isSpeakerMode) {
            playModeImage.setImageResource(R.drawable.nuomi_voice_phone_mode);
        } else {
            playModeImage.setImageResource(R.drawable.nuomi_voice_speaker_mode);
        }
        VoiceHelper.getInstance().setPlayMode(!isSpeakerMode);
    }

    /**
     * 开始,结束音频播放
     */
    public void onVoicePlayStatus(int event) {
        if (event == 0) {
            // 注册耳机状态广播
            registerHeadsetReceiver();
            if (voicePlayHelper == null) {
                // The monitor is created once and reused for later playbacks.
                voicePlayHelper = new ProximityMonitor(this,new ChatCallbackListener(this), new ChatPlayStatusListener(this));
            }
            voicePlayHelper.start();
        } else if (event == 4) {
            if (headsetPlugReceiver != null) {
                unregisterReceiver(headsetPlugReceiver);
                headsetPlugReceiver = null;
            }
            if (voicePlayHelper != null) {
                voicePlayHelper.stop();
            }
            LogUtil.i(TAG,"onPlayStatusChnage VoicePlayHelper.STATUS_END ");
        }
    }

    public void hideKeyboard() {
        // peekDecorView returns null before the window has a decor. In that case there is no
        // window token, so nothing is done.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Unlike the other sends, a file message of type 5 is inserted into the database directly. Its
     * row id goes into id, not msgId, before MessageLogic2 starts the upload. It begins with 0
     * bytes sent and the sending status.
     */
    private void sendFileMessage(String path) {
        Message message = new Message();
        User user = UserSession.getInstance().getCurrentUser();
        message.setFromId(user.getUid() + "");
        message.setFromType(0);
        message.setToId(fromId);
        if (!CustomerServiceLogic.getInstance().containsCsr(fromId)) {
            message.setToType(1);
        } else {
            message.setToType(0);
        }
        message.setMessageType(5);
        message.setInOrOut(1);
        message.setEid(user.getConfig().eid);
        message.setSiteId(siteId);
        message.setSessionId(sessionId);
        message.setTimestamp(System.currentTimeMillis());
        message.setBcsName(CommonUtil.generateUuid());
        File file = new File(path);
        message.setFileName(file.getName());
        message.setContent(file.getName());
        // If the size cannot be read, the error is printed and the total size stays at its
        // default.
        try {
            message.setTotalSize(FileUtil.getFileSize(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        message.setFinishedSize(0L);
        message.setFilePath(path);
        message.setFileStatus(Message.FileStatus.STATUS_SEND_ING);
        message.setStatus(0);
        message.setUnread(1);

        long realID = MessageDBUtil.getInstance().insertMessage(message);
        message.setId(realID);
        MessageLogic2.getInstance().uploadFile(message);

        messageAdapter.addMessage(message);
        hideInput();
        messageList.setSelection(messageAdapter.getCount() - 1);
        updateNewMessageTip(0);
    }

    /**
     * Only the first call does anything: it creates the fragment, sets its finish callback and
     * commits the transaction begun in onCreate.
     */
    protected void showVoiceFragment() {
        if (null == voiceFragment) {
            voiceFragment = VoiceFragment.getInstance();
            voiceFragment.setmSpeakFinishListener(new ChatVoiceCallback(this));
            fragmentTransaction.replace(R.id.chat_layout_voice_hint, voiceFragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void fragmentManagerCallBack(View root) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);
        if (root.getId() == R.id.chatting_quick_response) {
            CommLanguageFragment quick = new CommLanguageFragment();
            transaction.add(R.id.root, quick);
            transaction.commit();
            // 常用语点击切换,停止播放并隐藏
            VoiceHelper.getInstance().stopPlayback();
            hideInput();
            inputView.setTextMode(true);
            inputExtPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            quickResponsePanel.setVisibility(View.VISIBLE);
        } else if (root.getId() == R.id.comm_langauge_title) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // With text already typed, the send button state is updated. The keyboard is forced
            // open only when a session exists; an empty input resets the button instead.
            if (!TextUtils.isEmpty(inputView.getmChatInputET().getText().toString())) {
                inputView.updateChattingBtn(false);
                if (!TextUtils.isEmpty(sessionId)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(inputView.getmChatInputET(), InputMethodManager.SHOW_FORCED);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            } else {
                inputView.updateChattingBtn(true);
            }
        }
    }

    /**
     * Closes the recording overlay. It clears the sensor value and recording flag, restores the
     * orientation saved by lockOrientation, and puts the record button back to its idle text,
     * background and clickable state.
     */
    protected void hideVoiceFragment() {
        sensorValue = -1.0f;
        if (voiceFragment != null)
            fragmentTransaction.hide(voiceFragment);
        isRecording = false;
        lockOrientation(false);

        inputView.getmRecordButton().setText(R.string.pressed_speak);
        inputView.getmRecordButton().setBackgroundResource(R.drawable.voice_round_white_editbox);

        voiceFragment.setmRecordStatus(VoiceFragment.RecordStatus.DONE);
        voiceHintLayout.setVisibility(View.GONE);
        inputView.getmRecordButton().setClickable(true);
    }

    /**
     * Locking pins the current physical orientation from computeRequestedOrientation and records
     * the requested orientation only on the first lock. Unlocking applies the recorded value and
     * resets it to -1.
     */
    void lockOrientation(boolean lock) {
        if (lock) {
            setRequestedOrientation(computeRequestedOrientation());
            if (savedOrientation == -1) {
                savedOrientation = getRequestedOrientation();
            }
        } else {
            setRequestedOrientation(savedOrientation);
            savedOrientation = -1;
        }
    }

    /**
     * Walks the view tree depth-first. It narrows the LinearLayout with id main_layout to 350 dp
     * in landscape or restores match_parent. The matched view's children are not searched.
     */
    void setMainLayoutWidth(ViewGroup grp, boolean landscape) {
        for (int i = 0; i < grp.getChildCount(); i++) {
            View child = grp.getChildAt(i);
            if (child.getId() == R.id.main_layout && child instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
                        .getLayoutParams();
                if (landscape) {
                    params.width = DensityUtil.dip2px(this, 350);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.setLayoutParams(params);
                child.invalidate();
            } else if (child instanceof ViewGroup) {
                setMainLayoutWidth((ViewGroup) child, landscape);
            }
        }
    }

    /**
     * With a wired headset plugged in, nothing changes. Otherwise it shows or hides the button,
     * with an icon for the stored mode: speaker mode shows the speaker icon.
     */
    public void setPlayModeVisible(boolean isShow) {
        // 检测是否插着耳机
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean isInsertHeadsetPlug = am.isWiredHeadsetOn();
        if (!isInsertHeadsetPlug) {// 若插着耳机，不显示此按钮
            if (isShow) {
                if (VoiceHelper.getInstance().loadPlayMode()) {
                    playModeImage.setImageResource(R.drawable.nuomi_voice_speaker_mode);
                } else {
                    playModeImage.setImageResource(R.drawable.nuomi_voice_phone_mode);
                }
                playModeImage.setVisibility(View.VISIBLE);
            } else {
                playModeImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * PluginController appends the partner id, the user id (null when no user is logged in) and
     * siteId to the URL, which opens with ACTION_VIEW. Any failure, such as no app to handle it,
     * is printed and ignored.
     */
    private void openUrl(String url){
        String uid = null;
        try {
            if (UserSession.getInstance().getCurrentUser() != null){
                uid = UserSession.getInstance().getCurrentUser().uid;
            }
            Uri uploadUrl = Uri.parse(PluginController.getInstance().appendParams(url,fromId,uid,siteId));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uploadUrl);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void setupPluginEffect(PluginConfigEntity pluginConfigEntity){

        LogUtil.d(TAG,"PluginController  pluginEffect");
        // The right title icon is sized to 80x80 pixels and loaded from the config's icon URL.
        titleLayout.getMsgTitleRightImg().getLayoutParams().width = 80;
        titleLayout.getMsgTitleRightImg().getLayoutParams().height = 80;
        ImageLoader.getInstance().displayImage(pluginConfigEntity.locationiconurl,titleLayout.getMsgTitleRightImg());

        // More than one plugin goes to ChatPluginClickListener; a single plugin goes to
        // ChatPluginFirstClickListener.
        if (pluginConfigEntity.plugin.size() > 1){
            LogUtil.d(TAG,"PluginController  pluginEffect mul type");
            titleLayout.setRightLayoutListener(new ChatPluginClickListener(this, pluginConfigEntity));
        }else {
            LogUtil.d(TAG,"PluginController  pluginEffect single type");
            titleLayout.setRightLayoutListener(new ChatPluginFirstClickListener(this, pluginConfigEntity));
        }
    }

    void showPluginPopup(View anchor, List<PluginConfigEntity.SubOptions> subOptionsList){

        subOptionsPopup = new PluginSubOptionsPopup(ChatActivity.this, subOptionsList);
        DisplayMetrics metric = new DisplayMetrics();
        ChatActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);

        // Horizontal offset is the screen width minus the popup width, converted to dp, then 20 dp
        // less. Example: 1080 px minus 600 px is 480 px, which is 160 dp at a density of 3, giving
        // an offset of 140 dp.
        int xOffset = metric.widthPixels - (int) getResources().getDimension(R.dimen.bridge_popup_window_width);

        xOffset = DensityUtil.px2dip(xOffset);
        float yOffset = 0.0f;
        subOptionsPopup.showAnim(null)
                .dismissAnim(null)
                .anchorView(anchor)
                //x轴偏移量,y轴偏移量(单位是dp)
                .offset(xOffset-20, yOffset)
                .dimEnabled(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    void handlePluginOption(PluginConfigEntity.SubOptions subOption){
        // Business management is refused for anonymous partners with a toast. Otherwise type 2
        // opens the URL in WebViewActivity and type 3 opens a link. Other types are ignored.
        if("businessmanagement".equalsIgnoreCase(subOption.functionname)
                && anonymity){
            Toast.makeText(this,R.string.bridge_businessmanagement_anonymous,Toast.LENGTH_SHORT).show();
            return;
        }
        switch (subOption.plugintype){
            case 2:
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",subOption.pluginurl);
                startActivity(intent);
                break;
            case 3:
                if ("businessmanagement".equalsIgnoreCase(subOption.functionname)){
                    PluginConfigEntity pluginConfigEntity =PluginController.getInstance().getConfigByFunction(
                            "businessmanagement");
                    // The business URLs come from the plugin's functionParam map: lookurl when
                    // business is already set, inserturl otherwise. A missing config or a failed
                    // cast opens nothing.
                    if (pluginConfigEntity != null && pluginConfigEntity.functionParam != null){
                        try {
                            LinkedTreeMap<Object,String> param = (LinkedTreeMap<Object, String>) pluginConfigEntity.functionParam;
                            String inserturl = param.get("inserturl");
                            String lookurl = param.get("lookurl");
                            if(business){
                                openUrl(lookurl);
                            }else{
                                openUrl(inserturl);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {//其他链接型
                    // Any other link-type option opens its own plugin URL with the partner
                    // parameters appended.
                    openUrl(subOption.pluginurl);
                }
                break;
            default:
                break;
        }
    }
}
