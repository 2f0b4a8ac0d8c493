// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.vod;

import com.baidubce.BceClientConfiguration;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;
import com.baidubce.services.vod.model.GetMediaResourceResponse;
import com.baidubce.services.vod.model.ProcessMediaRequest;
import com.baidubce.services.vod.model.ProcessMediaResponse;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Media ids whose source is uploaded to BosClient under the bucket/key handed out with the id. */
public class VodClient {
    private static final String SOURCE_BUCKET = "vod-source";
    private static final Map<String, GetMediaResourceResponse> MEDIA = new ConcurrentHashMap<>();

    private final BceClientConfiguration config;

    public VodClient(BceClientConfiguration config) {
        this.config = config;
    }

    /** A new media id and the place (bucket, key) to upload its source to; mode is the transcoding mode. */
    public GenerateMediaIdResponse applyMediaForSpecificMode(String mode) {
        config.checkCredentials();
        String mediaId = "mda-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return new GenerateMediaIdResponse(mediaId, SOURCE_BUCKET, mediaId);
    }

    /** Publishes the media once its source is uploaded (no transcoding: the source itself plays). */
    public ProcessMediaResponse processMedia(ProcessMediaRequest request) {
        config.checkCredentials();
        File source = BosClient.getObjectFile(SOURCE_BUCKET, request.getMediaId());
        if (source == null) {
            throw new IllegalStateException("media source not uploaded: " + request.getMediaId());
        }
        MEDIA.put(request.getMediaId(), new GetMediaResourceResponse(request.getMediaId(), request.getTitle(),
                "PUBLISHED", source.toURI().toString()));
        return new ProcessMediaResponse(request.getMediaId());
    }

    public GetMediaResourceResponse getMediaResource(String mediaId) {
        config.checkCredentials();
        GetMediaResourceResponse media = MEDIA.get(mediaId);
        if (media == null) {
            throw new IllegalArgumentException("no such media: " + mediaId);
        }
        return media;
    }
}
