/*
 * Draws one chat message row by stacking an incoming and an outgoing bubble layout in a
 * FrameLayout and showing only the one that matches the message direction. update picks the
 * outgoing view for getInOrOut() == 1 and the incoming view for 0, hides the other one, then
 * passes the message to it. ItemView.update reapplies the content gravity, sets the avatar, fills
 * the body and writes the formatted timestamp. The subclasses only supply a layout resource and a
 * gravity, so each layout must contain every child id that the ItemView constructor looks up.
 */
package com.baidu.newbridge.view.component;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.blink.utils.DensityUtil;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.audio.AudioPlayManager;
import com.baidu.newbridge.client.bean.Body;
import com.baidu.newbridge.entity.Message;

public class MessageView extends FrameLayout {

    private ItemView mFromView;

    private ItemView mToView;

    public MessageView(Context context) {
        super(context);
        mFromView = new FromView(context);
        mToView = new ToView(context);

        addView(mFromView);
        addView(mToView);
    }

    /**
     * Any value other than 0 or 1 changes no visibility and updates neither child, so the row
     * keeps whatever it showed before.
     */
    public void update(Message msg) {
        if (msg.getInOrOut() == 1) {
            mFromView.setVisibility(GONE);
            mToView.setVisibility(VISIBLE);
            mToView.update(msg);
        } else if (msg.getInOrOut() == 0) {
            mToView.setVisibility(GONE);
            mFromView.setVisibility(VISIBLE);
            mFromView.update(msg);
        }
    }

    public static class ToView extends ItemView {

        public ToView(Context context) {
            super(context);
        }

        @Override
        protected int getResource() {
            return AppResources.LayoutRes.chat_list_item_to;
        }

        @Override
        protected void setupViews() {
            mChatContentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    public static class FromView extends ItemView {

        public FromView(Context context) {
            super(context);
        }

        @Override
        protected int getResource() {
            return AppResources.LayoutRes.chat_list_item_from;
        }

        @Override
        protected void setupViews() {
            mChatContentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Base bubble that inflates its subclass layout into itself and binds the shared child views.
     * Because the view is reused across messages, each body setter resets the visibility,
     * listeners and sizes that another message type may have changed.
     */
    static abstract class ItemView extends LinearLayout {

        /**
         * Both widths are converted from dp once, when the class loads, through the one-argument
         * DensityUtil.dip2px.
         */
        private static final int BASE_WIDTH = DensityUtil.dip2px(80);

        private static final int AUDIO_MAX_WIDTH = DensityUtil.dip2px(200);

        public ImageView mChatAvatarView;

        public TextView mChatContentView;

        protected ProgressBar mAudioPlayBar;

        public TextView mTimeView;

        public ImageView mBodyImage;

        public ItemView(Context context) {
            super(context);

            // getResource() runs inside the superclass constructor, before any subclass fields are
            // set, so overrides must return a constant, as both of these do. Inflation must happen
            // before the findViewById calls below, and a layout that lacks one of these ids leaves
            // that field null.
            View.inflate(context, getResource(), this);
            mChatAvatarView = (ImageView) findViewById(AppResources.IdRes.chat_avatar);
            mChatContentView = (TextView) findViewById(AppResources.IdRes.chat_content);
            mAudioPlayBar = (ProgressBar) findViewById(AppResources.IdRes.progress);
            mTimeView = (TextView) findViewById(AppResources.IdRes.time);
            mBodyImage = (ImageView) findViewById(AppResources.IdRes.body_image);
        }

        /**
         * Replaces any earlier click listener, so a recycled view plays only the url of the
         * message it currently shows.
         */
        private void setAudioPlayTextView(TextView tv, final String url) {
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 播放音频
                    AudioPlayManager.getInstance().play(url);
                }
            });
        }

        protected abstract int getResource();

        protected abstract void setupViews();

        protected void setAudioBody(Body.AudioBody body) {
            mBodyImage.setVisibility(View.GONE);
            mChatContentView.setVisibility(View.VISIBLE);
            mAudioPlayBar.setVisibility(View.VISIBLE);
            // 语音消息
            long duration = body.getDuration();
            // Duration is in milliseconds and integer division drops the remainder, so 4500 shows
            // as 4".
            mChatContentView.setText(String.format("%d\"", duration / 1000));
            String url = body.getFileUrl();
            // 播放进度
            if (AudioPlayManager.getInstance().isCurrent(url)) {
                mAudioPlayBar.setMax(AudioPlayManager.getInstance().getDuration());
                mAudioPlayBar.setProgress(AudioPlayManager.getInstance().getProgress());
            } else {
                mAudioPlayBar.setMax(100);
                mAudioPlayBar.setProgress(0);
            }

            setAudioPlayTextView(mChatContentView, url);
            ViewGroup.LayoutParams lp = mAudioPlayBar.getLayoutParams();
            // The bar grows linearly up to 30000 ms and is capped there. For example, 15000 ms
            // gives a rate of 0.5 and a width of half the 200 dp maximum plus the 80 dp base,
            // while 60000 ms gives the full 280 dp. The width is written onto the existing params
            // object.
            float rate = (float) body.getDuration() / 30000;
            rate = rate > 1 ? 1f : rate;
            lp.width = (int) (AUDIO_MAX_WIDTH * rate) + BASE_WIDTH;
        }

        /**
         * Undoes every audio-specific change: it hides the progress bar, lets the content wrap its
         * text, removes the play click listener and clears the compound drawables. Without this, a
         * view reused from an audio message would stay clickable.
         */
        private void setTextBody(Message msg) {
            mBodyImage.setVisibility(View.GONE);
            // 文本消息
            mChatContentView.setVisibility(View.VISIBLE);
            mAudioPlayBar.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = mChatContentView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mChatContentView.setVisibility(View.VISIBLE);
            // The content is parsed as HTML, so markup in the message is rendered rather than
            // shown as literal tags.
            mChatContentView.setText(Html.fromHtml(msg.getContent()));

            mChatContentView.setOnClickListener(null);
            mChatContentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        private void setImageBody(Message msg) {
        }

        private void setAvatar(Message msg) {
            mChatAvatarView.setImageResource(AppResources.DrawableRes.ic_launcher);
        }

        private void setMessageBody(Message msg) {
            msg.getMessageType();
        }

        /**
         * setupViews runs on every update rather than only once in the constructor, so the gravity
         * is reasserted each time the view is bound.
         */
        public void update(Message msg) {
            setupViews();
            setAvatar(msg);
            setMessageBody(msg);
            String timeText = DateUtils.formatMessageTime(msg.getTimestamp());
            mTimeView.setText(timeText);
        }
    }
}
