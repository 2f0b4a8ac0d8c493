/*
 * Adapts an Apache HttpEntity to the ultranet RequestBody API: the entity supplies the length and
 * writes the bytes, and the constructor settles the media type once.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

import org.apache.http.HttpEntity;

/**
 * A request body that an Apache HttpEntity writes.
 */
public class HttpEntityBody extends RequestBody {
    public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private final HttpEntity entity;
    private final MediaType contentType;

    /**
     * @param contentType the Content-Type; null takes the entity's own, else the default
     */
    public HttpEntityBody(HttpEntity entity, String contentType) {
        this.entity = entity;
        // Order: the explicit type, then the entity's Content-Type header, then form-urlencoded; a
        // value that MediaType.parse turns into null falls to the next choice. For example, a null
        // argument with an entity typed application/json gives application/json.
        MediaType type = contentType != null ? MediaType.parse(contentType) : null;
        if (type == null && entity.getContentType() != null) {
            type = MediaType.parse(entity.getContentType().getValue());
        }
        this.contentType = type != null ? type : DEFAULT_MEDIA_TYPE;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return entity.getContentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        entity.writeTo(sink.outputStream());
        // Pushes what the entity wrote through the sink's buffer.
        sink.flush();
    }
}
