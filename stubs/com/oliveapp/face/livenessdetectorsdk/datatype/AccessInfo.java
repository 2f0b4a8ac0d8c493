// Stand-in for the face-liveness SDK's account holder (the vendor service's access keys): none are
// configured.
package com.oliveapp.face.livenessdetectorsdk.datatype;

public class AccessInfo {
    private static final AccessInfo INSTANCE = new AccessInfo();

    public static AccessInfo getInstance() {
        return INSTANCE;
    }
}
