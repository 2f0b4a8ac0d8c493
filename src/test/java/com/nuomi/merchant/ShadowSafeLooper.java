package com.nuomi.merchant;

import com.baidu.bainuo.component.utils.SafeLooper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The hybrid container's SafeLooper takes the main message loop over for good; under Robolectric the test drives
 * that loop (Device.settle), so installing it does nothing here.
 */
@Implements(SafeLooper.class)
public class ShadowSafeLooper {

    @Implementation
    protected static void install() {
    }
}
