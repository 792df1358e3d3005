// Stand-in for HMS Site Kit's Coordinate: a latitude/longitude pair.
package com.huawei.hms.site.api.model;

public class Coordinate {
    private double lat;
    private double lng;

    public Coordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() { return lat; }
    public double getLng() { return lng; }
}
