/*
 * A bottom-anchored popup menu for one voice chat message offers three actions: open a
 * transcription screen with the message content, switch the playback mode and replay through
 * VoiceHelper, or cancel. The constructor inflates the layout and wires the listeners once. After
 * that, show() stores the message, adjusts the play-mode entry to the headset state and dims the
 * host window. Every dismissal runs the reverse fade through the dismiss listener. The context
 * must be an Activity, because the dimming edits its window attributes.
 */
package com.baidu.newbridge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.MessageListAdapter;
import com.baidu.newbridge.activity.VoiceTransferredActicity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.VoiceHelper;
import com.nineoldandroids.animation.ValueAnimator;

public class VoicePopwindow implements View.OnClickListener {

    PopupWindow popupWindow;
    private Context context;
    Activity ac;
    private RelativeLayout rootLayout;
    private TextView tansferredTV;
    private TextView playmodeTV;
    private TextView cancelTV;
    private MessageListAdapter adapter;
    private Message message;

    /**
     * The cast throws ClassCastException for a non-Activity context. initPopuptWindow reads only
     * its parameter, so running it before the fields are assigned is harmless.
     */
    public VoicePopwindow(Context context, MessageListAdapter voiceListAdapter) {
        initPopuptWindow(context);
        this.context = context;
        this.ac = (Activity) context;
        this.adapter = voiceListAdapter;
    }

    private void addListener() {
        tansferredTV.setOnClickListener(this);
        playmodeTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);

        // Button taps, root taps, outside touches and the back key all end in dismiss(), so the
        // window fades back to full opacity once for each of them.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAlphaAnimation();
            }
        });
        // Taps on the root view outside the three text entries close the menu without doing
        // anything else.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    // 设置PopupWindow消失的时候改变界面透明度的动画
    public void dismissAlphaAnimation() {
        final WindowManager.LayoutParams params = ac.getWindow().getAttributes();
        // This runs from 0.7 back to 1.0 over 600 ms, twice as long as the 300 ms dim in show().
        // The captured params object is changed on each frame and reapplied through setAttributes
        // so that the window redraws at the new alpha.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.7f, 1.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                ac.getWindow().setAttributes(params);
            }
        });
        alphaAnimator.setDuration(600);
        alphaAnimator.start();
    }

    public void initPopuptWindow(Context context) {
        View popview = LayoutInflater.from(context).inflate(R.layout.voice_popoupwindow_layout, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        rootLayout = (RelativeLayout) popview.findViewById(R.id.rootview);
        tansferredTV = (TextView) popview.findViewById(R.id.tansferred_tv);
        playmodeTV = (TextView) popview.findViewById(R.id.playmode_tv);
        cancelTV = (TextView) popview.findViewById(R.id.cancel_tv);

        //设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.popwindow_anim);
        //点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A transparent ColorDrawable (colour 0) gives the popup a background without a visible
        // colour, which the outside-touch and back-key dismissal rely on.
        ColorDrawable dw = new ColorDrawable(0);
        //点back键也可使其消失
        popupWindow.setBackgroundDrawable(dw);
        addListener();
    }

    @Override
    public void onClick(View view) {
        // Every branch dismisses the popup. The message is whatever show() last stored, so these
        // handlers expect show() to have run before any click.
        if (view.getId() == R.id.tansferred_tv) {
            popupWindow.dismiss();
            Intent intent = new Intent(context, VoiceTransferredActicity.class);
            intent.putExtra("content", message.getContent());
            context.startActivity(intent);
        } else if (view.getId() == R.id.playmode_tv) {
            VoiceHelper.getInstance().switchAndPlay(message, adapter);
            popupWindow.dismiss();
        } else if (view.getId() == R.id.cancel_tv) {
            popupWindow.dismiss();
        }
    }

    public void show(Message message, View rootview) {
        this.message = message;

        /**判断是否插入耳机*/
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a wired headset plugged in, the play-mode entry is hidden. Otherwise its label
        // comes from the saved mode: true shows "听筒模式" (earpiece mode) and false shows "免提模式"
        // (hands-free mode).
        if (audioManager.isWiredHeadsetOn()) {
            playmodeTV.setVisibility(View.GONE);
        } else {
            if (VoiceHelper.getInstance().loadPlayMode()) {
                playmodeTV.setText("听筒模式");
            } else {
                playmodeTV.setText("免提模式");
            }
        }

        // The popup spans the full width at the bottom of rootview's window with no offset. The
        // window alpha then drops from 1.0 to 0.7 over 300 ms.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = ac.getWindow().getAttributes();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.7f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                ac.getWindow().setAttributes(params);
            }
        });
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }
}
