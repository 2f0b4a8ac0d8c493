package com.common.volley.http;

/**
 * Receives the progress of a request.
 */
public interface IResponseProgressListener {
}
