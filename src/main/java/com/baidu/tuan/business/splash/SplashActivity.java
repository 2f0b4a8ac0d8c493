/*
 * Launch screen. onCreate requests the phone-state permission, and once PermissionCallback reports
 * it granted, startSplash binds the views. It then chooses between an ad splash and an immediate
 * jump, and starts a background fetch of fresh ad data. The ad splash shows the ad JSON cached on
 * an earlier launch; with no usable ad, a JumpRunnable delayed by 1.2 s calls enterApp, and
 * otherwise the ad's countdown, skip or content click leads there. enterApp checks the signature,
 * records the running version code and opens the login or home route before finishing.
 */
package com.baidu.tuan.business.splash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.baidu.bainuo.component.utils.permiso.Permiso;
import com.baidu.mobstat.StatService;
import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.GuideDataManager;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.business.view.CirclePageIndicator;
import com.baidu.tuan.business.view.NuomiViewPager;
import com.baidu.tuan.business.view.SplashAdView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 启动页
 */
public class SplashActivity extends BUActivity implements SplashAdLoader.SplashAdListener {

    private NuomiViewPager viewPager;
    private CirclePageIndicator indicator;
    private View normalLayout;
    private SplashAdView adView;
    private SplashAdLoader adLoader;
    private View pagerLayout;

    private View jumpButton;

    // 广告是否已经显示了
    private boolean adShown = false;

    /**
     * Parses the cached JSON and uses only the first image entry. Both fallbacks, an unparseable
     * response or empty images, and showAd rejecting the item, hide the ad view and schedule the
     * timed jump, so the screen always moves on. adShown becomes true only when showAd returns
     * true.
     */
    private void showSplashAd(String json) {

        SplashAdResponse adResponse = CommonUtils.fromJson2(SplashAdResponse.class, json);
        //无广告情况
        if (adResponse == null || adResponse.res == null || adResponse.res.images == null || adResponse.res.images.length <= 0) {
            adShown = false;
            adView.setVisibility(View.GONE);
            scheduleJump();
            return;
        }
        final SplashAdResponse.AdItem adItem = adResponse.res.images[0];
        //广告无法显示时，直接跳转
        if (adItem == null || !adView.showAd(adItem)) {
            adShown = false;
            adView.setVisibility(View.GONE);
            scheduleJump();
        } else {
            adShown = true;
            adView.setVisibility(View.VISIBLE);
        }
    }

    private void requestPermissions2() {
        Permiso.getInstance().requestPermissions(new PermissionCallback(this),
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Called only from PermissionCallback once all requested permissions are granted. The views
     * must be bound before checkLaunchState, which uses normalLayout, pagerLayout and adView. The
     * ad request started afterwards only refreshes the disk cache for a later launch; the ad shown
     * now comes from the file read in checkLaunchState.
     */
    final void startSplash() {
        bindViews();
        bindPagerViews();

        checkLaunchState();

        // 获取广告信息
        adLoader = new SplashAdLoader(getMapiService(), this);
        adLoader.load();

        Log.d("qa-performance", "SplashActivity onCreate end " + System.currentTimeMillis());
    }

    private void bindViews() {

        normalLayout = findViewById(R.id.normal_layout);


        adView = (SplashAdView) findViewById(R.id.ad_view);
        adView.setAdShowListener(new AdClickListener(SplashActivity.this));

    }

    private void bindPagerViews() {
        pagerLayout = findViewById(R.id.pager_layout);
        viewPager = (NuomiViewPager) findViewById(R.id.view_pager);
        jumpButton = findViewById(R.id.btn_jump);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        initScreenMetrics();
    }

    private void checkLaunchState() {

        // The normal splash is used when the stored version code is at least the current one, or
        // on devices before Honeycomb. Example: with a stored code of 0 and a current code of 120,
        // 0 >= 120 is false, so on Honeycomb or later the app goes straight to enterApp, which
        // stores 120. The next launch compares 120 >= 120 and shows the splash.
        if (BUApplication.getPreference().getCurVersionCode() >= AppUtils
                .getVersionCode() || !UrlHelper.isHoneycombOrLater()) {
            pagerLayout.setVisibility(View.GONE);

            normalLayout.setVisibility(View.VISIBLE);

            // 读取缓存的广告信息
            String json = JsonFileCache.readFile(this, SplashAdLoader.SPLASH_AD_JSON_FILE_NAME);
            // A missing or empty cache means no ad on this launch; only the timed jump runs.
            if (TextUtils.isEmpty(json)) {
                adView.setVisibility(View.GONE);
                scheduleJump();
            } else {
                showSplashAd(json);
            }

            FileUtils2.clearTempFiles();

            GuideDataManager.refresh(BUApplication.getInstance2().getMapiService());

        } else {

            // 第一次启动
            enterApp();

        }
    }

    private void scheduleJump() {
        // new Handler() binds to the calling thread's looper, the main thread here, so
        // JumpRunnable runs enterApp there after 1200 ms.
        new Handler().postDelayed(new JumpRunnable(this), 1200L);
    }

    final void enterApp() {
        // Reached from the timed jump, the ad countdown or skip, the return from the ad page and
        // the first-launch branch of checkLaunchState. If the signature check fails, only the
        // warning dialog appears: no version code is saved and no navigation happens.
        if (!AppUtils.isSignatureValid()) {
            NuomiAlertDialog ad = DialogFactory.createAlertDialog(this);
            ad.setTitle("警告");
            ad.setMessage("我们检测到您当前的APP是非法的,\n为了保障您的权益不受损害,\n请您到http://app.example下载正版的APP");
            ad.setNegativeButton("退出", new ExitClickListener(this));
            ad.setPositiveButton("下载", new DownloadClickListener(this));
            ad.show();

        } else {
            // 记住版本号
            BUApplication.getPreference().setCurVersionCode(AppUtils.getVersionCode());

            // 跳转过去
            if (!BUApplication.getPreference().isLogin()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
                // CLEAR_TOP removes the activities above an existing home instance in the task
                // instead of stacking a second one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // Finishing in both branches keeps the splash out of the back stack, so Back does not
            // return to it.
            finish();
        }
    }


    private void initScreenMetrics() {
        int displayStatus = BUApplication.getPreference().getDisplayStatus();
        // Screen metrics are measured and stored only while the stored display status is zero or
        // negative. A positive status leaves the saved values as they are.
        if (displayStatus <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            BUApplication.getPreference().setDeviceDensity(density);
            BUApplication.getPreference().setDeviceWidth(screenWidth);
            BUApplication.getPreference().setDeviceHeight(screenHeight);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the code AdClickListener uses to open an ad's target, so
        // returning from that page continues into the app.
        switch (requestCode) {
            // 从广告页面返回
            case 11:
                enterApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("qa-performance", "SplashActivity onCreate start " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.activity_splash);

        // The rest of the launch waits for PermissionCallback. onCreate only sets the layout, with
        // window animations turned off.
        requestPermissions2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            StatService.onPause(this); // 百度统计
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // adShown is set only in showSplashAd after showAd succeeds. On return from the ad page,
        // onActivityResult has already called enterApp before this runs.
        if (adShown) {
            adView.cancelCountdown();
        }
        try {
            StatService.onResume(this); // 百度统计
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        Log.d("qa-performance", "SplashActivity onStop start " + System.currentTimeMillis());
        super.onStop();

        // adLoader stays null until startSplash has run. Stopping aborts any pending ad fetch.
        if (adLoader != null) {
            adLoader.cancel();
        }

        Log.d("qa-performance", "SplashActivity onStop end " + System.currentTimeMillis());
    }

}
