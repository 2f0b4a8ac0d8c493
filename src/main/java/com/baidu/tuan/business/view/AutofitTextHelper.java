/*
 * Shrinks a TextView's text until it fits the view's width and line limit, but never below a
 * minimum size. attach builds the helper and reads the minimum size, precision and enabled flag
 * from XML. Enabling registers a text watcher and a layout listener, and both refit on every
 * change. Each refit starts from maxTextSize, binary-searches a smaller size when the text
 * overflows, clamps the result to minTextSize and notifies resize listeners if the size changed.
 * Disabling restores originalTextSize.
 */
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

public class AutofitTextHelper
{
  private boolean enabled;
  private View.OnLayoutChangeListener layoutChangeListener;
  private ArrayList<OnResizeListener> listeners;
  /**
   * Holds 1 for single-line text, the TextView's max lines on API 16 and up, and -1 otherwise,
   * which turns fitting off.
   */
  private int maxLines;
  private float maxTextSize;
  private float minTextSize;
  /**
   * Pixel size restored on disable; it is set at construction and by updateMinTextSize.
   */
  private float originalTextSize;
  /**
   * Stop width of the binary search in pixels; a range narrower than this ends the recursion.
   */
  private float precision;
  /**
   * True while refitText is applying a size; updateMinTextSize does nothing while it is set.
   */
  private boolean resizing;
  private TextView textView;
  private TextPaint textPaint;
  private TextWatcher textWatcher;

  private AutofitTextHelper(TextView textView)
  {
    // The minimum defaults to 8 scaled pixels, e.g. 16 px at a scaled density of 2; the maximum
    // starts at the view's current size in pixels.
    float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
    this.textWatcher = new AutofitTextWatcher();
    this.layoutChangeListener = new LayoutChangeListener();
    this.textView = textView;
    this.textPaint = new TextPaint();
    setOriginalTextSize(textView.getTextSize());
    this.maxLines = computeMaxLines(textView);
    this.minTextSize = (8.0F * scaledDensity);
    this.maxTextSize = this.originalTextSize;
    this.precision = 0.5F;
  }

  // binary search for the largest text size between low and high that fits the width and line count
  private static float binarySearchTextSize(CharSequence text, TextPaint paint, float width, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics)
  {
    // Each call tries the midpoint: for example, low 0 and high 40 tries 20, and if that wraps to
    // 3 lines when 2 are allowed, the next call searches 0 to 20 and tries 10.
    float mid = (low + high) / 2.0F;
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
    StaticLayout layout;
    int lineCount;
    // A single-line target skips StaticLayout and counts as exactly one line, so it always reaches
    // the width check below.
    if (maxLines != 1)
    {
      layout = new StaticLayout(text, paint, (int)width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
      lineCount = layout.getLineCount();
    }
    else
    {
      layout = null;
      lineCount = 1;
    }
    // Too many lines: search the lower half, or keep low once the range is narrower than
    // precision.
    if (lineCount > maxLines)
    {
      if (!(high - low < precision))
        low = binarySearchTextSize(text, paint, width, maxLines, low, mid, precision, displayMetrics);
    }
    else if (lineCount < maxLines)
    {
      // Fewer lines than allowed means the midpoint fits, so the upper half is searched for a
      // larger size.
      low = binarySearchTextSize(text, paint, width, maxLines, mid, high, precision, displayMetrics);
    }
    else
    {
      // When the line count matches, the widest line decides: wider than the target searches down,
      // narrower searches up, and exactly equal accepts the midpoint.
      float maxLineWidth;
      if (maxLines == 1)
      {
        maxLineWidth = paint.measureText(text, 0, text.length());
      }
      else
      {
        maxLineWidth = 0.0F;
        for (int j = 0; j < lineCount; j++)
          if (layout.getLineWidth(j) > maxLineWidth)
            maxLineWidth = layout.getLineWidth(j);
      }
      if (!(high - low < precision))
      {
        if (maxLineWidth > width)
          low = binarySearchTextSize(text, paint, width, maxLines, low, mid, precision, displayMetrics);
        else if (maxLineWidth < width)
          low = binarySearchTextSize(text, paint, width, maxLines, mid, high, precision, displayMetrics);
        else
          low = mid;
      }
    }
    // Returns low as updated by the recursion, so the answer leans toward the smaller, fitting
    // side.
    return low;
  }

  private static int computeMaxLines(TextView textView)
  {
    int maxLines = -1;
    TransformationMethod method = textView.getTransformationMethod();
    // A SingleLineTransformationMethod forces 1; getMaxLines is only called on API 16 and up, and
    // older versions keep -1.
    if ((method != null) && ((method instanceof SingleLineTransformationMethod)))
      maxLines = 1;
    else if (Build.VERSION.SDK_INT >= 16)
      maxLines = textView.getMaxLines();
    return maxLines;
  }

  /**
   * Sets the paint to textSize pixels and counts the lines when the text is wrapped at width; the
   * paint keeps that size afterwards.
   */
  private static int measureLineCount(CharSequence text, TextPaint paint, float textSize, float width, DisplayMetrics displayMetrics)
  {
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
    return new StaticLayout(text, paint, (int)width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getLineCount();
  }

  /**
   * The constructor is private, so this is the only way to get a helper; without attrs, the helper
   * is enabled with the constructor defaults.
   */
  public static AutofitTextHelper attach(TextView textView, AttributeSet attrs, int defStyle)
  {
    AutofitTextHelper helper = new AutofitTextHelper(textView);
    boolean enabled;
    if (attrs != null)
    {
      Context context = textView.getContext();
      int defaultMinTextSize = (int)helper.getMinTextSize();
      float defaultPrecision = helper.getPrecision();
      // Styleable indices are 0 for the minimum text size, 1 for precision and 2 for enabled; the
      // defaults are the constructor's values.
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
      enabled = ta.getBoolean(2, true);
      int minTextSize = ta.getDimensionPixelSize(0, defaultMinTextSize);
      float precision = ta.getFloat(1, defaultPrecision);
      ta.recycle();
      // These are applied before setEnabled, so the first enabled refit already uses them.
      helper.setMinTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, minTextSize).setPrecision(precision);
    }
    else
    {
      enabled = true;
    }
    // The field starts false, so passing true registers both listeners and refits, while passing
    // false changes nothing.
    helper.setEnabled(enabled);
    return helper;
  }

  /**
   * Calls the listeners in the order they were added; nothing happens if none were ever added.
   */
  private void notifyResize(float textSize, float oldTextSize)
  {
    if (this.listeners != null)
    {
      Iterator<OnResizeListener> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onResize(textSize, oldTextSize);
    }
  }

  /**
   * textSize is the largest size to start from; the final size is set on the view in pixels.
   */
  private static void autofit(TextView textView, TextPaint paint, float minTextSize, float textSize, int maxLines, float precision)
  {
    // Nothing changes when there is no usable line limit (0, -1 or Integer.MAX_VALUE), nor below,
    // before the view has a positive inner width.
    if ((maxLines > 0) && (maxLines != Integer.MAX_VALUE))
    {
      int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
      if (targetWidth > 0)
      {
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        // Measures the text as the TransformationMethod displays it rather than the raw text.
        if (method != null)
          text = method.getTransformation(text, textView);
        Context context = textView.getContext();
        Resources resources = Resources.getSystem();
        // Falls back to the system display metrics when the view has no context.
        DisplayMetrics displayMetrics = (context != null ? context.getResources() : resources).getDisplayMetrics();
        // Copies the view's paint so typeface and style match, then applies the starting size.
        paint.set(textView.getPaint());
        paint.setTextSize(textSize);
        // Overflow test: either a single line wider than the target or a wrapped layout with more
        // lines than allowed. E.g. a max of 48 px, a target of 300 px and a single line measuring
        // 360 px start a search over 0 to 48.
        if (((maxLines == 1) && (paint.measureText(text, 0, text.length()) > targetWidth)) || (measureLineCount(text, paint, textSize, targetWidth, displayMetrics) > maxLines))
          textSize = binarySearchTextSize(text, paint, targetWidth, maxLines, 0.0F, textSize, precision, displayMetrics);
        // never go below the minimum text size
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, !(textSize < minTextSize) ? textSize : minTextSize);
      }
    }
  }

  /**
   * Refits only when the pixel size actually changes; the max-size, precision and max-lines
   * setters follow the same rule.
   */
  private void setMinTextSizePx(float size)
  {
    if (size != this.minTextSize)
    {
      this.minTextSize = size;
      refitText();
    }
  }

  private void setMaxTextSizePx(float size)
  {
    if (size != this.maxTextSize)
    {
      this.maxTextSize = size;
      refitText();
    }
  }

  private void setOriginalTextSize(float size)
  {
    if (this.originalTextSize != size)
      this.originalTextSize = size;
  }

  private void refitText()
  {
    // The size before fitting is kept so listeners receive both old and new values, and they are
    // notified only when the fit changed it.
    float oldTextSize = this.textView.getTextSize();
    this.resizing = true;
    autofit(this.textView, this.textPaint, this.minTextSize, this.maxTextSize, this.maxLines, this.precision);
    this.resizing = false;
    float textSize = this.textView.getTextSize();
    if (textSize != oldTextSize)
      notifyResize(textSize, oldTextSize);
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
   * Takes the size in scaled pixels (sp).
   */
  public AutofitTextHelper setMaxTextSize(float size)
  {
    return setMaxTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
  }

  /**
   * Converts any TypedValue unit to pixels before storing it, e.g. 20 sp at a scaled density of 2
   * becomes 40 px.
   */
  public AutofitTextHelper setMaxTextSizeUnit(int unit, float size)
  {
    Context context = this.textView.getContext();
    Resources resources = Resources.getSystem();
    setMaxTextSizePx(TypedValue.applyDimension(unit, size, (context != null ? context.getResources() : resources).getDisplayMetrics()));
    return this;
  }

  public AutofitTextHelper setPrecision(float precision)
  {
    if (this.precision != precision)
    {
      this.precision = precision;
      refitText();
    }
    return this;
  }

  public AutofitTextHelper setMaxLines(int maxLines)
  {
    if (this.maxLines != maxLines)
    {
      this.maxLines = maxLines;
      refitText();
    }
    return this;
  }

  public AutofitTextHelper setMinTextSizeUnit(int unit, float size)
  {
    Context context = this.textView.getContext();
    Resources resources = Resources.getSystem();
    setMinTextSizePx(TypedValue.applyDimension(unit, size, (context != null ? context.getResources() : resources).getDisplayMetrics()));
    return this;
  }

  /**
   * Creates the list lazily; a listener added twice is notified twice.
   */
  public AutofitTextHelper addOnResizeListener(OnResizeListener listener)
  {
    if (this.listeners == null)
      this.listeners = new ArrayList<OnResizeListener>();
    this.listeners.add(listener);
    return this;
  }

  public AutofitTextHelper setEnabled(boolean enabled)
  {
    // An unchanged state does nothing, so the listeners are never registered twice.
    if (this.enabled != enabled)
    {
      this.enabled = enabled;
      if (enabled)
      {
        this.textView.addTextChangedListener(this.textWatcher);
        this.textView.addOnLayoutChangeListener(this.layoutChangeListener);
        refitText();
      }
      else
      {
        this.textView.removeTextChangedListener(this.textWatcher);
        this.textView.removeOnLayoutChangeListener(this.layoutChangeListener);
        // Disabling puts back originalTextSize rather than the last fitted size.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
      }
    }
    return this;
  }

  /**
   * Converts size to pixels and stores it as originalTextSize, the size restored on disable; it is
   * ignored while a refit is running.
   */
  public void updateMinTextSize(int unit, float size)
  {
    if (!this.resizing)
    {
      Context context = this.textView.getContext();
      Resources resources = Resources.getSystem();
      setOriginalTextSize(TypedValue.applyDimension(unit, size, (context != null ? context.getResources() : resources).getDisplayMetrics()));
    }
  }

  private class AutofitTextWatcher
    implements TextWatcher
  {
    private AutofitTextWatcher()
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      // Refits on each text edit, starting again from maxTextSize.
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
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
      // Refits after each layout change, since the available width may differ.
      AutofitTextHelper.this.refitText();
    }
  }

  /**
   * Receives the new and old sizes in pixels after a refit has changed the size.
   */
  public static abstract interface OnResizeListener
  {
    public abstract void onResize(float textSize, float oldTextSize);
  }
}
