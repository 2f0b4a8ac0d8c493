/*
 * Renders goods search results as rows inflated from sv_goods_list_item, and implements the
 * data-row hooks of a header-and-footer base adapter. Each GoodsItem supplies a thumbnail loaded
 * with Glide and a title. It also supplies a settle price and a struck-through market price, both
 * formatted by MoneyFormatter. A sales-count line comes from buildSalesText.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.widget.recyclerview.adapter.BaseHeaderAndFooterRecycleAdapter;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

public class SearchListAdapter extends BaseHeaderAndFooterRecycleAdapter<SearchListAdapter.ItemViewHolder, GoodsListResult.GoodsItem> {

  public SearchListAdapter(Context context) {
    super(context);
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.goods_img)
    ImageView image;
    @Bind(R.id.order_name)
    TextView nameText;
    @Bind(R.id.goods_price)
    TextView priceText;
    @Bind(R.id.goods_market_price)
    TextView marketPrice;
    @Bind(R.id.goods_count)
    TextView count;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @Override
  public int getDataItemCount() {
    return getData().size();
  }

  @Override
  public int getDataItemViewType(int position) {
    // Every data row uses view type 0, so createDataViewHolder ignores the viewType it receives.
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.sv_goods_list_item, parent, false);
    return new ItemViewHolder(view);
  }

  @Override
  public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    SearchListAdapter.ItemViewHolder holder = (SearchListAdapter.ItemViewHolder) viewHolder;
    // The position is used as an index into getData() as given.
    GoodsListResult.GoodsItem goodsItem = getData().get(position);
    Glide.with(context)
        .load(goodsItem.tinyImage)
        .into(holder.image);
    holder.nameText.setText(goodsItem.minTitle);
    holder.priceText.setText(MoneyFormatter.format(context, goodsItem.settlePrice));

    holder.marketPrice.setText(MoneyFormatter.format(context, goodsItem.marketPrice));
    // Sets the paint's flags to the strike-through flag, so the market price is drawn crossed out
    // beside the settle price.
    holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    StringBuilder sb = buildSalesText(goodsItem);
    holder.count.setText(sb);
  }

  // Counts above 10000 are shown in units of ten thousand
  @NonNull
  private StringBuilder buildSalesText(GoodsListResult.GoodsItem goodsItem) {
    StringBuilder sb = new StringBuilder("已售");
    double cnt = goodsItem.saleCount;
    // The test is strictly greater than 10000. For a whole-number count, 10000 prints as 10000
    // with no suffix and 25000 prints as 2.5 followed by the suffix. 20000 prints as 2.0 with the
    // suffix, because dividing by 10000.0 gives a double and StringBuilder always prints a double
    // with a decimal point.
    if (goodsItem.saleCount > 10000) {
      sb.append(goodsItem.saleCount / 10000.0).append("万");
    }
    else {
      sb.append(goodsItem.saleCount);
    }
    return sb;
  }
}
