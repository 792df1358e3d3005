// Stand-in for HMS Map Kit's OnMapReadyCallback: told when the map can be used.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
