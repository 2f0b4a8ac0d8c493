/*
 * Static helpers for MediaExtractor and MediaMetadataRetriever: finding tracks by MIME prefix, and
 * reading numeric metadata with missing or unparseable values mapped to fallbacks.
 * isSupportedDevice gates video use on a storage directory and free space.
 */
package com.baidu.tuan.business.common.util;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class MediaUtils {
    /**
     * True only when FileUtils2.ensureDirIfMounted(videoDir) succeeds and
     * FileUtils2.getAvailableSpaceMb() reports at least 50.
     */
    public static boolean isSupportedDevice() {
        return FileUtils2.ensureDirIfMounted(FileUtils2.videoDir) && FileUtils2.getAvailableSpaceMb() >= 50;
    }

    public static int getVideoTrackIndex(MediaExtractor extractor) {
        return findTrackIndex(extractor, "video/");
    }

    public static int getAudioTrackIndex(MediaExtractor extractor) {
        return findTrackIndex(extractor, "audio/");
    }

    @TargetApi(16)
    private static int findTrackIndex(MediaExtractor extractor, String mimeTypePrefix) {
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            if (extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME).startsWith(mimeTypePrefix)) {
                return index;
            }
        }
        return -1;
    }

    @TargetApi(16)
    public static MediaFormat getVideoTrackFormat(MediaExtractor extractor) {
        int trackIndex = getVideoTrackIndex(extractor);
        if (trackIndex != -1) {
            return extractor.getTrackFormat(trackIndex);
        } else {
            return null;
        }
    }

    /**
     * For a missing key, extractMetadata returns null and Integer.parseInt(null) throws, so an
     * absent bitrate quietly yields 0.
     */
    public static int getMetadataBitrate(MediaMetadataRetriever metadataRetriever) {
        int result = 0;
        try {
            result = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * Uses -1 rather than 0 to mark an unknown width, and prints the failure.
     */
    public static int getVideoWidth(MediaMetadataRetriever metadataRetriever) {
        int result = -1;
        try {
            result = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getVideoWidth: -1 means unknown, and the failure is printed.
     */
    public static int getVideoHeight(MediaMetadataRetriever metadataRetriever) {
        int result = -1;
        try {
            result = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @TargetApi(17)
    public static int getMetadataRotation(MediaMetadataRetriever metadataRetriever) {
        int result = 0;
        try {
            result = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * whether rotated by 90° or 270°
     *
     * @return whether rotated by 90° or 270°
     */
    @TargetApi(17)
    public static boolean isRotatedQuarterTurn(MediaMetadataRetriever metadataRetriever) {
        // Compares the raw string, so null, "0" or "180" all give false without any parsing.
        String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return TextUtils.equals(rotation, "90") || TextUtils.equals(rotation, "270");
    }
}
