/*
 * Bottom banner that collects push messages of four types (coupon, freepay, eCard, storecard) and
 * shows either the newest message's title and content or a count summary. addTip and the remove
 * methods edit tipList and then call refresh. refresh recounts each type, picks the text and
 * slides the view in. When the list is empty it goes through clearAll to hideAfter, which slides
 * the view out. isShowing records which slide was started last, so repeated show or hide calls do
 * not rerun the animation. The two translation values are not assigned in this class.
 */
package com.baidu.tuan.business.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.push.PushMessage;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 名  称：UpTipView<br>
 * 描  述：<br> 底部推送消息提示
 */
public class UpTipView extends LinearLayout {

	private Context context;
	private TextView totalTextView;
	private TextView titleTextView;
	private TextView contentTextView;
	private ImageView clearButton;
	private List<PushMessage> tipList;

	

	/**
	 * Per-type counts from the last refresh; eCard and storecard messages share storecardCount.
	 */
	int couponCount;
	int freepayCount;
	int storecardCount;
	float shownTranslationY;
	float hiddenTranslationY;
	/**
	 * Set by refresh: true when the summary counts more than one message type.
	 */
	boolean showAllTypes;
	Activity activity;
	
	/**
	 * Starts true although initView makes the view invisible, so the first refresh only makes it
	 * visible instead of sliding it in.
	 */
	private boolean isShowing = true;

	public UpTipView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public UpTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		tipList = new ArrayList<PushMessage>();
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.view_up_tip, this);
		totalTextView = (TextView) view.findViewById(R.id.txt_total);
		titleTextView = (TextView) view.findViewById(R.id.txt_title);
		contentTextView = (TextView) view.findViewById(R.id.txt_content);
		clearButton = (ImageView) view.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(new UpTipCloseClickListener(this));
		isShowing = true;
		// Stays invisible at first; UpTipLayoutRunnable is queued to run later on the UI thread.
		this.setVisibility(View.INVISIBLE);
		post(new UpTipLayoutRunnable(this));
		this.setOnClickListener(new UpTipClickListener(this));
	}

	private void removeType(String type){
		// Matches are collected first and removed afterwards, because removing from tipList inside
		// its own for-each loop would throw ConcurrentModificationException.
		List<PushMessage> removeList = new ArrayList<PushMessage>();
		for (PushMessage pushMessage : tipList) {
				if (pushMessage != null && CommonUtils.equalsText(type, pushMessage.type)) {
					removeList.add(pushMessage);
			}
		}
		for (PushMessage removePush : removeList) {
			tipList.remove(removePush);
		}
	}

	/**
	 * 按消息类型统计数量并刷新提示内容
	 */
	private void refresh() {
		if (tipList.isEmpty()) {
			clearAll();
		} else {
			int couponCountLocal = 0;
			int freepayCountLocal = 0;
			int storecardCountLocal = 0;
			for (PushMessage pushMessage : tipList) {
				if (pushMessage != null) {
					if (TextUtils.equals("freepay", pushMessage.type)) {
						freepayCountLocal++;
					} else if (TextUtils.equals("eCard", pushMessage.type)
							|| TextUtils.equals("storecard", pushMessage.type)) {
						storecardCountLocal++;
					} else if (TextUtils.equals("coupon", pushMessage.type)) {
						couponCountLocal++;
					}
				}
			}
			couponCount = couponCountLocal;
			freepayCount = freepayCountLocal;
			storecardCount = storecardCountLocal;
			StringBuilder totalBuilder = new StringBuilder();
			// Example: two coupons and one freepay make 3 messages across two types, so the
			// all-type string with tipList.size() is used. Three coupons alone use the coupon
			// string with 3. A single message leaves the builder empty, and the newest message is
			// shown instead.
			if (couponCountLocal + freepayCountLocal + storecardCountLocal > 1) {
				if (couponCountLocal > 0) {
					if (freepayCountLocal > 0 || storecardCountLocal > 0) {
						showAllTypes = true;
						totalBuilder.append(getResources().getString(R.string.home_notify_all_type, tipList.size()));
					} else {
						showAllTypes = false;
						totalBuilder.append(getResources().getString(R.string.home_notify_coupon, couponCountLocal));
					}
				} else if (freepayCountLocal > 0) {
					if (storecardCountLocal > 0) {
						showAllTypes = true;
						totalBuilder.append(getResources().getString(R.string.home_notify_all_type, tipList.size()));
					} else {
						showAllTypes = false;
						totalBuilder.append(getResources().getString(R.string.home_notify_freepay, freepayCountLocal));
					}
				} else if (storecardCountLocal > 0) {
					showAllTypes = false;
					totalBuilder.append(getResources()
							.getString(R.string.home_notify_storecard, storecardCountLocal));
				}
			} else {
				showAllTypes = false;
			}
			if (totalBuilder.length() > 0) {
				totalTextView.setVisibility(View.VISIBLE);
				totalTextView.setText(totalBuilder.toString());
				titleTextView.setVisibility(View.GONE);
				contentTextView.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				contentTextView.setVisibility(View.VISIBLE);
				totalTextView.setVisibility(View.GONE);
				// The last entry is the most recently added message.
				PushMessage pushMessage = tipList.get(tipList.size() - 1);
				if (pushMessage != null) {
					titleTextView.setText(pushMessage.subTitle);
					contentTextView.setText(pushMessage.subContent);
				}
			}
			// Slides back in after a hide; otherwise only visibility is restored, which covers the
			// first show.
			if (!isShowing) {
				ViewPropertyAnimator.animate(this).setDuration(700).translationY(shownTranslationY)
						.setListener(new UpTipShowAnimatorListener(this));
			} else {
				this.setVisibility(View.VISIBLE);
			}
			isShowing = true;
		}
	}

	public void clearAll() {
		tipList.clear();
		titleTextView.setText("");
		contentTextView.setText("");
		totalTextView.setText("");
		couponCount = 0;
		freepayCount = 0;
		storecardCount = 0;
		hide();
	}

	public void addTip(PushMessage pushMessage) {
		// A null message hides the banner and empties the list through hideAfter.
		if (pushMessage == null) {
			hide();
		}else if (TextUtils.equals("coupon", pushMessage.type)
				|| TextUtils.equals("freepay", pushMessage.type)
				|| TextUtils.equals("eCard", pushMessage.type)
				|| TextUtils.equals("storecard", pushMessage.type)) {
			// Messages missing a subtitle or content are dropped without a refresh, and other
			// types never reach the list.
			if (!TextUtils.isEmpty(pushMessage.subTitle) && !TextUtils.isEmpty(pushMessage.subContent)) {
				tipList.add(pushMessage);
				refresh();
			}
		}
		
	}

	
	/**
	 * 功能：删除优惠券
	 */
	public void removeCoupons() {
		removeType("coupon");
		refresh();
	}

	
	public void removeFreepay(){
		removeType("freepay");
		refresh();
	}
	public void removeCards() {
		removeType("eCard");
		removeType("storecard");
		refresh();
	}


	public void hide() {
		hideAfter(700);
	}

	void hideAfter(long duration) {
		// Empties the list even when the banner is already hidden. If a hide has already started,
		// the view is just set GONE; otherwise the slide runs for the given number of
		// milliseconds.
		tipList.clear();
		if (!isShowing) {
			this.setVisibility(View.GONE);
		} else {
			isShowing = false;
			ViewPropertyAnimator.animate(this).setDuration(duration).translationY(hiddenTranslationY)
					.setListener(new UpTipHideAnimatorListener(this));
		}
	}

	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
}
