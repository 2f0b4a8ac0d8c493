/*
 * Shows the text of a transcribed voice message with a typing animation, or an error panel when
 * the "content" extra has no text. prepareContentView drives setup through initViews. The animator
 * counts from 0 to the text length, and its listener receives the full text to reveal. Tapping the
 * cover or the close button finishes the screen.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.StringUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class VoiceTransferredActicity extends BaseFragActivity implements
        View.OnClickListener {

    TextView contentText;
    
    private ValueAnimator typingAnimator;
    
    private LinearLayout errorLayout;

    /**
     * 初始化View组件
     */
    private void initViews() {
        findViewById(R.id.cover).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.content_tv);
        contentText.setOnClickListener(this);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error_recong);
        Intent intent = getIntent();
        // With no intent, neither the text nor the error panel has its visibility set here.
        if (intent != null) {
            String content = intent.getStringExtra("content");
            if (!StringUtils.hasContent(content)) {
                errorLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.INVISIBLE);
            } else {
                errorLayout.setVisibility(View.INVISIBLE);
                contentText.setVisibility(View.VISIBLE);
                startTypingAnimation(content);
            }
        }
    }
    
    /**
     * Allows 100 ms per character, clamped to 1 to 5 seconds. Examples: 5 characters give 500 ms,
     * raised to 1000; 30 give 3000; 80 give 8000, cut to 5000.
     */
    private void startTypingAnimation(String text) {

        int numOfChars = text.length();
        long duration = numOfChars * 100;
        if (duration < 1000) {
            duration = 1000;
        } else if (duration > 5000) {
            duration = 5000;
        }

        // Animates character counts rather than time, so each update can reveal that many
        // characters of the text.
        typingAnimator = ValueAnimator.ofInt(0, numOfChars);
        typingAnimator.setDuration(duration);
        typingAnimator.addUpdateListener(new VoiceTextAnimatorListener(this, text));
        typingAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover:
            // Both ids close the screen; the text view also uses this listener but falls to the
            // default branch and does nothing.
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        initViews();
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initevent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.voice_transferred_layout;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Cancelling stops further updates from reaching the text view once the activity is
        // destroyed.
        if (typingAnimator != null) {
            typingAnimator.cancel();
        }
    }

}
