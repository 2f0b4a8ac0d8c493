/*
 * Carries the result of an update check in res. It reports whether a new version exists, how
 * strongly to prompt for it, and the download url, file size, md5 checksum, version and message.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class UpdateResponse extends BaseResponse2 {
    public UpdateInfo res;

    public static class UpdateInfo extends ErrorResponse {
        /**
         * Values for force: 0 means no prompt, 1 means a forced update and 2 means an advised
         * update.
         */
        public static final int UPDATE_ADVICE = 2;
        public static final int UPDATE_FORCE = 1;
        public static final int UPDATE_NO_TIP= 0 ;
        public String downloadUrl;
        /**
         * Starts at 1 on every new instance, unless the parser sets it.
         */
        public int enableWifiFinger = 1;
        public long fileSize;
        public int force;
        public int hasnew;
        public String md5Sum;
        public String message;
        public String version;

        public UpdateInfo() {

        }
    }

}
