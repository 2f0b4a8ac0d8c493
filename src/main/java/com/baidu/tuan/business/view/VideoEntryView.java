/*
 * Full-screen overlay with a transparent cover and a dialog that offers to shoot a video or pick
 * one from local storage. The view handles its own clicks: the close button and the cover slide
 * the dialog out, while the two options are forwarded to the VideoEntryListener set through
 * setOnItemClickListener. The slide methods move only dialogLayout between two translation values,
 * which this class reads but does not assign.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

public class VideoEntryView extends LinearLayout implements View.OnClickListener {

	private Context context;
	VideoEntryListener listener;
	// 透明的蒙层，点击后关闭
	FrameLayout coverLayout;
	LinearLayout dialogLayout;
	private RelativeLayout titleLayout;
	private ImageView closeButton;
	private TextView shootVideoButton;
	private TextView selectLocalButton;

	float hiddenTranslationY;
	float shownTranslationY;

	public VideoEntryView(Context context) {
		this(context, null);
	}

	public VideoEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View view = LayoutInflater.from(context).inflate(R.layout.video_entry,
				this);
		coverLayout = (FrameLayout) view.findViewById(R.id.transparent_cover);
		dialogLayout = (LinearLayout) view.findViewById(R.id.dialog);
		titleLayout = (RelativeLayout) view.findViewById(android.support.v4.R.id.title);
		closeButton = (ImageView) view.findViewById(R.id.close);
		shootVideoButton = (TextView) view.findViewById(R.id.shoot_video);
		selectLocalButton = (TextView) view.findViewById(R.id.select_from_local);

		coverLayout.setOnClickListener(this);
		// The title has no case in onClick, so clicks on it trigger nothing.
		titleLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		shootVideoButton.setOnClickListener(this);
		selectLocalButton.setOnClickListener(this);

		post(new VideoEntryLayoutRunnable(this));
	}

	
	public void slideDialogIn() {
		// Animates dialogLayout to hiddenTranslationY over 300 ms, and the fade-in listener
		// receives this view.
		ViewPropertyAnimator.animate(dialogLayout).setDuration(300)
				.translationY(hiddenTranslationY)
				.setListener(new VideoEntryFadeInListener(this));
	}

	/**
	 * The second argument is used as the animation duration in milliseconds; the finish flag is
	 * passed on to the animator listener.
	 */
	public void slideDialogOut(boolean finish, long delay) {
		ViewPropertyAnimator.animate(dialogLayout).setDuration(delay)
				.translationY(shownTranslationY)
				.setListener(new VideoEntryAnimatorListener(this, finish));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			slideDialogOut(true, 300);
			break;
		case R.id.transparent_cover:
			slideDialogOut(true, 300);
			break;
		// setOnItemClickListener must be called first, since listener is used here without a null
		// check.
		case R.id.shoot_video:
			listener.onShootVideo();
			break;
		case R.id.select_from_local:
			listener.onSelectFromLocal();
			break;
		}
	}

	public void setOnItemClickListener(VideoEntryListener listener) {
		this.listener = listener;
	}

	public interface VideoEntryListener {

		public void onShootVideo();

		public void onSelectFromLocal();
		
		public void onDismiss();
	}

}
