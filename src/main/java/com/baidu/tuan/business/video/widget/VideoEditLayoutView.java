/*
 * Pairs a horizontal RecyclerView of thumbnail bitmaps with a VideoEditBarView and forwards
 * play-line calls to the bar. setVideoDuration is the setup step: it sizes the bar, then gives the
 * adapter its bitmap list, a leading spacer and, for long videos, a trailing spacer and a scroll
 * listener, and only then attaches the adapter. addThumb appends to that list, and two helpers
 * turn the list's layout into pixel positions.
 */
package com.baidu.tuan.business.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.tuan.business.video.edit.VideoEditAdapter;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class VideoEditLayoutView extends FrameLayout {
    static final String TAG = VideoEditLayoutView.class.getSimpleName();

    private RecyclerView thumbList;

    /**
     * The same list is handed to the adapter in updateThumbs; addThumb appends to it and refreshes
     * the whole adapter.
     */
    private List<Bitmap> thumbs;

    private VideoEditAdapter adapter;

    private int screenWidth;

    private long videoDuration;

    private Context context;

    private VideoEditBarView editBar;

    /**
     * Attached only when the duration passes the threshold in updateThumbs.
     */
    private RecyclerView.OnScrollListener scrollListener = new VideoEditScrollListener(this);

    LinearLayoutManager layoutManager;

    public VideoEditLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public VideoEditLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    private void init() {
        inflate(context, R.layout.video_edit_layout, this);
        thumbList = (RecyclerView) findViewById(R.id.video_thumbnail);
        editBar = (VideoEditBarView) findViewById(R.id.video_edit_bar);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(layoutManager);

        thumbList.clearAnimation();

        screenWidth = DensityUtil2.getScreenWidth(context);

        thumbs = new ArrayList<>();
        adapter = new VideoEditAdapter(context);
    }

    /**
     * 用于更新缩略图
     */
    private void updateThumbs() {
        adapter.setBitmaps(thumbs);
        adapter.setHasStableIds(true);

        // 3/22 of the screen width, the same as VideoEditBarView's barStartX but truncated; a 1080
        // px screen gives 147 px.
        int tailLength = (int) (3 * screenWidth * 1.0f / 11f / 2);
        // This spacer is set as the adapter's header, ahead of the first thumbnail.
        View footer = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tailLength, LinearLayout.LayoutParams.MATCH_PARENT);
        footer.setLayoutParams(layoutParams);
        adapter.setHeaderView(footer);
        // 180000000L: duration threshold for adding the footer and scroll listener
        if (videoDuration > 180000000L) {
            View bottomView = new View(getContext());
            LinearLayout.LayoutParams bottomViewLayoutParams = new LinearLayout.LayoutParams(tailLength, LinearLayout.LayoutParams.MATCH_PARENT);
            bottomView.setLayoutParams(bottomViewLayoutParams);
            adapter.setFooterView(bottomView);
            thumbList.addOnScrollListener(scrollListener);
        }
        thumbList.setAdapter(adapter);
    }

    /**
     * Assumes every item is as wide as the first visible one. For example, first visible position
     * 3, width 100 and left -40 give 3 * 100 + 40 = 340.
     */
    final int getScrollXDistance() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) thumbList.getLayoutManager());
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();

        LogUtil2.log(TAG, "recycler view first visible item position is " + position + " ,item width is " + itemWidth);
        int marginLeft = firstVisibleChildView.getLeft();
        float x = firstVisibleChildView.getX();
        LogUtil2.log(TAG, "recycler view first visible item view getLeft is " + marginLeft + ", getX is " + x);
        LogUtil2.log(TAG, "recycler view getLeft is " + thumbList.getLeft());
        return position * itemWidth - marginLeft;
    }

    public void hidePlayLine() {
        editBar.hidePlayLine();
    }

    public void updatePlayLine(float playLinePercent) {
        // notify editBar to update play play line.
        editBar.updatePlayLine(playLinePercent);
    }

    /**
     * The bar gets the strip height and frame count before the adapter is configured and attached.
     */
    public void setVideoDuration(long duration, int viewHeight, int frameSize) {
        this.videoDuration = duration;

        editBar.setThumbSize(viewHeight, frameSize);

        updateThumbs();
    }

    public void addThumb(Bitmap bitmap) {
        thumbs.add(bitmap);
        adapter.notifyDataSetChanged();
    }

    public void showPlayLine() {
        editBar.showPlayLine();
    }

    /**
     * Clears the bitmaps through the adapter rather than through the thumbs list directly.
     */
    public void clearThumbs() {
        adapter.clearBitmaps();
    }

    // 此方法获取最后一帧的X 坐标值
    public float getThumbListLastVisibleItemXCord() {
        // Stays 0 when the chosen item has no laid-out view.
        float xPos = 0;

        // 取最后一帧图片
        int lastVisibleItemPostion = layoutManager.findLastVisibleItemPosition();
        // When the last adapter item is visible, the item before it is measured; its x is capped
        // at the screen width, otherwise its width is added. For example, on a 1080 px screen x
        // 900 and width 100 give 1000, and x 1100 gives 1080.
        if (lastVisibleItemPostion == adapter.getItemCount() - 1) {
            // 如果滑到了底部
            lastVisibleItemPostion--;
            View visibleItemView = layoutManager.findViewByPosition(lastVisibleItemPostion);

            if (visibleItemView != null) {
                // 得到最后一个子控件的X 坐标值
                xPos = visibleItemView.getX();

                if (xPos >= this.screenWidth) {
                    // 超过屏幕的时候,直接用屏幕的宽度
                    xPos = this.screenWidth;
                } else {
                    // 没有超过屏幕的话，则需要加上该子控件的宽度
                    xPos += visibleItemView.getWidth();
                }
            }
        } else {
            // 不在底部时
            View visibleItemView = layoutManager.findViewByPosition(lastVisibleItemPostion);

            // Away from the end, the right edge of the last visible item is used without the
            // screen-width cap.
            if (visibleItemView != null) {
                // 得到最后一个子控件右边的X 坐标值
                xPos = visibleItemView.getX() + visibleItemView.getWidth();
            }
        }

        return xPos;
    }
}
