/*
 * Package-private class that declares no fields or methods.
 */
package com.baidu.merchant.sv.ui.address.address;

class EmptyAddressHolder {
}
