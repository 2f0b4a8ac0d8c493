/*
 * Lists addresses for picking one, showing the check image only on the row whose addressId equals
 * selectedAddressId. For the default address, the full address is prefixed by a label drawn in the
 * main color. Rows get no click listeners here, and a change to selectedAddressId shows only when
 * rows are rebound.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.nuomi.merchant.R;

public class AddressSelectAdapter extends AbsBaseRecycleAdapter<AddressSelectAdapter.ItemViewHolder, Address> {

    /**
     * -1 means nothing is selected, so no row shows the image unless an address has id -1.
     */
    public long selectedAddressId = -1;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_address_username)
        TextView itemAddressName;
        @BindView(R.id.item_address_location)
        TextView itemAddress;
        @BindView(R.id.item_address_phone)
        TextView itemAddressPhone;
        @BindView(R.id.item_address_selected)
        ImageView itemImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;

    public AddressSelectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The cast holds because onCreateViewHolder makes only ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Address address = this.getData().get(pos);

        // For a null Address nothing is rebound, so the recycled row keeps its previous content.
        if (viewHolder != null && address != null) {
            viewHolder.itemAddressName.setText(address.contactsName);
            viewHolder.itemAddressPhone.setText(address.telephone);
            if (TextUtils.equals(address.defaultAddr, "1")) {
                String defaultTag = context.getString(R.string.address_select_default);
                // len is measured before concatenation so the span covers only the label; with a
                // 4-character label, characters 0 to 3 are colored and the space and address are
                // not.
                int len = defaultTag.length();
                defaultTag = defaultTag + " " + address.getFullAddress();
                SpannableStringBuilder ssb = new SpannableStringBuilder(defaultTag);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge of the label.
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.itemAddress.setText(ssb);
            } else {
                viewHolder.itemAddress.setText(address.getFullAddress());
            }

            if (address.addressId == selectedAddressId) {
                viewHolder.itemImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the row layout does not
                // shift when the selection changes.
                viewHolder.itemImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sv_address_select_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }
}
