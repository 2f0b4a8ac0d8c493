/*
 * RecyclerView adapter that lists merchants that can be linked to a video, and marks one of them
 * as selected. It holds the caller's list by reference, so callers refresh it by changing that
 * list and calling notifyDataSetChanged. Selection lives in selectedMerchantId, which each row is
 * compared against when it is bound. Row clicks go to BizItemClickListener, which writes that
 * field directly, redraws the list and then calls selectionListener.
 */
package com.baidu.tuan.business.video.publish;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.video.publish.model.MerchantResponse;
import com.nuomi.merchant.R;

import java.util.List;

/**
 * 视频发布页关联商户adapter.
 */
public class RelatedBizAdapter extends RecyclerView.Adapter{

	private List<MerchantResponse.MerchantInfo> bizList;
	/**
	 * Package-private so that BizItemClickListener can update it; the row whose merchantId equals
	 * it shows the check icon.
	 */
	long selectedMerchantId;
	BizSelectionListener selectionListener;

	public RelatedBizAdapter(List<MerchantResponse.MerchantInfo> bizList,
			long selectedMerchantId, BizSelectionListener selectionListener) {
		super();
		this.bizList = bizList;
		this.selectedMerchantId = selectedMerchantId;
		this.selectionListener = selectionListener;
	}

	public BizViewHolder createHolder(ViewGroup parent, int viewType){
		// Inflated with a null parent, so the inflater does not apply the root layout parameters
		// from the item XML.
		View convertView= LayoutInflater.from(parent.getContext()).
				inflate(R.layout.item_video_related_biz, null);
		return new BizViewHolder(convertView);
	}

	public void bindHolder(BizViewHolder holder, int position){
		MerchantResponse.MerchantInfo biz = bizList.get(position);
		holder.bizNameView.setText(biz.merchantName);
		holder.bizLocationView.setText(biz.merchantAddress);

		holder.selectedIcon.setVisibility(biz.merchantId == selectedMerchantId
				? View.VISIBLE : View.GONE);
		// A new listener on each bind ties the recycled row view to the merchant now at this
		// position.
		holder.itemView.setOnClickListener
				(new BizItemClickListener(this, biz));
	}
	@Override
	public int getItemCount(){
		return bizList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only returns BizViewHolder instances from
		// createHolder.
		bindHolder((BizViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public class BizViewHolder extends RecyclerView.ViewHolder{
		private ImageView selectedIcon;
		private TextView bizNameView;
		private TextView bizLocationView;

        public BizViewHolder(View itemView){
            super(itemView);
			selectedIcon
					= (ImageView) itemView.findViewById(R.id.iv_selected);
			bizNameView = (TextView) itemView
					.findViewById(R.id.tv_biz_name);
			bizLocationView = (TextView) itemView
					.findViewById(R.id.tv_biz_location);
        }
	}

	public interface BizSelectionListener{
		/**
		 * 设置关联商户
		 */
		void onBizSelected();
	}
}
