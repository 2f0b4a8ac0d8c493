/*
 * Holds the theme values for the UI: four color slots, a button background and an icon.
 * `createDefault` is the only way to build one, because the constructor is private, and it fills
 * every field. The setters then override single values. The defaults are Android resource
 * identifiers (`R.color`, `R.drawable`), not packed color values. The setters accept any int
 * without checking which kind is passed, so code that reads these values must agree with callers
 * on what the ints mean.
 */
package cn.talreno.esign.tsignlivenesssdk.bean.theme;

import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.enums.IconType;

public class ThemeConfig {
    private int primaryColor;
    private int textColor;
    private int buttonBackground;
    private int backgroundColor;
    private int highlightColor;
    private IconType icon;

    private ThemeConfig() {
    }

    /**
     * Primary and highlight both start as the same red resource. The text color is white on a
     * white background, and the button background is a drawable selector.
     */
    public static ThemeConfig createDefault() {
        ThemeConfig config = new ThemeConfig();
        config.primaryColor = R.color.tsign_tv_main_red;
        config.textColor = R.color.tsign_text_white;
        config.buttonBackground = R.drawable.tsign_selector_login_button;
        // The background default comes from the platform's `android.R`, not from the SDK's own
        // `R`.
        config.backgroundColor = android.R.color.white;
        config.icon = IconType.icon;
        config.highlightColor = R.color.tsign_tv_main_red;
        return config;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setIcon(IconType icon) {
        this.icon = icon;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setButtonBackground(int buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public IconType getIcon() {
        return icon;
    }

    public int getHighlightColor() {
        return highlightColor;
    }


}
