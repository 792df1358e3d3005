// Stand-in for HMS Location's FusedLocationProviderClient: there is no HMS Core here, so location requests fail and no updates come.
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    public Task<HWLocation> getLastLocationWithAddress(LocationRequest request) {
        return Task.forException(new IllegalStateException("HMS Core is not available"));
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.forResult(null);
    }
}
