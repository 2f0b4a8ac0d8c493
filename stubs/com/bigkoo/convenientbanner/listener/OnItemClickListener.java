// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served on Maven Central): the SV mall's goods
// pages show their banners with it. A ViewPager that pages through the items, turns by itself and shows
// indicator dots.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
