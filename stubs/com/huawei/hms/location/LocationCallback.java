// Stand-in for HMS Location's LocationCallback: receives location updates.
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
