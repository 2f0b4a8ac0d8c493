/*
 * Shows an assistant card with an update link. Tapping it logs an action and asks the presenter
 * for a version check, with the card as its listener. On success, stored update state from app
 * preferences decides the outcome: a "latest version" toast, or a dialog whose positive button
 * starts an APK download. That download uses the listener built in initView, which opens, advances
 * and dismisses a progress dialog. So initView must run before an update is confirmed.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.presenter.AssistantPresenter;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.DownloadManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH;
import com.nuomi.merchant.R;

public class AIVersionCompatibilityCard extends AICardBaseView implements AssistantPresenter.VersionCheckListener {


    private TextView mUpdateVersion;
    /**
     * Created lazily on the first download start and then reused for every later download; null
     * until then.
     */
    NuomiProgressDialogH mUpdateDialog;
    private NuomiAlertDialog mDialog;
    /**
     * Replaced each time the user confirms an update; holds the task for the most recent download.
     */
    DownloadManager.DownloadInfo mUpdateTaskInfo;
    /**
     * Assigned only in initView, so it is null until that method has run.
     */
    DownloadManager.DownloadListener mUpdateListner;

    private AssistantPresenter mController;

    public AIVersionCompatibilityCard(BUFragment fragment) {
        super(fragment);
        mController = new AssistantPresenter(fragment);
    }

    public static AIVersionCompatibilityCard createCard(BUFragment fragment){
        return new AIVersionCompatibilityCard(fragment);
    }

    final void requestCheckUpdate() {
        // The card passes itself as the VersionCheckListener, so a successful check comes back
        // through checkVersionSuccess.
        mController.checkVersion(this);
    }

    private void showNewVersionDialog() {
        // The stored flag alone picks between the dialog and the "latest version" toast.
        if (BUApplication.getPreference().isUpdateAvailable()) {
            UpdateResponse.UpdateInfo info = BUApplication.getPreference().getLastUpdateInfo();
            // With the flag set but no info or a non-network URL, nothing is shown at all, not
            // even the toast.
            if (info != null && URLUtil.isNetworkUrl(info.downloadUrl)) {
                // Any dialog still open from an earlier check is closed first, so repeated taps
                // never stack dialogs.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
                mDialog = DialogFactory.createAlertDialog(getContext());

                // The title is the update title string with the version appended directly after
                // it.
                mDialog.setTitle(getContext().getString(R.string.about_update_title) + info.version);
                if (!TextUtils.isEmpty(info.message)) {
                    // Escaped newlines are restored before the text is parsed as HTML; an empty or
                    // null message leaves the dialog without a body.
                    mDialog.setMessage(Html.fromHtml(CommonUtils.unescapeNewlines(info.message)));
                }
                mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.about_update_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Update info is read again at click time rather than taken from the outer
                        // method.
                        UpdateResponse.UpdateInfo info = BUApplication.getPreference().getLastUpdateInfo();
                        if (info != null) {
                            mUpdateTaskInfo = DownloadManager.getInstance().createTask(info.downloadUrl, info.md5Sum, info.fileSize,
                                    DownloadManager.DownloadType.APK);
                            // When createTask returns null, no listener is attached and no
                            // progress dialog appears.
                            if (mUpdateTaskInfo != null) {
                                DownloadManager.getInstance().addListener(mUpdateTaskInfo, mUpdateListner);
                                mUpdateTaskInfo.start2();
                            }
                        }

                    }

                });

                mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.about_update_later), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                mDialog.show();
            }
        } else {
            ToastUtils.showCenterToastContext(getContext(), getContext().getString(R.string.about_version_latest));
        }
    }

    @Override
    public void checkVersionSuccess() {
        showNewVersionDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.ai_version_compatibility_card;
    }

    @Override
    public void initView(View view) {
        mUpdateVersion = (TextView) view.findViewById(R.id.update);

        mUpdateVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckUpdate();
                // Logged on every tap, with value 1 and 0.0, before the check result arrives.
                ActionLogManager.getInstance().logActionValue("page_aiassistant/update", 1, 0.0);
            }
        });

        mUpdateListner = new DownloadManager.DownloadListener() {

            @Override
            public void progress(int progress) {
                // Progress before the first start callback is dropped, because the dialog does not
                // exist yet.
                if (mUpdateDialog != null) {
                    mUpdateDialog.setProgress(progress);
                }
            }

            @Override
            public void finised(DownloadManager.DownloadStatus status) {

                if (mUpdateDialog != null) {
                    // The dialog is dismissed whatever the final status is, and the instance is
                    // kept for reuse.
                    mUpdateDialog.dismiss();
                }
            }

            @Override
            public void start() {
                // Title and size are set only when the dialog is first built, so a later download
                // keeps the first version's title.
                if (mUpdateDialog == null) {
                    mUpdateDialog = DialogFactory.createProgressDialogH(getContext());
                    UpdateResponse.UpdateInfo info = BUApplication.getPreference().getLastUpdateInfo();
                    if (info != null) {
                        mUpdateDialog.setTitle(info.version);
                        mUpdateDialog.setSize(info.fileSize);
                    }
                    mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling only closes the dialog and shows a long toast; this code
                            // leaves the download running.
                            ToastUtils.showCenterToastContextDuration(getContext(), getContext().getString(R.string.about_update_background), Toast.LENGTH_LONG);

                        }
                    });
                }
                mUpdateDialog.show();
            }

        };
    }

    @Override
    public void setContentView(AssistantResponse.CardData cardData) {

    }
}
