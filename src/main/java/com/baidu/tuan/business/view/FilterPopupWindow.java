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

/**
 * Full-screen list popup. Tapping the content dismisses it; dismissal clears the outside view's
 * selection and notifies callback.
 */
public class FilterPopupWindow extends PopupWindow
{
  protected CheckedTextView indicatorView;
  protected ProjectPopupContentView contentView;
  protected Callback callback;
  protected View outsideView;

  public FilterPopupWindow(BDActivity paramBDActivity)
  {
    super(paramBDActivity);
    // The focusable popup doesn't need the soft keyboard.
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
    setAnimationStyle(R.style.NuomiPopupWinddowAnim);
    setBackgroundDrawable(new ColorDrawable(BUApplication.getInstance2().getResources().getColor(R.color.nuomi_popupwindow_bg)));
    this.contentView = new ProjectPopupContentView(paramBDActivity);
    this.contentView.setContentClickListener(new ProjectPopupDismissClickListener(this));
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

  public void setIndicatorView(CheckedTextView paramCheckedTextView)
  {
    this.indicatorView = paramCheckedTextView;
  }

  /**
   * The outside view toggles the popup. A click while showing dismisses it and deselects the view;
   * otherwise it shows the popup below the view and selects it.
   */
  public void setOutsideView(View paramView)
  {
    this.outsideView = paramView;
    if (this.outsideView != null)
      this.outsideView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          boolean bool;
          if (FilterPopupWindow.this.isShowing())
          {
            FilterPopupWindow.this.dismiss();
            bool = false;
          }
          else
          {
            int[] arrayOfInt = new int[2];
            Rect localRect = new Rect();
            FilterPopupWindow.this.outsideView.getLocationOnScreen(arrayOfInt);
            FilterPopupWindow.this.outsideView.getGlobalVisibleRect(localRect);
            // left and right are rewritten from the on-screen position, but only bottom is used,
            // as the popup's y.
            localRect.left = arrayOfInt[0];
            localRect.right = (arrayOfInt[0] + FilterPopupWindow.this.outsideView.getWidth());
            // 51 is Gravity.TOP | Gravity.LEFT, so x = 0 and y = bottom are measured from the
            // top-left of the screen.
            FilterPopupWindow.this.showAtLocation(FilterPopupWindow.this.outsideView, 51, 0, localRect.bottom);
            // Replaces the content click handler on every show.
            FilterPopupWindow.this.contentView.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View paramView)
              {
                FilterPopupWindow.this.dismiss();
              }
            });
            bool = true;
          }
          FilterPopupWindow.this.outsideView.setSelected(bool);
          // The indicator ends unchecked in both branches.
          if (FilterPopupWindow.this.indicatorView != null)
            FilterPopupWindow.this.indicatorView.setChecked(false);
        }
      });
  }

  @Override
  public void showAsDropDown(View paramView)
  {
    // on API 24+ the popup height must be limited to the space below the anchor
    if (Build.VERSION.SDK_INT >= 24)
    {
      Rect localRect = new Rect();
      paramView.getGlobalVisibleRect(localRect);
      // Example: screen 1920 px, anchor bottom 400 gives a height of 1520 px.
      int i = paramView.getResources().getDisplayMetrics().heightPixels;
      setHeight(i - localRect.bottom);
    }
    super.showAsDropDown(paramView);
  }

  class ProjectPopupContentView extends LinearLayout
  {
    private BDActivity activity;
    private PullToRefreshListView listView;
    private View rootView;
    View.OnClickListener contentClickListener;

    public ProjectPopupContentView(BDActivity paramBDActivity)
    {
      super(paramBDActivity);
      this.activity = paramBDActivity;
      initViews();
    }

    /**
     * Inflates into this layout, drops list dividers, and forces the root to wrap_content height.
     */
    private void initViews()
    {
      setOrientation(VERTICAL);
      this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.view_deal_popup_window, this);
      this.listView = ((PullToRefreshListView)this.rootView.findViewById(R.id.choose_project_listview));
      this.listView.getRefreshableView().setDivider(null);
      this.listView.getRefreshableView().setDividerHeight(0);
      // contentClickListener must be set before the first click; the popup's constructor sets it.
      this.rootView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          FilterPopupWindow.ProjectPopupContentView.this.contentClickListener.onClick(paramView);
        }
      });
      LinearLayout localLinearLayout = (LinearLayout)this.rootView.findViewById(R.id.root);
      localLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
      // The params are changed in place, then the view is invalidated.
      if (localLinearLayout.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT)
      {
        this.rootView.findViewById(R.id.root).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.rootView.findViewById(R.id.root).invalidate();
      }
    }

    public PullToRefreshListView getListView()
    {
      return this.listView;
    }

    public void setContentClickListener(View.OnClickListener paramOnClickListener)
    {
      this.contentClickListener = paramOnClickListener;
    }
  }

  public static abstract interface Callback
  {
    public abstract void onDismissed();

    public abstract void onShown();
  }
}
