/*
 * Touch handler for one grid cell: it shows a pressed mask while the finger is down and, on
 * release, gives the cell's item to the adapter's listener.
 */
package com.baidu.tuan.business.video.select;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements android.view.View.OnTouchListener {
    final VideoAdapter.VideoViewHolder holder;
    final VideoAdapter adapter;

    VideoTouchListener(VideoAdapter.VideoViewHolder holder, VideoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only shows the mask; selection waits for ACTION_UP.
                holder.mask.setVisibility(View.VISIBLE);
                break;

            case MotionEvent.ACTION_UP:
                holder.mask.setVisibility(View.GONE);
                // The position is read at release, so a recycled holder reports the item it
                // currently shows.
                VideoItem item = adapter.items.get(holder.getLayoutPosition());
                if(adapter.listener!=null){
                    adapter.listener.onSelected(item);
                }
                break;
            // A cancelled gesture hides the mask without selecting.
            case MotionEvent.ACTION_CANCEL:
                holder.mask.setVisibility(View.GONE);
                break;
        }
        // Returning true claims every event, which keeps ACTION_UP and ACTION_CANCEL coming to
        // this listener.
        return true;
    }
}
