package com.baidu.tuan.business.mine

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.tuan.business.app.BUApplication
import com.baidu.tuan.business.app.BUFragment
import com.baidu.tuan.business.common.ApiUrlProvider
import com.baidu.tuan.business.common.BUPreference
import com.baidu.tuan.business.common.util.ActionLogManager
import com.baidu.tuan.business.common.util.AppUtils
import com.baidu.tuan.business.common.util.CommonUtils
import com.baidu.tuan.business.common.util.DebugFlags
import com.baidu.tuan.business.common.util.DownloadManager
import com.baidu.tuan.business.common.util.FileUtils2
import com.baidu.tuan.business.common.util.ServerTimeManager
import com.baidu.tuan.business.common.util.StatHelper2
import com.baidu.tuan.business.common.util.ToastUtils
import com.baidu.tuan.business.mine.model.UpdateResponse
import com.baidu.tuan.business.view.ShareDialog
import com.baidu.tuan.business.view.SwitchButtonX
import com.baidu.tuan.business.view.TitleBarModel
import com.baidu.tuan.business.view.WeakOwnerHandler
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH
import com.nuomi.merchant.R

class AboutFragment : BUFragment(), View.OnClickListener {

    companion object {
        /**
         * Both codes are only compared with each other in UpdateHandler, so they only need to
         * differ; success() and error() are the sole readers.
         */
        private var msgSuccess = 1 // 请求更新状态成功
        private var msgError = 2 // 请求更新状态失败

        fun success(): Int {
            return msgSuccess
        }

        fun error(): Int {
            return msgError
        }

        // Accessors for the page's Java listeners.
        @JvmStatic
        fun getClickCount(f: AboutFragment): Int = f.clickCount

        @JvmStatic
        fun setClickCount(f: AboutFragment, count: Int) {
            f.clickCount = count
        }

        @JvmStatic
        fun getAlertDialog(f: AboutFragment): NuomiAlertDialog? = f.versionDialog

        @JvmStatic
        fun setAlertDialog(f: AboutFragment, dialog: NuomiAlertDialog?) {
            f.versionDialog = dialog
        }

        @JvmStatic
        fun getProgressDialog(f: AboutFragment): NuomiProgressDialogH? = f.progressDialog

        @JvmStatic
        fun setProgressDialog(f: AboutFragment, dialog: NuomiProgressDialogH?) {
            f.progressDialog = dialog
        }

        @JvmStatic
        fun getPreference(f: AboutFragment): BUPreference? = f.preference

        @JvmStatic
        fun getDownloadTask(f: AboutFragment): DownloadManager.DownloadInfo? = f.downloadInfo

        @JvmStatic
        fun setDownloadTask(f: AboutFragment, info: DownloadManager.DownloadInfo?) {
            f.downloadInfo = info
        }

        @JvmStatic
        fun getDownloadListener(f: AboutFragment): DownloadManager.DownloadListener? = f.downloadListener

        /**
         * The title bar's back button closes the page.
         */
        @JvmStatic
        fun handleClick(f: AboutFragment) {
            f.closePage()
        }
    }

    /**
     * Set in createContentView before bindViews runs; refreshVersionInfo and showUpdateInfo
     * dereference it with !!, so any path that binds views earlier would throw.
     */
    private var preference: BUPreference? = null
    private var progressDialog: NuomiProgressDialogH? = null
    // Taps on the version label; every seventh shows the build info dialog.
    private var clickCount = 0
    private var versionDialog: NuomiAlertDialog? = null
    private var checkUpdateLayout: RelativeLayout? = null
    private var newVersionTips: ImageView? = null
    private var curVersionView: TextView? = null
    private var updateDivider: View? = null
    private var chkVersionView: TextView? = null
    private var shareFriendLayout: RelativeLayout? = null
    private var shareDivider: View? = null
    private var markLayout: RelativeLayout? = null
    private var backDownloadWifi: CheckedTextView? = null
    private var mtjProtocol: View? = null
    private var mtjProtocolAccept: SwitchButtonX? = null
    private var copyRightView: TextView? = null

    /**
     * Rebuilt on every showUpdateInfo call; the previous instance is dismissed first so two update
     * dialogs never stack.
     */
    private var updateDialog: NuomiAlertDialog? = null
    private var statusCode = 0
    private var errorDialog: NuomiAlertDialog? = null
    private var shareDialog: NuomiBottomBaseDialog? = null

    /**
     * Created at the end of bindViews and only handed out through getDownloadListener, so it stays
     * null until the views are bound.
     */
    private var downloadListener: DownloadManager.DownloadListener? = null
    private var downloadInfo: DownloadManager.DownloadInfo? = null
    /**
     * Built once per fragment; handleMessage does nothing when getOwner() returns null.
     */
    private val updateHandler = UpdateHandler(this)
    /**
     * Holds the in-flight check so cancelRequest can abort it; null means no check is pending.
     */
    private var mapiRequest: MapiRequest<UpdateResponse>? = null
    /**
     * Created lazily on the first check and reused, so abort in cancelRequest receives the same
     * callback the request was started with.
     */
    private var mapiCallback: MapiCallback? = null

    /**
     * The preference must be assigned before bindViews, because bindViews ends by calling
     * refreshVersionInfo, which reads it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.about_fragment, container, false)
        preference = BUApplication.getPreference()
        bindViews(root)
        return root
    }

    /**
     * Builds a custom title bar: the right button and its image are hidden when present (the
     * null-safe calls allow layouts without them), and the left button gets AboutClickListener,
     * whose path back here is the companion handleClick that closes the page.
     */
    override fun getSource(): TitleBarModel {
        val builder = TitleBarModel.Builder()
        val titleBar = activity!!.layoutInflater.inflate(R.layout.common_detail_titlebar, null)
        (titleBar.findViewById<View>(R.id.title_name) as TextView).setText(R.string.about_title)
        val rightButton = titleBar.findViewById<View?>(R.id.right_button)
        rightButton?.visibility = View.GONE
        val rightButtonImg = titleBar.findViewById<View?>(R.id.right_button_img)
        rightButtonImg?.visibility = View.GONE
        (titleBar.findViewById<View>(R.id.left_button) as TextView).setOnClickListener(AboutClickListener(this))
        builder.setCustomView(titleBar)
        return builder.build()
    }

    /**
     * A null root leaves every view field null. Each cast throws if the layout lacks the id, so
     * the layout and these ids must stay in step.
     */
    private fun bindViews(root: View?) {
        if (root != null) {
            checkUpdateLayout = root.findViewById<View>(R.id.check_update) as RelativeLayout
            newVersionTips = root.findViewById<View>(R.id.new_version_tips) as ImageView
            curVersionView = (root.findViewById<View>(R.id.cur_version) as TextView).also {
                it.setText(getString(R.string.about_app_version) + AppUtils.getVersionName())
            }
            updateDivider = root.findViewById<View>(R.id.update_divider) as View
            chkVersionView = root.findViewById<View>(R.id.chk_version) as TextView

            shareFriendLayout = root.findViewById<View>(R.id.share_friend) as RelativeLayout
            shareDivider = root.findViewById(R.id.share_divider)
            markLayout = root.findViewById<View>(R.id.mark_layout) as RelativeLayout

            copyRightView = root.findViewById<View>(R.id.copy_right) as TextView
            // The year comes from server time formatted with "yyyy", not from the device clock,
            // and is passed as the argument of the copy_right format string.
            copyRightView!!.setText(getString(R.string.copy_right, CommonUtils.formatDate(ServerTimeManager.getServerTime(), "yyyy")))

            backDownloadWifi = root.findViewById<View>(R.id.back_download_wifi) as CheckedTextView
            mtjProtocol = root.findViewById(R.id.mtj_protocol)
            mtjProtocolAccept = root.findViewById<View>(R.id.mtj_protocol_accept) as SwitchButtonX

            // DebugFlags decides whether the update and share rows show; each row's divider
            // follows it so no orphan divider remains.
            if (DebugFlags.isCheckUpdateVisible()) {
                checkUpdateLayout!!.visibility = View.VISIBLE
                updateDivider!!.visibility = View.VISIBLE
            } else {
                checkUpdateLayout!!.visibility = View.GONE
                updateDivider!!.visibility = View.GONE
            }
            if (DebugFlags.isShareVisible()) {
                shareFriendLayout!!.visibility = View.VISIBLE
                shareDivider!!.visibility = View.VISIBLE
            } else {
                shareFriendLayout!!.visibility = View.GONE
                shareDivider!!.visibility = View.GONE
            }
            checkUpdateLayout!!.setOnClickListener(this)
            shareFriendLayout!!.setOnClickListener(this)
            markLayout!!.setOnClickListener(this)
            backDownloadWifi!!.setOnClickListener(this)
            mtjProtocol!!.setOnClickListener(this)
            // The switch starts from the stored consent value; its changes go to the shared
            // SwitchPreferenceListener instance rather than to onClick.
            mtjProtocolAccept!!.setChecked(BUApplication.getPreference().getMtjAccept())
            mtjProtocolAccept!!.setOnChangedListener(SwitchPreferenceListener.INSTANCE)

            refreshVersionInfo()
            refreshWifiCheck()

            downloadListener = AboutUpdateProgressListener(this)
            curVersionView!!.setOnClickListener(AboutVersionClickListener(this))
        }
    }


    /**
     * Reads only stored state and makes no request. When no update is pending it also calls
     * FileUtils2.clearApkDir, so every redraw with no pending update clears the package directory.
     */
    private fun refreshVersionInfo() {
        if (preference!!.isUpdateAvailable()) {
            newVersionTips!!.visibility = View.VISIBLE
            chkVersionView!!.text = getString(R.string.about_new_app_version) + preference!!.getLastUpdateVersion()
        } else {
            FileUtils2.clearApkDir();
            newVersionTips!!.visibility = View.GONE
            chkVersionView!!.setText(R.string.about_no_update)
        }
    }

    private fun refreshWifiCheck() {
        backDownloadWifi?.setChecked(BUApplication.getPreference().getWifiDownloadApk())
    }

    private fun showUpdateInfo() {
        if (preference!!.isUpdateAvailable()) {
            val updateInfo = preference!!.getLastUpdateInfo()
            if (updateInfo != null
                    && URLUtil.isNetworkUrl(updateInfo.downloadUrl)
            ) {
                updateDialog?.apply {
                    if (this.isShowing) {
                        this.dismiss()
                    }
                }
                updateDialog = null
                updateDialog = DialogFactory.createAlertDialog(activity)
                updateDialog!!.setTitle(getString(R.string.about_update_title) + updateInfo.version)
                if (!TextUtils.isEmpty(updateInfo.message)) {
                    val message = updateInfo.message
                    // The message passes through unescapeNewlines and is then parsed as HTML, so
                    // the server text may carry markup.
                    updateDialog!!.setMessage(Html.fromHtml(CommonUtils.unescapeNewlines(message)))
                }
                val strUodateNow = getString(R.string.about_update_now)
                // 确认更新
                updateDialog!!.setButton(DialogInterface.BUTTON_POSITIVE, strUodateNow, AboutUpdateConfirmListener(this))
                // 取消更新
                updateDialog!!.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.about_update_later),
                        AboutUpdateDismissListener(this)
                )
                updateDialog!!.show()
            }
        } else {
            ToastUtils.showCenterToastContext(activity, getString(R.string.about_version_latest))
        }
    }

    /**
     * The share dialog and its ShareDialog view are built once and reused on later taps; the
     * isShowing check stops a second show while it is open.
     */
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = DialogFactory.createBottomDialog(activity)
            val shareView = ShareDialog(activity, shareDialog, ShareDialog.ShareStyle.NORMAL, this)
            shareView.setShareData(getString(R.string.app_name),
                    getString(R.string.about_share_default_content), "http://merchant.example", null)
            shareDialog!!.setContentView(shareView)
        }
        if (!shareDialog!!.isShowing) {
            shareDialog!!.show()
        }
    }

    override fun onClick(v: View) {
        // 点击事件
        when (v.id) {
            R.id.check_update -> {
                StatHelper2.onEvent(BUApplication.getInstance(), getString(R.string.about_fragment_all_id), getString(R.string.about_fragment_update_name))

                // The "page_about/..." keys share the prefix returned by getPageTag.
                ActionLogManager.getInstance().logActionValue("page_about/check_update", 1, 0.0)
                checkVersion()
            }
            R.id.share_friend -> {
                showShareDialog()
            }
            R.id.mark_layout -> {
                StatHelper2.onEvent(BUApplication.getInstance(), getString(R.string.about_fragment_all_id), getString(R.string.about_fragment_mark_name))

                ActionLogManager.getInstance().logActionValue("page_about/market", 1, 0.0)
                try {
                    // Any exception while starting the store intent, such as no app handling the
                    // market scheme, ends in the error toast instead of a crash.
                    val uri = "market://details?id=" + activity?.packageName
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showCenterToastContextRes(activity, R.string.about_mark_error)
                }
            }
            R.id.back_download_wifi -> {
                StatHelper2.onEvent(BUApplication.getInstance(), getString(R.string.about_fragment_all_id), getString(R.string.setting_fragment_wifi_download_apk_name))

                ActionLogManager.getInstance().logActionValue("page_about/wifi_download_apk", 1, 0.0);
                // Toggles the stored flag and then rereads it, so the checkbox always shows what
                // was saved: stored true becomes false and the box clears.
                BUApplication.getPreference().setWifiDownloadApk(!BUApplication.getPreference().getWifiDownloadApk())
                refreshWifiCheck()
            }
            R.id.mtj_protocol -> {
                // Opens the app's own scheme with the bundled asset page and the title appended to
                // the query as it is, without encoding.
                val uri = "bnm://dealdetail?asset_url=file:///android_asset/mtj_protocol.html&shareTitle=" + getString(R.string.mtj_protocol_title)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            }
        }
    }

    /**
     * Both codes lead to the same redraw and dialog; after a failed request showUpdateInfo works
     * from whatever update info was saved earlier.
     */
    private class UpdateHandler(fragment: AboutFragment) : WeakOwnerHandler<AboutFragment>(fragment) {
        override fun handleMessage(msg: Message) {
            getOwner()?.apply {
                val what = msg.what
                if (what == success()) {
                    refreshVersionInfo()
                    showUpdateInfo()
                } else if (what == error()) {
                    refreshVersionInfo()
                    // 获取更新信息失败时，判断是否有过时的更新信息，有的话提示用户更新
                    showUpdateInfo()
                }
            }
        }
    }

    /**
     * Callback for the version check; each result path dismisses the loading view before posting
     * its code to updateHandler.
     */
    inner class UpdateCheckCallback : BaseResponseCallback<UpdateResponse>() {
        @JvmField
        val aboutFragment: AboutFragment = this@AboutFragment

        override fun onStart(req: MapiRequest<*>?) {
            // The loading view can be cancelled by the user through AboutCancelListener, which
            // receives this callback.
            showCancelableLoading(false, AboutCancelListener(this))
        }

        override fun onRequestProgress(req: MapiRequest<*>?, current: Int, total: Int) {
        }

        override fun onSuccess(req: MapiRequest<*>?, resp: MapiResponse?, result: UpdateResponse) {
            dismissLoading()
            val updateInfo = result
            // Both branches stamp the check time; a missing res is saved as null, which replaces
            // any earlier update info with none.
            if (updateInfo.res != null) {
                // 更新时间
                BUApplication.getPreference().setLastUpdateTime(ServerTimeManager.getServerTime())
                // 保存状态
                BUApplication.getPreference().saveUpdateInfo(updateInfo.res)
            } else {
                // 更新时间
                BUApplication.getPreference().setLastUpdateTime(ServerTimeManager.getServerTime())
                // 保存状态
                BUApplication.getPreference().saveUpdateInfo(null)
            }
            updateHandler.sendEmptyMessage(success())
        }

        override fun onError(req: MapiRequest<*>?, resp: MapiResponse?, errMsg: String?) {
            dismissLoading()
            // An error leaves the stored check time and update info unchanged.
            updateHandler.sendEmptyMessage(error())
        }
    }

    // 版本检查
    fun checkVersion() {
        cancelRequest()
        if (mapiCallback == null) {
            mapiCallback = UpdateCheckCallback()
        }
        val params = HashMap<String, Any?>()
        mapiRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bmapi/app/checkVersion",
                UpdateResponse::class.java, params)
        getMapiService().exec(mapiRequest, mapiCallback)
    }

    /**
     * Safe to call repeatedly: a second call finds mapiRequest null and only clears it again.
     */
    fun cancelRequest() {
        if (mapiRequest != null) {
            getMapiService().abort(mapiRequest, mapiCallback, true)
        }
        mapiRequest = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getPageName(): String {
        return getString(R.string.about_title)
    }

    /**
     * 获取该页面唯一编号
     *
     * @return string 该页面唯一编号
     */
    override fun getPageTag(): String {
        // Fixed tag for this page; the action log keys in onClick use the same prefix.
        return "page_about"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requests an abort of any pending version check when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelRequest()
    }
}
