/*
 * Builds a fixed table that maps page names to the activity, and for some pages the fragment, that
 * shows each page, and answers whether a page name is in that table. The table is built on the
 * first call to mappingSpec() or isSupport() and then kept, so read() runs once per instance
 * unless a subclass calls it again. Fragment-backed pages all share one hosting activity, while
 * the others name their own activity directly.
 */
package com.baidu.bainuo.component.context.loader;

import com.baidu.bainuo.component.context.BaseActivity;
import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.bainuo.component.context.InnerLoaderActivity;
import com.baidu.bainuo.component.context.QrcodeActivity;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumLoadersFragment;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumPreViewFragment;
import com.baidu.bainuo.component.provider.page.selectimage.communityalbums.CommunityAlbumLoadersFragment;
import com.baidu.bainuo.component.provider.page.selectimage.communityalbums.CommunityAlbumPreViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page Configuration
 * 
 */
public class MappingManager {

    private static final String TAG = MappingManager.class.getSimpleName();

    private MappingSpec mappingSpec;

    /**
     * True only when the lazily built spec has an entry for the name, so a name missing from the
     * table gives false.
     */
    public boolean isSupport(String page) {
        return mappingSpec().getPage(page) != null;
    }

    public MappingSpec mappingSpec() {
        if (mappingSpec == null) {
            mappingSpec = read();
        }

        return mappingSpec;
    }

    /**
     * Protected so that a subclass can return its own table. Entries with a null second argument
     * name only an activity, and the rest pair a fragment with InnerLoaderActivity.
     */
    protected MappingSpec read() {
        List<PageSpec> pageSpecs = new ArrayList<PageSpec>();

        pageSpecs.add(new PageSpec("component", null, CompWebActivity.class, false));

        pageSpecs.add(new PageSpec("scanner", null, QrcodeActivity.class, false));

        pageSpecs.add(new PageSpec("albums", AlbumLoadersFragment.class, InnerLoaderActivity.class, false));
        pageSpecs.add(new PageSpec("albumspre", AlbumPreViewFragment.class, InnerLoaderActivity.class, false));
        pageSpecs.add(new PageSpec("communityalbums", CommunityAlbumLoadersFragment.class, InnerLoaderActivity.class, false));
        pageSpecs.add(new PageSpec("communityalbumspre", CommunityAlbumPreViewFragment.class, InnerLoaderActivity.class, false));


        return new MappingSpec(
            BaseActivity.class, pageSpecs.toArray(new PageSpec[pageSpecs.size()]));

    }
}
