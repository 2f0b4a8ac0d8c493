/*
 * Adds alpha fading driven by a ratio, plus per-key listeners for icons that fade on their own.
 */
package com.baidu.bainuo.component.context.view;

/**
 * 支持渐变的接口，只能ActionBar实现
 */
public interface TitleViewFadeInterface extends TitleViewInterface{

    public boolean isActionBarFade();

    public void doUpdateAlpha(float ratio);

    public void setSpecialIconFadeListener(String key, SpecialIconFadeListener specialIconFadeListener);
}
