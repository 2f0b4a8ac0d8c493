/*
 * Output folder for compressed videos, kept under the shared video directory.
 */
package com.baidu.tuan.business.video;

import com.baidu.tuan.business.common.util.FileUtils2;

public class VideoConstants {
    public static final String COMPRESS_OUT_DIR = FileUtils2.videoDir + "video_compress_out/";
}
