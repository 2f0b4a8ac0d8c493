// Stand-in for the face-liveness vendor's SaaS client (face registration service): that service
// cannot be had, so every upload fails as an unreachable server.
package com.oliveapp.face.livenessdetectorsdk.saasclient;

import com.oliveapp.face.livenessdetectorsdk.datatype.UserInfo;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SaasClient {
    public String mURLUploadUserImage;
    private final UserInfo userInfo;

    public SaasClient(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int uploadUserImage(int imageType, byte[] imageContent) throws TimeoutException, IOException {
        throw new IOException("face registration service not available: " + mURLUploadUserImage);
    }
}
