/*
 * Response model whose res array carries video entries; each entry holds a media id, a source
 * code, a duration and media and picture URLs, and is Serializable and KeepAttr.
 */
package com.baidu.tuan.business.video.select.result;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class WangPuVideoResponse extends BaseResponse2 {
    private static final long serialVersionUID = 7074476351912756249L;

    public VideoItem[] res;

    public static class VideoItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = -3612215126489195387L;
        public long mediaId;

        public int source;

        public long duration;

        public String mediaUrl;

        public String picUrl;
    }
}
