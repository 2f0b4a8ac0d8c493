/*
 * Ignores the component and its version; allows only when the configured state is 1.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

public class UrlVersionSecurity extends VersionSecurity {

    @Override
    public boolean auth(Component component) {
        return state == 1;
    }

}
