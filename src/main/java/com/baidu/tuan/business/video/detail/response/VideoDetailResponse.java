/*
 * Parsed body of the video detail endpoint. res holds the article, its upload and review states,
 * and the merchant it belongs to. The presenter builds its request with this class as the response
 * type.
 */
package com.baidu.tuan.business.video.detail.response;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class VideoDetailResponse extends BaseResponse2 {

    private static final long serialVersionUID = 7074476351912756249L;

    /**
     * Null here counts as an error in the load callback and is skipped in DetailCallback.
     */
    public VideoDetail res;

    public static class VideoDetail implements KeepAttr, Serializable {
        private static final long serialVersionUID = -3612215126489195387L;

        /******** status 1:草稿；2:审核中；3:审核失败；4:审核通过；5:已发布 ********/
        public static final int CHECK_STATUS_DRAFT = 1;
        /**
         * Values of status. The fragment gives 1, 2 and 4 the default style, 3 the failure style
         * and 5 the success style.
         */
        public static final int CHECK_STATUS_CHECKING = 2;
        public static final int CHECK_STATUS_FAIL = 3;
        public static final int CHECK_STATUS_PASS = 4;
        public static final int CHECK_STATUS_PUBLISH = 5;

        /******** videoStatus 1:上传中 2:上传成功  3:上传失败 ********/
        public static final int UPLOAD_STATUS_ING = 1;
        /**
         * Values of videoStatus, checked before status; only 2 makes the fragment play file.
         */
        public static final int UPLOAD_STATUS_SUCCESS = 2;
        public static final int UPLOAD_STATUS_FAIL = 3;

        public long articleId;
        public String image;
        public String title;
        public String file;
        /**
         * Required: the load callback treats a response without a merchant as an error.
         */
        public MerchantInfo merchant;
        public String time;
        public int readNum;
        public String mediaId;
        public int videoStatus;
        public int status;
        /**
         * Banner text shown in every state; it becomes empty when absent.
         */
        public String statusDesc;
        public int isSynBjh;

        public static class MerchantInfo implements KeepAttr, Serializable {
            public long merchantId;
            public String merchantImagUrl;
            public String merchantPicUrl;
            public String merchantName;
            public String merchantAddress;
            public String merchantUrl;
        }
    }
}
