/*
 * Empty package-private class with no members or behaviour.
 */
package com.baidu.tuan.businesslib.ui;

class Placeholder {}
