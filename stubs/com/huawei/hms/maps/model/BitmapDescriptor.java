// Stand-in for HMS Map Kit's BitmapDescriptor: a marker image, by resource id.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
