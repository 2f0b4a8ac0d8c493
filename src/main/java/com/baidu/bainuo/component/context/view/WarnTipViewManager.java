/*
 * Manages a warning tip that is shown briefly, builds an error page view, and keeps a flag for
 * whether JavaScript may be injected. The warning view sits behind a ViewStub; the caller gets it
 * from getWarnTipStubView and places it in its layout, and the view is inflated lazily the first
 * time its visibility changes. needShowWarnLine arms a one-shot flag. showWarnTipViewIfNecessary
 * consumes that flag, shows the view, and posts a message that hides it again after two seconds.
 */
package com.baidu.bainuo.component.context.view;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;

public class WarnTipViewManager {
  /**
   * Bound to the context's main looper, so the delayed hide runs on the UI thread.
   */
  private Handler handler;
  private static final int CLOSE_TIP_VIEW = 0;
  /**
   * Milliseconds the warning tip stays visible before the handler hides it.
   */
  private static final int TIP_SHOW_TIME = 2000;

  private boolean showWarnLine;
  private boolean injectJavascript;
  
  private ViewStub warnTipStubView;
  private View warnTipView;
  
  public WarnTipViewManager(Context context) {
    initInjectDev();
    warnTipStubView = new ViewStub(context);
    handler = new Handler(context.getMainLooper()) {
      @Override
      public void dispatchMessage(android.os.Message msg) {
          // Every message, whatever its what value, hides the tip.
          switch (msg.what) {
          case CLOSE_TIP_VIEW:
              setWarnTipViewVisible(View.GONE);
              break;
          default:
              setWarnTipViewVisible(View.GONE);
              break;
          }
      }
    };
  }
  
  private View getWarnTipView() {
    if (warnTipView == null && warnTipStubView != null) {
      // ViewStub.inflate throws if the stub has no parent or no layout resource, so the stub from
      // getWarnTipStubView must be attached with a layout before the first visibility change. The
      // found view is cached for later calls.
      warnTipView = warnTipStubView.inflate().findViewWithTag("component_tip_warn");
    }
    return warnTipView;
  }

  final void setWarnTipViewVisible(int visible) {
      View v = getWarnTipView();
      if (v != null) {
          v.setVisibility(visible);
      }
  }
  
  public View getErrorView(final Context context, String url) {
    View errorView = null;
    // An id of zero or less means the layout was not found, and null is returned.
    int layoutIdentifier = DcpsEnv.getResource("component_tip_error", "layout");
    if (layoutIdentifier > 0 && context != null) {
        errorView = LayoutInflater.from(context).inflate(layoutIdentifier, null);
        if (errorView != null) {
            TextView textView = (TextView) errorView.findViewWithTag("component_tip_error_url");
            if (textView != null) {
                // A null or empty url is shown as empty text, and that same text is what a long
                // press copies.
                final String realUrl = TextUtils.isEmpty(url) ? "" : url;
                textView.setText(realUrl);
                textView.setOnLongClickListener(new View.OnLongClickListener() {
    
                    @Override
                    public boolean onLongClick(View v) {
                        // Before Honeycomb only the older text clipboard exists; later versions
                        // take a ClipData.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clip = (android.text.ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(realUrl);
                        } else {
                            android.content.ClipboardManager clip = (android.content.ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText(null, realUrl);
                            clip.setPrimaryClip(clipData);
                        }
                        Toast toast = Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT);
                        toast.show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
    }
    return errorView;
  }

  public boolean getInjectPromise() {
      return this.injectJavascript;
  }
  
  public View getWarnTipStubView() {
    int layoutIdentifier = DcpsEnv.getResource("component_tip_warn", "layout");
    // If the layout is not found, the stub keeps any layout it already had.
    if (layoutIdentifier > 0) {
      warnTipStubView.setLayoutResource(layoutIdentifier);
    }
    return warnTipStubView;
  }

  public void initInjectDev() {
    this.showWarnLine = false;
    this.injectJavascript = true;
  }

  public void needShowWarnLine() {
    this.showWarnLine = true;
  }

  public void setInjectCtrBySecurity(boolean inject) {
      this.injectJavascript = inject;
  }

  public void showWarnTipViewIfNecessary() {
    if (this.showWarnLine) {
      this.showWarnLine = false;
      setWarnTipViewVisible(View.VISIBLE);
      if (this.handler != null) {
          handler.sendEmptyMessageDelayed(CLOSE_TIP_VIEW, TIP_SHOW_TIME);
      }
    }
  }
}
