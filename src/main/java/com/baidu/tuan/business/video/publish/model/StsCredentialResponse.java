/*
 * Response whose res holds three credential strings, an access key id, a secret access key and a
 * session token, parsed from the server reply.
 */
package com.baidu.tuan.business.video.publish.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class StsCredentialResponse extends BaseResponse2 {
    public StsCredential res;

    public static class StsCredential implements KeepAttr, Serializable {
        public String accessKeyId;
        public String secretAccessKey;
        public String sessionToken;
    }
}
