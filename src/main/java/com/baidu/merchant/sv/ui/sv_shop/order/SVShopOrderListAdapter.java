/*
 * Binds a list of OrderItem records to order rows and turns each row's status into its status text
 * and up to two action buttons. onBindViewHolder fills the text, money and image views from the
 * item. bindActions then picks the buttons from the item's own status code and wires their clicks
 * to the OrderActionListener set by the hosting fragment. The data list and context come from
 * AbsBaseRecycleAdapter, and the item count is the size of that list.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

public class SVShopOrderListAdapter extends AbsBaseRecycleAdapter<SVShopOrderListAdapter.ItemViewHolder, OrderItem> {

    private OrderStatus orderStatus;

    /**
     * Set through setOnItemClickListener and read only when a button is clicked, so it must be set
     * before the user can tap a row's buttons.
     */
    OrderActionListener actionListener;

    /**
     * Holds one row's views. The constructor binds all nine annotated fields, so they are ready as
     * soon as the holder exists.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.order_category)
        TextView categoryText;

        @Bind(R.id.status_title)
        TextView statusText;

        @Bind(R.id.order_content_img)
        ImageView img;

        @Bind(R.id.order_content_name)
        TextView nameText;

        @Bind(R.id.order_content_price)
        TextView priceText;

        @Bind(R.id.order_content_count)
        TextView countText;

        @Bind(R.id.order_content_total_price)
        TextView totalPriceText;

        @Bind(R.id.order_op_one)
        TextView actionOne;

        @Bind(R.id.order_op_two)
        TextView actionTwo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the row buttons. Each receives the clicked order's id, and pay also gets the
     * order total and the deal and shop names.
     */
    public interface OrderActionListener {


        void onCancelOrder(long orderId);

        void onPayOrder(long orderId, long price, String dealName, String shopName);

        void onDeleteOrder(long orderId);
    }

    public SVShopOrderListAdapter(Context context, OrderStatus orderStatus) {
        super(context);
        this.orderStatus = orderStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sv_order_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Rows read their item from getData by position, and a null holder or item skips binding
     * entirely. The count text comes from a format resource with the count passed as a string.
     * Both prices pass through MoneyFormatter: unitPrice fills the price field and totalMoney
     * fills the total.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        OrderItem orderItem = getData().get(position);
        if (itemViewHolder != null && orderItem != null) {
            itemViewHolder.categoryText.setText(orderItem.supplierName);
            itemViewHolder.nameText.setText(orderItem.dealName);
            itemViewHolder.countText.setText(context.getResources().getString(R.string.order_status_count, String.valueOf(orderItem.count)));
            itemViewHolder.priceText.setText(MoneyFormatter.format(context, orderItem.unitPrice));
            itemViewHolder.totalPriceText.setText(MoneyFormatter.format(context, orderItem.totalMoney));
            Glide.with(context).load(orderItem.tinyImage).into(itemViewHolder.img);
            bindActions(OrderStatus.fromCode(orderItem.status), itemViewHolder, orderItem);
        }
    }

    /**
     * Values are copied into finals so the click listeners capture this item's id, total, deal
     * name and title, not whatever the holder shows after it is rebound.
     */
    private void bindActions(OrderStatus status, ItemViewHolder holder, OrderItem item) {
        TextView statusText = holder.statusText;
        TextView actionOne = holder.actionOne;
        TextView actionTwo = holder.actionTwo;
        final long orderId = item.orderId;
        final long price = item.totalMoney;
        final String dealName = item.dealName;
        final String relationShopName = item.title;
        // Completed and Cancel rows show one delete button and hide the second. NoPaid rows show
        // cancel and pay and also set the status colour to black. Any other status changes none of
        // these views.
        switch (status) {
            case Completed:
                statusText.setText(R.string.order_status_tip_suc);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.GONE);
                actionOne.setText(R.string.order_status_action_del);
                actionOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onDeleteOrder(orderId);
                    }
                });
                break;
            case Cancel:
                statusText.setText(R.string.order_status_tip_close);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.GONE);
                actionOne.setText(R.string.order_status_action_del);
                actionOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onDeleteOrder(orderId);
                    }
                });
                break;
            case NoPaid:
                statusText.setText(R.string.order_status_tip_paid);
                statusText.setTextColor(context.getResources().getColor(R.color.black));
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.VISIBLE);
                actionOne.setText(R.string.order_tab_title_cancel);
                actionTwo.setText(R.string.order_status_action_paid);
                actionOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onCancelOrder(orderId);
                    }
                });

                actionTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onPayOrder(orderId, price, dealName, relationShopName);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A null listener is ignored, so once a listener is set it can be replaced but not cleared.
     */
    public void setOnItemClickListener(OrderActionListener listener) {
        if (listener != null) {
            this.actionListener = listener;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
