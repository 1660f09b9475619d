/*
 * Extends DomInfo with a rootFv flag, false by default, exposed through a plain getter and setter.
 */
package com.galvovex.xy.plugin.workspace;

import com.galvovex.e5.web.DomInfo;

public class NewsDomInfo extends DomInfo {

    private boolean rootFv = false;

    public boolean isRootFv() {
        return rootFv;
    }

    public void setRootFv(boolean rootFv) {
        this.rootFv = rootFv;
    }
}
