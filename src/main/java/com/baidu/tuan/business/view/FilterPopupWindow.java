/*
 * A full-screen filter popup whose content is a pull-to-refresh list, toggled by taps on an
 * outside anchor view. Tapping the anchor either shows the popup below it or dismisses it, and
 * keeps the anchor's selected state in step. Every dismissal runs ProjectPopupDismissListener,
 * which clears that selection and notifies the callback. showAsDropDown limits the height on API
 * 24 and up so the popup ends at the bottom of the screen.
 */
package com.baidu.tuan.business.view;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

public class FilterPopupWindow extends PopupWindow
{
  /**
   * Its checked state is cleared on every anchor tap, whether the popup opens or closes.
   */
  protected CheckedTextView indicatorView;
  protected ProjectPopupContentView contentView;
  /**
   * When not null, it is notified through onDismissed on each dismissal.
   */
  protected Callback callback;
  /**
   * Anchor whose taps toggle the popup; its selected state mirrors whether the popup is showing.
   */
  protected View outsideView;

  public FilterPopupWindow(BDActivity activity)
  {
    super(activity);
    // The focusable popup doesn't need the soft keyboard.
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
    setAnimationStyle(R.style.NuomiPopupWinddowAnim);
    setBackgroundDrawable(new ColorDrawable(BUApplication.getInstance2().getResources().getColor(R.color.nuomi_popupwindow_bg)));
    this.contentView = new ProjectPopupContentView(activity);
    // A tap anywhere on the content dismisses the popup.
    this.contentView.setContentClickListener(new ProjectPopupDismissClickListener(this));
    // Dismissal by any route clears the anchor's selection and calls the callback.
    setOnDismissListener(new ProjectPopupDismissListener(this));
    setContentView(this.contentView);
  }

  public PullToRefreshListView getListView()
  {
    return this.contentView.getListView();
  }

  protected void onDismissed()
  {
  }

  public void setIndicatorView(CheckedTextView indicatorView)
  {
    this.indicatorView = indicatorView;
  }

  /**
   * Passing null only clears the field; passing a view replaces that view's click listener with
   * the toggle below.
   */
  public void setOutsideView(View view)
  {
    this.outsideView = view;
    if (this.outsideView != null)
      this.outsideView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          boolean selected;
          // A second tap on the anchor dismisses the popup.
          if (FilterPopupWindow.this.isShowing())
          {
            FilterPopupWindow.this.dismiss();
            selected = false;
          }
          else
          {
            int[] location = new int[2];
            Rect rect = new Rect();
            FilterPopupWindow.this.outsideView.getLocationOnScreen(location);
            FilterPopupWindow.this.outsideView.getGlobalVisibleRect(rect);
            rect.left = location[0];
            rect.right = (location[0] + FilterPopupWindow.this.outsideView.getWidth());
            // Gravity 51 is Gravity.TOP | Gravity.LEFT, so the popup is placed at x 0, with its
            // top at the bottom of the anchor's visible rect, e.g. 400 when the anchor ends 400 px
            // down.
            FilterPopupWindow.this.showAtLocation(FilterPopupWindow.this.outsideView, 51, 0, rect.bottom);
            // This is set on every show and replaces the root click listener from initViews,
            // because the inflated root is this same content view; both listeners dismiss.
            FilterPopupWindow.this.contentView.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View view)
              {
                FilterPopupWindow.this.dismiss();
              }
            });
            selected = true;
          }
          // The anchor is selected while the popup shows and unselected after it is dismissed
          // here; other dismissals are handled by the dismiss listener.
          FilterPopupWindow.this.outsideView.setSelected(selected);
          if (FilterPopupWindow.this.indicatorView != null)
            FilterPopupWindow.this.indicatorView.setChecked(false);
        }
      });
  }

  @Override
  public void showAsDropDown(View view)
  {
    // on API 24+ the popup height must be limited to the space below the anchor
    if (Build.VERSION.SDK_INT >= 24)
    {
      Rect rect = new Rect();
      view.getGlobalVisibleRect(rect);
      int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
      // E.g. a 1920 px screen and an anchor ending at 400 px give a height of 1520 px; this height
      // stays set for later shows.
      setHeight(screenHeight - rect.bottom);
    }
    super.showAsDropDown(view);
  }

  /**
   * Vertical layout holding the inflated popup layout and its list; clicks on it are forwarded to
   * contentClickListener.
   */
  class ProjectPopupContentView extends LinearLayout
  {
    private BDActivity activity;
    private PullToRefreshListView listView;
    private View rootView;
    View.OnClickListener contentClickListener;

    public ProjectPopupContentView(BDActivity activity)
    {
      super(activity);
      this.activity = activity;
      initViews();
    }

    private void initViews()
    {
      setOrientation(VERTICAL);
      // Inflating with this view as the parent attaches the layout and returns this view, so
      // rootView and the content view are the same object.
      this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.view_deal_popup_window, this);
      this.listView = ((PullToRefreshListView)this.rootView.findViewById(R.id.choose_project_listview));
      this.listView.getRefreshableView().setDivider(null);
      this.listView.getRefreshableView().setDividerHeight(0);
      this.rootView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // contentClickListener must be set before the first click; the popup sets it right after
          // construction.
          FilterPopupWindow.ProjectPopupContentView.this.contentClickListener.onClick(view);
        }
      });
      LinearLayout rootLayout = (LinearLayout)this.rootView.findViewById(R.id.root);
      // The inner root is made transparent so the popup's own background shows through.
      rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
      // The params are changed in place, then the view is invalidated.
      if (rootLayout.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT)
      {
        this.rootView.findViewById(R.id.root).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.rootView.findViewById(R.id.root).invalidate();
      }
    }

    public PullToRefreshListView getListView()
    {
      return this.listView;
    }

    public void setContentClickListener(View.OnClickListener listener)
    {
      this.contentClickListener = listener;
    }
  }

  /**
   * Its onDismissed is called by ProjectPopupDismissListener.
   */
  public static abstract interface Callback
  {
    public abstract void onDismissed();

    public abstract void onShown();
  }
}
