/*
 * Turns a list of Banner items into rows that each show one image, loaded by Glide from the
 * banner's url. The list and context come from AbsBaseRecycleAdapter and are filled through
 * setData.
 */
package com.baidu.merchant.sv.ui.pay.finish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.goods.Banner;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

public class RecommendListAdapter extends AbsBaseRecycleAdapter<RecommendListAdapter.ItemViewHolder, Banner> {

    public RecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position indexes straight into the current list, so it must lie within getItemCount.
        Banner banner = getData().get(position);
        //加载图片
        Glide.with(context)
                .load(banner.url).into(itemHolder.img);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.pay_finish_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pay_recommend_img)
        ImageView img;

        public ItemViewHolder(View view) {
            super(view);
            // Fills img through the generated ItemViewHolder binder.
            ButterKnife.bind(this, view);
        }
    }
}
