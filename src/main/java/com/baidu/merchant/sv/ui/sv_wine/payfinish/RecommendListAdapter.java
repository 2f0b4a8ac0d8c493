/*
 * Shows recommendation banners as a list of images. Each BannerItem in the adapter's data becomes
 * one row inflated from pay_finish_list_item, and its image is loaded from the item's url with
 * Glide. The rows are ItemViewHolders whose image field ButterKnife fills when the holder is
 * created.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

public class RecommendListAdapter extends AbsBaseRecycleAdapter<RecommendListAdapter.ItemViewHolder, BannerModel.BannerItem> {

  public RecommendListAdapter(Context context) {
    super(context);
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.pay_recommend_img)
    ImageView img;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @Override
  public int getItemCount() {
    // The count is read from the base class's data field, while binding reads getData(). Positions
    // only line up when both give the same list.
    return data.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    RecommendListAdapter.ItemViewHolder holder = (RecommendListAdapter.ItemViewHolder) viewHolder;
    // The position indexes the data list directly, with no header offset. For example, the third
    // row shows getData().get(2).
    BannerModel.BannerItem bannerItem = getData().get(i);
    Glide.with(context)
        .load(bannerItem.url)
        .into(holder.img);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
    // supplies the layout params.
    View view = LayoutInflater.from(context).inflate(R.layout.pay_finish_list_item, viewGroup, false);
    return new ItemViewHolder(view);
  }

}
