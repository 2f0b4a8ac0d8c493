// Stand-in for the BCE cloud SDK (object storage BOS and video-on-demand VOD; the maker's own SDK, not used
// here): the video publish upload runs through it. Uploads are kept in local temporary files instead of the cloud.
package com.baidubce.services.bos;

import com.baidubce.services.bos.model.AbortMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadRequest;
import com.baidubce.services.bos.model.InitiateMultipartUploadRequest;
import com.baidubce.services.bos.model.InitiateMultipartUploadResponse;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.bos.model.UploadPartRequest;
import com.baidubce.services.bos.model.UploadPartResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Multipart uploads into objects (bucket/key) kept as local temporary files. */
public class BosClient {
    /**
     * Uploads and finished objects live in these static maps, shared by every BosClient of the
     * process and gone when it ends, whereas the real service keeps them on its servers.
     */
    private static final Map<String, File> OBJECTS = new ConcurrentHashMap<>();
    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();

    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    /** The stored object, or null when nothing was uploaded under bucket/key. */
    public static File getObjectFile(String bucketName, String key) {
        return OBJECTS.get(bucketName + "/" + key);
    }

    public InitiateMultipartUploadResponse initiateMultipartUpload(InitiateMultipartUploadRequest request) {
        config.checkCredentials();
        String uploadId = UUID.randomUUID().toString();
        UPLOADS.put(uploadId, new Upload(request.getBucketName() + "/" + request.getKey()));
        return new InitiateMultipartUploadResponse(uploadId);
    }

    public UploadPartResponse uploadPart(UploadPartRequest request) throws IOException {
        config.checkCredentials();
        Upload upload = upload(request.getUploadId());
        File part = File.createTempFile("bos-part", ".tmp");
        MessageDigest md5 = md5();
        InputStream in = request.getInputStream();
        long sent = 0;
        byte[] buffer = new byte[64 * 1024];
        try (OutputStream out = new FileOutputStream(part)) {
            int read;
            // Progress counts bytes copied into the local part file, per buffer of up to 64 KiB,
            // not bytes sent over the network as in the real client.
            while (sent < request.getPartSize() && (read = in.read(buffer, 0,
                    (int) Math.min(buffer.length, request.getPartSize() - sent))) > 0) {
                out.write(buffer, 0, read);
                md5.update(buffer, 0, read);
                sent += read;
                if (request.getProgressCallback() != null) {
                    request.getProgressCallback().onProgress(request, sent, request.getPartSize());
                }
            }
        }
        String eTag = hex(md5.digest());
        upload.parts.put(request.getPartNumber(), new PartETag(request.getPartNumber(), eTag));
        upload.files.put(request.getPartNumber(), part);
        return new UploadPartResponse(new PartETag(request.getPartNumber(), eTag));
    }

    /** Joins the listed parts, which must be uploaded, in ascending order and with their ETags, into the object. */
    public void completeMultipartUpload(CompleteMultipartUploadRequest request) throws IOException {
        config.checkCredentials();
        Upload upload = upload(request.getUploadId());
        File object = File.createTempFile("bos-object", ".mp4");
        int last = 0;
        try (OutputStream out = new FileOutputStream(object)) {
            for (PartETag tag : request.getPartETags()) {
                PartETag stored = upload.parts.get(tag.getPartNumber());
                if (tag.getPartNumber() <= last || stored == null || !stored.getETag().equals(tag.getETag())) {
                    throw new IllegalArgumentException("invalid part " + tag.getPartNumber());
                }
                last = tag.getPartNumber();
                try (InputStream in = new FileInputStream(upload.files.get(last))) {
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        deleteParts(UPLOADS.remove(request.getUploadId()));
        OBJECTS.put(upload.object, object);
    }

    public void abortMultipartUpload(AbortMultipartUploadRequest request) {
        config.checkCredentials();
        deleteParts(UPLOADS.remove(request.getUploadId()));
    }

    private static Upload upload(String uploadId) {
        Upload upload = uploadId == null ? null : UPLOADS.get(uploadId);
        if (upload == null) {
            throw new IllegalArgumentException("no such upload: " + uploadId);
        }
        return upload;
    }

    private static void deleteParts(Upload upload) {
        if (upload != null) {
            for (File file : upload.files.values()) {
                file.delete();
            }
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static final class Upload {
        final String object;
        final Map<Integer, PartETag> parts = new ConcurrentHashMap<>();
        final Map<Integer, File> files = new ConcurrentHashMap<>();

        Upload(String object) {
            this.object = object;
        }
    }
}
