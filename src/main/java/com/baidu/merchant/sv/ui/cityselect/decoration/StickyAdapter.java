/*
 * Adapter side of sticky headers: it creates and binds header holders and gives each position a
 * header id. Equal ids share one header, and a negative id means no header.
 */
package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyAdapter<VH extends RecyclerView.ViewHolder>
{
    public VH onCreateHeaderViewHolder(ViewGroup parent);
    public void onBindHeaderViewHolder(VH viewholder, int position);
    long getHeaderId(int position);
    int getItemCount();
}
