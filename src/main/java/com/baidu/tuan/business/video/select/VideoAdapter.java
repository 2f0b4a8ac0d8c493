/*
 * RecyclerView adapter that shows each VideoItem, from a list it shares with its owner, as a
 * square cover with a duration label. The owner changes that list in place and calls
 * notifyDataSetChanged; the adapter keeps the reference and copies nothing. Each cell's touches go
 * to a VideoTouchListener, which reads items and listener directly and passes the tapped item to
 * OnVideoClickListener.
 */
package com.baidu.tuan.business.video.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.nuomi.merchant.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter{
    ArrayList<VideoItem> items ;
    
    /**
     * Called when a tap on a cell is released, with the item at that cell's current position.
     */
    public static interface OnVideoClickListener{
    	public void onSelected(VideoItem item);
    }
    
    OnVideoClickListener listener;
    /**
     * Picks the cover source for every row, whatever each item's own source field holds.
     */
    private int source;
    
    class VideoViewHolder extends RecyclerView.ViewHolder{

        ImageView cover;
        TextView durationView;
        View mask;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover_image);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);
            mask = itemView.findViewById(R.id.mask);
            
            // The cover is square, with a side of a quarter of the device width, matching the
            // four-column grid.
            int size = BUApplication.getPreference().getDeviceWidth()/4;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
            params.width = size;
            params.height = size;
            cover.setLayoutParams(params);
            
            // There is one listener per holder, and it reads the holder's position at touch time,
            // so binding does not need to replace it.
            itemView.setOnTouchListener(new VideoTouchListener(this, VideoAdapter.this));
            
        }
    }
    
    private Context context;
	public VideoAdapter(Context context,ArrayList<VideoItem> items,int source) {
		this.source = source;
		this.items = items;
		this.context = context;
	}

	public VideoViewHolder onCreateItem(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null);
        return new VideoViewHolder(view);
	}

    public void bindItem(VideoViewHolder holder,int position) {
        VideoItem item = items.get(position);
        // Duration is in milliseconds and is divided to seconds before formatting, so 65000
        // becomes 65. Zero or negative values set no text.
        if(item.duration>0){
            holder.durationView.setText(ServerTimeManager.formatDuration(item.duration/1000));
        }
		// Local rows hand Glide the file path, and the others hand it the remote picture URL; both
		// are cropped to fill the square.
		if(source == VideoItem.VIDEO_SOURCE_LOCAL){
			com.bumptech.glide.Glide.with(context).load(item.videoPath).centerCrop().into(holder.cover);
		}else{
			com.bumptech.glide.Glide.with(context).load(item.picUrl).centerCrop().into(holder.cover);
		}
    }

	public void setOnVideoClickListener(OnVideoClickListener listener){
		this.listener = listener;
	}
    
	@Override
	public int getItemCount() {
		return items.size();
	}
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent,viewType);
    }
}
