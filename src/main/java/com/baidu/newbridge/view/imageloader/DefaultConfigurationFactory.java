package com.baidu.newbridge.view.imageloader;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.util.regex.Pattern;

/**
 * Defaults of the image loader.
 */
public class DefaultConfigurationFactory {

    /** Names the disk cache accepts as they are. */
    private static final Pattern PLAIN_NAME = Pattern.compile("[a-z0-9_-]{1,64}");

    /**
     * File names of the disk cache: an uploaded file's own name (its bcs name) is kept, so the file
     * is found as "<cache dir>/<name>.0"; any other URI is named by its MD5.
     */
    public static FileNameGenerator createFileNameGenerator() {
        final Md5FileNameGenerator md5 = new Md5FileNameGenerator();
        return new FileNameGenerator() {
            @Override
            public String generate(String imageUri) {
                return PLAIN_NAME.matcher(imageUri).matches() ? imageUri : md5.generate(imageUri);
            }
        };
    }
}
