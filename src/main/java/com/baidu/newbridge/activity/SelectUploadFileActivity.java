/*
 * Shows recently used files and lets the user pick a file to upload, either from that list, from
 * an in-app file explorer or from the system picker. The recent list comes from message rows that
 * finished downloading or sending and whose file still exists on disk. Rows whose file is gone are
 * queued for deletion in the background. Explorer and picker results arrive in onActivityResult
 * and both go through handleFileResult. That method checks the network, then either returns the
 * Intent to the caller directly or first asks for confirmation when not on Wi-Fi.
 */
package com.baidu.newbridge.activity;

import com.baidu.blink.utils.DensityUtil;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.DownloadedFileAdapter;
import com.baidu.blink.utils.Utils;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.FileUtil2;
import com.baidu.newbridge.utils.IntentUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.TaskExecutor;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.fileexplorer.FileViewActivity;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectUploadFileActivity  extends BaseFragActivity implements View.OnClickListener {

    private static final String TAG = SelectUploadFileActivity.class
            .getSimpleName();
    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int FILE_ICON_SIZE = DensityUtil.dip2px(64);
    
    /**
     * Caps how many sorted entries are examined, not how many survive the duplicate-path filter
     * below, so fewer than ten rows can be shown.
     */
    private static int MAX_RECENT_FILES = 10;
    
    private PtrListView pullListView;
    private TitleLayout titleLayout;
    private Dialog alertDialog;
    private ImageView noFileTip;
    
    private RelativeLayout localFileLayout;
    private RelativeLayout imageFileLayout;

    private int orientation = -1;
    private SwipeMenuListView fileListView;
    
    /**
     * Wraps fileMessages itself, so loadRecentFiles updates the list in place rather than
     * replacing it.
     */
    DownloadedFileAdapter fileAdapter;

    List<Message> fileMessages = new ArrayList<Message>();

    /**
     * Registered with MessageSender in onCreate and unregistered in onDestroy; the same instance
     * must be used for both.
     */
    private Handler handler = new SelectUploadFileHandler(this);
    
    @Override
    protected void init() {
    }

    /**
     * Rebuilds fileMessages from the database and refreshes the list and the empty-state image.
     */
    private void loadRecentFiles() {

        List<Message> messages = new ArrayList<Message>();
        
        List<Message> downloadFile = MessageDBUtil.getInstance().listByFileStatus(
                Message.FileStatus.STATUS_DOWNLOAD_FINISHED);
        
        // Collects ids of rows whose file has vanished, from both status queries, so they are
        // removed in one background task.
        List<Long> deletedMsgIds = new ArrayList<Long>();
        
        for (Message msg: downloadFile) {
            if (FileUtil2.isFileExists(msg.getFilePath())) {
                messages.add(msg);
            } else {
                deletedMsgIds.add(msg.getMsgId());
            }
        }
        
        List<Message> uploadedFiles = MessageDBUtil.getInstance().listByFileStatus(
                Message.FileStatus.STATUS_SEND_SUCCESS);
        
        for (Message msg : uploadedFiles) {
            if (FileUtil2.isFileExists(msg.getFilePath())) {
                messages.add(msg);
            } else {
                deletedMsgIds.add(msg.getMsgId());
            }
        }

        // The task is only started when there is something to delete.
        if (deletedMsgIds.size() > 0) {
            DeleteMessagesTask task = new DeleteMessagesTask(this, deletedMsgIds);
            TaskExecutor.getInstance().execute(task);
        }

        // Sorting happens before the cut to MAX_RECENT_FILES, so the comparator decides which
        // entries are kept.
        Collections.sort(messages,  new MessageUpdateComparator(this));

        // Cleared in place because the adapter holds this same list instance.
        fileMessages.clear();

        Set<String> filePathSet = new HashSet<String>();
        try {
            // Example: if the first ten sorted messages contain two pairs that share a path, only
            // eight rows are added, because the second of each pair is skipped and the loop stops
            // at index 9.
            for (int i = 0; i < MAX_RECENT_FILES && i < messages.size(); i++){
                if (!filePathSet.contains(messages.get(i).getFilePath())) {
                    fileMessages.add(messages.get(i));
                    filePathSet.add(messages.get(i).getFilePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            filePathSet.clear();
        }

        // The adapter must be told the shared list changed, or it keeps showing the old rows.
        fileAdapter.notifyDataSetChanged();

        if (fileMessages.size() == 0) {
            noFileTip.setVisibility(View.VISIBLE);
        } else {
            noFileTip.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        
        titleLayout = (TitleLayout) findViewById(R.id.title_bar);
        titleLayout.init(TitleLayout.HeaderStyle.CHAT);
        titleLayout.addLeftImageTag(R.drawable.btn_title_back);
        titleLayout.setLeftLayoutListener(new SelectUploadBackClickListener(this));
        titleLayout.addMiddleTitle(getString(R.string.select_file));
    }

    @Override
    protected void initevent() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_upload_file;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareContentView() {
        
        noFileTip = (ImageView) findViewById(R.id.iv_no_file_tip);

        pullListView = (PtrListView) findViewById(R.id.ptrListView);
        
        localFileLayout = (RelativeLayout) findViewById(R.id.rl_select_local_file);
        imageFileLayout = (RelativeLayout) findViewById(R.id.rl_select_image_file);

        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The pull-to-refresh wrapper is disabled, so the inner list is used as a plain list.
        fileListView = (SwipeMenuListView) pullListView.getRefreshableView();
        fileListView.setDividerHeight(0);

        // The adapter receives the field list, which is still empty here; loadRecentFiles fills it
        // later.
        fileAdapter = new DownloadedFileAdapter(this.context, fileMessages);
        fileAdapter.setShowArea(false);
        
        fileListView.setAdapter(fileAdapter);
        
        // On this first pass the list is empty, so the tip shows until loadRecentFiles re-checks
        // it.
        if (fileAdapter.getCount() == 0) {
            noFileTip.setVisibility(View.VISIBLE);
        } else {
            noFileTip.setVisibility(View.GONE);
        }
        // Clearing the swipe-menu creator and listener leaves rows with no swipe actions.
        fileListView.setMenuCreator(null);
        fileListView.setOnMenuItemClickListener(null);

        fileListView.setOnItemClickListener(new SelectUploadItemClickListener(this));
        
        localFileLayout.setOnClickListener(new SelectUploadFileClickListener(this));
        
        imageFileLayout.setOnClickListener(new SelectUploadSystemFileClickListener(this));

        loadRecentFiles();
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {

        initTitle();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android requires window features to be requested before a content view is set, so this
        // runs ahead of any layout the base class installs in super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        MessageSender.getInstance().registerHandler(getApplicationContext(),
                this.handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageSender.getInstance().unregisterHandler(this.handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Holds only whether the new orientation is landscape; it does not compare with the
        // previous value.
        boolean isScreenOrientationChanged = isLand;

        TitleLayout titleLayout = (TitleLayout) this
                .findViewById(R.id.title_bar);
        titleLayout.onScreenOrientationChanged(isScreenOrientationChanged);

        // 定制化对话框
        this.applyDialogWidth((ViewGroup)getWindow()
                        .getDecorView(), isLand);
        // Stored after the views are adjusted.
        orientation = newConfig.orientation;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Request codes that let onActivityResult tell explorer results from system-picker results.
     */
    private static int REQUEST_FILE_VIEW = 0x1001;
    
    private static int REQUEST_SYSTEM_FILE = 0x1002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_SYSTEM_FILE) {
                final Uri uri = data.getData();
                // A content URI is turned into a file path; when no path can be derived the pick
                // is dropped without a message.
                final String filePath = Utils.getPathFromContentUri(uri);

                if (filePath != null) {
                    // The path is stored under the same extra key the explorer uses, so
                    // handleFileResult and the caller read one key for both sources.
                    data.putExtra("TRANS_FILE_PATH", filePath);
                    handleFileResult(data);
                }

            } else if (requestCode == REQUEST_FILE_VIEW) {
                // 图片或文件的路径
                final String path = data.getStringExtra("TRANS_FILE_PATH");
                // The explorer path is rejected unless it is non-empty and the file still exists.
                if (JudgementUtil.isNotEmpty(path) && FileUtil2.isFileExists(path)) {
                    handleFileResult(data);
                } else {
                    Toast.makeText(this, this.getString(R.string.file_no_exists), Toast.LENGTH_SHORT).show();
                }
                
            } 
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 处理文件数据 <br/>
     * 需要判断网络，上传 或回调接口
     *
     * @param data onActivityResult()返回的Intent
     */
    final void handleFileResult(final Intent data) {
        // 检查网络
        if (!NetworkUtil.isConnected()) {
            // Nothing is returned to the caller; the user stays on this screen.
            Toast.makeText(this, "网络未链接", Toast.LENGTH_LONG).show();
        } else if (NetworkUtil.isWifi()) {
            // wifi连接，直接发送
            finishWithResult(data);
        } else {
            // On a non-Wi-Fi connection the caller only gets the Intent if the user confirms in
            // the dialog.
            showUploadConfirmDialog(data);
        }
    }

    /**
     * 启动文件浏览器
     */
    final void openFileExplorer() {
        // 调用内部的文件浏览器
        final Intent intent = new Intent(this, FileViewActivity.class);
        startActivityForResult(intent, REQUEST_FILE_VIEW);
    }

    /**
     * Hands the Intent back as RESULT_OK, then leaves through onBackPressed.
     */
    final void finishWithResult(final Intent data) {
        setResult(Activity.RESULT_OK, data);
        onBackPressed();
    }

    /**
     * 打开系统选文件取
     */
    final void openSystemFileChooser() {
        BaseFragActivity
                .getActivityByClassName(ChatActivity.class.getSimpleName());

        // 系统应用选择器
        IntentUtils.startPickImage(this, REQUEST_SYSTEM_FILE);
    }

    /**
     * 显示用户非WIFI网络上传提示对话框
     *
     * @param data 待上传文件的Intent
     */
    public void showUploadConfirmDialog(final Intent data) {
        // The confirm button's listener receives the pending Intent, so the data survives until
        // the user answers.
        final String msg = getString(R.string.tip_upload_file);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setMessage(msg)
                .setTitle("提示")
                .setPositiveButton("确定", new SelectUploadIntentClickListener(this, data))
                .setNegativeButton("取消", new SelectUploadNoopClickListener(this));
        // Not cancelable, so the user must press one of the two buttons.
        builder.setCancelable(false);
        alertDialog = builder.create();
        // A failure to show the dialog is only printed, which leaves the pick unanswered.
        try {
            LogUtil.i(TAG, "show select file toast dialog");
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth-first and resizes every LinearLayout with id main_layout: 350 dp
     * wide in landscape, full width in portrait. It does not descend into a view it has resized.
     * The cast assumes the matched view's parent is a LinearLayout.
     */
    void applyDialogWidth(ViewGroup root, boolean isLand) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() == R.id.main_layout && child instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (isLand) {
                    params.width = DensityUtil.dip2px(this, 350);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.setLayoutParams(params);
                child.invalidate();
            } else if (child instanceof ViewGroup) {
                this.applyDialogWidth((ViewGroup) child, isLand);
            }
        }
    }
}
