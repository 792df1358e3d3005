// Stand-in for HMS Map Kit's HuaweiMap: draws no tiles; keeps the camera target and the markers.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom;

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}
