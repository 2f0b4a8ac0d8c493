/*
 * The builder writes straight into one private CardConfig and build returns that same object, not
 * a copy. Setters called after build therefore still change the config already handed out, and
 * calling build twice returns the same instance. A field that is never set keeps Java's default of
 * 0.
 */
package com.baidu.tuan.business.aiassistant;

/**
 * How AICardView lays out a card (width, height, gravity, vertical margins) and how the card
 * appears: animationType 0 or 1 widens it, 2 slides it up, 3 shows it at once.
 */
public class CardConfig {

    private int width;
    private int height;
    private int gravity;
    private int animationType;
    private int marginTop;
    private int marginBottom;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGravity() {
        return gravity;
    }

    public int getAnimationType() {
        return animationType;
    }

    public static class CardConfigBuilder {
        /**
         * Created with the builder, so each builder yields exactly one config object.
         */
        private final CardConfig config = new CardConfig();

        public CardConfigBuilder width(int width) {
            config.width = width;
            return this;
        }

        public CardConfigBuilder height(int height) {
            config.height = height;
            return this;
        }

        public CardConfigBuilder gravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        public CardConfigBuilder animationType(int animationType) {
            config.animationType = animationType;
            return this;
        }

        public CardConfigBuilder marginTop(int marginTop) {
            config.marginTop = marginTop;
            return this;
        }

        public CardConfigBuilder marginBottom(int marginBottom) {
            config.marginBottom = marginBottom;
            return this;
        }

        /**
         * Returns the shared instance; no field is checked or defaulted here.
         */
        public CardConfig build() {
            return config;
        }
    }
}
