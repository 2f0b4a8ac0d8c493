/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.newbridge.adapter;

class PlaceMarker {

}
