/*
 * Screen that lists the merchants that can be linked to a video and marks the one chosen. The list
 * and the selected id come from the launching intent; when no list is supplied,
 * RelatedBizPresenter fetches one and onSuccess refills the bizList that the adapter shares. An
 * offline start or a load error hides the list behind a failure view, whose text says whether the
 * network or the service failed. Row selection is handled by the adapter and its click listener,
 * which report back through RelatedBizRefreshListener.
 */
package com.baidu.tuan.business.video.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.video.publish.model.MerchantListResponse;
import com.baidu.tuan.business.video.publish.model.MerchantResponse;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoRelatedBizFragment extends BUFragment implements RelatedBizPresenter.RelatedBizListener {

	private RecyclerView bizRecyclerView;
	private RelatedBizAdapter bizAdapter;
	/**
	 * The same list instance as the adapter's; it is refreshed by clearing and refilling, never
	 * reassigned, so the adapter keeps seeing it.
	 */
	private List<MerchantResponse.MerchantInfo> bizList;
	private MerchantListResponse relatedBizResult;

	private long selectedBizId;
	private RelatedBizPresenter bizPresenter;
	private RelativeLayout loadFailLayout;
	private TextView failTipView;
	private RelativeLayout loadingLayout;
	private String loadFailText;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.video_related_biz_fragment, null);

		initArgs();
		bindViews(rootView);
		loadBizList();

		return rootView;
	}

	private void initArgs() {
		loadFailText = getString(R.string.service_load_fail);
		bizList = new ArrayList<>();
		bizPresenter = new RelatedBizPresenter(this);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			relatedBizResult
					= (MerchantListResponse) intent.getSerializableExtra("related_biz");
			// -1 when the extra is absent.
			selectedBizId = intent.getLongExtra("selected_biz_id", -1);
		}
	}

	private void bindViews(View rootView) {

		loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.rl_load_fail);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
		bizRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_biz_list);
		// Must follow initArgs, because the adapter is built from the bizList and selectedBizId
		// set there.
		bizRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		bizAdapter = new RelatedBizAdapter(bizList, selectedBizId, new RelatedBizRefreshListener(this));
		bizRecyclerView.setAdapter(bizAdapter);
		View loadingView = PageTipViews.createLoadingViewWithTextRes(getActivity(), R.string.tip_loading);
		loadingLayout.addView(loadingView);
		View failTipView = PageTipViews.createTipView(getActivity(), null, loadFailText, new RelatedBizRetryClickListener(this), null);
		// Keeps the tip's text view so that showLoadFailed can change its message.
		this.failTipView = (TextView) failTipView.findViewById(R.id.page_tip_normal_text);
		loadFailLayout.addView(failTipView);

	}

	final void loadBizList() {
		// When offline, the failure view is shown even if the intent supplied a list.
		if (!NetworkStatus.isConnected()) {
			showLoadFailed(false);
		} else {
			if (relatedBizResult == null) {
				loadFailLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				bizPresenter.loadMerchants(this);
			} else {
				loadFailLayout.setVisibility(View.GONE);
				// A null or empty array leaves bizList unchanged.
				if (relatedBizResult.res != null && relatedBizResult.res.length > 0) {
					bizList.clear();
					bizList.addAll(Arrays.asList(relatedBizResult.res));
					bizAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public TitleBarModel getSource() {
		View customTitleView = getActivity().getLayoutInflater().inflate(
				R.layout.common_detail_titlebar, null);

		customTitleView.findViewById(R.id.right_button).setVisibility(View.GONE);
		customTitleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

		customTitleView.findViewById(R.id.left_button).setOnClickListener(
				new RelatedBizRefreshClickListener(this));

		TextView barText = (TextView) customTitleView.findViewById(R.id.title_name);
		barText.setText(getString(R.string.video_related_biz_page_title));

		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(customTitleView);
		return builder.build();
	}

	public static Intent buildIntent(MerchantListResponse relatedBizResult, long selectedBizId) {
		Uri uri = Uri.parse("bnm://smartWritingVideoRelatedbiz");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Bundle bundle = new Bundle();
		bundle.putSerializable("related_biz", relatedBizResult);
		// Stored as a boxed Long through putSerializable, which getLongExtra in initArgs reads
		// back.
		bundle.putSerializable("selected_biz_id", selectedBizId);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void onSuccess(MerchantListResponse merchantListResponse) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// The loading view is hidden for any response; only a non-empty array replaces the list.
		loadingLayout.setVisibility(View.GONE);
		if (merchantListResponse != null) {
			if (merchantListResponse.res != null && merchantListResponse.res.length > 0) {
				bizList.clear();
				bizList.addAll(Arrays.asList(merchantListResponse.res));
				bizAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(String error) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Connected means the service failed, and disconnected means the network failed;
		// showLoadFailed picks the text from this.
		showLoadFailed(NetworkStatus.isConnected());
	}

	private void showLoadFailed(boolean isNetConnect) {
		loadingLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
		failTipView.setText(isNetConnect ? loadFailText: getString(R.string.network_fail));
	}

	@Override
	protected String getPageName() {
		return getString(R.string.video_related_biz_page_title);
	}

	@Override
	protected String getPageTag() {
		return "page_video_select_branch";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending merchant requests are cancelled when the fragment is destroyed.
		bizPresenter.cancel();
	}
}
