/*
 * Shows one file message as a list row with a type icon, the file name, a formatted size, the
 * update time and, optionally, the area it came from. The constructor inflates the row layout once
 * and caches its child views, and update() fills those views from a Message. The flag set by
 * setShowArea() is read only inside update(), so it must be set before update() is called.
 */
package com.baidu.newbridge.view.component;

import com.baidu.newbridge.utils.DateUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.FileUtils2;
import com.baidu.newbridge.view.EllipsizingTextView;

import java.util.Date;

@SuppressLint("ViewConstructor")
public class DownloadedFileView extends LinearLayout{
	
	/* 私有成员属性 */
	private RelativeLayout rlFileLayout;
	private ImageView mFileIcon;
	private EllipsizingTextView mFileName;
	private TextView mFileSize;
	private TextView mRecentDate;
	private TextView mTvFromArea;
	private View mDividerView;
	private boolean showArea;

	/**
	 * Returns the flag set by setShowArea(), which is false until that is called.
	 */
	public boolean isHowArea() {
		return showArea;
	}

	/* 构造方法 */
	public DownloadedFileView(Context context) {
		super(context);
		inflate(context, R.layout.list_item_recent_file, this);
		rlFileLayout = (RelativeLayout) findViewById(R.id.list_item_file_layout);
		mFileIcon = (ImageView) findViewById(R.id.iv_file_icon);
		mFileName = (EllipsizingTextView) findViewById(R.id.tv_file_name);
		mTvFromArea = (TextView) findViewById(R.id.tv_from_area);
		// A long name wraps to two lines at most and is cut in the middle, so its start and end
		// stay visible.
		mFileName.setMaxLines(2);
		mFileName.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
		mFileSize = (TextView) findViewById(R.id.tv_file_size);
		mRecentDate = (TextView) findViewById(R.id.tv_recent_date);
		mDividerView = findViewById(R.id.divider);
	}

	public void setDividerVisibility(int visibility) {
		mDividerView.setVisibility(visibility);
	}
	
	public void setShowArea(boolean howArea) {
		this.showArea = howArea;
	}
	
	public void update(Message message) {
		
		// The area label is set to GONE rather than left as it was, so a row filled earlier cannot
		// keep showing an old area.
		if(showArea && JudgementUtil.isNotEmpty(message.getFromArea())){
			mTvFromArea.setVisibility(View.VISIBLE);
			mTvFromArea.setText(message.getFromArea());
		}else{
			mTvFromArea.setVisibility(View.GONE);
		}
		int resourceId = FileUtils2.getFileTypeIcon(message.getFileName());
		mFileIcon.setImageResource(resourceId);
		mFileName.setText(message.getFileName());
		String fileSize = FileUtils2.formatFileSize(message.getTotalSize());
		mFileSize.setText(fileSize);
		
		// The Date constructor reads the value as milliseconds since the epoch, and the pattern
		// has no year, so a time shows as, for example, "03-14 09:05".
		String formatDate = DateUtils.formatWithPattern(new Date(message.getFileUpdateAt()), "MM-dd HH:mm");
		mRecentDate.setText(formatDate);
	}
}
