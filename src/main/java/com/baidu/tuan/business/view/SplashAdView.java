/*
 * Decides whether a splash advertisement may be shown and, when it may, shows it and records the
 * showing. showAd checks the ad's time window, a per-day show cap and a minimum interval since the
 * last show, using server time and values stored in BUApplication's preferences. Only when all
 * three pass does it log the show, update the stored values, start the skip view's countdown and
 * bind click listeners. The countdown and click listeners each receive this view, and the listener
 * passed to setAdShowListener is kept in a field of it.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CallInfoReporter;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

/**
 * 闪屏广告view
 */
public class SplashAdView extends FrameLayout {

    /**
     * Set through setAdShowListener; showAd itself never invokes it.
     */
    AdShowListener adShowListener;

    //广告展示
    private ImageView adImage;
    //广告按钮
    private Button adButton;
    //跳过按钮
    CircleProgressbar skipView;
    private FrameLayout adContainer;
    private TextView adLabel;
    Context context;

    public SplashAdView(Context context) {
        this(context, null);
    }

    public SplashAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.splash_ad_view, this);
        adLabel = (TextView) findViewById(R.id.ad_label);
        adContainer = (FrameLayout) findViewById(R.id.ad_layout);
        adImage = (ImageView) findViewById(R.id.ad_content);
        adButton = (Button) findViewById(R.id.ad_btn);
        skipView = (CircleProgressbar) findViewById(R.id.ad_jump_view);
        // Styles the CircleProgressbar skip control: inner circle color, progress color and a
        // progress width of 6.
        skipView.setInCircleColor(context.getResources().getColor(R.color.bg_splash_ad));
        skipView.setProgressColor(getResources().getColor(R.color.main));
        skipView.setProgressWidth(6);
    }

    public void cancelCountdown(){
        skipView.stopCountdown();
    }

    /**
     * Returns true only from the final branch, where the ad is shown. The checks run in order, so
     * an ad outside its start/end window is hidden without looking at the counters. With a
     * frequency of 3 and 3 shows counted in the current window, the second branch hides the
     * container. Once the 24-hour window has passed, the cap is ignored and the count is reset
     * later in the show branch.
     */
    public boolean showAd(SplashAdResponse.AdItem adItem) {
        // The interval branch converts intervalTime from minutes to milliseconds with a long
        // multiplier. It hides only adLabel, leaves adContainer's visibility as it was, and
        // returns false like the other skip branches.
        boolean result = false;
        // The day's show count runs on a rolling 86,400,000 ms window from its last reset.
        boolean dayWindowOver = ServerTimeManager.getServerTime() - BUApplication.getPreference().getDayAdShowFirstTime() >= 24*3600*1000;
        //广告展示时间范围内
        if (!(adItem.startTime <= ServerTimeManager.getServerTime() && adItem.endTime >= ServerTimeManager.getServerTime())) {
            adContainer.setVisibility(View.GONE);
        } else if (BUApplication.getPreference().getDayAdShowFrequency() >= adItem.frequency && !dayWindowOver) {
            //超出今日展示次数
            adContainer.setVisibility(View.GONE);
        }else if (ServerTimeManager.getServerTime() - BUApplication.getPreference().getLastAdShowTime() < adItem.intervalTime * 60000L) {
            //间隔时间小于设定间隔时间
            adLabel.setVisibility(View.GONE);
        }else {
            //开始展示广告
            ActionLogManager.getInstance().logActionValue("splash_ad/show_" + adItem.adId, 1, 0.0);
            // The show is reported to the action log and the call-info reporter before any stored
            // counter changes.
            CallInfoReporter.reportCallInfo("screen", adItem.adId,0);
            //展示次数控制
            adContainer.setVisibility(View.VISIBLE);
            // The count resets once that window is over, not on a calendar day. The reset happens
            // before the increment, so the first show after it counts as 1.
            if (dayWindowOver) {
                BUApplication.getPreference().setDayAdShowFirstTime(ServerTimeManager.getServerTime());
                BUApplication.getPreference().setDayAdShowFrequency(0);
            }
            // Records this show as the start of the minimum interval checked on the next call.
            BUApplication.getPreference().setLastAdShowTime(ServerTimeManager.getServerTime());
            // Read back from the preferences and written back plus one, so three earlier shows in
            // the window make this 4.
            int count = BUApplication.getPreference().getDayAdShowFrequency() + 1;
            BUApplication.getPreference().setDayAdShowFrequency(count);

            //展示时间
            skipView.setTimeMillis(adItem.showTime * 1000);
            //设置跳过文案
            skipView.setText(context.getString(R.string.splash_ad_jump, adItem.showTime));
            // showTime is in seconds: setTimeMillis gets it times 1000, the skip text shows it as
            // is, and the countdown listener receives this view.
            skipView.startCountdown(adItem.showTime, new SplashCountdownListener(this));

            //广告链接
            String url = adItem.url;
            //广告ID
            String adId = adItem.adId;
            // Skip clicks carry only the ad ID, while content clicks on adButton carry both the
            // URL and the ID.
            skipView.setOnClickListener(new SplashAdClickListener(this, adId));

            // The image at adItem.icon is loaded into adImage through the shared
            // ImageLoaderHelper.
            ImageLoaderHelper.getInstance().display(adItem.icon, adImage);
            adButton.setOnClickListener(new SplashAdLinkClickListener(this, url, adId));
            // The ad label is visible only when isAd equals 1.
            adLabel.setVisibility(adItem.isAd == 1 ? View.VISIBLE : View.GONE);

            result = true;
        }

        return result;
    }

    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    /**
     * Callbacks for the end of the countdown, a skip click and a content click, the last one with
     * the ad's URL.
     */
    public interface AdShowListener {
        public void onCountdownFinished();
        public void onSkipClicked(String token);
        public void onContentClicked(String url, String token);
    }
}
