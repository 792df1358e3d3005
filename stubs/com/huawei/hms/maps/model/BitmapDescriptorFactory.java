// Stand-in for HMS Map Kit's BitmapDescriptorFactory: makes marker images.
package com.huawei.hms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
