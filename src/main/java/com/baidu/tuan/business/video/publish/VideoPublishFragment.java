/*
 * Screen for publishing a chosen video with a title and a linked merchant. Creating the view
 * registers on EventBus, reads the VideoItem from the activity intent and binds the views. It then
 * asks VideoPublishPresenter for the default merchant's details and for the related-merchant list;
 * merchants chosen elsewhere arrive as MerchantInfoHolder events. Publishing runs in steps:
 * checkAndPublish (title and merchant checks), then a price query whose result opens either the
 * confirm dialog or the average-price dialog, then publishWithNetworkCheck, then startUpload,
 * which shows progress and sends the request. averagePrice and priceStatus from the price query
 * are carried into the publish request.
 */
package com.baidu.tuan.business.video.publish;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.VideoProcessor;
import com.baidu.tuan.business.video.publish.holder.MerchantInfoHolder;
import com.baidu.tuan.business.video.publish.model.MerchantListResponse;
import com.baidu.tuan.business.video.publish.model.MerchantResponse;
import com.baidu.tuan.business.video.publish.model.PriceStatusResponse;
import com.baidu.tuan.business.video.publish.model.VideoPublishRequest;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidu.tuan.business.view.ArcProgressLoadingView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频发布
 */
public class VideoPublishFragment extends BUFragment implements RelatedBizPresenter.RelatedBizListener,
		VideoPublishPresenter.PoiPriceListener, VideoPublishPresenter.PoiImgListener,
		VideoPublishPresenter.PublishView {

	/**
	 * Built once by getSource and returned again on later calls.
	 */
	private TitleBarModel titleBar;

	/**
	 * Video to publish, from the "video_info" intent extra; when it is null, sendPublishRequest
	 * sends nothing.
	 */
	VideoItem videoInfo;

	EditText titleEditor;
	TextView titleEditorTip;
	RelativeLayout videoEditorLayout;
	TextView titleEditorChecker;
	ImageView videoPicView;

	/**
	 * Branch merchant id from application preferences. It is used for the image lookup and as the
	 * request's merchantId, even when another merchant is selected.
	 */
	private long merchantId;
	private RelativeLayout bizInfoLayout;
	private ImageView bizThumbView;
	private TextView bizNameView;
	private TextView bizLocationView;

	private VideoPublishPresenter publishPresenter;

	private VideoProcessor videoTracker;

	// 实体视频上传为true
	boolean isLocalUpload = true;
	private RelativeLayout titleTipLayout;

	/**
	 * Created in bindViews and reused as the loading dialog's content. It is reset to 0 before a
	 * price check and set to 5 when the upload starts.
	 */
	private ArcProgressLoadingView progressView;
	private NuomiAlertDialog confirmPublishDialog;
	private NuomiAlertDialog continueUploadDialog;
	private NuomiAlertDialog modifyTimeDialog;

	TextView rightButton;
	/**
	 * Resolved once when the class is initialized and shared by every instance.
	 */
	static final int btnDisableColor = DensityUtil2.getColor(R.color
			.video_publish_btn_disable_color);
	static final int btnEnableColor = DensityUtil2.getColor(R.color
			.video_publish_btn_enable_color);
	static final int titleCheckerShortColor = DensityUtil2.getColor(R.color.video_publish_title_checker_short_color);
	/**
	 * Filled from the price query. It is sent with the publish request and shown in the
	 * average-price dialog, where values of 0 or less display as 1.
	 */
	int averagePrice;
	/**
	 * A status of 1 opens the confirm dialog and makes the request send isSavePrice 1; any other
	 * status sends 0.
	 */
	private int priceStatus;
	/**
	 * Latest related-merchant list from the presenter; a null response keeps the previous value.
	 */
	MerchantListResponse relatedBizResult;
	/**
	 * Merchant shown in the header and sent as poiInfo. onImgLoaded sets it first, and each
	 * MerchantInfoHolder event replaces it.
	 */
	MerchantResponse.MerchantInfo selectedBiz;
	NuomiBaseDialog loadingDialog;
	VideoPublishBizAvgPriceDialog avgPriceDialog;

	/**
	 * Returns null for a null item; otherwise it stores the item as the "video_info" extra that
	 * initData reads back.
	 */
	public static Intent buildIntent(VideoItem videoItem) {
		if (videoItem == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://smartWritingVideoPublish"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("video_info", videoItem);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.video_publish_fragment, null);

		// Registered before loading so that selection events are received; onDestroy unregisters
		// it.
		EventBus.getDefault().register(this);

		// initData must run before loadBizData, which uses the presenter and merchantId it sets.
		// bindViews also runs first, so the merchant views exist when bindBizInfo fills them.
		initData();
		bindViews(rootView);
		loadBizData();

		return rootView;
	}

	private void loadBizData() {
		publishPresenter.loadPoiImage(merchantId, this);
		publishPresenter.loadRelatedBiz(this);
	}

	@Override
	public TitleBarModel getSource() {
		// Built lazily and only once. rightButton is assigned here, so it stays null until the
		// title bar is first requested. The publish button starts disabled and grey.
		if (titleBar == null) {
			View customTitleView = getActivity().getLayoutInflater().inflate(
					R.layout.common_detail_titlebar, null);

			customTitleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
			rightButton = (TextView) customTitleView.findViewById(R.id.right_button);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(getString(R.string.video_publish_btn_text));
			rightButton.setEnabled(false);
			rightButton.setTextColor(btnDisableColor);
			// 发布点击
			rightButton.setOnClickListener(new ActionClickListener(this));

			TextView barText = (TextView) customTitleView.findViewById(R.id.title_name);
			barText.setVisibility(View.VISIBLE);
			barText.setText(getString(R.string.video_publish_page_title));

			customTitleView.findViewById(R.id.left_button).setVisibility(View.VISIBLE);
			customTitleView.findViewById(R.id.left_button).setOnClickListener(
					new FragmentBackListener(this));

			TitleBarModel.Builder builder = new TitleBarModel.Builder();
			builder.setCustomView(customTitleView);
			titleBar = builder.build();
		}

		return titleBar;
	}


	@Override
	public void onProgress(int percent) {
		// Progress callbacks that arrive after the activity is gone or finishing are ignored.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		LogUtil2.log("VideoPublish", "progress: " + percent);
		progressView.setProgress(percent);
	}

	// 门店均价查询结果
	@Override
	public void onSelected(PriceStatusResponse selected) {
		// Status 1 goes straight to the confirm dialog; any other value, for example 0, opens the
		// average-price dialog. A null response or null res does nothing.
		if (selected != null && selected.res != null) {
			averagePrice = selected.res.averagePrice;
			priceStatus = selected.res.status;
			if (priceStatus == 1) {
				showConfirmPublishDialog();
			} else {
				showAvgPriceDialog();
			}
		}
	}

	final void checkAndPublish() {
		// Length is counted after trimming and unescaping newlines. For example, a 7-character
		// title shows the too-short toast, while 8 or more goes on to the merchant check.
		int titleLength = CommonUtils.unescapeNewlines(titleEditor.getText().toString().trim()).length();
		if (titleLength == 0) {
			ToastUtils.showCenterToastRes(R.string.video_publish_title_editor_empty_toast);
		} else if (titleLength > 0 && titleLength < 8) {
			ToastUtils.showCenterToastRes(R.string.video_publish_title_editor_checker_short);
		} else if (selectedBiz != null && !TextUtils.isEmpty(selectedBiz.merchantName)) {
			ActionLogManager.getInstance().logActionValue("page_video_upload/publish_click", 1, 0.0);
			if (progressView != null) {
				progressView.setProgress(0);
			}
			// Publishing continues only in onSelected, once the presenter returns the merchant's
			// price status.
			publishPresenter.checkPoiPrice(selectedBiz.merchantId, this);

		} else {
			ToastUtils.showCenterToastText(getString(R.string.video_publish_no_biz));
		}

	}

	@Override
	public void onError(String msg) {

	}

	final void publishWithNetworkCheck() {
		// Non-local videos (source 3) upload on any network; local uploads away from Wi-Fi first
		// show the continue-upload dialog.
		if (!isLocalUpload) {
			startUpload();
		} else {

			if (NetworkStatus.isWifi()) {
				startUpload();
			} else {
				showNotWifiDialog();
			}
		}
	}

	private void showConfirmPublishDialog() {
		// Built once and reused; the isShowing check keeps show from being called on a dialog that
		// is already visible.
		if (confirmPublishDialog == null) {
			confirmPublishDialog = DialogFactory.createAlertDialog(getActivity());
			confirmPublishDialog.setTitle(getString(R.string.video_publish_confirm_publish_dialog_title));
			confirmPublishDialog.setMessageWithGravity(
					getString(R.string.video_publish_confirm_publish_dialog_content), Gravity.CENTER);

			confirmPublishDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string
					.video_publish_btn_text), new PublishConfirmListener(this));

			confirmPublishDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.dialog_cancel), new DialogDismissListener(this));
		}
		if (!confirmPublishDialog.isShowing()) {
			confirmPublishDialog.show();
		}
	}

	// 不是在wifi网络
	private void showNotWifiDialog() {
		if (continueUploadDialog == null) {

			continueUploadDialog = DialogFactory.createAlertDialog(getActivity());
			continueUploadDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string
					.video_publish_continue_upload), new DialogConfirmListener(this));
			continueUploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string
					.dialog_cancel), new ContinueUploadDismissListener(this));
		}
		// The message is rebuilt on every call, using 0.0 as the size when videoInfo is null.
		continueUploadDialog.setMessageWithGravity(getString(R.string.video_publish_upload_not_wifi,
				videoInfo == null ? 0.0F : videoInfo.videoSize), Gravity.CENTER);
		if (!continueUploadDialog.isShowing()) {
			continueUploadDialog.show();
		}

	}

	private void showAvgPriceDialog() {
		if (avgPriceDialog == null) {
			avgPriceDialog = new VideoPublishBizAvgPriceDialog(getActivity());
			avgPriceDialog.setConfirmListener(new DialogChoiceListener(this));
		}
		// A price of 0 or less displays as 1; for example 0 becomes "1", while 35 stays "35".
		avgPriceDialog.setPrice(String.valueOf(averagePrice > 0 ? averagePrice : 1));

		if (!avgPriceDialog.isShowing()) {
			avgPriceDialog.show();
		}
	}

	/**
	 * 开始上传视频
	 */
	final void startUpload() {

		showUploadDialog();

		// The progress starts at 5 percent; later onProgress calls move it from there.
		progressView.setProgress(5);
		sendPublishRequest();
	}

	private void sendPublishRequest() {
		if (videoInfo != null) {
			LogUtil2.log("VideoPublish", "start publish");
			VideoPublishRequest vqr = new VideoPublishRequest();
			vqr.merchantId = merchantId;
			vqr.title = CommonUtils.unescapeNewlines(titleEditor.getText().toString().trim());
			vqr.uploadVideoPath = videoInfo.videoPath;
			// Source 2 marks an already-hosted video sent by media id, URL and cover picture;
			// source 1 marks a local file sent by its path.
			if (!isLocalUpload) {
				vqr.mediaId = String.valueOf(videoInfo.mediaId);
				vqr.mediaUrl = videoInfo.videoPath;
				vqr.picUrl = videoInfo.picUrl;
				vqr.source = 2;
			} else {
				vqr.source = 1;
			}

			if (selectedBiz != null) {
				vqr.poiInfo = selectedBiz;
			}

			// isSavePrice is 1 only when the price query returned status 1.
			vqr.isSavePrice = (priceStatus == 1) ? 1 : 0;
			vqr.averagePrice = averagePrice;
			publishPresenter.publish(vqr, this);
		}
	}

	private void showUploadDialog() {

		if (!NetworkStatus.isConnected()) {
			ToastUtils.showBottomToastText(getString(R.string.network_fail));
		} else {
			// Created once and reused; its content is the shared progressView.
			if (loadingDialog == null) {
				loadingDialog = DialogFactory.createBaseDialog(getActivity(),
						R.style.NuomiAlertDialog);
				loadingDialog.setContentView(progressView);

			}
			loadingDialog.show();
		}


	}

	private void bindBizInfo() {
		if (selectedBiz != null) {
			ImageLoaderHelper.getInstance().display(
					selectedBiz.merchantPicUrl, bizThumbView);
			bizNameView.setText(selectedBiz.merchantName);
			bizLocationView.setText(selectedBiz.merchantAddress);
		}
	}

	@Override
	public void onImgLoaded(MerchantResponse imgResult) {
		if (getActivity() == null || getActivity().isFinishing() || imgResult == null) {
			return;
		}
		if (imgResult.res != null) {
			selectedBiz = imgResult.res;
			// The returned merchant takes the preference merchantId, so later price checks and the
			// selection use that id.
			selectedBiz.merchantId = merchantId;
			bindBizInfo();
		}
	}

	@Override
	public void onImgError() {

	}

	private void initData() {

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			videoInfo = (VideoItem) intent.getSerializableExtra("video_info");

			if (videoInfo != null) {
				// Source 3 marks a non-local video; a missing intent or video leaves isLocalUpload
				// true.
				isLocalUpload = videoInfo.source != 3;
			}
		}

		merchantId = BUApplication.getPreference().getBranchBizId();
		publishPresenter = new VideoPublishPresenter(this);
		videoTracker = new VideoProcessor();
	}

	private void bindViews(View rootView) {

		titleTipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_tip);
		titleEditor = (EditText) rootView.findViewById(R.id.et_title_editor);
		titleEditorTip = (TextView) rootView.findViewById(R.id.tv_title_editor_tip);
		titleEditorChecker = (TextView) rootView.findViewById(R.id.tv_title_editor_checker);
		videoPicView = (ImageView) rootView.findViewById(R.id.iv_video_pic);

		videoEditorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_video_editor);
		bizInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_biz_info);
		bizThumbView = (ImageView) rootView.findViewById(R.id.iv_biz_thumb);
		bizNameView = (TextView) rootView.findViewById(R.id.tv_biz_name);
		bizLocationView = (TextView) rootView.findViewById(R.id.tv_biz_location);

		// Not part of the inflated layout; showUploadDialog makes it the loading dialog's content.
		progressView = new ArcProgressLoadingView(getActivity());
		progressView.setText(getString(R.string.video_publishing));

		bindListeners();
		postInitLayout();
		bindBizClick();
	}

	/**
	 * 显示修改时间的对话框
	 */
	@Override
	public void onSuccess(String timeStr) {
		showModifyTimeDialog(timeStr);
	}

	private void showModifyTimeDialog(String timeStr) {

		if (modifyTimeDialog == null) {
			modifyTimeDialog = DialogFactory.createAlertDialog(getActivity());
			modifyTimeDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string
					.video_publish_modify_time), new DateSettingsListener(this));
			modifyTimeDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.dialog_cancel), new DialogCancelListener(this));
		}
		// The message is set on every call, so the reused dialog shows the latest time text.
		modifyTimeDialog.setMessageWithGravity(timeStr, Gravity.CENTER);

		if (!modifyTimeDialog.isShowing()) {
			modifyTimeDialog.show();
		}
	}

	private void bindListeners() {
		titleTipLayout.setOnClickListener(new OpenTipLinkListener(this));
		titleEditor.setOnTouchListener(new TouchDismissListener(this));
		titleEditor.addTextChangedListener(new TitleTextWatcher(this));
	}

	private void postInitLayout() {
		// Posted to the view's message queue, so the runnable runs after this creation pass and
		// not during it.
		videoEditorLayout.post(new CoverLayoutRunnable(this));
	}

	private void bindBizClick() {
		bizInfoLayout.setOnClickListener(new RelatedBizClickListener(this));
	}

	final void animateTitleHint() {
		// The hint shrinks to zero toward a pivot 30dp from its left at the top edge, and fades to
		// half alpha over 300 ms.
		titleEditorTip.setPivotX(DensityUtil2.dpToPx(getActivity(), 30.0F));
		titleEditorTip.setPivotY(0);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleEditorTip, "alpha", 1f, 0.5f);
		ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(titleEditorTip, "scaleX", 1f, 0);
		ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(titleEditorTip, "scaleY", 1f, 0);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(alphaAnim).with(scaleAnimX).with(scaleAnimY);
		animatorSet.setDuration(300);
		animatorSet.start();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.video_publish_page_title);
	}

	@Override
	protected String getPageTag() {
		return "page_video_upload";
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here, so the page always closes through closePage and its cleanup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		}
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The keyboard starts hidden, and the window is not resized when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	@Override
	public void closePage() {

		// Temporary video files are cleared before the page closes.
		if (videoTracker != null) {
			videoTracker.clearTempFiles();
		}

		super.closePage();
	}


	@Override
	public void onDestroy() {
		// Pairs with the registration in createContentView.
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	@Subscribe
	public void onEvent(MerchantInfoHolder holder) {
		// Ignores empty events; otherwise the picked merchant replaces selectedBiz and the header
		// is redrawn.
		if (holder == null || holder.getMerchantInfo() == null) {
			return;
		}
		selectedBiz = holder.getMerchantInfo();
		bindBizInfo();
	}

	@Override
	public void onPriceError() {
		if (!NetworkStatus.isConnected()) {
			ToastUtils.showCenterToastText(getString(R.string.network_fail));
		} else {
			ToastUtils.showCenterToastText(getString(R.string.video_publish_fail));
		}
	}

	@Override
	public void onStop() {
		// Leaving the screen cancels the presenter's pending requests.
		if (publishPresenter != null) {
			publishPresenter.cancelAll();
		}
		super.onStop();
	}

	@Override
	public void onFailure(String message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// The loading dialog is closed first. The generic failure toast is then followed by a
		// network toast, or by the server message when there is one.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		ToastUtils.showCenterToastText(getString(R.string.video_publish_fail));
		if (!NetworkStatus.isConnected()) {
			ToastUtils.showCenterToastText(getString(R.string.network_fail));
		} else if (!TextUtils.isEmpty(message)) {
			ToastUtils.showCenterToastText(message);
		}
	}

	@Override
	public void onSuccess(MerchantListResponse listResponse) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (listResponse != null) {
			relatedBizResult = listResponse;
		}
	}

	@Override
	public void onSuccess() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		LogUtil2.log("VideoPublish", "onPublishSuccess");
		ActionLogManager.getInstance().logActionValue("page_video_upload/video_number", 1, 0.0);

		// PublishSuccessRunnable runs 300 ms later through the progress view.
		progressView.postDelayed(new PublishSuccessRunnable(this), 300);

	}


}
