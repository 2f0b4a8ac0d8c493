package com.baidu.tuan.business.newhome.event;

import com.baidu.tuan.business.newhome.model.PopupResponse;

/**
 * EventBus events of the home page: its data managers post them, HomeFragment and the header
 * subscribe.
 */
public class NewHomeEvents {

    /** The bridge tool was tapped: the home page checks the bridge service. */
    public static class LoadEvent {
    }

    /** A popup ad arrived. */
    public static class ItemEvent {
        private final PopupResponse.PopupResult item;

        public ItemEvent(PopupResponse.PopupResult item) {
            this.item = item;
        }

        public PopupResponse.PopupResult getItem() {
            return item;
        }
    }

    /** The cards were loaded. */
    public static class ScrollEvent {
    }

    /** The top components were loaded. */
    public static class ClickEvent {
    }

    /** One home request finished: whether it succeeded and whether the load was forced. */
    public static class TwoFlagEvent {
        private final boolean enabled;
        private final boolean visible;

        public TwoFlagEvent(boolean enabled, boolean visible) {
            this.enabled = enabled;
            this.visible = visible;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public boolean getVisible() {
            return visible;
        }
    }

    /** Home data changed; the action names what changed. */
    public static class DataEvent {
        private final String action;

        public DataEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /** The to-do list was loaded. */
    public static class RefreshEvent {
    }

    /** The number of unread messages. */
    public static class UnreadCountEvent {
        private final long num;

        public UnreadCountEvent(long num) {
            this.num = num;
        }

        public long getNum() {
            return num;
        }
    }
}
