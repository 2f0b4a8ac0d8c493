/*
 * Holds one album folder's path, name and image list, each starting empty rather than null.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumCategoryModel {
    public String categoryPath = "";
    public String categoryName = "";
    public ArrayList<AlbumItem> categoryImages = new ArrayList<AlbumItem>();
    private AtomicInteger categoryPos;
}
