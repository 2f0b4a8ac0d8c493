/*
 * Reply model for the hotfix request; HotfixCallback reads only res and, from it, the config MD5
 * and the config URL.
 */
package com.baidu.tuan.business.hotfix;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class HotfixResponse extends BaseResponse2 {

    public HotfixResult res;

    public static class HotfixResult extends ErrorResponse {
        public String secretKey;
        public String from;
        public String plugins_config_md5;
        public String plugins_config_url;
        public String patch_type;
    }
}
