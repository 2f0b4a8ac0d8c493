/*
 * A response carrying an image result alongside the base response's object and detail, plus its
 * pixel width, height and whether it came from cache.
 */
package com.baidu.tuan.core.dataservice.image.impl;

import com.baidu.tuan.core.dataservice.impl.BasicResponse;

public class ImageResponse extends BasicResponse
{
    private int imageWidth;
    private int imageHeight;
    private boolean isCache;

    /**
     * With this constructor, width and height stay 0 and isCache stays false.
     */
    public ImageResponse(Object obj, Object detail)
    {
        super(obj, detail);
    }

    public ImageResponse(Object obj, Object detail, int width, int height, boolean cache)
    {
        super(obj, detail);
        this.imageWidth = width;
        this.imageHeight = height;
        this.isCache = cache;
    }

    public int imageHeight()
    {
        return imageHeight;
    }

    public int imageWidth()
    {
        return imageWidth;
    }

    public boolean isCache()
    {
        return isCache;
    }
}
