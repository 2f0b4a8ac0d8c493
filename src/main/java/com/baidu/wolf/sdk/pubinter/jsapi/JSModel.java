package com.baidu.wolf.sdk.pubinter.jsapi;

/**
 * A page and its data as handed between a web app and the JS API module.
 */
public class JSModel {
}
