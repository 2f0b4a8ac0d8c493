// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce;

import com.baidubce.auth.DefaultBceSessionCredentials;

public class BceClientConfiguration {
    private DefaultBceSessionCredentials credentials;

    public BceClientConfiguration withCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
        return this;
    }

    public DefaultBceSessionCredentials getCredentials() {
        return credentials;
    }

    /** Like the service, which refuses unsigned requests: fails without credentials. */
    public void checkCredentials() {
        if (credentials == null) {
            throw new IllegalStateException("BCE request without credentials");
        }
    }
}
