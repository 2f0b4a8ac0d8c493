/*
 * Hosts a tabbed light app. readIntentConfig loads an SvLightConfig from a jsonMenu query
 * parameter or a bundle extra, and handleAccessType may close the page or redirect.
 * selectCityIfNeeded, setupTabs and bindTabClicks then build one SVWebViewFragment tab per bottom
 * menu item. The config and title fields are shared by every step, including the custom title bar
 * built in getSource, and when a city is required the fragment listens on EventBus for a
 * CodedResult and rewrites the tab URLs with the chosen city code. Back presses walk the current
 * tab's WebView history before closing the page, and show the tab bar only when back at a base
 * URL.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.merchant.sv.result.CodedResult;
import com.baidu.merchant.sv.ui.cityselect.CityListActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse.SvLightConfig;
import com.baidu.tuan.business.svlight.model.SvLightMenus;
import com.baidu.tuan.business.view.MenuPopupWindow;
import com.baidu.tuan.business.view.NuomiFragmentTabHost;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.google.gson.Gson;
import com.nuomi.merchant.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SVTabListFragment extends BUFragment {

    /**
     * Set up in createContentView before any tab is added; each tab is tagged TABHOST_TAG plus its
     * index.
     */
    NuomiFragmentTabHost tabHost;

    MenuPopupWindow tabHelper;
    /**
     * Loaded by readIntentConfig; its bottom menu list sets the tab count and the order of names,
     * icons and URLs, and a city selection changes its menu URLs in place.
     */
    SvLightConfig config;
    /**
     * Bar title: the industry name or the bundle's name, replaced by the saved or newly picked
     * city name when a city is needed.
     */
    private String title;
    /**
     * Chooses how onEvent reloads open tabs: true appends the city code to each tab's current URL,
     * false rebuilds the URL with the config's token.
     */
    boolean simpleLoad = true;
    /**
     * Set only when no city was saved and the city list was opened at start, so a non-zero result
     * in onEvent then closes the page.
     */
    boolean cityPending;

    /**
     * Builds the indicator for one tab from the parallel lists in SvLightMenus; only tab 0 starts
     * with red text and its selected icon, matching the tab host's initial current tab, while
     * updateTabIcons later restyles with the theme colours.
     */
    private View createTabView(int index) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.sv_footer_tabs, null);
        TextView textView = ((TextView) view.findViewById(R.id.tvTab));
        textView.setText(SvLightMenus.getMenuNames(config).get(index));

        if (index == 0) {
            ((TextView) view.findViewById(R.id.tvTab)).setTextColor(0xFFFF0000);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivImg);
            ImageLoaderHelper.getInstance().display(SvLightMenus.getIconSelected(config).get(index), imageView);
        } else {
            ImageView tabIcon = (ImageView) view.findViewById(R.id.ivImg);
            ImageLoaderHelper.getInstance().display(SvLightMenus.getIconNormals(config).get(index), tabIcon);
        }

        return view;
    }

    /**
     * Opens a light app from a loaded configuration; readIntentConfig reads it back from the
     * KEY_BUNDLE extra.
     */
    public static Intent createIntent(SvLightConfig config, String industryName) {
        // This URI has no jsonMenu query, so readIntentConfig parses nothing from the data and
        // falls through to the KEY_BUNDLE extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://servicedetail"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_BUNDLE_DATA", config);
        bundle.putString("KEY_BUNDLE_INDUSTRY_NAME", industryName);
        intent.putExtra("KEY_BUNDLE", bundle);
        return intent;
    }

    /**
     * Looks up by the same tag string setupTabs gives each tab spec; returns null when no fragment
     * has that tag.
     */
    SVWebViewFragment getTabFragment(int index) {
        return (SVWebViewFragment) getFragmentManager().findFragmentByTag("TABHOST_TAG" + index);
    }

    /**
     * Reads config in two stages: first the jsonMenu query parameter of the intent data, parsed
     * with Gson, which also sets title and runs handleAccessType; then, if that left config null
     * or title empty, the KEY_BUNDLE extra. Bad JSON is printed and leaves config null, so the
     * bundle is tried.
     */
    private void readIntentConfig() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                if (data.getQueryParameter("jsonMenu") != null) {
                    String jsonMenu = data.getQueryParameter("jsonMenu");
                    try {
                        Gson gson = new Gson();
                        config = gson.fromJson(jsonMenu, SvLightConfig.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (config != null) {
                    title = config.industryName;
                    handleAccessType();
                }
            }
            // The bundle path replaces config even when the URI gave one with an empty industry
            // name, and title falls back to the default service-list string when the name key is
            // absent.
            if (config == null || CommonUtils.isEmpty(title)) {
                Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
                if (bundle != null) {
                    try {
                        config = (SvLightConfig) bundle.getSerializable("KEY_BUNDLE_DATA");
                        title = bundle.getString("KEY_BUNDLE_INDUSTRY_NAME",
                            BUApplication.getInstance2().getResources().getString(R.string.service_list_default_title));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For the standard type with a redirect URI, the page closes and the redirect opens only for
     * http or https, or for an app scheme whose host the mapping manager knows; any other scheme
     * just closes the page. The light type closes the page when it has no bottom menus, as it
     * would have no tabs.
     */
    private void handleAccessType() {
        if (config != null) {
            if (config.accessType == SvLightConfig.ACCESS_TYPE_STANDARD) {
                if (!CommonUtils.isEmpty(config.redirectUri)) {
                    closePage();
                    Uri redirect = Uri.parse(config.redirectUri);
                    String scheme = redirect.getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                            || (BUApplication.isBnmScheme(scheme) && BUApplication.getInstance2().getMappingManager().hasPage(redirect.getHost()))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, redirect);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    }
                }
            } else if (config.accessType == SvLightConfig.ACCESS_TYPE_LIGHT) {
                if (config.bottom == null || config.bottom.size() == 0) {
                    closePage();
                }
            }
        } else {
            closePage();
        }
    }

    /**
     * Adds one tab per menu name; each tab's fragment gets its index and the whole config as
     * arguments, and getTabFragmentClasses supplies SVWebViewFragment for every index.
     */
    private void setupTabs() {
        List<String> titles = SvLightMenus.getMenuNames(config);
        for (int i = 0; i < titles.size(); i++) {
            Bundle args = new Bundle();
            args.putInt("KEY_BUNDLE_INDEX", i);
            args.putSerializable("KEY_BUNDLE_MENU", config);

            TabHost.TabSpec tab = tabHost.newTabSpec("TABHOST_TAG" + i).setIndicator(createTabView(i));
            tabHost.addTab(tab, SvLightMenus.getTabFragmentClasses(config)[i], args);
        }
    }

    /**
     * Runs before setupTabs, so a saved city code is already in every menu URL when tabs are
     * built. EventBus registration happens only here, so onEvent receives results only when the
     * config needs a city.
     */
    private void selectCityIfNeeded() {
        if (config.needCity == SvLightConfig.NEED_CITY) {
            EventBus.getDefault().register(this);
            int cityCode = BUApplication.getSvPreference().getCitySelectId();
            // -1 means no city is saved: open the city list and wait for onEvent instead of
            // changing URLs now.
            if (cityCode == -1) {
                cityPending = true;
                Intent intent = CityListActivity.createIntent();
                startActivity(intent);
            } else {
                title = BUApplication.getSvPreference().getCitySelectName();
                SvLightMenus.applyCityCode(config, cityCode);
            }
        }
    }

    /**
     * Runs after setupTabs because the tab widget has child views only once tabs are added; each
     * child gets a listener bound to its index.
     */
    private void bindTabClicks() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tabView = tabWidget.getChildAt(i);
            tabView.setOnClickListener(new TabClickListener(this, i));
        }
    }

    /**
     * Restyles every tab from the current tab index: the selected one gets the main colour and its
     * selected icon, the rest the unchecked colour and normal icon.
     */
    final void updateTabIcons() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivImg);
            TextView textView = (TextView) view.findViewById(R.id.tvTab);
            if (i == tabHost.getCurrentTab()) {
                textView
                    .setTextColor(BUApplication.getInstance2().getResources().getColor(R.color.main));
                ImageLoaderHelper.getInstance().display(SvLightMenus.getIconSelected(config).get(i), imageView);
            } else {
                textView.setTextColor(BUApplication.getInstance2().getResources()
                    .getColor(R.color.homepage_tabbar_unchecked));
                ImageLoaderHelper.getInstance().display(SvLightMenus.getIconNormals(config).get(i), imageView);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab host must be set up before addTab, and config must be read before any later step
        // uses it.
        View v = inflater.inflate(R.layout.fragment_sv_tablist, container, false);
        tabHost = (NuomiFragmentTabHost) v.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getFragmentManager(), R.id.contentLayout);
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);

        readIntentConfig();
        selectCityIfNeeded();
        setupTabs();
        bindTabClicks();
        ActionLogManager.getInstance().logActionValue("page_sv_frame", 1, 0.0);

        return v;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds the title bar from title and config, so both must already be set; the city arrow
        // and its listener appear only when a city is needed, and the more icon only when there
        // are top menus.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.fragment_sv_tablist_title, null);

        View titleName = customView.findViewById(R.id.title_name);
        TextView titleText = (TextView) titleName.findViewById(R.id.bar_title);
        ImageView downImage = (ImageView) titleName.findViewById(R.id.arrow_down);
        titleText.setText(title);
        if (config.needCity == SvLightConfig.NEED_CITY) {
            downImage.setVisibility(View.VISIBLE);
            titleName.setOnClickListener(new CityClickListener(this));
        }
        TextView rightButton = (TextView) customView.findViewById(R.id.right_button);
        ImageView rightButtonImg = (ImageView) customView.findViewById(R.id.right_button_img);
        TextView leftButton = (TextView) customView.findViewById(R.id.left_button);

        rightButton.setText(getString(R.string.home_tab_home));
        rightButton.setOnClickListener(new HomeClickListener(this));

        // getTopMenus passes config.top through, so it can be null as well as empty.
        if (SvLightMenus.getTopMenus(config) == null || SvLightMenus.getTopMenus(config).size() == 0) {
            rightButtonImg.setVisibility(View.GONE);
        } else {
            rightButtonImg.setImageResource(R.drawable.ic_more);
            rightButtonImg.setOnClickListener(new MenuClickListener(this, rightButtonImg));
            rightButtonImg.setVisibility(View.VISIBLE);
        }

        leftButton.setOnClickListener(new TabListClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        handleBack();
        return true;
    }

    public void hideTabs() {
        if (tabHost != null) {
            tabHost.setVisibility(View.GONE);
        }
    }

    public void showTabs() {
        if (tabHost != null) {
            tabHost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps the current tab's WebView back one page, then reads the new current history item: the
     * tab bar shows only when no further back step exists and that URL is a base URL, otherwise it
     * stays hidden. With no history left the page closes. When the tab has no fragment nothing
     * happens, not even the log.
     */
    public void handleBack() {
        SVWebViewFragment webViewFragment = getTabFragment(tabHost.getCurrentTab());
        if (webViewFragment != null) {
            WebView webView = webViewFragment.getWebView();
            if (webView.canGoBack()) {
                webView.goBack();
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                WebHistoryItem item = backForwardList.getCurrentItem();
                String url = item.getUrl();
                if (!webView.canGoBack() && SvLightMenus.isBaseUrl(config, url)) {
                    showTabs();
                } else {
                    hideTabs();
                }
            } else {
                closePage();
            }

            ActionLogManager.getInstance().logActionValue("page_sv_frame/head_back", 1, 0.0);
        }
    }

    @Override
    protected String getPageName() {
        return "page_sv_frame";
    }

    @Override
    protected String getPageTag() {
        return "page_sv_frame";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final CodedResult result) {
        if (result.code == 0) {
            title = result.data;

            // tabs not opened yet have no fragment: they are made later from the config's URLs
            SvLightMenus.applyCityCode(config, result.position);
            List<String> titles = SvLightMenus.getMenuNames(config);
            for (int i = 0; i < titles.size(); i++) {
                SVWebViewFragment tabFragment = getTabFragment(i);
                if (tabFragment == null) {
                    continue;
                }
                if (simpleLoad) {
                    SvLightMenus.loadTabWithCity(tabFragment, result.position);
                } else {
                    SvLightMenus.loadTabWithCityAndToken(tabFragment, result.position, config);
                }
            }

            // The visible tab is then told to load its updated URL.
            SVWebViewFragment svWebViewFragment = getTabFragment(tabHost.getCurrentTab());
            if (svWebViewFragment != null) {
                svWebViewFragment.loadCurrentUrl();
            }

        } else {
            // A non-zero code closes the page only when the city list was forced at start.
            if (cityPending) {
                closePage();
            }
        }
    }

}
