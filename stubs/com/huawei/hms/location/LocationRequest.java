// Stand-in for HMS Location's LocationRequest: what kind of location is asked for.
package com.huawei.hms.location;

public class LocationRequest {
    private boolean needAddress;

    public LocationRequest setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean getNeedAddress() {
        return needAddress;
    }
}
