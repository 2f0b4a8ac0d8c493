// Stand-in for the face-liveness SDK's user bean.
package com.oliveapp.face.livenessdetectorsdk.datatype;

public class UserInfo {
    public final String username;
    public final AccessInfo accessInfo;

    public UserInfo(String username, AccessInfo accessInfo) {
        this.username = username;
        this.accessInfo = accessInfo;
    }
}
