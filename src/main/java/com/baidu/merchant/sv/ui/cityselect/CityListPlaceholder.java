/*
 * Empty package-private class with no fields or methods.
 */
package com.baidu.merchant.sv.ui.cityselect;

class CityListPlaceholder {
}
