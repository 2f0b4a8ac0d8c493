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

public class BusinessPushMessageClickReceiver extends BroadcastReceiver
{
  /**
   * The system notification's click: the same extra as the lock-screen one, with the system action.
   */
  public static Intent createBroadcastIntent(Context context, PushMessage message)
  {
    Intent intent = new Intent(context, BusinessPushMessageClickReceiver.class);
    intent.setAction("com.nuomi.merchant.action.MESSAGE_CLICKED_SYSTEM");
    intent.putExtra("bundle_entity", message);
    return intent;
  }

  /**
   * Unlike createBroadcastIntent, no component is set here, so this intent reaches only receivers
   * that match its action.
   */
  public static Intent createLockScreenIntent(Context context, PushMessage message)
  {
    Intent intent = new Intent();
    intent.setAction("com.nuomi.merchant.action.MESSAGE_CLICKED_LOCKSCREEN");
    intent.putExtra("bundle_entity", message);
    return intent;
  }

  public static Intent buildMessageIntent(PushMessage message, boolean dropMessageList)
  {
    Intent intent = null;
    // A null type is treated like any type other than "error".
    if (UrlHelper.isHoneycombOrLater() && message != null && !"error".equals(message.type))
    {
      Intent target;
      if (!TextUtils.isEmpty(message.uri))
      {
        // An http or https link is not opened as it stands: buildDealDetailUrl rewrites it, and a
        // VIEW intent opens the result.
        if (URLUtil.isNetworkUrl(message.uri))
        {
          String url = UrlHelper.buildDealDetailUrl(message.uri);
          target = new Intent("android.intent.action.VIEW", Uri.parse(url));
        }
        else
        {
          // Any other link is resolved first. If parsing or the scheme and page checks throw,
          // target stays null and the type mapping below takes over.
          String url = UrlHelper.resolveUrl(message.uri);
          try
          {
            Uri uri = Uri.parse(url);
            // only app-scheme links to allowed hosts are opened
            if (BUApplication.isBnmScheme(uri.getScheme()) && BUApplication.getInstance2().getMappingManager().hasPage(uri.getHost()))
            {
              target = new Intent("android.intent.action.VIEW", uri);
            }
            else
            {
              target = null;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
            target = null;
          }
        }
      }
      else
      {
        target = null;
      }
      if (target == null)
      {
        // Kinds map to record pages. "freepay" opens free-pay records, and "eCard" and "storecard"
        // both reach the final else and open store-card records. "coupon" opens coupon records,
        // while "ktvBook" and "membercard" open theirs only when the preference says the merchant
        // has that feature. Any other kind leaves target null.
        if ("freepay".equals(message.type))
        {
          target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.FREE_PAY.getValue()));
        }
        else if (!"eCard".equals(message.type) && !"storecard".equals(message.type))
        {
          if ("ktvBook".equals(message.type))
          {
            if (BUApplication.getPreference().hasKtv())
            {
              target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.KTV_BOOK.getValue()));
            }
          }
          else if ("coupon".equals(message.type))
          {
            target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.COUPON.getValue()));
          }
          else if ("membercard".equals(message.type) && BUApplication.getPreference().hasMemberCard())
          {
            target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.MEMBER_CARD.getValue()));
          }
        }
        else
        {
          target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.STORE_CARD.getValue()));
        }
      }
      // Last resort, so the intent is never null before the dropMessageList check.
      if (target == null)
        target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
      // With dropMessageList set, a target that is only the generic message list is dropped and null
      // is returned. Callers can then tell that no specific page exists.
      if (dropMessageList)
      {
        try
        {
          // Every target built above carries a Uri, so this compares the data's host. A thrown
          // exception is printed and the target is kept.
          if (TextUtils.equals(target.getData().getHost(), "mymessage"))
            target = null;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // A target whose host is "component" is replaced only when isHoneycombOrLater is false: by
      // the message list, or by null under dropMessageList. Any other target passes through
      // unchanged.
      if (target != null)
      {
        try
        {
          if (TextUtils.equals(target.getData().getHost(), "component") && !UrlHelper.isHoneycombOrLater())
          {
            if (!dropMessageList)
              intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
          }
          else
          {
            intent = target;
          }
          // Copies the choice back into target, so in the component case with dropMessageList the
          // result becomes null.
          target = intent;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      intent = target;
    }
    return intent;
  }

  /**
   * Runs the same resolution as buildMessageIntent step for step, but takes the link from
   * externalLink and the kind from busName. The two methods share no code, so a change to one
   * mapping has to be repeated in the other.
   */
  public static Intent buildBusMessageIntent(PushMessage message, boolean dropMessageList)
  {
    Intent intent = null;
    // A null busName is treated like any busName other than "error".
    if (UrlHelper.isHoneycombOrLater() && message != null && !"error".equals(message.busName))
    {
      Intent target;
      if (!TextUtils.isEmpty(message.externalLink))
      {
        if (URLUtil.isNetworkUrl(message.externalLink))
        {
          String url = UrlHelper.buildDealDetailUrl(message.externalLink);
          target = new Intent("android.intent.action.VIEW", Uri.parse(url));
        }
        else
        {
          String url = UrlHelper.resolveUrl(message.externalLink);
          try
          {
            Uri uri = Uri.parse(url);
            // only app-scheme links to allowed hosts are opened
            if (BUApplication.isBnmScheme(uri.getScheme()) && BUApplication.getInstance2().getMappingManager().hasPage(uri.getHost()))
            {
              target = new Intent("android.intent.action.VIEW", uri);
            }
            else
            {
              target = null;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
            target = null;
          }
        }
      }
      else
      {
        target = null;
      }
      if (target == null)
      {
        if ("freepay".equals(message.busName))
        {
          target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.FREE_PAY.getValue()));
        }
        else if (!"eCard".equals(message.busName) && !"storecard".equals(message.busName))
        {
          if ("ktvBook".equals(message.busName))
          {
            if (BUApplication.getPreference().hasKtv())
            {
              target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.KTV_BOOK.getValue()));
            }
          }
          else if ("coupon".equals(message.busName))
          {
            target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.COUPON.getValue()));
          }
          else if ("membercard".equals(message.busName) && BUApplication.getPreference().hasMemberCard())
          {
            target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.MEMBER_CARD.getValue()));
          }
        }
        else
        {
          target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.STORE_CARD.getValue()));
        }
      }
      if (target == null)
        target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
      if (dropMessageList)
      {
        try
        {
          if (TextUtils.equals(target.getData().getHost(), "mymessage"))
            target = null;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (target != null)
      {
        try
        {
          if (TextUtils.equals(target.getData().getHost(), "component") && !UrlHelper.isHoneycombOrLater())
          {
            if (!dropMessageList)
              intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
          }
          else
          {
            intent = target;
          }
          target = intent;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      intent = target;
    }
    return intent;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // A null intent is ignored, with no logging and no launch.
    if (intent == null)
      return;
    // Only the two click actions are counted in the statistics. Any other action skips logging but
    // still opens the target below.
    if (CommonUtils.equalsText(intent.getAction(), "com.nuomi.merchant.action.MESSAGE_CLICKED_SYSTEM"))
    {
      StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.notification_click_stat_all_id), "系统通知点击");
      ActionLogManager.getInstance().logActionValue("page_notification/click", 1, 0.0D);
    }
    else if (CommonUtils.equalsText(intent.getAction(), "com.nuomi.merchant.action.MESSAGE_CLICKED_LOCKSCREEN"))
    {
      StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.notification_click_stat_all_id), "锁屏通知点击");
      ActionLogManager.getInstance().logActionValue("page_lock_screen/click", 1, 0.0D);
    }
    // A missing extra gives a null message. buildMessageIntent then returns null and the message
    // list is opened.
    PushMessage message = (PushMessage)intent.getSerializableExtra("bundle_entity");
    Intent target = buildMessageIntent(message, false);
    if (target == null)
      target = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
    // 1342177280 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_NO_HISTORY. The new-task flag is needed
    // to start an activity from a receiver's context, which is not an activity.
    target.setFlags(1342177280);
    // Marks the launched screen as opened from a notification.
    target.putExtra("bundle_notification", true);
    try
    {
      // The target goes through resolveMappedIntent before launch. A failed launch is printed and
      // swallowed.
      context.startActivity(BUApplication.getInstance2().resolveMappedIntent(target));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs whether or not the launch succeeded, and with a null message when the extra was
    // missing.
    PushMessageManager.getInstance().markAsRead(message);
  }
}
