/*
 * A horizontally scrolling strip of image tabs tied to a ViewPager, plus a trailing add tab while
 * the pager holds fewer than maxItems pages. setViewPager registers this view as the pager's page
 * listener and builds the tabs through updateTabs. When the adapter implements ImageAddAdapter,
 * updateTabs asks it for each tab's image source and then appends the add tab. Selection runs both
 * ways: onPageSelected and setCurrentItem mark the matching tab selected, move the pager, and post
 * a ScrollToTabRunnable kept in pendingScroll, which is posted again on attach and removed on
 * detach. Tabs sit in a DividerLinearLayout that makes room for and draws its own dividers between
 * visible children.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nuomi.merchant.R;

/**
 * 
 * A PageIndicator which use tab for identify each page, it could be scrolled if the tabs overflow the screen.
 * 
 */
public class ImageAddPageIndicator extends HorizontalScrollView implements PageChangeListener {

	public interface OnAddClickListener {
		public void onAddClick();
	}

	interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	public interface ImageAddAdapter {
		String getTabTitle(int position);

		void onTabRemoved(int position);
	}

	/**
	 * One click listener, built with this indicator, shared by every page tab.
	 */
	private final OnClickListener itemClickListener = new IndicatorPageClickListener(this);
	/**
	 * Last index passed to setCurrentItem; it is applied again when an exact width changes.
	 */
	private int selectedIndex;
	ViewPager viewPager;

	/**
	 * Only the newest scroll is kept, so repeated selections do not stack scroll runnables.
	 */
	Runnable pendingScroll;
	private final DividerLinearLayout tabContainer;

	/**
	 * Recomputed on each measure: 40% of the width with more than two tabs, half with exactly two,
	 * and -1 otherwise.
	 */
	private int tabWidth;
	/**
	 * Defaults to 0, so the add tab appears only after setMaxItemsAndListener sets a limit above
	 * the page count.
	 */
	private int maxItems;
	OnAddClickListener addListener;

	public ImageAddPageIndicator(Context context) {
		this(context, null);
	}

	public ImageAddPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		// The style attribute supplies the divider drawable, the showDividers mode and the divider
		// padding.
		tabContainer = new DividerLinearLayout(context, R.attr.vpiImageAddPageIndicatorStyle);
		addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-posts a scroll that onDetachedFromWindow removed.
		if (pendingScroll != null) {
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int mode = MeasureSpec.getMode(widthMeasureSpec);
		// An exact width makes the strip stretch its content to fill the viewport.
		final boolean lockedExpanded = mode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = tabContainer.getChildCount();
		// Example at width 1000: three or more children give 400, two give 500, and one child or
		// an UNSPECIFIED width gives -1; the child count includes the add tab.
		if (childCount > 1 && (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// When the exact width changes, the selection is applied again so the selected tab is
		// scrolled to with the new geometry.
		if (lockedExpanded && oldWidth != newWidth) {
			setCurrentItem(selectedIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	/**
	 * Cancels any earlier pending scroll so only the latest target is scrolled to.
	 */
	private void scrollToTab(int position) {
		final View tabView = tabContainer.getChildAt(position);
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
		pendingScroll = new ScrollToTabRunnable(this, tabView);
		post(pendingScroll);
	}

	public void setCurrentItem(int position) {
		// Before setViewPager this does nothing, and selectedIndex keeps its old value.
		if (viewPager == null) {
			return;
		}

		selectedIndex = position;
		// This fires onPageSelected back into this method; that call ends because the pager is
		// already on the page.
		viewPager.setCurrentItem(position);

		final int tabCount = tabContainer.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabContainer.getChildAt(i);
			// Position equal to the page count selects the add tab.
			final boolean isSelected = (i == position);
			child.setSelected(isSelected);
			if (isSelected) {
				scrollToTab(position);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener arg0) {
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		reselectedListener = listener;
	}

	OnTabReselectedListener reselectedListener;

	public void setViewPager(ViewPager view) {
		// The same pager or null is ignored.
		if (viewPager == view || view == null) {
			return;
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			// The pager must already have its adapter when it is attached here.
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		updateTabs();
	}

	private void addTab(int index, String title) {
		// Indices below the page count become page tabs, and so does any index while the pager or
		// adapter is null. The index equal to the count becomes the add tab only below maxItems;
		// for example, with maxItems 9 and 9 pages no add tab is made.
		if (viewPager == null || viewPager.getAdapter() == null || index < viewPager.getAdapter().getCount()) {
			final TabItemView tabView = new TabItemView(getContext());
			tabView.position = index;
			tabView.setFocusable(true);
			tabView.setOnClickListener(itemClickListener);
			if (!TextUtils.isEmpty(title)) {
				// The title string is passed to the image loader as the tab's image source; an
				// empty title leaves the image unset.
				com.baidu.tuan.businesslib.ui.ImageLoaderHelper.getInstance().display(title, tabView.imageView);
			}
			tabContainer.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else if (viewPager.getAdapter().getCount() < maxItems) {
			final TabItemView tabView = new TabItemView(getContext());
			tabView.position = index;
			tabView.setFocusable(true);
			// The add tab takes its click on the inner root, has no background, and hides its
			// clear button so it cannot be removed.
			tabView.rootView.setOnClickListener(new IndicatorClickListener(this));
			tabView.rootView.setBackgroundDrawable(null);
			tabView.imageView.setImageDrawable(getResources().getDrawable(R.drawable.image_add_selector));
			tabView.clearView.setVisibility(View.GONE);
			tabContainer.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	public void updateTabs() {
		// Tabs are rebuilt from scratch on each call, one per page plus the add-tab slot.
		tabContainer.removeAllViews();
		final PagerAdapter adapter = viewPager.getAdapter();
		ImageAddAdapter iAdapter = null;
		if (adapter instanceof ImageAddAdapter) {
			iAdapter = (ImageAddAdapter) adapter;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, iAdapter != null ? iAdapter.getTabTitle(i) : null);
		}
		addTab(count, null);
		// Example: with 3 pages, selectedIndex 5 becomes 2, while 3 is kept because it is the add
		// tab's index.
		if (selectedIndex > count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	public void setMaxItemsAndListener(int maxItems, OnAddClickListener listener) {
		this.maxItems = maxItems;
		this.addListener = listener;
	}

	/**
	 * Reads divider settings from a style, reserves space for dividers as child margins during
	 * measure, and paints them in onDraw.
	 */
	@SuppressWarnings("deprecation")
	private class DividerLinearLayout extends LinearLayout {
		private Drawable divider;
		private final int[] dividerAttrs = { android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding };
		private int dividerWidth;
		private int dividerHeight;
		private int showDividers;
		private int dividerPadding;

		public DividerLinearLayout(Context context, int defStyle) {
			super(context);
			setGravity(Gravity.CENTER);
			// TypedArray indices follow dividerAttrs: 0 is the divider drawable, 1 is
			// showDividers, and 2 is dividerPadding.
			TypedArray a = context.obtainStyledAttributes(null, dividerAttrs, defStyle, 0);
			setDividerDrawable(a.getDrawable(0));
			dividerPadding = a.getDimensionPixelSize(2, 0);
			showDividers = a.getInteger(1, 0);
			a.recycle();
		}

		/**
		 * Used for vertical orientation, drawing a full-width bar above each visible child that
		 * has a divider before it.
		 */
		private void drawVerticalDividers(Canvas canvas) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);

				if (child != null && child.getVisibility() != View.GONE && hasDividerBeforeChild(i)) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					int top = child.getTop() - lp.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}

			if (hasDividerBeforeChild(count)) {
				View child = getChildAt(count - 1);
				int top = 0;
				if (child == null) {
					top = getHeight() - getPaddingBottom() - dividerHeight;
				} else {
					top = child.getBottom();
				}
				drawHorizontalDivider(canvas, top);
			}
		}

		private void drawHorizontalDivider(Canvas canvas, int top) {
			divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
			divider.draw(canvas);
		}

		/**
		 * Only positions between children qualify, only when showDividers has bit 2 set, and only
		 * if some earlier child is not GONE. Example: with A gone and B and C visible, B gets none
		 * and C gets one.
		 */
		private boolean hasDividerBeforeChild(int childIndex) {
			if (childIndex != 0 && childIndex != this.getChildCount()) {
				if ((this.showDividers & 2) != 0) {
					for (int i = childIndex - 1; i >= 0; --i) {
						if (this.getChildAt(i).getVisibility() != View.GONE) {
							return true;
						}
					}
				}
			}
			return false;
		}

		private void drawHorizontalDividers(Canvas canvas) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);

				if (child != null && child.getVisibility() != View.GONE && hasDividerBeforeChild(i)) {
					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					int left = child.getLeft() - lp.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}

			if (hasDividerBeforeChild(count)) {
				View child = getChildAt(count - 1);
				int left = 0;
				if (child == null) {
					left = getWidth() - getPaddingRight() - dividerWidth;
				} else {
					left = child.getRight();
				}
				drawVerticalDivider(canvas, left);
			}
		}

		private void drawVerticalDivider(Canvas canvas, int left) {
			divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom()
					- dividerPadding);
			divider.draw(canvas);
		}

		@Override
		protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
				int heightUsed) {
			// Writes the divider size into the child's leading margin before measuring, so the
			// layout leaves the gap that onDraw paints; the margin stays in the child's
			// LayoutParams.
			final int index = indexOfChild(child);
			final int orientation = getOrientation();
			final LayoutParams params = (LayoutParams) child.getLayoutParams();
			if (hasDividerBeforeChild(index)) {
				if (orientation == VERTICAL) {
					params.topMargin = dividerHeight;
				} else {
					params.leftMargin = dividerWidth;
				}
			}
			final int count = getChildCount();
			if (index == count - 1) {
				if (hasDividerBeforeChild(count)) {
					if (orientation == VERTICAL) {
						params.bottomMargin = dividerHeight;
					} else {
						params.rightMargin = dividerWidth;
					}
				}
			}
			super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// With no divider nothing extra is drawn; setDividerDrawable also turns on
			// setWillNotDraw in that case.
			if (divider != null) {
				if (getOrientation() == VERTICAL) {
					drawVerticalDividers(canvas);
				} else {
					drawHorizontalDividers(canvas);
				}
			}
			super.onDraw(canvas);
		}

		@Override
		public void setDividerDrawable(Drawable divider) {
			// Passing the same drawable again skips the relayout.
			if (divider == this.divider) {
				return;
			}
			this.divider = divider;
			if (divider != null) {
				// Intrinsic sizes are -1 for drawables that have none, and that value would become
				// the margin.
				this.dividerWidth = divider.getIntrinsicWidth();
				this.dividerHeight = divider.getIntrinsicHeight();
			} else {
				this.dividerWidth = 0;
				this.dividerHeight = 0;
			}
			setWillNotDraw(divider == null);
			requestLayout();
		}

	}

	/**
	 * One tab inflated from a layout; position is its index in the container, which listeners read
	 * through getPosition.
	 */
	class TabItemView extends LinearLayout {
		final ImageAddPageIndicator indicator = ImageAddPageIndicator.this;

		private ImageView imageView;
		private View clearView;
		private LinearLayout rootView;
		private int position;
		private Context context;

		public TabItemView(Context context) {
			super(context);
			this.context = context;
			initViews();
		}

		private void initViews() {
			setOrientation(LinearLayout.VERTICAL);
			// Inflating with this view as root attaches the layout, so lookups search this tab.
			View view = LayoutInflater.from(context).inflate(R.layout.item_pager_indicator_image, this);
			rootView = (LinearLayout) view.findViewById(R.id.root);
			imageView = (ImageView) view.findViewById(R.id.image);
			clearView = view.findViewById(R.id.clear);
			// The clear button's listener is given this tab so it can tell which one was removed.
			clearView.setOnClickListener(new IndicatorItemRemoveListener(this));
		}

		public int getPosition() {
			return position;
		}
	}
}
