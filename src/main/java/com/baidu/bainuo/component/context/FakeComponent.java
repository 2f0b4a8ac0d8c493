/*
 * Component whose ID and version come from its own mutable fields rather than the superclass
 * values. Callers can point it at any component ID and version and later reset it.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.utils.NoProguard;

public class FakeComponent extends Component implements NoProguard {

    private String id;

    private String version = "1.0.0";

    private FakeComponent() {
        // Fixed superclass values; getID and getVersion below do not read them.
        super("0", "", "", -1, "1.0.0", "1.0.0", -1, -1, 0);
    }

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static FakeComponent instance() {
        return new FakeComponent();
    }

    @Override
    public String getID() {
        // Null until setCompid or resetComp is called.
        return id;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void resetComp() {
        id = "0";
        version = "1.0.0";
    }

    public void setCompid(String compid) {
        id = compid;
    }

    public void setVersion(String ver) {
        version = ver;
    }
}
