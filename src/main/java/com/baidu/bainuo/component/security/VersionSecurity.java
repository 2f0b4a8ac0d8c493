/*
 * Refuses only the version named by its key when its state is 0; e.g. {"2.1":0} denies version 2.1
 * and allows every other.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

public class VersionSecurity extends Security {
    protected int state;

    @Override
    public boolean auth(Component component) {
        String v1 = component.getVersion();
        if (name.equals(v1) && state == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void parseParams(Object json) throws Exception {
        state = Integer.parseInt(String.valueOf(json));
    }
}
