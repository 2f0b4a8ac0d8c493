/*
 * Renders orders as list rows. onCreateViewHolder inflates the row layout into an ItemViewHolder.
 * onBindViewHolder fills the supplier, name, count and formatted prices from the OrderItem at that
 * position, loads its small image with Glide, and maps the item's own status code to an
 * OrderStatus. bindStatusActions uses that status to set the status text and to choose which of
 * the two action buttons show, with what label and click listener. itemListener holds the
 * OrderItemActionListener supplied from outside.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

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

public class OrderListAdapter extends AbsBaseRecycleAdapter<OrderListAdapter.ItemViewHolder, OrderItem> {

    /**
     * Status of the tab this adapter was created for. Rows take their status from each item
     * instead.
     */
    private OrderStatus orderStatus;
    /**
     * Stays null until setOnItemClickListener is given a non-null listener.
     */
    OrderItemActionListener itemListener;

    public OrderListAdapter(Context context,OrderStatus orderStatus) {
        super(context);
        this.orderStatus = orderStatus;
    }

    /**
     * Every case sets the status text and the visibility of both buttons, because recycled holders
     * keep whatever an earlier row set. Only visible buttons get new text and listeners. For
     * example, a Delivering item shows contact-server and logistics, with the logistics listener
     * holding the order id. A Refunding item hides the second button and shows money tracking.
     */
    private void bindStatusActions(OrderStatus status, ItemViewHolder holder, final OrderItem item) {
        TextView statusText = holder.statusText;
        TextView actionOne = holder.actionOne;
        TextView actionTwo = holder.actionTwo;

        // Read once up front. Only the NoPaid pay listener uses the amount, deal name and title.
        final long orderId = item.orderId;
        final long totalMoney = item.totalMoney;
        final String dealName = item.dealName;
        final String title = item.title;

        switch (status) {
            case NoPaid:
                statusText.setText(R.string.order_status_tip_paid);
                statusText.setTextColor(context.getResources().getColor(R.color.black));
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.VISIBLE);

                actionOne.setText(R.string.order_tab_title_cancel);
                actionTwo.setText(R.string.order_status_action_paid);

                // An unpaid order offers cancel and pay. The pay listener carries the order id,
                // total and both names.
                actionOne.setOnClickListener(new CancelOrderClickListener(this, orderId));
                actionTwo.setOnClickListener(new PayClickListener(this, orderId, totalMoney, dealName, title));
                break;
            case NoDelivery:
                statusText.setText(R.string.order_status_tip_no_delivery);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.GONE);
                actionOne.setText(R.string.order_status_action_server);

                actionOne.setOnClickListener(new ContactServerClickListener(this));
                break;
            case Delivering:
                statusText.setText(R.string.order_deliverying_tip);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.VISIBLE);
                actionOne.setText(R.string.order_status_action_server);
                actionTwo.setText(R.string.order_status_action_logistics);

                actionOne.setOnClickListener(new ContactServerClickListener(this));
                actionTwo.setOnClickListener(new LogisticsClickListener(this, orderId));
                break;
            case Completed:
                statusText.setText(R.string.order_status_tip_suc);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.VISIBLE);
                actionOne.setText(R.string.order_status_action_del);
                actionTwo.setText(R.string.order_status_action_logistics);

                // Completed and Cancel rows both offer delete through the same listener type,
                // built with the order id.
                actionOne.setOnClickListener(new DeleteCancelledOrderClickListener(this, orderId));
                actionTwo.setOnClickListener(new LogisticsClickListener(this, orderId));
                break;
            case Refunding:
                statusText.setText(R.string.order_status_tip_refunding);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.GONE);
                actionOne.setText(R.string.order_status_action_money_track);

                actionOne.setOnClickListener(new RefundTrackClickListener(this, orderId));
                break;
            case CompleteRefund:
                statusText.setText(R.string.order_status_tip_refund_suc);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.GONE);
                actionOne.setText(R.string.order_status_action_money_track);

                actionOne.setOnClickListener(new RefundTrackClickListener(this, orderId));
                actionTwo.setOnClickListener(null);
                break;
            case Cancel:
                statusText.setText(R.string.order_status_tip_close);
                actionOne.setVisibility(View.VISIBLE);
                actionTwo.setVisibility(View.GONE);
                actionOne.setText(R.string.order_status_action_del);

                actionOne.setOnClickListener(new DeleteCancelledOrderClickListener(this, orderId));
                break;
        }
    }

    /**
     * Ignores null, so a listener once set can't be cleared through this method.
     */
    public void setOnItemClickListener(OrderItemActionListener listener) {
        if (listener != null) {
            this.itemListener = listener;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in the inherited data list.
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;

        OrderItem item = getData().get(position);
        // A null item returns early, so that row's views are not updated.
        if (viewHolder == null || item == null) {
            return;
        }

        viewHolder.categoryText.setText(item.supplierName);
        viewHolder.nameText.setText(item.dealName);
        // The count resource is a format string that takes the count as text; a count of 3 is
        // substituted as "3".
        viewHolder.countText.setText(context.getResources().getString(R.string.order_status_count, String.valueOf(item.count)));
        // Unit and total prices both go through MoneyFormatter with the context, so their display
        // format is defined there.
        viewHolder.priceText.setText(MoneyFormatter.format(context, item.unitPrice));
        viewHolder.totalPriceText.setText(MoneyFormatter.format(context, item.totalMoney));

        // Loads tinyImage into the row's ImageView through Glide. Glide replaces any request the
        // recycled view had pending.
        Glide.with(context).load(item.tinyImage).into(viewHolder.img);

        // The item's own status code chooses the buttons; the tab's orderStatus plays no part
        // here.
        OrderStatus _status = OrderStatus.fromCode(item.status);
        bindStatusActions(_status, viewHolder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sv_order_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * ButterKnife binds all fields in the constructor, so each field is set once the holder
     * exists.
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
     * Actions a row can trigger, mostly keyed by order id. onPay also gets the total amount and
     * two display names. onContactServer takes no order.
     */
    public interface OrderItemActionListener {
        void onCancelOrder(long id);
        void onPay(long orderId, long totalMoney, String name, String title);
        void onDeleteOrder(long id);
        void onViewLogistics(long id);
        void onViewRefundProgress(long id);
        void onContactServer();
    }
}
