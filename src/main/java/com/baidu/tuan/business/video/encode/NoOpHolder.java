/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.tuan.business.video.encode;

class NoOpHolder {

}
