package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shrinks a TextView's text until it fits the width and line limit, never below minTextSize. While
 * enabled it refits on every text and layout change; disabling restores originalTextSize.
 */
public class AutofitTextHelper
{
  private boolean enabled;
  private View.OnLayoutChangeListener layoutChangeListener;
  private ArrayList<OnResizeListener> listeners;
  private int maxLines;
  private float maxTextSize;
  private float minTextSize;
  private float originalTextSize;
  private float precision;
  private boolean resizing;
  private TextView textView;
  private TextPaint textPaint;
  private TextWatcher textWatcher;

  private AutofitTextHelper(TextView paramTextView)
  {
    // Default minimum is 8 sp in pixels, e.g. 8 × 2.0 = 16 px.
    float f = paramTextView.getContext().getResources().getDisplayMetrics().scaledDensity;
    this.textWatcher = new AutofitTextWatcher();
    this.layoutChangeListener = new LayoutChangeListener();
    this.textView = paramTextView;
    this.textPaint = new TextPaint();
    setOriginalTextSize(paramTextView.getTextSize());
    this.maxLines = computeMaxLines(paramTextView);
    this.minTextSize = (8.0F * f);
    // The current size serves as both the original and the maximum. The search stops once its
    // range is under 0.5 px.
    this.maxTextSize = this.originalTextSize;
    this.precision = 0.5F;
  }

  // binary search for the largest text size between paramFloat2 and paramFloat3 that fits the width and line count
  private static float binarySearchTextSize(CharSequence paramCharSequence, TextPaint paramTextPaint, float paramFloat1, int paramInt, float paramFloat2, float paramFloat3, float paramFloat4, DisplayMetrics paramDisplayMetrics)
  {
    // Midpoint in pixels (unit 0), e.g. low 0 and high 40 give 20.
    float f2 = (paramFloat2 + paramFloat3) / 2.0F;
    paramTextPaint.setTextSize(TypedValue.applyDimension(0, f2, paramDisplayMetrics));
    StaticLayout localStaticLayout;
    int i;
    // Single-line text skips StaticLayout: the count is taken as 1 and the width is measured
    // further down.
    if (paramInt != 1)
    {
      localStaticLayout = new StaticLayout(paramCharSequence, paramTextPaint, (int)paramFloat1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
      i = localStaticLayout.getLineCount();
    }
    else
    {
      localStaticLayout = null;
      i = 1;
    }
    // Too many lines: search the lower half. Once the range is under precision, the low bound is
    // returned as is.
    if (i > paramInt)
    {
      if (!(paramFloat3 - paramFloat2 < paramFloat4))
        paramFloat2 = binarySearchTextSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, paramFloat2, f2, paramFloat4, paramDisplayMetrics);
    }
    else if (i < paramInt)
    {
      // Fewer lines than allowed, so the size can grow: search the upper half.
      paramFloat2 = binarySearchTextSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, f2, paramFloat3, paramFloat4, paramDisplayMetrics);
    }
    else
    {
      float f1;
      // Exactly the allowed line count: compare the widest line with the available width.
      if (paramInt == 1)
      {
        f1 = paramTextPaint.measureText(paramCharSequence, 0, paramCharSequence.length());
      }
      else
      {
        f1 = 0.0F;
        for (int j = 0; j < i; j++)
          if (localStaticLayout.getLineWidth(j) > f1)
            f1 = localStaticLayout.getLineWidth(j);
      }
      // Example: precision 0.5, range 19.8 to 20.1 is narrower, so 19.8 is returned. An exact
      // width match returns the midpoint.
      if (!(paramFloat3 - paramFloat2 < paramFloat4))
      {
        if (f1 > paramFloat1)
          paramFloat2 = binarySearchTextSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, paramFloat2, f2, paramFloat4, paramDisplayMetrics);
        else if (f1 < paramFloat1)
          paramFloat2 = binarySearchTextSize(paramCharSequence, paramTextPaint, paramFloat1, paramInt, f2, paramFloat3, paramFloat4, paramDisplayMetrics);
        else
          paramFloat2 = f2;
      }
    }
    return paramFloat2;
  }

  /**
   * Returns 1 for single-line text, getMaxLines() on API 16+, and -1 otherwise, which autofit
   * treats as no fitting.
   */
  private static int computeMaxLines(TextView paramTextView)
  {
    int i = -1;
    TransformationMethod localTransformationMethod = paramTextView.getTransformationMethod();
    if ((localTransformationMethod != null) && ((localTransformationMethod instanceof SingleLineTransformationMethod)))
      i = 1;
    else if (Build.VERSION.SDK_INT >= 16)
      i = paramTextView.getMaxLines();
    return i;
  }

  private static int measureLineCount(CharSequence paramCharSequence, TextPaint paramTextPaint, float paramFloat1, float paramFloat2, DisplayMetrics paramDisplayMetrics)
  {
    paramTextPaint.setTextSize(TypedValue.applyDimension(0, paramFloat1, paramDisplayMetrics));
    return new StaticLayout(paramCharSequence, paramTextPaint, (int)paramFloat2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getLineCount();
  }

  /**
   * Attribute index 2 is enabled (default true), 0 is the minimum size in px, and 1 is precision.
   * Without attributes autofit is simply enabled.
   */
  public static AutofitTextHelper attach(TextView paramTextView, AttributeSet paramAttributeSet, int paramInt)
  {
    AutofitTextHelper localAutofitTextHelper = new AutofitTextHelper(paramTextView);
    boolean bool;
    if (paramAttributeSet != null)
    {
      Context localContext = paramTextView.getContext();
      int i = (int)localAutofitTextHelper.getMinTextSize();
      float f1 = localAutofitTextHelper.getPrecision();
      TypedArray localTypedArray = localContext.obtainStyledAttributes(paramAttributeSet, R.styleable.AutofitTextView, paramInt, 0);
      bool = localTypedArray.getBoolean(2, true);
      int j = localTypedArray.getDimensionPixelSize(0, i);
      float f2 = localTypedArray.getFloat(1, f1);
      localTypedArray.recycle();
      localAutofitTextHelper.setMinTextSizeUnit(0, j).setPrecision(f2);
    }
    else
    {
      bool = true;
    }
    localAutofitTextHelper.setEnabled(bool);
    return localAutofitTextHelper;
  }

  /**
   * Listeners get the new size, then the old one, in registration order.
   */
  private void notifyResize(float paramFloat1, float paramFloat2)
  {
    if (this.listeners != null)
    {
      Iterator<OnResizeListener> localIterator = this.listeners.iterator();
      while (localIterator.hasNext())
        localIterator.next().onResize(paramFloat1, paramFloat2);
    }
  }

  /**
   * Does nothing when maxLines isn't positive or is Integer.MAX_VALUE, or when the width inside
   * padding is 0 or less.
   */
  private static void autofit(TextView paramTextView, TextPaint paramTextPaint, float paramFloat1, float paramFloat2, int paramInt, float paramFloat3)
  {
    if ((paramInt > 0) && (paramInt != 2147483647))
    {
      int i = paramTextView.getWidth() - paramTextView.getPaddingLeft() - paramTextView.getPaddingRight();
      if (i > 0)
      {
        CharSequence localCharSequence = paramTextView.getText();
        TransformationMethod localTransformationMethod = paramTextView.getTransformationMethod();
        // Measures the transformed text, e.g. single-line form, since that is what gets drawn.
        if (localTransformationMethod != null)
          localCharSequence = localTransformationMethod.getTransformation(localCharSequence, paramTextView);
        Context localContext = paramTextView.getContext();
        Resources localResources = Resources.getSystem();
        DisplayMetrics localDisplayMetrics = (localContext != null ? localContext.getResources() : localResources).getDisplayMetrics();
        // Copies the view's paint so measuring never changes the view's own paint.
        paramTextPaint.set(paramTextView.getPaint());
        paramTextPaint.setTextSize(paramFloat2);
        // Searches only when the text overflows at maxTextSize, by being too wide on one line or
        // having too many lines; the search starts at 0 px.
        if (((paramInt == 1) && (paramTextPaint.measureText(localCharSequence, 0, localCharSequence.length()) > i)) || (measureLineCount(localCharSequence, paramTextPaint, paramFloat2, i, localDisplayMetrics) > paramInt))
          paramFloat2 = binarySearchTextSize(localCharSequence, paramTextPaint, i, paramInt, 0.0F, paramFloat2, paramFloat3, localDisplayMetrics);
        // never go below the minimum text size
        paramTextView.setTextSize(0, !(paramFloat2 < paramFloat1) ? paramFloat2 : paramFloat1);
      }
    }
  }

  private void setMinTextSizePx(float paramFloat)
  {
    if (paramFloat != this.minTextSize)
    {
      this.minTextSize = paramFloat;
      refitText();
    }
  }

  private void setMaxTextSizePx(float paramFloat)
  {
    if (paramFloat != this.maxTextSize)
    {
      this.maxTextSize = paramFloat;
      refitText();
    }
  }

  private void setOriginalTextSize(float paramFloat)
  {
    if (this.originalTextSize != paramFloat)
      this.originalTextSize = paramFloat;
  }

  /**
   * resizing stays true while autofit runs, so updateMinTextSize ignores calls made meanwhile.
   * Listeners hear only actual size changes.
   */
  private void refitText()
  {
    float f1 = this.textView.getTextSize();
    this.resizing = true;
    autofit(this.textView, this.textPaint, this.minTextSize, this.maxTextSize, this.maxLines, this.precision);
    this.resizing = false;
    float f2 = this.textView.getTextSize();
    if (f2 != f1)
      notifyResize(f2, f1);
  }

  public float getMaxTextSize()
  {
    return this.maxTextSize;
  }

  public float getMinTextSize()
  {
    return this.minTextSize;
  }

  public float getPrecision()
  {
    return this.precision;
  }

  /**
   * Unit 2 is SP, so setMaxTextSize(20) means 20 sp.
   */
  public AutofitTextHelper setMaxTextSize(float paramFloat)
  {
    return setMaxTextSizeUnit(2, paramFloat);
  }

  /**
   * Converts to px with the view's display metrics, or the system's when there is no context.
   */
  public AutofitTextHelper setMaxTextSizeUnit(int paramInt, float paramFloat)
  {
    Context localContext = this.textView.getContext();
    Resources localResources = Resources.getSystem();
    setMaxTextSizePx(TypedValue.applyDimension(paramInt, paramFloat, (localContext != null ? localContext.getResources() : localResources).getDisplayMetrics()));
    return this;
  }

  public AutofitTextHelper setPrecision(float paramFloat)
  {
    if (this.precision != paramFloat)
    {
      this.precision = paramFloat;
      refitText();
    }
    return this;
  }

  public AutofitTextHelper setMaxLines(int paramInt)
  {
    if (this.maxLines != paramInt)
    {
      this.maxLines = paramInt;
      refitText();
    }
    return this;
  }

  public AutofitTextHelper setMinTextSizeUnit(int paramInt, float paramFloat)
  {
    Context localContext = this.textView.getContext();
    Resources localResources = Resources.getSystem();
    setMinTextSizePx(TypedValue.applyDimension(paramInt, paramFloat, (localContext != null ? localContext.getResources() : localResources).getDisplayMetrics()));
    return this;
  }

  public AutofitTextHelper addOnResizeListener(OnResizeListener paramOnResizeListener)
  {
    if (this.listeners == null)
      this.listeners = new ArrayList<OnResizeListener>();
    this.listeners.add(paramOnResizeListener);
    return this;
  }

  /**
   * Same value does nothing. Enabling hooks the watcher and layout listener and fits at once;
   * disabling unhooks both and restores originalTextSize.
   */
  public AutofitTextHelper setEnabled(boolean paramBoolean)
  {
    if (this.enabled != paramBoolean)
    {
      this.enabled = paramBoolean;
      if (paramBoolean)
      {
        this.textView.addTextChangedListener(this.textWatcher);
        this.textView.addOnLayoutChangeListener(this.layoutChangeListener);
        refitText();
      }
      else
      {
        this.textView.removeTextChangedListener(this.textWatcher);
        this.textView.removeOnLayoutChangeListener(this.layoutChangeListener);
        this.textView.setTextSize(0, this.originalTextSize);
      }
    }
    return this;
  }

  /**
   * Ignored during a refit. Otherwise stores the px size as originalTextSize without refitting.
   */
  public void updateMinTextSize(int paramInt, float paramFloat)
  {
    if (!this.resizing)
    {
      Context localContext = this.textView.getContext();
      Resources localResources = Resources.getSystem();
      setOriginalTextSize(TypedValue.applyDimension(paramInt, paramFloat, (localContext != null ? localContext.getResources() : localResources).getDisplayMetrics()));
    }
  }

  private class AutofitTextWatcher
    implements TextWatcher
  {
    private AutofitTextWatcher()
    {
    }

    @Override
    public void afterTextChanged(Editable paramEditable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
      AutofitTextHelper.this.refitText();
    }
  }

  private class LayoutChangeListener
    implements View.OnLayoutChangeListener
  {
    private LayoutChangeListener()
    {
    }

    @Override
    public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
    {
      AutofitTextHelper.this.refitText();
    }
  }

  /**
   * Receives the new size first, then the previous size, both in px.
   */
  public static abstract interface OnResizeListener
  {
    public abstract void onResize(float paramFloat1, float paramFloat2);
  }
}
