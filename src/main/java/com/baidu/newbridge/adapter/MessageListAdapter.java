/*
 * Drives a chat ListView. It keeps the conversation's messages in one list, together with
 * synthetic date-label rows, and maps each message type (0 to 14) to a row layout whose view
 * holder is stored in the row's tag. getView inflates a row only when no recycled view is offered,
 * binds it, and updates the activity's unread and new-message counters as a side effect. Status
 * changes from outside, such as send results, file progress and voice downloads, find their
 * on-screen row by scanning the ListView's visible children and matching the Message held in a
 * view tag. Voice clips are fetched in two throttled steps, first a download address and then the
 * file, and playback state comes back through the VoiceBase callbacks.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.utils.DateUtils;
import com.baidu.blink.utils.DensityUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.activity.FilePreviewActivity;
import com.baidu.newbridge.activity.ImageDetailActivity;
import com.baidu.newbridge.activity.MapDetailActivity;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.AdataWrapper;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.Message.FileStatus;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.MessageLogic2;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.requests.GetDownloadUrlRequest;
import com.baidu.newbridge.utils.DensityUtil2;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.FileUtil2;
import com.baidu.newbridge.utils.FileUtils2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.utils.StringUtils;
import com.baidu.newbridge.utils.TaskExecutor;
import com.baidu.newbridge.utils.UploadManager;
import com.baidu.newbridge.utils.VoiceHelper;
import com.baidu.newbridge.view.EllipsizingTextView;
import com.baidu.newbridge.view.LongClickDialog;
import com.baidu.newbridge.view.RatingBar;
import com.baidu.newbridge.view.UrlMatchClickSpan;
import com.baidu.newbridge.view.VoicePopwindow;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.imageloader.RoundedBitmapDisplayer;
import com.baidu.newbridge.view.zoominanimation.BitmapStorageManager;
import com.baidu.volley.toolbox.VoiceRequest;
import com.common.volley.http.RequestManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天信息适配器
 */
public class MessageListAdapter extends BaseAdapter implements VoiceBase, View.OnClickListener, View.OnLongClickListener{
	private final static String TAG = "MessageListAdapter";
	/**
	 * Both bounds feed the linear scaling in adjustVoiceBubbleWidth. They are public, static and
	 * not final, so a change anywhere applies to every voice row bound afterwards.
	 */
	public static int minVoiceWidth = 100; // 语言气泡最小宽度,单位为dp
    public static int maxVoiceWidth = 240; // 语言气泡最大宽度,单位为dp

	/**
	 * Rows in display order, with real messages interleaved with the type 8 date labels that
	 * insertDateSeparator creates. getCount, getItemViewType and getView all index this list
	 * directly.
	 */
	private List<Message> messages;
	/**
	 * Server msgIds not yet seen. getView removes each id as its row is drawn and reports the
	 * remaining size to the activity.
	 */
	private List<Long> pendingMsgIds;
    /**
     * Messages added through addMessage since the last clearNewMessages. getView drops each one as
     * it is drawn, and the size drives the activity's new-message tip.
     */
    private List<Message> newMessages;
	/**
	 * context and activity hold the same ChatActivity. context is used for inflation, resources
	 * and plain activity starts, and activity for its callbacks and transition animations.
	 */
	private Context context;
	private ChatActivity activity;
	/**
	 * Used only to reach the rows currently on screen. The find and update helpers scan its
	 * children, not the whole message list.
	 */
	private ListView listView;
	private LayoutInflater inflater;

	/**
	 * Keyed by bcs name. The user-triggered voice retries in onClick remove an entry first, so
	 * that shouldRequestDownload treats the clip as never requested.
	 */
	public Map<String, RequestRecord> requestRecords = new HashMap<String, RequestRecord>(); // 保存语音下载请求的请求纪录
        /**
         * Bcs names of voice clips whose download was started here. Every download path adds the
         * name just before calling downloadVoice.
         */
        public Set<String> pendingDownloads = new HashSet<String>();

    /**
     * Gate for openImageDetail: while it is false, taps on chat images do nothing. It starts true
     * and is cleared each time an image screen is launched.
     */
    boolean imageOpening = true;
    /**
     * Rounded-corner options, with an 8 dp radius converted to pixels, used when bindPositionView
     * loads the static map picture.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(8))).build();
    
    /**
     * Each create method stores its holder in the row root's tag. getView and the status scanners
     * recover the layout type with a cast or an instanceof test on that tag.
     */
    private class DateViewHolder {
        public TextView dateText;
    }

    private static class ShakeViewHolder{
        public TextView shakeText;
    }
    
	//语音LEFT
	static class LeftVoiceViewHolder {
		/**
		 * The bound Message is kept in contentBackground's tag. The find helpers,
		 * updateLeftVoiceState and updateVoicePlayIcons read it back to learn which message a
		 * recycled row currently shows.
		 */
		public TextView timeText;
		public ImageView playIcon;
		public ImageView unplayedImage;
		public ImageView failureImage;
		public LinearLayout contentBackground;
		public ProgressBar loadingProgress;
        public ImageView headImage;
        public TextView nicknameText;
	}
	
	//语音RIGHT
	static class RightVoiceViewHolder {
		/**
		 * contentBackground and retryButton both carry the bound Message as their tag, so the
		 * scanners and the click handler can match this row to its message.
		 */
		public TextView timeText;
		public TextView failureText;
		public ImageView playIcon;
		public ProgressBar progressBar;
		public LinearLayout contentBackground;
		public ImageView retryButton;
	}
	
	//左文本
	private static class LeftTextViewHolder {
		/**
		 * contentText carries the Message that onLongClick reads to open LongClickDialog.
		 */
		public TextView contentText;
        public ImageView headImage;
        public TextView nicknameText;
	}
	
    //右文本
    private static class RightTextViewHolder {
        /**
         * contentText and failureImage both carry the Message. A tap on failureImage resends it
         * through onClick.
         */
        public TextView contentText;
        public ImageView failureImage;
        public ProgressBar progressBar;
    }

    private static class NotifyViewHolder {
        public TextView notifyText;
        /**
         * Hidden for one fixed notice text, which collapses the whole notice row.
         */
        public RelativeLayout contentBackground;
    }

    static class LeftImageViewHolder {
        /**
         * itemImage carries the Message. failureImage carries a {Message, holder} pair, so onClick
         * can rebind this same row to retry the load.
         */
        public ImageView itemImage;
        public ImageView headImage;
        public ImageView failureImage;
        public ProgressBar progressBar;
        public TextView nicknameText;
    }
    
    private static class RightImageViewHolder {
        /**
         * itemImage carries the Message for opening the detail screen and for status lookup.
         * failureImage carries it for resending.
         */
        public ImageView itemImage;
        public ImageView headImage;
        public ImageView failureImage;
        public ProgressBar progressBar;
    }
    
    private static class PositionViewHolder {
        /**
         * Shared by left (type 11) and right (type 12) position rows. The left layout leaves
         * progressBar and retryButton null, and the right one leaves nicknameText null. For that
         * reason bindPositionView guards on retryButton and fills in sender details only for type
         * 11.
         */
        public ImageView headImage;
        public ProgressBar progressBar;
        public ImageView mapImage;
        public TextView positionNameText;
        public TextView nicknameText;
        public int positionMode = -1;
        public ImageView retryButton = null;
    }
    
	static class FileViewHolder {
		/**
		 * contentLayout carries the Message and receives the clicks that open the file preview.
		 * The listener is attached once, when the row is inflated.
		 */
		public RelativeLayout contentLayout;
		public ImageView headImage;
        public TextView nicknameText;
		public EllipsizingTextView fileNameText;
		public TextView fileSizeText;
		public TextView fileStatusText;
		public ProgressBar progressBar;
		public ImageView fileIcon;
	}
	
	/**
	 * A distinct subclass so an instanceof test can tell outgoing file rows from incoming ones.
	 * updateViewsForStatus must test it before FileViewHolder, because every right holder also
	 * matches the base type.
	 */
	static class RightFileViewHolder extends FileViewHolder {
		
	}

    private static class AdataViewHolder {
        public TextView nicknameText;
        public ImageView headImage;
        public TextView titleText;
        public TextView countText;
        public TextView priceText;
        public ImageView itemImage;
        public ProgressBar progressBar;
        public ImageView failureImage;
        /**
         * Carries the message's AdataItem as its tag, which may be null, rather than the Message.
         */
        public LinearLayout contentBackground;
    }

    private static class StoreViewHolder {
        public TextView nicknameText;
        public ImageView headImage;
        public TextView priceText;
        public TextView storeNameText;
        public ImageView storeImage;
        public RatingBar ratingBar;
        public TextView scoreText;
        public ImageView failureImage;
        /**
         * Carries the message's AdataItem as its tag, which may be null.
         */
        public LinearLayout scoreBackground;
    }
	
	/**
	 * Copies the given messages into the adapter's own ArrayList through appendMessages, so date
	 * labels are inserted between them, and later changes to the caller's list are not seen. The
	 * ListView must be the one this adapter feeds, because status updates look up rows among its
	 * children.
	 */
	public MessageListAdapter(ChatActivity activity, List<Message> messages, ListView listView) {
		this.messages = new ArrayList<Message>();
		this.pendingMsgIds = new ArrayList<Long>();
        this.newMessages = new ArrayList<Message>();
		this.context = activity;
		this.activity = activity;
		this.listView = listView;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		appendMessages(messages);
	}
	
	
	/**
	 * Scans only the rows attached to the ListView, so it returns null when the message is off
	 * screen, and onClick then drops the tap. Matching uses the Message held in
	 * contentBackground's tag, which is the message the recycled row was last bound to.
	 */
	private LeftVoiceViewHolder findLeftVoiceHolderByMsgId(long msgId) {
		int count = listView.getChildCount();
		
		for (int i = 0; i < count; i++) {
			View child = listView.getChildAt(i);
			Object holder = child.getTag();
			
			if (holder instanceof LeftVoiceViewHolder) {
				LeftVoiceViewHolder voiceHolder = (LeftVoiceViewHolder) holder;
				Message msg = ((Message)voiceHolder.contentBackground.getTag());
				
				if (msg.getMsgId() == msgId) {
					return voiceHolder;
				}
			}
		}
		
		return null;
	}
	
    /**
     * Pushes one message's new state into its visible row, if there is one. Each child's holder is
     * checked by type and compared with the message in its tag. Rows being sent hide their spinner
     * and show their failure or retry control for status 2. File rows are rebound completely.
     */
    private void updateViewsForStatus(int position, Message newMessage) {
        int count = listView.getChildCount();
        
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            Object holder = child.getTag();

            // 只有匹配的条目或其他类型的条目才会打印日志
            if (holder instanceof RightImageViewHolder) {
                RightImageViewHolder imgHolder = (RightImageViewHolder) holder;
                Message msg = ((Message)imgHolder.itemImage.getTag());
                
                if (msg.getMsgId() != newMessage.getMsgId()) {
                    continue;
                }
                imgHolder.progressBar.setVisibility(View.GONE);

                if (newMessage.getStatus() == 2) { // 发送失败
                    imgHolder.failureImage.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof RightTextViewHolder) {
                RightTextViewHolder textHolder = (RightTextViewHolder) holder;
                Message msg = (Message)textHolder.contentText.getTag();
                if(msg.getMsgId() != newMessage.getMsgId()) {
                    continue;
                }
                textHolder.progressBar.setVisibility(View.GONE);
                
                if (newMessage.getStatus() == 2) {
                    textHolder.failureImage.setVisibility(View.VISIBLE);
                    
                    LogUtil.i(TAG, "updateMessageStatus msgId MSG_SEND_FAIL " 
                            + Thread.currentThread().getName());
                }
            } else if (holder instanceof RightVoiceViewHolder) {
                RightVoiceViewHolder voiceHolder = (RightVoiceViewHolder) holder;
                Message msg = (Message)voiceHolder.contentBackground.getTag();
                
                if (msg.getMsgId() != newMessage.getMsgId()) {
                    continue;
                }
                voiceHolder.progressBar.setVisibility(View.GONE);
                
                if (newMessage.getStatus() == 2) {
                    voiceHolder.retryButton.setVisibility(View.VISIBLE);
                    
                    LogUtil.i(TAG, "updateMessageStatus msgId MSG_SEND_FAIL " 
                            + Thread.currentThread().getName());
                }
            } else if (holder instanceof LeftImageViewHolder) {

                LeftImageViewHolder imgHolder = (LeftImageViewHolder) holder;
                Message msg = ((Message)imgHolder.itemImage.getTag());
                
                if (msg.getMsgId() != newMessage.getMsgId()) {
                    continue;
                }
                imgHolder.progressBar.setVisibility(View.GONE);

                if (newMessage.getStatus() == 2) { // 接收失败
                    imgHolder.failureImage.setVisibility(View.VISIBLE);
                    
                    LogUtil.i(TAG, "updateMessageStatus msgId MSG_RECEVIE_FAIL "
                            + Thread.currentThread().getName());
                }
            }else if (holder instanceof PositionViewHolder) {

                PositionViewHolder posHolder = (PositionViewHolder) holder;
                Message msg = ((Message)posHolder.mapImage.getTag());
                
                if (msg.getMsgId() != newMessage.getMsgId()) {
                    continue;
                }
                posHolder.progressBar.setVisibility(View.GONE);

                if (newMessage.getStatus() == 2) {
                    posHolder.retryButton.setVisibility(View.VISIBLE);
                    
                    LogUtil.i(TAG, "updateMessageStatus msgId MSG_RECEVIE_FAIL "
                            + Thread.currentThread().getName());
                }
            } else if (holder instanceof RightFileViewHolder) {
            	// Outgoing file rows are matched by getId, the local id that updateMessageById
            	// also uses. Incoming file rows and every other type compare getMsgId.
            	RightFileViewHolder fileHolder = (RightFileViewHolder) holder;
            	Message msg = ((Message)fileHolder.contentLayout.getTag());
            	
            	if (msg.getId() != newMessage.getId()) {
            		continue;
            	}
            	// A full rebind derives the upload status again from UploadManager and refreshes
            	// the size, the status text and the progress bar.
            	bindRightFileView(newMessage, fileHolder);
            } else if (holder instanceof FileViewHolder) {
            	// Reached only for incoming file rows, because RightFileViewHolder is caught by
            	// the branch above.
            	FileViewHolder fileHolder = (FileViewHolder) holder;
            	Message msg = ((Message)fileHolder.contentLayout.getTag());
            	
            	if (msg.getMsgId() != newMessage.getMsgId()) {
            		continue;
            	}
            	bindFileView(newMessage, fileHolder);
            }

            LogUtil.i(TAG, "updateMessageStatus msgId:" + newMessage);
        }
    }
	
	void updateProgress(ProgressBar progressBar, int progress) {
		progressBar.setProgress(progress);
	}
	/**
	 * The wording depends on the message type, the file status and the send status together, and
	 * FileUtils2 resolves all three.
	 */
	private void setFileStatusText(TextView fileStatusText, int messageType, int status, int sendStatus){
		String statusText = FileUtils2.getFileStatusText(messageType, status, sendStatus);
		fileStatusText.setText(statusText.toCharArray(), 0, statusText.length());
	}
	
	private void setFileSizeText(TextView fileSizeText, long totalSize) {
		String sizeText = FileUtils2.formatFileSize(totalSize);
		fileSizeText.setText(sizeText.toCharArray(), 0, sizeText.length());
	}
	
	private void setTextChars(TextView textView, String text) {
		textView.setText(text.toCharArray(), 0, text.length());
	}
	
	/**
	 * With an empty file name the method returns early, and the ImageView keeps the icon it
	 * already shows. Otherwise FileUtils2 picks the icon from the file name.
	 */
	private void setFileIcon(ImageView fileIcon, String fileName, String fileId){
		if (JudgementUtil.isEmpty(fileName)) {
			return;
		}
		int iconId = FileUtils2.getFileTypeIcon(fileName);
		fileIcon.setImageResource(iconId);
	}
	
	/**
	 * Passes the whole Message to FilePreviewActivity under the TRANS_MESSAGE extra and slides the
	 * new screen in from the right.
	 */
	private void openFilePreview(View v, Message msg) {

        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra("TRANS_MESSAGE", msg);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
	
	/**
	 * Checks an incoming file's stored status against its real state before drawing. An active
	 * download is checked with DownloadManager, and a finished download against the file on disk.
	 * Any change is written onto the Message itself. Also reused by bindRightFileView for outgoing
	 * messages whose file status is a download state.
	 */
	private void bindFileView(Message msg, FileViewHolder fileHolder) {
		
		// The tag is set first, because updateViewsForStatus matches this row by it and the click
		// handler reads it to open the preview.
		fileHolder.contentLayout.setTag(msg);
		if (msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_ING) {
			// A result of -1 or lower means DownloadManager reports no progress for this name, so
			// the download becomes failed with nothing received. A result of 100 sets the status
			// to finished, copies totalSize into finishedSize, and queues a MessageSaveRunnable on
			// TaskExecutor to store the result.
			int progress = DownloadManager.queryProgress(msg.getBcsName(), 
					new FileProgressListenerAlt(this, msg, fileHolder));

			if (progress > -1) {
				if (progress == 100) {
					msg.setFileStatus(FileStatus.STATUS_DOWNLOAD_FINISHED);
					msg.setFinishedSize(msg.getTotalSize());
                    TaskExecutor.getInstance().execute(
                            new MessageSaveRunnable(MessageListAdapter.this, msg));
				}
			} else {
				msg.setFinishedSize(0);
				msg.setFileStatus(FileStatus.STATUS_DOWNLOAD_FAIL);
			}
		} else if (msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FINISHED) {
			// A finished download whose file has gone from disk is shown as deleted, with the
			// received size reset to 0.
			if (!FileUtil2.isFileExists(msg.getFilePath())) {
				msg.setFileStatus(FileStatus.STATUS_DELETE);
				msg.setFinishedSize(0);
			}
		}
		// Only an unstarted download gets the highlight colour. Every other state gets the default
		// colour, which also resets recycled rows.
		int color = context.getResources().getColor(R.color.file_text_default);
		if (msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_UNSTART) {
			color = context.getResources().getColor(R.color.file_tip_blue);
		}
		fileHolder.fileStatusText.setTextColor(color);
		// The spinner decision uses the status as corrected above. While a download runs, progress
		// is queried again with a FileProgressListener bound to this holder.
		if (msg.getFileStatus() != FileStatus.STATUS_DOWNLOAD_ING) {
			fileHolder.progressBar.setVisibility(View.GONE);
		} else {
			fileHolder.progressBar.setVisibility(View.VISIBLE);
			DownloadManager.queryProgress(msg.getBcsName(), 
					new FileProgressListener(this, msg, fileHolder));
		}
		

		bindAvatarImage(msg, fileHolder.headImage);
		bindSenderName(msg, fileHolder.nicknameText);
		setTextChars(fileHolder.fileNameText, msg.getFileName());
		setFileIcon(fileHolder.fileIcon, msg.getFileName(), msg.getFilePath());
		setFileSizeText(fileHolder.fileSizeText, msg.getTotalSize());
		setFileStatusText(fileHolder.fileStatusText, msg.getMessageType(), msg.getFileStatus(), msg.getStatus());
		
	}

	/**
	 * Draws a location message as a static map picture centred and marked at the message's
	 * longitude and latitude, with the place name below. The map's base address comes from the
	 * bridge.static-map-url system property when it is set. The map image and the retry button
	 * both carry the Message for onClick.
	 */
	private void bindPositionView(PositionViewHolder posHolder, Message msg) {
	    // 计算经纬度地图的url
	    String mapUrl = System.getProperty("bridge.static-map-url", "http://api.map.baidu.com/staticimage") + "?center=" +
				msg.getLon()+","+msg.getLat()+
				"&width=300.0f&height=160.0f&zoom=15&markers="+
                msg.getLon()+","+msg.getLat()+
				"&markerStyles=-1,http://assets.example/site/pin.png,-1,16,21&scale=2";
	    
	    
	    // The placeholder is set before the load, so a recycled row does not keep showing the
	    // previous message's map while the new picture arrives.
	    posHolder.mapImage.setImageResource(R.drawable.shape_position_map);
	    ImageLoader.getInstance().displayImage(mapUrl, posHolder.mapImage, displayOptions);
		posHolder.positionNameText.setText(msg.getPositionName());
		// Only the right layout has a retry button, so left rows show no send status at all. The
		// progress bar stays hidden for every status, and the retry button appears only for status
		// 2.
		if (posHolder.retryButton != null) {
		    if(msg.getStatus() == 1) {
                posHolder.progressBar.setVisibility(View.INVISIBLE);
                posHolder.retryButton.setVisibility(View.GONE);
                
            }else if(msg.getStatus() == 2) {
                posHolder.retryButton.setVisibility(View.VISIBLE);
                posHolder.progressBar.setVisibility(View.INVISIBLE);
            }else {
                posHolder.progressBar.setVisibility(View.INVISIBLE);
                posHolder.retryButton.setVisibility(View.GONE);
            }
		    
		    posHolder.retryButton.setOnClickListener(this);
            posHolder.retryButton.setTag(msg);
		}
		posHolder.mapImage.setOnClickListener(this);
		posHolder.mapImage.setTag(msg);
		
		// Type 11 is the left layout, the only one with a nickname field.
		if (msg.getMessageType() == 11) {
            bindAvatarImage(msg, posHolder.headImage);
            bindSenderName(msg, posHolder.nicknameText);
		}
	}
	
	/**
	 * Applies the result of a left voice download to a row. Rows are recycled, so it first checks
	 * that the holder still shows a message with the same bcs name, and otherwise does nothing.
	 * Success enables playback and restores the unplayed dot when voiceUnplayed is 0. Failure
	 * shows the failure icon, whose tap rebinds the row and retries. A null holder is ignored.
	 */
	void updateLeftVoiceState(LeftVoiceViewHolder viewHolder, boolean show, String bcsname) {
		if (viewHolder != null) {
			Message msg = ((Message)viewHolder.contentBackground.getTag());

			if (msg.getBcsName().equals(bcsname)) {
				if (show) {
					viewHolder.loadingProgress.setVisibility(View.GONE);
					viewHolder.failureImage.setVisibility(View.GONE);
					viewHolder.playIcon.setEnabled(true);
					// 如果是未读，则显示未读标记
					if (msg.getVoiceUnplayed() == 0) {
						viewHolder.unplayedImage.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.loadingProgress.setVisibility(View.GONE);
					viewHolder.failureImage.setVisibility(View.VISIBLE);
					viewHolder.playIcon.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Right-side counterpart of updateLeftVoiceState, with the same check for recycled rows. On
	 * success it starts playback at once when play is true, passing this adapter as the VoiceBase
	 * listener. On failure the retry button appears, but the play icon stays enabled.
	 */
	void updateRightVoiceState(RightVoiceViewHolder viewHolder, boolean show, String bcsname, boolean play) {
		if (viewHolder != null) {
			Message msg = (Message)viewHolder.contentBackground.getTag();
			
			if (msg.getBcsName().equals(bcsname)) {
				if (show) {
					viewHolder.progressBar.setVisibility(View.GONE);
					
					viewHolder.retryButton.setVisibility(View.GONE);
					viewHolder.playIcon.setEnabled(true);
					if (play) {
                        VoiceHelper.getInstance().play(msg, this);
					}
				} else {
					viewHolder.progressBar.setVisibility(View.GONE);
					
					viewHolder.retryButton.setVisibility(View.VISIBLE);
					viewHolder.playIcon.setEnabled(true);
				}

			}
		}
	}
	
	/**
	 * 打开大图OnClick事件
	 */
	private void openImageDetail(View v, Message msg) {
	    // Launches ImageDetailActivity with the tapped view's window position, its y measured
	    // below the status bar, plus display flags and the bcs name. BitmapStorageManager receives
	    // the tapped view first, and the default transition is suppressed with (0, 0).
	    if(imageOpening) {
	        imageOpening = false;
	        BitmapStorageManager.setCurrentBitmap(v);
	        Bundle bundle = new Bundle();

	        int statusBarHeight = ResourceUtil.getStatusBarHeight();
	        int[] location = new int[2];
	        v.getLocationInWindow(location);
	        int x = location[0];
	        int y = location[1] - statusBarHeight;

	        bundle.putInt("startX", x);
	        bundle.putInt("startY", y);
	        bundle.putBoolean("hasActionBar", false);
	        bundle.putInt("animDirection", 1);
	        bundle.putLong("siteId", msg.getSiteId());
	        // A received image (type 2) takes the sender and any other type takes the recipient,
	        // so chatId names the other party for both image sides.
	        bundle.putString("chatId", msg.getMessageType() == 2 ? msg.getFromId() : msg.getToId());

	        Intent intent = new Intent(context, ImageDetailActivity.class);
	        intent.putExtras(bundle);
	        intent.putExtra("bcsname", msg.getBcsName());
	        context.startActivity(intent);
	        ((ChatActivity)context).overridePendingTransition(0, 0);

	        // 1秒后允许再次打开大图
	        Handler handler = new Handler();
	        // The Handler is created on the calling thread's looper, which is the UI thread for a
	        // click, and the runnable runs there one second later.
	        Runnable runnable = new DownloadStartRunnable(this);
	        handler.postDelayed(runnable, 1000);
	    }
	}
	
	// 构建超链接内容
	private SpannableString buildLinkifiedContent(Message msg) {
	     // Smileys are replaced first and the URL pattern then runs over the result, so link spans
	     // sit at offsets in the displayed text. Each match is spanned from end - url.length() to
	     // end, which is the match's own start. For example, a 12-character link ending at offset
	     // 20 covers offsets 8 to 20. The pattern is compiled again on every call.
	     Pattern URL_PATTERN = Pattern.compile("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");  
	   
	    CharSequence content = SmileyManager.getInstance().replaceWithSpans(msg.getContent());
	    
	    SpannableString spannableString = new SpannableString(content);

	    Matcher matcher = URL_PATTERN.matcher(content);
	    
	    while (matcher.find()) {
	        int end = matcher.end();
	        String url = matcher.group();
	        spannableString.setSpan(new UrlMatchClickSpan(url, context), end - url.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spannableString;
	}
	
    /**
     * 绑定左文本
     */
    private void bindLeftTextView(Message msg, LeftTextViewHolder viewHolder) {
        // Received text shows the sender's avatar and name plus the linkified content. The content
        // view carries the Message for the long-click dialog.
        bindAvatarImage(msg, viewHolder.headImage);
        bindSenderName(msg, viewHolder.nicknameText);
        
        SpannableString spannableString = buildLinkifiedContent(msg);
        viewHolder.contentText.setText(spannableString);
        viewHolder.contentText.setOnLongClickListener(this);
        viewHolder.contentText.setTag(msg);
    }
	
    /**
     * 绑定右文本
     */
    private void bindRightTextView(Message msg, RightTextViewHolder viewHolder) {
        // Outgoing text with linkified content. Status 0 shows the spinner, 1 hides both markers,
        // and any other value shows the failure icon, whose tap resends the message through
        // onClick.
        SpannableString spannableString = buildLinkifiedContent(msg);
        viewHolder.contentText.setText(spannableString);
        viewHolder.contentText.setOnLongClickListener(this);
        viewHolder.contentText.setTag(msg);

        int status = msg.getStatus();
        if(status == 0) { // 发送中
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.failureImage.setVisibility(View.GONE);
        }else if(status == 1) { // 发送成功
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.failureImage.setVisibility(View.GONE);
        }else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.failureImage.setVisibility(View.VISIBLE);
        }
        viewHolder.failureImage.setOnClickListener(this);
        viewHolder.failureImage.setTag(msg);
    }

    private void bindNotifyView(Message msg, NotifyViewHolder viewHolder) {
        // This exact notice text hides the background and collapses the row. Any other text is
        // shown and the background is made visible again, which restores recycled rows.
        if ("访客已离开".equals(msg.getContent())) {
            viewHolder.contentBackground.setVisibility(View.GONE);
        } else {
            viewHolder.contentBackground.setVisibility(View.VISIBLE);
            viewHolder.notifyText.setText(msg.getContent());
        }
    }
	
    /* bind left view */
    private void bindLeftImageView(Message msg, LeftImageViewHolder viewHolder) {
        // Draws a received image: the placeholder is set first, and the failure icon's tag is the
        // {Message, holder} pair that a retry tap feeds back into this method. Only statuses 1 and
        // 3 start a load through ImageLoader, with an ImageLoadedListener for this holder. Status
        // 0 shows only the spinner, and 2 shows only the failure icon.
        bindAvatarImage(msg, viewHolder.headImage);
        bindSenderName(msg, viewHolder.nicknameText);
        int status = msg.getStatus();
        
        viewHolder.itemImage.setImageResource(R.drawable.default_img);
        viewHolder.itemImage.setOnClickListener(this);
        viewHolder.itemImage.setTag(msg);
        
        viewHolder.failureImage.setOnClickListener(this);
        viewHolder.failureImage.setTag(new Object[]{msg,viewHolder});
        
        if (status == 0){
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.failureImage.setVisibility(View.GONE);
        } else if (status == 2) { // 接收失败
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.failureImage.setVisibility(View.VISIBLE);
        } else if(status == 1 || status == 3) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.failureImage.setVisibility(View.GONE);
            String bcsName = msg.getBcsName();
            ImageView image = viewHolder.itemImage;
            ImageLoader.getInstance().displayImage(bcsName, image, new ImageLoadedListener(MessageListAdapter.this, viewHolder));
        }
        
        
    }
	
	/**
	 * Appends one live message and records it in newMessages for the new-message tip. A date label
	 * goes in first when the message is more than two minutes after the last row and that row is
	 * not already a label.
	 */
	public void addMessage(Message msg) {
		newMessages.add(msg);
		insertDateSeparator(false, false, msg);
		messages.add(msg);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Switches the icon of the visible voice row that shows msg: status 1 shows pause, 2 and 3
	 * show play, and any other status leaves it unchanged. Left rows also lose the unplayed dot
	 * when playback starts. For every status, an unplayed message (voiceUnplayed 0) is then passed
	 * to MessageDBUtil and flagged 1 in memory, so that write happens at most once per Message
	 * object. A null msg does nothing.
	 */
	public void updateVoicePlayIcons(Message msg, int playStatus) {
	    if (msg != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = listView.getChildAt(i);
                Object holder = child.getTag();
                
                // 左边语音
                if (holder instanceof LeftVoiceViewHolder) {
                    LeftVoiceViewHolder viewHolder = (LeftVoiceViewHolder) holder;
                    Message message = (Message) viewHolder.contentBackground.getTag();

                    if (message.getMsgId() == msg.getMsgId()) {
                        if (1 == playStatus) { // 播放
                            viewHolder.playIcon.setImageResource(R.drawable.nuomi_icon_pause_blue);
                            viewHolder.unplayedImage.setVisibility(View.GONE);
                        } else if (2 == playStatus) {
                            viewHolder.playIcon.setImageResource(R.drawable.nuomi_icon_play_blue);
                        } else if (3 == playStatus) {
                            viewHolder.playIcon.setImageResource(R.drawable.nuomi_icon_play_blue);
                        }
                    }
                }

                // 右边语音
                if (holder instanceof RightVoiceViewHolder) {
                    RightVoiceViewHolder viewHolder = (RightVoiceViewHolder) holder;
                    Message message = (Message) viewHolder.contentBackground.getTag();

                    if (message.getMsgId() == msg.getMsgId()) {
                        if (1 == playStatus) {
                            viewHolder.playIcon.setImageResource(R.drawable.icon_pause_white);
                        } else if (2 == playStatus) {
                            viewHolder.playIcon.setImageResource(R.drawable.icon_play_white);
                        } else if (3 == playStatus) {
                            viewHolder.playIcon.setImageResource(R.drawable.icon_play_white);
                        }
                    }
                }
            }
            
            // 更新本地未读状态
            if(msg.getVoiceUnplayed() == 0) {
                MessageDBUtil.getInstance().markVoiceUnplayed(msg.getMsgId());
                msg.setVoiceUnplayed(1); // 设定为已读状态
            }
        }
	}
	
	/**
	 * Returns null instead of throwing when the position is out of range or the list is empty.
	 */
	public Message getMessage(int position) {
		return messages.size() > 0 && position >= 0 && position < messages.size() ? messages.get(position) : null;
	}
	
	/**
	 * 更新消息状态
	 * 
	 * @param id
	 *            消息id
	 * @param status
	 *            新状态
	 * @return
	 */
	public Message updateMessageStatus(long id, int status) {
		// Finds the first row with this server msgId, sets its status and updates its visible row.
		// Returns that Message, or null when no row matches.
		int i = 0;
		Message msg = null;
		
		for (Message tmpMsg : messages) {
			if (id == tmpMsg.getMsgId()) {
                LogUtil.i(TAG, "updateMessageStatus msgId " + id + " " + status);
				msg = tmpMsg;
				msg.setStatus(status);
				updateViewsForStatus(i, msg);
				break;
			}
			i++;
		}
		
		return msg;
	}
	
	/**
	 * Looks up by local id and copies both the file status and the send status onto the stored
	 * Message. The stored instance is updated rather than replaced, so row tags holding it keep
	 * matching. Returns it, or null when nothing matches.
	 */
	public Message updateMessageById(Message message) {
		int i = 0;
		Message msg = null;
		long id = message.getId();
		
		for (Message tmpMsg : messages) {
            if (id != tmpMsg.getId()) {
                i++;
                continue;
            }
            
            LogUtil.i(TAG, "updateMessageStatus msgId " + id + " " + tmpMsg);
            tmpMsg.setFileStatus(message.getFileStatus());
            tmpMsg.setStatus(message.getStatus());
            updateViewsForStatus(i, tmpMsg);
            msg = tmpMsg;

            break;
		}
		
		return msg;
	}

	/**
	 * Matches by msgId, copies the status and rebinds the visible row through refreshVisibleItem.
	 * Returns the matched index, or messages.size() when nothing matched, because the counter then
	 * runs to the end.
	 */
	public int refreshMessageStatus(Message message) {
		int i = 0;
		for (Message tmpMsg : messages) {
			if (tmpMsg.getMsgId() == message.getMsgId()) {
				tmpMsg.setStatus(message.getStatus());
				refreshVisibleItem(i, tmpMsg);
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * Runs the row update again for every file still uploading or downloading, so their visible
	 * rows pick up the current state. Other rows are left alone.
	 */
	public void refreshTransferringFiles() {
		int i = 0;
		for (Message msg : messages) {
			if (msg.getFileStatus() == FileStatus.STATUS_SEND_ING) {
				updateViewsForStatus(i, msg);
			}
			if (msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_ING) {
				updateViewsForStatus(i, msg);
			}
			i++;
		}
	}

	/**
	 * Returns the live list, date labels included. Changes made through it do not call
	 * notifyDataSetChanged.
	 */
	public List<Message> getMessageList() {
		return messages;
	}
	
	public void clearPendingIds() {
		pendingMsgIds.clear();
	}
	
    public void clearNewMessages() {
        newMessages.clear();
    }

	public int getPendingCount() {
		return pendingMsgIds.size();
	}

    public int getNewMessageCount() {
        return newMessages.size();
    }

	/**
	 * Keeps the caller's list object itself, and getView later removes ids from it.
	 */
	public void setPendingMsgIds(List<Long> msgIds) {
		this.pendingMsgIds = msgIds;
	}
	
	/**
	 * Each message is compared with the current last row, so the input is expected in
	 * chronological order. For two messages 3 minutes apart, a label is placed between them.
	 */
	public void appendMessages(List<Message> messages) {
		for (Message message : messages) {
			insertDateSeparator(false, false, message);
			this.messages.add(message);
		}
		
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts older messages at the top one at a time, so the input should run from newest to
	 * oldest. When insertDateSeparator puts a label at index 0, the message goes to index 1 just
	 * below it; otherwise it goes to index 0. If the top row is already a label, no label is added
	 * and the message goes above it. Returns the rows added, labels included: 5 messages with 2
	 * labels return 7.
	 */
	public int prependMessages(List<Message> messages) {
		int insertedCount = 0;
	    
		for (Message msg : messages) {
			if (insertDateSeparator(false, true, msg)) {
			    insertedCount += 1;
				this.messages.add(1, msg);
			} else {
				this.messages.add(0, msg);
			}
		}
		
		this.notifyDataSetChanged();
		
		return insertedCount + messages.size();
	}
	
	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return resolveItem(position);
	}
	
	public Message resolveItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The message type is used as the view type, so ListView only recycles rows between messages
	 * of the same type. The value must stay within 0 to 14 to match getViewTypeCount.
	 */
	public int getItemViewType(int position) {
		return messages != null ? messages.get(position).getMessageType() : 0;
	}
	
	/**
	 * Must cover every type getView handles, 0 through 14.
	 */
	public int getViewTypeCount() {
		return 15;
	}
	
	/**
	 * Besides building the row, each call has side effects. It removes the message from
	 * pendingMsgIds and newMessages and reports both counts to the activity, and it marks an
	 * unread message read in the database. A row is inflated only when no recycled view is
	 * offered, and the bind switch runs for new and recycled rows alike.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Message message = messages.get(position);

        // 从待处理的消息id中移除当前消息
		if (pendingMsgIds.size() > 0) {
			// Each drawn row removes its own id, so the reported count shrinks as unseen messages
			// scroll into view.
			pendingMsgIds.remove(Long.valueOf(message.getMsgId()));
			activity.onUnreadCountChanged(pendingMsgIds.size());
		} else {
			activity.onUnreadCountChanged(0);
		}

        // 更新消息为已读
        int status = message.getUnread();
        int type = message.getMessageType();
        // Type 8 rows are the date labels built by insertDateSeparator and are skipped. Any other
        // unread message is written as read (1) and flagged in memory, so it is not written again.
        if (status == 0 && type != 8) {
            MessageDBUtil.getInstance().updateStatus(message.getMsgId(), 1);
            message.setUnread(1);
        }

        // 清除未读标记
        if (newMessages.size() > 0) {
            newMessages.remove(message);
            activity.updateNewMessageTip(newMessages.size());
        } else {
            activity.updateNewMessageTip(0);
        }
		
		final int itemType = getItemViewType(position);
		
		// Inflation only. Each create method stores its holder in the row's tag, and the bind
		// switch below casts it back.
		if (convertView == null) {
			switch (itemType) {
			case 0:
				convertView = createLeftTextItem();
				break;
			case 1:
				convertView = createRightTextItem();
				break;
			case 2:
				convertView = createLeftImageItem();
				break;
			case 3:
				convertView = createRightImageItem();
				break;
			case 4:
				convertView = createLeftFileItem();
				break;
			case 5:
				convertView = createRightFileItem();
				break;
			case 6:
				convertView = createLeftVoiceItem();
				break;
			case 7:
				convertView = createRightVoiceItem();
				break;
			case 8:
				convertView = createDateItem();
				break;
			case 9:
			    convertView = createShakeItem();
				break;
			case 10:
				convertView = createNotifyItem();
				break;
			case 11:
				convertView = createLeftPositionItem();
				break;
			case 12:
				convertView = createRightPositionItem();
				break;
			case 13:
			    convertView = createAdataItem();
			    break;
			case 14:
			    convertView = createStoreItem();
			    break;
			}
		}
		
		// Relies on ListView returning a recycled view of the same type, so the cast to that
		// type's holder holds.
		switch (itemType) {
		case 0:
			bindLeftTextView(message, (LeftTextViewHolder)convertView.getTag());
			break;
		case 1:
			bindRightTextView(message,(RightTextViewHolder)convertView.getTag());
			break;
		case 2:
			bindLeftImageView(message, (LeftImageViewHolder) convertView.getTag());
			break;
		case 3:
			bindRightImageView(message, (RightImageViewHolder) convertView.getTag());
			break;
		case 4:
			bindFileView(message, (FileViewHolder) convertView.getTag());
			break;
		case 5:
			bindRightFileView(message, (RightFileViewHolder) convertView.getTag());
			break;
		case 6:
			bindLeftVoiceView(message, (LeftVoiceViewHolder) convertView.getTag());
			break;
		case 7:
			bindRightVoiceView(message, (RightVoiceViewHolder) convertView.getTag());
			break;
		case 8:
		    // Date labels keep their formatted time in the content field.
		    DateViewHolder dateHolder = (DateViewHolder) convertView.getTag();
			dateHolder.dateText.setText(message.getContent());
			break;
		case 9:
		    ShakeViewHolder shakeHolder = (ShakeViewHolder) convertView.getTag();
		    break;
		case 10:
			NotifyViewHolder notifyHolder = (NotifyViewHolder)convertView.getTag();
			bindNotifyView(message, notifyHolder);
			break;
		case 11:
		case 12:
			// Both position types share one holder and one bind method, which tells them apart by
			// message type.
			bindPositionView((PositionViewHolder) convertView.getTag(), message);
			break;
		case 13:
		    bindAdataView(message, (AdataViewHolder)convertView.getTag());
            break;
		case 14:
		    bindStoreView(message, (StoreViewHolder)convertView.getTag());
		    break;
		}
		
		return convertView;
	}

	/**
	 * Fills the store card from the message's AdataItem. A non-empty per-person price is shown as
	 * ￥ + price + /人 (58 gives ￥58/人) and hidden otherwise. The score is shown as text and also
	 * parsed into the rating bar. Without an item, only the label prefixes and the default image
	 * are shown. Any exception is printed, and the rest of the binding is skipped.
	 */
	private void bindStoreView(Message msg, StoreViewHolder viewHolder) {
	    bindAvatarImage(msg, viewHolder.headImage);
        bindSenderName(msg, viewHolder.nicknameText);
        
	    AdataWrapper.AdataItem adataItem = msg.getAdataItem();
	    try {
	        if (adataItem != null) {
	            if (TextUtils.isEmpty(adataItem.getPerPrice())) {
	                viewHolder.priceText.setVisibility(View.GONE);
	            } else {
	                String perPrice = "￥" + adataItem.getPerPrice() + "/人";
	                viewHolder.priceText.setText(perPrice);
	                viewHolder.priceText.setVisibility(View.VISIBLE);
	            }
	            viewHolder.storeNameText.setText(adataItem.getTitle());
	            viewHolder.scoreText.setText(adataItem.getScore());
	            // An empty score gives 0 stars. A score that is not a number is printed and leaves
	            // the rating bar unchanged.
	            if (TextUtils.isEmpty(adataItem.getScore())) {
	                viewHolder.ratingBar.setStar(0.0f);
	            } else {
	                try {
	                    viewHolder.ratingBar.setStar(Float.valueOf(adataItem.getScore()));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	            ImageLoader.getInstance().displayImage(adataItem.getImage(), viewHolder.storeImage);
	        } else {
	            viewHolder.storeNameText.setText("商铺名称：");
	            viewHolder.priceText.setText("人均价：");
	            viewHolder.scoreText.setText("评分：");
	            viewHolder.ratingBar.setStar(0.0f);
	            viewHolder.storeImage.setImageResource(R.drawable.default_img);
	        }
	        viewHolder.scoreBackground.setTag(adataItem);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	

	/**
	 * Shows the price after 价格： and the sales count between 已售： and 件, so a count of 12 gives
	 * 已售：12件. Without an item, only the prefixes, a default title and the default image appear.
	 */
	private void bindAdataView(Message msg, AdataViewHolder viewHolder) {
	    bindAvatarImage(msg, viewHolder.headImage);
        bindSenderName(msg, viewHolder.nicknameText);
	    
	    AdataWrapper.AdataItem adataItem = msg.getAdataItem();
	    
	    if (adataItem != null) {	        
	        viewHolder.priceText.setText("价格："+adataItem.getPrice());
	        viewHolder.countText.setText("已售："+adataItem.getBookCount()+"件");
	        viewHolder.titleText.setText(adataItem.getTitle());
	        
	        ImageLoader.getInstance().displayImage(adataItem.getImage(), viewHolder.itemImage);
	    } else {
	       
	        viewHolder.priceText.setText("价格：");
	        viewHolder.countText.setText("已售：");
	        viewHolder.titleText.setText("商品");
	        
	        viewHolder.itemImage.setImageResource(R.drawable.default_img);
	    }
	    
	    viewHolder.contentBackground.setTag(adataItem);
	}


    /**
     * fromType 0 senders always get the fixed avatar. Visitors get the default first, so a
     * recycled row does not keep an old picture, and it is replaced through ImageLoader when
     * VisitorLogic knows a headUrl.
     */
    private void bindAvatarImage(Message msg, ImageView head) {
        if (msg.getFromType() == 0) {
            head.setImageResource(R.drawable.nuomi_default_from_csr_avatar); // set customer service avatar
        } else {
            head.setImageResource(R.drawable.nuomi_rigel_commu_head_icon); // set default visitor avatar
            Visitor visitor = VisitorLogic.getInstance().getVisitor(msg.getFromId());
            if (visitor != null && !TextUtils.isEmpty(visitor.headUrl)) {
                ImageLoader.getInstance().displayImage(visitor.headUrl, head, Visitor.options);
            }
        }
    }
    
    /**
     * fromType 0 senders get their name from CustomerServiceLogic. Visitors first get the
     * activity's region text, then the visitor's name when VisitorLogic has a non-empty one.
     */
    private void bindSenderName(Message msg, TextView nickname) {
        if (msg.getFromType() == 0) {
            nickname.setText(CustomerServiceLogic.getInstance().getDisplayName(msg.getFromId()));
        } else {
            nickname.setText(activity.region); // set default name
            Visitor visitor = VisitorLogic.getInstance().getVisitor(msg.getFromId());
            if (visitor != null && !TextUtils.isEmpty(visitor.getName())) {
                nickname.setText(visitor.getName());
            } 
        }
    }
    
    /**
     * Draws a received voice clip. Bubble width follows the duration, and the play icon shows
     * whether VoiceHelper is playing this message, compared by msgId. The clip can be played only
     * when it is in ImageLoader's disk cache under its bcs name. An uncached clip starts a
     * download on every bind, and shouldRequestDownload holds back repeated binds.
     */
    private void bindLeftVoiceView(Message msg, LeftVoiceViewHolder voiceHolder) {
        
        // 根据时长决定气泡宽度
        adjustVoiceBubbleWidth(msg,voiceHolder.contentBackground);
        bindAvatarImage(msg, voiceHolder.headImage);
        bindSenderName(msg, voiceHolder.nicknameText);
        // 显示语音时长
        voiceHolder.timeText.setText(msg.getVoiceDuration() + "\"");
        // 默认没有未读标志，需要根据缓存再设置
        voiceHolder.unplayedImage.setVisibility(View.GONE);
        
        // 添加监听事件
        voiceHolder.contentBackground.setOnClickListener(this);
        // The tags set here are what onClick and onLongClick read back: the bubble gets the
        // Message, and the failure icon gets the {Message, holder} pair used to rebind on retry.
        voiceHolder.failureImage.setOnClickListener(this);
        voiceHolder.contentBackground.setOnLongClickListener(this);
        voiceHolder.contentBackground.setTag(msg);
        voiceHolder.failureImage.setTag(new Object[]{msg,voiceHolder});
        
        //判断该条语音是否正在被播放，如果是则将其设为播放状态
        String cacheName = msg.getBcsName();
        boolean isPlaying = VoiceHelper.getInstance().isPlaying();
        Message playingMsg = VoiceHelper.getInstance().getCurrentMessage();
        long msgId = msg.getMsgId();
        if(isPlaying && (playingMsg != null) && playingMsg.getMsgId() == msgId) {
            voiceHolder.playIcon.setImageResource(R.drawable.nuomi_icon_pause_blue);
        } else {
            voiceHolder.playIcon.setImageResource(R.drawable.nuomi_icon_play_blue);
        }
        
        //去缓存里面看是否存在该语音，如果没有则下载
        File audioDiskCache = ImageLoader.getInstance().getDiskCache().get(cacheName);
        if((audioDiskCache != null) && audioDiskCache.exists()) {
            // 如果在本地，则显示播放按钮，可立即播放，不用显示进度条
            voiceHolder.playIcon.setEnabled(true);
            voiceHolder.loadingProgress.setVisibility(View.GONE);
            voiceHolder.failureImage.setVisibility(View.GONE);
            //显示是否未读标志
            if (msg.getVoiceUnplayed() == 0) {
                voiceHolder.unplayedImage.setVisibility(View.VISIBLE);
            }
            
            LogUtil.i(TAG, "displayLeftVoice local"+audioDiskCache.getAbsolutePath());
        } else {
            // 不在本地，显示进度条，不能播放
            MessageDownloadCallbackWithName downloadCallback = 
                    new MessageDownloadCallbackWithName(MessageListAdapter.this, msg, voiceHolder, cacheName);
            
            //配置默认设置
            voiceHolder.playIcon.setEnabled(false);
            voiceHolder.loadingProgress.setVisibility(View.VISIBLE);
            voiceHolder.failureImage.setVisibility(View.GONE);

            // The name is recorded before the request starts. downloadVoice may call the
            // callback's onFailure at once when the clip is throttled.
            pendingDownloads.add(msg.getBcsName());
            downloadVoice(msg, downloadCallback);
        }
    }
    
    /**
     * Scales the bubble linearly with duration between minVoiceWidth and maxVoiceWidth. Up to 10
     * seconds gives the minimum, 11 to 30 seconds are interpolated, and longer, zero or negative
     * durations get the maximum. With the defaults, 20 seconds gives (3000 - 2400) / 20 + 20 * 140
     * / 20 = 30 + 140 = 170 dp, and 10 and 30 would give 100 and 240, so the ranges meet.
     */
    private void adjustVoiceBubbleWidth(Message msg, View voiceBubble) {
        int voiceLength = msg.getVoiceDuration();
        int width = minVoiceWidth; // 单位:dp
        if (voiceLength > 0 && voiceLength <= 10)
            width = minVoiceWidth;
        else if (voiceLength > 10 && voiceLength <= 30) {
            width = (int) ((double) (30 * minVoiceWidth - 10 * maxVoiceWidth) / 20 + (double) voiceLength
                    * (maxVoiceWidth - minVoiceWidth) / 20);
        } else {
            width = maxVoiceWidth;
        }

        // dp is converted to pixels for the screen density before it reaches the layout params.
        width = DensityUtil.dip2px(context, width);

        ViewGroup.LayoutParams params = voiceBubble.getLayoutParams();
        // The params are reassigned only when the width differs, so recycled rows that already
        // have the right size do not request a new layout.
        if (params != null && (params.width != width)) {
            params.width = width;
            voiceBubble.setLayoutParams(params);
        }
    }

    /**
     * Adds a type 8 date row for msg when needed and reports whether it did. refresh forces a
     * label. Otherwise a label is added for an empty list, or when the neighbouring row is not a
     * label and the gap passes the limit. With prepend the top row is compared and the label goes
     * to index 0; otherwise the last row is compared and the label is appended. Example: last row
     * at t and msg at t + 150000 ms, so a label is appended.
     */
    private boolean insertDateSeparator(boolean refresh, boolean prepend, Message msg) {
        boolean addDate = false;

        // 类型8为日期标签，相邻消息间隔超过2分钟时插入
        if (8 != msg.getMessageType()) {
            long msgTime = msg.getTimestamp();

            if (refresh) {
                addDate = true;
            } else {
                if (messages == null || messages.size() == 0) {
                    addDate = true;
                } else {
                    if (prepend) {
                        Message topMsg = messages.get(0);
                        if (topMsg.getMessageType() == 8) {
                            return addDate;
                        }

                        long topTime = topMsg.getTimestamp();
                        // The top row minus msg, because prepended messages are older. A newer msg
                        // would give a negative gap and no label.
                        addDate = topTime - msgTime > 120000L;
                    } else {
                        Message lastMsg = messages.get(messages.size() - 1);
                        if (lastMsg.getMessageType() == 8) {
                            return addDate;
                        }

                        long lastTime = lastMsg.getTimestamp();
                        addDate = msgTime - lastTime > 120000L;
                    }
                }
            }

            if (addDate) {
                Message dateMsg = new Message();
                // The label's text is the formatted time of the message it sits next to. It is
                // built as a bare new Message with no ids.
                dateMsg.setContent(DateUtils.formatMessageTime(msgTime));
                dateMsg.setMessageType(8);
                if (prepend) {
                    this.messages.add(0, dateMsg);
                } else {
                    this.messages.add(dateMsg);
                }
            }
        }

        return addDate;
    }
    
    /**
     * Right-side twin of findLeftVoiceHolderByMsgId: it looks only at visible rows and returns
     * null when the message is off screen.
     */
    private RightVoiceViewHolder findRightVoiceHolderByMsgId(long msgId) {
        int count = listView.getChildCount();
        
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            Object holder = child.getTag();
            
            if (holder instanceof RightVoiceViewHolder) {
                RightVoiceViewHolder voiceHolder = (RightVoiceViewHolder) holder;
                Message msg = ((Message)voiceHolder.contentBackground.getTag());
                
                if (msg.getMsgId() == msgId) {
                    return voiceHolder;
                }
            }
        }
        
        return null;
    }
     
    /**
     * One click handler for every row element that registers this adapter. The branch is chosen by
     * the clicked view's resource id, and the Message, or {Message, holder} pair, comes from that
     * view's tag.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.chat_item_left_voice_bg) {
			if (v.getTag() instanceof Message) {
				Message msg = (Message) v.getTag();
				File fileCache = ImageLoader.getInstance().getDiskCache().get(msg.getBcsName());

				LeftVoiceViewHolder viewHolder = findLeftVoiceHolderByMsgId(msg.getMsgId());
				if (viewHolder == null) {
					return;
				}
				// With no cached file, the throttle record is dropped so that
				// shouldRequestDownload treats this tap as a first request. The row then shows
				// loading, and MessageDownloadSuccessCallback carries the result.
				if (fileCache == null) {
					requestRecords.remove(msg.getBcsName());

					MessageDownloadSuccessCallback downloadCallback = new MessageDownloadSuccessCallback(
							MessageListAdapter.this, msg, viewHolder);
					viewHolder.playIcon.setEnabled(false);
					viewHolder.loadingProgress.setVisibility(View.VISIBLE);
					viewHolder.failureImage.setVisibility(View.GONE);
					pendingDownloads.add(msg.getBcsName());

					downloadVoice(msg, downloadCallback);
				} else {
					VoiceHelper.getInstance().play(msg, this);
					
				    // When the tapped message is the list's last row, compared by object identity,
				    // event 20486 is also sent through MessageSender with the message.
				    Message lastMsg = messages.get(messages.size()-1);
	                if (msg == lastMsg) {  // 点击的是最后一条消息时发出通知
                        MessageSender.getInstance().sendWithObject(20486, msg);
	                }
				}
			}

		} else if (viewId == R.id.chat_item_right_voice_bg) {
            if (v.getTag() instanceof Message) {
                Message msg = (Message) v.getTag();
                File fileCache = ImageLoader.getInstance().getDiskCache().get(msg.getBcsName());
                
                RightVoiceViewHolder viewHolder = findRightVoiceHolderByMsgId(msg.getMsgId());
                if (viewHolder == null) {
                    return;
                }
                if (fileCache == null) { // 如果不存在缓存,则需要下载,再提示
                    requestRecords.remove(msg.getBcsName());

                    viewHolder.playIcon.setEnabled(false);
                    viewHolder.retryButton.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    
                    MessageDownloadSuccessCallbackWithFlag downloadCallback = new MessageDownloadSuccessCallbackWithFlag(
                            MessageListAdapter.this, msg, viewHolder);

                    pendingDownloads.add(msg.getBcsName()); // 放进请求列表
                    downloadVoice(msg, downloadCallback);
                } else { // 如果缓存存在,则直接播放
                    VoiceHelper.getInstance().play(msg, this);
                }
                
                // Unlike the left side, the whole list is redrawn after the tap.
                notifyDataSetChanged();
                
              }
		} else if ((viewId == R.id.chat_item_left_img) || (viewId == R.id.chat_item_right_img)) {
			// Both image sides open the same detail screen, and each image view carries its
			// Message as the tag.
			openImageDetail(v, (Message)v.getTag());
		} else if ((viewId == R.id.chat_item_rl_left_layout) || (viewId == R.id.chat_item_rl_right_layout)) {
			
			Message fileMsg = (Message)v.getTag();
			openFilePreview(v, fileMsg);
		} else if (viewId == R.id.chat_item_right_send_failure) {
            // Resending failed text: the message is deleted from the database and, only when that
            // succeeds, removed from the list and sent again. It is then added back at the bottom
            // as a new message being sent, with the fresh msgId and the current time.
            Message failureMsg = (Message)v.getTag();
            fillSessionId(failureMsg);
            
            boolean isDel = MessageDBUtil.getInstance().deleteMessage(failureMsg.getMsgId());
            
            if (isDel) {
                // removeRedundantDate must run before the remove, because it finds msg with
                // indexOf.
                removeRedundantDate(failureMsg);
                messages.remove(failureMsg);
                // Unlike the image and voice retries, this path uses sendMessage2 and does not
                // check the recipient or the session id.
                long msgId = MessageLogic2.getInstance().sendMessage2(failureMsg);

                failureMsg.setMsgId(msgId);
                failureMsg.setStatus(0);
                failureMsg.setTimestamp(System.currentTimeMillis());
                addMessage(failureMsg);
            }
        } else if (viewId == R.id.chat_item_voice_right_retry_button) {
            Message failureMsg = (Message)v.getTag();
            
            // On an outgoing voice clip, status 2 resends it. Status 1 downloads the clip again
            // when it is missing from the cache.
            if(failureMsg.getStatus() == 2) { // 发送失败则重新发送
                fillSessionId(failureMsg);
                // A resend goes ahead only when CustomerServiceLogic contains the recipient or the
                // message carries a session id, after fillSessionId has tried to supply one from
                // the conversation.
                if (CustomerServiceLogic.getInstance().containsCsr(failureMsg.getToId()) 
                        || !"".equals(failureMsg.getSessionId())) {
                    boolean isDel = MessageDBUtil.getInstance().deleteMessage(failureMsg.getMsgId());
                    LogUtil.i(TAG, "chat_item_right_send_voice_failure " + isDel);
                    
                    if (isDel) {
                        removeRedundantDate(failureMsg);
                        messages.remove(failureMsg);
                        long msgId = MessageLogic2.getInstance().sendNormalMessage(failureMsg);

                        failureMsg.setStatus(0);
                        failureMsg.setMsgId(msgId); 
                        failureMsg.setTimestamp(System.currentTimeMillis());                  
                        addMessage(failureMsg);
                    }                    
                }
            } else if(failureMsg.getStatus() == 1) {
                File fileCache = ImageLoader.getInstance().getDiskCache().get(failureMsg.getBcsName());
                
                RightVoiceViewHolder viewHolder = findRightVoiceHolderByMsgId(failureMsg.getMsgId());
                if (viewHolder == null) {
                    return;
                }
                
                if (fileCache == null) { // 如果不存在缓存,则需要下载
                    viewHolder.playIcon.setEnabled(false);
                    viewHolder.retryButton.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    
                    MessageDownloadViewCallback downloadCallback = new MessageDownloadViewCallback(
                            MessageListAdapter.this, failureMsg, viewHolder);
                            
                    // Dropping the record lets this manual retry skip the five-second throttle.
                    requestRecords.remove(failureMsg.getBcsName());
                    pendingDownloads.add(failureMsg.getBcsName()); // 放进请求列表
                    downloadVoice(failureMsg, downloadCallback);
                }
            }
        } else if (viewId == R.id.chat_item_right_send_img_failure) {
            // The same delete, resend and re-add sequence as the voice retry, for a failed
            // outgoing image.
            Message failureMsg = (Message)v.getTag();
            fillSessionId(failureMsg);
            if (CustomerServiceLogic.getInstance().containsCsr(failureMsg.getToId()) 
                    || !"".equals(failureMsg.getSessionId())) {
                boolean isDel = MessageDBUtil.getInstance().deleteMessage(failureMsg.getMsgId());
                LogUtil.i(TAG, "chat_item_right_send_img_failure " + isDel);
                
                if (isDel) {
                    removeRedundantDate(failureMsg);
                    messages.remove(failureMsg);
                    long msgId = MessageLogic2.getInstance().sendNormalMessage(failureMsg);

                    failureMsg.setStatus(0);
                    failureMsg.setMsgId(msgId);
                    failureMsg.setTimestamp(System.currentTimeMillis());                   
                    addMessage(failureMsg);
                }
            }                    
        } else if (viewId == R.id.chat_item_voice_left_receive_failure) {
            Object[] tag=(Object[])v.getTag();
            // The failure icon's tag is the {Message, holder} pair set in bindLeftVoiceView.
            // Rebinding the row starts the download again while the clip is uncached.
            if(tag.length==2&&tag[0] instanceof Message&&tag[1] instanceof LeftVoiceViewHolder){
                Message msg=(Message)tag[0];
                LeftVoiceViewHolder viewHolder = (LeftVoiceViewHolder)tag[1];
                bindLeftVoiceView(msg, viewHolder);
            }
        } else if (viewId == R.id.chat_item_left_img_receive_failure) {
            Object[] tag=(Object[])v.getTag();
            // Rebinding a received image with status 1 or 3 starts its load again.
            if(tag.length==2&&tag[0] instanceof Message&&tag[1] instanceof LeftImageViewHolder){
                Message msg=(Message)tag[0];
                LeftImageViewHolder viewHolder = (LeftImageViewHolder)tag[1];
                bindLeftImageView(msg, viewHolder);
            }
        } else if (R.id.mapImageView == viewId) {
            if (v.getTag() instanceof Message) {
                Message msg=(Message)v.getTag();                
                Intent intent=new Intent(context, MapDetailActivity.class);
                intent.putExtra("longitude", msg.getLon());
                intent.putExtra("latitude", msg.getLat());
                // The place detail and name travel in one extra, joined with a semicolon.
                intent.putExtra("positionName", msg.getPositionDetail()+";"+msg.getPositionName());
                context.startActivity(intent);
            }
        }
	}
	
	/**
	 * Looks up the conversation by the message's recipient id. When it exists and has a non-empty
	 * session id, that id is copied onto the message; otherwise the message's own session id is
	 * left unchanged.
	 */
	private void fillSessionId(Message msg) {
	    // 用会话中的sessionId补全消息
	    String toId = msg.getToId();
	    Conversation conv = ConversationLogic.getInstance().findConversationById(toId);
	    if (conv != null) {
	        String sessionId = conv.sessionId;
	        if (sessionId != null && !"".equals(sessionId)) {
	            msg.setSessionId(sessionId);
	        }
	    }

	}
	
	/**
	 * Text bubbles open LongClickDialog in mode 1, and voice bubbles open a VoicePopwindow
	 * anchored on the list; returning true consumes the press. The left voice branch consumes it
	 * even if the popup throws. A right bubble without a Message tag falls through and returns
	 * false.
	 */
	public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.chat_item_left_text_content:
            case R.id.chat_item_right_text_content:
                Message msg = (Message)v.getTag();
                if (msg != null) {
                    new LongClickDialog(context, msg, 1).show();
                    return true;
                }
                break;
            case R.id.chat_item_left_voice_bg:
                Message voice = (Message) v.getTag();
                try{
                    VoicePopwindow popwindow = new VoicePopwindow(activity,this);
                    popwindow.show(voice,listView);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.chat_item_right_voice_bg:
                if(v.getTag() instanceof Message) {
                    voice = (Message) v.getTag();
                    try{
                        VoicePopwindow popwindow = new VoicePopwindow(activity,this);
                        popwindow.show(voice,listView);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                   
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }
	
    /**
     * Rebinds one row in place when it is on screen. The adapter index is mapped to ListView
     * position index + 1, and that to a child index relative to the first visible position. Only
     * image rows are rebound here.
     */
    private void refreshVisibleItem(int index, Message msg) {
        int firstVisiblePostion = listView.getFirstVisiblePosition();
        int lastVisiblePostion = listView.getLastVisiblePosition();
        LogUtil.i(TAG, "index:" + index + " firstVisiblePostion:" + firstVisiblePostion + " lastVisiblePostion:" + lastVisiblePostion);
        int itemPosition = index + 1;
        
        if (itemPosition >= firstVisiblePostion && itemPosition <= lastVisiblePostion) {
            View child = listView.getChildAt(itemPosition - firstVisiblePostion);
            Object holder = child.getTag();
            
            if (holder instanceof LeftImageViewHolder) {
                bindLeftImageView(msg, (LeftImageViewHolder) holder);
               
            } else if (holder instanceof LeftVoiceViewHolder) {
                LeftVoiceViewHolder voiceHolder = (LeftVoiceViewHolder) holder;
            } else if (holder instanceof RightImageViewHolder) {
                bindRightImageView(msg, (RightImageViewHolder) holder);
            }
        }
    }
    
    // 删除add后，多余的多日期标签
    private void removeRedundantDate(Message msg) {
        // Call this before msg is removed. When msg sits between two date labels, the earlier
        // label is removed so the two do not end up adjacent: for rows [label, msg, label] the
        // first label goes and the later one stays. Nothing happens when msg is first, last or
        // absent.
        if (messages == null || messages.size() <= 0 || msg == null) {
            return;
        }
        int index = messages.indexOf(msg);
        if (index > 0 && index+1 < messages.size()) {
            Message preMessage = messages.get(index - 1);
            Message nextMessage = messages.get(index + 1);
            if (preMessage.getMessageType() == 8
                    && nextMessage.getMessageType() == 8) {
                messages.remove(preMessage);
            }
        }
    }
    /**
     * 创建左边文本视图
     */
    private View createLeftTextItem() {
        // Every create method follows the same pattern: inflate without a parent, look up the
        // child views once, and store the holder in the root's tag for getView and the status
        // scanners.
        View v = inflater.inflate(R.layout.chat_listitem_left_text, null);
        LeftTextViewHolder viewHolder = new LeftTextViewHolder();
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_left_text_head);
        viewHolder.contentText = (TextView) v.findViewById(R.id.chat_item_left_text_content);
        // web addresses in the text are links (UrlMatchClickSpan): the text hands touches on to them
        viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_left_text_nickname);
        v.setTag(viewHolder);
        return v;
    }
    
    /**
     * 创建左边图片视图
     */
    private View createLeftImageItem() {
        View v = inflater.inflate(R.layout.chat_listitem_left_img, null);
        LeftImageViewHolder viewHolder = new LeftImageViewHolder();
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_left_img_head);
        viewHolder.itemImage = (ImageView) v.findViewById(R.id.chat_item_left_img);
        viewHolder.failureImage = (ImageView) v.findViewById(R.id.chat_item_left_img_receive_failure);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.chat_item_left_progress);
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_left_text_nickname);
        v.setTag(viewHolder);
        return v;
    }
    
    private View createLeftFileItem() {
        View v = inflater.inflate(R.layout.chat_listitem_left_file, null);
        FileViewHolder viewHolder = new FileViewHolder();
        viewHolder.contentLayout = (RelativeLayout) v.findViewById(R.id.chat_item_rl_left_layout);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.icon_head);
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_nickname);
        viewHolder.fileIcon = (ImageView) v.findViewById(R.id.file_icon);
        viewHolder.fileNameText = (EllipsizingTextView) v.findViewById(R.id.file_name);
        viewHolder.fileNameText.setMaxLines(2);
        viewHolder.fileNameText.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
        viewHolder.fileSizeText = (TextView) v.findViewById(R.id.file_size);
        viewHolder.fileStatusText = (TextView) v.findViewById(R.id.file_status);
        viewHolder.progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        // File rows attach their click listener once, here at inflation, instead of in the bind
        // method.
        viewHolder.contentLayout.setOnClickListener(this);
        v.setTag(viewHolder);
        return v;
    }
    
    /**
     * 创建左边语音视图
     */
    private View createLeftVoiceItem() {
        View v = inflater.inflate(R.layout.chat_listitem_left_voice, null);
        LeftVoiceViewHolder viewHolder = new LeftVoiceViewHolder();
        viewHolder.timeText = (TextView) v.findViewById(R.id.chat_item_voice_left_time);
        viewHolder.playIcon = (ImageView) v.findViewById(R.id.chat_item_voice_left_play_icon);
        viewHolder.failureImage = (ImageView) v.findViewById(R.id.chat_item_voice_left_receive_failure);
        viewHolder.contentBackground = (LinearLayout) v.findViewById(R.id.chat_item_left_voice_bg);
        viewHolder.unplayedImage = (ImageView) v.findViewById(R.id.chat_item_voice_left_unplayed);
        viewHolder.loadingProgress = (ProgressBar) v.findViewById(R.id.chat_item_voice_left_receive_loading);
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_left_text_nickname);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_left_voice_head);
        
        // Click and long-click listeners for voice rows are attached in bindLeftVoiceView, not
        // here.
        v.setTag(viewHolder);
        return v;
    }
    
    /**
     * 创建右边语音视图
     */
    private View createRightVoiceItem() {
        View v = inflater.inflate(R.layout.chat_listitem_right_voice, null);
        RightVoiceViewHolder viewHolder = new RightVoiceViewHolder();
        viewHolder.timeText = (TextView) v.findViewById(R.id.chat_item_voice_right_time);
        viewHolder.playIcon = (ImageView) v.findViewById(R.id.chat_item_voice_right_play_icon);
        viewHolder.contentBackground = (LinearLayout) v.findViewById(R.id.chat_item_right_voice_bg);
        viewHolder.retryButton = (ImageView) v.findViewById(R.id.chat_item_voice_right_retry_button);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.chat_item_voice_right_send_loading);
        viewHolder.failureText = (TextView) v.findViewById(R.id.chat_item_voidce_right_send_failure);
        v.setTag(viewHolder);
        return v;
    }
    
    /**
     * 创建右边图片视图
     */
    private View createRightImageItem() {
        View v = inflater.inflate(R.layout.chat_listitem_right_img, null);
        RightImageViewHolder viewHolder = new RightImageViewHolder();
        viewHolder.itemImage = (ImageView) v.findViewById(R.id.chat_item_right_img);
        viewHolder.failureImage = (ImageView) v.findViewById(R.id.chat_item_right_send_img_failure);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.chat_item_right_progress);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_right_text_head);
        v.setTag(viewHolder);
        return v;
    }
    
    
    /**
     * 创建右边文本视图
     */
    private View createRightTextItem() {
        View v = inflater.inflate(R.layout.chat_listitem_right_text, null);
        RightTextViewHolder viewHolder = new RightTextViewHolder();
        viewHolder.contentText = (TextView) v.findViewById(R.id.chat_item_right_text_content);
        // web addresses in the text are links (UrlMatchClickSpan): the text hands touches on to them
        viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.failureImage = (ImageView) v.findViewById(R.id.chat_item_right_send_failure);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.chat_item_right_send_loading);
        
        v.setTag(viewHolder);
        return v;
    }
    
    private View createRightFileItem() {
        View v = inflater.inflate(R.layout.chat_listitem_right_file, null);
        RightFileViewHolder viewHolder = new RightFileViewHolder();
        viewHolder.contentLayout = (RelativeLayout) v.findViewById(R.id.chat_item_rl_right_layout);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.icon_head);
        viewHolder.fileIcon = (ImageView) v.findViewById(R.id.file_icon);
        viewHolder.fileNameText = (EllipsizingTextView) v.findViewById(R.id.file_name);             
        viewHolder.fileNameText.setMaxLines(2);
        viewHolder.fileNameText.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
        viewHolder.fileSizeText = (TextView) v.findViewById(R.id.file_size);
        viewHolder.fileStatusText = (TextView) v.findViewById(R.id.file_status);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        viewHolder.contentLayout.setOnClickListener(this);
        v.setTag(viewHolder);
        return v;
    }
    
    /**
     * 创建日期视图
     */
    private View createDateItem() {
        View v = inflater.inflate(R.layout.chat_listitem_date, null);
        DateViewHolder viewHolder = new DateViewHolder();
        viewHolder.dateText = (TextView) v.findViewById(R.id.chat_item_text_date);
        v.setTag(viewHolder);
        return v;
    }
    
    private View createShakeItem() {
        View v = inflater.inflate(R.layout.chat_listitem_left_shake, null);
        ShakeViewHolder viewHolder = new ShakeViewHolder();
        viewHolder.shakeText = (TextView) v.findViewById(R.id.chat_item_left_shake);
        v.setTag(viewHolder);
        return v;
    }
    
    private View createNotifyItem() {
        View v = inflater.inflate(R.layout.chat_listitem_notify, null);
        NotifyViewHolder viewHolder = new NotifyViewHolder();
        viewHolder.notifyText = (TextView) v.findViewById(R.id.chat_item_notify);
        viewHolder.contentBackground = (RelativeLayout) v.findViewById(R.id.chat_item_notify_bg);
        v.setTag(viewHolder);
        
        return v;
    }
    
    private View createRightPositionItem() {
        View v = inflater.inflate(R.layout.chat_list_item_right_position, null);
        PositionViewHolder viewHolder = new PositionViewHolder();
        viewHolder.positionMode = 1;
        
        viewHolder.mapImage = (ImageView) v.findViewById(R.id.mapImageView);
        viewHolder.positionNameText = (TextView) v.findViewById(R.id.position_name);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.chat_item_position_loading);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_right_head);
        // Only the right position layout has a spinner and a retry button, and bindPositionView
        // drives them by status.
        viewHolder.retryButton = (ImageView) v.findViewById(R.id.chat_item_position_retry_button);
        v.setTag(viewHolder);
        
        return v;
    }
    
    private View createLeftPositionItem() {
        View v = inflater.inflate(R.layout.chat_list_item_left_position, null);
        PositionViewHolder viewHolder = new PositionViewHolder();
        viewHolder.positionMode = 1;
        viewHolder.mapImage = (ImageView) v.findViewById(R.id.mapImageView);
        viewHolder.positionNameText = (TextView) v.findViewById(R.id.position_name);
        
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_left_text_nickname);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_left_head);
         
        // This layout has no progress bar or retry button, so those fields stay null and
        // bindPositionView skips showing the send status.
        v.setTag(viewHolder);
        
        return v;
    }

    private View createAdataItem() {
        View v = inflater.inflate(R.layout.chat_list_item_adata_left1, null);
        AdataViewHolder viewHolder = new AdataViewHolder();
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_left_text_nickname);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_left_img_head);
        viewHolder.titleText = (TextView) v.findViewById(R.id.chat_item_adata_left1_title);
        viewHolder.countText = (TextView) v.findViewById(R.id.chat_item_adata_left1_count);
        viewHolder.priceText = (TextView) v.findViewById(R.id.chat_item_adata_left1_price);
        viewHolder.itemImage = (ImageView) v.findViewById(R.id.chat_item_left_img);
        viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.chat_item_left_progress);
        viewHolder.failureImage = (ImageView) v.findViewById(R.id.chat_item_left_img_receive_failure);  
        viewHolder.contentBackground = (LinearLayout)v.findViewById(R.id.chat_left_adada1_bg);
        v.setTag(viewHolder);
        
        return v;
    }
    
    private View createStoreItem() {
        View v = inflater.inflate(R.layout.chat_listitem_left_store, null);
        StoreViewHolder viewHolder = new StoreViewHolder();
        viewHolder.nicknameText = (TextView) v.findViewById(R.id.chat_item_left_text_nickname);
        viewHolder.headImage = (ImageView) v.findViewById(R.id.chat_item_left_img_head);
        viewHolder.priceText = (TextView) v.findViewById(R.id.chat_item_left_price);
        viewHolder.storeNameText = (TextView) v.findViewById(R.id.chat_item_left_storename);
        viewHolder.storeImage = (ImageView) v.findViewById(R.id.chat_item_left_storeimg);
        viewHolder.ratingBar = (RatingBar) v.findViewById(R.id.chat_item_left_ratingbar);
        viewHolder.scoreText = (TextView) v.findViewById(R.id.chat_item_left_score);
        viewHolder.failureImage = (ImageView) v.findViewById(R.id.chat_item_left_img_receive_failure);
        viewHolder.scoreBackground = (LinearLayout) v.findViewById(R.id.chat_left_score_bg);
        v.setTag(viewHolder);
        
        return v;
    }
    
    /* bind right view */
    private void bindRightImageView(Message msg, RightImageViewHolder viewHolder) {
        // Draws an outgoing image from its bcs name through ImageLoader after resetting to the
        // placeholder. Status 2 shows the failure icon, 0 shows the spinner and 1 shows neither.
        // The failure icon carries the Message, and a tap on it resends the image through onClick.
        String bcsName = msg.getBcsName();
        LogUtil.i(TAG, "bcsname displayRightImg " + bcsName);
        
        ImageView image = viewHolder.itemImage;
        image.setOnClickListener(this);
        image.setTag(msg);

        image.setImageResource(R.drawable.default_img);
        ImageLoader.getInstance().displayImage(bcsName, image);
        
        int status = msg.getStatus();
        if (msg.getStatus() == 2) { // 发送失败
            viewHolder.failureImage.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (status == 0) { // 发送中
            viewHolder.failureImage.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            LogUtil.i(TAG, "bcsname displayRightImg MSG_SENDING " + bcsName);
        } else if (status == 1) { // 发送成功
            viewHolder.failureImage.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (status == 0 
                || status == 2 
                || status == 3) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.failureImage.setVisibility(View.GONE);
        }
        viewHolder.failureImage.setOnClickListener(this);
        viewHolder.failureImage.setTag(msg);
    }
    
	/**
	 * Outgoing files whose status is a download state are drawn like incoming ones and then given
	 * the fixed own avatar. For an upload in progress, UploadManager's progress decides: 100 marks
	 * the file sent and saves it off the UI thread. A sent file whose file is missing from disk is
	 * shown as deleted, and otherwise its file status follows the message's send status.
	 */
	private void bindRightFileView(Message msg, RightFileViewHolder fileHolder) {
	    
	    if (msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FAIL
	            || msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_FINISHED
	            || msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_ING
	            || msg.getFileStatus() == FileStatus.STATUS_DOWNLOAD_UNSTART) {
	        bindFileView(msg, fileHolder);
	        fileHolder.headImage.setImageResource(R.drawable.head);
	        
	        return;
	    }
	    if (msg.getFileStatus() == FileStatus.STATUS_SEND_ING) {
	        int progress = UploadManager.queryProgress(msg.getBcsName(), 
	                new FileProgressListenerForHolder(MessageListAdapter.this, msg, fileHolder));
	        
	        // Here -1 leaves the status as it is, and only values below -1 mark the upload as
	        // failed.
	        if (progress >= -1) {
	            if (progress == 100) {
	                msg.setFileStatus(FileStatus.STATUS_SEND_SUCCESS);
	                msg.setFinishedSize(msg.getTotalSize());
	                TaskExecutor.getInstance().execute(
	                        new MessageSaveRunnableAlt(MessageListAdapter.this, msg));
	            }
	        } else {
	            msg.setFinishedSize(0);
	            msg.setFileStatus(FileStatus.STATUS_SEND_FAIL);
	        }
	    } else if (msg.getFileStatus() == FileStatus.STATUS_SEND_SUCCESS) {
	        if (!FileUtil2.isFileExists(msg.getFilePath())) {
	            msg.setFileStatus(FileStatus.STATUS_DELETE);
	            msg.setFinishedSize(0);
	        } else {
                if (msg.getStatus() == 2) { // 发送失败
                    msg.setFinishedSize(0);
                    msg.setFileStatus(FileStatus.STATUS_SEND_FAIL);
                } else if (msg.getStatus() == 0) { // 发送中
                    msg.setFinishedSize(msg.getTotalSize());
                    msg.setFileStatus(FileStatus.STATUS_SEND_ING);
                } else if (msg.getStatus() == 1) { // 发送成功
                    msg.setFinishedSize(0);
                    msg.setFileStatus(FileStatus.STATUS_SEND_SUCCESS);
                }
	        }
	    } 

	    fileHolder.contentLayout.setTag(msg);
	    setTextChars(fileHolder.fileNameText, msg.getFileName());
	    
	    // While uploading, progress is queried again with a ProgressBarListener for this holder.
	    if (msg.getFileStatus() != FileStatus.STATUS_SEND_ING) {
	        fileHolder.progressBar.setVisibility(View.GONE);
	    } else {
	        fileHolder.progressBar.setVisibility(View.VISIBLE);
	        UploadManager.queryProgress(msg.getBcsName(), new ProgressBarListener(MessageListAdapter.this, msg, fileHolder));
	    }
	    
	    setFileSizeText(fileHolder.fileSizeText,  msg.getTotalSize());
	    setFileStatusText(fileHolder.fileStatusText, msg.getMessageType(), msg.getFileStatus(), msg.getStatus());
	    setFileIcon(fileHolder.fileIcon, msg.getFileName(), msg.getFilePath());
	    
	    fileHolder.headImage.setImageResource(R.drawable.head);
    }
	
	/**
	 * 绑定右语音
	 */
	private void bindRightVoiceView(Message msg, RightVoiceViewHolder voiceHolder) {
        
        // 设置聊天气泡的宽度
        adjustVoiceBubbleWidth(msg, voiceHolder.contentBackground);
        
        // 显示语音时长
        voiceHolder.timeText.setText(msg.getVoiceDuration() + "\"");
        
        // 添加监听事件 
        voiceHolder.contentBackground.setOnClickListener(this);
        // The bubble and the retry button both carry the Message. The bubble uses it for playing
        // and for the long-click popup, and the retry button for a resend or a new download,
        // depending on status.
        voiceHolder.retryButton.setOnClickListener(this);
        voiceHolder.contentBackground.setOnLongClickListener(this);
        voiceHolder.contentBackground.setTag(msg);
        voiceHolder.retryButton.setTag(msg);

        // 判断该条语音是否正在被播放，如果是则将其设为播放状态
        String cacheName = msg.getBcsName();
        boolean isPlaying = VoiceHelper.getInstance().isPlaying();
        Message playingMsg = VoiceHelper.getInstance().getCurrentMessage();
        long msgId = msg.getMsgId();
        if(isPlaying && (playingMsg != null) && playingMsg.getMsgId() == msgId) {
            voiceHolder.playIcon.setImageResource(R.drawable.icon_pause_white);
        } else {
            voiceHolder.playIcon.setImageResource(R.drawable.icon_play_white);
        }
        
        // 语音文件本地是否存在 
        File audioDiskCache = ImageLoader.getInstance().getDiskCache().get(cacheName);
        
        //根据发送状态隐藏或展示控件
        if (msg.getStatus() == 0) {
            // 正在发送则展示进度条
            voiceHolder.progressBar.setVisibility(View.VISIBLE);
            voiceHolder.retryButton.setVisibility(View.GONE);
        } else if (msg.getStatus() == 1) { 
            // 发送成功不显示进度条和重试按钮
            voiceHolder.progressBar.setVisibility(View.GONE);
            voiceHolder.retryButton.setVisibility(View.GONE);
        } else { 
            // 发送失败显示重试按钮
            voiceHolder.progressBar.setVisibility(View.GONE);
            voiceHolder.retryButton.setVisibility(View.VISIBLE);
        }
        
        // The cache check runs after the status branch, so an uncached clip shows the spinner and
        // cannot be played, whatever its send status.
        if ((audioDiskCache != null) && audioDiskCache.exists()) {
            voiceHolder.playIcon.setEnabled(true);
            LogUtil.i(TAG, "displayLeftVoice local" + audioDiskCache.getAbsolutePath());
        } else {
            // 不在本地，显示进度条，不能播放
            MessageDownloadViewCallbackWithName downloadCallback = 
                    new MessageDownloadViewCallbackWithName(MessageListAdapter.this, msg, voiceHolder, cacheName);
            voiceHolder.playIcon.setEnabled(false);
            voiceHolder.progressBar.setVisibility(View.VISIBLE);
            
            pendingDownloads.add(msg.getBcsName()); // 放进请求列表
            downloadVoice(msg, downloadCallback);
        }
    }
	   
    /**
     * First step of a voice download. After the throttle check it asks GetDownloadUrlRequest for
     * an address, marked as a voice request for types 6 and 7, and DownloadUrlResponseListener
     * passes the callback on. When throttled, the callback's onFailure runs at once on the calling
     * thread.
     */
    private void downloadVoice(final Message voiceMsg, final DownloadCallback downloadCallback) {
        // 判断是否可以请求下载地址
        if (shouldRequestDownload(voiceMsg.getBcsName())) {
            

            int bcsLevel = GetDownloadUrlRequest.TYPE_NONE;
            if (voiceMsg.getMessageType() == 6 
                    || voiceMsg.getMessageType() == 7) {
                bcsLevel = GetDownloadUrlRequest.TYPE_VOICE;
            }
            
            GetDownloadUrlRequest bcsUrlRequest = new GetDownloadUrlRequest(voiceMsg.getBcsName(), bcsLevel);
            bcsUrlRequest.startRequest(new DownloadUrlResponseListener(MessageListAdapter.this, voiceMsg, downloadCallback));
        } else {
            //如果不满足请求条件，则直接执行失败回调方法
            downloadCallback.onFailure();
        }
    }
    
    /**
     * Per-clip throttle keyed by bcs name. A name never seen gets a record with count 1 and the
     * current time, and is allowed. A known name is refused for 5000 ms after its lastRequestTime,
     * then allowed only while retryCount is below 3. An empty name is always refused. Example: a
     * record stamped at t refuses every call until t + 5000 ms.
     */
    private boolean shouldRequestDownload(String url) {
        // 是否超过最大下载次数
        boolean canRequest = true;
        
        if (!StringUtils.hasContent(url)) {
            canRequest = false;
        } else {
            if (requestRecords.containsKey(url)) {
                RequestRecord record = requestRecords.get(url);
                
                //超过5s之后再重试
                if (record.lastRequestTime + 5*1000 > System.currentTimeMillis()) { 
                    canRequest = false;
                } else {
                    canRequest = record.retryCount < 3 ? true : false;
                }                
            } else {
                // 从未请求过
                requestRecords.put(url, new RequestRecord(1, System.currentTimeMillis()));
            }
        }
        
        return canRequest;
    }
    
    /**
     * Second step: decodes the address as UTF-8, then queues a VoiceRequest that saves the clip
     * under bcsName and reports through FileResponseListener or FileErrorListener. The request is
     * tagged chat in RequestManager. A decoding failure calls onFailure and sends no request.
     */
    void downloadVoiceFile(String downloadUrl, String bcsName, final DownloadCallback downloadCallback) {
        LogUtil.i(TAG, "down load voice :" + downloadUrl + ":" + bcsName);
        
        // decode url
        try {
            downloadUrl = URLDecoder.decode(downloadUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, " download voice error.", e);
            
            downloadCallback.onFailure();
            return;
        }
        
        // 下载voice文件到本地
        VoiceRequest request = new VoiceRequest(downloadUrl, bcsName,
                new FileResponseListener(MessageListAdapter.this, bcsName, downloadCallback), 
                new FileErrorListener(MessageListAdapter.this, downloadCallback, bcsName));
        
        RequestManager.addRequest(request, "chat");
    }

    // 记录请求语音url请求次数，时间的类
    class RequestRecord {
        int retryCount = 0;
        long lastRequestTime = 0;
        
        public RequestRecord(int retryCount, long requestTime) {
            this.retryCount = retryCount;
            this.lastRequestTime = requestTime;
        }
    }
    
    /**
     * Result hooks for one voice download. downloadVoice calls onFailure itself when the clip is
     * throttled, and the response listeners receive the callback for the later steps.
     */
    public static interface DownloadCallback {
        public void onSuccess();
        public void onFailure();
    }

    /**
     * 语音播放状态变化回调
     */
    @Override
    public void onVoiceStatusChange(Message msg, int status) {
        // Status 0 shows the activity's play-mode control and 4 hides it, without touching the
        // icons. Status 2 hides it and resets the icons. Any other status, such as 1 or 3, updates
        // the icons and shows it. Every status is then passed on to the activity.
        if(status==0){
            activity.setPlayModeVisible(true);
        } else if(status==4){
            activity.setPlayModeVisible(false);
        } else if (status == 2) {
            activity.setPlayModeVisible(false);
            updateVoicePlayIcons(msg,status);
        } else {
            updateVoicePlayIcons(msg,status);
            activity.setPlayModeVisible(true);
        }
        
        activity.onVoicePlayStatus(status);
    }
    
    /**
     * VoiceBase hook that only enables the activity's play-mode button.
     */
    @Override
    public void notifyPrePlay() {
        activity.enablePlayModeButton();
    }
    
}
