/*
 * Turns a raw response string into a result, given an AbstractRequester.Protocol code.
 */
package com.common.volley.http;

public interface IParser<T> {

    T parse(String response, int protocol);
}
