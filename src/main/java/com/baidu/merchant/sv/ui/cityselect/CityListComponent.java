/*
 * Dagger component contract whose inject call fills a CityListActivity's injected fields.
 */
package com.baidu.merchant.sv.ui.cityselect;

public interface CityListComponent {
    void inject(CityListActivity activity);
}
