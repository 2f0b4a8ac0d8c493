// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served on Maven Central): the SV mall's goods
// pages show their banners with it. A ViewPager that pages through the items, turns by itself and shows
// indicator dots.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes and fills the view of one banner page. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
