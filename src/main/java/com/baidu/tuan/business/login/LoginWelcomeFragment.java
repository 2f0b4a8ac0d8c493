/*
 * Welcome screen shown before login. On creation it wipes the previous session and its cached
 * data, wires the login and register buttons, and fills a banner pager. Banner data is shown from
 * a cached JSON file first, then replaced by a network result when the loader reports success. The
 * back key closes the page, and stopping the fragment cancels the banner request.
 */
package com.baidu.tuan.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.mine.AppVersionManager;
import com.baidu.tuan.business.newhome.AllToolsManager;
import com.baidu.tuan.business.newhome.bridge.CardManager;
import com.baidu.tuan.business.newhome.bridge.CompManager2;
import com.baidu.tuan.business.splash.ad.SplashAdResponse;
import com.baidu.tuan.business.view.AutoScrollViewPager;
import com.baidu.tuan.business.view.CirclePageIndicator;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

import java.util.List;

public class LoginWelcomeFragment extends BUFragment implements LoginWelcomeLoader.BannerCallback {

    private AutoScrollViewPager bannerPager;
    private LoginWelcomeLoader bannerPresenter;
    private CirclePageIndicator pageIndicator;
    private TextView loginButton;
    private TextView registerButton;
    /**
     * Set from the launching intent in resetSessionData; true when the caller flagged an invalid
     * ticket.
     */
    boolean ticketInvalid;

    private void showBanner(SplashAdResponse response) {
        // Null or empty responses leave the current banner untouched, so a failed or empty reload
        // keeps the cached pages.
        if (response == null || response.res == null || response.res.images == null || response.res.images.length <= 0) {
            return;
        }
        SplashAdResponse.AdItem[] images = response.res.images;
        int count = images.length;
        bannerPager.setPageProvider(count, new BannerItemFactory(this, images));
        // With one image there is nothing to page through, so the dot indicator is hidden; with 3
        // images it stays visible.
        if (count <= 1) {
            pageIndicator.setVisibility(View.GONE);
        }
        pageIndicator.requestLayout();
    }

    /**
     * The session is reset before views are bound and the banner loaded, so nothing shown reads
     * data from the previous login.
     */
    private void init() {
        resetSessionData();
        bindViews();
        loadBanner();
    }

    private void bindViews() {
        pageIndicator.setHideLRSide(true);
        pageIndicator.setSnap(true);
        pageIndicator.setViewPager(bannerPager);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        registerButton.setOnClickListener(new WelcomeRegisterClickListener(this));
    }

    /**
     * The loader must exist before any request, as onStop and refresh read this field to cancel or
     * reload.
     */
    private void loadBanner() {
        bannerPresenter = new LoginWelcomeLoader(this);
        String json = JsonFileCache.readFile(getActivity(), "login_welcome_banner_json");
        // Cached JSON, when present, gives an immediate banner; a missing or empty file skips
        // straight to the network request.
        if (!TextUtils.isEmpty(json)) {
            showBanner(CommonUtils.fromJson2(SplashAdResponse.class, json));
        }

        // The fragment itself is passed as the callback, so the result arrives in onSuccess or
        // onFailure below.
        bannerPresenter.loadBanner(this);
    }

    /**
     * Clears stored login info, timers, cached JSON files and several manager singletons, then
     * reads the ticket-invalid flag from the intent. Called both at creation and from refresh.
     */
    private void resetSessionData() {
        BUApplication.getPreference().clearLoginInfo();
        BUApplication.getInstance2().resetTimers();
        BUApplication.getInstance2().setNeedRefresh(false);
        JsonFileCache.deleteFile(getActivity(), "branch_json");
        JsonFileCache.deleteFile(getActivity(), "comp_json");
        JsonFileCache.deleteFile(getActivity(), "new_comp_json");
        CompManager2.getInstance().reset();
        CardManager.getInstance().reset();
        AppVersionManager.getInstance().resetCheckTime();
        AllToolsManager.getInstance().updateTools((List) null);
        ConditionLoader.getInstance().clearCache();
        // A null intent leaves ticketInvalid at its current value and logs nothing.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            ticketInvalid = intent.getBooleanExtra("BUNDLE_TICKET_INVALID", false);
            if (ticketInvalid) {
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.login_stat_all_id),
                        getString(R.string.login_stat_login_ticket_invalid_name));
                ActionLogManager.getInstance().logActionValue("page_login/ticket_invalid", 1, 0.0);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_welcome_fragment, container, false);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.view_banner);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.view_indicator);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        registerButton = (TextView) view.findViewById(R.id.tv_register);

        init();
        return view;
    }

    @Override
    public void onFailure(RequestResult result, String content) {
    }

    @Override
    public void onSuccess(SplashAdResponse response) {
        // The result may arrive after the activity is gone or finishing; it is dropped then, so no
        // views of a dead screen are touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showBanner(response);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and consumes the key; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Repeats the session reset and requests the banner again; the loader is null only before the
     * content view was created.
     */
    public void refresh() {
        resetSessionData();
        if (bannerPresenter != null) {
            bannerPresenter.loadBanner(this);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.login_welcome);
    }

    @Override
    protected String getPageTag() {
        return "page_login_welcome";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Debug mode is forced off each time the welcome screen resumes.
        DebugConfigHelper.getInstance().setDebugMode(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling in onStop means a banner requested just before leaving is not delivered.
        if (bannerPresenter != null) {
            bannerPresenter.cancelRequest();
        }
    }
}
