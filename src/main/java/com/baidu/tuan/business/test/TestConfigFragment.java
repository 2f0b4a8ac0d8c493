/*
 * A debug settings screen that lets a tester switch the server environment, edit three service
 * URLs, flip debug toggles, copy device and login identifiers, and run file and plugin jobs.
 * createContentView first inflates and binds the layout, then loads the URL configuration into
 * testConfig. It then fills each control from the app preference or testConfig and attaches a
 * listener object built with this fragment. Those listeners reach the views and testConfig through
 * the package-visible fields. The AsyncTask inner classes run file copying and plugin loading off
 * the main thread and report back with toasts or a page-mapping merge.
 */
package com.baidu.tuan.business.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.NetworkConfigManager;
import com.baidu.tuan.business.common.util.ShakeDetector;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.plugin.PluginLoader;
import com.pridevik.core.LogFacade;
import com.nuomi.merchant.R;

import java.util.Collection;

/**
 * Suppresses lint's API-level warnings for every member of the class, including the inner tasks
 * and adapter.
 */
@SuppressLint("NewApi")
public class TestConfigFragment extends BUFragment {

    /**
     * The view fields are package-visible because TestConfigFragment_ViewBinding writes them
     * directly. They are non-null only between its constructor and its unbind.
     */
    @BindView(R.id.env_radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.online_https_radio)
    RadioButton mOnLineHttpsRadio;
    @BindView(R.id.custom_radio)
    RadioButton mCustomRadio;

    @BindView(R.id.custom_layout)
    LinearLayout mCustomLayout;

    @BindView(R.id.url_na)
    AutoCompleteTextView mUrlNa;
    @BindView(R.id.url_na_sec)
    AutoCompleteTextView mUrlNaSec;
    @BindView(R.id.url_na_http2)
    AutoCompleteTextView mUrlNaHttp2;

    @BindView(R.id.ok_na)
    TextView mOkNa;
    @BindView(R.id.ok_na_sec)
    TextView mOkNaSec;
    @BindView(R.id.ok_na_http2)
    TextView mOkNaHttp2;

    @BindView(R.id.chk_enable_cache)
    CheckedTextView mChkCache;
    @BindView(R.id.chk_enable_network)
    CheckedTextView mChkNetwork;
    @BindView(R.id.chk_enable_loginjump)
    CheckedTextView mChkLogin;
    @BindView(R.id.chk_enable_webview_debug)
    CheckedTextView mChkWebviewDebug;
    @BindView(R.id.comp_QA_switch)
    CheckedTextView mCompDebugSwitch;
    @BindView(R.id.comp_scan)
    Button mCompScan;

    @BindView(R.id.cuid)
    TextView mCuid;
    @BindView(R.id.copy)
    View mCopy;

    @BindView(R.id.channelId)
    TextView mChannelId;
    @BindView(R.id.channelid_copy)
    View mCopy2;
    @BindView(R.id.ticket)
    TextView mTicketTv;
    @BindView(R.id.ticket_copy)
    View mTicketCopy;
    @BindView(R.id.merchant_id)
    TextView mMerchantIdTv;
    @BindView(R.id.merchant_id_copy)
    View mMerchantIdCopy;

    @BindView(R.id.btn_export)
    Button mBtnExport;
    @BindView(R.id.btn_load)
    Button mBtnLoad;
    @BindView(R.id.clean_cache)
    Button mBtnCleanCache;

    @BindView(R.id.device_info)
    TextView mDeviceInfo;

    /**
     * Filled by loadConfig. setupUrlFields reads index 0 of na, nasec and nahttp2, so each array
     * needs at least one entry or that method throws ArrayIndexOutOfBoundsException.
     */
    UrlConfig testConfig;

    /**
     * One suggestion adapter per URL field, each holding the URLs of its matching testConfig
     * array.
     */
    UrlSuggestAdapter naAdapter;

    UrlSuggestAdapter nasecAdapter;

    UrlSuggestAdapter nahttp2Adapter;

    /**
     * A null or empty text only shows a toast. Otherwise the text goes on the system clipboard as
     * a plain-text clip with no label. It needs an attached activity, since getActivity() supplies
     * both the service and the toast context.
     */
    void copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showCenterToastContext(getActivity(), "目标字串为空");
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showCenterToastContext(getActivity(), "复制成功");
        }
    }

    /**
     * Maps config entries to their URL strings while keeping positions: a null or empty array
     * gives an empty array, and a null entry leaves null at its index. For example, entries [a,
     * null, b] give [a.url, null, b.url].
     */
    String[] extractUrls(UrlConfig.UrlEntry[] entries) {
        String[] urls;
        if (entries == null || entries.length == 0) {
            urls = new String[0];
        } else {
            urls = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    urls[i] = entries[i].url;
                }
            }
        }
        return urls;
    }

    public static TestConfigFragment newInstance() {
        return new TestConfigFragment();
    }

    /**
     * 检查 url 是否合法
     */
    boolean isValidUrl(String url) {
        // A string of only spaces is rejected here as well, because trim() turns it into an empty
        // string.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return false;
        }
        return Uri.parse(url).isAbsolute();
    }

    /**
     * The listener is attached before check(), so the initial selection taken from the stored
     * online flag goes through ConfigRadioListener too. A true flag selects the online HTTPS
     * button; false selects the custom one.
     */
    private void setupEnvRadio() {
        mRadioGroup.setOnCheckedChangeListener(new ConfigRadioListener(this));
        int checkId = BUApplication.getPreference().getDebugUseOnline() ? R.id.online_https_radio : R.id.custom_radio;
        mRadioGroup.check(checkId);
    }

    /**
     * Each of the three fields gets the same setup. It starts with the first configured URL, and
     * its suggestion list holds every URL of its config array. The field itself is the dropdown
     * anchor with no horizontal shift, so the list lines up under it. Each field has its own click
     * and apply listeners.
     */
    private void setupUrlFields() {
        mUrlNa.setText(testConfig.na[0].url);
        mUrlNa.setThreshold(0);
        mUrlNa.setDropDownAnchor(R.id.url_na);
        mUrlNa.setDropDownHorizontalOffset(0);
        naAdapter = new UrlSuggestAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
        naAdapter.addStrings(extractUrls(testConfig.na));
        mUrlNa.setAdapter(naAdapter);
        mUrlNa.setOnClickListener(new NaUrlDropdownListener(this));
        mOkNa.setOnClickListener(new NaUrlApplyListener(this));

        mUrlNaSec.setText(testConfig.nasec[0].url);
        mUrlNaSec.setThreshold(0);
        mUrlNaSec.setDropDownAnchor(R.id.url_na_sec);
        mUrlNaSec.setDropDownHorizontalOffset(0);
        nasecAdapter = new UrlSuggestAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
        nasecAdapter.addStrings(extractUrls(testConfig.nasec));
        mUrlNaSec.setAdapter(nasecAdapter);
        mUrlNaSec.setOnClickListener(new SecUrlDropdownListener(this));
        mOkNaSec.setOnClickListener(new SecUrlApplyListener(this));

        mUrlNaHttp2.setText(testConfig.nahttp2[0].url);
        mUrlNaHttp2.setThreshold(0);
        mUrlNaHttp2.setDropDownAnchor(R.id.url_na_http2);
        mUrlNaHttp2.setDropDownHorizontalOffset(0);
        nahttp2Adapter = new UrlSuggestAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
        nahttp2Adapter.addStrings(extractUrls(testConfig.nahttp2));
        mUrlNaHttp2.setAdapter(nahttp2Adapter);
        mUrlNaHttp2.setOnClickListener(new Http2UrlDropdownListener(this));
        mOkNaHttp2.setOnClickListener(new Http2UrlApplyListener(this));
    }

    /**
     * The checked states are copied from the preference once, when the view is created; later
     * preference changes are not reflected until the view is rebuilt.
     */
    private void setupCacheSwitches() {
        mChkCache.setChecked(BUApplication.getPreference().getDebugCache());
        mChkCache.setOnClickListener(new CacheToggleClickListener(this));
        mChkNetwork.setChecked(BUApplication.getPreference().getDebugNetwork());
        mChkNetwork.setOnClickListener(new NetworkToggleListener(this));
        mChkLogin.setChecked(BUApplication.getPreference().getLoginJump());
        mChkLogin.setOnClickListener(new LoginToggleListener(this));
    }

    private void setupDebugSwitches() {
        mCompScan.setOnClickListener(new CompScanClickListener(this));
        mCuid.setText("cuid: " + NetworkUtil2.getCuid());
        mCopy.setOnClickListener(new CopyClipboardListener(this));
        mChkWebviewDebug.setChecked(BUApplication.getPreference().getWebviewDebug());
        mChkWebviewDebug.setOnClickListener(new WebViewDebugToggleListener(this));
        mCompDebugSwitch.setChecked(BUApplication.getPreference().getCompDebugQa());
        mCompDebugSwitch.setOnClickListener(new CompDebugToggleListener(this));
    }

    private void setupInfoAndButtons() {
        mChannelId.setText("pushChannelId: " + BUApplication.getPreference().getPushChannelId());
        mCopy2.setOnClickListener(new HostApplyListener(this));
        mTicketTv.setText("ticket: " + BUApplication.getPreference().getLoginTicket());
        mTicketCopy.setOnClickListener(new EnvApplyListener(this));
        mMerchantIdTv.setText("name: " + BUApplication.getPreference().getBranchBizName() + "\nid: "
                + BUApplication.getPreference().getBranchBizId());
        mMerchantIdCopy.setOnClickListener(new PortApplyListener(this));
        mBtnExport.setOnClickListener(new LogExportListener(this));
        mBtnLoad.setOnClickListener(new PluginInstallListener(this));
        mBtnCleanCache.setOnClickListener(new RestartAppListener(this));
    }

    /**
     * Reads live display metrics. On a 1080x1920 screen at 480 dpi, for example, it shows
     * "resolution = 1080 * 1920", "density = 480" and "denstiyScale = 3.0". setText on the first
     * line replaces any earlier text, so repeated calls do not pile up.
     */
    private void showDeviceInfo() {
        DisplayMetrics dm = getSafeResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;
        mDeviceInfo.setText("resolution = " + widthPixels + " * " + heightPixels);
        mDeviceInfo.append("\ndensity = " + densityDpi);
        mDeviceInfo.append("\ndenstiyScale = " + density);
    }

    private void loadConfig() {
        testConfig = NetworkConfigManager.getConfig();
    }

    /**
     * The order matters: the layout must be inflated and bound before any setup touches a view
     * field, and loadConfig must run before setupUrlFields reads testConfig. The soft keyboard is
     * hidden on entry, so it does not pop up for the first URL field.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View contentView = inflateAndBind(R.layout.test_config_fragment, inflater, container, false);
        loadConfig();
        setupEnvRadio();
        setupUrlFields();
        setupCacheSwitches();
        setupDebugSwitches();
        setupInfoAndButtons();
        showDeviceInfo();
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        return null;
    }

    /**
     * After the base close, it clicks the apply views of the first two URL fields, so their
     * current text goes through NaUrlApplyListener and SecUrlApplyListener. The exit transition
     * then uses no enter animation and the push_down_out exit animation.
     */
    @Override
    public void closePage() {
        super.closePage();
        mOkNa.performClick();
        mOkNaSec.performClick();
        getActivity().overridePendingTransition(0, R.anim.push_down_out);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogFacade.logWithoutThrowable("TEST-FRAGMENT", "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A toast is shown only when the result is OK and carries an Intent; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && null != data) {
            ToastUtils.showCenterToastText("abc test");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogFacade.logWithoutThrowable("TEST-FRAGMENT", "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogFacade.logWithoutThrowable("TEST-FRAGMENT", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogFacade.logWithoutThrowable("TEST-FRAGMENT", "onResume");
        // The shared shake detector stays unregistered while this screen is resumed.
        ShakeDetector.getInstance().unregister();
    }

    /**
     * Loads each named plugin on a background thread. Back on the main thread, it merges every
     * page spec PluginLoader then knows into the application's mapping manager. Each AsyncTask
     * callback delegates to a helper method that does the real work.
     */
    class ConfigSyncTask extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {
            return runPrefetch(params);
        }

        protected Void runPrefetch(String... params) {
            for (String name : params) {
                PluginLoader.loadPlugin(name);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateAfterPrefetch(aVoid);
        }

        protected void updateAfterPrefetch(Void aVoid) {
            // AsyncTask's own onPostExecute is called from the helper rather than from the
            // override; the merge follows it.
            super.onPostExecute(aVoid);
            BUApplication.getInstance2().getMappingManager().mergePages(PluginLoader.getAllPageSpecs());
        }
    }

    /**
     * Copies the action log file to the external files folder, where it can be pulled off the
     * device, and tells the result.
     */
    class LogExportTask extends AsyncTask<String, Void, String> {
        /**
         * Captured in onPreExecute on the main thread, because doInBackground runs on a worker
         * thread where the fragment may already be detached. The application context stays valid
         * after the activity is gone.
         */
        private Context mAppContext;

        @Override
        protected void onPreExecute() {
            mAppContext = getActivity().getApplicationContext();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] must be the source file path; calling execute with no arguments throws
            // here.
            java.io.File src = new java.io.File(params[0]);
            java.io.File dir = mAppContext.getExternalFilesDir(null);
            // A missing source, a directory, or unavailable external storage all return null,
            // which becomes the failure toast.
            if (!src.isFile() || dir == null) {
                return null;
            }
            // The copy keeps the source name and adds ".txt", so "action.log" becomes
            // "action.log.txt", replacing any earlier export of the same name.
            java.io.File dest = new java.io.File(dir, src.getName() + ".txt");
            try {
                java.io.InputStream in = new java.io.FileInputStream(src);
                java.io.OutputStream out = new java.io.FileOutputStream(dest);
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks; read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                return dest.getAbsolutePath();
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // The task can finish after the fragment is detached, so the toast is skipped when
            // there is no activity.
            if (getActivity() != null) {
                ToastUtils.showCenterToastContext(getActivity(), path == null ? "导出失败" : "已导出到 " + path);
            }
        }
    }

    /**
     * Loads the plugin apk at the given path on a background thread and tells the result.
     */
    class PluginInstallTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // The result only reports whether the path is an existing file. When it is, true is
            // returned after loadPlugin without checking what the load did.
            if (!new java.io.File(params[0]).isFile()) {
                return false;
            }
            PluginLoader.loadPlugin(params[0]);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // The activity guard covers a fragment detached while the plugin was loading.
            if (getActivity() != null) {
                ToastUtils.showCenterToastContext(getActivity(), done ? "插件已加载" : "插件文件不存在");
            }
        }
    }

    /**
     * Passes each given name to FileUtils2.copyToDataDir on a background thread, one after
     * another. It has no completion step, so nothing reports the outcome.
     */
    class CacheWriteTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return writeCache(params);
        }

        protected Void writeCache(String... params) {
            for (String name : params) {
                FileUtils2.copyToDataDir(name);
            }
            return null;
        }
    }

    /**
     * Adds a varargs entry point for loading suggestions; both addAll overloads end at
     * ArrayAdapter's own addAll.
     */
    class UrlSuggestAdapter extends ArrayAdapter<String> {
        public UrlSuggestAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public void addStrings(String... urls) {
            // This must call super.addAll and not addAll: the addAll(String...) override below
            // routes back to addStrings, so calling it here would recurse without end.
            super.addAll(urls);
        }

        @Override
        public void addAll(Collection<? extends String> collection) {
            super.addAll(collection);
        }

        @Override
        public void addAll(String... urls) {
            addStrings(urls);
        }
    }
}
