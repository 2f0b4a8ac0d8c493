/*
 * Empty package-private class with no members or behaviour.
 */
package com.baidu.merchant.sv.ui.app;

class AppComponentHolder {
}
