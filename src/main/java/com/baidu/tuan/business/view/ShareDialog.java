/*
 * Share menu shown inside a NuomiBaseDialog. After setShareData supplies the payload, a click
 * closes the dialog and then does one of these: shares to WeChat friends or timeline, sends an
 * SMS, copies or opens the link, or saves a QR code of the URL to the album.
 * ShareImageLoadingListener and SaveImageTask handle the deferred work and reach back into the
 * package-private activity, fragment and wxApi fields. The fragment type sets pageType, which
 * picks the statistics keys each click logs.
 */
package com.baidu.tuan.business.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.QRCode.lib.encode.QRCodeEncoder;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.deal.DealWebViewFragment;
import com.baidu.tuan.business.mine.AboutFragment;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nuomi.merchant.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享菜单
 */
public class ShareDialog extends LinearLayout implements View.OnClickListener{

    /**
     * QRCODE keeps the line2 divider visible and NORMAL hides it in initViews; nothing else here
     * reads the style.
     */
    public enum ShareStyle {
        QRCODE, NORMAL
    }

    private ShareStyle shareStyle;
    /**
     * Filled only by setShareData; SaveImageTask encodes url and names the saved image by title.
     */
    private String url, description, thumbUrl, title;
    private TextView wxFriendButton, wxTimelineButton, smsButton, copyLinkButton, openLinkButton, savePhotoButton, cancelButton;
    /**
     * Created in initViews and left null when the activity is null; ShareImageLoadingListener uses
     * it to send deferred requests.
     */
    IWXAPI wxApi;
    private  View dividerLine;

    /**
     * Read by ShareImageLoadingListener and SaveImageTask: activity for resources, fragment for
     * the loading indicator. A null fragment skips all loading UI.
     */
    Activity activity;
    BUFragment fragment;
    private NuomiBaseDialog dialog;
    /**
     * Stays 0 for a null or unlisted fragment, in which case no stat branch in onClick runs.
     */
    private int pageType;

    /**
     * The menu is built at once, so all four fields are assigned before initViews reads them.
     */
    public ShareDialog(Activity context, NuomiBaseDialog dialog, ShareStyle shareStyle, BUFragment fragment) {
        super(context);
        this.activity = context;
        this.fragment = fragment;
        this.dialog = dialog;
        this.shareStyle = shareStyle;
        initViews();
    }

    /**
     * 生成一个事务
     */
    String buildTransaction(String prev){
        // Appends the current epoch milliseconds to prev: "webpage" at 1234 ms gives
        // "webpage1234". A null prev yields only the digits.
        return prev == null ? String.valueOf(System.currentTimeMillis()) : prev + System.currentTimeMillis();
    }

    /**
     * 初始化菜单view
     */
    private void initViews(){
        // With no activity nothing is inflated and wxApi stays null; onClick returns early on the
        // same condition, so those views are never touched.
        if (activity == null){
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Inflating with this as root attaches the layout to this LinearLayout and returns this,
        // so the lookups below find the inflated children.
        View rootView = inflate(activity, R.layout.more_share_dialog, this);
        dividerLine = rootView.findViewById(R.id.line2);
        wxFriendButton = (TextView)rootView.findViewById(R.id.wx_friend);
        wxTimelineButton = (TextView)rootView.findViewById(R.id.wx_timeline);
        smsButton = (TextView)rootView.findViewById(R.id.sms);
        copyLinkButton = (TextView)rootView.findViewById(R.id.copy_link);
        openLinkButton = (TextView)rootView.findViewById(R.id.open_link);
        savePhotoButton = (TextView)rootView.findViewById(R.id.save_photo);
        cancelButton = (TextView)rootView.findViewById(R.id.cancel);

        wxFriendButton.setOnClickListener(this);
        wxTimelineButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        openLinkButton.setOnClickListener(this);
        savePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (fragment != null) {
            if (fragment instanceof DealWebViewFragment) {
                pageType = 1;        //分享页面来自于项目的web
            } else if (fragment instanceof AboutFragment) {
                pageType = 2;        //分享页面来自于关于模块
            }
        }

        //根据传进来的样式进行调整
        if (shareStyle == ShareStyle.NORMAL){
           dividerLine.setVisibility(GONE);
        }
    }

    /**
     * 分享到微信
     * @param mode 0分享给好友，1分享到朋友圈
     */
    private void shareToWeixin(final int mode){
        // Shares only when WeChat is installed and reports an API level above zero; otherwise it
        // shows a toast and sends nothing.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() > 0) {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = description;
            // With no thumbnail URL the launcher icon is decoded and the request goes out at once.
            // Otherwise ShareImageLoadingListener finishes msg and sends it after the 80x80 load
            // completes, fails or is cancelled.
            if (TextUtils.isEmpty(thumbUrl)){
                //如果没有图片，使用默认应用图标
                Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = mode;
                wxApi.sendReq(req);
            } else {
                //从网络上下载图片，下载完成后再分享
                ImageLoaderHelper.getInstance().loadImage(thumbUrl, new ImageSize(80, 80), ImageLoaderHelper.DisplayStyle.NORMAL, new ShareImageLoadingListener(this, msg, mode));
            }
        } else {
            ToastUtils.showCenterToastContextRes(getContext(), R.string.more_share_no_wx);
        }
    }

    /**
     * 设置分享的数据
     */
    public void setShareData(String title, String text, String url, String thumbUri){
        // Stores the values and refreshes nothing, so call it before the user taps. text becomes
        // the WeChat description and the SMS body.
        this.description = text;
        this.url = url;
        this.thumbUrl = thumbUri;
        this.title = title;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Also covers the case where initViews skipped setup because the activity was null.
        if (activity == null || dialog == null) {
            return;
        }
        // An empty url makes every button only close the dialog, with no action and no statistics
        // event.
        if (CommonUtils.isEmpty(url)) {
            dialog.dismiss();
            return;
        }
        // The dialog closes before any action, so for the cancel button the dismissal has already
        // happened.
        dialog.dismiss();
        // Set only by a matching pageType branch below; otherwise both stay null and are still
        // passed to onEvent at the end.
        String statText = null;
        String statCode = null;
        switch (v.getId()) {
            case R.id.cancel://取消按钮
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_friend://微信好友
                // The statistics below are logged whether or not shareToWeixin actually sent a
                // request.
                shareToWeixin(SendMessageToWX.Req.WXSceneSession);
                if (pageType == 1) {
                    statCode = activity.getString(R.string.xiangmu_zaixianxiangmu_stat_all_id);
                    statText = activity.getString(R.string.deal_online_share_wx_name);
                    ActionLogManager.getInstance().logActionValue("page_project_online/share_wx_single", 1, 0d);
                } else if (pageType == 2) {
                    statCode = activity.getString(R.string.about_fragment_all_id);
                    statText = activity.getString(R.string.about_fragment_share_wx_name);
                    ActionLogManager.getInstance().logActionValue("page_about/share_wx_single", 1, 0d);
                } else if (pageType == 3) {
                    statCode = activity.getString(R.string.shop_fragment_stat_all_id);
                    statText = activity.getString(R.string.shop_fragment_share_wx_name);
                    ActionLogManager.getInstance().logActionValue("page_shop/share_wx_single", 1, 0d);
                }
                break;
            case R.id.wx_timeline://微信朋友圈
                shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
                if (pageType == 1) {
                    statCode = activity.getString(R.string.xiangmu_zaixianxiangmu_stat_all_id);
                    statText = activity.getString(R.string.deal_online_share_wxtl_name);
                    ActionLogManager.getInstance().logActionValue("page_project_online/share_wx_whole", 1, 0d);
                } else if (pageType == 2) {
                    statCode = activity.getString(R.string.about_fragment_all_id);
                    statText = activity.getString(R.string.about_fragment_share_wxtl_name);
                    ActionLogManager.getInstance().logActionValue("page_about/share_wx_whole", 1, 0d);
                } else if (pageType == 3) {
                    statCode = activity.getString(R.string.shop_fragment_stat_all_id);
                    statText = activity.getString(R.string.shop_fragment_share_wxtl_name);
                    ActionLogManager.getInstance().logActionValue("page_shop/share_wx_whole", 1, 0d);
                }
                break;
            case R.id.sms://短信
                try {
                    Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    // An empty smsto: URI opens a messaging app with no recipient filled in.
                    smsIntent.setData(Uri.parse("smsto:"));
                    // The URL is appended only when the description lacks it, with no separator:
                    // "Hi" and "u1" give "Hiu1". A null description throws inside the try and ends
                    // in the no-SMS toast, as does a device that cannot handle the intent.
                    if (this.description.contains(this.url)){
                        smsIntent.putExtra("sms_body", this.description);
                    } else {
                        smsIntent.putExtra("sms_body", this.description + this.url);
                    }
                    activity.startActivity(smsIntent);
                } catch (Exception ignored) {
                    ToastUtils.showCenterToastContextRes(activity, R.string.more_share_no_sms);
                    ignored.printStackTrace();
                }
                if (pageType == 1) {
                    statCode = activity.getString(R.string.xiangmu_zaixianxiangmu_stat_all_id);
                    statText = activity.getString(R.string.deal_online_share_sms_name);
                    ActionLogManager.getInstance().logActionValue("page_project_online/share_sms", 1, 0d);
                } else if (pageType == 2) {
                    statCode = activity.getString(R.string.about_fragment_all_id);
                    statText = activity.getString(R.string.about_fragment_share_sms_name);
                    ActionLogManager.getInstance().logActionValue("page_about/share_sms", 1, 0d);
                } else if (pageType == 3) {
                    statCode = activity.getString(R.string.shop_fragment_stat_all_id);
                    statText = activity.getString(R.string.shop_fragment_share_sms_name);
                    ActionLogManager.getInstance().logActionValue("page_shop/share_sms", 1, 0d);
                }
                break;
            case R.id.copy_link://粘贴板
                ClipboardManager clipboardManager;
                clipboardManager = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service it shows the failure toast; the copied clip holds only
                // url, with no label.
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText(null, url);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showCenterToastContextRes(getContext(), R.string.more_share_copylink_succ);
                } else {
                    ToastUtils.showCenterToastContextRes(getContext(), R.string.more_share_copylink_failed);
                }

                if (pageType == 1) {
                    statCode = activity.getString(R.string.xiangmu_zaixianxiangmu_stat_all_id);
                    statText = activity.getString(R.string.deal_online_share_cpl_name);
                    ActionLogManager.getInstance().logActionValue("page_project_online/share_link", 1, 0d);
                } else if (pageType == 2) {
                    statCode = activity.getString(R.string.about_fragment_all_id);
                    statText = activity.getString(R.string.about_fragment_share_cpl_name);
                    ActionLogManager.getInstance().logActionValue("page_about/share_link", 1, 0d);
                } else if (pageType == 3) {
                    statCode = activity.getString(R.string.shop_fragment_stat_all_id);
                    statText = activity.getString(R.string.shop_fragment_share_cpl_name);
                    ActionLogManager.getInstance().logActionValue("page_shop/share_link", 1, 0d);
                }
                break;
            case R.id.open_link://浏览器打开链接
                // This and the save action have stat keys only for pageType 3.
                AppUtils.openInBrowser(url);

                if (pageType == 3) {
                    statCode = activity.getString(R.string.shop_fragment_stat_all_id);
                    statText = activity.getString(R.string.shop_fragment_share_open_url_name);
                    ActionLogManager.getInstance().logActionValue("page_shop/open_link", 1, 0d);
                }
                break;
            case R.id.save_photo://保存图片
                // The save runs off the UI thread, and its result toast arrives later from
                // SaveImageTask.
                new SaveImageTask().execute(new Void[0]);
                if (pageType == 3) {
                    statCode = activity.getString(R.string.shop_fragment_stat_all_id);
                    statText = activity.getString(R.string.shop_fragment_share_save_photo_name);
                    ActionLogManager.getInstance().logActionValue("page_shop/save_image", 1, 0d);
                }
                break;
        }
        StatHelper2.onEvent(BUApplication.getInstance2(), statCode, statText);
    }

    /**
     * Runs onPreExecute, then doInBackground, then either onPostExecute or onCancelled; whichever
     * of the last two runs closes the loading indicator. It reads url and title from the enclosing
     * dialog when it runs.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Encodes url as an 800x800 QR bitmap and saves it to the album under title. A null bitmap
         * returns false without saving, and the bitmap is recycled once saved.
         */
        protected Boolean saveQrCodeImage(Void... params) {
            QRCodeEncoder encoder = new QRCodeEncoder();
            Bitmap bmp = encoder.encode(url, 800, 800);
            boolean result= false;
            if(bmp != null){
                result =FileUtils2.saveBitmapToAlbum(bmp, title);
                bmp.recycle();
            }
            return result;
        }

        /**
         * Only a non-null true counts as saved; null or false shows the failure toast.
         */
        protected void showSaveResult(Boolean result) {
            if (fragment != null) {
                fragment.dismissLoading();
            }
            if (result != null && result) {
                ToastUtils.showCenterToastContextRes(getContext(), R.string.more_share_save_photo_succ);
            } else {
                ToastUtils.showCenterToastContextRes(getContext(), R.string.more_share_save_photo_fail);
            }
        }
        @SuppressLint("NewApi")
        protected void cancelSaveResult(Boolean result) {
            if (fragment != null) {
                fragment.dismissLoading();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveQrCodeImage(params);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            cancelSaveResult(result);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showSaveResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading indicator before background work starts, with a SaveCancelListener
            // holding this task as its cancel callback.
            if (fragment != null) {
                fragment.showCancelableLoading(false, new SaveCancelListener(this));
            }
            super.onPreExecute();
        }
    }
}
