package com.baidu.tuan.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.history.HistoryFragment;
import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.push.PushMessageManager;
import com.nuomi.merchant.R;

/**
 * Handles clicks on push notifications from the system tray or the lock screen. It logs the click,
 * opens the message's target and marks the message read.
 */
public class BusinessPushMessageClickReceiver extends BroadcastReceiver
{
  /**
   * The system notification's click: the same extra as the lock-screen one, with the system action.
   */
  public static Intent createBroadcastIntent(Context paramContext, PushMessage paramPushMessage)
  {
    Intent intent = new Intent(paramContext, BusinessPushMessageClickReceiver.class);
    intent.setAction("com.nuomi.merchant.action.MESSAGE_CLICKED_SYSTEM");
    intent.putExtra("bundle_entity", paramPushMessage);
    return intent;
  }

  /**
   * The message travels as the "bundle_entity" extra that onReceive reads back, so the action and
   * key here must match onReceive.
   */
  public static Intent createLockScreenIntent(Context paramContext, PushMessage paramPushMessage)
  {
    Intent intent = new Intent();
    intent.setAction("com.nuomi.merchant.action.MESSAGE_CLICKED_LOCKSCREEN");
    intent.putExtra("bundle_entity", paramPushMessage);
    return intent;
  }

  /**
   * Maps a push message to a VIEW intent. It tries the message uri first, then a record page
   * chosen by type, then the message list. Returns null before Honeycomb, for a null message, or
   * for type "error".
   */
  public static Intent buildMessageIntent(PushMessage paramPushMessage, boolean paramBoolean)
  {
    Intent intent = null;
    // A null type is treated like any type other than "error".
    if (UrlHelper.isHoneycombOrLater() && paramPushMessage != null && !"error".equals(paramPushMessage.type))
    {
      Intent localIntent;
      if (!TextUtils.isEmpty(paramPushMessage.uri))
      {
        if (URLUtil.isNetworkUrl(paramPushMessage.uri))
        {
          // Network URLs are opened as a deal-detail page; any other uri is resolved into an app
          // link below.
          String str = UrlHelper.buildDealDetailUrl(paramPushMessage.uri);
          localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        }
        else
        {
          String str = UrlHelper.resolveUrl(paramPushMessage.uri);
          // A parse failure and a rejected scheme or host both leave the intent null, so the type
          // table below decides instead.
          try
          {
            Uri localUri = Uri.parse(str);
            // only app-scheme links to allowed hosts are opened
            if (BUApplication.isBnmScheme(localUri.getScheme()) && BUApplication.getInstance2().getMappingManager().hasPage(localUri.getHost()))
            {
              localIntent = new Intent("android.intent.action.VIEW", localUri);
            }
            else
            {
              localIntent = null;
            }
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            localIntent = null;
          }
        }
      }
      else
      {
        localIntent = null;
      }
      if (localIntent == null)
      {
        if ("freepay".equals(paramPushMessage.type))
        {
          localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.FREE_PAY.getValue()));
        }
        else if (!"eCard".equals(paramPushMessage.type) && !"storecard".equals(paramPushMessage.type))
        {
          if ("ktvBook".equals(paramPushMessage.type))
          {
            if (BUApplication.getPreference().hasKtv())
            {
              localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.KTV_BOOK.getValue()));
            }
          }
          else if ("coupon".equals(paramPushMessage.type))
          {
            localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.COUPON.getValue()));
          }
          else if ("membercard".equals(paramPushMessage.type) && BUApplication.getPreference().hasMemberCard())
          {
            localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.MEMBER_CARD.getValue()));
          }
        }
        else
        {
          localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.STORE_CARD.getValue()));
        }
      }
      // Last resort, so the intent is never null before the paramBoolean check.
      if (localIntent == null)
        localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
      // With paramBoolean set, a target that is only the generic message list is dropped and null
      // is returned. Callers can then tell that no specific page exists.
      if (paramBoolean)
      {
        try
        {
          if (TextUtils.equals(localIntent.getData().getHost(), "mymessage"))
            localIntent = null;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      if (localIntent != null)
      {
        try
        {
          if (TextUtils.equals(localIntent.getData().getHost(), "component") && !UrlHelper.isHoneycombOrLater())
          {
            if (!paramBoolean)
              intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
          }
          else
          {
            intent = localIntent;
          }
          localIntent = intent;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      intent = localIntent;
    }
    return intent;
  }

  /**
   * Same selection as buildMessageIntent, but keyed on busName and externalLink instead of type
   * and uri. Keep the two in step.
   */
  public static Intent buildBusMessageIntent(PushMessage paramPushMessage, boolean paramBoolean)
  {
    Intent intent = null;
    // A non-null message must have a non-null busName here.
    if (UrlHelper.isHoneycombOrLater() && paramPushMessage != null && !paramPushMessage.busName.equals("error"))
    {
      Intent localIntent;
      if (!TextUtils.isEmpty(paramPushMessage.externalLink))
      {
        if (URLUtil.isNetworkUrl(paramPushMessage.externalLink))
        {
          String str = UrlHelper.buildDealDetailUrl(paramPushMessage.externalLink);
          localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        }
        else
        {
          String str = UrlHelper.resolveUrl(paramPushMessage.externalLink);
          try
          {
            Uri localUri = Uri.parse(str);
            // only app-scheme links to allowed hosts are opened
            if (BUApplication.isBnmScheme(localUri.getScheme()) && BUApplication.getInstance2().getMappingManager().hasPage(localUri.getHost()))
            {
              localIntent = new Intent("android.intent.action.VIEW", localUri);
            }
            else
            {
              localIntent = null;
            }
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            localIntent = null;
          }
        }
      }
      else
      {
        localIntent = null;
      }
      if (localIntent == null)
      {
        if ("freepay".equals(paramPushMessage.busName))
        {
          localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.FREE_PAY.getValue()));
        }
        else if (!"eCard".equals(paramPushMessage.busName) && !"storecard".equals(paramPushMessage.busName))
        {
          if ("ktvBook".equals(paramPushMessage.busName))
          {
            if (BUApplication.getPreference().hasKtv())
            {
              localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.KTV_BOOK.getValue()));
            }
          }
          else if ("coupon".equals(paramPushMessage.busName))
          {
            localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.COUPON.getValue()));
          }
          else if ("membercard".equals(paramPushMessage.busName) && BUApplication.getPreference().hasMemberCard())
          {
            localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.MEMBER_CARD.getValue()));
          }
        }
        else
        {
          localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.STORE_CARD.getValue()));
        }
      }
      if (localIntent == null)
        localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
      if (paramBoolean)
      {
        try
        {
          if (TextUtils.equals(localIntent.getData().getHost(), "mymessage"))
            localIntent = null;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      if (localIntent != null)
      {
        try
        {
          if (TextUtils.equals(localIntent.getData().getHost(), "component") && !UrlHelper.isHoneycombOrLater())
          {
            if (!paramBoolean)
              intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
          }
          else
          {
            intent = localIntent;
          }
          localIntent = intent;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      intent = localIntent;
    }
    return intent;
  }

  /**
   * Only the system and lock-screen actions are counted. Any other action skips logging but still
   * navigates.
   */
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent == null)
      return;
    if (CommonUtils.equalsText(paramIntent.getAction(), "com.nuomi.merchant.action.MESSAGE_CLICKED_SYSTEM"))
    {
      StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.notification_click_stat_all_id), "系统通知点击");
      ActionLogManager.getInstance().logActionValue("page_notification/click", 1, 0.0D);
    }
    else if (CommonUtils.equalsText(paramIntent.getAction(), "com.nuomi.merchant.action.MESSAGE_CLICKED_LOCKSCREEN"))
    {
      StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.notification_click_stat_all_id), "锁屏通知点击");
      ActionLogManager.getInstance().logActionValue("page_lock_screen/click", 1, 0.0D);
    }
    // When the extra is missing the message is null; buildMessageIntent then returns null and the
    // message list opens.
    PushMessage localPushMessage = (PushMessage)paramIntent.getSerializableExtra("bundle_entity");
    // false keeps the message-list fallback inside the builder; the null check below covers the
    // null-message case.
    Intent localIntent = buildMessageIntent(localPushMessage, false);
    if (localIntent == null)
      localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
    localIntent.setFlags(1342177280);
    // Tells the opened page that it was reached from a notification.
    localIntent.putExtra("bundle_notification", true);
    // A launch failure, such as no activity for the link, is logged and swallowed, so the message
    // is still marked read.
    try
    {
      paramContext.startActivity(BUApplication.getInstance2().resolveMappedIntent(localIntent));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    PushMessageManager.getInstance().markAsRead(localPushMessage);
  }
}
