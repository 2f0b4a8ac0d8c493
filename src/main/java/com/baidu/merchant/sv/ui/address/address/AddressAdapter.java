/*
 * Shows the merchant's addresses in a RecyclerView, one inflated row per Address, filling name,
 * phone and full address and styling the default-address toggle. Each row's set-default, edit and
 * delete controls get listeners that keep this adapter and the bound position, and those listeners
 * read the Address back from getData() when clicked. Deleting goes through showDeleteDialog, which
 * keeps one confirmation dialog in deleteDialog and replaces any that is open.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.nuomi.merchant.R;

public class AddressAdapter extends AbsBaseRecycleAdapter<AddressAdapter.ItemViewHolder, Address> {

    /**
     * Row holder whose six TextViews are filled by ButterKnife.bind in the constructor, so they
     * are set once the holder exists.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_address_username)
        TextView itemAddressName;
        @BindView(R.id.item_address_location)
        TextView itemAddress;
        @BindView(R.id.item_address_phone)
        TextView itemAddressPhone;
        @BindView(R.id.item_address_set_defalut)
        TextView itemAddressDefault;
        @BindView(R.id.item_address_edit)
        TextView itemAddressEdit;
        @BindView(R.id.item_address_delete)
        TextView itemAddressDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Package-private so the row listeners in this package can use it for toasts and for starting
     * the edit screen; rows are also inflated with it.
     */
    Context context;
    private NuomiAlertDialog deleteDialog;

    public AddressAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Counts the inherited data list directly, so the row count follows whatever list the base
        // class holds.
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The cast holds because onCreateViewHolder makes only ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Address address = this.getData().get(pos);

        // For a null Address nothing is rebound, so the recycled row keeps its previous text and
        // listeners.
        if (viewHolder != null && address != null) {
            viewHolder.itemAddressName.setText(address.contactsName);
            viewHolder.itemAddressPhone.setText(address.telephone);
            viewHolder.itemAddress.setText(address.getFullAddress());

            // The toggle, edit and delete listeners are all set again on every bind because
            // holders are recycled across positions.
            bindDefaultState(pos, viewHolder);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.sv_address_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    /**
     * Styles the toggle for the address at pos: defaultAddr equal to "1" gives the checked icon,
     * default label, main color and a listener that only toasts; any other value, null included,
     * gives the unchecked icon, set-default label, black_g2 color and a listener that reports the
     * position. Both branches use the same text size in pixels.
     */
    private void bindDefaultState(int pos, ItemViewHolder holder) {

        //defaultAddr为1 则该地址为默认地址
        if(TextUtils.equals(getData().get(pos).defaultAddr,"1")) {
            Drawable dra = context.getResources().getDrawable(R.drawable.common_select_checked);
            holder.itemAddressDefault.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
            holder.itemAddressDefault.setText(R.string.address_item_default);
            holder.itemAddressDefault.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_xm));
            holder.itemAddressDefault.setTextColor(context.getResources().getColor(R.color.main));
            // Tapping an address that is already default only shows a toast; no request is sent.
            holder.itemAddressDefault.setOnClickListener(new AddressDefaultClickListener(this));
        } else {
            Drawable dra = context.getResources().getDrawable(R.drawable.common_select_unchecked);
            holder.itemAddressDefault.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
            holder.itemAddressDefault.setText(R.string.address_item_set_default);
            holder.itemAddressDefault.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_xm));
            holder.itemAddressDefault.setTextColor(context.getResources().getColor(R.color.black_g2));
            // pos is captured at bind time and handed to itemClickListener when the toggle is
            // clicked.
            holder.itemAddressDefault.setOnClickListener(new SetDefaultClickListener(this, pos));
        }

        holder.itemAddressEdit.setOnClickListener(new EditClickListener(this, pos));

        holder.itemAddressDelete.setOnClickListener(new DeleteClickListener(this, pos));
    }

    /**
     * An open delete dialog is dismissed before a new one is built for addressId, so at most one
     * is showing.
     */
    void showDeleteDialog(final long addressId) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = null;
        deleteDialog = DialogFactory.createAlertDialog(context);
        deleteDialog.setMessage(context.getString(R.string.address_list_delete_tip));
        deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), new CancelDialogListener(this));
        // Confirming posts the id on the EventBus instead of deleting here; the cancel listener
        // does nothing.
        deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_ok), new DeleteConfirmListener(this, addressId));
        deleteDialog.show();
    }
}
