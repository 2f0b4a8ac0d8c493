package com.nuomi.merchant;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A phone's TabHost: Robolectric's own shadow keeps tabs in a list of its own and never adds their
 * indicators to the TabWidget, so the real class runs here.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The real tab spec, whose indicator the real TabHost builds. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
