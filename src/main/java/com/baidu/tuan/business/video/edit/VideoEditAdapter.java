/*
 * Feeds a RecyclerView with a header view, one image per thumbnail bitmap, and a footer view.
 * Positions 0 and size+1 get view types 1 and 3 and reuse the supplied static views. Positions in
 * between are inflated thumbnail items showing bitmaps[position - 1]. Example: 3 bitmaps give 5
 * items, with thumbs at 1 to 3 showing bitmaps 0 to 2 and the footer at 4.
 */
package com.baidu.tuan.business.video.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.crabsdk.CrabSDK;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频截取关键帧Adapter
 */
public class VideoEditAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Bitmap> bitmaps;
    private View headerView;
    private View footerView;

    public VideoEditAdapter(Context context) {
        this.context = context;
        bitmaps = new ArrayList<>();
    }

    /**
     * Afterwards getItemCount reports 0 until setBitmaps supplies a new list.
     */
    public void clearBitmaps() {
        bitmaps.clear();
        bitmaps = null;
    }

    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
        }
    }

    /**
     * Keeps the given list itself, not a copy; null is ignored and the current list stays.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            this.bitmaps = bitmaps;
            notifyDataSetChanged();
        }
    }

    public void setFooterView(View footerView) {
        if (footerView != null) {
            this.footerView = footerView;
        }
    }

    @Override
    public int getItemCount() {
        // The 2 counts the header and footer even when their views were never set.
        return bitmaps != null ? bitmaps.size() + 2 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == bitmaps.size() + 1) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any binding failure is printed and reported through CrabSDK instead of propagating.
        try {

            // Static header and footer holders need no binding; the size check stops the footer
            // position, when it falls back to a thumb holder, from indexing past the list.
            if (holder instanceof ThumbViewHolder) {
                // Add one extra item in the RecyclerView as the header.
                if (position <= bitmaps.size()) {
                    ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmaps.get(position - 1));
                    viewHolder.thumbView.setImageDrawable(drawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A missing header or footer view falls through to an inflated thumbnail item.
        if (viewType == 1 && headerView != null) {
            return new StaticViewHolder(headerView);
        }

        if (viewType == 3 && footerView != null) {
            return new StaticViewHolder(footerView);
        }

        return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.video_edit_thumb_item, parent, false));
    }

    private final class StaticViewHolder extends RecyclerView.ViewHolder {
        View view;

        public StaticViewHolder(View view) {
            super(view);
            this.view = view;
        }

    }

    private final class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public ThumbViewHolder(View v) {
            super(v);
            thumbView = (ImageView) v.findViewById(R.id.thumb_view);
        }
    }

}
