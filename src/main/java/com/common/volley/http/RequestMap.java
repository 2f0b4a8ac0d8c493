/*
 * Keeps upload files keyed by form field, each with its content type, and builds a multipart body
 * in which every file is a binary part named by its field, typed by its content type and carrying
 * the file's own name.
 */
package com.common.volley.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Files of a multipart upload.
 */
public class RequestMap {

    private final Map<String, File> files = new LinkedHashMap<>();

    private final Map<String, String> fileTypes = new LinkedHashMap<>();

    public void put(String key, File file, String contentType) {
        // Reusing a key replaces both file and type and keeps the key's first position in
        // iteration order.
        files.put(key, file);
        fileTypes.put(key, contentType);
    }

    /** The multipart body of the fields and files. */
    public HttpEntity getEntity() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Map.Entry<String, File> e : files.entrySet()) {
            builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.create(fileTypes.get(e.getKey())),
                    e.getValue().getName());
        }
        return builder.build();
    }
}
