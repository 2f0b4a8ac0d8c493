// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.bos;

import com.baidubce.BceClientConfiguration;

public class BosClientConfiguration extends BceClientConfiguration {
}
