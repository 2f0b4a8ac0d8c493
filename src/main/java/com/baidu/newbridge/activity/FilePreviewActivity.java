/*
 * Shows one file-transfer message passed in the launching intent and lets the user open, download,
 * resend or cancel its file. init reads the message, the header and content views are bound, and
 * onResume calls updateFileStatus. updateFileStatus first brings the message's file status in line
 * with DownloadManager, UploadManager and the file on disk, then shows either the progress panel
 * or the operation panel and stores the action a tap on the operation panel will run.
 * performOperation runs that stored action; transfers go through startTransfer, which checks the
 * network and asks for confirmation off Wi-Fi before doTransfer starts the work. Status changes
 * are sent through MessageSender with code 16395 and written to the database by cancelFileTask,
 * and the activity's handler is registered with MessageSender from onCreate until onDestroy.
 */
package com.baidu.newbridge.activity;

import com.baidu.blink.utils.DensityUtil;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.Message.FileStatus;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.MessageLogic2;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.FileUtil2;
import com.baidu.newbridge.utils.FileUtils2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.UploadManager;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.EllipsizingTextView;
import com.baidu.newbridge.view.component.TitleLayout;

import java.io.Serializable;

public class FilePreviewActivity extends BaseFragActivity implements View.OnClickListener {
	
	/**
	 * Log tag, used by showTransferDialog.
	 */
	static final String TAG = FilePreviewActivity.class.getSimpleName();
	/*
	 * UI Declare
	 */
	private TitleLayout titleLayout;
	private ImageView  fileIcon;
    // 文件名
    private EllipsizingTextView  fileName;
    // 操作Layout
	private RelativeLayout operationLayout; 
	// 操作文本
	private TextView	operationText;
	// 进度条Layout
	private RelativeLayout progressLayout;
	// 进度条
	ProgressBar        progressBar;
	// 进度状态
	TextView           progressStatus;
	// 取消按钮
	private TextView   cancelButton;
	// 通用Dialog
	private Dialog dialog;
	
	/*
	 * Data Declare
	 */
	// 进度条显示模式
	private static int MODE_DOWNLOAD = 0x00;
	/**
	 * Which transfer the cancel button stops: updateFileStatus writes mode when it shows the
	 * progress panel, and cancelTransfer reads it to pick DownloadManager or UploadManager.
	 */
	private static int MODE_SEND     = 0x01;
	
	/**
	 * Operation a tap on the operation panel runs: updateFileStatus picks one from the message
	 * state, and performOperation, doTransfer and showTransferDialog branch on it.
	 */
	private static int ACTION_DOWNLOAD = 0x01;
	private static int ACTION_RESEND   = 0x02;
	private static int ACTION_OPEN     = 0x03;
	private static int ACTION_DELETE_LOCAL = 0x04;
	private static int ACTION_DELETE_RECORD = 0x05;
	
	/**
	 * Defaults hold until the first updateFileStatus call, which runs from onResume.
	 */
	private int mode   = MODE_DOWNLOAD;
	private int action = ACTION_OPEN;
	
	/**
	 * Set in init from the "TRANS_MESSAGE" extra; it stays null when that extra is not a Message,
	 * which is why the status and operation methods return early on null.
	 */
	Message message;
	// 文件是否在本地存在
	private boolean fileExists = false;
	// 文件进度监听
	private DownloadManager.ProgressListener downloadCallback= new FileDownloadProgressListener(this);

	// 文件下载完成监听
	private DownloadManager.ResultListener sendCallback= new FileDownloadCompleteListener(this);
	// 屏幕方向
	private int orientation = -1;
	// Message Handler
	private Handler handler = new FilePreviewHandler(this);
	
	/**
	 * <pre>
	 * 初始化 TitleLayout
	 * </pre>
	 */
    
	private void initTitleBar() {
    	
		// Header uses the CHAT style, with a back tag on the left, the preview title in the middle
		// and a download icon on the right, each side wired to its own listener object.
		titleLayout = (TitleLayout) findViewById(R.id.title_bar);
		titleLayout.init(TitleLayout.HeaderStyle.CHAT);
    	
    	titleLayout.addLeftImageTag(R.drawable.btn_title_back);
    	titleLayout.setLeftLayoutListener(new FilePreviewBackListener(this));
    	
    	titleLayout.addMiddleTitle(getString(R.string.file_preview));
    	
    	titleLayout.addRightImageTag(R.drawable.file_download);
    	titleLayout.setRightLayoutListener(new FilePreviewOpenDownloadsListener(this));
    }

	
	/**
	 * <pre>
	 * 更新文件传输状态
	 * </pre>
	 */
	final void updateFileStatus() {
		
		// With no message there is nothing to reconcile or draw.
		if (message == null) {
			return;
		}
		
		// A message marked as downloading is checked against DownloadManager; a result of -1 for
		// its name is treated as a lost task, so the message is reset to zero bytes, marked
		// failed, sent out with code 16395 and saved.
		if (message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_ING) {
			int downloadingProgress = DownloadManager.queryProgress(this.message.getBcsName(), downloadCallback);
			if (downloadingProgress == -1) { //要更新成FAIL;
				this.message.setFinishedSize(0);
        		this.message.setFileStatus(FileStatus.STATUS_DOWNLOAD_FAIL);
        		MessageSender.getInstance().sendWithObject(16395, message);
        		// 取消文件任务
				cancelFileTask(message);
			}
		} else if (message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FINISHED) {
			// A finished download whose file is no longer on disk becomes STATUS_DELETE with zero
			// bytes, and is sent out and saved the same way.
			if (!FileUtil2.isFileExists(message.getFilePath())) {
				this.message.setFileStatus(FileStatus.STATUS_DELETE);
				this.message.setFinishedSize(0);
				MessageSender.getInstance().sendWithObject(16395, message);
				// 取消文件任务
				cancelFileTask(message);
			}
		} else if (message.getFileStatus() == FileStatus.STATUS_SEND_ING) {
        	// A message marked as sending gets the same check against UploadManager, passing the
        	// same progress listener as downloads; -1 turns it into STATUS_SEND_FAIL.
        	int sendingProgress = UploadManager.queryProgress(this.message.getBcsName(), downloadCallback);
        	if (sendingProgress == -1) { //要更新成FAIL;
        		this.message.setFinishedSize(0);
        		this.message.setFileStatus(FileStatus.STATUS_SEND_FAIL);
        		MessageSender.getInstance().sendWithObject(16395, message);
        		// 取消文件任务
				cancelFileTask(message);
        	}
        }
		
		// Size text and the on-disk flag are computed after the checks above, so they reflect any
		// status just changed.
		String fileSize = FileUtils2.formatFileSize(message.getTotalSize());
		fileExists = FileUtil2.isFileExists(this.message.getFilePath());
		
		// These four statuses are drawn as a download; every other status falls through to the
		// send branch.
		if (message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_ING
 				|| message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FAIL
 				|| message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_UNSTART
 				|| message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FINISHED) {
             // Active download: the bar gets the percentage from finished and total sizes, the
             // cancel button reads as cancel-download, and mode is set so cancelTransfer cancels
             // the download.
             if (FileStatus.STATUS_DOWNLOAD_ING == message.getFileStatus()) { //正在下载中
                 //显示下载进度。
            	int percent = FileUtils2.getPercent(this.message.getFinishedSize(), this.message.getTotalSize());
                progressBar.setProgress(percent);
                cancelButton.setText(R.string.cancle_download);
                // 显示模式为下载界面
                this.mode = MODE_DOWNLOAD;
                progressLayout.setVisibility(View.VISIBLE);
 				operationLayout.setVisibility(View.INVISIBLE);
             } else { //已经停止下载，有以下三种情况
             	// Stopped download: the operation panel replaces the progress panel and its label
             	// names the next action.
             	progressLayout.setVisibility(View.INVISIBLE);
     			operationLayout.setVisibility(View.VISIBLE);
     			
     			StringBuffer fileText = new StringBuffer();
     			
                 // A download not yet started offers to start downloading.
                 if(message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_UNSTART) {
         			
                	 fileText.append(getString(R.string.start_download));
                	 action = ACTION_DOWNLOAD;
                 	
                 } else if (message.getFileStatus() == FileStatus.STATUS_DELETE 
     					|| message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FAIL) {
                	 
                	 fileText.append(getString(R.string.redownload));
                	 action = ACTION_DOWNLOAD;
                 	
                 } else if (message.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FINISHED) {
                	 //判断文件目录下是否有改文件。
                	 if (fileExists) {
                		 
                		 fileText.append(getString(R.string.open_with_native_app));
                		 action = ACTION_OPEN;
                		 
                	 } else { // 没有的话，按已删除处理。
                		 
                		 // A finished download whose file is missing is offered again as a
                		 // redownload.
                		 action = ACTION_DOWNLOAD;
                		 fileText.append(getString(R.string.redownload));
                	 }
                }
                
                // The label always ends with the total size in parentheses.
                fileText.append("(").append(fileSize).append(")");
                
                operationText.setText(fileText);
             }

		 } else { //update for transfer file
        	 // Send side: an active upload shows progress and sets mode so cancelTransfer stops
        	 // the upload.
        	 if (FileStatus.STATUS_SEND_ING == message.getFileStatus()) { //正在发送中
                 //显示发送进度。
                 int percent = FileUtils2.getPercent(this.message.getFinishedSize(), this.message.getTotalSize());
                 progressBar.setProgress(percent);
                 cancelButton.setText(R.string.cancle_send);
                 
                 mode = MODE_SEND;
                 progressLayout.setVisibility(View.VISIBLE);
 				 operationLayout.setVisibility(View.INVISIBLE);
             } else { //已经停止发送，有以下三种情况
             	// Stopped upload: the operation panel is shown and the label and action depend on
             	// the message's status field.
             	progressLayout.setVisibility(View.INVISIBLE);
     			operationLayout.setVisibility(View.VISIBLE);
     			
     			StringBuffer fileText = new StringBuffer();
     			
     			if(message.getFileStatus() == FileStatus.STATUS_SEND_SUCCESS) {
     				
     				// Sent with status 1: open the file if it is still on disk, otherwise show the
     				// deleted label with ACTION_DELETE_LOCAL.
     				if (message.getStatus() == 1) {
     					
     					if (fileExists) {//文件在本地存在
     						
     						fileText.append(getString(R.string.open_with_native_app));
    						action = ACTION_OPEN;
     					} else {
     						
	     					fileText.append(getString(R.string.file_delete));
							action = ACTION_DELETE_LOCAL;
     					}
     					 
     				} else if (message.getStatus() == 2) {
     					
     	         		 // Sent with status 2 offers a resend.
     	         		 fileText.append(getString(R.string.re_send));
     	                 action = ACTION_RESEND;
     	         	
     				} else if (message.getStatus() == 0) {
     					 //显示发送进度。
     					message.setFinishedSize(message.getTotalSize());
                        int percent = FileUtils2.getPercent(this.message.getFinishedSize(), this.message.getTotalSize());
                        progressBar.setProgress(percent);
                        cancelButton.setText(R.string.cancle_send);
                        
                        mode = MODE_SEND;
                        progressLayout.setVisibility(View.VISIBLE);
         				operationLayout.setVisibility(View.INVISIBLE);
     				}
     			} else if (message.getFileStatus() == FileStatus.STATUS_SEND_FAIL) {
     				
     				// A failed upload offers a resend.
     				fileText.append(getString(R.string.re_send));
     				action = ACTION_RESEND;
     			
     			} else if (message.getFileStatus() == FileStatus.STATUS_DELETE) {
     					
     				// A deleted send-side file gets the record-delete action.
     				fileText.append(getString(R.string.file_delete));
     				action = ACTION_DELETE_RECORD;
     			}
     			
     			fileText.append("(").append(fileSize).append(")");
     			operationText.setText(fileText);
             }
			 
		}
		// 1. 更新图标
        int fileTypeIconId = FileUtils2.getFileTypeIcon(message.getFileName());
        fileIcon.setImageResource(fileTypeIconId);
        // 2. 更新文件名
        fileName.setText(message.getFileName().toCharArray(), 0, message.getFileName().length());
        // 3. 更新进度大小
        StringBuffer stringbuffer = new StringBuffer();
        String finishedSize = FileUtils2.formatFileSize(this.message.getFinishedSize());
        // Progress text is "(finished/total)", both sizes formatted by formatFileSize.
        stringbuffer.append("(").append(finishedSize).append("/").append(fileSize).append(")");
        progressStatus.setText(stringbuffer.toString().toCharArray(), 0, stringbuffer.length());
	}
	
	/**
	 * <pre>
	 * 使用WIFI/移动网络 文件界面传输对话框
	 * </pre>
	 */
	private void startTransfer(Message message, int action) {
		
		// No network shows a toast and starts nothing; Wi-Fi starts the transfer at once; any
		// other connection asks through showTransferDialog first.
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(this, "网络未链接", Toast.LENGTH_LONG).show();
		} else if (NetworkUtil.isWifi()) {
        	// 使用WIFI网络 直接开始传输
        	// 开始执行任务 	
        	this.doTransfer(message, action);
        } else {
        	// 使用移动网络,提示用户
        	this.showTransferDialog(message, action);
        }
	}
	
	/**
	 * <pre>
	 * 取消文件传输
	 * </pre>
	 */
	final void cancelTransfer() {
		// Nothing to cancel without a message.
		if (this.message == null) {
			return;
		}
		
		// mode, set when the progress panel was last shown, decides which manager is cancelled.
		if (this.mode == MODE_DOWNLOAD) {
			DownloadManager.cancel(this.message.getBcsName());
			
			// Finished size and status are reset before updateFileStatus so the redraw shows the
			// retry label instead of the bar; the new state is then sent out with code 16395.
			this.message.setFinishedSize(0);
			this.message.setFileStatus(FileStatus.STATUS_DOWNLOAD_FAIL);
			this.updateFileStatus();
			// 发送消息 立即更新
			MessageSender.getInstance().sendWithObject(16395, this.message);
		} else if (this.mode == MODE_SEND) {
			UploadManager.cancel(this.message.getBcsName());
			
			this.message.setFinishedSize(0);
			this.message.setFileStatus(FileStatus.STATUS_SEND_FAIL);
			this.updateFileStatus();
			// 发送消息 立即更新
			MessageSender.getInstance().sendWithObject(16395, this.message);
		}
		
	}

	/**
	 * <pre>
	 * 执行文件传输，上传/下载
	 * </pre>
	 */
	final void doTransfer(Message message, int action) {
        // Resend marks the message as sending, starts the upload through MessageLogic2, then
        // redraws to show the progress panel.
        if (action == ACTION_RESEND) {
			// 重新上传
			// update fileStatusUI
			message.setFileStatus(FileStatus.STATUS_SEND_ING);
			MessageLogic2.getInstance().uploadFile(message);
			this.updateFileStatus();
			
		} else if (action == ACTION_DOWNLOAD) {
			// download from BCS
			User user = UserSession.getInstance().getCurrentUser();
			// Download uses the current user's file token and uid and writes to the message's file
			// path; a total size of zero or less is passed as -1.
			DownloadManager.downloadFromServer(message.getBcsName(), user.fileToken,
					user.getUid(), message.getFilePath(),
					message.getTotalSize() > 0 ? message.getTotalSize() : -1,
					downloadCallback,sendCallback);

			// After the download starts, the message is marked as downloading and the view is
			// redrawn.
			message.setFileStatus(FileStatus.STATUS_DOWNLOAD_ING);
			this.updateFileStatus();
		}
	}
	
	/**
	 * <pre>
	 * 执行当前 action 对应的操作
	 * </pre>
	 */
	final void performOperation() {
		
       // Without a message no action is taken.
       if (message == null) {
    	   return;
       }
       
      // The action field, last set by updateFileStatus, decides what happens.
      if (action == ACTION_OPEN) {
    	  FileUtil2.openFile(this, message.getFilePath());
       } else if (action == ACTION_DOWNLOAD) {
    	   // Downloads need strictly more free storage than the file size; an equal amount is
    	   // refused with a toast.
    	   if (message.getTotalSize() >= FileUtil2.getAvailableStorageSize()) {
           	Toast.makeText(this, getString(R.string.no_enough_space), Toast.LENGTH_SHORT).show();
           } else {
        	   
        	   startTransfer(message, action);
           }
      } else if (action == ACTION_RESEND) {
    	   // Resend goes ahead only when the conversation is found and either its status is 4 or
    	   // CustomerServiceLogic contains its id; otherwise the visitor_leave toast is shown.
    	   Conversation conv = ConversationLogic.getInstance().findConversationById(message.getConversationId());
			if (conv != null && (conv.status == 4 || 
					CustomerServiceLogic.getInstance().containsCsr(conv.conversationId))) {
				
			   startTransfer(message, action);
			} else {
				Toast.makeText(this, getString(R.string.visitor_leave), Toast.LENGTH_LONG).show();
			}
      }
	}
    
    /**
     * Walks the view tree from root depth first; a LinearLayout with id main_layout is set to 350
     * dp wide in landscape or full width in portrait, and any other ViewGroup is searched further.
     * Children of a matching view are not visited, and its layout params must be
     * LinearLayout.LayoutParams or the cast fails.
     */
    void adjustLayoutWidth(ViewGroup root, boolean isLandscape) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view.getId() == R.id.main_layout && (view instanceof LinearLayout)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (isLandscape) {
                	params.width = DensityUtil.dip2px(this, 350);                
                } else {                    
    				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    			}               
                view.setLayoutParams(params);                
                view.invalidate();
            } else if (view instanceof ViewGroup) {
                adjustLayoutWidth((ViewGroup) view, isLandscape);
            }
        }
    }
	
   /**
    * <pre>
    * 更新数据库中的消息记录
    * </pre>
    */
	public void cancelFileTask(Message message) {
		
		// Only writes the message's current state to the database; no transfer is stopped here.
		MessageDBUtil.getInstance().updateMessage(message);
		
	} 
	
	/**
	 * <pre>
	 * 下载文件 WIFI/移动网络弹出文件传输提示对话框
	 * </pre>
	 */
	public void showTransferDialog (final Message message, final int action) {
		
        // Prompt text follows the action: download or upload tip, and empty for any other action.
        String fileStatusChange = "";
        
        if (action == ACTION_DOWNLOAD) {
        	fileStatusChange = getString(R.string.tip_download_file);
        } else if(action == ACTION_RESEND) {
        	fileStatusChange  = getString(R.string.tip_upload_file);
        }
        
        // The positive button gets the message and action so the chosen transfer can go ahead; the
        // negative button gets only the activity.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setMessage(fileStatusChange)
        	.setTitle("提示")
  	   		.setPositiveButton("确定", new FilePreviewDeleteConfirmListener(this, message, action))
  	   		.setNegativeButton("取消", new FilePreviewDialogCancelListener(this));
        
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        
        dialog = builder.create();
        // An exception from show is printed and otherwise ignored.
        try{
      	    LogUtil.i(TAG, "show select file toast dialog");
      	    dialog.show();
        } catch(Exception e){
      	    e.printStackTrace();
        }
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_preview_file;
	}

	@Override
	protected void init() {
		// The message arrives as a Serializable extra; anything other than a Message leaves the
		// field null.
		Serializable serMessage = getIntent().getSerializableExtra("TRANS_MESSAGE");
		if (serMessage instanceof Message) {
			message = (Message)serMessage;
		} 
	}

	@Override
	protected void initevent() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 // Title bar, the main_layout width and the stored orientation are all updated for the new
		 // orientation.
		 boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		 TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title_bar);
		 titleLayout.onScreenOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		 adjustLayoutWidth((ViewGroup) getWindow().getDecorView(), isLandscape);
		 orientation = newConfig.orientation;
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The handler is registered with the application context and removed in onDestroy.
		MessageSender.getInstance().registerHandler(this.getApplicationContext(), this.handler);
	}  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageSender.getInstance().unregisterHandler(this.handler);
	} 

	@Override
	protected void onPause() {
		// On pause the current message state is sent out with code 16395 and saved, so other
		// screens see progress made while this one was open.
		MessageSender.getInstance().sendWithObject(16395, message);
		cancelFileTask(message);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reconciles and redraws the status.
		updateFileStatus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	public void prepareContentView() {
		
		fileIcon = (ImageView)findViewById(R.id.file_icon);
		
		fileName = (EllipsizingTextView)findViewById(R.id.file_name);
		// Two lines with a middle ellipsis keep both the start and the extension of a long file
		// name visible.
		fileName.setMaxLines(2);
		fileName.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
		
		operationLayout = (RelativeLayout)findViewById(R.id.rl_btn_operation);
		operationText = (TextView) findViewById(R.id.tv_operation);
		
		progressLayout = (RelativeLayout)findViewById(R.id.rl_progress_operation);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressStatus = (TextView) findViewById(R.id.tv_progress_status);
		cancelButton = (TextView) findViewById(R.id.tv_btn_cancle);
		
		// Taps on the operation panel and the cancel button go to separate listener objects bound
		// to this activity.
		operationLayout.setOnClickListener(new FilePreviewOptionsListener(this));
		cancelButton.setOnClickListener(new FilePreviewEditListener(this));
	}

	@Override
	public void prepareFooterView() {
		
	}

	@Override
	public void prepareHeaderView() {
		initTitleBar();
	}
	
	@Override
	public Object getUiScreen() {
		return null;
	}
}
